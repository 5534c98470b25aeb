/*
 * Holds a directed, weighted graph whose nodes are arrival, departure or transfer points of a line
 * at a station and minute. Edge weights are the minutes from one node's time to the next. Nodes
 * get consecutive IDs that double as indexes into both the node list and the adjacency list, whose
 * entry i lists the edges leaving node i. Dijkstra reads both lists directly and keeps its
 * distance, predecessor and heap-node state in the Node fields.
 */
package com.github.norvovik.dbbuilderapp;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class Graph {

    private ArrayList<Node> nodeList;
    private ArrayList<ArrayList<Edge>> adjacencyList;

    /**
     * Next ID to hand out; it always equals the node count, so each ID matches the node's list
     * position.
     */
    private int idCounter = 0;

    public int GetEdgeCount() {
        int counter = 0;
        for (ArrayList<Edge> aList : adjacencyList) {
            for (Edge edge : aList) {
                counter++;
            }
        }

        return counter;
    }

    public int GetNodeCount() {
        return nodeList.size();
    }

    public Graph() {
        nodeList = new ArrayList<>();
        adjacencyList = new ArrayList<ArrayList<Edge>>();
    }

    /**
     * Adds the node and its empty edge list together, so both lists keep the same length and stay
     * aligned by ID.
     */
    private int InsertNode(int value) {
        Node node = new Node(value, idCounter);
        idCounter++;

        nodeList.add(node);
        adjacencyList.add(new ArrayList<Edge>());

        return node.id;
    }

    public int InsertNode(int lineID, int stopID, int time, boolean isArrival, boolean isDeparture, boolean isTransfer) throws Exception {
        // Exactly one of the three flags must be set; setting two, three or none is rejected.
        if ((isArrival && isDeparture) || (isArrival && isTransfer) || (isDeparture && isTransfer) || (!isArrival && !isDeparture && !isTransfer))
            throw new Exception("Uzel muze byt pouze jednoho typu!");

        // The node starts at Integer.MAX_VALUE, the value Dijkstra treats as unreached.
        int nodeID = InsertNode(Integer.MAX_VALUE);
        Node node = nodeList.get(nodeID);
        node.lineID = lineID;
        node.stationID = stopID;
        node.time = time;
        if (isArrival)
            node.setArrivalNode();
        if (isDeparture)
            node.setDepartureNode();
        if (isTransfer)
            node.setTransferNode();

        return nodeID;
    }

    private void InsertEdge(int fromNodeID, int toNodeID, int weight) {
        if (fromNodeID >= adjacencyList.size() && toNodeID >= nodeList.size())
            throw new NoSuchElementException("Hrana muze spojovat pouze uzly, ktere se nachazi v grafu!");

        Edge edge = new Edge(nodeList.get(toNodeID), weight);
        adjacencyList.get(fromNodeID).add(edge);
    }

    public void InsertEdge(int fromNodeID, int toNodeID) throws Exception {
        if (fromNodeID >= adjacencyList.size() && toNodeID >= nodeList.size())
            throw new NoSuchElementException("Hrana muze spojovat pouze uzly, ktere se nachazi v grafu!");

        Node from = nodeList.get(fromNodeID);
        Node to = nodeList.get(toNodeID);

        // The weight is the forward gap from the tail's time to the head's, wrapping past
        // midnight.
        int weight = cycleDifference(from.time, to.time);

        if (weight < 0)
            throw new Exception("Hrana nemuze mit zaporne ohodnoceni!");

        InsertEdge(fromNodeID, toNodeID, weight);
    }

    public int cycleDifference(int fromTime, int toTime) {

        // Adds whole days until the target is no earlier: from 1430 to 10 gives 10 + 1440 = 1450,
        // so the gap is 20. Equal times give 0.
        while (toTime < fromTime)
            toTime += 1440;

        return toTime - fromTime;

    }

    public ArrayList<Node> GetNodeList() {
        return nodeList;
    }

    public ArrayList<ArrayList<Edge>> GetAdjacencyList() {
        return adjacencyList;
    }

    public String NodesToString() {
        StringBuilder sb = new StringBuilder();
        for (Node node : nodeList) {
            if (sb.toString().equals(""))
                sb.append(node.id);
            else
                sb.append(",").append(node.id);
        }

        return sb.toString();
    }

    public String EdgesToString() {
        StringBuilder sb = new StringBuilder();

        // An edge's tail is the index of the list holding it, so this counter advances once per
        // list, giving output such as 0->1,0->2,1->2.
        int tailNode = 0;
        for (ArrayList<Edge> aList : adjacencyList) {
            for (Edge edge : aList) {
                if (sb.toString().equals(""))
                    sb.append(tailNode).append("->").append(edge.headNode.id);
                else
                    sb.append(",").append(tailNode).append("->").append(edge.headNode.id);
            }
            tailNode++;
        }

        return sb.toString();
    }

    /**
     * Only the head node is stored; the tail is implied by which adjacency list holds the edge.
     */
    public class Edge {
        Node headNode;
        int weight;

        public Edge(Node headNode, int weight) {
            this.headNode = headNode;
            this.weight = weight;
        }
    }

    public class Node implements Comparable<Node> {
        int id;

        int time;
        int stationID;
        int lineID;

        /**
         * Distance from the search source. Dijkstra resets it to Integer.MAX_VALUE, which it reads
         * as unreachable, and sets predecessor along the shortest-path tree.
         */
        int value;
        Node predecessor;
        /**
         * Link to this node's entry in the Fibonacci heap, so Dijkstra can decrease its key
         * without searching the heap.
         */
        FibonacciHeapNode<Node> fibonacciNodeReference;
        int numberOfTransfers;
        private boolean isTransferNode;
        private boolean isArrivalNode;
        private boolean isDepartureNode;

        public Node(int value, int id) {
            this.id = id;
            predecessor = null;
            numberOfTransfers = 0;
            fibonacciNodeReference = null;
            this.value = value;
        }

        /**
         * Orders nodes by their current distance value alone; distinct nodes with equal values
         * compare as equal.
         */
        @Override
        public int compareTo(Node node) {

            final int BEFORE = -1;
            final int EQUAL = 0;
            final int AFTER = 1;

            if (this == node) return EQUAL;

            if (this.value < node.value) return BEFORE;
            if (this.value > node.value) return AFTER;

            return EQUAL;
        }

        public boolean isTransferNode() {
            return isTransferNode;
        }

        public boolean isArrivalNode() {
            return isArrivalNode;
        }

        public boolean isDepartureNode() {
            return isDepartureNode;
        }

        /**
         * Each setter clears the other two flags, so a node has at most one type.
         */
        public void setArrivalNode() {
            isArrivalNode = true;
            isDepartureNode = false;
            isTransferNode = false;
        }

        public void setDepartureNode() {
            isArrivalNode = false;
            isDepartureNode = true;
            isTransferNode = false;
        }

        public void setTransferNode() {
            isArrivalNode = false;
            isDepartureNode = false;
            isTransferNode = true;
        }

    }
}
