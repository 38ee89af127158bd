/*
 * Runs the whole game under Robolectric through Host and checks its loaders as the started game
 * uses them. The Flash XML preloaded while loading shows must be the very animation the main menu
 * plays. Every registered sound and music asset must be the AssetManager's own object, and sounds
 * must play only with sound on. Moving to another kind of death unloads the old kind's atlas,
 * while replaying the same kind keeps it. Each test starts its own Host, which close shuts
 * afterwards.
 */
package com.norvero.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fd.kingsky.frame.flash.Fanimation;
import com.fd.kingsky.frame.flash.Fanimation2;
import com.fd.kingsky.frame.flash.FlashPlayer;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Deaths.ScareDeath;
import com.norvero.KindsOfDeath.Deaths.WCDeath;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.host.Host;
import com.norvero.host.Rounds;
import com.norvero.util.Settings;

/** The loaders of Flash timelines, sounds, music and atlases as the started game drives them. */
@RunWith(RobolectricTestRunner.class)
public class LoadingInGameTest {
	private Host host;

	@After
	public void close() {
		// Each test assigns host before anything can fail, so there is always a game to shut.
		host.close();
	}

	@Test
	public void xmlManagersPreloadIsWhatTheMenusFlashPlays() {
		// The cache is a static map, so it lives across tests in the same JVM.
		Map<String, Fanimation> cache = ReflectionHelpers.getStaticField(Fanimation2.class, "cache");
		cache.clear(); // earlier tests of the run filled it
		host = Host.start();
		// createXMLManager queued beginning.xml; the frames' XMLManager.update runs it while loading shows.
		assertTrue(host.framesUntil(() -> host.game().XMLManager.getProgress() == 1, 10));
		// Progress reached 1 before the menu appeared, so the XML was parsed while loading showed.
		assertFalse(host.screen() instanceof MainMenuScreen);
		// A snapshot taken now, so only animations parsed during loading count.
		List<Fanimation> preloaded = new ArrayList<Fanimation>(cache.values());
		assertTrue(host.framesUntil(() -> host.screen() instanceof MainMenuScreen, 3000));
		FlashPlayer begin = ReflectionHelpers.getField(host.screen(), "beginFlash");
		boolean found = false;
		// Compared by reference: the menu must hold the same parsed element, not an equal one
		// parsed again.
		for (Fanimation f : preloaded) found |= f.flashElement == begin.flashElement;
		assertTrue("the menu's ActorInFlash plays the preloaded animation", found);
	}

	@Test
	public void soundsAndMusicLoadThroughTheManagerAndPlayOnlyWithSoundOn() throws Exception {
		host = Host.startAtMainMenu();
		AssetManager manager = host.game().mAssetManager;
		// These counts fix the size of both registries; adding or removing an audio file changes
		// them.
		assertEquals(67, AudioProcess.soundAssets.size());
		assertEquals(12, AudioProcess.musicAssets.size());
		// assertSame: each asset holds the manager's own instance, keyed by its file name.
		for (SoundAsset s : AudioProcess.soundAssets) assertSame(s.name, manager.get(s.name, Sound.class), s.getSound());
		for (MusicAsset m : AudioProcess.musicAssets) assertSame(m.name, manager.get(m.name, Music.class), m.music);

		// The activity's audio keeps a private SoundPool; its Robolectric shadow records each play
		// in playedSounds.
		ShadowSoundPool pool = Shadow.extract(ReflectionHelpers.getField(host.activity.getAudio(), "soundPool"));
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
		// The volumes tell the two calls apart (the game's own sounds play at others).
		Settings.data.isVoiceOn = false;
		AndroidGame.playSound("sound/anjian.ogg", 0.25f);
		Settings.data.isVoiceOn = true;
		AndroidGame.playSound("sound/anjian.ogg", 0.75f);
		// The play can reach the pool after playSound returns, so this waits up to 5 s for it.
		long end = System.currentTimeMillis() + 5000;
		while (volumes(played, 0.75f) == 0 && System.currentTimeMillis() < end) Thread.sleep(10);
		assertEquals("sound on plays", 1, volumes(played, 0.75f));
		assertEquals("sound off plays nothing", 0, volumes(played, 0.25f));
	}

	private static int volumes(List<ShadowSoundPool.Playback> played, float v) {
		int n = 0;
		// toArray works on a copy, since the list may still grow; exact float equality holds
		// because both sides come from the same literals.
		for (Object p : played.toArray()) if (((ShadowSoundPool.Playback) p).leftVolume == v) n++;
		return n;
	}

	@Test
	public void anotherKindFreesTheOldAtlasAndTheSameKindKeepsIt() {
		host = Host.startAtMainMenu();
		MyGame game = host.game();
		AssetManager manager = game.mAssetManager;
		// playKinds[3] and [4] are the atlas names for the WCDeath and ScareDeath kinds, whose
		// assets sit at the same indexes of PlayAssets.
		String wc = Resource.playKinds[3], scare = Resource.playKinds[4];
		// Playing kind 3 first leaves its atlas loaded.
		Rounds.play(host, 3);

		game.gotoLoadingGameScreen(0, 4); // as the start dialog's Play calls it
		// The switch unloads kind 3's atlas at once and clears the asset's reference to it.
		assertFalse(manager.isLoaded(wc));
		assertNull(Resource.PlayAssets[3].getTextureAtlas());
		assertTrue(host.framesUntil(() -> host.screen() instanceof GameScreen && Rounds.role(host) instanceof ScareDeath, 600));
		assertSame(manager.get(scare, TextureAtlas.class), Resource.PlayAssets[4].getTextureAtlas());

		game.gotoLoadingGameScreen(0, 3); // and back: the freed atlas loads afresh
		assertFalse(manager.isLoaded(scare));
		assertTrue(host.framesUntil(() -> host.screen() instanceof GameScreen && Rounds.role(host) instanceof WCDeath, 600));
		assertSame(manager.get(wc, TextureAtlas.class), Resource.PlayAssets[3].getTextureAtlas());

		WCDeath round = Rounds.role(host);
		game.gotoLoadingGameScreen(0, 3); // the same kind again: MyGame keeps the round, so its atlas stays
		assertTrue(host.framesUntil(() -> host.screen() instanceof GameScreen, 600));
		assertDrawsFromItsAtlas(round);
		game.GamePrepared(1, 3); // as a passed round of endless mode goes on (CommonRole.gotoGameLevel)
		game.gotoNextGameScreen(true);
		// Waits for the preparation the two calls above start to finish.
		assertTrue(host.framesUntil(() -> !ReflectionHelpers.<Boolean> getField(game, "isGamePreparing"), 600));
		assertDrawsFromItsAtlas(round);
	}

	private void assertDrawsFromItsAtlas(WCDeath round) {
		assertSame(round, Rounds.role(host));
		Image body = ReflectionHelpers.getField(round, "body");
		// The body image's texture must still belong to the atlas, so the atlas was neither
		// unloaded nor swapped.
		assertTrue(Resource.PlayAssets[3].getTextureAtlas().getTextures()
				.contains(((TextureRegionDrawable) body.getDrawable()).getRegion().getTexture()));
	}
}
