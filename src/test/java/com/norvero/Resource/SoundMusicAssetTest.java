/*
 * Builds the Android backend's files and audio under Robolectric and takes one SoundAsset and one
 * MusicAsset through their whole cycle. They are registered, queued on an AssetManager, loaded by
 * update until it finishes, and collected with finished. The music is then played in a loop and
 * paused. Both ogg files are empty temporary files, and Robolectric's media player is told the
 * music's length so it can play.
 */
package com.norvero.Resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.files.FileHandle;

@RunWith(RobolectricTestRunner.class)
public class SoundMusicAssetTest {

	@Test
	public void loadsThroughTheManagerAndPlaysMusicInALoop() throws Exception {
		// Gdx.files and Gdx.audio are static and must be set before any asset is registered or
		// loaded.
		Gdx.files = new AndroidFiles(RuntimeEnvironment.getApplication().getAssets());
		Gdx.audio = new AndroidAudio(RuntimeEnvironment.getApplication(), new AndroidApplicationConfiguration());
		File sound = File.createTempFile("sound", ".ogg");
		File music = File.createTempFile("music", ".ogg");
		sound.deleteOnExit();
		music.deleteOnExit();
		// A 1000 ms duration and no preparation delay for the shadow media player's source at that
		// path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

		SoundAsset sa = Asset.registerSoundAsset(sound.getPath());
		MusicAsset ma = Asset.registerMusicAsset(music.getPath());
		// The temporary paths are absolute, so file names resolve through Gdx.files.absolute
		// rather than the internal assets.
		AssetManager manager = new AssetManager(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				return Gdx.files.absolute(fileName);
			}
		});
		// loading only queues the file; the objects exist once the update loop below has finished.
		sa.loading(manager);
		ma.loading(manager);
		while (!manager.update()) Thread.yield();
		// finished takes the loaded objects from the manager, so it has to come after the loop.
		sa.finished(manager);
		ma.finished(manager);

		assertNotNull(sa.getSound());
		ma.playMusicLoop();
		assertTrue(ma.music.isPlaying());
		assertTrue(ma.music.isLooping());
		ma.pauseMusic();
		assertFalse(ma.music.isPlaying());
		// Disposing the manager frees the sound and the music it loaded.
		manager.dispose();
	}
}
