package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.StringBuilder;

public class TextureAtlasAsset extends Asset{
	TextureAtlas tAtlas;
	
	public TextureAtlasAsset(String name){
		this.name = name;
	}
	
	public TextureAtlas getTextureAtlas(){
		return tAtlas;
	}
	
	/**
	 * Returns null rather than failing when the atlas has not been loaded yet.
	 */
	public TextureRegion findRegion(String name){
		return tAtlas != null? tAtlas.findRegion(name): null;
	}
	
	public TextureRegion findRegion(StringBuilder name){
		return tAtlas != null? tAtlas.findRegion(name.toString()): null;
	}


	@Override
	public void load() {
		// Loads at most once; a second call keeps the existing atlas.
		if(tAtlas == null){
			tAtlas = new TextureAtlas(Gdx.files.internal(name));
		}
	}


	@Override
	public void loading(AssetManager assetManager) {
		// A fresh load is queued when the manager lacks the atlas or this asset holds no
		// reference; an atlas already held both ways is kept as it is.
		if(!assetManager.isLoaded(name, TextureAtlas.class)){
			assetManager.load(name, TextureAtlas.class);
		}else if(tAtlas == null){
			assetManager.load(name, TextureAtlas.class);
		}
	}
	

	@Override
	public void finished(AssetManager assetManager) {
		if(assetManager.isLoaded(name)){
			tAtlas = assetManager.get(name, TextureAtlas.class);
		}
	}


	@Override
	public void dispose() {
		if(tAtlas != null){
			tAtlas.dispose();
			tAtlas = null;
		}
	}
	
	public void unload(AssetManager assetManager){
		// Unloads through the manager only if it holds the atlas; the local reference is left as
		// it is.
		if(assetManager.isLoaded(name, TextureAtlas.class)){
			assetManager.unload(name);
		}
	}
	
	public void release(AssetManager assetManager){
		// Frees the atlas through the manager that loaded it, or disposes one load() made; the
		// next loading() or load() then loads it afresh.
		if(assetManager.isLoaded(name, TextureAtlas.class))unload(assetManager);else dispose();
		tAtlas = null;
	}


}
