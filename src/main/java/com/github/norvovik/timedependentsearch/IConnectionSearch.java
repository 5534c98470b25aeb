/*
 * Lets ConnectionSearchExecutor run any search; Dijkstra implements it. Call search first, because
 * getConnection reports only on the latest search.
 */
package com.github.norvovik.timedependentsearch;

public interface IConnectionSearch {
	
	/**
	 * Vraci cas v minutach, kdy se souprava dostane do cile.
	 * 
	 * Pokud cas nema max. hodnotu ({@link Graph#NODE_MAX_VAL}), pak 
	 * vraci getConnection elementarni spojeni, kterymi projede.
	 * 
	 * @param fromStationID
	 * @param toStationID
	 * @param startTime v minutach
	 * @return cas prijezdu vcetne pozdrzeni na prestupovani
	 */
	public int search(int fromStationID, int toStationID, int startTime);

    /**
     * @return spojeni nalezene poslednim volanim search
     */
    public Connection getConnection();

}
