/*
 * Checks that ValueNodePairComparator makes a PriorityQueue return pairs by ascending first value,
 * including duplicates, refilling after the queue is drained, and adding a smaller value after a
 * poll.
 */
package com.github.norvovik.timedependentsearch;

import com.github.norvovik.dbbuilderapp.Pair;

import java.util.Arrays;
import java.util.PriorityQueue;

import org.junit.Assert;
import org.junit.Test;

public class PriorityQueueTest {

	@Test
	public void test(){
		// A Dijkstra with a null graph is built only to create the inner comparator.
		PriorityQueue<Pair<Integer, Graph.Node>> queue = new PriorityQueue<>(10, (new Dijkstra(null, 0)).
				new ValueNodePairComparator());
		int[] values = {5, 1, 0, 2, 6, 5, 0};
		int[] sortedValues = values.clone();
		Arrays.sort(sortedValues);

		for (int i = 0; i < values.length; i++){
			queue.add(new Pair<>(values[i], null));
		}

		for (int i =0; i < values.length; i++){
			Assert.assertEquals(sortedValues[i], queue.poll().v1.intValue());
		}

		for (int i = 0; i < values.length; i++){
			queue.add(new Pair<>(values[i], null));
		}

		Assert.assertEquals(sortedValues[0], queue.poll().v1.intValue());

		// After one 0 is polled, the queue holds 0,1,2,5,5,6 plus -1, which matches sortedValues
		// with its first entry replaced by -1.
		queue.add(new Pair<>(-1, null));
		sortedValues[0] = -1;

		for (int i =0; i < values.length; i++){
			Assert.assertEquals(sortedValues[i], queue.poll().v1.intValue());
		}
	}
}
