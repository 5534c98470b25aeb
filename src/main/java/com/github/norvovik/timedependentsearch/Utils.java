/*
 * Static helpers that convert between integer times and "HH:mm" text, map weekday names and
 * calendar dates to day indexes, and format a found Connection for display. cleanConnections
 * merges consecutive legs on the same line into one leg. The formatting methods read only the
 * elementaryConnections list of a Connection and the station and line maps passed in.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Line;
import com.github.norvovik.dbbuilderapp.Station;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class Utils {

	/**
	 * The trip runs from the first leg's departure to the last leg's departure plus its duration;
	 * for example, legs departing at 600 and at 610 with duration 5 give "10:00 - 10:15, 15 min.".
	 * A connection with no legs yields "".
	 */
	public static String getTimeString(Connection connection) {
		if (connection.elementaryConnections.size() > 0) {
			int departureTime = connection.elementaryConnections.get(0).departureTime;
			int arrivalTime = (connection.elementaryConnections.get(connection.elementaryConnections.size() - 1).departureTime) +
					(connection.elementaryConnections.get(connection.elementaryConnections.size() - 1).duration);
			int duration = arrivalTime - departureTime;
			return String.format("%s - %s, %d min.", timeToString(departureTime), timeToString(arrivalTime), duration);
		}
		return "";
	}

	/**
	 * Czech weekday names are matched after lowercasing and mapped to the day's offset, Monday 0
	 * through Sunday 6 times Graph.DAY_MINUTES; any other text throws IllegalArgumentException.
	 */
	public static int dayStringToMinutes(String day) {
		switch (day.toLowerCase()){
			case "pondělí": return 0 * Graph.DAY_MINUTES;
			case "úterý": return 1 * Graph.DAY_MINUTES;
			case "středa": return 2 * Graph.DAY_MINUTES;
			case "čtvrtek": return 3 * Graph.DAY_MINUTES;
			case "pátek": return 4 * Graph.DAY_MINUTES;
			case "sobota": return 5 * Graph.DAY_MINUTES;
			case "neděle": return 6 * Graph.DAY_MINUTES;
			default: throw new IllegalArgumentException("Unexpected value: " + day);
		}
	}

	/**
	 * Writes one line per leg with newlines only between lines, so a connection with no legs gives
	 * "". Each leg's arrival time is its departure plus its duration.
	 */
	public static String connectionListToString(Connection connection, Map<Integer, Station> stations,
												Map<Integer, Line> lines){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < connection.elementaryConnections.size(); i++){
			if (sb.length() > 0){
				sb.append("\n");
			}
			ElementaryConnection elementaryConnection = connection.elementaryConnections.get(i);

			sb.append(String.format("%s, %s -- %s, %d min --> %s, %s",
					stations.get(elementaryConnection.fromStationID).stationName,
					timeToString(elementaryConnection.departureTime),
					lines.get(elementaryConnection.lineID).lineName,
					elementaryConnection.duration,
					stations.get(elementaryConnection.toStationID).stationName,
					timeToString(elementaryConnection.departureTime + elementaryConnection.duration)));
		}
		return sb.toString();
	}

	/**
	 * Any whole-day offset is dropped, so only the clock time is printed; for 1430, minutes is 50
	 * and hours is 1380 / 60 = 23, giving "23:50".
	 */
	public static String timeToString(int time){
		int minutes = time % 60;
		int hours = ((time - minutes) % Graph.DAY_MINUTES) / 60;
		return String.format("%02d:%02d", hours, minutes);
	}

	/**
	 * Expects "H:mm"-style text with a colon; for "23:50" the result is 23 * 60 + 50 = 1430. Input
	 * without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
	 * NumberFormatException.
	 */
	public static int timeToInt(String strTime){
		String[] splitted = strTime.split(":");
		return Integer.parseInt(splitted[0]) * 60 + Integer.parseInt(splitted[1]);
	}

	/**
	 * Calendar numbers the week from Sunday, so the switch remaps it to Monday 0 through Sunday 6.
	 * The trailing -1 is returned only if DAY_OF_WEEK matches none of the seven constants.
	 */
	public static int getDay(String strDate) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateFormat.parse(strDate));
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		switch (day){
			case Calendar.MONDAY: return 0;
			case Calendar.TUESDAY: return 1;
			case Calendar.WEDNESDAY: return 2;
			case Calendar.THURSDAY: return 3;
			case Calendar.FRIDAY: return 4;
			case Calendar.SATURDAY: return 5;
			case Calendar.SUNDAY: return 6;
		}
		return -1;
	}

	public static ArrayList<ElementaryConnection> cleanConnections(ArrayList<ElementaryConnection> list){
		// The reversal is done in place, so the caller's list is reordered too. After it, the
		// merge treats earlier indexes as earlier legs.
		Collections.reverse(list);
		ArrayList<ElementaryConnection> cleanList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++){
			int first = i;
			int duration = list.get(i).duration;
			while (i < list.size() - 1 && list.get(i).lineID == list.get(i + 1).lineID){
				i++;
				duration = list.get(i).departureTime + list.get(i).duration - list.get(first).departureTime;
			}
			ElementaryConnection firstConnection = list.get(first);
			ElementaryConnection lastConnection = list.get(i);
			cleanList.add(new ElementaryConnection(firstConnection.lineID, firstConnection.fromStationID,
					lastConnection.toStationID, firstConnection.departureTime, duration));
		}

		return cleanList;
	}
}
