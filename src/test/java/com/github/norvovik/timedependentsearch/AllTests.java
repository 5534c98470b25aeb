/*
 * Bundles the listed test classes into one JUnit 4 suite, so running this single class runs all of
 * them in the listed order.
 */
package com.github.norvovik.timedependentsearch;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	GraphBuildTest.class, 
	ConnectionQueryTest.class,
	PriorityQueueTest.class,
	ShortestPathSearchTest.class,
	ShortestPathSearchTest2.class,
	ParallelShortestPathTest.class,
	TimeUtilsTest.class,
	HeuristicTest.class
	})
public class AllTests {}
