/*
 * Checks on test timetable 7 that the connection scan and the time-dependent Dijkstra both find
 * the same itinerary from station 1 to station 4 at minute 600, each using one thread slot with
 * index 0. Their returned values differ in scale, 608 for CSA and 10690 for Dijkstra, so the test
 * compares each against its own expected number and compares the routes through the formatted leg
 * text.
 */
package com.github.norvovik.connectionscan;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;
import com.github.norvovik.dbbuilderapp.Triplet;
import com.github.norvovik.timedependentsearch.Dijkstra;
import com.github.norvovik.timedependentsearch.Graph;
import com.github.norvovik.timedependentsearch.Utils;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class OptimalityTest {

	private static Timetable timetable;
	private static ConnectionArray connectionArray;
	private static ConnectionScan connectionScan;
	private static Dijkstra dijkstra;

	@BeforeClass
	public static void setUpBeforeClass() {
		timetable = TimetableTestData.generateTestTimetable7();
		connectionArray = new ConnectionArray(timetable, 1);
		connectionArray.buildConnectionArray();
		connectionScan = new ConnectionScan(connectionArray, 1, 0);
		Graph graph = new Graph(timetable, 1);
		graph.buildGraph();
		dijkstra = new Dijkstra(graph, 0);
	}

	@Test
	public void testConnectionScan() {
		
		int departureTime = 600;
		int searchResult = connectionScan.search(1, 4, departureTime);
		int expectedResult = 608;
		
		Assert.assertEquals(expectedResult, searchResult);
		Assert.assertEquals("A, 10:00 -- linka A, 8 min --> D, 10:08", Utils.connectionListToString(connectionScan.getConnection(), timetable.listOfStations, timetable.listOfLines));
		
		// linka B dojede do C o minutu drive nez linka A, v lince A se presto jede dal do D
		Timetable earlierB = TimetableTestData.generateTestTimetable7();
		// The changed timetable is built into its own ConnectionArray, so the shared fixture stays
		// untouched; despite line B's earlier arrival at C, the earliest arrival at D must still
		// be 608.
		earlierB.timeToStop.put(new Triplet<>(2, 3, 1), 3);
		ConnectionArray earlierBArray = new ConnectionArray(earlierB, 1);
		earlierBArray.buildConnectionArray();
		Assert.assertEquals(608, new ConnectionScan(earlierBArray, 1, 0).search(1, 4, departureTime));
	}
	
	@Test
	public void testTimeDependentSearch() {

		int departureTime = 600;
		// Dijkstra's return value is checked against its own constant and is not compared with the
		// CSA result.
		int searchResult = dijkstra.search(1, 4, departureTime);
		int expectedResult = 10690;
		
		Assert.assertEquals(expectedResult, searchResult);
		Assert.assertEquals("A, 10:00 -- linka A, 8 min --> D, 10:08", Utils.connectionListToString(dijkstra.getConnection(), timetable.listOfStations, timetable.listOfLines));
		
	}

}
