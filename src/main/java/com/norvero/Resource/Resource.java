/*
 * Holds shared fonts, the menu and common atlases, and one lazily registered play atlas per
 * playKinds entry in static fields. It starts and finishes their loading together with
 * AudioProcess on one AssetManager. index selects the current play atlas for getTextureAsset,
 * releasePlayAsset and loadingFinishedPlayAsset. init must run first, through loading, because the
 * other methods read the fields it fills.
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Resource {

	public static BitmapFontAsset font1;
	public static BitmapFontAsset font2;
	public static BitmapFontAsset font3;
	public static TextureAtlas loading;
	public static TextureAtlasAsset MenuAsset;
	public static TextureAtlasAsset CommenAsset;

	public static TextureAtlasAsset[] PlayAssets;

	/**
	 * Indexed by the kind passed to setPlayAsset and the loading methods; PlayAssets gets one slot
	 * per entry, 24 here.
	 */
	public static String[] playKinds = { "Textures/MusicTrainDeath.atlas",  "Textures/run.atlas",
											"Textures/SunShineDeath.atlas",
											"Textures/WCDeath.atlas",
											"Textures/ScareDeath.atlas",
											"Textures/DropLightDeath.atlas",
											"Textures/BlowWireDeath.atlas",
											"Textures/ConnectWireDeath.atlas",
											"Textures/HitFishDeath.atlas",
											"Textures/AvoidManholeDeath.atlas",
											"Textures/TapWaterRushDeath.atlas",
											"Textures/AvoidLightningDeath.atlas",
											"Textures/HitMosquitoDeath.atlas",
											"Textures/AvoidShootDeath.atlas",
											"Textures/ChoosePoisonousWineDeath.atlas",
											"Textures/PickBananaDeath.atlas",
											"Textures/BlockHoleDeath.atlas",
											"Textures/LiftButtonDeath.atlas",
											"Textures/CodedLockDeath.atlas",
											"Textures/FishingDeath.atlas",
											"Textures/IceSkatingDeath.atlas",
											"Textures/CatchBookDeath.atlas",
											"Textures/ParachuteDeath.atlas",
											"Textures/SwimmingDeath.atlas" 
											};
	public static int index = 0;

	/**
	 * loading.atlas is read at once here, not through the AssetManager. Calling init again
	 * replaces every field and resets all PlayAssets slots to null with index 0.
	 */
	public static void init() {
		loading = new TextureAtlas(Gdx.files.internal("loading.atlas"));
		//创建字体对象
		font1 = (Asset.registerBitmapFontAsset("font/font1.fnt"));
		font2 = (Asset.registerBitmapFontAsset("font/font2.fnt"));
		font3 = (Asset.registerBitmapFontAsset("font/font3.fnt"));

		CommenAsset = (Asset.registerTextureAtlasAsset("common.atlas"));
		MenuAsset = (Asset.registerTextureAtlasAsset("menu.atlas"));

		PlayAssets = new TextureAtlasAsset[playKinds.length];

		index = 0;

	}

	/**
	 * Returns null while the current kind has not yet been set through setPlayAsset.
	 */
	public static TextureAtlasAsset getTextureAsset() {
		if (PlayAssets != null) {
			return PlayAssets[index];

		}
		return null;
	}

	/**
	 * Creates the asset only on first use of a kind and reuses it afterwards; a kind outside 0 to
	 * 23 throws ArrayIndexOutOfBoundsException.
	 */
	public static void setPlayAsset(int kind) {
		if (PlayAssets[kind] == null) {
			PlayAssets[kind] = Asset.registerTextureAtlasAsset(playKinds[kind]);
		}
		index = kind;

	}

	/**
	 * Since init has just run, PlayAssets[0] is null at the check below, so play atlases are
	 * queued through loadingPlayAsset instead.
	 */
	public static void loading(AssetManager assetManager) {
		init();

		font1.loading(assetManager);
		font2.loading(assetManager);
		font3.loading(assetManager);

		CommenAsset.loading(assetManager);
		MenuAsset.loading(assetManager);

		AudioProcess.loading(assetManager);
		if (PlayAssets[index] != null) {
			PlayAssets[index].loading(assetManager);

		}
	}
	/**
	 * Kinds at or above playKinds.length are ignored; the chosen kind becomes the current index
	 * before it is queued.
	 */
	public static void loadingPlayAsset(AssetManager assetManager,int kind) {
		if (kind<playKinds.length)
		{
			setPlayAsset(kind);
			PlayAssets[index].loading(assetManager);
		}
	}
	/**
	 * Same as loadingPlayAsset, but loads the atlas directly without an AssetManager.
	 */
	public static void loadPlayAsset(int kind)
	{
		if (kind<playKinds.length)
		{
			setPlayAsset(kind);
			PlayAssets[index].load();
		}
	}
	public static void releasePlayAsset(AssetManager assetManager)
	{
		if (PlayAssets[index] != null) {
			PlayAssets[index].release(assetManager);
		}
	}
	/**
	 * Completes everything that loading queued and must follow it with the same manager.
	 */
	public static void loadingFinished(AssetManager assetManager) {

		font1.finished(assetManager);
		font2.finished(assetManager);
		font3.finished(assetManager);
		MenuAsset.finished(assetManager);
		CommenAsset.finished(assetManager);
		AudioProcess.loadingFinished(assetManager);
		if (PlayAssets[index] != null) {
			PlayAssets[index].finished(assetManager);
		}
	}
	public static void loadingFinishedPlayAsset(AssetManager mAssetManager) {
		if (PlayAssets[index] != null) {
			PlayAssets[index].finished(mAssetManager);
		}
	}
	
}
