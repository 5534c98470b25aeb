package com.github.norvovik.connectionscan;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;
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
		
	}
	
	@Test
	public void testTimeDependentSearch() {

		int departureTime = 600;
		int searchResult = dijkstra.search(1, 4, departureTime);
		int expectedResult = 10690;
		
		Assert.assertEquals(expectedResult, searchResult);
		Assert.assertEquals("A, 10:00 -- linka A, 8 min --> D, 10:08", Utils.connectionListToString(dijkstra.getConnection(), timetable.listOfStations, timetable.listOfLines));
		
	}

}
