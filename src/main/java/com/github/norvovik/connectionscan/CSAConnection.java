/*
 * One ride between two consecutive stops of a single trip, linked to the same trip's next ride
 * through nextConnection.
 */
package com.github.norvovik.connectionscan;

public class CSAConnection {
    public int tripID;
    public int lineID;
    public int fromStationID;
    public int toStationID;
    public int departureTime;
    public int duration;

    public CSAConnection nextConnection;

    /**
     * One flag per search thread, sized by noThreads; a search sets its own slot when it may stay
     * on this trip without a transfer.
     */
    public boolean[] isReachable;

    public CSAConnection(int tripID, int lineID, int fromStationID,
                         int toStationID, int departureTime, int duration, CSAConnection nextConnection,
                         int noThreads) {

        this.tripID = tripID;
        this.lineID = lineID;
        this.fromStationID = fromStationID;
        this.toStationID = toStationID;
        this.departureTime = departureTime;
        this.duration = duration;
        this.nextConnection = nextConnection;
        this.isReachable = new boolean[noThreads];
    }
}
