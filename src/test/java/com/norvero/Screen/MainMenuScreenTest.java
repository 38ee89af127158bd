/*
 * Plays the main menu on a simulated device. Each test launches the game with Host and waits for
 * the menu's buttons to slide in. It then taps buttons or sends the back key and checks the page
 * the stage shows, the saved Settings.data and the platform handler. Tests that need a different
 * starting state change Settings.data, close the host and launch again. Menu members are read by
 * field name through reflection, so renaming one of those fields breaks the tests at run time
 * rather than at compile time.
 */
package com.norvero.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.doodlemobile.gamecenter.Platform;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/** The main menu's jobs, played from the start by taps on its buttons and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuScreenTest {
	private Host host;
	private MainMenuScreen menu;

	@Before
	public void start() {
		launch();
		settle();
	}

	@After
	public void close() {
		host.close();
	}

	/**
	 * Replaces both host and menu; the tests close the old host before calling this again.
	 */
	private void launch() {
		host = Host.startAtMainMenu();
		menu = (MainMenuScreen) host.screen();
	}

	/** Waits until the menu's buttons have slid in (the opening waits while a page is open). */
	private void settle() {
		final Actor play = actor("play");
		// Done means Play stands at x 123 with no actions left, checked for at most 600 frames of
		// 16 ms each, about 9.6 s of device time.
		assertTrue(host.framesUntil(() -> play.getX() == 123 && play.getActions().size == 0, 600));
	}

	private <T> T actor(String name) {
		// The field is found by name and the caller's T decides the cast, so a wrong type fails
		// where the value is used.
		return ReflectionHelpers.getField(menu, name);
	}

	private KindOfScreen page() {
		return menu.getStage().PageSee();
	}

	@Test
	public void playOpensTheLevelSelect() {
		Rounds.tap(host, actor("play"));
		assertTrue(host.screen() instanceof LevelSelectScreen);
		assertEquals(2, host.game().screenKind);
	}

	@Test
	public void moreGamesAsksThePlatformAndDropsTheBadge() {
		// A returning player who never looked sees the badge (today's gift taken: no popup).
		Settings.data.isGotDalyGiftTime = true;
		// Closing and launching again makes the menu start over with the changed state.
		host.close();
		launch();
		settle();
		assertTrue(this.<Actor> actor("moreGameRedSign").isVisible());
		Rounds.tap(host, actor("moreGame"));
		assertTrue(Settings.data.isTouchedMoreGame);
		assertFalse(this.<Actor> actor("moreGameRedSign").isVisible());
		assertTrue(Platform.getHandler(host.activity).hasMessages(2));
	}

	@Test
	public void dailyGiftOpensOnANewDayAndPaysItsSlot() {
		// First launch: no popup; the daily button opens it and the board pays slot 0.
		assertEquals(KindOfScreen.NONE, page());
		Rounds.tap(host, actor("daily"));
		assertEquals(KindOfScreen.DAILY, page());
		Group board = ReflectionHelpers.getField(actor("dailyGroup"), "group");
		Rounds.tap(host, board.getChildren().get(2));
		// Starting coins (20, unchanged in the too-few-coins test) plus slot 0's 20.
		assertEquals(20 + 20, Settings.data.coinCount);
		assertTrue(Settings.data.isGotDalyGiftTime);
		host.back();
		assertEquals(KindOfScreen.NONE, page());

		// The next day's launch opens the popup by itself and pays slot 1 (a full-energy tool).
		Settings.data.lastLoginTime -= 24 * 60 * 60 * 1000L;
		host.close();
		launch();
		// One frame is enough for the new menu to open the popup by itself.
		host.frame();
		assertEquals(1, Settings.data.endlessLoginDays);
		assertEquals(KindOfScreen.DAILY, page());
		host.frames(20);
		// The board is read again because the relaunch built a new menu and a new daily group.
		board = ReflectionHelpers.getField(actor("dailyGroup"), "group");
		Rounds.tap(host, board.getChildren().get(3));
		assertEquals(1, Settings.data.toolitemCnt[0]);
		assertEquals(2, Settings.data.continueLoginDays);
		host.tap(240, 400); // the shade over the shown gift closes the popup
		assertEquals(KindOfScreen.NONE, page());
	}

	@Test
	public void dailyOfflineShowsTheSignForAWhile() {
		// With no connection, the daily button shows the sign and no page opens; the sign hides
		// within 150 frames, 2.4 s.
		Settings.online = false;
		Rounds.tap(host, actor("daily"));
		Actor sign = actor("outLineSign");
		assertTrue(sign.isVisible());
		assertEquals(KindOfScreen.NONE, page());
		assertTrue(host.framesUntil(() -> !sign.isVisible(), 150));
	}

	@Test
	public void hotSaleBoughtPaysTheOfferOnce() {
		Settings.data.hotSaleKind = 1 << 3; // offer 1: 300 coins for 150
		Settings.data.coinCount = 200;
		Actor sail = actor("sail");
		Rounds.tap(host, sail);
		assertEquals(KindOfScreen.SALE, page());
		Rounds.tap(host, ReflectionHelpers.<Actor> getField(actor("hotSailGroup"), "SailButton"));
		// 200 - 150 + 300 = 350, checked again after the gift page closes to show the offer paid
		// only once.
		assertEquals(200 - 150 + 300, Settings.data.coinCount);
		assertEquals(-1, Settings.getHotSailKind());
		assertEquals(KindOfScreen.GIFTSHINING, page());
		assertNull(sail.getParent());
		host.tap(240, 400);
		assertTrue(host.framesUntil(() -> page() == KindOfScreen.NONE, 60));
		assertEquals(350, Settings.data.coinCount);
	}

	@Test
	public void hotSaleWithTooFewCoinsOpensTheCoinShop() {
		Rounds.tap(host, actor("sail"));
		Rounds.tap(host, ReflectionHelpers.<Actor> getField(actor("hotSailGroup"), "SailButton"));
		assertEquals(20, Settings.data.coinCount);
		// An unbought offer keeps kind 0, where a bought one turns to -1.
		assertEquals(0, Settings.getHotSailKind());
		assertEquals(KindOfScreen.SHOP, page());
		assertTrue(ReflectionHelpers.<Boolean> getField(ShopGroup.getInstance(), "isCoinScreen"));
		// Back closes the pages in reverse order: the coin shop, then the sale.
		host.back();
		assertEquals(KindOfScreen.SALE, page());
		host.back();
		assertEquals(KindOfScreen.NONE, page());
	}

	@Test
	public void quitPanelClosesOrQuits() {
		Group panel = actor("exitPanel");
		Group buttons = ReflectionHelpers.getField(menu, "exitButtonGroup");
		// Each back key opens the exit panel when no page is open and closes it when it is open.
		host.back();
		assertEquals(KindOfScreen.EXIT, page());
		assertSame(menu.getStage().getRoot(), panel.getParent());
		host.back();
		assertEquals(KindOfScreen.NONE, page());
		assertNull(panel.getParent());

		host.back();
		Rounds.tap(host, buttons.getChildren().get(2)); // exitNo
		assertNull(panel.getParent());

		host.back();
		Rounds.tap(host, buttons.getChildren().get(1)); // exitMoreGame
		assertNull(panel.getParent());
		assertTrue(Platform.getHandler(host.activity).hasMessages(2));
		assertFalse(host.activity.isFinishing());

		host.back();
		Rounds.tap(host, buttons.getChildren().get(0)); // exitYes
		// One more frame before finishing is checked.
		host.frame();
		assertTrue(host.activity.isFinishing());
	}
}
