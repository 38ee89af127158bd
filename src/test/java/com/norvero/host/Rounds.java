// Reaches a mini-game's round as a player does, and reads what tests of the rounds need.
// Rounds.play(host, kind), from the main menu (Host.startAtMainMenu()):
//   1. sets the state a player would have to have for every book to be open: the death book
//      bought (isUsedTool[2]), the board unlocked to its end (curUnlockLevel 5), the coin land
//      bought (isUsedTool[0]), full energy;
//   2. waits for the menu's opening animation to bring Play in, taps Play -> LevelSelectScreen;
//   3. taps the death book (deathButton; endless mode), turns to the kind's page with the right
//      arrow (the kind's place is its index in LevelRandomManagement.LevelArray: page i / 6) and taps
//      its book item -> the start dialog (GameInGroup);
//   4. taps the dialog's Play (one energy) -> LoadingScreen -> GameScreen running the kind's round,
//      and runs its first frame;
// and answers the round's CommonRole (MyGame's role field).
// Rounds.ends(host, role, win, max) plays a round to its end and the next round's start, checking
// the jump panel, lives, score and best score, and the next round's level.
package com.norvero.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.util.Settings;

public class Rounds {
	private Rounds() {
	}

	/** From the main menu to the GameScreen with the kind's round begun; answers its role. */
	@SuppressWarnings("unchecked")
	public static <T extends CommonRole> T play(final Host host, final int kind) {
		// Set before leaving the menu, so the level select is entered with them.
		Settings.data.isUsedTool[2] = true;
		Settings.data.isUsedTool[0] = true;
		Settings.data.curUnlockLevel = 5;
		Settings.data.egCur = Settings.data.maxEnergy;
		MyGame.isUpdateDeathBook = true;

		LevelSelectScreen select = levelSelect(host);

		Group downButtons = ReflectionHelpers.getField(select, "downButtonPanel");
		tap(host, downButtons.getChildren().peek()); // deathButton, added last
		Group book = ReflectionHelpers.getField(select, "deathBookPanel");
		assertTrue("death book shown", book.getStage() != null && MyGame.isEndlessMode);
		// Ten frames for the book to open before its pages are read.
		host.frames(10);

		int i = indexOf(LevelRandomManagement.getInstance().LevelArray, kind);
		Group[] pages = ReflectionHelpers.getField(book, "pages");
		Actor right = ReflectionHelpers.getField(book, "rightButton");
		// Six kinds a page: index 13 takes 13 / 6 = 2 right taps, to page 2.
		for (int p = 0; p < i / 6; p++) {
			tap(host, right);
			// 15 frames let each page turn finish before the next tap.
			host.frames(15);
		}
		assertTrue("the kind's page shows", pages[i / 6].isVisible());
		Actor[] items = ReflectionHelpers.getField(book, "deathBookItems");
		tap(host, items[i]);
		host.frames(20);

		Actor dialogPlay = ReflectionHelpers.getField(select.getGameInPanel(), "play");
		assertTrue("start dialog shown", dialogPlay.getStage() != null);
		tap(host, dialogPlay);
		// The screen alone is not enough; the role must also be set and of this kind, within 600
		// frames (9.6 s).
		assertTrue("the round runs", host.framesUntil(() -> host.screen() instanceof GameScreen
				&& role(host) != null && host.game().getCurrentPlayKind() == kind, 600));
		// The round's first frame: its stage draws once, so the stage's camera maps touches.
		host.frame();
		return (T) role(host);
	}

	/**
	 * Frames (at most max) until the role's round ends, then until the next round of the same role
	 * starts (an achievement's banner holds back the score and that round for 2 s): the jump panel
	 * was on the round's up-stage; a win keeps the lives, raises the score by at least 100 per level
	 * step (level + 1) and makes it the best score (kind 4 in endless mode leaves the best score
	 * alone); a loss takes a life and leaves the score; the next round is one level up, at most 3.
	 */
	public static void ends(final Host host, final CommonRole role, boolean win, int max) {
		ends(host, role, win, max, null);
	}

	/** As ends(host, role, win, max), running counted (if not null) once the panel has counted the round. */
	public static void ends(final Host host, final CommonRole role, boolean win, int max, Runnable counted) {
		final MyGame game = host.game();
		int score = game.curScore;
		int lives = game.curLife;
		int level = game.getLevel();
		assertTrue("round ends", host.framesUntil(role::getIsGameClear, max));
		assertSame("jump panel", role.getUpStage(), ReflectionHelpers.<Group> getField(role, "jumpGroup").getStage());
		if (counted != null) {
			// The next round is being prepared once the score and seal are counted.
			assertTrue(host.framesUntil(() -> ReflectionHelpers.<Boolean> getField(game, "isGamePreparing"), 200));
			counted.run();
		}
		// 400 frames, 6.4 s, leave room for the banner's 2 s hold.
		assertTrue("next round starts", host.framesUntil(() -> !role.getIsGameClear(), 400));
		assertSame(role, role(host));
		// Levels stop at 3: from 2 the next is 3, and from 3 it stays 3.
		assertEquals(Math.min(level + 1, 3), game.getLevel());
		if (win) {
			assertEquals(lives, game.curLife);
			// At least 100 per level step: a win at level 0 adds 100 or more, at level 2 adds 300
			// or more.
			assertTrue(game.curScore >= score + 100 * (level + 1));
			if (game.getCurrentPlayKind() != 4 || !MyGame.isEndlessMode) {
				assertEquals(game.curScore, Settings.data.topHighScore);
			}
		} else {
			assertEquals(lives - 1, game.curLife);
			assertEquals(score, game.curScore);
		}
	}

	/** From the main menu: waits for the opening animation to bring Play in, taps it -> LevelSelectScreen. */
	public static LevelSelectScreen levelSelect(final Host host) {
		final MainMenuScreen menu = (MainMenuScreen) host.screen();
		final Actor menuPlay = ReflectionHelpers.getField(menu, "play");
		// The same settled state the menu tests wait for: Play at x 123 with no action left.
		assertTrue("Play slides in", host.framesUntil(() -> menuPlay.getX() == 123 && menuPlay.getActions().size == 0, 600));
		tap(host, menuPlay);
		assertTrue(host.framesUntil(() -> host.screen() instanceof LevelSelectScreen, 300));
		// 30 frames for the level select to come in.
		host.frames(30);
		return (LevelSelectScreen) host.screen();
	}

	/** The group's child Image showing the atlas region of that name (a button found by its picture). */
	public static Image find(Group group, String region) {
		for (Actor a : group.getChildren()) {
			// Each check guards the next cast, so children of other kinds are skipped, not failed.
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() instanceof AtlasRegion
					&& ((AtlasRegion) ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion()).name.equals(region)) {
				return (Image) a;
			}
		}
		throw new AssertionError("no image '" + region + "' in the group");
	}

	/** The round the game runs now (MyGame's role), or null before the first. */
	@SuppressWarnings("unchecked")
	public static <T extends CommonRole> T role(Host host) {
		return (T) ReflectionHelpers.getField(host.game(), "role");
	}

	/** Taps the middle of an actor as it stands on its stage (stage coordinates). */
	public static void tap(Host host, Actor actor) {
		Vector2 p = center(actor);
		host.tap(p.x, p.y);
	}

	/** The middle of an actor in stage coordinates. */
	public static Vector2 center(Actor actor) {
		// Goes through every parent's position, so nested buttons are hit where they are drawn.
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	private static int indexOf(int[] a, int v) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == v) {
				return i;
			}
		}
		// A kind missing from LevelArray fails at once rather than tapping a wrong item.
		throw new IllegalArgumentException("no kind " + v);
	}
}
