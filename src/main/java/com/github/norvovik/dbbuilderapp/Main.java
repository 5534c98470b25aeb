/*
 * Command-line entry that runs one of three modes, chosen by a single argument. settings edits
 * configuration values typed on standard input. export checks the database properties, builds a
 * DBHelper and has DataLoader load a Timetable. It then serializes the timetable to the configured
 * or default file and prints how long loading took. shrink deserializes the default timetable
 * file, calls shrink on it and writes the result under the shrunken file name. Configuration is
 * loaded from config.properties before any mode runs.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class Main {

    // *---------- Zde je mozne zmenit implicitni nastaveni souboru s timetabem ----------*
    public static final String DB_FILE_NAME = "timetable.bin";
    /**
     * Output file of shrink; its input is always DB_FILE_NAME.
     */
    public static final String SHRUNKEN_DB_FILE_NAME = "shrunken-timetable.bin";
    // *--------------------------------------------------------------------------------------*

    // *---------- Nastaveni stringu pro pripojeni do MySQL databaze ----------*
    static final String DRIVER = "com.mysql.jdbc.Driver";
    static final String DB_HOST_URL = "jdbc:mysql://localhost:3306/";
    /**
     * Encoding and collation are passed to DBHelper together with the database name and host.
     */
    static final String ENCODING = "utf8";
    static final String COLLATION = "utf8_czech_ci";
    // *--------------------------------------------------------------------------------------*

    static final String COMMAND_SETTINGS = "settings";
    static final String COMMAND_EXPORT = "export";
    static final String COMMAND_SHRINK = "shrink";
    static final String TAG_MYSQL_DB = "mysql-db";
    static final String TAG_MYSQL_USER = "mysql-user";
    static final String TAG_MYSQL_PASS = "mysql-pass";
    static final String TAG_END = "end";
    static final String TAG_SAVE = "save";
    static final String TAG_HELP = "help";
    static final String TAG_FILE = "file";

    /**
     * Loaded once in main and read or updated by every mode.
     */
    static PropertiesHelper properties;
    private static BufferedReader reader;

    public static void main(String[] args) {
        try {
            properties = new PropertiesHelper("config.properties");
            properties.load();

            // One reader over standard input serves all settings prompts.
            reader = new BufferedReader(new InputStreamReader(System.in));

            // Each check needs exactly one argument; any other argument count or value runs
            // nothing.
            if (args.length == 1 && args[0].equals(COMMAND_SETTINGS)) {
                settings();
            }

            if (args.length == 1 && args[0].equals(COMMAND_EXPORT)) {
                export();
            }

            if (args.length == 1 && args[0].equals(COMMAND_SHRINK)) {
                shrink();
            }

        } catch (Exception e) {
            // A failure in any mode is printed, and main then returns normally.
            e.printStackTrace();
        }
    }

    public static void settings() throws IOException {
        System.out.println("Vitejte v nastavenich! Co chcete udelat?");

        String input;
        boolean flag = true;
        while(flag) {
            input = reader.readLine();
            // A null line means standard input has ended, so the loop stops just as it does for
            // end.
            if(input == null || input.equals(TAG_END)){
                flag = false;
            } else {
                // Unknown commands fall through to the help text.
                switch (input) {
                    case TAG_MYSQL_DB:
                        System.out.println("Zadejte jmeno MySQL databaze:");
                        input = reader.readLine();
                        properties.set(TAG_MYSQL_DB, input);
                        break;
                    case TAG_MYSQL_USER:
                        System.out.println("Zadejte uzivatelske jmeno pro pristup do MySQL databaze:");
                        input = reader.readLine();
                        properties.set(TAG_MYSQL_USER, input);
                        break;
                    case TAG_MYSQL_PASS:
                        System.out.println("Zadejte heslo pro pristup do MySQL databaze:");
                        input = reader.readLine();
                        properties.set(TAG_MYSQL_PASS, input);
                        break;
                    case TAG_FILE:
                        System.out.println("Zadejte jmeno (vcetne cesty) souboru pro export databaze:");
                        input = reader.readLine();
                        properties.set(TAG_FILE, input);
                        break;
                    case TAG_SAVE:
                        // save is the only command that calls properties.save(); the other
                        // commands only call set.
                        properties.save();
                        System.out.println("Nastaveni byla uspesne ulozena!");
                        break;
                    case TAG_HELP:
                    default:
                        System.out.println("Dostupne prikazy:");
                        System.out.println("save = Ulozeni soucasnych properties");
                        System.out.println("file = Nastaveni souboru, do ktereho se bude databaze exportovat.");
                        System.out.println("mysql-db = Nastavi jmeno MySQL databaze.");
                        System.out.println("mysql-user = Nastavi uzivatelske jmeno pro pristup do MySQL databaze.");
                        System.out.println("mysql-pass = Nastavi uzivatelske heslo pro pristup do MySQL databaze.");
                        break;
                }
                System.out.println("Chcete nastavit neco dalsiho?");
            }
        }
    }

    public static void export() throws Exception {
        System.out.println("Spoustim export do souboru");
        if(checkProperties()) {
            // Falls back to DB_FILE_NAME when no file property is set.
            File file = new File(properties.get(TAG_FILE) != null ? properties.get(TAG_FILE) : DB_FILE_NAME);
            // An existing file is deleted first. Otherwise missing parent folders are created, and
            // a bare file name has no parent, so none are made.
            if (file.exists()) {
                file.delete();
            } else {
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();
            }

            DBHelper mysqlHelper = new DBHelper(properties.get(TAG_MYSQL_DB), DB_HOST_URL, ENCODING, COLLATION, DRIVER);
            mysqlHelper.setCredentials(properties.get(TAG_MYSQL_USER), properties.get(TAG_MYSQL_PASS));

            // Only the data load is timed, because serialization runs after stopTime is taken.
            LocalDateTime startTime = LocalDateTime.now();
            DataLoader dataLoader = new DataLoader(mysqlHelper);
            Timetable timetable = dataLoader.loadTimetable();
            LocalDateTime stopTime = LocalDateTime.now();

            Timetable.serializeTimetable(timetable, file.toString());

            System.out.println("Export dokoncen.");
            System.out.println();
            // Each unit is a whole count taken modulo the next larger unit. For example, 3725
            // seconds prints 0 days, 1 hour, 2 minutes and 5 seconds.
            System.out.println(String.format("Vypocet trval %d dni, %d hodin, %d minut, %d sekund",
                    ChronoUnit.DAYS.between(startTime, stopTime),
                    ChronoUnit.HOURS.between(startTime, stopTime) % 24,
                    ChronoUnit.MINUTES.between(startTime, stopTime) % 60,
                    ChronoUnit.SECONDS.between(startTime, stopTime) % 60));
            System.out.println();
        } else {
            System.out.println("Nektere z properties nebylo nastaveno! Export neproveden.");
        }
    }

    public static void shrink() throws Exception {
        System.out.println("Nacitam timetable...");
        // Reads the fixed default file name, regardless of the file property.
        Timetable timetable = Timetable.deserializeTimetable(DB_FILE_NAME);
        System.out.println("Provadim shrink...");
        timetable.shrink();
        System.out.println("Ukladam timetable...");
        Timetable.serializeTimetable(timetable, SHRUNKEN_DB_FILE_NAME);
        System.out.println("Hotovo!");
    }

    /**
     * Only the database name, user and password must be set, since export falls back to a default
     * file name.
     */
    private static boolean checkProperties() {
        if ((properties.get(TAG_MYSQL_DB) == null)
                || (properties.get(TAG_MYSQL_USER) == null)
                || (properties.get(TAG_MYSQL_PASS) == null)) {
            return false;
        } else {
            return true;
        }
    }
}
