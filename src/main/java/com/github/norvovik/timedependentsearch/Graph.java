/*
 * Turns a Timetable into a time-dependent graph and answers the timetable lookups its edge weights
 * need. buildGraph first creates one station node per station, then one train node per stop of
 * each line, linking each train node to its station node by two transfer edges and to the line's
 * previous stop by a train edge. A train edge computes its weight when it is reached, from the
 * line's start times and stop offsets, so the weight depends on the time. All search state lives
 * in per-thread arrays on nodes and edges, sized by noThreads.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Pair;
import com.github.norvovik.dbbuilderapp.Station;
import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.Triplet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Graph {
    
    public static final int DAY_MINUTES = 24 * 60;
    public static final int WEEK_MINUTES = 7 * DAY_MINUTES;
    
    /**
     * Marks a node not reached yet; Dijkstra starts every node at this value and returns it for an
     * unreachable target.
     */
    public static final int NODE_MAX_VAL = 1073741823;
    /**
     * Boarding a line from a station node costs nothing, while getting off to the station node
     * costs 2 minutes, so an arrival at 16447 shows as 16449 on the station node.
     */
    public static final int TIME_TO_TRAIN_NODE = 0;
    public static final int TIME_TO_TRANSFER_NODE = 2;
    
    private Timetable timetable;
    /**
     * Size of every per-thread array; a search's thread index must be below it.
     */
    private int noThreads;
    
    /** Seznam uzlu pro praci algoritmu */
    public ArrayList<Node> nodeList;
    
    /** Seznam sousednosti reprezentovany hranami */
    public Map<Integer, ArrayList<Edge>> adjacencyList;
    
    /** Map pro rychle vyhledani uzlu stanic v grafu */
    public Map<Integer, Node> stationNodes;
    
    /**
     * Gives nodes consecutive IDs: station nodes get 0 up to the station count minus one, and
     * train nodes follow in the order lines are iterated.
     */
    private int nodeCounter;

    public Graph(Timetable timetable, int noThreads) {
        this.timetable = timetable;
        this.noThreads = noThreads;
        
        this.nodeList = new ArrayList<Node>();
        this.adjacencyList = new HashMap<Integer, ArrayList<Edge>>();
        this.stationNodes = new HashMap<Integer, Node>();
    }
    
    public void buildGraph() {
        
        this.stationNodes = new HashMap<Integer, Node>();
        this.adjacencyList = new HashMap<Integer, ArrayList<Edge>>();
        
        this.nodeCounter = 0;
        
        // Station nodes must exist first, because buildRoads looks up each stop's station node in
        // stationNodes.
        buildTransferNodes();
        buildRoads();
    }
    
    private void buildTransferNodes() {
        for (Station station : this.timetable.listOfStations.values()) {
            //Node je konstruovan s cislem zastavky a bez informace o poradi
            Node node = new Node(nodeCounter, station.stationID, -1);
            this.nodeCounter++;
            this.nodeList.add(node);
            // Keyed by station ID, while adjacencyList is keyed by node ID; the two differ, e.g.
            // station 4 is node 3 in the tests.
            this.stationNodes.put(Integer.valueOf(station.stationID), node);
            this.adjacencyList.put(node.id, new ArrayList<Edge>());
        }
    }
    
    /**
     * Metoda vytvori pro kazdou zastavku kazde linky vlakovy uzel, propoji ho
     * prestupnimi hranami s uzlem stanice a vlakovymi hranami s predchozim
     * vlakovym uzlem linky.
     */
    private void buildRoads() {
        // Every stop on a line must also be in listOfStations, otherwise its station node is null
        // and building the transfer edges fails.
        for (Map.Entry<Integer, ArrayList<Pair<Integer, Integer>>> lineIncidenceEntry : 
                this.timetable.incidenceList.entrySet()) {
            
            Node previousTrainNode = null;
            int lineID = lineIncidenceEntry.getKey().intValue();
            // Stops are linked in the order the incidence list gives, and train edges point only
            // forward, so a line is travelled in that direction only.
            for (Pair<Integer, Integer> stationOrderPair : lineIncidenceEntry.getValue()) {
                int stationID = stationOrderPair.v1.intValue();
                int order = stationOrderPair.v2.intValue();
                Node trainNode = new Node(nodeCounter, stationID, order);
                nodeCounter++;
                nodeList.add(trainNode);
                adjacencyList.put(trainNode.id, new ArrayList<Edge>());
                //Vytvorime prestupni hrany mezi vlakovym uzlem a uzlem stanice
                Node transferNode = this.stationNodes.get(stationID);
                TransferEdge toStationEdge = new TransferEdge(trainNode, transferNode, TIME_TO_TRANSFER_NODE);
                adjacencyList.get(trainNode.id).add(toStationEdge);
                TransferEdge toTrainEdge = new TransferEdge(transferNode, trainNode, TIME_TO_TRAIN_NODE);
                adjacencyList.get(transferNode.id).add(toTrainEdge);
                
                // Vytvorim hranu od predchoziho vrcholu
                if (previousTrainNode != null) {
                    // Only consecutive stops are linked; a longer ride is a chain of train edges,
                    // each with its own timetable lookup.
                    adjacencyList.get(previousTrainNode.id).add(new TrainEdge(previousTrainNode, trainNode, lineID));
                }                                           
                
                previousTrainNode = trainNode;
            }
        }
    }
        
    /**
     * Funkce, ktera z dat jizdniho radu vytvori elementarni spojeni linky
     * lineID od stanice fromStationID do stanice toStationID s nejblizsim
     * odjezdem v case time nebo pozdeji.
     * 
     * @param lineID
     * @param fromStationID
     * @param fromStationOrder
     * @param toStationID
     * @param toStationOrder
     * @param time
     * @return elementarni spojeni, nebo null, pokud linka nema zadny odjezd
     */
    private ElementaryConnection getElementaryConnection(int lineID,
            int fromStationID, int fromStationOrder, int toStationID,
            int toStationOrder, int time) {
        
        ElementaryConnection connection = null;

        // timeToStop gives the minutes from the line's first stop to this stop, keyed by line,
        // station and stop order; a missing key makes intValue fail.
        int timeToDepartureStation = this.timetable.timeToStop.get(new 
            Triplet<>(Integer.valueOf(lineID), 
                Integer.valueOf(fromStationID), 
                Integer.valueOf(fromStationOrder))).intValue();
        
        // For offset d and time t this finds the first line start s at or after t − d, and s + d
        // is then the first departure from this stop at or after t.
        int departureTime = this.getDepartureTime(lineID, time - timeToDepartureStation);
        
        if (departureTime != -1) {            
            // The duration is the difference of the two stops' offsets, so it is the same for
            // every run of the line.
            int duration = this.timetable.timeToStop.get(new 
                    Triplet<>(Integer.valueOf(lineID), 
                        Integer.valueOf(toStationID), 
                        Integer.valueOf(toStationOrder))).intValue() -
                this.timetable.timeToStop.get(new 
                    Triplet<>(Integer.valueOf(lineID), 
                        Integer.valueOf(fromStationID), 
                        Integer.valueOf(fromStationOrder))).intValue();
            //Cas odjezdu z vychozi stanice linky se posune na cas odjezdu ze stanice fromStationID
            departureTime += timeToDepartureStation;
            connection = new ElementaryConnection(lineID, fromStationID,
                    toStationID, departureTime, duration);
        }
 
        return connection;
    }
    
    /**
     * Vraci nejblizsi cas odjezdu linky z jeji vychozi stanice.
     * 
     * @param lineID
     * @param time
     * @return cas odjezdu, nebo -1, pokud linka nema zadny odjezd
     */
    private int getDepartureTime(int lineID, int time) {
        // startTimes must hold a list for lineID, sorted ascending for the binary search; an empty
        // list yields -1.
        ArrayList<Integer> lineStartTimes = this.timetable.startTimes.get(lineID);
        return this.searchNext(time, lineStartTimes);
    }
    
    /**
     * Pricita ke time2 cele tydny, dokud neni alespon time1.
     * 
     * @param time1
     * @param time2
     * @return
     */
    public int cyclicAdd(int time1, int time2) {
        // Example: cyclicAdd(16440, 6360) adds one week to give 16440; a time2 already at or
        // above time1 comes back unchanged, and the loop runs once per week added.
        int time = time2;
        
        while (time < time1) {
            time += WEEK_MINUTES;
        }
        
        return time;
    }

    /**
     * Vraci nejblizsi vyssi nebo rovnou hodnotu casu z listu list. Pokud je cas
     * vetsi nez posledni v listu, vrati se prvni cas v nasledujicim tydnu.
     * Pro prazdny list vraci -1.
     * 
     * @param value
     * @param list
     */
    private int searchNext(int value, ArrayList<Integer> list) {
        // Only the position within the week is searched; value itself may lie in any week.
        int time = value % WEEK_MINUTES;
        if (list.size() == 0) {
            return -1;
        }
        if (time < list.get(0).intValue()) {
            return list.get(0).intValue() + (value / WEEK_MINUTES) * WEEK_MINUTES;
        }
        // Past the last start, the first start of the week after value's week is returned, e.g.
        // 17880 lies in week 1, so 6360 + 2 × 10080 = 26520.
        if (time > list.get(list.size() - 1)) {
            int noWeeks = value / WEEK_MINUTES;
            noWeeks++;
            
            return list.get(0) + (noWeeks * WEEK_MINUTES);
        }       
        // Time now lies between the first and last entries, so a failed search ends with leftIndex
        // on the first entry above time, never past the end.
        int leftIndex = 0;
        int rightIndex = list.size() - 1;
        int median = 0;
        boolean found = false;
        while (leftIndex <= rightIndex) {
            median = leftIndex + ((rightIndex - leftIndex) / 2);
            if (time == list.get(median).intValue()) {
                found = true;
                break;
            } else if (time < list.get(median).intValue()) {
                rightIndex = median - 1;
            } else if (time > list.get(median).intValue()) {
                leftIndex = median + 1;
            }
        }
        if (found) {
            time = list.get(median).intValue();
        } else {
            time = list.get(leftIndex).intValue();
        }
        // The entry found lies in the first week, so whole weeks are added to bring it to at least
        // value.
        time = cyclicAdd(value, time);
        
        return time;
    }
        
    /**
     * 
     * @return ID uzlu oddelena mezerou
     */
    public String nodesToString() {
        StringBuilder sb = new StringBuilder();
        
        for (Node node : this.nodeList) {
            if (sb.toString().equals("")) {
                sb.append(node.id);
            } else {
                sb.append(" " + node.id);
            }
        }
        
        return sb.toString();
    }
    
    /**
     * 
     * @return hrany ve tvaru "tail->head" oddelene carkou
     */
    public String edgesToString() {
        StringBuilder sb = new StringBuilder();
        
        // Tails come in the map's iteration order, heads in the order their edges were added.
        for (Map.Entry<Integer, ArrayList<Edge>> adjacents : this.adjacencyList.entrySet()) {
            for (Edge e : adjacents.getValue()) {
                if (sb.toString().equals("")) {
                    sb.append(String.format("%d->%d", adjacents.getKey(), e.headNode.id));
                } else {
                    sb.append(String.format(",%d->%d", adjacents.getKey(), e.headNode.id));
                }
            }
        }
        
        return sb.toString();
    }
    
    /**
     * A station node has order -1; a train node is one stop of one line with its stop order. The
     * arrays hold one search state per thread index.
     */
    class Node {
    	
        int id;
        int stationID;
        int order;
        /**
         * Nasleduji data pro chod algoritmu, jedna polozka pro kazde vlakno
         */
        Node[] predecessor;
        int[] value;
        ElementaryConnection[] previousConnection;
        boolean[] isSettled;
        
        public Node(int nodeID, int stationID, int order) {
            this.id = nodeID;
            this.stationID = stationID;
            this.order = order;
            
            this.predecessor = new Node[noThreads];
            Arrays.fill(this.predecessor, null);
            this.value = new int[noThreads];
            Arrays.fill(this.value, NODE_MAX_VAL);
            this.previousConnection = new ElementaryConnection[noThreads];
            Arrays.fill(this.previousConnection, null); 
            this.isSettled = new boolean[noThreads];
            Arrays.fill(this.isSettled, false);
        }
    }
    
    /**
     * The tail is not kept here; TrainEdge stores it because its weight depends on the tail stop.
     * connection holds, per thread, the ride chosen by the latest getWeight call and stays null
     * for transfer edges.
     */
    abstract class Edge {
        
        public Node headNode;
        /**
         * Elementarni spojeni urcene posledim vypoctem vahy, pro kazde vlakno.
         */
        public ElementaryConnection[] connection;
        
        public Edge(Node tailNode, Node headNode) {
            this.headNode = headNode;
        }      
        
        /**
         * Vraci cas pruchodu hranou od vrcholu tailNode k vrcholu headNode,
         * pokud je hrana pouzita v case time_activating, nebo -1, pokud
         * pruchod neni mozny.
         * @param time_activating
         * @param threadIndex
         * @return
         */
        public abstract int getWeight(int time_activating, int threadIndex);
    }
    
    class TrainEdge extends Edge {
        
        public Node tailNode;
        public int lineID;
               
        public TrainEdge(Node tailNode, Node headNode, int lineID) {
            super(tailNode, headNode);
            this.tailNode = tailNode;
            this.lineID = lineID;
            
            this.connection = new ElementaryConnection[noThreads];
            Arrays.fill(this.connection, null);
        }
        
        /**
         * The lookup repeats on every call, since the ride depends on time_activating. Example:
         * reaching a stop at 16430 with the next departure at 16440 and a 3-minute ride gives 10 +
         * 3 = 13.
         */
        @Override
        public int getWeight(int time_activating, int threadIndex) {
            this.connection[threadIndex] = getElementaryConnection(lineID,
                    this.tailNode.stationID, this.tailNode.order, this.headNode.stationID,
                    this.headNode.order, time_activating);
            if (this.connection[threadIndex] == null) {
                return -1;
            }
            //Doba cekani na odjezd + doba jizdy
            int waiting = (this.connection[threadIndex].departureTime - time_activating);
            return waiting + this.connection[threadIndex].duration;
        }             
    }
    
    class TransferEdge extends Edge {
        
        private int weight;

        public TransferEdge(Node tailNode, Node headNode, int weight) {
            super(tailNode, headNode);
            this.weight = weight;
            this.connection = new ElementaryConnection[noThreads];
            Arrays.fill(this.connection, null);
        }

        /**
         * A fixed weight; the time argument is ignored.
         */
        public int getWeight(int timeToTransfer, int threadIndex) {
            return this.weight;
        }
    }
}
