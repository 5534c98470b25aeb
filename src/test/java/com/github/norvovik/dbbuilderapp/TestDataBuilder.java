/*
 * Fills an empty test database with a small network: five stations A to E, three lines, their
 * stops, their departure times and one expiry date. fill inserts in foreign-key order: stations,
 * then lines, then stops, then start times. Later inserts refer to rows by the TestConsts IDs,
 * which match only because the tables start empty and AUTO_INCREMENT numbers rows 1, 2, 3 in
 * insertion order. Calling fill a second time fails at the first station, whose name is UNIQUE.
 */
package com.github.norvovik.dbbuilderapp;

import java.sql.SQLException;

public class TestDataBuilder {
	DBHelper helper;

	public TestDataBuilder(DBHelper helper)
	{
		this.helper = helper;
	}
	
	void fill() throws SQLException
	{
		fillStations();
		fillLines();
		fillLineStations();
		fillLineStartTimes();
		fillExpirationDate();
	}
	
	/**
	 * Lines A and B both run from station A to C and line C from B to E; fillLineStations gives
	 * the stops in between.
	 */
	void fillLines() throws SQLException {
		// MySQL reads the double-quoted value as a string literal in its default SQL mode.
		final String pattern = "INSERT INTO `Lines` (`LineName`, `fromStationID`, `toStationID`) VALUES (\"%s\", %d, %d)";
		helper.tableOperation(String.format(pattern, "Line A", TestConsts.STATION_A_ID, TestConsts.STATION_C_ID));
		helper.tableOperation(String.format(pattern, "Line B", TestConsts.STATION_A_ID, TestConsts.STATION_C_ID));
		helper.tableOperation(String.format(pattern, "Line C", TestConsts.STATION_B_ID, TestConsts.STATION_E_ID));
	}
	
	void fillStations() throws SQLException {
		final String pattern = "INSERT INTO `Stations` (`StationName`) VALUES (\"%s\")";
		helper.tableOperation(String.format(pattern, "A")); // 1
		helper.tableOperation(String.format(pattern, "B")); // 2
		helper.tableOperation(String.format(pattern, "C")); // 3
		helper.tableOperation(String.format(pattern, "D")); // 4
		helper.tableOperation(String.format(pattern, "E")); // 5
	}
	
	/**
	 * Order gives each stop's position along the line, and TimeToStop grows with it, e.g. line B
	 * stops at A, D, B and C with 0, 15, 17 and 27; WaitTime is 0 in every row.
	 */
	void fillLineStations() throws SQLException
	{
		final String pattern = "INSERT INTO `LineStations` (`LineID`, `StationID`, `Order`, `TimeToStop`, `WaitTime`) VALUES (%d, %d, %d, %d, %d)";
		helper.tableOperation(String.format(pattern, TestConsts.LINE_A_ID, TestConsts.STATION_A_ID, 1, 0, 0));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_A_ID, TestConsts.STATION_B_ID, 2, 5, 0));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_A_ID, TestConsts.STATION_C_ID, 3, 15, 0));
		
		helper.tableOperation(String.format(pattern, TestConsts.LINE_B_ID, TestConsts.STATION_A_ID, 1, 0, 0));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_B_ID, TestConsts.STATION_D_ID, 2, 15, 0));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_B_ID, TestConsts.STATION_B_ID, 3, 17, 0));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_B_ID, TestConsts.STATION_C_ID, 4, 27, 0));
		
		helper.tableOperation(String.format(pattern, TestConsts.LINE_C_ID, TestConsts.STATION_B_ID, 1, 0, 0));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_C_ID, TestConsts.STATION_D_ID, 2, 2, 0));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_C_ID, TestConsts.STATION_E_ID, 3, 9, 0));
	}
	
	/**
	 * Start times are minutes since midnight: under the Friday code, line A leaves at 540, 600 and
	 * 660 and line C every 15 minutes from 615 to 660; under the Sunday code, line B leaves at
	 * 1380 and 1410.
	 */
	void fillLineStartTimes() throws SQLException
	{
		final String pattern = "INSERT INTO `LineStartTimes` (`LineID`, `StartTime`, `Day`) VALUES (%d, %d, %d)";
		helper.tableOperation(String.format(pattern, TestConsts.LINE_A_ID, 9 * 60 + 0, TestConsts.DB_DAY_FRIDAY));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_A_ID, 10 * 60 + 0, TestConsts.DB_DAY_FRIDAY));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_A_ID, 11 * 60 + 0, TestConsts.DB_DAY_FRIDAY));
		
		helper.tableOperation(String.format(pattern, TestConsts.LINE_B_ID, 23 * 60 + 0, TestConsts.DB_DAY_SUNDAY));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_B_ID, 23 * 60 + 30, TestConsts.DB_DAY_SUNDAY));
		
		helper.tableOperation(String.format(pattern, TestConsts.LINE_C_ID, 10 * 60 + 15, TestConsts.DB_DAY_FRIDAY));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_C_ID, 10 * 60 + 30, TestConsts.DB_DAY_FRIDAY));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_C_ID, 10 * 60 + 45, TestConsts.DB_DAY_FRIDAY));
		helper.tableOperation(String.format(pattern, TestConsts.LINE_C_ID, 11 * 60 + 0, TestConsts.DB_DAY_FRIDAY));
	}
	
	void fillExpirationDate() throws SQLException
	{
		// Exactly one row is inserted, because the ExpirationDate table has no key to stop
		// duplicates.
		helper.tableOperation("INSERT INTO `ExpirationDate` (`Date`) VALUES (\"2020-01-01\")");

	}
}
