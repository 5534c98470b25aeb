/*
 * Groups the connection-scan test classes into one JUnit 4 suite so they run together from a
 * single entry point.
 */
package com.github.norvovik.connectionscan;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ BuildConnectionArrayTest.class, ConnectionScanTest.class,
        ConnectionScanTest2.class, OptimalityTest.class,
        ParallelConnectionScanTest.class, HeuristicConnectionScanTest.class})
public class AllTests {

}
