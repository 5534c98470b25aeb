/*
 * Builds small in-memory Timetable fixtures for tests, each method filling a new instance by hand.
 * Most fixtures set stations, lines, departure times per line, and stop offsets keyed by
 * Triplet(line, station, order). They also set each line's stop sequence as Pair(station, order),
 * where the order repeats the third Triplet value for that stop. Two fixtures prefill optimalLines
 * in the shape TransferPatternComputer stores: source station to target station to an ascending
 * list of line IDs. generateTestTimetable5 sets nothing but that map.
 */
package com.github.norvovik.dbbuilderapp;

import java.util.ArrayList;
import java.util.HashMap;

public class TimetableTestData {

    /**
     * Vraci testovaci datovy model
     * @return Timetable
     */
    public static Timetable generateTestTimetable() {
        Timetable timetable = new Timetable();

        // přidej stopy
        timetable.listOfStations.put(1, new Station(1, "A"));
        timetable.listOfStations.put(2, new Station(2, "B"));
        timetable.listOfStations.put(3, new Station(3, "C"));
        timetable.listOfStations.put(4, new Station(4, "D"));
        timetable.listOfStations.put(5, new Station(5, "E"));
        timetable.listOfStations.put(6, new Station(6, "F"));

        // přidej linky
        timetable.listOfLines.put(1, new Line(1, "linka A"));
        timetable.listOfLines.put(2, new Line(2, "linka B"));
        timetable.listOfLines.put(3, new Line(3, "linka C"));

        // přidej startovní časy
        ArrayList<Integer> startTimesA = new ArrayList<>();
        startTimesA.add(1*3600 + 46*60);
        startTimesA.add(1*3600 + 46*60 + 30);
        startTimesA.add(1*3600 + 47*60);
        timetable.startTimes.put(1, startTimesA);
        ArrayList<Integer> startTimesB = new ArrayList<>();
        startTimesB.add(1*3600 + 46*60);
        startTimesB.add(1*3600 + 46*60 + 15);
        startTimesB.add(1*3600 + 46*60 + 30);
        startTimesB.add(1*3600 + 46*60 + 45);
        startTimesB.add(1*3600 + 47*60);
        timetable.startTimes.put(2, startTimesB);
        ArrayList<Integer> startTimesC = new ArrayList<>();
        startTimesC.add(1*3600 + 46*60 + 5);
        startTimesC.add(1*3600 + 47*60 + 5);
        timetable.startTimes.put(3, startTimesC);

        // přidej časy průjezdů stanicemi
        timetable.timeToStop.put(new Triplet<>(1,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(1,2,1), 3);
        timetable.timeToStop.put(new Triplet<>(1,4,2), 7);
        timetable.timeToStop.put(new Triplet<>(1,5,3), 17);

        timetable.timeToStop.put(new Triplet<>(2,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(2,3,1), 5);
        timetable.timeToStop.put(new Triplet<>(2,4,2), 7);
        timetable.timeToStop.put(new Triplet<>(2,6,3), 14);

        timetable.timeToStop.put(new Triplet<>(3,3,0), 0);
        timetable.timeToStop.put(new Triplet<>(3,4,1), 3);
        timetable.timeToStop.put(new Triplet<>(3,5,2), 13);
        timetable.timeToStop.put(new Triplet<>(3,6,3), 17);

        // sestav incidenceListy
        ArrayList<Pair<Integer, Integer>> orderA = new ArrayList<>();
        orderA.add(new Pair<>(1,0));
        orderA.add(new Pair<>(2,1));
        orderA.add(new Pair<>(4,2));
        orderA.add(new Pair<>(5,3));
        timetable.incidenceList.put(1, orderA);

        ArrayList<Pair<Integer, Integer>> orderB = new ArrayList<>();
        orderB.add(new Pair<>(1,0));
        orderB.add(new Pair<>(3,1));
        orderB.add(new Pair<>(4,2));
        orderB.add(new Pair<>(6,3));
        timetable.incidenceList.put(2, orderB);

        ArrayList<Pair<Integer, Integer>> orderC = new ArrayList<>();
        orderC.add(new Pair<>(3,0));
        orderC.add(new Pair<>(4,1));
        orderC.add(new Pair<>(5,2));
        orderC.add(new Pair<>(6,3));
        timetable.incidenceList.put(3, orderC);

        return timetable;
    }

    /**
     * Vraci testovani datovy model
     * Extremni pripady
     * @return Timetable
     */
    public static Timetable generateTestTimetable2() {
        Timetable timetable = new Timetable();

        // přidej stopy
        timetable.listOfStations.put(1, new Station(1, "A"));
        timetable.listOfStations.put(2, new Station(2, "B"));
        timetable.listOfStations.put(3, new Station(3, "C"));
        timetable.listOfStations.put(4, new Station(4, "D"));

        // přidej linky
        timetable.listOfLines.put(1, new Line(1, "linka A"));
        timetable.listOfLines.put(2, new Line(2, "linka B"));
        timetable.listOfLines.put(3, new Line(3, "linka C"));

        // přidej startovní časy
        ArrayList<Integer> startTimesA = new ArrayList<>();
        startTimesA.add(1*3600 + 59*60 + 55);
        startTimesA.add(2*3600 + 47*60 + 55);
        timetable.startTimes.put(1, startTimesA);
        ArrayList<Integer> startTimesB = new ArrayList<>();
        startTimesB.add(1*3600 + 59*60 + 55);
        startTimesB.add(2*3600 + 47*60 + 55);
        timetable.startTimes.put(2, startTimesB);
        ArrayList<Integer> startTimesC = new ArrayList<>();
        timetable.startTimes.put(3, startTimesC);

        // přidej časy průjezdů stanicemi
        timetable.timeToStop.put(new Triplet<>(1,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(1,3,1), 15);
        timetable.timeToStop.put(new Triplet<>(1,4,2), 17);

        timetable.timeToStop.put(new Triplet<>(2,2,0), 0);
        timetable.timeToStop.put(new Triplet<>(2,3,1), 6);

        timetable.timeToStop.put(new Triplet<>(3,3,0), 0);
        timetable.timeToStop.put(new Triplet<>(3,4,1), 3);

        // sestav incidenceListy
        ArrayList<Pair<Integer, Integer>> orderA = new ArrayList<>();
        orderA.add(new Pair<>(1,0));
        orderA.add(new Pair<>(3,1));
        orderA.add(new Pair<>(4,2));
        timetable.incidenceList.put(1, orderA);

        ArrayList<Pair<Integer, Integer>> orderB = new ArrayList<>();
        orderB.add(new Pair<>(2,0));
        orderB.add(new Pair<>(3,1));
        timetable.incidenceList.put(2, orderB);

        ArrayList<Pair<Integer, Integer>> orderC = new ArrayList<>();
        orderC.add(new Pair<>(3,0));
        orderC.add(new Pair<>(4,1));
        timetable.incidenceList.put(3, orderC);


        return timetable;
    }

    /**
     * Vraci testovaci datovy model, v nem jsou optimalni spoje
     * @return Timetable
     */
    public static Timetable generateTestTimetable3() {
        Timetable timetable = new Timetable();

        // přidej stopy
        timetable.listOfStations.put(1, new Station(1, "A"));
        timetable.listOfStations.put(2, new Station(2, "B"));
        timetable.listOfStations.put(3, new Station(3, "C"));
        timetable.listOfStations.put(4, new Station(4, "D"));
        timetable.listOfStations.put(5, new Station(5, "E"));
        timetable.listOfStations.put(6, new Station(6, "F"));

        // přidej linky
        timetable.listOfLines.put(1, new Line(1, "linka A"));
        timetable.listOfLines.put(2, new Line(2, "linka B"));
        timetable.listOfLines.put(3, new Line(3, "linka C"));

        // přidej startovní časy
        ArrayList<Integer> startTimesA = new ArrayList<>();
        startTimesA.add(          660);
        startTimesA.add(          665);
        startTimesA.add(          670);
        startTimesA.add(          675);
        startTimesA.add(          680);
        startTimesA.add(          685);
        startTimesA.add(          690);
        startTimesA.add(          695);
        startTimesA.add(  2*3600 + 47*60 + 55);
        timetable.startTimes.put(1, startTimesA);
        ArrayList<Integer> startTimesB = new ArrayList<>();
        startTimesB.add(          662);
        timetable.startTimes.put(2, startTimesB);
        ArrayList<Integer> startTimesC = new ArrayList<>();
        startTimesC.add(          651);
        startTimesC.add(            660);
        startTimesC.add(            671);
        startTimesC.add(            691);
        startTimesC.add(            711);
        startTimesC.add(  2*3600 + 47*60 + 50);
        timetable.startTimes.put(3, startTimesC);

        // přidej časy průjezdů stanicemi
        timetable.timeToStop.put(new Triplet<>(1,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(1,2,1), 5);
        timetable.timeToStop.put(new Triplet<>(1,3,2), 8);
        timetable.timeToStop.put(new Triplet<>(1,4,3), 10);

        timetable.timeToStop.put(new Triplet<>(2,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(2,5,1), 5);

        timetable.timeToStop.put(new Triplet<>(3,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(3,6,1), 30);
        timetable.timeToStop.put(new Triplet<>(3,4,2), 35);

        // sestav incidenceListy
        ArrayList<Pair<Integer, Integer>> orderA = new ArrayList<>();
        orderA.add(new Pair<>(1,0));
        orderA.add(new Pair<>(2,1));
        orderA.add(new Pair<>(3,2));
        orderA.add(new Pair<>(4,3));
        timetable.incidenceList.put(1, orderA);

        ArrayList<Pair<Integer, Integer>> orderB = new ArrayList<>();
        orderB.add(new Pair<>(1,0));
        orderB.add(new Pair<>(5,1));
        timetable.incidenceList.put(2, orderB);

        ArrayList<Pair<Integer, Integer>> orderC = new ArrayList<>();
        orderC.add(new Pair<>(1,0));
        orderC.add(new Pair<>(6,1));
        orderC.add(new Pair<>(4,2));
        timetable.incidenceList.put(3, orderC);

        // Prefilled optimalLines: source 1 maps target 4 to [1, 3] and target 5 to [2], ascending
        // like the lists getOptimalLines returns. Targets 2, 3 and 6 of source 1 have no entry.
        ArrayList<Integer> linka1And3 = new ArrayList<>();
        linka1And3.add(1);
        linka1And3.add(3);
        HashMap<Integer, ArrayList<Integer>> targetStationOptimalLines1 = new HashMap<>();
        targetStationOptimalLines1.put(4, linka1And3);
        ArrayList<Integer> linka2 = new ArrayList<>();
        linka2.add(2);
        targetStationOptimalLines1.put(5, linka2);
        timetable.optimalLines.put(1, targetStationOptimalLines1);

        return timetable;
    }

    /**
     * Vraci testovaci datovy model, v nem jsou optimalni spoje
     * @return Timetable
     */
    public static Timetable generateTestTimetable5() {
        Timetable timetable = new Timetable();

        // Only optimalLines is set; stations, lines, start times and stops stay as new Timetable
        // leaves them. Source 1 maps targets 3 and 4 to [1, 2, 3] each and target 5 to [2, 3].
        HashMap<Integer, ArrayList<Integer>> sourceStationNodeID1 = new HashMap<>();
        ArrayList<Integer> linka123 = new ArrayList<>();
        linka123.add(1); linka123.add(2); linka123.add(3);
        sourceStationNodeID1.put(3, linka123);
        ArrayList<Integer> linka1234 = new ArrayList<>();
        linka1234.add(1); linka1234.add(2); linka1234.add(3);
        sourceStationNodeID1.put(4, linka1234);
        ArrayList<Integer> linka23 = new ArrayList<>();
        linka23.add(2); linka23.add(3);
        sourceStationNodeID1.put(5, linka23);
        timetable.optimalLines.put(1, sourceStationNodeID1);

        // Source 3 maps target 5 to [2, 3] and target 6 to [1, 2, 3]. Source 4 maps only target 2,
        // to [2, 3].
        HashMap<Integer, ArrayList<Integer>> sourceStationNodeID3 = new HashMap<>();
        ArrayList<Integer> linka33 = new ArrayList<>();
        linka33.add(2); linka33.add(3);
        sourceStationNodeID3.put(5, linka33);
        ArrayList<Integer> linka32 = new ArrayList<>();
        linka32.add(1); linka32.add(2); linka32.add(3);
        sourceStationNodeID3.put(6, linka32);
        timetable.optimalLines.put(3, sourceStationNodeID3);

        HashMap<Integer, ArrayList<Integer>> sourceStationNodeID4 = new HashMap<>();
        ArrayList<Integer> linka44 = new ArrayList<>();
        linka44.add(2); linka44.add(3);
        sourceStationNodeID4.put(2, linka44);
        timetable.optimalLines.put(4, sourceStationNodeID4);

        return timetable;
    }

    public static Timetable generateTestTimetable6() {
        Timetable timetable = new Timetable();

        // přidej stopy
        timetable.listOfStations.put(1, new Station(1, "A"));
        timetable.listOfStations.put(2, new Station(2, "B"));
        timetable.listOfStations.put(3, new Station(3, "C"));
        timetable.listOfStations.put(4, new Station(4, "D"));

        // přidej linky
        timetable.listOfLines.put(1, new Line(1, "linka A"));
        timetable.listOfLines.put(2, new Line(2, "linka B"));
        timetable.listOfLines.put(3, new Line(3, "linka C"));

        // přidej startovní časy
        ArrayList<Integer> startTimesA = new ArrayList<>();
        startTimesA.add(          600);
        startTimesA.add(          615);
        timetable.startTimes.put(1, startTimesA);
        ArrayList<Integer> startTimesB = new ArrayList<>();
        startTimesB.add(          600);
        startTimesB.add(6300);
        timetable.startTimes.put(2, startTimesB);
        ArrayList<Integer> startTimesC = new ArrayList<>();
        startTimesC.add(            6360);
        timetable.startTimes.put(3, startTimesC);

        // přidej časy průjezdů stanicemi
        timetable.timeToStop.put(new Triplet<>(1,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(1,2,1), 5);
        timetable.timeToStop.put(new Triplet<>(1,3,2), 10);

        timetable.timeToStop.put(new Triplet<>(2,2,0), 0);
        timetable.timeToStop.put(new Triplet<>(2,4,1), 15);

        timetable.timeToStop.put(new Triplet<>(3,4,0), 0);
        timetable.timeToStop.put(new Triplet<>(3,2,1), 15);

        // sestav incidenceListy
        ArrayList<Pair<Integer, Integer>> orderA = new ArrayList<>();
        orderA.add(new Pair<>(1,0));
        orderA.add(new Pair<>(2,1));
        orderA.add(new Pair<>(3,2));
        timetable.incidenceList.put(1, orderA);

        ArrayList<Pair<Integer, Integer>> orderB = new ArrayList<>();
        orderB.add(new Pair<>(2,0));
        orderB.add(new Pair<>(4,1));
        timetable.incidenceList.put(2, orderB);

        ArrayList<Pair<Integer, Integer>> orderC = new ArrayList<>();
        orderC.add(new Pair<>(4,0));
        orderC.add(new Pair<>(2,1));
        timetable.incidenceList.put(3, orderC);

        return timetable;
    }

    /**
     * Vraci testovaci datovy model
     * Obsahuje castecne stejne castecne ruzne linky
     * @return Timetable
     */
    public static Timetable generateTestTimetable7() {
        Timetable timetable = new Timetable();

        // přidej stopy
        timetable.listOfStations.put(1, new Station(1, "A"));
        timetable.listOfStations.put(2, new Station(2, "B"));
        timetable.listOfStations.put(3, new Station(3, "C"));
        timetable.listOfStations.put(4, new Station(4, "D"));

        // přidej linky
        timetable.listOfLines.put(1, new Line(1, "linka A"));
        timetable.listOfLines.put(2, new Line(2, "linka B"));
        timetable.listOfLines.put(3, new Line(3, "linka C"));

        // přidej startovní časy
        ArrayList<Integer> startTimesA = new ArrayList<>();
        startTimesA.add(          600);
        timetable.startTimes.put(1, startTimesA);
        ArrayList<Integer> startTimesB = new ArrayList<>();
        startTimesB.add(          601);
        timetable.startTimes.put(2, startTimesB);
        ArrayList<Integer> startTimesC = new ArrayList<>();
        startTimesC.add(            610);
        timetable.startTimes.put(3, startTimesC);

        // přidej časy průjezdů stanicemi
        timetable.timeToStop.put(new Triplet<>(1,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(1,2,1), 3);
        timetable.timeToStop.put(new Triplet<>(1,3,2), 5);
        timetable.timeToStop.put(new Triplet<>(1,4,3), 8);

        timetable.timeToStop.put(new Triplet<>(2,1,0), 0);
        timetable.timeToStop.put(new Triplet<>(2,3,1), 4);

        timetable.timeToStop.put(new Triplet<>(3,3,0), 0);
        timetable.timeToStop.put(new Triplet<>(3,4,1), 5);

        // sestav incidenceListy
        ArrayList<Pair<Integer, Integer>> orderA = new ArrayList<>();
        orderA.add(new Pair<>(1,0));
        orderA.add(new Pair<>(2,1));
        orderA.add(new Pair<>(3,2));
        orderA.add(new Pair<>(4,3));
        timetable.incidenceList.put(1, orderA);

        ArrayList<Pair<Integer, Integer>> orderB = new ArrayList<>();
        orderB.add(new Pair<>(1,0));
        orderB.add(new Pair<>(3,1));
        timetable.incidenceList.put(2, orderB);

        ArrayList<Pair<Integer, Integer>> orderC = new ArrayList<>();
        orderC.add(new Pair<>(3,0));
        orderC.add(new Pair<>(4,1));
        timetable.incidenceList.put(3, orderC);

        return timetable;
    }

}
