/*
 * Wraps an IConnectionSearch as a Runnable for an executor; set must store the query before run,
 * which passes it to search and drops the returned arrival time.
 */
package com.github.norvovik.timedependentsearch;

public class ConnectionSearchExecutor implements Runnable {

    public IConnectionSearch connectionSearch;

    int fromStationID;
    int toStationID;
    int startTime;

    public ConnectionSearchExecutor(IConnectionSearch connectionSearch) {
        this.connectionSearch = connectionSearch;
    }

    public void set(int fromStationID, int toStationID, int startTime) {
        this.fromStationID = fromStationID;
        this.toStationID = toStationID;
        this.startTime = startTime;
    }

    public void run() {
        connectionSearch.search(fromStationID, toStationID, startTime);
    }

}
