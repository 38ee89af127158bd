package com.norvero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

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
import com.norvero.Screen.MainMenuScreen;
import com.norvero.host.Host;
import com.norvero.host.Rounds;

/**
 * The rules under the main menu's daily gift (the login streak by calendar day, the gift by slot)
 * and its hot sale (the clock counts down, an expired offer moves to the next unbought one, and
 * time away counts).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyStreakAndHotSaleClockTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private Host host;
	private MainMenuScreen menu;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
		menu = (MainMenuScreen) host.screen();
		final Actor play = ReflectionHelpers.getField(menu, "play");
		// Waits for the play button to end its slide at x 123, so later taps hit settled actors.
		// Gives up after 600 frames.
		assertTrue(host.framesUntil(() -> play.getX() == 123 && play.getActions().size == 0, 600));
	}

	@After
	public void close() {
		host.close();
	}

	/** The menu checks the day again, as a launch does, with the last login the given time ago. */
	private void lastLoginAgo(long ms) {
		Settings.data.lastLoginTime = Settings.lastLoginTime - ms;
		// Clearing the flag makes the next frame run the day check again.
		menu.isCheckLoginOnline = false;
		host.frame();
		// The check stores the current login time, which shows that it ran.
		assertEquals(Settings.lastLoginTime, Settings.data.lastLoginTime);
	}

	private static long at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void streakCountsCalendarDays() {
		// One hour across midnight counts as the next day (1). 2024 is a leap year, so February 29
		// falls between February 28 and March 1, which gives -1.
		assertEquals(1, NewDayCheck.isSameDay(at(2023, Calendar.DECEMBER, 31, 23), at(2024, Calendar.JANUARY, 1, 0)));
		assertEquals(0, NewDayCheck.isSameDay(at(2024, Calendar.MARCH, 3, 0), at(2024, Calendar.MARCH, 3, 23)));
		assertEquals(-1, NewDayCheck.isSameDay(at(2024, Calendar.FEBRUARY, 28, 12), at(2024, Calendar.MARCH, 1, 12)));

		Settings.data.endlessLoginDays = 3;
		Settings.data.isGotDalyGiftTime = true;
		// One day later the streak grows and the gift is offered again. The same day changes
		// nothing, and two days reset the streak to 0.
		lastLoginAgo(DAY);
		assertEquals(4, Settings.data.endlessLoginDays);
		assertFalse(Settings.data.isGotDalyGiftTime);

		Settings.data.isGotDalyGiftTime = true;
		lastLoginAgo(0);
		assertEquals(4, Settings.data.endlessLoginDays);
		assertTrue(Settings.data.isGotDalyGiftTime);

		lastLoginAgo(2 * DAY);
		assertEquals(0, Settings.data.endlessLoginDays);
		assertFalse(Settings.data.isGotDalyGiftTime);
	}

	@Test
	public void giftPaysBySlotAndTheCounterWraps() {
		// Slot = counter % 7: coins, full-energy tool, coins, 3 double-score tools, coins, 30-min tool, coins.
		int[][] gifts = { { 20, 0, 0, 0 }, { 0, 1, 0, 0 }, { 50, 0, 0, 0 }, { 0, 0, 0, 3 }, { 80, 0, 0, 0 },
				{ 0, 0, 1, 0 }, { 120, 0, 0, 0 } };
		Group board = ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "dailyGroup"), "group");
		// Counters 7 and 13 check that the slot wraps at 7 while the stored counter wraps at 14;
		// 13 goes back to 0.
		int[] counters = { 0, 1, 2, 3, 4, 5, 6, 7, 13 };
		for (int counter : counters) {
			Settings.data.continueLoginDays = counter;
			lastLoginAgo(DAY);
			int[] before = { Settings.data.coinCount, Settings.data.toolitemCnt[0], Settings.data.toolitemCnt[1],
					Settings.data.toolitemCnt[2] };
			Rounds.tap(host, ReflectionHelpers.<Actor> getField(menu, "daily"));
			Rounds.tap(host, board.getChildren().get(2));
			host.back();
			int[] gift = gifts[counter % 7];
			assertEquals(before[0] + gift[0], Settings.data.coinCount);
			for (int t = 0; t < 3; t++) {
				assertEquals(before[t + 1] + gift[t + 1], Settings.data.toolitemCnt[t]);
			}
			assertEquals((counter + 1) % 14, Settings.data.continueLoginDays);
			assertEquals(KindOfScreen.NONE, menu.getStage().PageSee());
		}
		// Taken today: the board pays nothing more.
		Rounds.tap(host, ReflectionHelpers.<Actor> getField(menu, "daily"));
		int coins = Settings.data.coinCount;
		Rounds.tap(host, board.getChildren().get(2));
		assertEquals(coins, Settings.data.coinCount);
	}

	@Test
	public void hotSaleClockCountsDownAndMovesToTheNextUnboughtOffer() {
		Settings.data.hotSaleLastTime = 3725.5f;
		// 32 frames of 16 ms make 0.512 s.
		host.frames(32); // 0.512 s
		assertEquals(3725.5f - 0.512f, Settings.data.hotSaleLastTime, 0.01f);
		ZLabel shown = ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "sail"), "timeLabel");
		// 3725.5 - 0.512 = 3724.988 s, which is 1 h 2 min 4.988 s. The seconds are truncated, not
		// rounded.
		assertEquals("01:02:04", shown.getText().toString());

		// Offer 0 runs out with offer 1 bought: offer 2 (250 coins) comes next, with a new day.
		Settings.data.hotSaleKind = 1 << 1;
		Settings.data.hotSaleLastTime = 0.02f;
		// 0.02 s runs out within three 16 ms frames.
		host.frames(3);
		assertEquals(2, Settings.getHotSailKind());
		// A tolerance of 1 allows for frames already counted on the new day.
		assertEquals(Settings.MaxHotSaleTime, Settings.data.hotSaleLastTime, 1);
		assertEquals(250, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "hotSailGroup"), "price"));

		// From offer 2 the search wraps round past the bought offer 0 to offer 1.
		Settings.data.hotSaleKind = 2 << 3 | 1 << 0;
		Settings.data.hotSaleLastTime = 0.02f;
		host.frames(3);
		assertEquals(1, Settings.getHotSailKind());

		// All bought: the day passes, the kind stays and nothing is offered.
		Settings.data.hotSaleKind = 1 << 3 | 7;
		Settings.data.hotSaleLastTime = 0.02f;
		host.frames(3);
		assertEquals(Settings.MaxHotSaleTime, Settings.data.hotSaleLastTime, 1);
		assertEquals(1 << 3 | 7, Settings.data.hotSaleKind);
		// -1 means nothing is offered, while the stored kind still says 1.
		assertEquals(-1, Settings.getHotSailKind());
	}

	@Test
	public void hotSaleClockCountsTimeAway() {
		// Today's offer 1 is bought: closing the sale takes its button off the menu.
		Settings.data.hotSaleKind = 1 << 3 | 1 << 1;
		Actor sail = ReflectionHelpers.getField(menu, "sail");
		Rounds.tap(host, sail);
		host.back();
		assertNull(sail.getParent());
		Settings.data.hotSaleLastTime = 12 * 3600;
		host.leave();
		// Thirty hours away: the offer ran out once and offer 2 has 6 hours left; its button is back.
		Settings.data.egLastResumeTime_dataTime -= 30 * 3600 * 1000L;
		host.comeBack();
		assertTrue(host.framesUntil(() -> host.screens.size() > 3, 3000));
		host.frame();
		assertEquals(2, Settings.getHotSailKind());
		// A tolerance of 5 s allows for the frames run while coming back.
		assertEquals(6 * 3600, Settings.data.hotSaleLastTime, 5);
		assertTrue(sail.getParent() != null);
	}
}
