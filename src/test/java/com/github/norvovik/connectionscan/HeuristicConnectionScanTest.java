/*
 * Runs four ConnectionScan instances in parallel on one ConnectionArray built for four threads,
 * each from a different start time returned by getOptimalDepartureTimes, and checks the route each
 * instance found. Sharing works because each instance reads and writes only its own threadIndex
 * slot of the per-ride and per-station arrays.
 */
package com.github.norvovik.connectionscan;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;
import com.github.norvovik.timedependentsearch.ConnectionSearchExecutor;
import com.github.norvovik.timedependentsearch.IConnectionSearch;
import com.github.norvovik.timedependentsearch.Utils;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Assert;
import org.junit.Test;

public class HeuristicConnectionScanTest {

    @Test
    public void testHeuristicConnectionScan() {
        Timetable timetable = TimetableTestData.generateTestTimetable3();
        // Four slots per ride and per station, one for each search below.
        ConnectionArray connectionArray = new ConnectionArray(timetable,4);
        connectionArray.buildConnectionArray();

        int[] departureTimes = timetable.getOptimalDepartureTimes(timetable, 11*60 +22, 1, 4, 4);
        // Start times 685, 690, 691 and 695 are 11:25, 11:30, 11:31 and 11:35.
        Assert.assertArrayEquals(new int[] {685, 690, 691, 695}, departureTimes);

        IConnectionSearch[] connectionSearches = new ConnectionScan[4];

        for (int i = 0 ; i < connectionSearches.length; i++) {
            // The thread count matches the array's, and i picks this instance's slot.
            connectionSearches[i] = new ConnectionScan(connectionArray,4, i);
        }

        ExecutorService service = Executors.newFixedThreadPool(4);
        ArrayList<Future<Runnable>> futures = new ArrayList<Future<Runnable>>();
        for (int i = 0; i < 4; i++){
            ConnectionSearchExecutor executor = new ConnectionSearchExecutor(connectionSearches[i]);
            executor.set(1, 4, departureTimes[i]);
            Future<Runnable> f = (Future<Runnable>) service.submit(executor);
            futures.add(f);
        }

        // get blocks until each search finishes, so the assertions read finished results; failures
        // are only printed.
        for (Future<Runnable> f : futures){
            try {
                f.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        service.shutdown();

        // Each start catches the first line A ride at or after it, so 11:31 and 11:35 both get the
        // 11:35 ride.
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 0", "A, 11:25 -- linka A, 10 min --> D, 11:35",
                Utils.connectionListToString(connectionSearches[0].getConnection(),
                        timetable.listOfStations, timetable.listOfLines));
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 1", "A, 11:30 -- linka A, 10 min --> D, 11:40",
                Utils.connectionListToString(connectionSearches[1].getConnection(),
                        timetable.listOfStations, timetable.listOfLines));
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 2", "A, 11:35 -- linka A, 10 min --> D, 11:45",
                Utils.connectionListToString(connectionSearches[2].getConnection(),
                        timetable.listOfStations, timetable.listOfLines));
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 3", "A, 11:35 -- linka A, 10 min --> D, 11:45",
                Utils.connectionListToString(connectionSearches[3].getConnection(),
                        timetable.listOfStations, timetable.listOfLines));
    }
}
