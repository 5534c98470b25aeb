/*
 * Finds the earliest arrival between two stations by scanning the shared, time-sorted rides of a
 * ConnectionArray. search resets this thread's slot in every StationNode and the isReachable flags
 * it set last time. It then starts at the first ride leaving the origin at or after the start time
 * and relaxes rides in order until none can improve the target. getConnection must follow search
 * on the same instance, and instances with different threadIndex values can run together because
 * each touches only its own slot.
 */
package com.github.norvovik.connectionscan;

import com.github.norvovik.timedependentsearch.Connection;
import com.github.norvovik.timedependentsearch.ElementaryConnection;
import com.github.norvovik.timedependentsearch.IConnectionSearch;
import com.github.norvovik.timedependentsearch.Utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;

public class ConnectionScan implements IConnectionSearch{

    /**
     * Minutes needed to change vehicles; staying on the same trip skips it.
     */
    static final int TRANSFER_BUFFER = 2;
    static final int WEEK_MINUTES = 60*24*7;
    /**
     * Marks an unreached station; at half of Integer.MAX_VALUE, adding a ride duration cannot
     * overflow. ConnectionScanTest2 expects search to return it for an unreachable target.
     */
    static final int INFINITY = Integer.MAX_VALUE/2;

    ConnectionArray connectionArray;
    int threadIndex;
    int toStationID;
    private ArrayList<CSAConnection> connections;
    private Map<Integer, StationNode> stationIDToStationNodeMap;
    /**
     * Rides whose isReachable flag this search set, so the next search resets exactly those; this
     * instance uses only slot threadIndex.
     */
    private Queue<CSAConnection>[] usedCSAConnections;

    public ConnectionScan(ConnectionArray connectionArray, int noThreads, int threadIndex) {
        this.connectionArray = connectionArray;
        this.threadIndex = threadIndex;
        this.connections = connectionArray.connections;
        this.stationIDToStationNodeMap = connectionArray.stationIDToStationNodeMap;

        usedCSAConnections = new ArrayDeque[noThreads];
        for (int i = 0; i < usedCSAConnections.length; i++) {
            usedCSAConnections[i] = new ArrayDeque<CSAConnection>();
        }
    }

    @Override
    public int search(int fromStationID, int toStationID, int startTime) {
        this.toStationID = toStationID;

        for (StationNode stationNode : stationIDToStationNodeMap.values()) {
            stationNode.clear(threadIndex);
        }

        while (!usedCSAConnections[threadIndex].isEmpty()) {
            CSAConnection connection = usedCSAConnections[threadIndex].poll();
            connection.isReachable[threadIndex] = false;
        }

        stationIDToStationNodeMap.get(fromStationID).arrivalTime[threadIndex] = startTime;

        int initialIndex = getInitialIndex(fromStationID, startTime);

        if (initialIndex == -1) {
            return -1;
        }

        for (int i = initialIndex; i < connections.size(); i++) {
            CSAConnection connection = connections.get(i);
            StationNode fromStationNode = stationIDToStationNodeMap.get(connection.fromStationID);
            StationNode toStationNode = stationIDToStationNodeMap.get(connection.toStationID);


            // Rides are sorted by departure, so once one departs no earlier than the best target
            // arrival, no later ride with non-negative duration can improve it.
            if (connection.departureTime >= stationIDToStationNodeMap.get(toStationID).arrivalTime[threadIndex]) {
                break;
            }
            // A ride is usable from a reached station if the rider is already aboard this trip,
            // the station is the start with no ride recorded, the rider arrived on the same trip,
            // or the buffer fits: arriving at 605, a 607 departure qualifies and a 606 one does
            // not.
            if (fromStationNode.arrivalTime[threadIndex] < INFINITY &&
                    (connection.isReachable[threadIndex]
                            || fromStationNode.connection[threadIndex] == null
                            || fromStationNode.connection[threadIndex].tripID == connection.tripID
                            || fromStationNode.arrivalTime[threadIndex] + TRANSFER_BUFFER <= connection.departureTime)) {
                if (connection.departureTime + connection.duration <= toStationNode.arrivalTime[threadIndex]) {
                    toStationNode.arrivalTime[threadIndex] = connection.departureTime + connection.duration;
                    toStationNode.connection[threadIndex] = connection;
                }
                // v dosazenem spoji lze zustat i tehdy, kdyz do dalsi zastavky dorazi pozdeji nez jiny spoj
                if (connection.nextConnection != null) {
                    // Every flag set here is queued so the next search can undo it.
                    connection.nextConnection.isReachable[threadIndex] = true;
                    usedCSAConnections[threadIndex].add(connection.nextConnection);
                }
            }
        }

        return stationIDToStationNodeMap.get(toStationID).arrivalTime[threadIndex];
    }

    /**
     * Binary search for the first ride departing at or after startTime, then forward to the first
     * ride leaving fromStationID, since only the origin is reached at the start.
     */
    int getInitialIndex(int fromStationID, int startTime) {
        if (startTime > connections.get(connections.size() - 1).departureTime) {
            return -1;
        }
        if (startTime < connections.get(0).departureTime) {
            return getFirstIndex(0, fromStationID);
        }

        int leftIndex = 0;
        int rightIndex = connections.size() - 1;
        int median = 0;

        boolean found = false;

        while (leftIndex <= rightIndex) {
            median = leftIndex + (rightIndex - leftIndex)/2;

            if (startTime == connections.get(median).departureTime) {

                // step back to the first connection with the same departure time
                while(median > 0 && connections.get(median).departureTime == connections.get(median - 1).departureTime) {
                    median--;
                }
                found = true;
                break;
            } else if (startTime < connections.get(median).departureTime) {
                rightIndex = median - 1;
            } else if (startTime > connections.get(median).departureTime) {
                leftIndex = median + 1;
            }
        }

        if (found) {
            return getFirstIndex(median, fromStationID);
        }
        // Without an exact hit, leftIndex ends on the first ride departing after startTime; e.g.
        // 10681 in the test data gives index 9.
        return getFirstIndex(leftIndex, fromStationID);
    }

    private int getFirstIndex(int startIndex, int fromStationID) {
        for (int i = startIndex; i < connections.size(); i++) {
            if (fromStationID == connections.get(i).fromStationID) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Connection getConnection() {

        ArrayList<ElementaryConnection> list = new ArrayList<ElementaryConnection>();

        StationNode node = stationIDToStationNodeMap.get(toStationID);
        // Each station's slot holds the ride that reached it, so hopping to that ride's
        // fromStation walks back until a station has none, collecting legs target-first.
        while (node.connection[threadIndex] != null) {
            list.add(new ElementaryConnection(node.connection[threadIndex].lineID,
                            node.connection[threadIndex].fromStationID,
                            node.connection[threadIndex].toStationID,
                            node.connection[threadIndex].departureTime,
                            node.connection[threadIndex].duration));
            node = stationIDToStationNodeMap.get(node.connection[threadIndex].fromStationID);
        }
        return new Connection(Utils.cleanConnections(list));
    }
}
