/*
 * Turns a Timetable into the time-sorted ride list that ConnectionScan uses. Each trip of each
 * line becomes a chain of CSAConnection rides between consecutive stops, and trips starting within
 * the first day are repeated one week later. All rides are then sorted by departure time, and one
 * StationNode per station is created, each sized for noThreads searches. buildConnectionArray must
 * run before any ConnectionScan is constructed, because the scan copies the connections and
 * station map references in its constructor.
 */
package com.github.norvovik.connectionscan;

import com.github.norvovik.dbbuilderapp.Line;
import com.github.norvovik.dbbuilderapp.Pair;
import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.Triplet;
import com.github.norvovik.timedependentsearch.Graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConnectionArray {
	
	Timetable timetable;
	int noThreads;

	/**
	 * Sorted ascending by departureTime once built, and shared by every scan on this array; each
	 * scan writes only its own isReachable slot.
	 */
	ArrayList<CSAConnection> connections;
	Map<Integer, StationNode> stationIDToStationNodeMap;

	public ConnectionArray(Timetable timetable, int noThreads) {
		this.timetable = timetable;
		this.noThreads = noThreads;
	}

	public void buildConnectionArray() {
		connections = new ArrayList<CSAConnection>();

		// Trip IDs keep counting across lines and across the week-later copies, so an equal tripID
		// means the same vehicle run; the scan relies on that to waive the transfer buffer.
		int tripCounter = 0;
		for (Line line : timetable.listOfLines.values()) {
			for (int departureTime : timetable.startTimes.get(line.lineID)) {
				ArrayList<Pair<Integer, Integer>> incidenceList = timetable.incidenceList
						.get(line.lineID);

				CSAConnection previousConnection = null;

				// n stops give n-1 rides; a line with fewer than two stops adds none.
				for (int i = 0; i < incidenceList.size() - 1; i++) {
					int timeToSourceStation = timetable.timeToStop.get(
							new Triplet<Integer, Integer, Integer>(line.lineID,
									incidenceList.get(i).v1,
									incidenceList.get(i).v2)).intValue();
					int timeToTargetStation = timetable.timeToStop.get(
							new Triplet<Integer, Integer, Integer>(line.lineID,
									incidenceList.get(i + 1).v1,
									incidenceList.get(i + 1).v2)).intValue();

                    final int duration = timeToTargetStation - timeToSourceStation;
                    // A non-positive duration is only reported; the ride is still added.
                    if (duration <= 0) {
                        System.err.println(line.lineID + " " + incidenceList.get(i).v1 + " " + incidenceList.get(i + 1).v1 + " " + duration + " " + timeToTargetStation +" "+timeToSourceStation);
                    }
					// Departure is trip start plus the stop offset, e.g. start 600 with offset 5
					// gives 605.
					CSAConnection connection = new CSAConnection(tripCounter,
							line.lineID, incidenceList.get(i).v1,
							incidenceList.get(i + 1).v1,
							departureTime + timeToSourceStation,
							duration,
							null,
                            noThreads);
					if (previousConnection != null) {
						previousConnection.nextConnection = connection;
					}
					connections.add(connection);
					previousConnection = connection;
				}
				tripCounter++;
			}

            // trips starting on the first day are repeated one week later
            for (int departureTime : timetable.startTimes.get(line.lineID)) {
                // Copying stops at the first start time past DAY_MINUTES, so only the start times
                // listed before it are repeated.
                if (departureTime > Graph.DAY_MINUTES) {
                    break;
                }
                ArrayList<Pair<Integer, Integer>> incidenceList = timetable.incidenceList
                        .get(line.lineID);

                CSAConnection previousConnection = null;

                for (int i = 0; i < incidenceList.size() - 1; i++) {
                    int timeToSourceStation = timetable.timeToStop.get(
                            new Triplet<Integer, Integer, Integer>(line.lineID,
                                    incidenceList.get(i).v1,
                                    incidenceList.get(i).v2)).intValue();
                    int timeToTargetStation = timetable.timeToStop.get(
                            new Triplet<Integer, Integer, Integer>(line.lineID,
                                    incidenceList.get(i + 1).v1,
                                    incidenceList.get(i + 1).v2)).intValue();

                    final int duration = timeToTargetStation - timeToSourceStation;

                    // Same ride shifted by WEEK_MINUTES, e.g. start 600 becomes 600 + 10080 =
                    // 10680.
                    CSAConnection connection = new CSAConnection(tripCounter,
                            line.lineID, incidenceList.get(i).v1,
                            incidenceList.get(i + 1).v1,
                            departureTime + timeToSourceStation + ConnectionScan.WEEK_MINUTES,
                            duration,
                            null,
                            noThreads);
                    if (previousConnection != null) {
                        previousConnection.nextConnection = connection;
                    }
                    connections.add(connection);
                    previousConnection = connection;
                }
                tripCounter++;
            }
        }

		// List.sort is stable, so rides with equal departure keep insertion order; subtracting
		// minute values of this size cannot overflow.
		connections.sort((c1, c2) -> c1.departureTime - c2.departureTime);

        stationIDToStationNodeMap = new HashMap<>();

        for (int stationID : timetable.listOfStations.keySet()) {
            stationIDToStationNodeMap.put(stationID, new StationNode(noThreads));
        }

	}
}
