/*
 * Runs two ConnectionScans concurrently over one ConnectionArray built with two thread slots,
 * using indices 0 and 1. Both search from station 1 to station 4, at minutes 6360 and 6375, which
 * format as 10:00 and 10:15. After both futures complete, the test reads station 4's arrival time
 * directly from each slot and expects 6367 and 6382. Both are seven minutes after their
 * departures, which shows the two threads kept separate per-slot state.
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

public class ParallelConnectionScanTest {

	@Test
	public void testParallelConnectionScan() throws InterruptedException, ExecutionException {
		
		Timetable timetable = TimetableTestData.generateTestTimetable();
		// The second argument must be at least the number of scans, because scan i writes
		// arrivalTime[i] and connection[i] in every StationNode.
		ConnectionArray connectionArray = new ConnectionArray(timetable, 2);
		connectionArray.buildConnectionArray();

		int[] departureTimes = {6360, 6375};
		int[] expectedResults = {6367, 6382};
		String[] expectedConnections = {"A, 10:00 -- linka B, 7 min --> D, 10:07", "A, 10:15 -- linka B, 7 min --> D, 10:22"};
		IConnectionSearch[] connectionSearches = new ConnectionScan[2];
		for (int i = 0; i < connectionSearches.length; i++) {
			connectionSearches[i] = new ConnectionScan(connectionArray, 2, i);
		}
		
		// Vytvorim executor service s patricnym poctem vlaken
		ExecutorService service = Executors.newFixedThreadPool(2);
		// Vytvorim v cyklu tasky
		ArrayList<Future<Runnable>> futures = new ArrayList<Future<Runnable>>();
		for (int i = 0; i < 2; i++) {
			ConnectionSearchExecutor executor = new ConnectionSearchExecutor(connectionSearches[i]);
			executor.set(1, 4, departureTimes[i]);
			Future<Runnable> f = (Future<Runnable>) service.submit(executor);
			futures.add(f);
		}
		// Spustim tasky a cekam na dojeti
		for (Future<Runnable> f : futures) {
			// Any exception from a task propagates through get and fails the test.
			f.get();
		}
		// Korektne ukoncim service
		service.shutdown();

		// check
		for (int i = 0; i < 2; i++) {
			// Reads slot i of the StationNode for station 4 without the scan's API, to check the
			// shared array itself and not just each scan's returned connection.
			int searchResult = connectionArray.stationIDToStationNodeMap.get(4).arrivalTime[i];
			int expectedResult = expectedResults[i];
			String expectedConnection = expectedConnections[i];
			Assert.assertEquals(expectedResult, searchResult);
			Assert.assertEquals(expectedConnection, Utils.connectionListToString(connectionSearches[i].getConnection(), timetable.listOfStations, timetable.listOfLines));
		}
	}

}
