/*
 * Holds one texture read from the internal file named by name. It is filled either directly by
 * load(), or through an AssetManager: loading() queues the request and finished() takes the
 * result. Both paths set linear filtering, and dispose() frees the texture and clears the
 * reference.
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.norvero.Commen.CGame;

public class TextureAsset extends Asset {
	
	Texture tex ;
	boolean useMipMap = false;
	
	public TextureAsset(String name, boolean useMipMap){
		this.name = name;
		this.useMipMap = useMipMap;
	}
	
	
	public Texture getTexture(){
		return tex;
	}

	@Override
	public void load() {
		tex = new Texture(Gdx.files.internal(name), CGame.getTextureFormat(name, null), false);
		tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	@Override
	public void loading(AssetManager assetManager) {
		if(assetManager.isLoaded(name, Texture.class)){
			assetManager.unload(name);
			assetManager.load(name, Texture.class, CGame.getTextureParameter(name));
		}else{
			assetManager.load(name, Texture.class, CGame.getTextureParameter(name));
		}
	}

	@Override
	public void finished(AssetManager assetManager) {
		// If the manager does not yet report the file as loaded, tex keeps whatever it held
		// before.
		if(assetManager.isLoaded(name)){
			tex = assetManager.get(name, Texture.class);
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	@Override
	public void dispose() {
		if(tex != null){
			tex.dispose();
			tex = null;
		}
	}



}
