/*
 * Game entry class that ties ads and audio to screen changes. setScreen posts ad messages through
 * the platform handler: the full-screen ad once after create plus the feature view on the main
 * menu, the feature view on level select, and a close message on any other screen. Sound effects
 * go through a bounded static queue that a background thread, started in create, drains one at a
 * time with a 100 ms gap. Music helpers delegate to AudioProcess. playScreenMusic switches tracks
 * by screenKind, but only while the focus flag is set.
 */
package com.norvero.DieWays2.Main;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.unity3d.ads.android.UnityAds;
import com.norvero.Commen.CGame;
import com.norvero.Resource.AudioProcess;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.util.Settings;
import com.norvero.util.SoundData;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AndroidGame extends CGame {
  private static Rect rect;
	private boolean isFirstCreated;

    @Override
    public void create() {
        super.create();
        // The consumer thread blocks on the queue, so sounds offered before this point wait in the
        // queue (up to its capacity) until it starts.
        new Thread(soundPlayer).start();
        // Resetting this lets the next main-menu visit show the full-screen ad once.
        isFirstCreated=false;
    }

    public static void showfullScreenAd() {
		// The ad is requested only when not ad-free and the platform reports one ready. The
		// request is sent as a message to the activity's handler instead of being called directly.
		if(!Settings.data.isAdFree&&Platform.isFullScreenSmallIsReady()){
			Message msg=Message.obtain(Platform.getHandler(Platform.getActivity()), 9, false);
			  Platform.getHandler(Platform.getActivity()).sendMessage(msg);
		}
	}

	public static boolean showUnityAd() {
		boolean isShow=false;
		// Any exception from the ad call is reported as false. The click sound plays only after
		// show is called.
		try {
			if(UnityAds.canShow())
			{
				UnityAds.show();
				AndroidGame.playSound("sound/anjian.ogg");
				isShow=true;
			}
		} catch (Exception e) {
			isShow=false;
		}
		return isShow;
	}
	public boolean showSmallFullScreenAd() {
		if(!Settings.data.isAdFree&&Platform.isFullScreenSmallIsReady()){
			Message msg=Message.obtain(Platform.getHandler(Platform.getActivity()), 17, true);
			Platform.getHandler(Platform.getActivity()).sendMessage(msg);
			// The hook runs right after the request is posted. It is empty here, so a subclass can
			// attach close handling.
			setOnFSAD_smallClose();
		}
		else return false;
		return true;
	}

	public void setOnFSAD_smallClose(){}
	
	public void closeFullScreenAD() {
		if(Platform.isFullScreenSmallShowing()){
			  Platform.getHandler(Platform.getActivity()).sendEmptyMessage(16);
			  // The close listener is cleared only when a small full-screen ad was showing.
			  Platform.setFullScreenCloseListener(null);
		  }
	}
  //特点推荐广告
	public static void showFeatureViewAD() {
		if(!Settings.data.isAdFree&&Platform.isFullScreenSmallIsReady()){
			 // The banner area from getRect travels as the message object.
			 Message msg = Message.obtain(Platform.getHandler(Platform.getActivity()), 5,
					  getRect());
				Platform.getHandler(Platform.getActivity()).sendMessage(msg);
		  }
	}
	
	public boolean isFeatureViewVisible() {
		return Resources.featureView != null && Resources.featureView.getVisibility() == View.VISIBLE;
	}
	public static void closeFeatureView(){
		Platform.getHandler(Platform.getActivity()).sendEmptyMessage(6);
	}
	
	/**
	 * One Rect is reused and overwritten on each call. With density 1.5 and screen_scaleY 1.5,
	 * minHeight is 50+2=52, clamped up to 55, so top is 800-55=745. With density 3 and scale 1,
	 * 152 clamps to 80, giving top 720, in a fixed 480x800 frame.
	 */
	public static Rect getRect(){
		if(rect == null){
			rect = new Rect();		
		}
        int minHeight = (int) (50 * density / screen_scaleY) + 2;
        int maxHegiht = 80;
		int left = 0, top, right, bottom;
		right = 480;
		bottom = 800;
		top = bottom - MathUtils.clamp(minHeight, 55, maxHegiht);
        rect.set(left, top, right, bottom);
		return rect;
	}
	
	protected void showMainScreenAD() {
		// The full-screen ad appears only on the first main-menu entry after create, while the
		// feature view is requested on every entry.
		if (!isFirstCreated) {
			showfullScreenAd();
			isFirstCreated = true;
		}
		showFeatureViewAD();
	}
  @Override
  public void setScreen(Screen screen) {
	  // Ad messages are posted before super.setScreen switches screens.
	  if(screen instanceof MainMenuScreen){
		  showMainScreenAD();
	  }else if(screen instanceof LevelSelectScreen){
		  showFeatureViewAD();
	  }else {
		  closeFeatureView();
	}
    super.setScreen(screen);
  }

  /**
   * The capacity is 10. offer drops a sound when the queue is full instead of blocking the caller.
   */
  private static BlockingQueue<SoundData> queue = new ArrayBlockingQueue<SoundData>(10);
  private Runnable soundPlayer = new Runnable() {
		 @Override
		public void run() {
			try {    
				while(true) {    
					// take blocks until a sound arrives. The loop ends only if the thread is
					// interrupted.
					consume(queue.take());   
				}    
			} catch (InterruptedException ex) {    
				System.out.println(ex.getMessage());
			}    
		}
		
		private void consume(SoundData soundData) {
			try {
				if(soundData != null && soundData.sound != null)
					soundData.sound.play(soundData.lenth);
				// The 100 ms sleep spaces sounds apart. Exceptions are swallowed so one failing
				// sound cannot stop the thread.
				Thread.sleep(100);
			} catch (Exception e) {
			
			}
		}
	};

	public static void playSound(String file) {
		// Settings.data must be non-null here, because this reads it without a check.
		if(Settings.data.isVoiceOn){
			Sound sound = AudioProcess.getSoundAsset(file).getSound();
			if(sound != null){
				try {
					// Stopping the sound first makes a repeated effect restart instead of
					// overlapping itself.
					sound.stop();
				} catch (Exception e) {
				}
				// Default volume 1.
				queue.offer(new SoundData(sound, 1));
			}
		}
	}
	public static void playMusic(String music){
			if(Settings.data!=null)AudioProcess.playMusicLoop(music);
	}
	public static void playMusic(String music,float volume){
		if(Settings.data!=null){AudioProcess.playMusicLoop(music);
		AudioProcess.setMusicVolume(music, volume);}
	}
	public static void setMusicVolume(String music,float volume){
		if(Settings.data!=null&&Settings.data.isVoiceOn){
		AudioProcess.setMusicVolume(music, volume);}
	}
	public static void pauseMusic(String music){
		if(Settings.data!=null)AudioProcess.pauseMusic(music);
	}
	/**
	 * Same as the one-argument version, but strenth is passed through as the playback volume.
	 */
	public static void playSound(String file,float strenth) {
		if (Settings.data.isVoiceOn) {
			Sound sound = AudioProcess.getSoundAsset(file).getSound();
			if(sound != null){
				try {
					sound.stop();
				} catch (Exception e) {
				}
				queue.offer(new SoundData(sound, strenth));
			}
		}
	}
	protected boolean isGetFocus=false;

	public void playScreenMusic(){
		// Nothing happens without settings or focus, or when screenKind is 0. A value of 1 or 2
		// resets MusicState, pauses all music and loops the title track. Any other value pauses
		// the title track and resumes all music.
		if(Settings.data!=null&&isGetFocus){
			if(screenKind!=0){
				if(screenKind==1||screenKind==2)
				{AudioProcess.MusicState=0;
				AudioProcess.pauseAllMusicCompletly();
				AudioProcess.playMusicLoop("music/title.ogg");}
				else{AudioProcess.pauseMusic("music/title.ogg");
				AudioProcess.playAllMusic();}
			}
		}
	}
	public void AllVoiceStart(){
		// The flag is set before resuming, so later playSound calls are accepted.
		Settings.data.isVoiceOn=true;
		AudioProcess.playAllMusic();
	}
	public static void AllVoicePause(){
		Settings.data.isVoiceOn=false;
		AudioProcess.pauseAllMusic();
	}
	public void voiceResume(){
		// This only re-runs playScreenMusic, so with focus false nothing resumes.
		playScreenMusic();
	}
	public void setGetFocus(boolean isGet){
		// This gates playScreenMusic.
		isGetFocus=isGet;
	}
	public void addNoti(){
	}
	public void closeNoti(){
	}
}
