/*
 * Runs the PairKeyHashTable, Timetable and OptimalLines tests together as one JUnit suite.
 */
package com.github.norvovik.dbbuilderapp;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ PairKeyHashTableTest.class, TimetableTest.class, OptimalLinesTest.class })
public class AllTests {
}
