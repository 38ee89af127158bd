/*
 * Holds the game's sound effects and music tracks as static asset lists built from the fixed path
 * lists in SoundName and MusicName. Loading runs either through load or through the loading and
 * loadingFinished pair on one AssetManager. Every lookup matches the asset's name, which is its
 * file path. MusicState is a bit mask over musicAssets indexes that records which tracks should be
 * playing, so playAllMusic can start them again. playSound only hands names to a two-slot queue,
 * and soundQueue stays null until perpare runs.
 */
package com.norvero.Resource;

import com.badlogic.gdx.assets.AssetManager;
import com.norvero.util.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AudioProcess {
	/**
	 * Bit i set means musicAssets.get(i) was asked to loop and has not been cleared by pauseMusic
	 * or pauseAllMusicCompletly; the twelve MusicName tracks use only bits 0 to 11.
	 */
	public static int MusicState = 0;

	public static ArrayList<SoundAsset> soundAssets = new ArrayList<SoundAsset>();
	public static ArrayList<MusicAsset> musicAssets = new ArrayList<MusicAsset>();

	public static ArrayList<String> sound_names;
	public static ArrayList<String> music_names;

	/**
	 * Minimum gap in milliseconds between two plays in playSound_old, measured from
	 * soundStartTime.
	 */
	private static final long soundTimeSpan = 100;
	/**
	 * Capped at two entries by perpare; offers beyond that are refused until reset or clear
	 * empties it.
	 */
	public static Queue<String> soundQueue;
	private static long soundStartTime = 0;

	/**
	 * Empties the lists first, so the repeated calls from load and loading rebuild them rather
	 * than append duplicates. List order follows the name lists, which fixes each track's
	 * MusicState bit. It also installs a new empty soundQueue.
	 */
	public static void perpare() {
		clear();
		sound_names = SoundName.getAllSoundName();
		Iterator<String> iterator = sound_names.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next();
			soundAssets.add(Asset.registerSoundAsset(name));
		}

		music_names = MusicName.getAllMusciName();

		iterator = music_names.iterator();

		while (iterator.hasNext()) {
			String name = iterator.next();
			musicAssets.add(Asset.registerMusicAsset(name));
		}
		soundQueue = new ArrayBlockingQueue<String>(2);
	}

	/**
	 * Synchronous path: calls each asset's own load, sounds before music, with no AssetManager
	 * involved.
	 */
	public static void load() {
		perpare();
		Iterator<SoundAsset> soundAssetIterator = soundAssets.iterator();
		while (soundAssetIterator.hasNext()) {
			SoundAsset soundAsset = soundAssetIterator.next();
			soundAsset.load();
		}
		Iterator<MusicAsset> musicAssetIterator = musicAssets.iterator();
		while (musicAssetIterator.hasNext()) {
			MusicAsset musicAsset = musicAssetIterator.next();
			musicAsset.load();
		}
		
	}

	/**
	 * Registers fresh assets and queues each on the manager. loadingFinished must follow with the
	 * same manager; it does not call perpare, so it works on the lists built here.
	 */
	public static void loading(AssetManager assetManager) {
		perpare();

		Iterator<SoundAsset> soundAssetIterator = soundAssets.iterator();
		while (soundAssetIterator.hasNext()) {
			SoundAsset soundAsset = soundAssetIterator.next();
			soundAsset.loading(assetManager);
		}
		Iterator<MusicAsset> musicAssetIterator = musicAssets.iterator();
		while (musicAssetIterator.hasNext()) {
			MusicAsset musicAsset = musicAssetIterator.next();
			musicAsset.loading(assetManager);
		}
	}

	/**
	 * Works on the lists as they stand, so if it is called before any perpare it finds them empty
	 * and does nothing.
	 */
	public static void loadingFinished(AssetManager assetManager) {

		Iterator<SoundAsset> soundAssetIterator = soundAssets.iterator();
		while (soundAssetIterator.hasNext()) {
			SoundAsset soundAsset = soundAssetIterator.next();
			soundAsset.finished(assetManager);
		}
		Iterator<MusicAsset> musicAssetIterator = musicAssets.iterator();
		while (musicAssetIterator.hasNext()) {
			MusicAsset musicAsset = musicAssetIterator.next();
			musicAsset.finished(assetManager);
		}
	}

	/**
	 * Finds the first asset with that name, then busy-waits until 100 ms have passed since the
	 * previous play, blocking the caller. It then plays the sound at volume v and records the new
	 * start time. If no name matches, there is no wait and nothing plays.
	 */
	public static void playSound_old(String soundName, float v) {
		Iterator<SoundAsset> soundIterator = soundAssets.iterator();
		while (soundIterator.hasNext()) {
			SoundAsset sound = soundIterator.next();
			if (sound.name.equals(soundName)) {
				while (System.currentTimeMillis() - soundStartTime < soundTimeSpan) {

				}
				if (System.currentTimeMillis() - soundStartTime >= soundTimeSpan) {
					sound.play(v);
					soundStartTime = System.currentTimeMillis();
					break;
				}
			}
		}
	}

	/**
	 * Nothing plays here: the name is queued and, only if the queue accepted it, the matching
	 * asset's volume is set to v. With two names already waiting, or before perpare, the call does
	 * nothing; an unknown name is still queued, but no volume is set.
	 */
	public static void playSound(String name, float v) {
		if (soundQueue != null && soundQueue.offer(name)) {
			SoundAsset sa = getSoundAsset(name);
			if (sa != null)
				sa.setVolume(v);
		}
	}

	/**
	 * Linear search that returns the first asset whose name equals the path, or null.
	 */
	public static SoundAsset getSoundAsset(String name) {
		for (int i = 0; i < soundAssets.size(); i++) {
			SoundAsset asset = soundAssets.get(i);
			if (asset.name.equals(name)) {
				return asset;
			}
		}
		return null;
	}

	/**
	 * Same search over musicAssets, returning null when no track has that path.
	 */
	public static MusicAsset getMusicStr(String name) {
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset asset = musicAssets.get(i);
			if (asset.name.equals(name)) {
				return asset;
			}
		}
		return null;
	}

	/**
	 * Drops pending sound names but keeps every asset.
	 */
	public static void reset() {
		if (soundQueue != null)
			soundQueue.clear();
	}

	/**
	 * Unlike reset, also empties both asset lists, without disposing anything; destroy does the
	 * disposing.
	 */
	public static void clear() {
		if (soundQueue != null)
			soundQueue.clear();
		soundAssets.clear();
		musicAssets.clear();
	}

	/**
	 * Sets the track's bit even when isVoiceOn is false, so playAllMusic can start it later; only
	 * playback depends on the setting. For example, index 2 sets bit value 4.
	 */
	public static void playMusicLoop(String musicName) {
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset music = musicAssets.get(i);
			if (music.name.equals(musicName)) {
				MusicState |= (1 << i);
				if (Settings.data.isVoiceOn)
					music.playMusicLoop();
				break;
			}
		}
	}

	/**
	 * Restarts each track whose bit is set; for example, MusicState 5 (bits 0 and 2) restarts
	 * tracks 0 and 2. With isVoiceOn false it does nothing, and the bits stay set.
	 */
	public static void playAllMusic() {
		if (Settings.data.isVoiceOn) {
			for (int i = 0; i < musicAssets.size(); i++) {
				if ((MusicState & (1 << i)) != 0)
					musicAssets.get(i).playMusicLoop();
			}
		}
	}

	/**
	 * Music file paths; the order in getAllMusciName decides each track's index and therefore its
	 * MusicState bit.
	 */
	public static class MusicName {
		public final static String game = "music/title.ogg";
		public final static String train_huxiao = "music/train_huxiao.ogg";
		public final static String sun_huala = "music/sun_huala.ogg";
		public final static String eatfish_cici = "music/eatfish_cici.ogg";
		public final static String washroom_hulu = "music/washroom_hulu.ogg";
		public final static String sleep_wengweng = "music/sleep_wengweng.ogg";
		public final static String boat_gudu = "music/boat_gudu.ogg";
		public final static String book_miaozhun = "music/book_miaozhun.ogg";
		public final static String jump_huhu = "music/jump_huhu.ogg";
		public final static String diving_baidong = "music/diving_baidong.ogg";
		public final static String beijing = "music/beijing.ogg";
		public final static String run_chuanqi="music/run_chuanqi.ogg";

		/**
		 * Returns a new list on each call, with game at index 0 and run_chuanqi at index 11.
		 */
		public static ArrayList<String> getAllMusciName() {

			ArrayList<String> r = new ArrayList<String>();
			r.add(game);
			r.add(train_huxiao);
			r.add(sun_huala);
			r.add(eatfish_cici);
			r.add(washroom_hulu);

			r.add(sleep_wengweng);
			r.add(boat_gudu);
			r.add(book_miaozhun);
			r.add(jump_huhu);
			r.add(diving_baidong);
			r.add(beijing);
			r.add(run_chuanqi);
			return r;

		}

	}

	/**
	 * Sound effect paths; a path gets an asset only if getAllSoundName adds it.
	 */
	public static class SoundName {

		public final static String boat_shoujiao = "sound/boat_shoujiao.ogg";
		public final static String book_drop = "sound/book_drop.ogg";
		public final static String book_yun = "sound/book_yun.ogg";
		public final static String bus_close = "sound/bus_close.ogg";
		public final static String bus_die = "sound/bus_die.ogg";
		public final static String bus_run = "sound/bus_run.ogg";
		public final static String bus_xiu = "sound/bus_xiu.ogg";
		public final static String christmas_die = "sound/christmas_die.ogg";
		public final static String christmas_zizi = "sound/christmas_zizi.ogg";
		public final static String dart_chi = "sound/dart_chi.ogg";
		public final static String dart_du = "sound/dart_du.ogg";
		public final static String die = "sound/die.ogg";
		public final static String diving_gudu = "sound/diving_gudu.ogg";
		public final static String droplight_sui = "sound/droplight_sui.ogg";
		public final static String droplight_zhizhi = "sound/droplight_zhizhi.ogg";
		public final static String eatfish_bomb = "sound/eatfish_bomb.ogg";
		public final static String eatfish_huhu = "sound/eatfish_huhu.ogg";
		public final static String elevator_click = "sound/elevator_click.ogg";
		public final static String elevator_cry = "sound/elevator_cry.ogg";
		public final static String elevator_jiu = "sound/elevator_jiu.ogg";
		public final static String fishing_bite = "sound/fishing_bite.ogg";
		public final static String jump_wu = "sound/jump_wu.ogg";
		public final static String kickfish_jump = "sound/kickfish_jump.ogg";
		public final static String kickfish_kick = "sound/kickfish_kick.ogg";
		public final static String kickfish_pada = "sound/kickfish_pada.ogg";
		public final static String kickfish_papa = "sound/kickfish_papa.ogg";
		public final static String kickfish_smile = "sound/kickfish_smile.ogg";
		public final static String lighting_bird = "sound/lighting_bird.ogg";
		public final static String lighting_cloud = "sound/lighting_cloud.ogg";
		public final static String lighting_kacha = "sound/lighting_kacha.ogg";

		public final static String lighting_run = "sound/lighting_run.ogg";
		public final static String pickup_cai = "sound/pickup_cai.ogg";
		public final static String pickup_duang = "sound/pickup_duang.ogg";
		public final static String pickup_jiu = "sound/pickup_jiu.ogg";
		public final static String pickup_tuo = "sound/pickup_tuo.ogg";
		public final static String run_heihei = "sound/run_heihei.ogg";
		public final static String shock_a = "sound/shock_a.ogg";
		public final static String shock_pa = "sound/shock_pa.ogg";
		public final static String skating_bling = "sound/skating_bling.ogg";
		public final static String skating_drop = "sound/skating_drop.ogg";
		public final static String skating_swap = "sound/skating_swap.ogg";
		public final static String sleep_pa = "sound/sleep_pa.ogg";
		public final static String sleep_weng = "sound/sleep_weng.ogg";

		public final static String sun_caca = "sound/sun_caca.ogg";
		public final static String sun_zizi = "sound/sun_zizi.ogg";
		public final static String train_peng = "sound/train_peng.ogg";
		public final static String washroom_xuanzhuan = "sound/washroom_xuanzhuan.ogg";
		public final static String washroom_yinyue = "sound/washroom_yinyue.ogg";
		public final static String wc_a_diling = "sound/wc_a_diling.ogg";
		public final static String wc_open = "sound/wc_open.ogg";
		public final static String win = "sound/win.ogg";
		public final static String wine_gudu = "sound/wine_gudu.ogg";
		public final static String train_dingdang = "sound/train_dingdang.ogg";
		public final static String wine_sui = "sound/wine_sui.ogg";
		public final static String elevator_click2 = "sound/elevator_click2.ogg";
		public final static String fanshu = "sound/fanshu.ogg";
		public final static String jifentiao = "sound/jifentiao.ogg";
		public final static String jinbihuode = "sound/jinbihuode.ogg";
		public final static String huode = "sound/huode.ogg";
		public final static String leveldown = "sound/leveldown.ogg";
		public final static String demo_angry = "sound/demo_angry.ogg";
		public final static String timeDown = "sound/timeDown.ogg";
		public final static String giftGot = "sound/giftGot.ogg";
		public final static String smouth = "sound/smouth.ogg";
		public final static String jifen = "sound/jifen.ogg";
		public final static String anjian="sound/anjian.ogg";
		public final static String giftUse="sound/giftUse.ogg";

		/**
		 * Returns a new list on each call, in declaration order.
		 */
		public static ArrayList<String> getAllSoundName() {

			ArrayList<String> r = new ArrayList<String>();
			r.add(boat_shoujiao);
			r.add(book_drop);
			r.add(book_yun);
			r.add(bus_close);
			r.add(bus_die);
			r.add(bus_run);
			r.add(bus_xiu);
			r.add(christmas_die);
			r.add(christmas_zizi);
			r.add(dart_chi);

			r.add(dart_du);
			r.add(die);
			r.add(diving_gudu);
			r.add(droplight_sui);
			r.add(droplight_zhizhi);
			r.add(eatfish_bomb);
			r.add(eatfish_huhu);
			r.add(elevator_click);
			r.add(elevator_cry);
			r.add(elevator_jiu);

			r.add(fishing_bite);
			r.add(jump_wu);
			r.add(kickfish_jump);
			r.add(kickfish_kick);
			r.add(kickfish_pada);
			r.add(kickfish_papa);
			r.add(kickfish_smile);
			r.add(lighting_bird);
			r.add(lighting_cloud);
			r.add(lighting_kacha);

			r.add(lighting_run);
			r.add(pickup_cai);
			r.add(pickup_duang);
			r.add(pickup_jiu);
			r.add(pickup_tuo);
			r.add(run_heihei);
			r.add(shock_a);
			r.add(shock_pa);
			r.add(skating_bling);
			r.add(skating_drop);

			r.add(skating_swap);
			r.add(sleep_pa);
			r.add(sleep_weng);
			r.add(sun_caca);
			r.add(sun_zizi);
			r.add(train_peng);
			r.add(washroom_xuanzhuan);
			r.add(washroom_yinyue);
			r.add(wc_a_diling);
			r.add(wc_open);
			r.add(win);
			r.add(wine_gudu);
			r.add(train_dingdang);
			r.add(wine_sui);
			r.add(elevator_click2);

			r.add(fanshu);
			r.add(jifentiao);
			r.add(jinbihuode);
			r.add(huode);
			r.add(leveldown);
			r.add(demo_angry);
			r.add(timeDown);
			r.add(giftGot);
			r.add(smouth);
			r.add(jifen);
			r.add(anjian);
			r.add(giftUse);

			return r;

		}
	}

	/**
	 * The mask is all ones over the list length minus bit i: with 12 tracks and i = 3 it is 4095 -
	 * 8 = 4087, which clears bit 3 and keeps the other low bits. The bit is cleared even when
	 * isVoiceOn is false; only the pause itself depends on it.
	 */
	public static void pauseMusic(String musicName) {
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset music = musicAssets.get(i);
			if (music.name.equals(musicName)) {
				MusicState &= (((1 << musicAssets.size()) - 1) - (1 << i));
				if (Settings.data.isVoiceOn)
					music.pauseMusic();
				break;
			}
		}
	}

	/**
	 * Sets u on the first track with that path and leaves MusicState untouched.
	 */
	public static void setMusicVolume(String musicName, float u) {
		for (MusicAsset music : musicAssets) {
			if (music.name.equals(musicName)) {
				music.setVolume(u);
				break;
			}
		}
	}

	/**
	 * Stops the first matching track but leaves its MusicState bit set, so playAllMusic can start
	 * it again.
	 */
	public static void stopMusic(String musicName) {
		for (MusicAsset music : musicAssets) {
			if (music.name.equals(musicName)) {
				music.stopMusic();
				break;
			}
		}
	}

	/**
	 * Pauses every track but keeps MusicState, so a later playAllMusic resumes the same set of
	 * tracks.
	 */
	public static void pauseAllMusic() {
		if (musicAssets != null) {
			for (MusicAsset music : musicAssets) {
				music.pauseMusic();
			}
		}
	}

	/**
	 * Clears each track's bit with the same mask as pauseMusic, so afterwards playAllMusic starts
	 * nothing. The pause here does not depend on isVoiceOn.
	 */
	public static void pauseAllMusicCompletly() {
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset music = musicAssets.get(i);

			MusicState &= (((1 << musicAssets.size()) - 1) - (1 << i));

			music.pauseMusic();
		}
	}

	/**
	 * Stops every track regardless of isVoiceOn and without touching MusicState.
	 */
	public static void stopAllMusic() {
		for (MusicAsset music : musicAssets) {
			music.stopMusic();
		}
	}

	/**
	 * Disposes each asset's underlying music and sound but leaves both lists and MusicState as
	 * they are.
	 */
	public static void destroy() {
		for (int i = 0; i < musicAssets.size(); i++) {
			musicAssets.get(i).music.dispose();
		}

		for (int i = 0; i < soundAssets.size(); i++) {
			soundAssets.get(i).sound.dispose();
		}
	}

}
