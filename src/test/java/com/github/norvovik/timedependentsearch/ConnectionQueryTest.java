/*
 * Checks Graph's two private timetable lookups through reflection on a graph built from the test
 * timetable: the next start time of a line, and the ride between two consecutive stops from a
 * given time. All times are minutes and already lie in the second week, as they do during a
 * search.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;

import java.lang.reflect.Method;

import org.junit.Assert;
import org.junit.Test;

public class ConnectionQueryTest {

    @Test
    public void test() {

        Timetable timetable = TimetableTestData.generateTestTimetable();
        Graph graph = new Graph(timetable, 1);

        graph.buildGraph();

        try {
            // The lookups are private, so they are found by name and int parameter types and
            // opened with setAccessible; renaming them or changing their parameters breaks the
            // test only at run time.
            Method getDepartureTime = Graph.class.getDeclaredMethod("getDepartureTime",
                    new Class[] { int.class, int.class });
            getDepartureTime.setAccessible(true);
            int departureTime = ((Integer) getDepartureTime.invoke(graph, Integer.valueOf(1),
                    Integer.valueOf(16440))).intValue();
            Assert.assertEquals(16440, departureTime);

            // 10680 reduces to 600, before the line's first start time, so that first start plus
            // one week comes back: 6360 + 10080 = 16440.
            departureTime = ((Integer) getDepartureTime.invoke(graph, Integer.valueOf(1),
                    Integer.valueOf(10680))).intValue();
            Assert.assertEquals(16440, departureTime);

            // 7800 lies after the line's last start time, so the first start two weeks on is
            // returned: 17880 / 10080 + 1 = 2, and 6360 + 2 × 10080 = 26520.
            departureTime = ((Integer) getDepartureTime.invoke(graph, Integer.valueOf(1),
                    Integer.valueOf(17880))).intValue();
            Assert.assertEquals(26520, departureTime);

            // 20760 lies in week 2 before the line's first start time, so the first start of that
            // same week comes back: 6360 + 2 × 10080 = 26520.
            departureTime = ((Integer) getDepartureTime.invoke(graph, Integer.valueOf(1),
                    Integer.valueOf(20760))).intValue();
            Assert.assertEquals(26520, departureTime);

            // Line 2 of test timetable 6 starts at 600 and 6300; 10780 lies in week 1 at 700, so the
            // 6300 start of that week comes back: 6300 + 10080 = 16380.
            departureTime = ((Integer) getDepartureTime.invoke(new Graph(TimetableTestData.generateTestTimetable6(), 1),
                    Integer.valueOf(2), Integer.valueOf(10780))).intValue();
            Assert.assertEquals(16380, departureTime);

        } catch (Exception e) {
            // A failed lookup fails the test, like a failed assertion.
            throw new AssertionError(e);
        }
        try {
            Method getElementaryConnection = Graph.class.getDeclaredMethod("getElementaryConnection",
                    new Class[] { int.class, int.class, int.class, int.class, int.class, int.class });
            getElementaryConnection.setAccessible(true);

            ElementaryConnection connection;

            connection = (ElementaryConnection) getElementaryConnection.invoke(graph,
            /* lineID */ Integer.valueOf(1),
            /* fromStationID */ Integer.valueOf(1),
            /* fromStationOrder */ Integer.valueOf(0),
            /* toStationID */ Integer.valueOf(2),
            /* toStationOrder */ Integer.valueOf(1),
            /* time */ Integer.valueOf(16440));

            Assert.assertEquals(16440, connection.departureTime);
            Assert.assertEquals(3, connection.duration);

            // Asking ten minutes before the departure still yields the 16440 ride; the wait is not
            // part of the connection's duration.
            connection = (ElementaryConnection) getElementaryConnection.invoke(graph,
            /* lineID */ Integer.valueOf(1),
            /* fromStationID */ Integer.valueOf(1),
            /* fromStationOrder */ Integer.valueOf(0),
            /* toStationID */ Integer.valueOf(2),
            /* toStationOrder */ Integer.valueOf(1),
            /* time */ Integer.valueOf(16430));

            Assert.assertEquals(16440, connection.departureTime);
            Assert.assertEquals(3, connection.duration);

            // The time is shifted back by the stop's offset from the line start before the
            // start-time lookup and forward again after it, so the returned departure is from
            // station 4 itself.
            connection = (ElementaryConnection) getElementaryConnection.invoke(graph,
            /* lineID */ Integer.valueOf(1),
            /* fromStationID */ Integer.valueOf(4),
            /* fromStationOrder */ Integer.valueOf(2),
            /* toStationID */ Integer.valueOf(5),
            /* toStationOrder */ Integer.valueOf(3),
            /* time */ Integer.valueOf(16441));

            Assert.assertEquals(16447, connection.departureTime);
            Assert.assertEquals(10, connection.duration);

            connection = (ElementaryConnection) getElementaryConnection.invoke(graph,
            /* lineID */ Integer.valueOf(3),
            /* fromStationID */ Integer.valueOf(4),
            /* fromStationOrder */ Integer.valueOf(1),
            /* toStationID */ Integer.valueOf(5),
            /* toStationOrder */ Integer.valueOf(2),
            /* time */ Integer.valueOf(16448));

            Assert.assertEquals(16448, connection.departureTime);
            Assert.assertEquals(10, connection.duration);

        } catch (Exception e) {
            throw new AssertionError(e);
        }

    }
}
