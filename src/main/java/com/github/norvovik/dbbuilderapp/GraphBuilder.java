/*
 * Turns timetable rows from the database into a graph whose nodes each pair a station with a time
 * in minutes. build() must run before the getters or the string dumps return data. init loads the
 * line and station IDs and creates empty per-station lists. buildNodes queries each line for each
 * of four days and adds the transfer, departure and arrival nodes of each trip with the edges
 * between them. Two link passes then join nodes within each station, using the per-station ID
 * lists that are kept sorted by time as nodes are added.
 */
package com.github.norvovik.dbbuilderapp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GraphBuilder {

    /**
     * Days 0 to 3 are queried for each line, and any stop time beyond 4 * 1440 = 5760 minutes ends
     * a trip early.
     */
    static final int NUMBER_OF_DAYS = 4;
    /**
     * Minimum gap in minutes between an arrival node and the transfer node it is linked to at the
     * same station.
     */
    static final int LEG = 2;

    static final String LINE_ID = "LineID";
    static final String STATION_ID = "StationID";
    static final String ORDER = "Order";
    static final String TIME_TO_STOP = "TimeToStop";
    static final String START_TIME = "StartTime";
    static final String WAIT_TIME = "WaitTime";

    /**
     * Filled with a line ID and a day through String.format. Sorting by start time and then by
     * stop order puts each trip's stops in one contiguous run, which the stepping in buildLine
     * depends on.
     */
    static final String SELECT_TRANSFER_DATA = "select lines.LineID, linestations.StationID, linestations.Order, linestations.TimeToStop, linestarttimes.StartTime, linestarttimes.Day, linestations.WaitTime from `lines` join `linestations` on lines.LineID = linestations.LineID join `linestarttimes` on lines.LineID = LineStartTimes.LineID where lines.LineID = %d and Day = %d order by linestarttimes.StartTime asc, linestations.Order asc";

    static final String SELECT_LINES_ID = "select lines.LineID from `lines` order by lines.LineID asc";
    static final String SELECT_STATION_ID = "select stations.StationID from `stations` order by stations.StationID asc";
    static final String STATION_COUNT = "select count(*) as stations_count from `stations`";

    static final String SELECT_WALK = "SELECT A.StationID as fromStationID, B.StationID as toStationID, Walk.Duration FROM `Walk` JOIN `stations` as A ON a.StationName = walk.fromStationName JOIN `stations` as B ON b.StationName = walk.toStationName";

    private Graph graph;
    private DBHelper helper;
    /**
     * For each station ID, the transfer node IDs kept in ascending time order by
     * registerTransferNode; keys exist only for stations loaded in init.
     */
    private Map<Integer, ArrayList<Integer>> mapOfStationTransferNodesIDs;
    /**
     * For each station ID, the arrival node IDs kept in ascending time order by
     * registerArrivalNode; keys exist only for stations loaded in init.
     */
    private Map<Integer, ArrayList<Integer>> mapOfStationArrivalNodesIDs;
    /**
     * Node list of the current graph, looked up by the IDs that InsertNode returns.
     */
    ArrayList<Graph.Node> nodeList;
    private ArrayList<Integer> listOfLineIDs;
    private ArrayList<Integer> listOfStationIDs;

    public GraphBuilder(DBHelper helper) {
        this.helper = helper;
    }

    /**
     * Both link passes need every node registered and each station list complete and sorted, which
     * only holds once buildNodes has finished.
     */
    public void build() throws Exception {
        init();
        buildNodes();
        buildTransferToTransferLinks();
        buildArrivalToTransferLinks();
    }

    private void init() throws SQLException {
        graph = new Graph();
        nodeList = graph.GetNodeList();
        listOfLineIDs = loadLineIDs();
        listOfStationIDs = loadStationIDs();
        mapOfStationTransferNodesIDs = new HashMap<>();
        mapOfStationArrivalNodesIDs = new HashMap<>();
        // An empty list is created for every known station up front, so the register methods and
        // link passes find a list for any of those stations.
        for(int stationID : listOfStationIDs){
            mapOfStationArrivalNodesIDs.put(stationID, new ArrayList<>());
            mapOfStationTransferNodesIDs.put(stationID, new ArrayList<>());
        }
    }

    public Graph getGraph() {
        return graph;
    }

    public Map<Integer, ArrayList<Integer>> getMapOfStationTransferNodesIDs() {
        return mapOfStationTransferNodesIDs;
    }

    public Map<Integer, ArrayList<Integer>> getMapOfStationArrivalNodesIDs() {
        return mapOfStationArrivalNodesIDs;
    }

    public ArrayList<Integer> getListOfLineIDs() {
        return listOfLineIDs;
    }

    public ArrayList<Integer> getListOfStationIDs() {
        return listOfStationIDs;
    }

    private void buildNodes() throws Exception {
        for (int lineID : listOfLineIDs) {
            // The leading carriage return redraws the same console line as progress for each line
            // ID.
            System.out.print("\rPridavam do grafu linku s lineID " + lineID);
            for (int dayID = 0; dayID < NUMBER_OF_DAYS; dayID++) {
                ArrayList<Map<String, Integer>> lineData = loadLine(lineID, dayID);
                // A line with no start times on a given day yields no rows and is skipped for that
                // day.
                if (!lineData.isEmpty()) {
                    buildLine(lineData, lineID, dayID);
                }
            }
        }
        System.out.println("\rVsechny linky byly v poradku pridany do grafu...");
    }

    private void buildLine(ArrayList<Map<String, Integer>> lineData, int lineID, int day) throws Exception{
        // The largest Order value is taken as the number of stops per trip. For example, Orders 1
        // to 3 across 6 rows give two trips, starting at rows 0 and 3.
        int numberOfStations = getBiggestOrder(lineData);
        if (numberOfStations >= 2) { //kontrola zda-li linka existuje .. teoreticky by tento problem nikdy nemel nastat muze ale doslo k nejake chybe pri uprave timetabu/promenne
            // Stepping by numberOfStations expects every trip to list all of its stops, so that
            // each block of rows is exactly one trip.
            for (int i = 0; i < lineData.size(); i += numberOfStations) { //od poradi 0....
                //toto je priprava zahajovaci stanice na kterou ocekavam pridavat transfery - i=0 pouze pro zacatecni stanici
                int arrivalNodeID = -1;
                // Visits each consecutive pair of stops in one trip. For three stops, j takes the
                // values i and i + 1, giving two segments.
                for (int j = i; j < (i + numberOfStations - 1); j++) {
                    Map<String, Integer> map = lineData.get(j);
                    Map<String, Integer> nextMap = lineData.get(j + 1);
                    // Departure time in minutes from the start of day 0. For example, day 1, start
                    // 480, time to stop 10 and wait 1 give 480 + 10 + 1 + 1440 = 1931. The next
                    // stop's arrival time leaves out its wait.
                    int fromTime = map.get(START_TIME) + map.get(TIME_TO_STOP) + map.get(WAIT_TIME) + 24 * 60 * day;
                    int toTime = nextMap.get(START_TIME) + nextMap.get(TIME_TO_STOP) + 24 * 60 * day;
                    // Past the four-day horizon the rest of this trip is dropped. The break leaves
                    // only the inner loop, so later trips are still tried.
                    if(fromTime > 24*60*NUMBER_OF_DAYS || toTime > 24*60*NUMBER_OF_DAYS){
                        break;
                    }
                    // The transfer and departure nodes share station and time but differ in the
                    // three flags; the arrival node uses a third flag pattern.
                    int transferNodeID = graph.InsertNode(lineID, map.get(STATION_ID), fromTime, false, false, true);
                    registerTransferNode(transferNodeID);

                    int departureNodeID = graph.InsertNode(lineID, map.get(STATION_ID), fromTime, false, true, false);

                    if (arrivalNodeID != -1) { //kvuli zaporne indexaci pro prvni stanici v linearne, pro ostali stanici vzdy existuje prijezdovy uzel
                        graph.InsertEdge(arrivalNodeID, departureNodeID);
                    }

                    // Kept for the next iteration, where it links into that stop's departure node
                    // and so joins consecutive segments of the same trip.
                    arrivalNodeID = graph.InsertNode(lineID, nextMap.get(STATION_ID), toTime, true, false, false);
                    registerArrivalNode(arrivalNodeID);

                    // Each segment links transfer to departure, then departure to the next stop's
                    // arrival.
                    graph.InsertEdge(transferNodeID, departureNodeID);
                    graph.InsertEdge(departureNodeID, arrivalNodeID);
                }
            }
        } else {
            // Reached when the largest Order is below 2, since no segment can be formed.
            System.out.println("\rVarovani: Linka s lineID " + lineID + " nebyla pridana do grafu.");
        }
    }

    /**
     * Chains each station's time-sorted transfer nodes, so every transfer node has an edge to the
     * next later one at that station.
     */
    private void  buildTransferToTransferLinks() throws Exception{
        for(int stationID : listOfStationIDs) {
            ArrayList<Integer> stationTransferNodesIDs = mapOfStationTransferNodesIDs.get(stationID);
            linkTransferToTransfer(stationTransferNodesIDs);
        }
    }

    private void buildArrivalToTransferLinks() throws Exception{
        for(int stationID : listOfStationIDs) {
            ArrayList<Integer> stationArrivalNodesIDs = mapOfStationArrivalNodesIDs.get(stationID);
            ArrayList<Integer> stationTransferNodesIDs = mapOfStationTransferNodesIDs.get(stationID);
            linkArrivalToTransfer(stationArrivalNodesIDs, stationTransferNodesIDs);
        }
    }

    /**
     * For each arrival, links only the earliest transfer node at least LEG minutes later; later
     * ones stay reachable through the transfer chain. For example, an arrival at 500 with
     * transfers at 499, 501, 502 and 510 gets an edge to 502 only, and gets no edge if no transfer
     * is late enough. This needs the transfer list sorted by time.
     */
    private void linkArrivalToTransfer(ArrayList<Integer> stationArrivalNodesIDs, ArrayList<Integer> stationTransferNodesIDs) throws Exception {
        for (int arrivalNodeID : stationArrivalNodesIDs){
            Graph.Node arrivalNode = nodeList.get(arrivalNodeID);
            for (int transferNodeID : stationTransferNodesIDs){
                Graph.Node transferNode = nodeList.get(transferNodeID);
                if(arrivalNode.time + LEG <= transferNode.time) {
                    graph.InsertEdge(arrivalNodeID, transferNodeID);
                    break;
                }
            }
        }
    }

    /**
     * Inserts into the station's list while keeping times ascending, with equal times placed after
     * existing ones. For example, with times [10, 20], 15 lands at index 1 and 20 is appended. The
     * node's station must be one loaded in init.
     */
    private void registerTransferNode(int transferNodeID) {
        Graph.Node transferNode = nodeList.get(transferNodeID);
        ArrayList<Integer> stationNodeList = mapOfStationTransferNodesIDs.get(transferNode.stationID);
        if(!stationNodeList.isEmpty()){
            for(int i = 0; i < stationNodeList.size(); i++){
                if(transferNode.time < nodeList.get(stationNodeList.get(i)).time){
                    stationNodeList.add(i, transferNode.id);
                    return;
                } else if(i == stationNodeList.size()-1){
                    stationNodeList.add(transferNode.id);
                    return;
                }
            }
        } else {
            stationNodeList.add(transferNode.id);
        }
    }

    /**
     * Uses the same ordered insertion as registerTransferNode, into the station's arrival list.
     */
    private void registerArrivalNode(int arrivalNodeID) {
        Graph.Node arrivalNode = nodeList.get(arrivalNodeID);
        ArrayList<Integer> stationNodeList = mapOfStationArrivalNodesIDs.get(arrivalNode.stationID);
        if(!stationNodeList.isEmpty()){
            for(int i = 0; i < stationNodeList.size(); i++){
                if(arrivalNode.time < nodeList.get(stationNodeList.get(i)).time){
                    stationNodeList.add(i, arrivalNode.id);
                    return;
                } else if(i == stationNodeList.size()-1){
                    stationNodeList.add(arrivalNode.id);
                    return;
                }
            }
        } else {
            stationNodeList.add(arrivalNode.id);
        }
    }

    /**
     * Empty or single-element lists add no edges, because the loop bound size() - 1 is then at
     * most 0.
     */
    private void linkTransferToTransfer(ArrayList<Integer> stationTransferNodesIDs) throws Exception {
        for (int i = 0; i < stationTransferNodesIDs.size()-1; i++){
            graph.InsertEdge(stationTransferNodesIDs.get(i), stationTransferNodesIDs.get(i+1));
        }
    }

    /**
     * Returns 0 for empty data, which buildLine then treats as too few stops.
     */
    private int getBiggestOrder(ArrayList<Map<String, Integer>> lineData) {
        int biggestOrder = 0;
        for (Map<String, Integer> map : lineData) {
            if (map.get(ORDER).compareTo(biggestOrder) > 0) {
                biggestOrder = map.get(ORDER);
            }
        }
        return biggestOrder;
    }



    /**
     * All rows are copied into a list before helper.close() is called, so callers never touch the
     * result set.
     */
    private ArrayList<Integer> loadLineIDs() throws SQLException {
        ArrayList<Integer> listOfLineIDs = new ArrayList<>();
        ResultSet resultSet = helper.select(SELECT_LINES_ID);
        while (resultSet.next()) {
            listOfLineIDs.add(resultSet.getInt(LINE_ID));
        }
        helper.close();
        return listOfLineIDs;
    }

    private ArrayList<Integer> loadStationIDs() throws SQLException {
        ArrayList<Integer> listOfStationIDs = new ArrayList<>();
        ResultSet resultSet = helper.select(SELECT_STATION_ID);
        while (resultSet.next()) {
            listOfStationIDs.add(resultSet.getInt(STATION_ID));
        }
        helper.close();
        return listOfStationIDs;
    }

    /**
     * Builds one map per row, keyed by the column-name constants, in the query's
     * start-time-then-order sequence.
     */
    private ArrayList<Map<String, Integer>> loadLine(int lineID, int dayID) throws SQLException {
        ArrayList<Map<String, Integer>> lineData = new ArrayList<>();
        ResultSet resultSet = helper.select(String.format(SELECT_TRANSFER_DATA, lineID, dayID));
        while (resultSet.next()) {
            Map<String, Integer> entry = new HashMap<>();
            entry.put(LINE_ID, resultSet.getInt(LINE_ID));
            entry.put(STATION_ID, resultSet.getInt(STATION_ID));
            entry.put(ORDER, resultSet.getInt(ORDER));
            entry.put(TIME_TO_STOP, resultSet.getInt(TIME_TO_STOP));
            entry.put(START_TIME, resultSet.getInt(START_TIME));
            entry.put(WAIT_TIME, resultSet.getInt(WAIT_TIME));
            lineData.add(entry);
        }
        helper.close();
        return lineData;
    }

    public String nodesToString() {
        StringBuilder sb = new StringBuilder();
        for(Graph.Node node : nodeList) {
            sb.append(node.id + ", " + node.stationID + ", " + node.time + "\n");
        }
        return sb.toString();
    }

    /**
     * tailNode counts the outer lists, so each list's index in the adjacency list is printed as
     * its tail node ID.
     */
    public String edgesToString() {
        ArrayList<ArrayList<Graph.Edge>> adjacencyList = graph.GetAdjacencyList();
        StringBuilder sb = new StringBuilder();
        int tailNode = 0;
        for(ArrayList<Graph.Edge> aList : adjacencyList){
            for(Graph.Edge edge : aList){
                sb.append(tailNode +"->"+edge.headNode.id+"\n");
            }
            tailNode++;
        }
        return sb.toString();
    }

}
