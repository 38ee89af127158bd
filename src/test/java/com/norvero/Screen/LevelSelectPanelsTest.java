/*
 * Starts each test at the level select, reached from the main menu, and taps the game's own actors
 * to drive its panels: the shop's tools and coin packs, the greyed video-coin buttons, the sound
 * and reminder switches, claiming a finished achievement, and the unlock board. Buttons are found
 * by region name through Rounds.find or by private field name, and the open panel is read from the
 * stage's PageSee. close restores Goods.paid and MyGame.isUnityAdAddMoney, which are static and
 * outlive a test.
 */
package com.norvero.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.doodlemobile.gamecenter.billing.Goods;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.DoodleActivity;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.Resource.AudioProcess;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/** The level select's panels (shop, video coins, settings, achievements, unlock board), from the main menu by taps. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectPanelsTest {
	private Host host;
	private LevelSelectScreen select;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
		select = Rounds.levelSelect(host);
	}

	@After
	public void close() {
		// Statics keep their value across tests in one JVM, so each test puts them back.
		Goods.paid = false;
		MyGame.isUnityAdAddMoney = true;
		host.close();
	}

	private static <T> T get(Object o, String field) {
		return ReflectionHelpers.getField(o, field);
	}

	private void tap(Group group, String region) {
		// Rounds.find looks up the actor under group that draws the named region.
		Rounds.tap(host, Rounds.find(group, region));
	}

	private void tapButton(String region) {
		tap((Group) get(select, "downButtonPanel"), region);
	}

	private KindOfScreen page() {
		// The select stage reports the panel on top, NONE when none is open.
		return select.getStage().PageSee();
	}

	/** The gift shows what was given; a touch closes it. */
	private void closeGift() {
		assertEquals(KindOfScreen.GIFTSHINING, page());
		// Taps the centre of the screen to close the gift, then lets it fade out.
		host.tap(240, 400);
		host.frames(20);
	}

	@Test
	public void toolsAreBoughtForCoinsAndTheCoinRowGoesToTheStore() {
		Settings.data.coinCount = 100;
		ShopGroup shop = ShopGroup.getInstance();
		Group[] coins = get(shop, "coins");
		Group[] tools = get(shop, "tools");
		// The lives counter at the top opens the shop on its tools.
		Rounds.tap(host, shop.getEgPanel());
		assertEquals(KindOfScreen.SHOP, page());
		assertTrue(tools[0].getParent().isVisible());
		tap(tools[2], "buy_yellow");
		// 100 - 20 = 80: the tool in slot 2 costs 20 coins.
		assertEquals(80, Settings.data.coinCount);
		assertEquals(1, Settings.data.toolitemCnt[2]);
		// Too few coins for the coin land: nothing is spent and the coins tab comes up.
		tap(tools[3], "buy_yellow");
		assertEquals(80, Settings.data.coinCount);
		assertEquals(0, Settings.data.toolitemCnt[3]);
		assertTrue(coins[0].getParent().isVisible());

		tap(coins[0], "buy_red");
		// The store does not answer paid by default, so the pack is not given.
		assertEquals(80, Settings.data.coinCount);
		// The row's press does reach the store: once the store answers paid, the pack comes.
		Goods.paid = true;
		tap(coins[0], "buy_red");
		// 80 plus the pack size in SKU_NUM[0].
		assertEquals(80 + DoodleActivity.SKU_NUM[0], Settings.data.coinCount);
		Rounds.tap(host, (Actor) get(shop, "toolButton"));
		assertTrue(tools[0].getParent().isVisible());
		tap(shop, "backButton");
		assertEquals(KindOfScreen.NONE, page());
	}

	@Test
	public void videoCoinsAreGreyedOutWithoutAVideo() {
		Actor coin = get(select, "adCoin");
		// No video is available under the test runner.
		assertFalse(MyGame.isShowUnityAds);
		assertEquals(Color.GRAY, ((Actor) get(coin, "image")).getColor());
		// Set false first, so a tap that set it true would show in the check below.
		MyGame.isUnityAdAddMoney = false;
		Rounds.tap(host, coin);
		tapButton("shopButton");
		Rounds.tap(host, (Actor) get(ShopGroup.getInstance(), "adCoin"));
		assertFalse(MyGame.isUnityAdAddMoney);
		// The tap left the shop open.
		assertEquals(KindOfScreen.SHOP, page());
	}

	@Test
	public void soundAndReminderSwitches() {
		Music title = get(AudioProcess.getMusicStr("music/title.ogg"), "music");
		assertTrue(title.isPlaying());
		tapButton("settingButton");
		assertEquals(KindOfScreen.SETTING, page());
		Group settings = get(select, "settingGroup");
		Actor sound = get(settings, "soundScroll");
		Actor reminders = get(settings, "notiScroll");
		Rounds.tap(host, sound);
		assertFalse(Settings.data.isVoiceOn);
		assertFalse(title.isPlaying());
		Rounds.tap(host, sound);
		assertTrue(Settings.data.isVoiceOn);
		assertTrue(title.isPlaying());
		Rounds.tap(host, reminders);
		assertFalse(Settings.data.isNotiOn);
		Rounds.tap(host, reminders);
		assertTrue(Settings.data.isNotiOn);
		tap(settings, "backButton");
		assertEquals(KindOfScreen.NONE, page());
	}

	@Test
	public void finishedAchievementIsClaimedForItsCoins() {
		// The first round played finishes "The first" (62), hidden until then; it pays 5 coins.
		AchieveManagement.getInstance().addComplete(62);
		// Coins before the claim, since earlier setup can change the count.
		int had = Settings.data.coinCount;
		tapButton("achivementButton");
		assertEquals(KindOfScreen.ACHIEVE, page());
		Actor[] rows = get(AchieveManagement.getInstance(), "achieves");
		// A few frames let the panel pick up the newly finished achievement.
		host.frames(5);
		assertTrue(AchieveManagement.getInstance().getIsHasNew());
		Rounds.tap(host, rows[62]);
		assertEquals(had + 5, Settings.data.coinCount);
		// State 2 marks the reward as claimed.
		assertEquals(2, Settings.data.achieveState[62]);
		assertFalse(AchieveManagement.getInstance().getIsHasNew());
		closeGift();
		assertEquals(KindOfScreen.ACHIEVE, page());
		Rounds.tap(host, rows[62]);
		// A second tap on a claimed row pays nothing.
		assertEquals(had + 5, Settings.data.coinCount);
		tap((Group) get(AchieveManagement.getInstance(), "achieveGroup"), "backButton");
		assertEquals(KindOfScreen.NONE, page());
	}

	@Test
	public void unlockBoardGivesTheNextWayToDieWhichTheLandStartsFirst() {
		// One Play press fills the first board (GameInGroup's play).
		Settings.data.completedCnt = 1;
		tapButton("achivementButton");
		Actor board = get(AchieveManagement.getInstance(), "imageLevel");
		Rounds.tap(host, board);
		assertEquals(1, Settings.data.curUnlockLevel);
		// The board uses up the count of completed plays.
		assertEquals(0, Settings.data.completedCnt);
		// Achievement 26 is left at 0 by this unlock.
		assertEquals(0, Settings.data.achieveState[26]);
		closeGift();
		tap((Group) get(AchieveManagement.getInstance(), "achieveGroup"), "backButton");
		host.frames(10);
		// The kind the unlock gave, read once the panel has closed.
		int kind = LevelRandomManagement.getInstance().getCurLockLevel(0);
		Rounds.tap(host, (Actor) get(select, "normalPanel"));
		assertEquals(KindOfScreen.LEVELHINT, page());
		// The start dialog's level field holds that same kind.
		assertEquals(kind, (int) get(select.getGameInPanel(), "level"));
	}
}
