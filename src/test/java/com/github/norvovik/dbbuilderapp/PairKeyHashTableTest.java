/*
 * Checks that Pair compares by value and hashes to match, so separately built pairs with equal
 * parts find the same HashMap entry.
 */
package com.github.norvovik.dbbuilderapp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class PairKeyHashTableTest {

	@Test
	public void test() {
		
		Pair<Integer, Integer> pair1 = new Pair<>(5, 1);
		Pair<Integer, Integer> pair2 = new Pair<>(5, 1);
		
		if (!pair1.equals(pair2))
		{
			Assert.fail("To se musi rovnat!");
		}
		
		Map<Pair<Integer, Integer>, Integer> keyPairMap = new HashMap<>();
		
		for (int i = 0; i < 10; i++)
		{
			for (int j = 0; j < 10; j++)
			{
				// The 10 × 10 distinct pairs give 100 entries only if pairs with different parts
				// are never treated as equal.
				keyPairMap.put(new Pair<>(i, j), i + j);
			}
		}
		
		Assert.assertEquals(100, keyPairMap.size());
		
		for (int i = 0; i < 10; i++)
		{
			for (int j = 0; j < 10; j++)
			{
				if (!keyPairMap.containsKey(new Pair<>(i, j)))
				{
					Assert.fail("Hashmapa nebsahuje klic, ktery do ni byl vlozen!");
				}
				
				// Each lookup uses a new Pair instance, so only equals and hashCode, not object
				// identity, can find the entry.
				int val = keyPairMap.get(new Pair<>(i, j));
				Assert.assertEquals(i + j, val);
			}
		}
		
		Pair<Integer, Integer> pair3 = new Pair<>(6, 3);
		// Pair (6, 3) was stored with 6 + 3 = 9; removing it leaves 99 entries, and putting it
		// back restores 100 with the value 9.
		int val3 = keyPairMap.remove(pair3);
		
		Assert.assertEquals(99, keyPairMap.size());
		
		keyPairMap.put(pair3, val3);
		Assert.assertEquals(100, keyPairMap.size());
		Assert.assertEquals(val3, keyPairMap.get(pair3).intValue());
	}

}
