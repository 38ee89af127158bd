package com.norvero.KindsOfDeath.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/**
 * The continue-failed count and the tutorial hint it brings (CommonRole.showGameEnd and
 * setGameIndex), over endless-mode rounds of kind 8 (kick the fish; its hint is a pointing hand),
 * one level harder each round.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinueFailedTest {
	private Host host;
	private CommonRole role;

	@After
	public void close() {
		host.close();
	}

	@Test
	public void twoFailuresInARowBringTheHintAndAWinClearsThem() {
		host = Host.startAtMainMenu();
		role = Rounds.play(host, 8);
		int[] failed = Settings.data.continueFailedTimes;
		Actor hint = Tutorial.getInstance().getPointAt(0);
		host.frames(5);
		assertNull(hint.getStage());
		// Level 0: a loss starts the count.
		Rounds.ends(host, role, false, 900);
		assertEquals(1, failed[8]);
		host.frames(5);
		assertNull(hint.getStage());
		// Level 1: a loss counts, as the count has started.
		Rounds.ends(host, role, false, 900);
		assertEquals(2, failed[8]);
		// Two failures: the next round shows the hint; a win takes it down and clears the count.
		host.frames(5);
		assertSame(role.getUpStage(), hint.getStage());
		for (int i = 0; i < 17; i++) {
			host.tap(240, 400);
		}
		assertTrue(host.framesUntil(role::getIsGameClear, 900));
		assertNull(hint.getStage());
		assertEquals(0, failed[8]);
		// Level 3 (the last life): a loss above level 0 does not start a count.
		assertTrue(host.framesUntil(() -> !role.getIsGameClear(), 400));
		assertTrue(host.framesUntil(role::getIsGameClear, 900));
		assertEquals(0, failed[8]);
	}
}
