/*
 * Holds one ride on a line between two stops: the line, both stations, the departure in minutes
 * and the ride time. Graph creates these inside train-edge weights and Dijkstra copies them onto
 * the nodes it reaches. equals and hashCode both use all five fields, so two rides count as equal
 * only when line, stops, departure and duration all match, and equal rides always hash alike.
 */
package com.github.norvovik.timedependentsearch;

/**
 * Implementace tridy, ktera obsahuje informace o
 * elementarnim spojeni.
 *
 */
public class ElementaryConnection {
    
    public int lineID;
    public int fromStationID;
    public int toStationID;
    /**
     * Departure from fromStationID itself, not from the line's first stop; during a search it
     * carries the extra week added to the start time.
     */
    public int departureTime;
    public int duration;
    
    public ElementaryConnection(int lineID, int fromStationID, int toStationID,
            int departureTime, int duration) {
        this.lineID = lineID;
        this.fromStationID = fromStationID;
        this.toStationID = toStationID;
        this.departureTime = departureTime;
        this.duration = duration;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + departureTime;
        result = prime * result + duration;
        result = prime * result + fromStationID;
        result = prime * result + lineID;
        result = prime * result + toStationID;
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ElementaryConnection other = (ElementaryConnection) obj;
        if (departureTime != other.departureTime)
            return false;
        if (duration != other.duration)
            return false;
        if (fromStationID != other.fromStationID)
            return false;
        if (lineID != other.lineID)
            return false;
        if (toStationID != other.toStationID)
            return false;
        return true;
    }
    
    

}
