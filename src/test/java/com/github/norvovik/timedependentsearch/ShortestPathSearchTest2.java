package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;

import org.junit.Assert;
import org.junit.Test;

public class ShortestPathSearchTest2{

	@Test
	public void test(){
		Timetable timetable = TimetableTestData.generateTestTimetable2();
		Graph graph = new Graph(timetable, 1);
		graph.buildGraph();
		Dijkstra dijkstra = new Dijkstra(graph, 0);

		int departureTime = 7200 - 5 /* 23:55 on friday */;
		int dijkstraResult = dijkstra.search(1, 4, departureTime); /* station 1 to 4 */
		int expectedResult = 12059 + 5235; /* end time of the journey */
		Assert.assertEquals(expectedResult, dijkstraResult);
		Assert.assertEquals("0 4 5 6 3", dijkstra.shortestPathNodeIDs(4));

		departureTime = 8640 + 24 * 60 - 5 /* 23:55 on sunday */;
		dijkstraResult = dijkstra.search(1, 4, departureTime); /* station 1 to 4 */
		expectedResult = 13039 + 7135; /* end time of the journey */
		Assert.assertEquals(expectedResult, dijkstraResult);
		Assert.assertEquals("0 4 5 6 3", dijkstra.shortestPathNodeIDs(4));

		departureTime = 7200 - 5 /* 23:55 on friday */;
		dijkstraResult = dijkstra.search(2, 4, departureTime); /* station 2 to 4 */
		expectedResult = 12059 + 5235; /* end time of the journey */
		Assert.assertEquals(expectedResult, dijkstraResult);
		Assert.assertEquals("1 7 8 2 5 6 3", dijkstra.shortestPathNodeIDs(4));

		departureTime = 8640 + 24 * 60 - 5 /* 23:55 on sunday */;
		dijkstraResult = dijkstra.search(2, 4, departureTime); /* station 2 to 4 */
		expectedResult = 13039 + 7135; /* end time of the journey */
		Assert.assertEquals(expectedResult, dijkstraResult);
		Assert.assertEquals("1 7 8 2 5 6 3", dijkstra.shortestPathNodeIDs(4));
		Assert.assertEquals(
				"B, 23:55 -- linka B, 6 min --> C, 00:01\n" +
						"C, 00:10 -- linka A, 2 min --> D, 00:12",
				Utils.connectionListToString(dijkstra.getConnection(), timetable.listOfStations, timetable.listOfLines)
		);
	}

}
