/*
 * Builds the graph from the first test timetable and runs several searches on one Dijkstra
 * instance. For each search it checks the returned end time and the space-separated node IDs of
 * the path, and for some searches it checks the formatted route. The last case covers a pair of
 * stations with no connection.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;

import org.junit.Assert;
import org.junit.Test;

public class ShortestPathSearchTest{

	@Test
	public void test(){
		Timetable timetable = TimetableTestData.generateTestTimetable();
		Graph graph = new Graph(timetable, 1);
		graph.buildGraph();
		Dijkstra dijkstra = new Dijkstra(graph, 0);

		int departureTime = 360 + 6000; /* 10:00 on friday */
		// The value returned is the arrival time of the best journey, not its duration.
		int dijkstraResult = dijkstra.search(1, 4, departureTime); /* station 1 to 4 */
		int expectedResult = 6489 + 9960; /* end time of the journey */
		Assert.assertEquals(expectedResult, dijkstraResult);
		// The single output line shows that the path's nodes collapse into one ride on one line.
		Assert.assertEquals("0 6 7 8 3", dijkstra.shortestPathNodeIDs(4));
		Assert.assertEquals(
				"A, 10:00 -- linka A, 7 min --> D, 10:07",
				Utils.connectionListToString(dijkstra.getConnection(), timetable.listOfStations, timetable.listOfLines)
		);

		// Leaving one minute later gives a later arrival and a path through different nodes.
		departureTime = 361 + 6000;
		dijkstraResult = dijkstra.search(1, 4, departureTime); /* station 1 to 4 */
		expectedResult = 6504 + 9960; /* end time of the journey */
		Assert.assertEquals(expectedResult, dijkstraResult);
		Assert.assertEquals("0 10 11 12 3", dijkstra.shortestPathNodeIDs(4));

		departureTime = 385 + 6000;
		dijkstraResult = dijkstra.search(2, 6, departureTime); /* station 2 to 6 */
		expectedResult = 6541 + 9960; /* end time of the journey */
		Assert.assertEquals(expectedResult, dijkstraResult);
		Assert.assertEquals("1 7 8 9 4", dijkstra.shortestPathNodeIDs(5));

		departureTime = 360 + 6000;
		dijkstraResult = dijkstra.search(2, 3, departureTime); /* station 2 to 3 */
		// When the target cannot be reached, search returns Integer.MAX_VALUE / 2. Both the node
		// path and the formatted route are then empty strings.
		expectedResult = Integer.MAX_VALUE / 2; /* no connection found */
		Assert.assertEquals(expectedResult, dijkstraResult);
		Assert.assertEquals("", dijkstra.shortestPathNodeIDs(3));
		Assert.assertEquals(
				"",
				Utils.connectionListToString(dijkstra.getConnection(), timetable.listOfStations, timetable.listOfLines)
		);
	}

}
