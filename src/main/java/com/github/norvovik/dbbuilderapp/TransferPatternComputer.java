/*
 * Builds a graph from the database through GraphBuilder, then computes, for each source station,
 * the lines that begin optimal connections to each other station. Each source gets one Dijkstra
 * search seeded with its transfer nodes. For each target, arrival nodes first take cheaper values
 * by waiting from earlier arrivals, and then each reached arrival node's predecessor chain is
 * followed back to a node with value 0 for its line ID. The sorted, de-duplicated line IDs go into
 * timetable.optimalLines, keyed by source and then target. init must run before computePatterns,
 * because it fills the graph, the search and the node maps.
 */
package com.github.norvovik.dbbuilderapp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class TransferPatternComputer {

    private GraphBuilder graphBuilder;
    /**
     * Receives the results in its optimalLines map.
     */
    Timetable timetable;
    private DBHelper helper;
    private Graph graph;
    private Dijkstra dijkstra;
    /**
     * Station ID to node IDs, filled in init; a station missing from either map yields null here.
     */
    private Map<Integer, ArrayList<Integer>> mapOfStationTransferNodesIDs;
    private Map<Integer, ArrayList<Integer>> mapOfStationArrivalNodesIDs;
    ArrayList<Graph.Node> nodeList;

    public TransferPatternComputer(DBHelper helper, Timetable timetable) {
        this.helper = helper;
        this.timetable = timetable;
    }

    /**
     * Musi byt na zacatku zavolana...
     */
    public void init() throws Exception {
        graphBuilder = new GraphBuilder(helper);
        graphBuilder.build();

        graph = graphBuilder.getGraph();
        dijkstra = new Dijkstra(graph);
        mapOfStationTransferNodesIDs = graphBuilder.getMapOfStationTransferNodesIDs();
        mapOfStationArrivalNodesIDs = graphBuilder.getMapOfStationArrivalNodesIDs();
        nodeList = graph.GetNodeList();
    }

    public void computePatterns() throws Exception {

        /* Spocitej transfer patterny z kazde stanice do kazde stanice */
        ArrayList<Integer> listOfStationIDs = graphBuilder.getListOfStationIDs();
        // Counts sources whose processing threw. A failure drops only the remaining targets of
        // that source.
        int errors = 0;
        for (Integer sourceStationID : listOfStationIDs) {
            try {
                System.out.print("\rPocitam patterns ze stanice se stationID " + sourceStationID);
                // One search per source. The relaxation below changes its node values and
                // predecessors in place, so search, then relax, then read must stay in that order.
                dijkstra.DijkstraSetSearch(mapOfStationTransferNodesIDs.get(sourceStationID));
                for (Integer targetStationID : listOfStationIDs) {
                    if (targetStationID == sourceStationID) continue;

                    /* Odstran noptimalni patterny do cilove stanice */
                    removeNonOptimalPatternsForStation(targetStationID);

                    /* Ziskej linky u optimalnich spoju */
                    ArrayList<Integer> optimalLines = getOptimalLines(sourceStationID, targetStationID);

                    // An empty list means no arrival node of the target produced a line, so
                    // nothing is stored.
                    if (optimalLines.size() > 0) {
                        /* Spoj je dostupny, uloz nalezene linky */
                        if (timetable.optimalLines.containsKey(sourceStationID)) {
                            // A pair already present throws. The catch below ends the whole source
                            // and counts one error.
                            if (timetable.optimalLines.get(sourceStationID).containsKey(targetStationID))
                                throw new Exception("Pro stanci" + sourceStationID + "jeste nebyly optimalni spoje zpracovany");

                            timetable.optimalLines.get(sourceStationID).put(targetStationID, optimalLines);
                        }
                        else {
                            HashMap<Integer, ArrayList<Integer>> targetOptimal = new HashMap<>();
                            targetOptimal.put(targetStationID, optimalLines);
                            timetable.optimalLines.put(sourceStationID, targetOptimal);
                        }
                    }
                }
                System.out.println();
            } catch (Exception e) {
                e.printStackTrace();
                System.err.print(" - error");
                errors++;
            }
        }

        System.out.println("\rVsechny patterns byly uspesne vypocteny...");
        System.out.println(String.format("Nalezeno %d chyb", errors));
    }

    /**
     * Vraci vsechny linky u optimalnich spoju pro zadane stanice
     */
    private ArrayList<Integer> getOptimalLines(int sourceStationID, int targetStationID) throws Exception {
        SortedSet<Integer> optimalLinesIDs = new TreeSet<>();

        for(Integer arrivalNodeID : mapOfStationArrivalNodesIDs.get(targetStationID)) {
            ArrayList<Integer> pathToSource = dijkstra.GetShortestPathToSource(arrivalNodeID);
            if (pathToSource.size() == 0)
                throw new Exception("Cesta do source nikdy nemuze mit delku nula! Problem nalezen na ceste do stanice " + targetStationID);

            // An arrival node whose path begins with -1 adds no line.
            if (pathToSource.get(0).equals(-1))
                continue;

            int firstLineID = getFirstLineID(arrivalNodeID);
            optimalLinesIDs.add(firstLineID);
        }

        return new ArrayList<>(optimalLinesIDs);
    }

    /**
     * Follows predecessors from the arrival node to the first node whose value is 0 and returns
     * its lineID, or -1 if the chain reaches null first.
     */
    private int getFirstLineID(int arrivalNodeID) {
        int firstLineID = -1;

        Graph.Node nodeIterator = graph.GetNodeList().get(arrivalNodeID);
        while (nodeIterator != null) {
            if (nodeIterator.value == 0) {
                firstLineID = nodeIterator.lineID;
                break;
            }
            nodeIterator = nodeIterator.predecessor;
        }

        return firstLineID;
    }

    /**
     * Snizi value arrival uzlu cilove stanice, pokud je levnejsi dorazit
     * predchozim arrival uzlem a v cilove stanici pockat
     */
    private void removeNonOptimalPatternsForStation(int targetStationID) {
        ArrayList<Integer> stationArrivalNodesIDs = mapOfStationArrivalNodesIDs.get(targetStationID);
        // Stops at size-1 because each step compares node i with node i+1; an empty list skips the
        // loop. Going forward lets a node lowered at step i serve as the base for step i+1.
        for (int i=0; i<(stationArrivalNodesIDs.size()-1); i++) {
            Graph.Node arrivalNode = nodeList.get(stationArrivalNodesIDs.get(i));
            Graph.Node nextArrivalNode = nodeList.get(stationArrivalNodesIDs.get(i+1));

            // Unreachable nodes keep Integer.MAX_VALUE, and skipping them also keeps the sum below
            // from overflowing.
            if (arrivalNode.value != Integer.MAX_VALUE){
                // tedy pokud je uzel dostupny
                // porovnej jeho value s vahou do dalsiho uzlu
                if (nextArrivalNode.value > arrivalNode.value + (nextArrivalNode.time - arrivalNode.time)) {
                    // dalsi uzel ma vetsi value, nez cesta skrz aktualni
                    nextArrivalNode.value = arrivalNode.value + (nextArrivalNode.time - arrivalNode.time);
                    nextArrivalNode.predecessor = arrivalNode;
                }
            }
        }
    }
}
