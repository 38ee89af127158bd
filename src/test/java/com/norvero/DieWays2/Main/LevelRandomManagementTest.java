/*
 * Tests the level drawer singleton, which hands out mini-game kinds until it returns -1. Each test
 * recreates Settings.data, so unlock counts start fresh. LevelArray is read directly to learn
 * which kinds fill slots 0 to 12 and the coin slots 18 to 23. initCnt starts a story or coin-land
 * draw, initState refills it, and updateTotleLevel adjusts a draw already in progress after an
 * unlock.
 */
package com.norvero.DieWays2.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import com.norvero.util.Settings;

public class LevelRandomManagementTest {
	private LevelRandomManagement m = LevelRandomManagement.getInstance();

	@Before
	public void freshSettings() {
		// Settings.data is cleared and then recreated, so no unlock set by an earlier test carries
		// over.
		Settings.data = null;
		Settings.createSettingData();
	}

	/** Draws until -1 and checks that no kind came twice. */
	private Set<Integer> drawAll() {
		List<Integer> drawn = new ArrayList<Integer>();
		// Keeps drawing until getNextLevel signals the end of the round with -1.
		for (int k = m.getNextLevel(); k != -1; k = m.getNextLevel()) {
			drawn.add(k);
		}
		Set<Integer> kinds = new HashSet<Integer>(drawn);
		// The list and the set are the same size only if no kind was drawn twice.
		assertEquals(drawn.size(), kinds.size());
		return kinds;
	}

	/**
	 * Collects the kinds stored in LevelArray from index from up to, but not including, to.
	 */
	private Set<Integer> slots(int from, int to) {
		Set<Integer> kinds = new HashSet<Integer>();
		for (int i = from; i < to; i++) {
			kinds.add(m.LevelArray[i]);
		}
		return kinds;
	}

	@Test
	public void storyDrawGivesEachUnlockedKindOnceThenRefills() {
		// With nothing unlocked, the story draw gives the 13 kinds in slots 0 to 12; getProductCnt
		// counts those 13 draws until initState resets it to 0.
		m.initCnt(false);
		assertEquals(slots(0, 13), drawAll());
		assertEquals(13, m.getProductCnt());
		m.initState();
		assertEquals(0, m.getProductCnt());
		assertEquals(slots(0, 13), drawAll());

		// Setting curUnlockLevel to 5 and isUsedTool[0] opens all 24 kinds, 0 to 23, to the story
		// draw.
		Settings.data.curUnlockLevel = 5;
		Settings.data.isUsedTool[0] = true;
		m.initCnt(false);
		Set<Integer> all = new HashSet<Integer>();
		for (int kind = 0; kind < 24; kind++) {
			all.add(kind);
		}
		assertEquals(all, drawAll());
	}

	@Test
	public void coinLandDrawGivesOnlyCoinLandKinds() {
		Settings.data.curUnlockLevel = 5;
		Settings.data.isUsedTool[0] = true;
		m.initCnt(true);
		Set<Integer> coin = new HashSet<Integer>();
		for (int n = 0; n < 6; n++) {
			coin.add(m.getCoinLockLevel(n));
		}
		assertEquals(slots(18, 24), coin);
		assertEquals(coin, drawAll());
	}

	@Test
	public void newLevelPreviewComesFirstAndOnce() {
		Settings.data.curUnlockLevel = 1;
		int preview = m.getCurLockLevel(0);
		m.initCnt(false);
		// getNextLevel(preview) returns the given kind first, and the rest of the round then gives
		// the other 13 kinds without it.
		assertEquals(preview, m.getNextLevel(preview));
		Set<Integer> rest = drawAll();
		assertEquals(13, rest.size());
		assertTrue(!rest.contains(preview));
	}

	@Test
	public void unlockingOneMoreLevelWidensTheDraw() {
		m.initCnt(false);
		Set<Integer> before = slots(0, 13);
		// One kind is drawn before an updateTotleLevel call that unlocks nothing, so only the
		// remaining 12 come out.
		m.getNextLevel();
		// nothing unlocked: the round goes on
		m.updateTotleLevel();
		assertEquals(12, drawAll().size());

		Settings.data.curUnlockLevel = 1;
		// Unlocking level 1 adds getCurLockLevel(0), and the draw then gives all 14 kinds,
		// including the one already drawn, so this update starts the round over.
		m.updateTotleLevel();
		Set<Integer> widened = new HashSet<Integer>(before);
		widened.add(m.getCurLockLevel(0));
		assertEquals(14, widened.size());
		assertEquals(widened, drawAll());

		Settings.data.unlockCoinLevelNum = 1;
		m.updateTotleLevel();
		widened.add(m.getCoinLockLevel(0));
		assertEquals(15, widened.size());
		assertEquals(widened, drawAll());
		// A coin-land draw with one coin level unlocked gives only that one kind.
		m.initCnt(true);
		assertEquals(new HashSet<Integer>(Arrays.asList(m.getCoinLockLevel(0))), drawAll());
	}
}
