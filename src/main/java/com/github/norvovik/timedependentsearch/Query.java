/*
 * Holds one search request: the origin station ID, the destination station ID and the departure
 * time.
 */
package com.github.norvovik.timedependentsearch;

public class Query
{
	public int fromStationID;
	public int toStationID;
	public int departureTime;

	public Query(int fromStationID, int toStationID, int departureTime)
	{
		this.fromStationID = fromStationID;
		this.toStationID = toStationID;
		this.departureTime = departureTime;
	}
}
