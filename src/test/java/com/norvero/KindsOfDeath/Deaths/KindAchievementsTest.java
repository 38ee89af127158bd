package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/**
 * A round's win or loss counts its kind's achievements (AchieveManagement.addComplete and
 * addComplete(id, level)), revealing hidden ones first.
 */
@RunWith(RobolectricTestRunner.class)
public class KindAchievementsTest {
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
	public void mosquitoLossWithOneLeftCountsDeathAndNearMiss() {
		HitMosquitoDeath role = Rounds.play(host, 12);
		Actor[] mosquitos = ReflectionHelpers.getField(role, "mosquitos");
		assertTrue(Settings.data.achieveState[32] < 0 && Settings.data.achieveState[50] < 0);
		host.frames(5);
		for (int i = 0; i < 30 && ReflectionHelpers.<Integer> getField(role, "getMosquitoNum") < mosquitos.length - 1; i++) {
			Actor m = mosquitos[i % mosquitos.length];
			if (m.getStage() != null) {
				Rounds.tap(host, m);
			}
		}
		assertTrue(host.framesUntil(() -> role.getIsGameClear(), 900));
		// "Killed by mosquito" 1 of 3; "Only left one mosquito" done (1 of 1): its banner shows.
		assertArrayEquals(new int[] { 1, 1 }, new int[] { Settings.data.achieveState[32], Settings.data.achieveState[50] });
		assertSame(ReflectionHelpers.getField(host.game(), "WinGroup"), AchieveManagement.getInstance().getShowGroup().getParent());
	}

	@Test
	public void liftWinsCountLevelsPassedAndALossCounts() {
		LiftButtonDeath role = Rounds.play(host, 17);
		int[] order = { 0, 1, 2, 3, 4, 5 };
		press(role, order);
		Rounds.ends(host, role, true, 900);
		press(role, order);
		Rounds.ends(host, role, true, 900);
		// "Back home": levels 0 and 1 passed, 2 of 4.
		assertArrayEquals(new int[] { 3, 2, 0 },
				new int[] { Settings.data.levelPassState[17], Settings.data.achieveState[11], Settings.data.achieveState[3] });
		press(role, new int[] { 1 });
		Rounds.ends(host, role, false, 900);
		// "Don't press" counts the loss; the level-2 loss passes no level.
		assertArrayEquals(new int[] { 3, 2, 1 },
				new int[] { Settings.data.levelPassState[17], Settings.data.achieveState[11], Settings.data.achieveState[3] });
	}

	/** Presses the lift buttons numbered numbers[i] + 1, in order, once the round has begun. */
	private void press(CommonRole role, int[] numbers) {
		assertTrue(host.framesUntil(() -> ReflectionHelpers.<Boolean> getField(role, "isGameStart"), 600));
		host.frame();
		Actor[] buttons = ReflectionHelpers.getField(role, "buttons");
		int[] slotOf = ReflectionHelpers.getField(role, "buttonList");
		for (int n : numbers) {
			Rounds.tap(host, buttons[slotOf[n]]);
		}
	}
}
