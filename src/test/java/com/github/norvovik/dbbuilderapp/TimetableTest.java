/*
 * Unit tests for Timetable built from TimetableTestData fixtures. The first runs a
 * serialize/deserialize round trip through Utils and compares the result field by field. The
 * others check getOptimalDepartureTimes against expected sequences, including a week wrap and an
 * unknown pair, and check that shrink keeps content unchanged while sharing list instances.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class TimetableTest {

    @Test
    public void testSerializationDeserialization(){
        // GIVEN 
        Timetable generatedTimetable = TimetableTestData.generateTestTimetable();

        // WHEN serialized and deserialized
        Timetable deserializedTimetable = new Timetable();
        try {
            deserializedTimetable = (Timetable) Utils.deserialize(Utils.serialize(generatedTimetable));
            
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Assert.fail("Nepodarilo se rozpoznat deserializovanou tridu!");

        } catch (IOException e) {
            e.printStackTrace();
            Assert.fail("Pri deserializaci doslo k IOException!");
        }
        

        // Sizes are compared first because the loops below iterate only the original's keys and
        // would miss extra entries in the copy.
        if (generatedTimetable.incidenceList.size() != deserializedTimetable.incidenceList.size()) {
            Assert.fail("Nesedi pocet zaznamu v incidenceList");
        }
        if (generatedTimetable.listOfLines.size() != deserializedTimetable.listOfLines.size()) {
            Assert.fail("Nesedi pocet zaznamu v listOfLines");
        }
        if (generatedTimetable.listOfStations.size() != deserializedTimetable.listOfStations.size()) {
            Assert.fail("Nesedi pocet zaznamu v listOfStations");
        }
        if (generatedTimetable.startTimes.size() != deserializedTimetable.startTimes.size()) {
            Assert.fail("Nesedi pocet zaznamu v startTimes");
        }
        if (generatedTimetable.timeToStop.size() != deserializedTimetable.timeToStop.size()) {
            Assert.fail("Nesedi pocet zaznamu v timeToStop");
        }
        // Date equals compares the millisecond value, so the expiration moment must survive
        // exactly.
        if (!generatedTimetable.expirationDate.equals(deserializedTimetable.expirationDate)) {
            Assert.fail("Nesedi datum expirace");
        }
        for (Integer stationID : generatedTimetable.listOfStations.keySet()) {
            Assert.assertTrue(
                generatedTimetable.listOfStations.get(stationID).stationID == 
                    deserializedTimetable.listOfStations.get(stationID).stationID 
                && generatedTimetable.listOfStations.get(stationID).stationName
                    .equals(deserializedTimetable.listOfStations.get(stationID).stationName));
        }
        for (Integer lineID : generatedTimetable.listOfLines.keySet()) {
            Assert.assertTrue(
                generatedTimetable.listOfLines.get(lineID).lineID == 
                    deserializedTimetable.listOfLines.get(lineID).lineID 
                && generatedTimetable.listOfLines.get(lineID).lineName
                    .equals(deserializedTimetable.listOfLines.get(lineID).lineName));
        }
        // Uses listOfLines keys to index startTimes; ArrayList equals compares the departure
        // minutes in order.
        for (Integer lineID : generatedTimetable.listOfLines.keySet()) {
            Assert.assertTrue(
                generatedTimetable.startTimes.get(lineID)
                    .equals(
                        deserializedTimetable.startTimes.get(lineID) 
                ));
        }
        // The lookup in the deserialized map relies on Triplet keys being equal by value, since
        // the copied keys are new objects.
        for (Triplet<Integer,Integer,Integer> tripletID : generatedTimetable.timeToStop.keySet()) {
            Assert.assertTrue(
                generatedTimetable.timeToStop.get(tripletID)
                    .equals(
                        deserializedTimetable.timeToStop.get(tripletID) 
                ));
        }
        for (Integer incidenceID : generatedTimetable.incidenceList.keySet()) {
            Assert.assertTrue(
                generatedTimetable.incidenceList.get(incidenceID)
                    .equals(
                        deserializedTimetable.incidenceList.get(incidenceID) 
                ));
        }
    }
    
    @Test
    public void testGetOptimalDepartureTimes(){
        // GIVEN 
        Timetable timetable = TimetableTestData.generateTestTimetable3();

        // A start equal to a departure returns that departure first, because the binary search
        // treats an exact match as not earlier.
        int[] departureTimes = timetable.getOptimalDepartureTimes(timetable,660, 1, 4, 4);
        Assert.assertArrayEquals(new int[]{660, 665, 670, 671}, departureTimes);

        // A start of 682 skips earlier departures and begins at 685, the first one not before it.
        departureTimes = timetable.getOptimalDepartureTimes(timetable,682, 1, 4, 4);
        Assert.assertArrayEquals(new int[]{685, 690, 691, 695}, departureTimes);

        // A start station with no entry, or a missing target entry, returns an empty array rather
        // than count zeros.
        departureTimes = timetable.getOptimalDepartureTimes(timetable,660, 3, 4, 4);
        Assert.assertArrayEquals(new int[]{}, departureTimes);

        // A start of 10075 is near the end of the week: the first result is that departure, then
        // lines wrap into the next week, and 651, 660 and 665 are reported as minutes within the
        // week without the offset.
        departureTimes = timetable.getOptimalDepartureTimes(timetable,10080-5, 1, 4, 4);
        Assert.assertArrayEquals(new int[]{10080-5, 651, 660, 665}, departureTimes);

        // The same minute repeats four times in the expected result; the merge collapses equal
        // times only across different lines, and values are reported without their week offset.
        departureTimes = timetable.getOptimalDepartureTimes(timetable, 660, 1, 5, 4);
        Assert.assertArrayEquals(new int[]{662, 662, 662, 662}, departureTimes);
    }

    @Test
    public void testShrink(){
        // GIVEN 
        Timetable timetable = TimetableTestData.generateTestTimetable5();
        // Built twice so that one copy stays unshrunk as the reference for the content comparison.
        Timetable shrunkenTimetable = TimetableTestData.generateTestTimetable5();

        shrunkenTimetable.shrink();

        // Map and list equals compare contents, so this shows that shrink leaves the mapping
        // unchanged.
        Assert.assertTrue("Pri porovnani obsahu se musi timetable rovnat shrinknutemu timetablu",
            timetable.optimalLines.equals(shrunkenTimetable.optimalLines));
        // == compares references, proving that equal lists now share one object.
        Assert.assertTrue("Pro A->C, A->D a C->F ma byt seznam optimalnich linek totozny (jediny) objekt",
            shrunkenTimetable.optimalLines.get(1).get(3) == shrunkenTimetable.optimalLines.get(1).get(4) 
                && shrunkenTimetable.optimalLines.get(1).get(3) == shrunkenTimetable.optimalLines.get(3).get(6));
        Assert.assertTrue("Pro A->E a C->E ma byt seznam optimalnich linek totozny (jediny) objekt",
            shrunkenTimetable.optimalLines.get(1).get(5) == shrunkenTimetable.optimalLines.get(3).get(5));
    }
}
