/*
 * Holds one streamed music track. It is got directly by load(), or queued with an AssetManager by
 * loading() and taken by finished() once it has loaded.
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

public class MusicAsset extends Asset {

	Music music;

	public MusicAsset(String name){
		this.name = name;
	}

	/**
	 * The playing methods do nothing while the music is not loaded yet.
	 */
	public void playMusicLoop(){
		if(music != null){
			// Looping is set before play so the track repeats from its first run.
			music.setLooping(true);
			music.play();
		}
	}

	public void pauseMusic(){
		if(music != null)music.pause();
	}

	public void stopMusic(){
		if(music != null)music.stop();
	}

	public void setVolume(float v){
		if(music != null)music.setVolume(v);
	}

	@Override
	public void load() {
		music = Gdx.audio.newMusic(Gdx.files.internal(name));
	}

	@Override
	public void loading(AssetManager assetManager) {
		assetManager.load(name, Music.class);
	}

	@Override
	public void finished(AssetManager assetManager) {
		if(assetManager.isLoaded(name)){
			music = assetManager.get(name, Music.class);
		}
	}

	@Override
	public void dispose() {
		if(music != null){
			// Clearing the field turns the playing methods into no-ops and makes a second dispose
			// do nothing.
			music.dispose();
			music = null;
		}
	}

}
