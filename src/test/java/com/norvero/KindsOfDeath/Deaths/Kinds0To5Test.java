package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.WCDoor;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Controller;
import com.norvero.util.Settings;

/**
 * Kinds 0-5 played from the death book (endless mode) with the input each reads, to the jump
 * panel: a win scores and sets the best score, a loss takes a seal, and the next round (the same
 * kind, one level up) is prepared and starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Kinds0To5Test {
	private Host host;
	private MyGame game;

	@After
	public void close() {
		host.close();
	}

	private <T extends CommonRole> T start(int kind) {
		host = Host.start();
		assertTrue(host.framesUntil(() -> host.screen() instanceof MainMenuScreen, 3000));
		game = host.game();
		return Rounds.play(host, kind);
	}

	/** Frames until the round's jump panel is up; checks its score or seal and the next round. */
	private void ends(CommonRole role, boolean win, int max) {
		int score = game.curScore;
		int lives = game.curLife;
		int level = game.getLevel();
		assertTrue("round ends", host.framesUntil(role::getIsGameClear, max));
		Group jump = ReflectionHelpers.getField(role, "jumpGroup");
		assertSame(role.getUpStage(), jump.getStage());
		// The score waits for an achievement's show (2 s), the next round for it too.
		assertTrue(host.framesUntil(() -> ReflectionHelpers.<Boolean> getField(game, "isGamePreparing"), 200));
		if (win) {
			assertEquals(lives, game.curLife);
			assertTrue(game.curScore >= score + 100 * (level + 1));
			if (game.getCurrentPlayKind() != 4) {
				assertEquals(game.curScore, Settings.data.topHighScore);
			}
		} else {
			assertEquals(score, game.curScore);
			assertEquals(lives - 1, game.curLife);
			Group[] seals = ReflectionHelpers.getField(game, "seals");
			assertTrue(ReflectionHelpers.<Actor> getField(seals[game.curLife], "seal").isVisible());
		}
		// Endless mode: the same kind again, one level harder, starts 1.5 s later.
		assertEquals(Math.min(level + 1, 3), game.getLevel());
		assertTrue("next round starts", host.framesUntil(() -> !role.getIsGameClear(), 300));
		assertSame(role, Rounds.role(host));
	}

	@Test
	public void musicTrainWonBySlidingTheVoiceDown() {
		MusicTrainDeath role = start(0);
		host.drag(440, 650, 440, 200, 10);
		ends(role, true, 900);
		// Next round: the voice left up.
		ends(role, false, 900);
	}

	@Test
	public void runningMachineWonByTappingAtItsPace() {
		RunningMachineDeath role = start(1);
		ActorInFlash run = ReflectionHelpers.getField(role, "run");
		while (!role.getIsGameClear() && host.frameCount < 3000) {
			if (run.getSumMovingX() < -20 && ReflectionHelpers.<Integer> getField(role, "PlayState") == 0) {
				host.tap(240, 400);
			} else {
				host.frame();
			}
		}
		ends(role, true, 1);
		// Untouched, the runner drifts back off the belt.
		ends(role, false, 900);
	}

	@Test
	public void sunShineWonByRubbingTheWholeBack() {
		SunShineDeath role = start(2);
		host.down(0, 10, 0);
		host.frame();
		for (int y = 0; y <= 580; y += 40) {
			host.move(0, (y / 40) % 2 == 0 ? 450 : 10, y);
			host.frame();
			host.move(0, (y / 40) % 2 == 0 ? 450 : 10, y + 40);
			host.frame();
		}
		host.up(0);
		ends(role, true, 900);
		ends(role, false, 900);
	}

	@Test
	public void wcWonBySwipingTheDoorOpen() {
		WCDeath role = start(3);
		Group doors = ReflectionHelpers.getField(role, "DoorGroup");
		WCDoor door = ReflectionHelpers.getField(role, "Door1");
		assertSame(door.getGroup(), doors.getChildren().peek());
		// A mirrored door (direction 1) opens to the right on the screen.
		host.drag(240, 400, door.getDirection() == 1 ? 380 : 100, 400, 5);
		ends(role, true, 900);
		ends(role, false, 900);
	}

	@Test
	public void scareWonByNotTouching() {
		ScareDeath role = start(4);
		ends(role, true, 900);
		assertEquals(0, Settings.data.topHighScore);
		host.tap(240, 400);
		ends(role, false, 900);
	}

	@Test
	public void dropLightLostWhenTimeRunsOut() {
		DropLightDeath role = start(5);
		// The tilt reaches the lamp's world as gravity (gravity scale 1 at level 0), but Box2D's
		// natives do nothing here: the lamp never swings out, and time up drops it on the player.
		host.tilt(9.8f, 0, 0);
		Controller ctr = ReflectionHelpers.getField(role, "ctr");
		assertEquals(-9.8f, ctr.getGravity().x, 1e-4f);
		ends(role, false, 1200);
	}
}
