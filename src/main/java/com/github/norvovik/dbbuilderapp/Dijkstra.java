package com.github.norvovik.dbbuilderapp;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class Dijkstra {
    private FibonacciHeap<Graph.Node> heap;

    private Graph.Node source;
    private Graph.Node target;

    private ArrayList<Graph.Node> nodeList;
    private ArrayList<ArrayList<Graph.Edge>> adjacencyList;

    private boolean searchSuccessful = false;

    public Dijkstra(Graph graph) {
        nodeList = graph.GetNodeList();
        adjacencyList = graph.GetAdjacencyList();
    }

    ///<summary>Funkce vykona DijkstrSearch mezi dvema uzly v grafu</summary>
    ///<exception cref="NoSuchElementException">Chybne zadane pocatecni nebo cilove ID nebo asi z grafu</exception>
    public int DijkstraSearch(int sourceNodeID, int targetNodeID) throws Exception {

        searchSuccessful = false;
        source = null;
        target = null;

        if (sourceNodeID >= nodeList.size() || sourceNodeID < 0 || targetNodeID >= nodeList.size() || targetNodeID < 0)
            throw new NoSuchElementException("Zdroj i cil se musi nachazet v grafu!");

        InitializeDijkstraSearch();

        Graph.Node startNode = nodeList.get(sourceNodeID);

        startNode.value = 0;

        heap.decreaseKey(startNode.fibonacciNodeReference, startNode.value);

        return Search(sourceNodeID, targetNodeID);
    }

    ///<summary>Funkce vykona Dijkstru mezi mnozinou zdroju a vsemi uzly v grafu</summary>
    ///<remarks>Vstupem je mnozina ID pocatecnich uzlu. Na konci teto metody je ve vsech uzlech v grafu ulozeno minimum ze vzdalenosti ke zdrojum</remarks>
    public void DijkstraSetSearch(ArrayList<Integer> set) throws Exception {

        searchSuccessful = false;
        source = null;
        target = null;

        InitializeDijkstraSearch();

        for (int nodeID : set) {
            Graph.Node setNode = nodeList.get(nodeID);
            setNode.value = 0;
            heap.decreaseKey(setNode.fibonacciNodeReference, setNode.value);
        }

        Search(-1, -1);

    }

    ///<summary>Funkce vykona Dijkstru mezi zdrojem a vsemi uzly v grafu</summary>
    ///<remarks>Vstupem je ID pocatecniho uzlu. Na konci teto metody je ve vsech uzlech v grafu ulozeno minimum ze vzdalenosti k pocatecnimu bodu</remarks>
    public void DijkstraSearchSettleAll(int sourceNodeID) throws Exception {

        searchSuccessful = false;
        source = null;
        target = null;

        InitializeDijkstraSearch();

        Graph.Node startNode = nodeList.get(sourceNodeID);

        startNode.value = 0;
        heap.decreaseKey(startNode.fibonacciNodeReference, startNode.value);

        Search(sourceNodeID, -1);

    }

    ///<summary>Vraci nejkratsi vzadlenost mezi pocatecnim a zadanym uzlem</summary>
    ///<exception cref="NoSuchElementException">Chybne zadane ID nebo asi z grafu</exception>
    public int GetShortestPathValue(int nodeID) {
        if (nodeID >= nodeList.size() || nodeID < 0)
            throw new NoSuchElementException("Zdroj i cil se musi nachazet v grafu!");
        Graph.Node node = nodeList.get(nodeID);

        return node.value == Integer.MAX_VALUE ? -1 : node.value;
    }

    ///<summary>Vraci nejkratsi cestu mezi pocatecnim a cilovym bodem</summary>
    ///<param name="targetNodeID">Cilovy uzel, do ktereho vypocitej vzdaeenost</param>
    ///<returns>Pole obsahujici ID uzlu k nejkratsi ceste</returns>
    ///<exception cref="NoSuchElementException">Zadane ID cile neni v grafu obsazeno nebo vyhledani nebylo dosud provedeno</exception>
    public ArrayList<Integer> GetShortestPathToSource(int targetNodeID) {
        if (targetNodeID >= nodeList.size() || targetNodeID < 0)
            throw new NoSuchElementException("Zdroj i cil se musi nachazet v grafu!");
        if (!searchSuccessful)
            throw new NoSuchElementException("Pro ziskani cesty je nejprve potreba ji vyhledat pomoci Dijkstry!");

        ArrayList<Integer> list = new ArrayList<>();
        Graph.Node node = nodeList.get(targetNodeID);

        while (node != null) {
            list.add(node.id);
            if (node.predecessor == null && node.value == Integer.MAX_VALUE) {
                list = new ArrayList<>();
                list.add(-1);
                return list;
            }
            node = node.predecessor;
        }

        if (list.size() == 1)
            list.remove(0);

        return list;
    }


    ///<summary>Vraci retezec obsahujici ID uzlu nejkratsi cesty mezi pocatecnim uzlem a pozadovanym uzlem</summary>
    ///<paramref name="targetNodeID">Cilovy uzel, do ktereho hledame nejkratsi cestu</paramref>
    ///<returns>Vraci retezec s ID uzlu, ktere tvori cestu</returns>
    ///<exception cref="NoSuchElementException">Zadane ID cile neni v grafu obsazeno nebo vyhledani nebylo dosud provedeno</exception>
    public String ShortestPathToSourceToString(int targetNodeID) {
        ArrayList<Integer> list = GetShortestPathToSource(targetNodeID);
        StringBuilder sb = new StringBuilder();

        for (int i = list.size() - 1; i >= 0; i--) {
            if (sb.toString().equals(""))
                sb.append(list.get(i));
            else
                sb.append(",").append(list.get(i));
        }

        return sb.toString();
    }

    public ArrayList<Integer> GetShortestPath() {
        return GetShortestPathToSource(target.id);
    }

    ///<summary>Vraci cestu ve forme retezce jako zadani instan ze ktereho je volana funkce</summary>
    ///<returns>Vraci retezec s ID uzlu, ktere tvori cestu</returns>
    ///<exception cref="NoSuchElementException">Zadane ID cile neni v grafu obsazeno nebo vyhledani nebylo dosud provedeno</exception>
    public String ShortestPathToString() {
        return ShortestPathToSourceToString(target.id);
    }

    private int Search(int sourceNodeID, int targetNodeID) throws Exception {

        while (!heap.isEmpty()) {
            Graph.Node u = heap.removeMin().getData();

            if (u.id == targetNodeID) {
                source = nodeList.get(sourceNodeID);
                target = u;
                break;
            }

            for (Graph.Edge edge : adjacencyList.get(u.id)) {

                Graph.Node v = edge.headNode;

                if (heap.contains(v.fibonacciNodeReference))
                    if (v.value > (long)u.value + edge.weight) {

                        v.value = u.value + edge.weight;

                        v.predecessor = u;

                        heap.decreaseKey(v.fibonacciNodeReference, v.value);
                    }
            }
        }

        if (target != null && target.value != Integer.MAX_VALUE) {
            searchSuccessful = true;
            return target.value;
        } else {
            searchSuccessful = true;
            return -1;
        }
    }

    private void InitializeDijkstraSearch() {
        heap = new FibonacciHeap<>();

        for (Graph.Node node : nodeList) {

            node.value = Integer.MAX_VALUE;
            node.predecessor = null;
            node.numberOfTransfers = 0;

            FibonacciHeapNode<Graph.Node> fibNode = new FibonacciHeapNode<>(node, Integer.MAX_VALUE);

            heap.insert(fibNode, Integer.MAX_VALUE);

            node.fibonacciNodeReference = fibNode;
        }
    }
}
