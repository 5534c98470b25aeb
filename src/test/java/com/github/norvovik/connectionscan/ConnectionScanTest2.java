/*
 * Checks arrival times and rendered routes on the default test timetable. Every block reuses one
 * ConnectionScan, so each block also tests that search resets the previous block's state.
 */
package com.github.norvovik.connectionscan;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;
import com.github.norvovik.timedependentsearch.Utils;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionScanTest2 {

    private static Timetable timetable;
    private static ConnectionArray connectionArray;
    private static ConnectionScan connectionScan;

    @BeforeClass
    public static void setUpBeforeClass() {
        timetable = TimetableTestData.generateTestTimetable();
        connectionArray = new ConnectionArray(timetable, 1);
        connectionArray.buildConnectionArray();
        connectionScan = new ConnectionScan(connectionArray,1,0);
    }

    @Test
    public void testConnectionScan() {
        // 6360 is 4*1440 + 600, i.e. 10:00; the 10:00 ride of line B arrives at 6367.
        int departureTime = 6360;
        int searchResult = connectionScan.search(1, 4, departureTime);
        int expectedResult = 6367;
        Assert.assertEquals(expectedResult, searchResult);
        Assert.assertEquals("A, 10:00 -- linka B, 7 min --> D, 10:07",
                Utils.connectionListToString(connectionScan.getConnection(),timetable.listOfStations, timetable.listOfLines));

        // One minute late misses that ride; the next line B ride leaves at 10:15 and arrives at
        // 6382.
        departureTime = 6361;
        searchResult = connectionScan.search(1, 4, departureTime);
        expectedResult = 6382;
        Assert.assertEquals(expectedResult, searchResult);
        Assert.assertEquals("A, 10:15 -- linka B, 7 min --> D, 10:22",
                Utils.connectionListToString(connectionScan.getConnection(),timetable.listOfStations, timetable.listOfLines));

        // A transfer at D: line A arrives at 10:37 and line B leaves at 10:52, well past the
        // two-minute buffer; 6419 is 10:59.
        departureTime = 6385;
        searchResult = connectionScan.search(2, 6, departureTime);
        expectedResult = 6419;
        Assert.assertEquals(expectedResult, searchResult);
        Assert.assertEquals("B, 10:33 -- linka A, 4 min --> D, 10:37\n" +
                "D, 10:52 -- linka B, 7 min --> F, 10:59",
                Utils.connectionListToString(connectionScan.getConnection(),timetable.listOfStations, timetable.listOfLines));

        // Station 6 is reached directly by line B, from 10:30 to 10:44, which is 6404.
        departureTime = 6385;
        searchResult = connectionScan.search(1, 6, departureTime);
        expectedResult = 6404;
        Assert.assertEquals(expectedResult, searchResult);
        Assert.assertEquals("A, 10:30 -- linka B, 14 min --> F, 10:44",
                Utils.connectionListToString(connectionScan.getConnection(),timetable.listOfStations, timetable.listOfLines));

        // No ride chain reaches station 3, so search returns INFINITY and getConnection renders as
        // an empty string.
        departureTime = 6360;
        searchResult = connectionScan.search(2, 3, departureTime);
        expectedResult = ConnectionScan.INFINITY;
        Assert.assertEquals(expectedResult, searchResult);
        Assert.assertEquals("",
                Utils.connectionListToString(connectionScan.getConnection(),timetable.listOfStations, timetable.listOfLines));
    }

}
