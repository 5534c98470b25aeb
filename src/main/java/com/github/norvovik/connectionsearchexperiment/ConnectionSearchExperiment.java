/*
 * Compares a time-dependent Dijkstra search with the connection scan (CSA) on one timetable and
 * writes the results and timings to text files. main first loads the timetable into a static
 * field, and loadQueries, paralelSearch and writeSearchResultToFile all read that field
 * afterwards. It then runs the same queries three ways: serially on one Dijkstra, in parallel on
 * four Dijkstras over one shared graph, and in parallel on four ConnectionScans over one shared
 * connection array. In every case, search object i is built with thread index i. Each parallel run
 * is deduplicated per query, and all timings plus duplicate ratios end up in statistics.txt.
 */
package com.github.norvovik.connectionsearchexperiment;

import com.github.norvovik.connectionscan.ConnectionArray;
import com.github.norvovik.connectionscan.ConnectionScan;
import com.github.norvovik.dbbuilderapp.Station;
import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.timedependentsearch.Connection;
import com.github.norvovik.timedependentsearch.ConnectionSearchExecutor;
import com.github.norvovik.timedependentsearch.Dijkstra;
import com.github.norvovik.timedependentsearch.Graph;
import com.github.norvovik.timedependentsearch.IConnectionSearch;
import com.github.norvovik.timedependentsearch.Query;
import com.github.norvovik.timedependentsearch.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Aplikace pro porovnani algoritmu TDD a CSA
 *
 */
public class ConnectionSearchExperiment {
	
	private static final Logger log = Logger.getLogger(ConnectionSearchExperiment.class.getName());
	/**
	 * Upper bound on how many consecutive connections serialSearch looks for per query.
	 */
	private static final int NO_RESULTS = 4;
	/**
	 * Used as the pool size, the number of search objects, and the number of per-thread slots
	 * given to Graph and ConnectionArray, so these must all agree.
	 */
	private static final int NO_THREADS = 4;
	
	private static Timetable timetable;

	public static void main(String[] args) throws FileNotFoundException, ClassNotFoundException, IOException {
		
		log.setLevel(Level.WARNING); // uroven WARNING potlaci info hlasky

		// nacteni jizdniho radu
		log.info("Nacitam timetable.");
		timetable = Timetable.deserializeTimetable("timetable.bin");
		
		// vybudeni grafu pro 4 vlakna
		log.info("Stavim graf pro 4 vlakna");
		// One graph is shared by all Dijkstras; each one is told its own index below, so
		// concurrent searches do not use the same slot.
		Graph graph = new Graph(timetable, NO_THREADS);
		graph.buildGraph();
		
		// inicializace Dijkstry
		log.info("Inicializuji dijkstru");
		Dijkstra[] dijkstras = new Dijkstra[NO_THREADS];
		for (int i = 0; i < NO_THREADS; i++) {
			dijkstras[i] = new Dijkstra(graph, i);
		}
		
		// nacteni dotazu
		log.info("Nacitam queries.");
		ArrayList<Query> queries = loadQueries("queries.txt");
		ArrayList<ArrayList<Connection>> searchResults;
		
		// Pocitam seriove
        log.info("Pocitam seriove.");
        LocalDateTime startSerial = LocalDateTime.now();
		// The stop time is taken before the file write, so serial timing covers only the search,
		// while the parallel timings below also include the deduplication pass.
		searchResults = serialSearch(queries, dijkstras[0]);
		LocalDateTime stopSerial = LocalDateTime.now();
		// Zapise vysledky do souboru
		writeSearchResultToFile("serial.txt", searchResults);
		
		// Pocitam paralelnim vypoctem
		log.info("Pocitam paralelne");
		LocalDateTime startParalel = LocalDateTime.now();
		searchResults = paralelSearch(queries, dijkstras);
		// Vyfiltruju opakovane vysledky
		int connectionCount = 0;
		int cleanConnectionCount = 0;
		ArrayList<ArrayList<Connection>> cleanSearchResults = new ArrayList<ArrayList<Connection>>();
		// Deduplication keeps the first occurrence, using Connection.equals through contains, and
		// counts totals before and after; for example, [c1, c2, c1] gives a clean list [c1, c2], a
		// total of 3 and a unique count of 2.
		for (ArrayList<Connection> queryResult : searchResults) {
			connectionCount += queryResult.size();
			ArrayList<Connection> cleanQueryResult = new ArrayList<Connection>();
			for (Connection connection : queryResult) {
				if (!cleanQueryResult.contains(connection)) {
					cleanConnectionCount++;
					cleanQueryResult.add(connection);
				}
			}
			cleanSearchResults.add(cleanQueryResult);
		}
		LocalDateTime stopParalel = LocalDateTime.now();
		// Zapise vysledky do souboru
		writeSearchResultToFile("parallel-dirty.txt", searchResults);
		writeSearchResultToFile("parallel.txt", cleanSearchResults);
	
	    // Inicializuje CSA
		log.info("Inicializuji CSA");
        // Each StationNode in the array keeps separate arrivalTime and connection entries per
        // thread index, so scan i only reads and writes slot i.
        ConnectionArray connectionArray = new ConnectionArray(timetable, NO_THREADS);
        connectionArray.buildConnectionArray();
        ConnectionScan[] connectionScans = new ConnectionScan[NO_THREADS];
        for (int i = 0; i < NO_THREADS; i++) {
            connectionScans[i] = new ConnectionScan(connectionArray, NO_THREADS, i);
        }
		
		// Pocitam paralelnim vypoctem
		log.info("Pocitam paralelne pomoci CSA");
		LocalDateTime startCSAParalel = LocalDateTime.now();
		searchResults = paralelSearch(queries, connectionScans);
		// Vyfiltruju opakovane vysledky
		int csaConnectionCount = 0;
		int csaCleanConnectionCount = 0;
		ArrayList<ArrayList<Connection>> csaCleanSearchResults = new ArrayList<ArrayList<Connection>>();
		for (ArrayList<Connection> queryResult : searchResults) {
			csaConnectionCount += queryResult.size();
			ArrayList<Connection> cleanQueryResult = new ArrayList<Connection>();
			for (Connection connection : queryResult) {
				if (!cleanQueryResult.contains(connection)) {
					csaCleanConnectionCount++;
					cleanQueryResult.add(connection);
				}
			}
			csaCleanSearchResults.add(cleanQueryResult);
		}
		LocalDateTime stopCSAParalel = LocalDateTime.now();
        // Zapise vysledky do souboru
        writeSearchResultToFile("parallel-csa-dirty.txt", searchResults);
        writeSearchResultToFile("parallel-csa.txt", csaCleanSearchResults);
		
		// Vypisu statistiky do souboru
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("Seriovy vypocet trval %d milisekund", ChronoUnit.MILLIS.between(startSerial, stopSerial)));
		sb.append("\n");
		sb.append(String.format("Paralelni vypocet trval %d milisekund", ChronoUnit.MILLIS.between(startParalel, stopParalel)));
		sb.append("\n");
		// If no connection was found at all, the count is zero and the 0.0/0 division formats as
		// NaN.
		sb.append(String.format("Nalezeno %d unikatnich spojeni z %d. Uspesnost %.2f%%", cleanConnectionCount, connectionCount, (double) cleanConnectionCount / connectionCount * 100));
		sb.append("\n");
		sb.append(String.format("Paralelni vypocet pomoci CSA trval %d milisekund", ChronoUnit.MILLIS.between(startCSAParalel, stopCSAParalel)));
		sb.append("\n");
		sb.append(String.format("Pomoci CSA nalezeno %d unikatnich spojeni z %d. Uspesnost %.2f%%", csaCleanConnectionCount, csaConnectionCount, (double) csaCleanConnectionCount / csaConnectionCount * 100));
		writeToFile("statistics.txt", sb.toString());
		
		System.out.println("Hotovo!");
	}
	
	/**
	 * For each query, the timetable supplies up to one departure time per executor; each executor
	 * searches from its own time, and the non-empty results form that query's list. Queries with
	 * no departure time add no list, so result indexes need not match query indexes. The executors
	 * are reused across queries, and a new pool is created and shut down on every call.
	 */
	private static ArrayList<ArrayList<Connection>> paralelSearch(ArrayList<Query> queries, IConnectionSearch[] connectionSearches) {
		// Vytvorim executor service s patricnym poctem vlaken
		ExecutorService service = Executors.newFixedThreadPool(NO_THREADS);
		// Pripravim si ve for cyklu pripravim patricny pocet executoru
		ConnectionSearchExecutor[] executors = new ConnectionSearchExecutor[NO_THREADS];
		for (int i = 0; i < executors.length; i++) {
			executors[i] = new ConnectionSearchExecutor(connectionSearches[i]);
		}
		ArrayList<ArrayList<Connection>> searchResults = new ArrayList<ArrayList<Connection>>();
		// Pro kazdy dotaz vypocitam NO_RESULTS spoju
		for (Query query : queries) {
			log.info(String.format("Paralelně pocitam dotaz %s, %s -> %s", timetable.listOfStations.get(query.fromStationID).stationName,
					Utils.timeToString(query.departureTime),
					timetable.listOfStations.get(query.toStationID).stationName));
			// Najdu optimalni casy odjezdu
			int[] departureTimes = timetable.getOptimalDepartureTimes(timetable, query.departureTime, query.fromStationID, query.toStationID, executors.length);
			// Relies on getOptimalDepartureTimes returning no more entries than executors.length,
			// since entry i is given to executors[i].
			if (departureTimes.length == 0) {
				log.info("Nebyl nalezen zadny optimalni cas odjezdu. Spojeni nenalezeno.");
				continue;
			}
			// Vytvorim v cyklu tasky
			ArrayList<Future<Runnable>> futures = new ArrayList<Future<Runnable>>();
			for (int i = 0; i < departureTimes.length; i++) {
				executors[i].set(query.fromStationID, query.toStationID, departureTimes[i]);
				// The executor is submitted as a Runnable, so get returns no value; the Future
				// serves only to wait for completion.
				Future<Runnable> f = (Future<Runnable>) service.submit(executors[i]);
				futures.add(f);
			}
			// Spustim tasky a cekam na dojeti
			for (Future<Runnable> f : futures) {
				// A failed or interrupted task only prints its stack trace, and its executor is
				// still read in the collection loop below.
				try {
					f.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
			ArrayList<Connection> queryResult = new ArrayList<Connection>();
			// Vysledky beru jen z executoru spustenych pro tento dotaz
			for (int i = 0; i < departureTimes.length; i++) {
				ConnectionSearchExecutor executor = executors[i];
				// Reads the result that this executor's own search object holds for its thread
				// index.
				Connection connection = executor.connectionSearch.getConnection();
				if (!connection.elementaryConnections.isEmpty()) {
					queryResult.add(connection);
				}
			}
			searchResults.add(queryResult);
		}	
		service.shutdown();
		return searchResults;
	}

	/**
	 * Runs up to NO_RESULTS successive searches per query, each starting one minute after the
	 * first leg of the previous result. For example, a first leg leaving at 6360 makes the next
	 * search start at 6361. The modulo wraps WEEK_MINUTES - 1 to 0. Each found connection is added
	 * as its own single-element list, and an empty result stops that query early.
	 */
	private static ArrayList<ArrayList<Connection>> serialSearch(ArrayList<Query> queries, Dijkstra dijkstra) {
		ArrayList<ArrayList<Connection>> searchResults = new ArrayList<ArrayList<Connection>>();
		// Pro kazdy dotaz vypocitam NO_RESULTS spoju
		for (Query query : queries) {
			int departureTime = query.departureTime;
			for (int i = 0; i < NO_RESULTS; i++) {		
				ArrayList<Connection> queryResult = new ArrayList<Connection>();
				log.info(String.format("Pocitam dotaz %s, %s -> %s",
						timetable.listOfStations.get(query.fromStationID).stationName,
						Utils.timeToString(departureTime),
						timetable.listOfStations.get(query.toStationID).stationName));
				dijkstra.search(query.fromStationID, query.toStationID, departureTime);
				Connection connection = dijkstra.getConnection();
				// testuju jestli jsme nasli spoj
				if (connection.elementaryConnections.size() == 0) {
					log.info("Nebylo nalezeno zadne spojeni.");
					break;
				}
				// nastavim cas odjezdu na jednu minutu po casu odjezdu nalezeneho spojeni
				departureTime = (connection.elementaryConnections.get(0).departureTime + 1) % Graph.WEEK_MINUTES;
				queryResult.add(connection);
				searchResults.add(queryResult);
			}
		}
		return searchResults;
	}

	private static ArrayList<Query> loadQueries(String pathName) throws IOException {
		log.info("Nacitam dotazy");
		ArrayList<Query> queries = new ArrayList<Query>();
		// Mapovani z nazvu zastavky na ID stanice
		Map<String, Integer> stationNameToID = new HashMap<String, Integer>();
		// If two stations share a name, the later entry in the iteration overwrites the earlier
		// one.
		for (Map.Entry<Integer, Station> entry : timetable.listOfStations.entrySet()) {
			stationNameToID.put(entry.getValue().stationName, entry.getKey());
		}
		// otevru si soubor se zastavkami
		BufferedReader reader = new BufferedReader(new FileReader(new File(pathName), StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			// Each line must have at least four semicolon-separated fields: start station name,
			// time, day and destination station name; field 3 is read unchecked.
			String [] splitted = line.split(";");
			// check startovni zastavka
			if (!stationNameToID.containsKey(splitted[0])) {
				reader.close();
				throw new IllegalArgumentException("Startovni " + splitted[0] + " zastavka neexistuje! Dotaz: " + line);
			}
			// check cilova zastavka
			if (!stationNameToID.containsKey(splitted[3])) {
				reader.close();
				throw new IllegalArgumentException("Cilova " + splitted[3] + "zastavka neexistuje! Dotaz: " + line);
			}
			// pridam dotaz
			Query query = new Query(stationNameToID.get(splitted[0]), stationNameToID.get(splitted[3]), Utils.timeToInt(splitted[1]) + Utils.dayStringToMinutes(splitted[2]));
			queries.add(query);
			// pridam take inverzni dotaz
			Query inverseQuery = new Query(stationNameToID.get(splitted[3]), stationNameToID.get(splitted[0]), Utils.timeToInt(splitted[1]) + Utils.dayStringToMinutes(splitted[2]));
			queries.add(inverseQuery);
		}
		reader.close();
		return queries;
	}
	
	private static void writeToFile(String pathName, String data) throws IOException {
		// Overwrites any existing file and writes UTF-8.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathName), StandardCharsets.UTF_8));
		writer.write(data);
		writer.close();
	}

	/**
	 * Flattens the nested lists, so their grouping is lost. Each connection is written as its time
	 * string, then its leg description, then a blank line; empty query lists write nothing.
	 */
	private static void writeSearchResultToFile(String pathName, ArrayList<ArrayList<Connection>> searchResults) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (ArrayList<Connection> queryResult : searchResults) {
			for (Connection connection : queryResult) {
				sb.append(Utils.getTimeString(connection) + "\n");
				sb.append(Utils.connectionListToString(connection, timetable.listOfStations, timetable.listOfLines));
				sb.append("\n\n");
			}
		}
		writeToFile(pathName, sb.toString());
	}

}
