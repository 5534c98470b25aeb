/*
 * Runs four Dijkstra searches at once on one graph built for four threads, each from station 1 to
 * station 4 at one of the times getOptimalDepartureTimes returns, and checks the connection each
 * thread found.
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

public class HeuristicTest {
    
    @Test
    public void testHeuristic() {
        
        Timetable timetable = TimetableTestData.generateTestTimetable3();
        Graph graph = new Graph(timetable, 4);
        
        graph.buildGraph();
        
        int[] departureTimes = timetable.getOptimalDepartureTimes(timetable, 682, 1, 4, 4);
        // The exact four times are asserted before they feed the searches, so a change in that
        // method shows up here first.
        Assert.assertArrayEquals(new int[] {685, 690, 691, 695}, departureTimes);
        
        Dijkstra[] dijkstraInstances = new Dijkstra[4];
        
        for (int i = 0; i < dijkstraInstances.length; i++) {
            // Index i ties each instance to slot i of the graph's per-thread arrays, which is why
            // the graph was built with 4.
            dijkstraInstances[i] = new Dijkstra(graph, i);
        }
        
        ExecutorService service = Executors.newFixedThreadPool(4);
        
        ArrayList<Future<Runnable>> futures = new ArrayList<Future<Runnable>>();
        for (int i = 0; i < 4; i++) {
            ConnectionSearchExecutor executor = new ConnectionSearchExecutor(dijkstraInstances[i]);
            executor.set(1, 4, departureTimes[i]);
            // submit on a Runnable returns a Future whose get yields null, so the cast only serves
            // the list's element type.
            Future<Runnable> f = (Future<Runnable>) service.submit(executor);
            futures.add(f);
        }    
        for (Future<Runnable> f : futures) {
            try {
				// Waiting on every future before the assertions makes each search complete and its
				// results visible to this thread.
				f.get();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			} catch (ExecutionException e) {
				throw new AssertionError(e);
			}
        }     
        service.shutdown();
        
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 0", "A, 11:25 -- linka A, 10 min --> D, 11:35", 
                Utils.connectionListToString(dijkstraInstances[0].getConnection(), timetable.listOfStations, 
                        timetable.listOfLines));
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 1", "A, 11:30 -- linka A, 10 min --> D, 11:40", 
                Utils.connectionListToString(dijkstraInstances[1].getConnection(), timetable.listOfStations, 
                        timetable.listOfLines));
        // The starts 691 and 695 both end up on the same 11:35 ride, so threads 2 and 3 expect the
        // same text.
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 2", "A, 11:35 -- linka A, 10 min --> D, 11:45", 
                Utils.connectionListToString(dijkstraInstances[2].getConnection(), timetable.listOfStations, 
                        timetable.listOfLines));
        Assert.assertEquals("Nalezeno spatne pojeni ve vlakne 3", "A, 11:35 -- linka A, 10 min --> D, 11:45", 
                Utils.connectionListToString(dijkstraInstances[3].getConnection(), timetable.listOfStations,
                        timetable.listOfLines));        
    }
}
