/*
 * Drives the achievement singleton against the live settings of a game started at the main menu.
 * Settings.data.achieveState holds each achievement's progress and is read and written directly by
 * the tests. One test adds progress, one sets states and claims them through getAchieve by
 * reflection, and one steps the unlock board through curUnlockLevel and completedCnt. The host is
 * closed after each test.
 */
package com.norvero.DieWays2.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.norvero.Screen.MainMenuScreen;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/** Achievements: how progress counts, what a claim pays, and the unlock board's steps. */
@RunWith(RobolectricTestRunner.class)
public class AchieveManagementTest {
	private Host host;
	private AchieveManagement am;
	private int[] state;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
		am = AchieveManagement.getInstance();
		state = Settings.data.achieveState;
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void progressCountsToTheTargetAndRevealsHiddenOnes() {
		// Five additions leave achievement 1 at 2, so progress stops at its target; achievement 31
		// starts hidden at -1, and one addition brings it to 1 and raises the new flag.
		for (int i = 0; i < 5; i++) {
			am.addComplete(1);
		}
		assertEquals(2, state[1]);
		assertEquals(1, am.getCompletingCnt());
		assertEquals(-1, state[31]);
		am.addComplete(31);
		assertEquals(1, state[31]);
		assertTrue(am.getIsHasNew());
		// Best scores: the highest so far, no further than the target.
		am.addCompleteTop(20, 500);
		am.addCompleteTop(20, 300);
		am.addCompleteTop(21, 7000);
		assertEquals(500, state[20]);
		assertEquals(5000, state[21]);
		// Levels passed of the kind played: each level counts once (the level select hands the
		// game to the achievements).
		Rounds.levelSelect(host);
		int kind = host.game().getCurrentPlayKind();
		am.addComplete(4, 0);
		am.addComplete(4, 0);
		am.addComplete(4, 2);
		assertEquals(2, state[4]);
		assertEquals(5, Settings.data.levelPassState[kind]);
	}

	@Test
	public void claimsPayCoinsOrATool() {
		// The achievement UI is attached to the main menu's stage before anything is claimed.
		am.addUI(((MainMenuScreen) host.screen()).getStage());
		int coins = Settings.data.coinCount;
		// State 2 on achievement 1 is ready to claim; claiming pays 3 coins, moves it to state 3
		// and brings the completing count down to 0.
		state[1] = 2;
		claim(1);
		assertEquals(coins + 3, Settings.data.coinCount);
		assertEquals(3, state[1]);
		assertEquals(0, am.getCompletingCnt());
		// Achievements 41 and 48 each pay one tool, tool 2 and tool 0, and add no coins.
		state[41] = state[48] = 1;
		claim(41);
		claim(48);
		assertEquals(1, Settings.data.toolitemCnt[2]);
		assertEquals(1, Settings.data.toolitemCnt[0]);
		assertEquals(coins + 3, Settings.data.coinCount);
	}

	@Test
	public void unlockBoardNeedsOneThenThreePlaysForFiveSteps() {
		// needs[step] is the completedCnt at which board step step first reports a new level: 1
		// for steps 0 to 2 and 3 for steps 3 and 4; one less than that reports none.
		int[] needs = { 1, 1, 1, 3, 3 };
		for (int step = 0; step < 5; step++) {
			Settings.data.curUnlockLevel = step;
			Settings.data.completedCnt = needs[step] - 1;
			am.updateTotlePrecessBar();
			assertFalse(am.isHasNewLevel());
			Settings.data.completedCnt = needs[step];
			am.updateTotlePrecessBar();
			assertTrue(am.isHasNewLevel());
		}
		// Past the fifth step, no completed count reports a new level.
		Settings.data.curUnlockLevel = 5;
		am.updateTotlePrecessBar();
		assertFalse(am.isHasNewLevel());
	}

	/**
	 * Calls getAchieve by reflection, passing int as its parameter type.
	 */
	private void claim(int id) {
		ReflectionHelpers.callInstanceMethod(am, "getAchieve", ClassParameter.from(int.class, id));
	}
}
