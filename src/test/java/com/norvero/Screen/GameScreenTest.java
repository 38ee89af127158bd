/*
 * Plays real rounds from the main menu through Host and Rounds and checks the game screen's flows.
 * These are: pausing by the back key and by the jump panel, coming back after leaving the app, the
 * sound switch while paused, retrying for coins with the shop when short, the video continue, exit
 * after the last life, and the rate dialog at the first game over. Private fields of MyGame and of
 * the round are read by name through ReflectionHelpers, so renaming one breaks these tests.
 */
package com.norvero.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.AudioProcess;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/**
 * The in-game jobs (notes/jobs.md D1-D6), played from the start: kind 4 (ScareDeath) is lost by any
 * touch, so a run reaches its end quickly.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private Host host;
	private MyGame game;
	/**
	 * The round play started; lose, passTime and nextRoundRuns all refer to it.
	 */
	private CommonRole role;

	@After
	public void close() {
		host.close();
	}

	private void play(int kind) {
		host = Host.startAtMainMenu();
		role = Rounds.play(host, kind);
		game = host.game();
	}

	/**
	 * The type comes from the assignment at the call site; a mismatch fails there with a
	 * ClassCastException.
	 */
	private <T> T field(String name) {
		return ReflectionHelpers.getField(game, name);
	}

	private float passTime() {
		// Time the round has run; it must stand still while the round is paused.
		return ReflectionHelpers.getField(role, "passTime");
	}

	/** Touches the scene (a loss in kind 4) and waits for the jump panel. */
	private void lose() {
		host.tap(240, 400);
		Group panel = field("WinGroup");
		// The panel only has a stage while it is shown.
		assertTrue(host.framesUntil(() -> panel.getStage() != null, 300));
	}

	/** The banner of an achievement just earned covers the panel for 2 s. */
	private void bannerGone() {
		assertTrue(host.framesUntil(() -> AchieveManagement.getInstance().getShowGroup().getStage() == null, 150));
	}

	/** The last life lost: waits until exit and retry have slid in. */
	private void loseTheLastLife() {
		// With one life left, the loss below is the last one.
		game.curLife = 1;
		lose();
		bannerGone();
		Actor retry = field("jumpRetry");
		// Waits for the slide actions to end as well, so a tap lands on the button where it
		// finally rests.
		assertTrue(host.framesUntil(() -> retry.isVisible() && retry.getActions().size == 0, 120));
	}

	private boolean nextRoundRuns(int frames) {
		final CommonRole ended = role;
		// The next round has begun when the role changes, or when the ended role is reused and no
		// longer clear.
		return host.framesUntil(() -> Rounds.role(host) != ended || !ended.getIsGameClear(), frames);
	}

	private static String region(Image image) {
		// The cast to AtlasRegion gives the region's name as written in the atlas.
		return ((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
	}

	@Test
	public void pauseHoldsTheRoundContinueGoesOnAndQuitLeaves() {
		play(4);
		host.back();
		assertTrue(role.getIsPause());
		Group panel = game.getExitGroup();
		assertSame(game.upStage, panel.getStage());
		float t = passTime();
		host.frames(250); // longer than the round's 3 s
		assertEquals(t, passTime(), 0);
		assertFalse(role.getIsGameClear());
		Rounds.tap(host, field("Continue"));
		assertFalse(role.getIsPause());
		assertEquals(null, panel.getStage());
		host.frames(5);
		// Five frames after Continue, the round's time moves again.
		assertTrue(passTime() > t);

		// The jump panel's pause holds the next round back until Continue.
		lose();
		bannerGone();
		Group jump = field("WinGroup");
		// The pause button is found by its region name, since no field holds it.
		for (Actor a : jump.getChildren()) {
			if (a instanceof Image && ((Image) a).getDrawable() != null && "jumpPause".equals(region((Image) a))) {
				Rounds.tap(host, a);
			}
		}
		assertTrue(role.getIsPause());
		// 200 frames pass without the next round starting while paused.
		assertFalse(nextRoundRuns(200));
		host.frames(30);
		Rounds.tap(host, field("Continue"));
		assertTrue(nextRoundRuns(200));

		// Leaving the app and coming back reopens the pause panel on the same round.
		host.frames(10);
		t = passTime();
		assertTrue(t > 0);
		host.leave();
		host.comeBack();
		assertTrue(host.framesUntil(() -> host.screen() instanceof GameScreen && role.getIsPause(), 600));
		assertSame(game.upStage, panel.getStage());
		// Leaving and returning did not advance the round's time.
		assertEquals(t, passTime(), 0);

		host.frames(30);
		Rounds.tap(host, field("exit"));
		assertTrue(host.screen() instanceof LevelSelectScreen);
		// screenKind 2 goes with the level select screen the exit leads to.
		assertEquals(2, game.screenKind);
		assertFalse(role.getIsPause());
	}

	@Test
	public void soundSwitchWhilePaused() {
		play(5); // kind 5 plays music/beijing.ogg
		// The Music object held by the asset registered for that file.
		Music music = ReflectionHelpers.getField(AudioProcess.getMusicStr("music/beijing.ogg"), "music");
		assertTrue(music.isPlaying());
		host.back();
		host.frames(30);
		Image sound = field("music");
		Rounds.tap(host, sound);
		assertFalse(Settings.data.isVoiceOn);
		assertFalse(music.isPlaying());
		// Region names as the atlas spells them, so a switch shows which picture it draws.
		assertEquals("voiceOff", region(sound));
		Rounds.tap(host, sound);
		assertTrue(Settings.data.isVoiceOn);
		assertTrue(music.isPlaying());
		assertEquals("voinceOn", region(sound));
	}

	@Test
	public void retryCostsThirtyCoinsAndOpensTheShopWhenTooFew() {
		play(4);
		// With isRate already true, game over skips the rate dialog that
		// gameOverOpensTheRateDialog opens.
		Settings.data.isRate = true;
		// 20 coins, under the retry's price of 30.
		Settings.data.coinCount = 20;
		loseTheLastLife();
		Actor retry = field("jumpRetry");
		Rounds.tap(host, retry);
		assertEquals(KindOfScreen.SHOP, game.upStage.PageSee());
		// Nothing was spent and no life came back.
		assertEquals(20, Settings.data.coinCount);
		assertEquals(0, game.curLife);
		// The countdown waits while the shop is open.
		float left = field("leftTime");
		host.frames(60);
		// leftTime stays the same over 60 frames: the countdown is held.
		assertEquals(left, (float) field("leftTime"), 0);
		host.back();
		assertEquals(KindOfScreen.NONE, game.upStage.PageSee());

		Settings.data.coinCount = 100;
		Rounds.tap(host, retry);
		// 100 - 30 = 70.
		assertEquals(70, Settings.data.coinCount);
		// The paid retry sets achievements 18 and 43 to state 1.
		assertEquals(1, Settings.data.achieveState[18]);
		assertEquals(1, Settings.data.achieveState[43]);
		// The retry refills lives to 3.
		assertTrue(host.framesUntil(() -> game.curLife == 3, 40));
		assertTrue(nextRoundRuns(200));
	}

	@Test
	public void videoContinueGivesOneLife() {
		play(4);
		Settings.data.isRate = true;
		loseTheLastLife();
		Image adContinue = field("adContinue");
		// The 3 s countdown ends; the first time the video continue is offered.
		assertTrue(host.framesUntil(() -> adContinue.isVisible(), 250));
		// Retry cannot be touched while the video offer shows.
		assertEquals(Touchable.disabled, ((Actor) field("jumpRetry")).getTouchable());
		Rounds.tap(host, adContinue);
		assertFalse(MyGame.isUnityAdAddMoney);
		assertFalse(game.isFirstAdContinue);
		// The ad stand-in shows no video; the platform reports a finished one.
		host.activity.onVideoCompleted("continue", false);
		assertTrue(host.framesUntil(() -> game.curLife == 1, 80));
		// The video continue cannot be used again.
		assertEquals(Touchable.disabled, adContinue.getTouchable());
		assertTrue(nextRoundRuns(200));
	}

	@Test
	public void exitAfterTheLastLifeLeavesTheRun() {
		play(4);
		Settings.data.isRate = true;
		loseTheLastLife();
		Rounds.tap(host, field("jumpExit"));
		assertTrue(host.screen() instanceof LevelSelectScreen);
		host.frames(120);
		// 120 frames later, still no round has restarted.
		assertTrue(host.screen() instanceof LevelSelectScreen);
	}

	@Test
	public void gameOverOpensTheRateDialog() {
		play(4);
		// Fresh settings start with isRate false, so this game over opens the dialog.
		assertFalse(Settings.data.isRate);
		game.curLife = 1;
		lose();
		assertTrue(game.rateGroup.isVisible());
		assertSame(game.upStage, game.rateGroup.getStage());
		// The flag is set as the dialog opens, so it shows only once.
		assertTrue(Settings.data.isRate);
		// The panel and its countdown wait while the dialog shows.
		float left = field("leftTime");
		host.frames(120);
		assertEquals(left, (float) field("leftTime"), 0);

		// Index 2 of the dialog's children is the rate button; a change in the dialog's layout
		// moves it.
		Rounds.tap(host, ReflectionHelpers.<Group> getField(game, "rateGroup").getChildren().get(2)); // rateInButton
		assertEquals("market://details?id=com.norvero.DieWays2",
				shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertFalse(game.rateGroup.isVisible());
		assertEquals(null, game.rateGroup.getStage());
		Actor retry = field("jumpRetry");
		// Once the dialog closes, the countdown goes on and retry appears.
		assertTrue(host.framesUntil(() -> retry.isVisible(), 300));
	}
}
