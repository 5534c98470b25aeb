/*
 * Integration tests against a MySQL server on localhost. Before all tests, a database named
 * mhdtest is created, given the full schema and filled with the TestDataBuilder data, using
 * credentials from config.properties; after all tests it is dropped. The tests check the
 * optimal-line map built by DataLoader, the export command's output file and its refusal without a
 * password, one graph edge weight, the table list, and the errors raised by table operations.
 * Every test uses the same database, so the expected values hold only as long as no test changes
 * its rows.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class OptimalLinesTest {
	private static DBHelper helper;
	private static MySQLDBBuilder builder;
	
	@BeforeClass
	public static void beforeAll()
	{
		PropertiesHelper properties = new PropertiesHelper("config.properties");
		
		try 
		{
			properties.load();
		} catch (IOException e) 
		{
			Assert.fail("Nepovedlo se nacteni properties!");
		}
		
		// Setup stops only when both user and password are missing; if just one is set, the helper
		// is still built and the missing one is passed as null.
		if(properties.get("mysql-user") == null && properties.get("mysql-pass") == null)
		{
			Assert.fail("Nejsou nastavena properties!");
		}
		else
		{
			helper = new DBHelper("mhdtest", "jdbc:mysql://localhost:3306/", "utf8", "utf8_czech_ci", "com.mysql.jdbc.Driver");
			helper.setCredentials(properties.get("mysql-user"), properties.get("mysql-pass"));
		}
		
		builder = new MySQLDBBuilder(helper);
		// The database must exist before its tables, and the tables before fill, because the
		// inserts need their foreign-key targets.
		try {
			builder.createDatabase();
			builder.createAllTables();
		} catch (SQLException e) 
		{
			Assert.fail("Nepodarilo se vytvorit databazi!");
			e.printStackTrace();
		}
		
		TestDataBuilder dataBuilder = new TestDataBuilder(helper);
		try {
			dataBuilder.fill();
		} catch (SQLException e) {
			Assert.fail("Nepodarilo se naplnit databazi!");
		}
		
	}

	@Test
	public void test() {
		try
		{
			// Any exception from loading ends in a fail, while failed assertions are Errors rather
			// than Exceptions, so they pass through the catch with their own message.
			DataLoader loader = new DataLoader(helper);
			Timetable timetable = loader.loadTimetable();
			
			// The map goes from source station to target station to a list of line IDs; with the
			// test data only stations 1, 2 and 4 appear as sources, so there are three entries.
			Assert.assertEquals("Nesedi pocet ulozenych zdrojovych stranic", 3, timetable.optimalLines.entrySet().size());
			Assert.assertEquals(1, timetable.optimalLines.get(1).get(2).get(0).intValue());
			Assert.assertEquals(2, timetable.optimalLines.get(1).get(2).get(1).intValue());
			Assert.assertEquals(1, timetable.optimalLines.get(1).get(3).get(0).intValue());
			Assert.assertEquals(2, timetable.optimalLines.get(1).get(3).get(1).intValue());
			Assert.assertEquals(1, timetable.optimalLines.get(1).get(4).get(0).intValue());
			Assert.assertEquals(2, timetable.optimalLines.get(1).get(4).get(1).intValue());
			Assert.assertEquals(1, timetable.optimalLines.get(1).get(5).get(0).intValue());
			Assert.assertEquals(1, timetable.optimalLines.get(2).get(3).get(0).intValue());
			Assert.assertEquals(2, timetable.optimalLines.get(2).get(3).get(1).intValue());
			Assert.assertEquals(3, timetable.optimalLines.get(2).get(4).get(0).intValue());
			Assert.assertEquals(3, timetable.optimalLines.get(2).get(5).get(0).intValue());
			Assert.assertEquals(2, timetable.optimalLines.get(4).get(2).get(0).intValue());
			Assert.assertEquals(2, timetable.optimalLines.get(4).get(3).get(0).intValue());
			Assert.assertEquals(3, timetable.optimalLines.get(4).get(5).get(0).intValue());
			
		} catch (Exception e)
		{
			Assert.fail("Nepodarilo se vyvorit timetable");
		}
	}
	
	@Test
	public void testExport() throws Exception {
		// restore sits in the finally block, so it is reached even when an assertion below fails.
		FileBackup backup = new FileBackup("config.properties", Main.DB_FILE_NAME);
		try
		{
			PropertiesHelper properties = new PropertiesHelper("config.properties");
			properties.load();
			// Points the export at the test database filled in beforeAll and drops the file
			// setting before the first run.
			properties.set(Main.TAG_MYSQL_DB, TestConsts.DB_NAME);
			properties.remove(Main.TAG_FILE);
			properties.save();

			MainTest.runMain("", Main.COMMAND_EXPORT);

			Timetable timetable = Timetable.deserializeTimetable(Main.DB_FILE_NAME);
			Assert.assertEquals("{2=[1, 2], 3=[1, 2], 4=[1, 2], 5=[1]}", timetable.optimalLines.get(1).toString());

			// The file is deleted before the second run, so the final assertFalse shows that the
			// refused export wrote nothing.
			Files.delete(Paths.get(Main.DB_FILE_NAME));
			// Removing only the password is expected to make the export refuse to run.
			properties.remove(Main.TAG_MYSQL_PASS);
			properties.save();

			String output = MainTest.runMain("", Main.COMMAND_EXPORT);

			Assert.assertTrue(output.contains("Nektere z properties nebylo nastaveno! Export neproveden."));
			Assert.assertFalse(Files.exists(Paths.get(Main.DB_FILE_NAME)));
		} finally
		{
			backup.restore();
		}
	}
	
	@Test
	public void testEdgeWeight() throws Exception {
		// cekani pres nekolik dni se do vahy hrany pocita cele
		Graph graph = new Graph();
		graph.InsertNode(TestConsts.LINE_A_ID, TestConsts.STATION_A_ID, TestConsts.TIME_10_00, true, false, false);
		graph.InsertNode(TestConsts.LINE_B_ID, TestConsts.STATION_A_ID, 2 * TestConsts.DAY_MINUTES + TestConsts.TIME_10_15, false, false, true);
		graph.InsertEdge(0, 1);
		Assert.assertEquals(2 * TestConsts.DAY_MINUTES + 15, graph.GetAdjacencyList().get(0).get(0).weight);
	}
	
	@Test
	public void testTableList() throws SQLException {
		// Table names come back in lower case, hence the sorted lower-case list of ten tables;
		// setup never builds the raw tables, so RawStations must be absent.
		ArrayList<String> tables = helper.getTableList();
		Collections.sort(tables);
		Assert.assertEquals("[elementarypatterns, elementarywalk, expirationdate, hubs, lines, linestarttimes, "
				+ "linestations, patterns, stations, walk]", tables.toString());
		Assert.assertTrue(helper.tableExists("Stations"));
		Assert.assertFalse(helper.tableExists("RawStations"));
	}
	
	@Test
	public void testTableOperationUnchecked() {
		// Dropping a missing table without IF EXISTS must throw.
		Assert.assertThrows(SQLException.class, () -> helper.tableOperationUnchecked("DROP TABLE `Neexistuje`"));
		// po chybe musi byt kontrola cizich klicu opet zapnuta: linka 99 neexistuje
		Assert.assertThrows(SQLException.class, () -> helper.tableOperation(
				"INSERT INTO `LineStartTimes` (`LineID`, `StartTime`, `Day`) VALUES (99, 0, 0)"));
	}
	
	@AfterClass
	public static void afterAll()
	{
		try 
		{
			// Dropping the whole database makes the next run start from empty tables whose
			// AUTO_INCREMENT counters begin again at 1.
			builder.dropDatabase();
		} catch (SQLException e) {
			Assert.fail("Nepodarilo se dropnout databazi!");
		}
		helper.close();
	}

}
