/*
 * Runs ConnectionSearchExperiment.main end to end on a generated timetable and a one-line query
 * file, then counts text occurrences in the files it writes. FileBackup records every file the run
 * reads or writes before each test and restores or deletes them afterwards.
 */
package com.github.norvovik.connectionsearchexperiment;

import com.github.norvovik.dbbuilderapp.FileBackup;
import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConnectionSearchExperimentTest {

    private FileBackup backup;

    @Before
    public void setUp() throws IOException {
        backup = new FileBackup("timetable.bin", "queries.txt", "serial.txt", "parallel.txt", "parallel-dirty.txt",
                "parallel-csa.txt", "parallel-csa-dirty.txt", "statistics.txt");
    }

    @After
    public void tearDown() throws IOException {
        backup.restore();
    }

    private static void runExperiment(String queries) throws Exception {
        Timetable.serializeTimetable(TimetableTestData.generateTestTimetable3(), "timetable.bin");
        Files.write(Paths.get("queries.txt"), queries.getBytes(StandardCharsets.UTF_8));
        ConnectionSearchExperiment.main(new String[0]);
    }

    private static int count(String fileName, String text) throws IOException {
        // The limit -1 keeps trailing empty pieces, so pieces minus one counts every match, even
        // at the end; "xAyA" split on "A" gives three pieces, so the count is two. text is treated
        // as a regular expression.
        return Files.readString(Paths.get(fileName)).split(text, -1).length - 1;
    }

    @Test
    public void testExperiment() throws Exception {
        runExperiment("A;11:22;pondělí;D\n");

        // starty 11:31 a 11:35 skonci na stejne jizde, ta se v cistych vysledcich objevi jen jednou
        String sameRide = "A, 11:35 -- linka A, 10 min --> D, 11:45";
        for (String result : new String[] { "parallel", "parallel-csa" }) {
            Assert.assertEquals(1, count(result + ".txt", "A, 11:25 -- linka A, 10 min --> D, 11:35"));
            Assert.assertEquals(1, count(result + ".txt", sameRide));
            Assert.assertEquals(2, count(result + "-dirty.txt", sameRide));
        }
        Assert.assertEquals(1, count("statistics.txt", "Nalezeno 3 unikatnich spojeni z 4"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void testUnknownStation() throws Exception {
        // The destination X is not in the test timetable, and main is expected to throw
        // IllegalArgumentException.
        runExperiment("A;11:22;pondělí;X\n");
    }
}
