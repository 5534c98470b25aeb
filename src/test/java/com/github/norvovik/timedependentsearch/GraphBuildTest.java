/*
 * Builds the graph from the test timetable and checks every node ID and every edge as
 * nodesToString and edgesToString print them.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Timetable;
import com.github.norvovik.dbbuilderapp.TimetableTestData;

import org.junit.Assert;
import org.junit.Test;

public class GraphBuildTest {

    @Test
    public void test() {
        
        Timetable timetable = TimetableTestData.generateTestTimetable();
        Graph graph = new Graph(timetable, 1);
        
        graph.buildGraph();
        
        Assert.assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17", graph.nodesToString());
        // Station nodes link only to train nodes, as 0->6 and 0->10; train nodes link back to
        // their station and forward along their line, as 6->0 and 6->7.
        Assert.assertEquals("0->6,0->10,1->7,2->11,2->14,3->8,3->12,3->15,4->9,4->16,5->13,5->17,6->0,6->7,7->1,7->8,8->3,8->9,9->4,10->0,10->11,11->2,11->12,12->3,12->13,13->5,14->2,14->15,15->3,15->16,16->4,16->17,17->5", graph.edgesToString());
    }

}
