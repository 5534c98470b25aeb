package com.github.norvovik.connectionscan;

/**
 * Trida reprezentujici uzel ve vektoru. Zastava, do ktere se lze dostat po spoji.
 * Ke kazde stanici uchovava jednak nejdrizsi dosazeny cas a patricne spojeni.
 *
 */
public class StationNode {
	
	public int[] arrivalTime;
	public CSAConnection[] connection;
	
	public StationNode(int noThreads) {
		this.arrivalTime = new int[noThreads];
		this.connection = new CSAConnection[noThreads];
		for (int i = 0; i < arrivalTime.length; i++) {
			arrivalTime[i] = ConnectionScan.INFINITY;
			connection[i] = null;
		}
	}
	
	public void clear(int threadIndex) {
		arrivalTime[threadIndex] = ConnectionScan.INFINITY;
		connection[threadIndex] = null;
	}
	
}
