/*
 * Runs a time-dependent Dijkstra search on a shared Graph, where a node's value is its earliest
 * arrival time in minutes. Each instance reads and writes only slot threadIndex of the per-node
 * and per-edge arrays, so instances with different indices keep their search state apart on one
 * graph. search fills values, predecessors and the ride used to reach each node; getConnection and
 * shortestPathNodeIDs then walk the predecessor chain, so they report on the latest search only.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.PriorityQueue;

public class Dijkstra implements IConnectionSearch {
    private Graph graph;
    private int threadIndex;
    /**
     * Kept from the last search so getConnection knows which station to walk back from; before any
     * search it is 0.
     */
    private int toStationID;

    /**
     * Porovnava dvojice (hodnota, uzel) podle hodnoty.
     */
    public class ValueNodePairComparator implements Comparator<Pair<Integer, Graph.Node>> {
        @Override
        public int compare(Pair<Integer, Graph.Node> pair1, Pair<Integer, Graph.Node> pair2) {
            return Integer.compare(pair1.v1.intValue(), pair2.v1.intValue());
        }
    }

    public Dijkstra(Graph graph, int threadIndex) {
        this.graph = graph;
        this.threadIndex = threadIndex;
    }

    /**
     * Najde nejkratsi spojeni ze stanice fromStationID do stanice toStationID v
     * case startTime v timetable tak, aby se dojelo co nejrychleji
     * 
     * @param fromStationID ID vychozi stanice
     * @param toStationID cilova stanice
     * @param startTime cas odjezdu
     * @return hodnota ciloveho uzlu po vypoctu, tj. cas prijezdu, nebo
     *         {@link Graph#NODE_MAX_VAL}, pokud cil neni dosazitelny
     */
    public int search(int fromStationID, int toStationID, int startTime) {
        this.toStationID = toStationID;

        // Vytvoreni prioritni fronty
        PriorityQueue<Pair<Integer, Graph.Node>> queue = new PriorityQueue<Pair<Integer, Graph.Node>>(10,
                new ValueNodePairComparator());

        // Inicializace
        for (Graph.Node node : graph.nodeList) {
            // All per-thread state is reset, so an instance can be reused; previousConnection is
            // not reset but is overwritten whenever a predecessor is set.
            node.value[threadIndex] = Graph.NODE_MAX_VAL;
            node.predecessor[threadIndex] = null;
            node.isSettled[threadIndex] = false;
            // Entries are never removed when a value improves; a new entry is added and the old
            // one becomes stale, including this NODE_MAX_VAL entry of the start node.
            queue.add(new Pair<Integer, Graph.Node>(node.value[threadIndex], node));
        }

        Graph.Node startNode = graph.stationNodes.get(fromStationID);
        // Adding a week keeps the time minus a stop's offset positive, which searchNext's modulo
        // and week count rely on; node values therefore come out a week higher, e.g. a start of
        // 6360 becomes 16440.
        startNode.value[threadIndex] = startTime + Graph.WEEK_MINUTES;
        queue.add(new Pair<Integer, Graph.Node>(startNode.value[threadIndex], startNode));

        // Projdeme vrcholy az do vyprazdneni fronty
        while (!queue.isEmpty()) {

            Pair<Integer, Graph.Node> pair = queue.poll();
            // Zastaraly zaznam ve fronte se preskoci
            if (!pair.v1.equals(pair.v2.value[threadIndex])) {
                continue;
            }

            Graph.Node u = pair.v2;
            u.isSettled[threadIndex] = true;

            // Zpracovani vsech hran ze zpracovavaneho vrcholu
            for (Graph.Edge e : graph.adjacencyList.get(u.id)) {

                if (e.headNode.isSettled[threadIndex]) {
                    continue;
                }

                // getWeight stores the chosen ride in e.connection[threadIndex], which the
                // relaxation below copies, so the call must come first. For a train edge, u's
                // value plus the weight is the arrival time at the next stop.
                int weight = e.getWeight(u.value[threadIndex], threadIndex);
                if (weight == -1) {
                    continue;
                }
                if (u.value[threadIndex] + weight < e.headNode.value[threadIndex]) {
                    e.headNode.value[threadIndex] = u.value[threadIndex] + weight;
                    e.headNode.predecessor[threadIndex] = u;
                    // Transfer edges always carry null here, so only train hops leave a ride on
                    // the node.
                    e.headNode.previousConnection[threadIndex] = e.connection[threadIndex];
                    queue.add(new Pair<Integer, Graph.Node>(e.headNode.value[threadIndex], e.headNode));
                }
            }
        }
        // NODE_MAX_VAL means the target was never reached; otherwise this is the week-shifted
        // arrival including the final 2-minute transfer to the station node.
        return graph.stationNodes.get(toStationID).value[threadIndex];
    }

    /**
     * Metoda vraci spojeni nalezene poslednim volanim search.
     * 
     * @return Spojeni z elementarnich spojeni; prazdne, pokud do cilove
     *         stanice nevede cesta.
     */
    @Override
    public Connection getConnection() {
        //Vysledkem je prazdne pole
        ArrayList<ElementaryConnection> result = new ArrayList<ElementaryConnection>();

        Graph.Node node = graph.stationNodes.get(this.toStationID);
        //Do cilove stanice nevede cesta
        if (node == null || node.predecessor[threadIndex] == null) {
            return new Connection(result);
        }
        //Pokud do ciloveho uzlu vede cesta, projdeme predchudce
        while (null != node) {
            //Uzly bez elementarniho spojeni (napr. po prestupni hrane) se preskoci
            if (node.previousConnection[threadIndex] != null) {
                // Rides are collected from the target back to the start, so the list reaches
                // Utils.cleanConnections in reverse travel order.
                result.add(node.previousConnection[threadIndex]);
            }
            node = node.predecessor[threadIndex];
        }
        return new Connection(Utils.cleanConnections(result));
    }
    
    /**
     * Vraci ID uzlu na nejkratsi ceste do stanice toStationID oddelena mezerou.
     * 
     * @param toStationID cilova stanice
     * @return ID uzlu od startu do cile, nebo prazdny retezec
     */
    public String shortestPathNodeIDs(int toStationID) {
        // Uses the predecessors of the last search but walks back from the given station, not from
        // the stored target.
        StringBuilder result = new StringBuilder();
        ArrayList<Integer> nodeIDs = new ArrayList<Integer>();
        Graph.Node node = graph.stationNodes.get(toStationID);
        if (node == null || node.predecessor[threadIndex] == null) {
            return result.toString();
        }
        
        while (null != node) {
            nodeIDs.add(Integer.valueOf(node.id));
            node = node.predecessor[threadIndex];
        }
        // IDs were gathered target first, so they are appended backwards to read from start to
        // target, as in "0 6 7 8 3".
        for (int i = nodeIDs.size() - 1; i >= 0; i--) {
            if (result.length() == 0) {
                result.append(nodeIDs.get(i));
            } else {
                result.append(" " + nodeIDs.get(i));
            }
        }
        return result.toString();
    }
}
