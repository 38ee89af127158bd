/*
 * Abstract base for resources that carry a name, which callers here pass as a file path. Each
 * subclass can load directly, queue itself on an AssetManager, finish from that manager, and
 * dispose. The static register methods only build and return the matching subclass, so callers
 * must keep the instance themselves.
 */
package com.norvero.Resource;

import com.badlogic.gdx.assets.AssetManager;

public abstract class Asset {

	String name;

	public abstract void load();

	public abstract void loading(AssetManager assetManager);

	public abstract void finished(AssetManager assetManager);

	public abstract void dispose();

	public String getName() {
		return name;
	}
	
	public static TextureAtlasAsset registerTextureAtlasAsset(String name)
	{
		TextureAtlasAsset taa = new TextureAtlasAsset(name);
		return taa;
	}
	
	public static BitmapFontAsset registerBitmapFontAsset(String name)
	{
		BitmapFontAsset bfa = new BitmapFontAsset(name);
		return bfa;
	}
	
	public static SoundAsset registerSoundAsset(String name)
	{
		SoundAsset sa = new SoundAsset(name);
		
		return sa;
	}
	
	public static MusicAsset registerMusicAsset(String name)
	{
		MusicAsset ma = new MusicAsset(name);
		
		return ma;
	}
	
	public static TextureAsset registerTextureAsset(String name,boolean useMipmap)
	{
		TextureAsset ta=new TextureAsset(name, useMipmap);
		
		return ta;
	}

}
