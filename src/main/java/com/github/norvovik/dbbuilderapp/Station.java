/*
 * Serializable holder pairing a station's numeric ID with its name; both fields are public and
 * mutable.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.Serializable;

public class Station implements Serializable
{
	private static final long serialVersionUID = -1876155284689389222L;
	
	public int stationID;
	public String stationName;

	public Station(int stationID, String stationName) {
		this.stationID = stationID;
		this.stationName = stationName;
	}
}
