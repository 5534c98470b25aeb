/*
 * Checks, on test timetable 6 with one thread, the order and times of the sorted ride list and the
 * start-index search of ConnectionScan. The array is built once for both tests.
 * csaConnectionToStringList renders each expected ride as its line, trip, stations, departure
 * clock time with the raw minute, and arrival.
 */
package com.github.norvovik.connectionscan;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;
import com.github.norvovik.timedependentsearch.Utils;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class BuildConnectionArrayTest {

    private static Timetable timetable;
    private static ConnectionArray connectionArray;
    private static ConnectionScan connectionScan;

    @BeforeClass
    public static void setUpBeforeClass() {
        timetable = TimetableTestData.generateTestTimetable6();
        connectionArray = new ConnectionArray(timetable,1);
        connectionArray.buildConnectionArray();
        connectionScan  = new ConnectionScan(connectionArray,1,0);
    }

    @Test
    public void testBuildConnectionArray() {

        Assert.assertEquals(
                "Linka linka A, trip 0, ze stanice A v 10:00 (600), do stanice B v 10:05",
                csaConnectionToStringList(connectionArray.connections.get(0)));
        // Trip IDs show the counter order: line A's trips 0 and 1, then its week copies 2 and 3,
        // then line B from 4.
        Assert.assertEquals(
                "Linka linka B, trip 4, ze stanice B v 10:00 (600), do stanice D v 10:15",
                csaConnectionToStringList(connectionArray.connections.get(1)));
        Assert.assertEquals(
                "Linka linka A, trip 0, ze stanice B v 10:05 (605), do stanice C v 10:10",
                csaConnectionToStringList(connectionArray.connections.get(2)));
        Assert.assertEquals(
                "Linka linka A, trip 1, ze stanice A v 10:15 (615), do stanice B v 10:20",
                csaConnectionToStringList(connectionArray.connections.get(3)));
        Assert.assertEquals(
                "Linka linka A, trip 1, ze stanice B v 10:20 (620), do stanice C v 10:25",
                csaConnectionToStringList(connectionArray.connections.get(4)));
        // Trip 5 starts at 6300, past DAY_MINUTES, so it has no week copy; only trip 4 is copied,
        // as trip 6.
        Assert.assertEquals(
                "Linka linka B, trip 5, ze stanice B v 09:00 (6300), do stanice D v 09:15",
                csaConnectionToStringList(connectionArray.connections.get(5)));
        Assert.assertEquals(
                "Linka linka C, trip 7, ze stanice D v 10:00 (6360), do stanice B v 10:15",
                csaConnectionToStringList(connectionArray.connections.get(6)));
        // Week copy: 600 + 10080 = 10680.
        Assert.assertEquals(
                "Linka linka A, trip 2, ze stanice A v 10:00 (10680), do stanice B v 10:05",
                csaConnectionToStringList(connectionArray.connections.get(7)));
        Assert.assertEquals(
                "Linka linka B, trip 6, ze stanice B v 10:00 (10680), do stanice D v 10:15",
                csaConnectionToStringList(connectionArray.connections.get(8)));
        Assert.assertEquals(
                "Linka linka A, trip 2, ze stanice B v 10:05 (10685), do stanice C v 10:10",
                csaConnectionToStringList(connectionArray.connections.get(9)));
        Assert.assertEquals(
                "Linka linka A, trip 3, ze stanice A v 10:15 (10695), do stanice B v 10:20",
                csaConnectionToStringList(connectionArray.connections.get(10)));
        Assert.assertEquals(
                "Linka linka A, trip 3, ze stanice B v 10:20 (10700), do stanice C v 10:25",
                csaConnectionToStringList(connectionArray.connections.get(11)));
    }

    @Test
    public void testGetInitialIndex() {
        // 540 precedes the first departure 600, so the scan starts at index 0, which already
        // leaves station 1.
        int actualIndex = connectionScan.getInitialIndex(1, 540);
        Assert.assertEquals(0, actualIndex);
        // 600 is found and stepped back to index 0; the first ride from station 4 is index 6, at
        // 6360.
        actualIndex = connectionScan.getInitialIndex(4, 600);
        Assert.assertEquals(6, actualIndex);
        // 10680 matches indices 7 and 8; stepping back gives 7, and index 8 is the first ride
        // leaving station 2.
        actualIndex = connectionScan.getInitialIndex(2, 10680);
        Assert.assertEquals(8, actualIndex);
        // 10695 hits index 10, which leaves station 1; index 11 at 10700 is the next ride from
        // station 2.
        actualIndex = connectionScan.getInitialIndex(2, 10695);
        Assert.assertEquals(11, actualIndex);
    }

    /**
     * Clock time comes from Utils.timeToString, the raw minute is shown alongside it, and arrival
     * is departure plus duration.
     */
    private static String csaConnectionToStringList(CSAConnection connection) {
        return String.format(
                "Linka %s, trip %d, ze stanice %s v %s (%d), do stanice %s v %s",
                timetable.listOfLines.get(connection.lineID).lineName,
                connection.tripID,
                timetable.listOfStations.get(connection.fromStationID).stationName,
                Utils.timeToString(connection.departureTime), connection.departureTime,
                timetable.listOfStations.get(connection.toStationID).stationName,
                Utils.timeToString(connection.departureTime + connection.duration));
    }
}
