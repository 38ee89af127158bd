/*
 * Exercises the activity lifecycle through Host: leave pauses the activity, comeBack resumes it,
 * and frames are pumped until the wanted screen shows. Host records the name of each screen shown
 * in host.screens, and comeBackTo uses this list to find the first screen after the loading screen
 * on return. The tests cover saving to SharedPreferences on pause, returning to the level select
 * or to a round's pause panel, and holding the title music until the window has focus.
 */
package com.norvero.DieWays2.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.AudioProcess;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/** The activity's jobs: pausing saves, resuming returns to the screen left, music waits for focus. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
	private Host host;

	@Before
	public void start() {
		host = Host.start();
	}

	@After
	public void close() {
		host.close();
	}

	private void toMenu() {
		// Pumps frames, with a limit of 3000, until the main menu is the current screen.
		assertTrue(host.framesUntil(() -> host.screen() instanceof MainMenuScreen, 3000));
	}

	private boolean titlePlays() {
		// Reads the private music field of the title track by reflection; the result is true only
		// while that track is playing.
		return ReflectionHelpers.<Music> getField(AudioProcess.getMusicStr("music/title.ogg"), "music").isPlaying();
	}

	/** Comes back and answers the screens passed until the next one after the loading screen. */
	private String comeBackTo() {
		host.comeBack();
		// seen is the list size before the return, so entry seen is the first screen shown
		// afterwards and entry seen+1 is the one after the loading screen; the wait therefore
		// needs more than seen+1 entries.
		final int seen = host.screens.size();
		assertTrue(host.framesUntil(() -> host.screens.size() > seen + 1, 3000));
		assertEquals("LoadingScreen", host.screens.get(seen));
		return host.screens.get(seen + 1);
	}

	@Test
	public void pauseSavesTheGame() {
		toMenu();
		Settings.data.coinCount = 321;
		Settings.data.toolitemCnt[2] = 4;
		long before = System.currentTimeMillis();
		host.leave();
		// The preferences file is read back directly rather than through Settings, so the values
		// must have been written on pause.
		SharedPreferences saved = host.activity.getSharedPreferences("com.norvero.Die_in_100_Ways", Context.MODE_PRIVATE);
		assertEquals(321, saved.getInt("coinCount", 0));
		assertEquals(4, saved.getInt("toolItem2", 0));
		// The saved resume time is no earlier than the time taken just before leave, so it was
		// written during this pause.
		assertTrue(saved.getLong("egLastResumeTime_dataTime", 0) >= before);
	}

	@Test
	public void resumeReturnsToTheLevelSelect() {
		toMenu();
		final Actor play = ReflectionHelpers.getField(host.screen(), "play");
		// Waits for the menu's opening slide to finish, with play at x 123 and no actions left, so
		// the tap lands on the button.
		assertTrue(host.framesUntil(() -> play.getX() == 123 && play.getActions().size == 0, 600));
		Rounds.tap(host, play);
		assertTrue(host.screen() instanceof LevelSelectScreen);
		host.leave();
		assertEquals("LevelSelectScreen", comeBackTo());
		// screenKind is 2 here, while StartTest finds 1 at the main menu.
		assertEquals(2, host.game().screenKind);
	}

	@Test
	public void resumeInARoundReopensItsPausePanel() {
		toMenu();
		CommonRole role = Rounds.play(host, 4);
		host.frames(5);
		assertFalse(role.getIsPause());
		host.leave();
		assertEquals("GameScreen", comeBackTo());
		// The same role object survives the return and comes back paused, with the EXIT page shown
		// on its stage.
		assertTrue(role == Rounds.role(host) && role.getIsPause());
		assertEquals(KindOfScreen.EXIT, role.getUpStage().PageSee());
	}

	@Test
	public void musicWaitsForTheWindowFocus() {
		// Focus is lost before the menu appears, so the title music is held back; once focus
		// returns, a single frame starts it.
		host.controller.windowFocusChanged(false);
		toMenu();
		host.frames(5);
		assertFalse(titlePlays());
		host.controller.windowFocusChanged(true);
		host.frame();
		assertTrue(titlePlays());
	}
}
