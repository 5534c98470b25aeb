/*
 * Runs single-thread earliest-arrival searches from station 1 to station 3 on test timetable 6 at
 * several start times.
 */
package com.github.norvovik.connectionscan;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionScanTest {

    private static Timetable timetable;
    private static ConnectionArray connectionArray;
    private static ConnectionScan connectionScan;


    @BeforeClass
    public static void setUpBeforeClass() {
        timetable = TimetableTestData.generateTestTimetable6();
        connectionArray = new ConnectionArray(timetable, 1);
        connectionArray.buildConnectionArray();
        connectionScan = new ConnectionScan(connectionArray,1,0);
    }

    @Test
    public void testConnectionScan() {
        // Start 600 gives 610, matching line A's first trip reaching C at 10:10.
        int departureTime = 10*60;
        int searchResult = connectionScan.search(1, 3, departureTime);
        int expectedResult = 10*60 + 10;
        Assert.assertEquals(expectedResult, searchResult);


        // 540 is before the first ride, so the scan starts at index 0 and gives the same 610.
        departureTime = 9*60;
        searchResult = connectionScan.search(1, 3, departureTime);
        expectedResult = 10*60 + 10;
        Assert.assertEquals(expectedResult, searchResult);

        // 10680 reaches the week-later copy, arriving at 10690.
        departureTime = 7*24*60 + 10*60;
        searchResult = connectionScan.search(1, 3, departureTime);
        expectedResult = 7*24*60 + 10*60 + 10;
        Assert.assertEquals(expectedResult, searchResult);

        // 16440 is after the last departure, 10700, so getInitialIndex returns -1 and so does
        // search.
        departureTime = 16440;
        searchResult = connectionScan.search(1, 3, departureTime);
        expectedResult = -1;
        Assert.assertEquals(expectedResult, searchResult);
    }

}
