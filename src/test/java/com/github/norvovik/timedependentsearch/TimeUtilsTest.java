/*
 * Checks the round trip between clock strings and integer times, and checks that getDay maps dates
 * to Monday-based indexes, including dates with single-digit months and days.
 */
package com.github.norvovik.timedependentsearch;

import java.text.ParseException;

import org.junit.Assert;
import org.junit.Test;

public class TimeUtilsTest {

	@Test
	public void test(){
		Assert.assertEquals("10:00", Utils.timeToString(600));
		Assert.assertEquals("00:00", Utils.timeToString(0));
		Assert.assertEquals("23:50", Utils.timeToString(1430));
		Assert.assertEquals(600, Utils.timeToInt("10:00"));
		Assert.assertEquals(0, Utils.timeToInt("00:00"));
		Assert.assertEquals(1430, Utils.timeToInt("23:50"));

		try {
			// "2017-10-2" and "2017-8-23" show that the yyyy-MM-dd pattern also accepts
			// single-digit fields.
			Assert.assertEquals(0, Utils.getDay("2017-10-2")); /* Monday */
			Assert.assertEquals(2, Utils.getDay("2017-08-23")); /* Wednesday */
			Assert.assertEquals(2, Utils.getDay("2017-8-23")); /* Wednesday */
			Assert.assertEquals(1, Utils.getDay("2017-8-1")); /* Tuesday */
			Assert.assertEquals(6, Utils.getDay("2017-10-29")); /* Sunday */
		}
		catch (ParseException e){
			// A ParseException fails the test with the parser's message instead of letting the
			// exception propagate.
			Assert.fail(e.getMessage());
		}
	}
}
