package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.WCDoor;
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
		host = Host.startAtMainMenu();
		game = host.game();
		return Rounds.play(host, kind);
	}

	/** Rounds.ends; a loss also shows the lost life's seal on the panel. */
	private void ends(CommonRole role, boolean win, int max) {
		Rounds.ends(host, role, win, max, () -> {
			Group[] seals = ReflectionHelpers.getField(game, "seals");
			assertTrue(win || ReflectionHelpers.<Actor> getField(seals[game.curLife], "seal").isVisible());
		});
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
		// The ended loss holds each layer's last frame, which all end at 1.9 s (drawn with a log).
		assertTrue(!ShadowLog.getLogsForTag("zlct").isEmpty());
		for (ShadowLog.LogItem drawn : ShadowLog.getLogsForTag("zlct"))
			assertTrue(drawn.msg, drawn.msg.contains("-1.9 at"));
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
