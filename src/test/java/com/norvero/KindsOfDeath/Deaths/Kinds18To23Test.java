package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.ActorInFlash_timeChagable;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.DeathData;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/**
 * Kinds 18 to 23 played from the death book with the input each round reads, each to a win: the
 * jump panel shows the score and best score, no seal is lost, and the next round (endless mode:
 * the same kind a level up) begins.
 */
@RunWith(RobolectricTestRunner.class)
public class Kinds18To23Test {
	private Host host;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void codedLockWinsWithTheShownCodeTypedOnTheKeypad() {
		CodedLockDeath role = Rounds.play(host, 18);
		Group[] keys = getField(role, "buttons");
		for (int digit : ReflectionHelpers.<int[]> getField(role, "rightNum")) {
			Rounds.tap(host, keys[ReflectionHelpers.<Integer> callInstanceMethod(role, "getNumButton",
					ClassParameter.from(int.class, digit))]);
		}
		assertWon(role);
	}

	@Test
	public void fishingWinsWhenEveryPiranhaIsTapped() {
		FishingDeath role = Rounds.play(host, 19);
		for (Group piranha : ReflectionHelpers.<Group[]> getField(role, "badFishPanel")) {
			assertTrue(host.framesUntil(() -> onScreen(piranha), 300));
			Rounds.tap(host, piranha);
			assertFalse(piranha.isVisible());
		}
		assertWon(role);
	}

	@Test
	public void iceSkatingWinsWithThreeTapsWhileTheSignIsInTheZone() {
		IceSkatingDeath role = Rounds.play(host, 20);
		Actor zone = getField(role, "yellowColor");
		ActorInFlash_timeChagable skater = getField(role, "iceskating");
		for (int star = 0; star < 3; star++) {
			assertTrue(host.framesUntil(() -> zone.isVisible() && skater.getTimeState() > 0, 300));
			host.tap(240, 400);
		}
		assertWon(role);
		// The same round object plays level 1: its zone and edges take that level's width.
		DeathData level1 = getField(host.game(), "death_data");
		assertEquals(120, level1.id);
		assertEquals(level1.MoveBackSpeed, zone.getWidth(), 0);
		assertEquals(level1.MoveBackSpeed - 6, ReflectionHelpers.<Float> getField(role, "edgx2")
				- ReflectionHelpers.<Float> getField(role, "edgx1"), 0.001f);
	}

	@Test
	public void catchBookWinsWhenReleasedOnTheRightCircleFrame() {
		CatchBookDeath role = Rounds.play(host, 21);
		ActorInFlash circle = getField(role, "circleFlash");
		assertTrue(host.framesUntil(() -> getField(role, "isGameStart"), 200));
		host.down(0, 240, 400);
		assertTrue(host.framesUntil(() -> circle.getIndex() >= 8 && circle.getIndex() <= 10, 200));
		host.up(0);
		assertWon(role);
	}

	@Test
	public void parachuteWinsWhenTiltedAgainstTheSwayUntilTimeIsUp() {
		ParachuteDeath role = Rounds.play(host, 22);
		Actor canopy = getField(role, "parachute");
		float before = canopy.getRotation();
		while (!role.getIsGameClear() && host.frameCount < 5000) {
			// Tilt toward the upright: against the lean and against its swing (per second).
			float r = canopy.getRotation();
			host.tilt(clamp(-(0.5f * r + 0.5f * (r - before) / 0.016f)), 0, 9.8f);
			before = r;
			host.frame();
			assertTrue(Math.abs(canopy.getRotation()) < 30);
		}
		assertWon(role);
	}

	@Test
	public void swimmingWinsWhenTiltedToTheOxygenBottle() {
		SwimmingDeath role = Rounds.play(host, 23);
		Actor diver = getField(role, "person");
		Actor bottle = getField(role, "bottle");
		Vector2 before = new Vector2(diver.getX(), diver.getY());
		while (!role.getIsGameClear() && host.frameCount < 5000) {
			// Steer the diver's middle to the bottle's: toward it, against the speed (per second).
			Vector2 speed = new Vector2(diver.getX(), diver.getY()).sub(before).scl(1 / 0.016f);
			before.set(diver.getX(), diver.getY());
			Vector2 to = Rounds.center(bottle).sub(Rounds.center(diver)).scl(4).sub(speed.scl(4));
			// The diver's acceleration is (-48 x, -80 y) for a tilt (x, y) at this level.
			host.tilt(clamp(-to.x / 48), clamp(-to.y / 80), 9.8f);
			host.frame();
		}
		assertWon(role);
	}

	private static boolean onScreen(Actor actor) {
		Vector2 c = Rounds.center(actor);
		return c.x > 40 && c.x < 440;
	}

	private static float clamp(float a) {
		return Math.max(-9.8f, Math.min(9.8f, a));
	}

	/** Rounds.ends for a win of the first round, which counts no continue failure. */
	private void assertWon(CommonRole role) {
		Rounds.ends(host, role, true, 600);
		assertEquals(0, Settings.data.continueFailedTimes[host.game().getCurrentPlayKind()]);
	}
}
