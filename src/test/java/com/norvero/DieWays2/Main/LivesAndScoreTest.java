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

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/**
 * The rules under a run (notes/jobs.md 4.1, 4.2), played through rounds of kind 4 (ScareDeath):
 * a touch loses, keeping still until the time is up wins.
 */
@RunWith(RobolectricTestRunner.class)
public class LivesAndScoreTest {
	private Host host;
	private MyGame game;
	private CommonRole role;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
		role = Rounds.play(host, 4);
		game = host.game();
	}

	@After
	public void close() {
		host.close();
	}

	/**
	 * Reads private MyGame fields by reflection.
	 */
	private <T> T field(String name) {
		return ReflectionHelpers.getField(game, name);
	}

	/** Waits for the round's end (touching first for a loss), then for the next round. */
	private boolean endRound(boolean touch, int nextWithin) {
		if (touch) {
			// A touch mid-round loses kind 4.
			host.tap(240, 400);
		}
		Group panel = field("WinGroup");
		// The round has ended once the WinGroup panel is on a stage.
		assertTrue(host.framesUntil(() -> panel.getStage() != null, 600));
		final CommonRole ended = role;
		// The next round has begun when the ended role's clear flag drops. role then follows the
		// new round.
		boolean next = host.framesUntil(() -> !ended.getIsGameClear(), nextWithin);
		role = Rounds.role(host);
		return next;
	}

	private boolean sealDown(int i) {
		Object[] seals = field("seals");
		// A seal whose jumpDead actor is visible shows a lost life.
		return ReflectionHelpers.<Actor> getField(seals[i], "jumpDead").isVisible();
	}

	@Test
	public void threeLivesALossTakesOneAndTheRunStopsAtNone() {
		assertEquals(3, game.curLife);
		assertTrue(endRound(true, 400));
		assertEquals(2, game.curLife);
		assertFalse(game.rateGroup.isVisible());
		assertTrue(endRound(true, 400));
		assertEquals(1, game.curLife);

		// The last loss is the game over: the rate dialog, then exit and retry.
		assertFalse(endRound(true, 1));
		assertEquals(0, game.curLife);
		assertEquals(KindOfScreen.RATE, game.upStage.PageSee());
		// Back closes the rate dialog, and the exit button follows.
		host.back();
		assertFalse(game.rateGroup.isVisible());
		Actor exit = field("jumpExit");
		assertTrue(host.framesUntil(() -> exit.isVisible(), 300));
		assertTrue(sealDown(0) && sealDown(1) && sealDown(2));
		// The next round is ready but does not start without a life.
		assertTrue(host.framesUntil(() -> ReflectionHelpers.<Boolean> getField(game, "isGotoNextGameScreen"), 200));
		assertFalse(endRound(false, 200));
	}

	@Test
	public void winsScoreByLevelDoubleScoreAndTheCirclePaysACoinAtFiveHundred() {
		int coins = Settings.data.coinCount;
		assertTrue(endRound(false, 400));
		assertEquals(3, game.curLife);
		int first = game.curScore;
		// level 0: 100 plus a random 0-4 %
		assertTrue(first >= 100 && first <= 104);
		// Kind 4 in endless mode keeps the best score.
		assertEquals(0, Settings.data.topHighScore);
		assertEquals(coins, Settings.data.coinCount);

		// Level 1 with double score, in a story run: 2 x 200..208, and a new best.
		assertEquals(1, game.getLevel());
		game.setDoubleScore(true);
		// Story mode, so the best score is kept this time.
		MyGame.isEndlessMode = false;
		// Only the score matters here, so the result is ignored.
		endRound(false, 1);
		int second = game.curScore - first;
		// Doubling makes the gain even, between 2 x 200 and 2 x 208.
		assertTrue(second >= 400 && second <= 416 && second % 2 == 0);
		assertEquals(game.curScore, Settings.data.topHighScore);
		// Past 500 the score circle fills its first stage and pays 1 coin.
		assertTrue(host.framesUntil(() -> Settings.data.coinCount == coins + 1, 120));
		assertEquals("+1", ReflectionHelpers.<ZLabel> getField(game, "addScore").getText().toString());
	}
}
