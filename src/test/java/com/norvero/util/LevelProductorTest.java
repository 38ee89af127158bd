/*
 * Checks that LevelProductor hands out each level of its range once, skipping the used one, and
 * that NewDayCheck classifies the gap between two times.
 */
package com.norvero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LevelProductorTest {

	@Test
	public void handsOutEachLevelOnceThenMinusOne() {
		// The range is six levels from 18, so 18 to 23; the test expects setUsed(2) to leave out
		// 20 (18 + 2), so five calls succeed and the sixth gets -1.
		LevelProductor p = new LevelProductor(6);
		p.setStartLevel(18);
		p.setUsed(2);
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 5; i++) {
			int level = p.getNextLevel();
			assertTrue(level >= 18 && level < 24 && level != 20);
			assertTrue(seen.add(level));
		}
		assertEquals(-1, p.getNextLevel());
		assertEquals(5, p.getProductCnt());
		p.reset();
		assertEquals(0, p.getProductCnt());
		assertTrue(p.getNextLevel() >= 18);
	}

	@Test
	public void newDayCheckTellsSameNextAndLaterDays() {
		long day = 24L * 60 * 60 * 1000;
		long noon = new java.util.GregorianCalendar(2026, 11, 13, 12, 0).getTimeInMillis();
		// One hour later is the same day (0) and one day later is 1, while two days later and one
		// day earlier both give -1.
		assertEquals(0, NewDayCheck.isSameDay(noon, noon + 60 * 60 * 1000));
		assertEquals(1, NewDayCheck.isSameDay(noon, noon + day));
		assertEquals(-1, NewDayCheck.isSameDay(noon, noon + 2 * day));
		assertEquals(-1, NewDayCheck.isSameDay(noon, noon - day));
	}
}
