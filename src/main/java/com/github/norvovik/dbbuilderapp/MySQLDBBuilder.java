/*
 * Creates and removes the MySQL database and tables of a transit schema through a shared DBHelper,
 * which supplies the database name, encoding and collation and runs every statement.
 * createDatabase must run before any create*Table method. createAllTables then builds stations,
 * lines, the stops and start times of each line, an expiry date, search patterns, walking
 * transfers and hubs, while createRawTables builds separate tables that hold raw HTML. Foreign
 * keys make the order matter: a table can only be created after every table it references. The
 * delete* methods drop groups of tables only when the database exists, and dropDatabase removes
 * everything in one statement.
 */
package com.github.norvovik.dbbuilderapp;

import java.sql.SQLException;

public class MySQLDBBuilder
{
	/**
	 * Supplied by the caller and never closed here; every statement in this class goes through it.
	 */
	DBHelper helper;

	public MySQLDBBuilder(final DBHelper helper)
	{
		this.helper = helper;
	}
	
	/**
	 * Each DROP uses IF EXISTS, so a table that is already missing is skipped instead of failing,
	 * and the whole call does nothing when the database itself is absent.
	 */
	public void deleteMHDTables() throws SQLException
	{
		if (helper.databaseExists())
		{
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `Lines`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `Stations`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `LineStations`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `LineStartTimes`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `ExpirationDate`");
		}
	}
	
	public void deletePatternTables() throws SQLException
	{
		if (helper.databaseExists())
		{
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `Patterns`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `ElementaryPatterns`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `Hubs`");
		}
	}
	
	public void deleteWalkTables() throws SQLException
	{
		if (helper.databaseExists())
		{
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `Walk`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `ElementaryWalk`");
		}
	}
	
	public void deleteRawTables() throws SQLException
	{
		if (helper.databaseExists())
		{
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `RawStations`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `RawLines`");
			helper.tableOperationUnchecked("DROP TABLE IF EXISTS `RawTimetables`");
		}
	}
	
	/**
	 * Removes the database with all its tables in one statement, so no drop order is needed; IF
	 * EXISTS makes a repeated call a no-op.
	 */
	public void dropDatabase() throws SQLException
	{
		helper.databaseOperation("DROP DATABASE IF EXISTS " + helper.getDbName());
	}
	
	/**
	 * Order follows the foreign keys: Stations before Lines, both before LineStations, Lines
	 * before LineStartTimes, Patterns before ElementaryPatterns, and Stations before Hubs; moving
	 * a call ahead of a table it references makes its CREATE fail. IF NOT EXISTS lets the method
	 * be rerun on an existing schema, but it never alters a table whose definition differs.
	 */
	public void createAllTables() throws SQLException
	{
		createStationsTable();
		createLinesTable();
		createLineStationsTable();
		createLineStartTimesTable();
		createExpirationDateTable();
		createPatternsTable();
		createElementaryPatternsTable();
		createWalkTable();
		createElementaryWalkTable();
		createHubsTable();
	}
	
	/**
	 * RawTimetables references the lines table, so createLinesTable (for example through
	 * createAllTables) must have run first; the other two raw tables have no keys.
	 */
	public void createRawTables() throws SQLException
	{
		createRawStationsTable();
		createRawLinesTable();
		createRawTimetableTable();
	}
	
	/**
	 * IF NOT EXISTS leaves an existing database unchanged, including its character set and
	 * collation.
	 */
	public void createDatabase() throws SQLException
	{
		helper.databaseOperation("CREATE DATABASE IF NOT EXISTS " + helper.getDbName() + 
				" DEFAULT CHARACTER SET " + helper.getEncoding() + " COLLATE " + helper.getCollation());
	}
	
	/**
	 * A line links two stations by ID; deleting or renumbering a station cascades to every line
	 * that starts or ends there. AUTO_INCREMENT gives the first row of an empty table LineID 1.
	 */
	public void createLinesTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `Lines` ( "
				+ "`LineID` INTEGER NOT NULL AUTO_INCREMENT, " 
				+ "`LineName` VARCHAR(100), " 
				+ "`fromStationID` INTEGER NOT NULL," 
				+ "`toStationID` INTEGER NOT NULL,"
				+ "FOREIGN KEY (`fromStationID`) REFERENCES `stations`(`StationID`) ON UPDATE CASCADE ON DELETE CASCADE, "
				+ "FOREIGN KEY (`toStationID`) REFERENCES `stations`(`StationID`) ON UPDATE CASCADE ON DELETE CASCADE, "
				+ "PRIMARY KEY (`LineID`))");
	}
	
	/**
	 * The UNIQUE name makes a second insert of the same station name fail, which is also what
	 * stops the test data from being inserted twice.
	 */
	public void createStationsTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `Stations` ( "
				+ "`StationID` INTEGER NOT NULL AUTO_INCREMENT, "
				+ "`StationName` VARCHAR(100) UNIQUE, " 
				+ "PRIMARY KEY (`StationID`))");
	}
	
	/**
	 * One row per stop of a line; because Order is part of the key, a station may appear on one
	 * line more than once at different positions, but not twice at the same position.
	 */
	public void createLineStationsTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `LineStations` ("
				+ "`LineID` INTEGER NOT NULL, " 
				+ "`StationID` INTEGER NOT NULL, "
				+ "`Order` INTEGER NOT NULL, "
				+ "`TimeToStop` INTEGER NOT NULL, "
				+ "`WaitTime` INTEGER NOT NULL, "
				+ "FOREIGN KEY (`StationID`) REFERENCES `stations`(`StationID`) ON UPDATE CASCADE ON DELETE CASCADE, "
				+ "FOREIGN KEY (`LineID`) REFERENCES `lines` (`LineID`) ON UPDATE CASCADE ON DELETE CASCADE, "
				+ "PRIMARY KEY (`LineID`, `StationID`, `Order`))");
	}
	
	/**
	 * The key rejects a second departure of the same line at the same StartTime under the same Day
	 * code; in the test data StartTime holds minutes since midnight, e.g. 600 for 10:00.
	 */
	public void createLineStartTimesTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `LineStartTimes` ("
				+ "`LineID` INTEGER NOT NULL, "
				+ "`StartTime` INTEGER NOT NULL, "
				+ "`Day` INTEGER NOT NULL, "
				+ "FOREIGN KEY (`LineID`) REFERENCES `lines` (`LineID`) ON UPDATE CASCADE ON DELETE CASCADE, "
				+ "PRIMARY KEY (`LineID`, `StartTime`, `Day`))");
	}
	
	/**
	 * No foreign keys here, so the source and target IDs are not checked against Stations.
	 */
	public void createPatternsTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `Patterns` (" 
				+ "`patternID` INTEGER NOT NULL AUTO_INCREMENT, "
				+ "`sourceStationID` INTEGER NOT NULL, "
				+ "`targetStationID` INTEGER NOT NULL, "
				+ "PRIMARY KEY (`patternID`))");
	}
	
	/**
	 * Deleting a pattern cascades to its elementary rows, and the key stops one pattern from
	 * storing the same from/to pair twice.
	 */
	public void createElementaryPatternsTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `ElementaryPatterns` (" 
				+ "`patternID` INTEGER NOT NULL, " 
				+ "`fromStationID` INTEGER NOT NULL, " 
				+ "`toStationID` INTEGER NOT NULL, " 
				+ "FOREIGN KEY (`patternID`) REFERENCES `Patterns` (`patternID`) ON UPDATE CASCADE ON DELETE CASCADE,"
				+ "PRIMARY KEY (`patternID`, `fromStationID`, `toStationID`))");
	}
	
	public void createExpirationDateTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `ExpirationDate`(`Date` DATE)");
		
	}
	
	/**
	 * Walks are keyed by station names rather than IDs, allowing one duration per ordered pair of
	 * names; being part of the primary key makes both name columns NOT NULL.
	 */
	public void createWalkTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `Walk`("
					+ "`fromStationName` VARCHAR(100), "
					+ "`toStationName` VARCHAR(100), " 
					+ "`Duration` INTEGER NOT NULL, " 
					+ "PRIMARY KEY (`fromStationName`, `toStationName`))");
	}
	
	/**
	 * Unlike Walk there is no key, so the same pair of names may be stored more than once.
	 */
	public void createElementaryWalkTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `ElementaryWalk` ("
					+ "`fromStationName` VARCHAR(100), "
					+ "`toStationName` VARCHAR(100), " 
					+ "`Duration` INTEGER NOT NULL)");
	}
	
	/**
	 * hubID is both the AUTO_INCREMENT key and a reference to Stations, so an explicitly inserted
	 * ID must match an existing station, and deleting that station removes its hub row.
	 */
	public void createHubsTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `Hubs` ("
					+ "`hubID` INTEGER PRIMARY KEY NOT NULL AUTO_INCREMENT, "
					+ "FOREIGN KEY (`hubID`) REFERENCES `Stations` (`StationID`) ON UPDATE CASCADE ON DELETE CASCADE)");
	}
	
	public void createRawStationsTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `RawStations` (" + 
						 	"`stationsHtml` MEDIUMTEXT)");
	}
	
	public void createRawLinesTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `RawLines` (" + 
							"`linesHtml` MEDIUMTEXT)");
	}
	
	/**
	 * Each raw page belongs to a line and is removed when that line is deleted; with no key, one
	 * line may have several rows.
	 */
	public void createRawTimetableTable() throws SQLException
	{
		helper.tableOperation("CREATE TABLE IF NOT EXISTS `RawTimetables` (" + 
						  	"`LineID` INTEGER NOT NULL, " +
						  	"`timetableHtml` MEDIUMTEXT," +
							"FOREIGN KEY (`LineID`) REFERENCES `lines` (`LineID`) ON UPDATE CASCADE ON DELETE CASCADE)");
	}
}
