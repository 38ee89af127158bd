/*
 * Holds one sound effect and a default play volume. The sound is got directly by load(), or
 * through an AssetManager by loading() and then finished().
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public class SoundAsset extends Asset {

	Sound sound;
	float volume = 1;

	public SoundAsset(String name){
		this.name = name;
	}

	/**
	 * Null until the sound has been loaded.
	 */
	public Sound getSound(){
		return sound;
	}

	/**
	 * Plays at the volume last given to setVolume (1 by default).
	 */
	public void play(){
		play(volume);
	}

	public void play(float v){
		if(sound != null)sound.play(v);
	}

	public void setVolume(float v){
		// Only stores the volume for later play() calls; sounds that are already playing keep
		// their own volume.
		volume = v;
	}

	@Override
	public void load() {
		sound = Gdx.audio.newSound(Gdx.files.internal(name));
	}

	@Override
	public void loading(AssetManager assetManager) {
		assetManager.load(name, Sound.class);
	}

	@Override
	public void finished(AssetManager assetManager) {
		if(assetManager.isLoaded(name)){
			sound = assetManager.get(name, Sound.class);
		}
	}

	@Override
	public void dispose() {
		if(sound != null){
			sound.dispose();
			// Nulling the field turns play into a no-op and makes repeated dispose calls do
			// nothing.
			sound = null;
		}
	}

}
