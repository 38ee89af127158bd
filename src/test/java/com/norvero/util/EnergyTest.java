package com.norvero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Energy: one a Play, one back every 10 minutes (also while away), free play with the two passes. */
@RunWith(RobolectricTestRunner.class)
public class EnergyTest {
	private Energy energy;

	@Before
	public void fresh() {
		Settings.data = new SettingData();
		energy = Energy.getInstance();
		energy.setMaxEnergy(5);
		// A pause and resume at once leave no time away to count.
		energy.onPause();
		energy.onResume();
	}

	@After
	public void away() {
		energy.onPause();
	}

	@Test
	public void eachPlayTakesOneUntilNoneIsLeft() {
		for (int left = 4; left >= 0; left--) {
			assertTrue(energy.use(1));
			assertEquals(left, Settings.data.egCur);
		}
		assertFalse(energy.use(1));
		assertEquals(0, Settings.data.egCur);
	}

	@Test
	public void oneComesBackEveryTenMinutesUpToTheMaxAlsoWhileAway() {
		Settings.data.egCur = 3;
		energy.update(599);
		assertEquals(3, Settings.data.egCur);
		// 599 + 2 = 601 s crosses 600, so one comes back and 1 s carries over.
		energy.update(2);
		assertEquals(4, Settings.data.egCur);
		energy.update(600);
		energy.update(600);
		assertEquals(5, Settings.data.egCur);
		// At the max, the recovery clock stays at 0.
		assertEquals(0, Settings.data.egCurTakeTime, 0);

		// Away for 21 min 40 s with one left: two come back, 100 s count towards the next.
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		Settings.data.egCur = 1;
		energy.onPause();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1300));
		energy.onResume();
		// 1300 s = 2 * 600 + 100, so two come back and 100 s carry over.
		assertEquals(3, Settings.data.egCur);
		assertEquals(100, Settings.data.egCurTakeTime, 0.5f);
	}

	@Test
	public void unlimitedAndHalfHourPassesLetPlayGoOnFree() {
		Settings.data.egCur = 0;
		Settings.data.isUsedTool[1] = true;
		assertTrue(energy.use(1));
		Settings.data.isUsedTool[1] = false;

		assertTrue(energy.add30Min());
		// A second 30-minute pass is refused while one is running.
		assertFalse(energy.add30Min());
		assertTrue(energy.use(1));
		assertEquals(0, Settings.data.egCur);
		// 1799 s keeps the pass running, and one more second (1800 s) ends it.
		energy.update(1799);
		assertTrue(energy.isMinScrolling());
		energy.update(1);
		assertFalse(energy.isMinScrolling());
		// The two updates also gave one back; it is the last.
		assertTrue(energy.use(1));
		assertFalse(energy.use(1));
	}
}
