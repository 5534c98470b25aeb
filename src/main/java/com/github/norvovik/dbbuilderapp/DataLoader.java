/*
 * Reads the timetable tables through DBHelper into a new Timetable, then hands that Timetable to
 * TransferPatternComputer. loadTimetable runs the loaders in a fixed order. Lines come first
 * because they create the empty per-line start-time and incidence lists that later loaders append
 * to. Each loader calls select, walks the rows and closes the helper before the next query. The
 * last step initializes the pattern computer and runs computePatterns on the filled timetable.
 */
package com.github.norvovik.dbbuilderapp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DataLoader {

    private static final String SELECT_LINES = "SELECT * FROM `Lines`";
    private static final String SELECT_STATIONS = "SELECT * FROM `Stations`";
    private static final String SELECT_TIMETOSTOP = "SELECT * FROM `LineStations`";
    private static final String SELECT_LINESTARTTIMES = "SELECT * FROM `LineStartTimes`";
    private static final String SELECT_EXPIRATIONDATE = "SELECT * FROM `ExpirationDate`";
    private static final String SELECT_INCIDENCELIST = "SELECT * FROM `LineStations` ORDER BY `LineID`, `Order`";
    private static final String C_LINE_ID = "LineID";
    private static final String C_LINE_NAME = "LineName";
    private static final String C_STATION_ID = "StationID";
    private static final String C_STATION_NAME = "StationName";
    private static final String C_START_TIME = "StartTime";
    private static final String C_DAY = "Day";
    private static final String C_TIME_TO_STOP = "TimeToStop";
    private static final String C_DATE = "Date";
    private static final String C_ORDER = "Order";
    private static final int MONDAY_TO_THURSDAY = 0;
    private static final int FRIDAY = 1;
    private static final int SATURDAY = 2;
    private static final int SUNDAY = 3;

    private DBHelper helper;
    private Timetable timetable;

    public DataLoader(DBHelper helper) {
        this.helper = helper;
        timetable = new Timetable();
    }

    public Timetable loadTimetable() throws Exception {
        loadLines();
        loadStations();
        loadStartTimes();
        loadTimeToStop();
        loadExpirationDate();
        loadIncidenceList();

        findOptimalLines();
        return timetable;
    }

    private void loadLines() throws SQLException {
        ResultSet rs = helper.select(SELECT_LINES);

        while (rs.next()) {
            // Each row registers the line and creates its empty start-time and incidence lists,
            // keyed by line ID.
            timetable.listOfLines.put(rs.getInt(C_LINE_ID), new Line(rs.getInt(C_LINE_ID), rs.getString(C_LINE_NAME)));
            timetable.startTimes.put(rs.getInt(C_LINE_ID), new ArrayList<>());
            timetable.incidenceList.put(rs.getInt(C_LINE_ID), new ArrayList<>());
        }
        helper.close();
        System.out.println("Linky byly uspesne ulozeny!");
    }

    private void loadStations() throws SQLException {
        ResultSet rs = helper.select(SELECT_STATIONS);

        while (rs.next()) {
            timetable.listOfStations.put(rs.getInt(C_STATION_ID), new Station(rs.getInt(C_STATION_ID), rs.getString(C_STATION_NAME)));
        }
        helper.close();
        System.out.println("Stanice byly uspesne ulozeny!");
    }

    private void loadStartTimes() throws SQLException {
        ResultSet rs = helper.select(SELECT_LINESTARTTIMES);

        while (rs.next()) {
            // Start times become minutes from the start of the week at 1440 per day: a
            // Monday-to-Thursday row at 480 yields 480, 1920, 3360 and 4800; a Sunday row at 480
            // yields 480 + 6·1440 = 9120.
            int time = rs.getInt(C_START_TIME);
            int lineID = rs.getInt(C_LINE_ID);
            int day = rs.getInt(C_DAY);
            // The list was created by loadLines; a row whose line ID is absent from Lines finds no
            // list here.
            ArrayList<Integer> startTimes = timetable.startTimes.get(lineID);

            // doplneni startTimes dle dnu
            switch (day) {
                // Day codes other than 0 to 3 match no case, so such rows add no times.
                case MONDAY_TO_THURSDAY:
                    insertStartTime(time + (0 * 1440), startTimes);
                    insertStartTime(time + (1 * 1440), startTimes);
                    insertStartTime(time + (2 * 1440), startTimes);
                    insertStartTime(time + (3 * 1440), startTimes);
                    break;
                case FRIDAY:
                    insertStartTime(time + (4 * 1440), startTimes);
                    break;
                case SATURDAY:
                    insertStartTime(time + (5 * 1440), startTimes);
                    break;
                case SUNDAY:
                    insertStartTime(time + (6 * 1440), startTimes);
                    break;
            }
        }

        helper.close();
        System.out.println("StartTimes byly uspesne ulozeny!");
    }

    /**
     * Inserts before the first larger value, keeping the list ascending; equal values go after
     * existing ones. E.g. [100, 300] plus 200 gives [100, 200, 300], and plus 400 falls through to
     * the final append.
     */
    private void insertStartTime (int time, ArrayList<Integer> startTimes) {
        if (startTimes.size() == 0) {
            startTimes.add(time);
            return;
        }
        for (int i = 0; i < startTimes.size(); i++) {
            if (startTimes.get(i) > time) {
                startTimes.add(i, time);
                return;
            }
        }
        startTimes.add(time);
    }

    private void loadTimeToStop() throws SQLException {
        ResultSet rs = helper.select(SELECT_TIMETOSTOP);
        // Keys are (line, station, zero-based position): Order in the table starts at 1, so Order
        // 1 becomes position 0.
        while (rs.next())
            timetable.timeToStop.put(new Triplet<>(rs.getInt(C_LINE_ID), rs.getInt(C_STATION_ID), rs.getInt(C_ORDER) - 1), rs.getInt(C_TIME_TO_STOP));
        helper.close();
        System.out.println("TimeToStop byl uspesne ulozen!");

    }

    private void loadExpirationDate() throws SQLException {
        ResultSet rs = helper.select(SELECT_EXPIRATIONDATE);
        // If the table holds several rows, the date from the last row read is kept.
        while (rs.next())
            timetable.expirationDate = rs.getDate(C_DATE);
        helper.close();
        System.out.println("ExpirationDate bylo uspesne ulozeno!");
    }

    private void loadIncidenceList() throws SQLException {
        // The query sorts by line and then Order, so each line's list fills in stop order, with
        // the same zero-based positions as loadTimeToStop.
        ResultSet rs = helper.select(SELECT_INCIDENCELIST);
        int lineID;
        ArrayList<Pair<Integer, Integer>> incidence;
        while (rs.next()) {
            lineID = rs.getInt(C_LINE_ID);
            incidence = timetable.incidenceList.get(lineID);
            incidence.add(new Pair<>(rs.getInt(C_STATION_ID), rs.getInt(C_ORDER) - 1));
        }
        helper.close();
        System.out.println("IncidenceList byl uspesne ulozen!");
    }

    private void findOptimalLines() throws Exception {
        // The computer receives the same helper and the timetable filled by the loaders above;
        // init must run before computePatterns.
        TransferPatternComputer transferPatternComputer = new TransferPatternComputer(helper, timetable);
        transferPatternComputer.init();
        transferPatternComputer.computePatterns();
    }
}
