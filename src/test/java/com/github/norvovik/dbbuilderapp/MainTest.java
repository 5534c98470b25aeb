/*
 * Drives Main.main with a single command while scripted standard input is supplied and standard
 * output is captured, then checks the files Main writes. FileBackup records config.properties and
 * both database files before each test and restores them afterwards. testSettings edits one
 * setting through the interactive settings command, and testShrink serializes a test timetable,
 * runs the shrink command and reads the shrunken file back.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

    private FileBackup backup;

    @Before
    public void setUp() throws IOException {
        backup = new FileBackup("config.properties", Main.DB_FILE_NAME, Main.SHRUNKEN_DB_FILE_NAME);
    }

    @After
    public void tearDown() throws IOException {
        backup.restore();
    }

    /**
     * Spusti Main s prikazem command, na standardni vstup preda input a vrati vystup.
     */
    static String runMain(String input, String command) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        // Autoflush with an explicit UTF-8 charset, so every byte Main prints reaches the buffer
        // and decodes as it was written.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[] { command });
        } finally {
            // Restored in finally, so an exception from Main does not leave later tests reading
            // and writing the redirected streams.
            System.setIn(in);
            System.setOut(out);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void testSettings() throws IOException {
        Files.write(Paths.get("config.properties"), "mysql-db=puvodni\n".getBytes(StandardCharsets.UTF_8));

        // The script sends an unknown command, then file with vystup.bin, then save and end; the
        // assertions expect the command list, the new file value and the untouched mysql-db value.
        String output = runMain("neznamy\nfile\nvystup.bin\nsave\nend\n", Main.COMMAND_SETTINGS);

        Assert.assertTrue("Neznamy prikaz ma vypsat seznam prikazu", output.contains("Dostupne prikazy:"));
        PropertiesHelper properties = new PropertiesHelper("config.properties");
        properties.load();
        Assert.assertEquals("vystup.bin", properties.get(Main.TAG_FILE));
        Assert.assertEquals("puvodni", properties.get(Main.TAG_MYSQL_DB));
    }

    @Test
    public void testShrink() throws Exception {
        Timetable timetable = TimetableTestData.generateTestTimetable5();
        Timetable.serializeTimetable(timetable, Main.DB_FILE_NAME);

        runMain("", Main.COMMAND_SHRINK);

        Timetable shrunkenTimetable = Timetable.deserializeTimetable(Main.SHRUNKEN_DB_FILE_NAME);
        Assert.assertEquals(timetable.optimalLines, shrunkenTimetable.optimalLines);
        // Requires the two entries to be one shared instance after deserialization, not merely
        // equal values.
        Assert.assertSame(shrunkenTimetable.optimalLines.get(1).get(3), shrunkenTimetable.optimalLines.get(3).get(6));
    }
}
