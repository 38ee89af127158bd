package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.CupGroup;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/**
 * Kinds 12 to 17 played from the death book (endless mode) with the input each reads, each to its
 * win (kind 16 first loses its one-hole round, then wins the two-hole one with two fingers moved
 * and the next with fingers held still).
 */
@RunWith(RobolectricTestRunner.class)
public class Kinds12To17Test {
	private Host host;
	private MyGame game;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
		game = host.game();
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void kind12TapsEveryMosquito() {
		HitMosquitoDeath role = Rounds.play(host, 12);
		host.frames(5);
		Actor[] mosquitos = ReflectionHelpers.getField(role, "mosquitos");
		// A tap may hit another mosquito flying over the one aimed at: tap until none is left.
		for (int i = 0; i < 10 && !role.getIsGameClear(); i++) {
			for (Actor m : mosquitos) {
				if (m.getStage() != null) {
					Rounds.tap(host, m);
				}
			}
		}
		roundEnds(role, true, 36);
	}

	@Test
	public void kind13DragsTheBoardUnderEachDart() {
		AvoidShootDeath role = Rounds.play(host, 13);
		Actor target = ReflectionHelpers.getField(role, "target");
		Vector2 finger = Rounds.center(target);
		host.down(0, finger.x, finger.y);
		while (!role.getIsGameClear() && host.frameCount < 2000) {
			int dart = ReflectionHelpers.getField(role, "curDart");
			if (dart > 0) {
				// The finger takes the board's middle to the newest dart's landing shadow.
				Actor shadow = ReflectionHelpers.<Actor[]> getField(role, "darkCircle")[dart - 1];
				Vector2 board = Rounds.center(target);
				finger.add(shadow.getX() + shadow.getOriginX() - board.x, shadow.getY() + shadow.getOriginY() - board.y);
				host.move(0, finger.x, finger.y);
			}
			host.frame();
		}
		host.up(0);
		roundEnds(role, true, 57);
	}

	@Test
	public void kind14TapsTheCleanCupAfterTheShuffle() {
		ChoosePoisonousWineDeath role = Rounds.play(host, 14);
		assertTrue(host.framesUntil(() -> started(role), 600));
		CupGroup[] cups = ReflectionHelpers.getField(role, "cup");
		Rounds.tap(host, cups[ReflectionHelpers.<Integer> getField(role, "rightCup")].getGroup());
		roundEnds(role, true, 9);
	}

	@Test
	public void kind15DragsEachPeelOntoTheCan() {
		PickBananaDeath role = Rounds.play(host, 15);
		host.frames(5);
		for (Actor peel : ReflectionHelpers.<Actor[]> getField(role, "banana")) {
			Vector2 p = Rounds.center(peel);
			host.drag(p.x, p.y, 75, 75, 5);
			host.frames(20);
		}
		roundEnds(role, true, 10);
	}

	@Test
	public void kind16HoldsAFingerOnEachHole() {
		BlockHoleDeath role = Rounds.play(host, 16);
		// Level 0 has one hole; left open, the boat fills.
		assertEquals(1, (int) ReflectionHelpers.<Integer> getField(role, "holeCnt"));
		roundEnds(role, false, 33);

		assertTrue(host.framesUntil(() -> started(role), 600));
		Actor[] holes = ReflectionHelpers.getField(role, "holes");
		assertEquals(2, (int) ReflectionHelpers.<Integer> getField(role, "holeCnt"));
		for (int i = 0; i < 2; i++) {
			Vector2 p = Rounds.center(holes[i]);
			host.down(i, p.x, p.y);
			host.frame();
			host.move(i, p.x + 2, p.y);
			host.frame();
		}
		assertTrue(host.framesUntil(() -> ReflectionHelpers.<Boolean> getField(role, "isGameOver"), 600));
		host.up(1);
		host.up(0);
		roundEnds(role, true, 37);

		// Fingers held still on the holes plug them too.
		assertTrue(host.framesUntil(() -> started(role), 600));
		int holeCnt = ReflectionHelpers.getField(role, "holeCnt");
		for (int i = 0; i < holeCnt; i++) {
			Vector2 p = Rounds.center(holes[i]);
			host.down(i, p.x, p.y);
			host.frame();
		}
		assertTrue(host.framesUntil(() -> ReflectionHelpers.<Boolean> getField(role, "isGameOver"), 600));
		for (int i = holeCnt - 1; i >= 0; i--) {
			host.up(i);
		}
		Rounds.ends(host, role, true, 600);
	}

	@Test
	public void kind17TapsTheLiftButtonsOneToSix() {
		LiftButtonDeath role = Rounds.play(host, 17);
		assertTrue(host.framesUntil(() -> started(role), 600));
		host.frame();
		Actor[] buttons = ReflectionHelpers.getField(role, "buttons");
		int[] slotOf = ReflectionHelpers.getField(role, "buttonList");
		for (int n = 0; n < 6; n++) {
			Rounds.tap(host, buttons[slotOf[n]]);
		}
		roundEnds(role, true, 11);
	}

	private static boolean started(CommonRole role) {
		return ReflectionHelpers.<Boolean> getField(role, "isGameStart");
	}

	/** Rounds.ends; the kind's achievement counts once, a win scores at most 104 per level step and passes its level. */
	private void roundEnds(final CommonRole role, boolean win, int achievement) {
		int level = game.getLevel();
		int score = game.curScore;
		int kind = game.getCurrentPlayKind();
		Rounds.ends(host, role, win, 900);
		assertEquals(1, Settings.data.achieveState[achievement]);
		if (win) {
			assertTrue(game.curScore - score <= 104 * (level + 1));
			assertEquals(1 << level, Settings.data.levelPassState[kind]);
		}
	}
}
