/*
 * Runs two searches at once on a graph built for two threads and checks each thread's arrival
 * value, node path and connection text, so the results from the two per-thread slots must not mix.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Assert;
import org.junit.Test;

public class ParallelShortestPathTest {

    @Test
    public void test() throws InterruptedException, ExecutionException {

        Timetable timetable = TimetableTestData.generateTestTimetable();
        Graph graph = new Graph(timetable, 2);

        graph.buildGraph();

        int[] departureTimes = new int[] { 6360, 6375 };
        // 6360 plus the week shift gives 16440; the expected 7-minute ride reaches train node 8 at
        // 16447, and the 2-minute transfer to station node 3 makes 16449. Likewise 6375 → 16455 →
        // 16462 → 16464.
        int[] expectedResults = new int[] { 16449, 16464 };
        // Node 0 is station 1's node and node 3 is station 4's; between them run the train nodes
        // of the line taken.
        String[] expectedPaths = new String[] { "0 6 7 8 3", "0 10 11 12 3" };
        String[] expectedConnections = new String[] {
                "A, 10:00 -- linka A, 7 min --> D, 10:07",
                "A, 10:15 -- linka B, 7 min --> D, 10:22" };

        Dijkstra[] dijkstras = new Dijkstra[2];

        for (int i = 0; i < dijkstras.length; i++) {
            dijkstras[i] = new Dijkstra(graph, i);
        }

        ExecutorService service = Executors.newFixedThreadPool(2);

        ArrayList<Future<Runnable>> futures = new ArrayList<Future<Runnable>>();
        for (int i = 0; i < 2; i++) {
            ConnectionSearchExecutor executor = new ConnectionSearchExecutor(dijkstras[i]);
            executor.set(1, 4, departureTimes[i]);
            Future<Runnable> f = (Future<Runnable>) service.submit(executor);
            futures.add(f);
        }
        for (Future<Runnable> f : futures) {
            // get waits for each search to finish and rethrows any failure as ExecutionException.
            f.get();
        }
        service.shutdown();

        for (int i = 0; i < 2; i++) {
            // The arrival is read directly from slot i of station 4's node, the same value that
            // search returned.
            int dijkstraResult = graph.stationNodes.get(4).value[i];
            int expectedResult = expectedResults[i];
            String expectedPath = expectedPaths[i];
            String expectedConnection = expectedConnections[i];

            Assert.assertEquals(expectedResult, dijkstraResult);
            Assert.assertEquals(expectedPath, dijkstras[i].shortestPathNodeIDs(4));
            Assert.assertEquals(expectedConnection,
                    Utils.connectionListToString(dijkstras[i].getConnection(), timetable.listOfStations,
                            timetable.listOfLines));
        }
    }

}
