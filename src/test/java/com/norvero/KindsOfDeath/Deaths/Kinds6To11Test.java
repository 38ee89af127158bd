package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.SingleRandom;

/**
 * Kinds 6-11 played from the death book (endless mode) with the input each reads: won at level 0,
 * then the next round (the same kind, level 1) lost. Each end reaches the jump panel: a win scores
 * and sets the best score, a loss takes a seal, and the next round is prepared and starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Kinds6To11Test {
	private Host host;

	@After
	public void close() {
		host.close();
	}

	private <T extends CommonRole> T start(int kind) {
		host = Host.startAtMainMenu();
		// The rounds' random draws (strike times and sides, manhole lanes) repeat from run to run.
		SingleRandom.getInstance().getRandom().setSeed(kind);
		return Rounds.play(host, kind);
	}

	private boolean playing(CommonRole role) {
		return ReflectionHelpers.<Integer> getField(role, "GameOverKind") == 0;
	}

	private void swipe(float x1, float y1, float x2, float y2) {
		host.drag(x1, y1, x2, y2, 1);
	}

	@Test
	public void blowWireWonByShaking() {
		BlowWireDeath role = start(6);
		// Level 0: 10 shakes within 1 s put the fire out; one a frame, the phone swung left and right.
		for (int i = 0; i < 30 && playing(role); i++) {
			host.tilt(i % 2 == 0 ? 6 : -6, 0, 9.8f);
			host.frame();
		}
		Rounds.ends(host, role, true, 900);
		// Level 1 needs 13 within 1 s: 8 are too few, and the fuse burns down.
		for (int i = 0; i < 8; i++) {
			host.tilt(i % 2 == 0 ? 6 : -6, 0, 9.8f);
			host.frame();
		}
		Rounds.ends(host, role, false, 900);
	}

	@Test
	public void connectWireWonByDrawingAlongTheWire() {
		ConnectWireDeath role = start(7);
		// The wire's path as the hint hand shows it (stage coordinates), drawn in one stroke once
		// the broken-wire scene has gone; then the next round's stroke stops a quarter of the way.
		int[] wire = ReflectionHelpers.getField(role, "trace");
		for (int part = 4; part >= 1; part -= 3) {
			assertTrue(host.framesUntil(() -> ReflectionHelpers.<Boolean> getField(role, "isStartPlay"), 200));
			host.down(0, wire[0], wire[1]);
			host.frame();
			for (int i = 1; i < wire.length / 2 * part / 4 && playing(role); i++) {
				host.move(0, wire[2 * i], wire[2 * i + 1]);
				host.frame();
			}
			host.up(0);
			Rounds.ends(host, role, part == 4, 900);
		}
	}

	@Test
	public void hitFishWonByKicking() {
		HitFishDeath role = start(8);
		for (int i = 0; i < 10; i++) {
			host.tap(240, 400);
		}
		Rounds.ends(host, role, true, 900);
		// 13 kicks at level 1: 5 are too few.
		for (int i = 0; i < 5; i++) {
			host.tap(240, 400);
		}
		Rounds.ends(host, role, false, 900);
	}

	@Test
	public void avoidManholeWonBySwipingToTheOtherLane() {
		AvoidManholeCoverDeath role = start(9);
		// Swipe up or down to the other lane when the next open manhole is in the runner's lane
		// (to win), or into it (to lose).
		for (int lose = 0; lose < 2; lose++) {
			while (playing(role) && host.frameCount < 4000) {
				Image[] holes = ReflectionHelpers.getField(role, "hole");
				float scroll = ReflectionHelpers.<Actor> getField(role, "movingGroup").getX();
				Actor runner = ReflectionHelpers.<ActorInFlash> getField(role, "runFlash").getActor();
				float foot = runner.getX() + 80;
				Image next = null;
				for (Image h : holes) {
					float x = h.getX() + scroll;
					if (x + h.getWidth() >= foot - 10 && (next == null || x < next.getX() + scroll)) {
						next = h;
					}
				}
				boolean upper = runner.getY() > 130;
				if (next != null && next.getX() + scroll - foot < 250 && (next.getY() > 130 == upper) == (lose == 0)) {
					swipe(240, 400, 240, upper ? 340 : 460);
				} else {
					host.frame();
				}
			}
			Rounds.ends(host, role, lose == 0, 900);
		}
	}

	@Test
	public void tapWaterWonByTurningTheHandleClockwise() {
		TapWaterRushDeath role = start(10);
		// A first drag across the line straight above the pivot, against the clock, leaves the
		// handle where it was rather than half a turn on.
		host.down(0, 334, 378);
		host.frame();
		host.move(0, 330, 378);
		host.frame();
		assertEquals(0, ReflectionHelpers.<Image> getField(role, "tapSwitch").getRotation(), 0);
		host.up(0);
		// Around the handle's pivot (332, 268) clockwise in 15 degree steps: 3 turns shut the water
		// at level 0 (2 needed); in the next round 1 turn of the 3 needed leaves it running.
		for (int turns = 3; turns >= 1; turns -= 2) {
			host.down(0, 442, 279);
			host.frame();
			for (int i = 1; i <= 24 * turns && playing(role); i++) {
				double a = 0.1 - i * Math.PI / 12;
				host.move(0, 332 + 110 * (float) Math.cos(a), 268 + 110 * (float) Math.sin(a));
				host.frame();
			}
			host.up(0);
			Rounds.ends(host, role, turns == 3, 900);
		}
	}

	@Test
	public void avoidLightningWonBySwipingAwayFromTheDarkCloud() {
		AvoidLightningDeath role = start(11);
		// A cloud darkens 0.8 s before its bolt: swipe to the other spot (to win) or under it (to
		// lose). The bolt lands on the side of the cloud that darkened last.
		Image[] clouds = ReflectionHelpers.getField(role, "clouds");
		boolean[] dark = new boolean[2];
		for (int lose = 0; lose < 2; lose++) {
			int newest = -1;
			while (playing(role) && host.frameCount < 4000) {
				for (int side = 0; side < 2; side++) {
					boolean d = clouds[side].getColor().r < 0.9f;
					newest = d && !dark[side] ? side : newest;
					dark[side] = d;
				}
				// Cloud 0 strikes the left spot (PreState 1), cloud 1 the right one.
				boolean left = ReflectionHelpers.<Integer> getField(role, "PreState") == 1;
				if (newest >= 0 && (newest == (left ? 0 : 1)) == (lose == 0)) {
					swipe(left ? 200 : 280, 400, left ? 280 : 200, 400);
				} else {
					host.frame();
				}
			}
			Rounds.ends(host, role, lose == 0, 900);
		}
	}
}
