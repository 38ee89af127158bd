/*
 * Holds one bitmap font, named by the asset name. It is got either directly by load(), or queued
 * with an AssetManager by loading() and then taken by finished() once the manager reports it
 * loaded. dispose() frees the font and clears the field.
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class BitmapFontAsset extends Asset {

	BitmapFont font;

	public BitmapFontAsset(String name){
		this.name = name;
	}

	public BitmapFont getFont(){
		return font;
	}

	@Override
	public void load() {
		font = new BitmapFont(Gdx.files.internal(name), false);
	}

	@Override
	public void loading(AssetManager assetManager) {
		assetManager.load(name, BitmapFont.class);
	}

	@Override
	public void finished(AssetManager assetManager) {
		if(assetManager.isLoaded(name)){
			font = assetManager.get(name, BitmapFont.class);
		}
	}

	@Override
	public void dispose() {
		if(font != null){
			font.dispose();
			font = null;
		}
	}

}
