/*
 * Holds a transit timetable as public maps of lines, stations and each line's weekly departure
 * minutes, plus, for each source and target station, the IDs of the lines worth taking. It saves
 * or loads the whole object as one serialized byte array through Utils. getOptimalDepartureTimes
 * uses getInitialIndex to find each optimal line's first departure at or after a start minute. It
 * then merges those sorted weekly lists into the next count departures, wrapping into the
 * following week. shrink makes equal line-ID lists share one instance.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class Timetable implements Serializable {

    /**
     * Fixed so that files written by serializeTimetable stay readable while the class keeps a
     * compatible shape.
     */
    private static final long serialVersionUID = 266514042002189723L;
    private static final Logger log = Logger.getLogger(Timetable.class.getName());
    /**
     * Minutes in a week (7 × 24 × 60); departures are minutes within a week, and this constant
     * wraps start times and orders departures that fall in the next week.
     */
    private static final int WEEK_MINUTES = 10080;

    public Map<Integer, Line> listOfLines;

    public Map<Integer, Station> listOfStations;

    /**
     * Keyed by line ID; each list must be sorted ascending, because getInitialIndex
     * binary-searches it and the merge walks it in order.
     */
    public Map<Integer, ArrayList<Integer>> startTimes;

    public Map<Triplet<Integer, Integer, Integer>, Integer> timeToStop;

    public Map<Integer, ArrayList<Pair<Integer, Integer>>> incidenceList;

    public Date expirationDate;

    /**
     * Maps source station ID to target station ID to the line IDs read by
     * getOptimalDepartureTimes; after shrink several entries may share one list.
     */
    public Map<Integer, Map<Integer, ArrayList<Integer>>> optimalLines;

    public Timetable() {
        this.listOfLines = new HashMap<>();
        this.listOfStations = new HashMap<>();
        this.startTimes = new HashMap<>();
        this.timeToStop = new HashMap<>();
        this.incidenceList = new HashMap<>();
        this.expirationDate = new Date();
        this.optimalLines = new HashMap<>();
    }

    /**
     * Writes the whole object graph as one byte array; the finally block closes the stream even
     * when serializing or writing throws.
     */
    public static void serializeTimetable(Timetable t, String fileName) throws FileNotFoundException, IOException {
        FileOutputStream outputStream = new FileOutputStream(fileName);
        try {
            outputStream.write(Utils.serialize(t));
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    public static Timetable deserializeTimetable(String fileName) throws FileNotFoundException, IOException,
            ClassNotFoundException {
        FileInputStream inputStream = new FileInputStream(fileName);
        try {
            // Reads the entire file into memory before deserializing; the cast throws
            // ClassCastException if the file holds another type.
            return (Timetable) Utils.deserialize(inputStream.readAllBytes());
        } finally {
            inputStream.close();
        }
    }

    /**
     * Reads only the passed timetable, not this one. Returns count departure minutes in time
     * order, or an empty array when the pair has no optimal lines.
     */
    public int[] getOptimalDepartureTimes(
            Timetable timetable,
            Integer startTime,
            Integer startStationID,
            Integer targetStationID,
            Integer count) {
        // Allocated before the lookups, so a negative count throws here even for an unknown
        // station pair.
        int[] departureTimes = new int[count];
        if (!timetable.optimalLines.containsKey(startStationID)) {
            return new int[0];
        }
        ArrayList<Integer> optimalLinesIDs = timetable.optimalLines.get(startStationID).get(targetStationID);
        if (optimalLinesIDs == null) {
            return new int[0];
        }
        int[] timeIndexes = new int[optimalLinesIDs.size()];
        int[] week = new int[timeIndexes.length];
        for (int i = 0; i < timeIndexes.length; i++) {
            // For a line with departures [600, 660, 700] and a start of 680 this yields index 2
            // (700); for a start after the last departure it yields 0.
            timeIndexes[i] = getInitialIndex(
                    startTime,
                    timetable.startTimes.get(optimalLinesIDs.get(i)));
            // This happens when the start is after the line's last departure, so the departure
            // belongs to the next week: a start of 10075 with a first departure of 651 gives week
            // 1 and an effective time of 10731.
            if (timetable.startTimes.get(optimalLinesIDs.get(i)).get(timeIndexes[i]) < startTime) {
                week[i]++;
            }
        }

        // Each round picks the line whose current departure plus its week offset is smallest, then
        // advances that line.
        for (int i = 0; i < departureTimes.length; i++) {
            int bestTimeIndex = 0;
            for (int j = 0; j < optimalLinesIDs.size(); j++) {
                // A line whose effective time equals the current best is stepped past that
                // departure, so a minute served by two lines is returned once; of tied lines, the
                // earlier one in the list is kept.
                if (j != bestTimeIndex) {
                    if (timetable.startTimes.get(optimalLinesIDs.get(j)).get(timeIndexes[j])
                            + (WEEK_MINUTES * week[j]) == timetable.startTimes
                                    .get(optimalLinesIDs.get(bestTimeIndex)).get(timeIndexes[bestTimeIndex])
                                    + (WEEK_MINUTES * week[bestTimeIndex])) {
                        // Stepping past the last departure wraps to index 0 and adds a week, so
                        // effective times keep increasing.
                        if (timeIndexes[j] == timetable.startTimes.get(optimalLinesIDs.get(j)).size() - 1) {
                            timeIndexes[j] = 0;
                            week[j]++;
                        } else {
                            timeIndexes[j]++;
                        }
                    } else if (timetable.startTimes.get(optimalLinesIDs.get(j)).get(timeIndexes[j])
                            + (WEEK_MINUTES * week[j]) < timetable.startTimes
                                    .get(optimalLinesIDs.get(bestTimeIndex)).get(timeIndexes[bestTimeIndex])
                                    + (WEEK_MINUTES * week[bestTimeIndex])) {
                        bestTimeIndex = j;
                    }
                }
            }
            // Stored without the week offset, so a next-week departure reads as its minute within
            // the week, for example 651 after 10075.
            departureTimes[i] = timetable.startTimes.get(optimalLinesIDs.get(bestTimeIndex)).get(timeIndexes[bestTimeIndex]);
            if (timeIndexes[bestTimeIndex] == timetable.startTimes.get(optimalLinesIDs.get(bestTimeIndex)).size() - 1) {
                timeIndexes[bestTimeIndex] = 0;
                week[bestTimeIndex]++;
            } else {
                timeIndexes[bestTimeIndex]++;
            }
        }
        return departureTimes;
    }

    /**
     * Returns the index of the first departure at or after the start's minute within the week, 0
     * when that minute is before the first or after the last departure, and -1 for an empty list
     * or a negative start. The caller uses the result directly as a list index, so it relies on
     * non-empty lists and non-negative starts.
     */
    private int getInitialIndex(int startTime, ArrayList<Integer> departureTimes) {
        int time = startTime % WEEK_MINUTES;

        // No departures or invalid start time
        if (departureTimes.size() == 0 || startTime < 0)
            return -1;

        if (time < departureTimes.get(0))
            return 0; // cas je pred prvnim odjezdem
        else if (time > departureTimes.get(departureTimes.size() - 1)) // cas je po poslednim odjezdem
            return 0;

        // Binary search for the first departure not earlier than the given time
        int leftIndex = 0;
        int rightIndex = departureTimes.size() - 1;
        int median = 0;
        boolean found = false;
        while (leftIndex <= rightIndex) {
            median = leftIndex + ( rightIndex - leftIndex) / 2;
            if (time == departureTimes.get(median)) {
                found = true;
                break;
            } else if (time < departureTimes.get(median)) {
                rightIndex = median - 1;
            } else if (time > departureTimes.get(median)) {
                leftIndex = median + 1;
            }
        }
        if (found) {
            return median;
        }
        // With no exact match, leftIndex ends at the first element greater than time; the range
        // checks above keep it inside the list.
        return leftIndex;
    }

    /**
     * Makes every optimalLines entry whose list equals one seen earlier point to that first list,
     * so map contents stay equal while equal lists share one instance.
     */
    public void shrink() {
        // Projdi optimalni linky, ty ktere maji stejny seznam IDcek, zahazej
        Map<ArrayList<Integer>, ArrayList<Integer>> instancesMap = new HashMap<>();
        for (Map.Entry<Integer, Map<Integer, ArrayList<Integer>>> sourceEntry : optimalLines.entrySet()) {
            for (Map.Entry<Integer, ArrayList<Integer>> targetEntry : sourceEntry.getValue().entrySet()) {
                ArrayList<Integer> lineIDs = targetEntry.getValue();
                // ArrayList equals and hashCode compare contents, so lists with the same IDs in
                // the same order match; the lists must not change while used as keys.
                if (instancesMap.containsKey(lineIDs)) {
                    // Replacing the value of an existing key is not a structural change to a
                    // HashMap, so iteration over that inner map continues normally.
                    optimalLines.get(sourceEntry.getKey()).put(targetEntry.getKey(), instancesMap.get(lineIDs));
                } else {
                    instancesMap.put(lineIDs, lineIDs);
                }
            }
        }        
    }

}
