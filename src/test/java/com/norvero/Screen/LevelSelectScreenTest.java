/*
 * Plays the level select's land from the main menu: a story run from the normal land, the start
 * dialog's three tools, Play without energy, buying the coin land step by step and then whole, the
 * death book with endless mode, and the score gift with the scroll arrows and back handling. place
 * finds a kind's slot in LevelRandomManagement's LevelArray; the tests check that the normal land
 * gives slots below 13 and the coin land slots from 18. Each test begins with endless mode off,
 * since that flag is static and outlives a test.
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

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.GameInGroup;
import com.norvero.KindsOfDeath.Groups.MyScrollPane;
import com.norvero.KindsOfDeath.Groups.ToolShowGroup;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Energy;
import com.norvero.util.Settings;

/** The level select's land jobs, each from the main menu by taps and drags on the game's own actors. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectScreenTest {
	private Host host;
	private LevelSelectScreen select;

	@Before
	public void start() {
		// Static, so an earlier test could have left it on.
		MyGame.isEndlessMode = false;
		host = Host.startAtMainMenu();
	}

	@After
	public void close() {
		host.close();
	}

	private void select() {
		select = Rounds.levelSelect(host);
	}

	static <T> T get(Object o, String field) {
		return ReflectionHelpers.getField(o, field);
	}

	private void tap(Object o, String field) {
		Rounds.tap(host, (Actor) get(o, field));
	}

	private KindOfScreen page() {
		return select.getStage().PageSee();
	}

	/** Drags the land from its right edge to the left: the extend (coin) land scrolls in. */
	private void toCoinLand() {
		// Drags from x 400 to x 100 in 8 steps.
		host.drag(400, 400, 100, 400, 8);
		MyScrollPane scroll = get(select, "levelSelectScroll");
		// A scroll of 680 is the coin land's position; the right arrow reaches the same value.
		assertTrue(host.framesUntil(() -> scroll.getScrollX() == 680, 60));
	}

	/** The start dialog's kind; Play there starts it. */
	private int playDialog() {
		assertEquals(KindOfScreen.LEVELHINT, page());
		GameInGroup dialog = select.getGameInPanel();
		// The kind is read before Play, while the dialog still holds it.
		int kind = get(dialog, "level");
		tap(dialog, "play");
		assertTrue(host.framesUntil(() -> host.screen() instanceof GameScreen, 600));
		assertEquals(kind, host.game().getCurrentPlayKind());
		return kind;
	}

	@Test
	public void storyRunStartsFromTheLand() {
		select();
		int energy = Settings.data.egCur;
		tap(select, "normalPanel");
		assertTrue(place(playDialog()) < 13);
		assertEquals(0, host.game().getLevel());
		// Starting the run spent one energy.
		assertEquals(energy - 1, Settings.data.egCur);
		// Each Play counts one completed play, which the unlock board later uses.
		assertEquals(1, Settings.data.completedCnt);
	}

	@Test
	public void startDialogToolsFillEnergyStartTheHalfHourAndDoubleTheScore() {
		select();
		Settings.data.egCur = 1;
		Settings.data.toolitemCnt[0] = Settings.data.toolitemCnt[1] = Settings.data.toolitemCnt[2] = 1;
		tap(select, "normalPanel");
		GameInGroup dialog = select.getGameInPanel();
		tap(dialog, "EnergyFullTool");
		host.frames(60);
		// The full energy tool fills energy to 6.
		assertEquals(6, Settings.data.egCur);
		assertEquals(0, Settings.data.toolitemCnt[0]);
		tap(dialog, "energyTool");
		host.frames(60);
		assertEquals(0, Settings.data.toolitemCnt[1]);
		assertTrue(Energy.getInstance().isMinScrolling());
		tap(dialog, "scoreTool");
		assertEquals(0, Settings.data.toolitemCnt[2]);
		assertTrue(host.game().getIsDoubleScore());
		// Leaving the dialog gives the unspent double score back; without one the tool shop opens.
		tap(dialog, "exit");
		// The double score was not spent, so the tool came back.
		assertEquals(1, Settings.data.toolitemCnt[2]);
		assertEquals(KindOfScreen.NONE, page());
		Settings.data.toolitemCnt[2] = 0;
		tap(select, "normalPanel");
		tap(dialog, "scoreTool");
		// With no score tool left, the tool shop opens instead.
		assertEquals(KindOfScreen.SHOP, page());
	}

	@Test
	public void playWithoutEnergyOpensTheShopOrSpendsTheFullEnergyTool() {
		select();
		Settings.data.egCur = 0;
		tap(select, "normalPanel");
		GameInGroup dialog = select.getGameInPanel();
		tap(dialog, "play");
		assertEquals(KindOfScreen.SHOP, page());
		host.back();
		// Back closes the shop and returns to the start dialog.
		assertEquals(KindOfScreen.LEVELHINT, page());
		Settings.data.toolitemCnt[0] = 1;
		playDialog();
		assertEquals(0, Settings.data.toolitemCnt[0]);
		// The tool fills energy to 6, and Play spends 1, leaving 5.
		assertEquals(5, Settings.data.egCur);
	}

	@Test
	public void coinLandIsBoughtStepByStepThenWholeAndPlayed() {
		select();
		Settings.data.coinCount = 500;
		toCoinLand();
		tap(select, "extendPanel");
		assertEquals(KindOfScreen.BUGEXTENDLANDGROUP, page());
		Group buy = get(select, "bugExtendLandGroup");
		Rounds.tap(host, Rounds.find(buy, "buy_yellow"));
		// 500 - 30 = 470: one step of the coin land costs 30.
		assertEquals(470, Settings.data.coinCount);
		assertEquals(1, Settings.data.unlockCoinLevelNum);
		// The new kind is shown as a gift, over the normal land; a touch closes it.
		assertEquals(KindOfScreen.GIFTSHINING, page());
		host.tap(240, 400);
		assertTrue(host.framesUntil(() -> page() == KindOfScreen.NONE, 30));
		toCoinLand();
		tap(select, "extendPanel");
		Rounds.tap(host, Rounds.find(buy, "buy_yellow1"));
		// Buying the rest whole takes all 470 coins left.
		assertEquals(0, Settings.data.coinCount);
		// isUsedTool[0] marks the coin land as open.
		assertTrue(Settings.data.isUsedTool[0]);
		host.frames(120);
		toCoinLand();
		tap(select, "extendPanel");
		assertTrue(place(playDialog()) >= 18);
	}

	@Test
	public void deathBookIsBoughtThenEndlessModeReplaysItsKindOneLevelHarder() {
		select();
		Settings.data.coinCount = 999;
		Rounds.tap(host, Rounds.find((Group) get(select, "downButtonPanel"), "deathButton"));
		// The death book's button turns endless mode on.
		assertTrue(MyGame.isEndlessMode);
		// Not owned yet: the offer comes over the book, its buy button opens the first 13 books.
		assertEquals(KindOfScreen.TOOLSHOWGROUP, page());
		Rounds.tap(host, Rounds.find(ToolShowGroup.getInstance(), "buy_yellow"));
		assertEquals(KindOfScreen.DEATHBOOK, page());
		assertTrue(Settings.data.isUsedTool[2]);
		host.frames(10);
		Actor[] books = get(get(select, "deathBookPanel"), "deathBookItems");
		// The purchase opens books 0 to 12 and leaves 13 locked.
		assertFalse((Boolean) get(books[12], "isLocked"));
		assertTrue((Boolean) get(books[13], "isLocked"));
		host.back();
		// Leaving the book turns endless mode off again.
		assertFalse(MyGame.isEndlessMode);
		host.back();

		CommonRole role = Rounds.play(host, 5);
		assertTrue(host.framesUntil(() -> role.getIsGameClear(), 3000));
		assertTrue(MyGame.isEndlessMode);
		// The first round of the run is still at level 0.
		assertEquals(0, host.game().getLevel());
		// Kind 5's lamp never swings here: the round is lost when time runs out, and the next
		// round is the same kind again, a level up.
		assertTrue(host.framesUntil(() -> host.game().getLevel() == 1 && Rounds.role(host) != null
				&& !Rounds.role(host).getIsGameClear(), 3000));
		// The kind stays 5 at the higher level.
		assertEquals(5, host.game().getCurrentPlayKind());
	}

	@Test
	public void scoreGiftArrowsBackButtonAndBackKey() {
		select();
		// Sets the best score to exactly the unlock threshold.
		Settings.data.topHighScore = Settings.UnlockLevelScores;
		Rounds.tap(host, Rounds.find((Group) get(select, "upButtonPanel"), "backButton"));
		assertTrue(host.screen() instanceof MainMenuScreen);
		// The next visit gives the coin land's key for the 30 000 points; the back key closes the gift.
		select();
		assertEquals(KindOfScreen.GIFTSHINING, page());
		// The key is the tool in slot 3.
		assertEquals(1, Settings.data.toolitemCnt[3]);
		host.back();
		assertTrue(host.framesUntil(() -> page() == KindOfScreen.NONE, 30));

		MyScrollPane scroll = get(select, "levelSelectScroll");
		Actor right = get(select, "nextScreenButton1");
		Actor left = get(select, "nextScreenButton2");
		Rounds.tap(host, right);
		assertTrue(host.framesUntil(() -> scroll.getScrollX() == 680, 60));
		// Each arrow hides at its end of the land and its partner shows.
		assertTrue(left.isVisible() && !right.isVisible());
		Rounds.tap(host, left);
		assertTrue(host.framesUntil(() -> scroll.getScrollX() == 0, 60));
		assertTrue(right.isVisible() && !left.isVisible());
		Rounds.tap(host, right);
		host.frames(30);
		// The key opens the coin land, which joins the normal land.
		tap(select, "extendPanel");
		assertTrue(Settings.data.isUsedTool[0]);
		assertEquals(0, Settings.data.toolitemCnt[3]);
		// Opening the coin land scrolls back to the start.
		assertTrue(host.framesUntil(() -> scroll.getScrollX() == 0, 120));

		Rounds.tap(host, Rounds.find((Group) get(select, "downButtonPanel"), "settingButton"));
		assertEquals(KindOfScreen.SETTING, page());
		host.back();
		assertEquals(KindOfScreen.NONE, page());
		// A second back with no panel open leaves for the main menu.
		host.back();
		assertTrue(host.screen() instanceof MainMenuScreen);
	}

	/**
	 * Returns the first slot holding kind, or -1 if none does.
	 */
	private static int place(int kind) {
		int[] a = LevelRandomManagement.getInstance().LevelArray;
		for (int i = 0; i < a.length; i++) {
			if (a[i] == kind) {
				return i;
			}
		}
		return -1;
	}
}
