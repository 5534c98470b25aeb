/*
 * Shared test constants: the database name, thread index and counts, station and line IDs, and
 * times expressed in whole minutes.
 */
package com.github.norvovik.dbbuilderapp;

public class TestConsts {
	
	public static final String DB_NAME = "mhdtest";
	
	public static final int THREAD_INDEX_0 = 0;
	public static final int NO_THREADS_1 = 1;
	public static final int NO_THREADS_2 = 2;
	public static final int NO_THREADS_4 = 4;
	
	/**
	 * These match the IDs AUTO_INCREMENT assigns in fillStations, where A to E are inserted in
	 * that order; only five stations are inserted, so no row has ID 6.
	 */
	public static final int STATION_A_ID = 1;
	public static final int STATION_B_ID = 2;
	public static final int STATION_C_ID = 3;
	public static final int STATION_D_ID = 4;
	public static final int STATION_E_ID = 5;
	public static final int STATION_F_ID = 6;
	
	/**
	 * Lines likewise get IDs 1 to 3 in the order fillLines inserts them.
	 */
	public static final int LINE_A_ID = 1;
	public static final int LINE_B_ID = 2;
	public static final int LINE_C_ID = 3;
	
	/**
	 * 1440 minutes in a day and 10080 in a week.
	 */
	public static final int DAY_MINUTES = 60 * 24;
	public static final int WEEK_MINUTES = 60 * 24 * 7;
	
	/**
	 * Minutes since midnight, e.g. TIME_10_15 = 615 and TIME_23_55 = 1435.
	 */
	public static final int TIME_09_00 = 9 * 60 + 0;
	public static final int TIME_10_00 = 10 * 60 + 0;
	public static final int TIME_10_01 = 10 * 60 + 1;
	public static final int TIME_10_10 = 10 * 60 + 10;
	public static final int TIME_10_15 = 10 * 60 + 15;
	public static final int TIME_10_30 = 10 * 60 + 30;
	public static final int TIME_10_45 = 10 * 60 + 45;
	public static final int TIME_10_51 = 10 * 60 + 51;
	public static final int TIME_11_00 = 11 * 60 + 0;
	public static final int TIME_11_05 = 11 * 60 + 5;
	public static final int TIME_11_22 = 11 * 60 + 22;
	public static final int TIME_11_25 = 11 * 60 + 25;
	public static final int TIME_11_30 = 11 * 60 + 30;
	public static final int TIME_11_31 = 11 * 60 + 31;
	public static final int TIME_11_35 = 11 * 60 + 35;
	public static final int TIME_23_00 = 23 * 60 + 0;
	public static final int TIME_23_30 = 23 * 60 + 30;
	public static final int TIME_23_50 = 23 * 60 + 50;
	public static final int TIME_23_55 = 23 * 60 + 55;
	
	// minute offsets from the start of the week (Monday)
	public static final int DAY_MONDAY = DAY_MINUTES * 0;
	/**
	 * Friday is 4 × 1440 = 5760 and Sunday 6 × 1440 = 8640.
	 */
	public static final int DAY_FRIDAY = DAY_MINUTES * 4;
	public static final int DAY_SUNDAY = DAY_MINUTES * 6;
	
	
	/**
	 * Codes written to the Day column of LineStartTimes; they are not minute offsets and cannot be
	 * swapped for DAY_FRIDAY or DAY_SUNDAY.
	 */
	public static final int DB_DAY_FRIDAY = 2;
	public static final int DB_DAY_SUNDAY = 3;

	
}
