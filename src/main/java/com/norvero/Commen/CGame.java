/*
 * Holds global screen metrics as statics derived from a 480x800 design size, and picks texture
 * pixel formats. initScreenSize fills in the scales, the density and a small, mid or large size
 * class. getTextureFormat reads that class to drop to 16-bit RGBA4444 on small screens.
 */
package com.norvero.Commen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Pixmap;
import com.norvero.util.FileOperate;

public class CGame extends Game {

	public static boolean isDebug = false;
	
	public static final int fullScreenWidth = 480;
	public static final int fullScreenHeight = 800;

	public static float screen_scaleX = 1f;
	public static float screen_scaleY = 1f;

	public static final int screen_small = 0;
	public static final int screen_mid = 1;
	public static final int screen_lager = 2;

	public static int screen_size = screen_mid;
	
	public static int realWidth;
	public static int realHeight;
	
	public static float density = 1;//densityDpi 160dp
	
	public  static float camScaleFactor = 1;

	public static final int state_Loading = 0;
	public static final int state_MainMenu = 1;
	public static final int state_LevelSeLect = 2;
	public static final int state_Play = 3;
	public int screenKind = state_Loading;
	public int real_DeviceWidth = 480;
	public int real_DeviceHeight = 800;
	
	@Override
	public void create() {
		
	}
	
	public void initScreenSize(int w,int h,float density){
		real_DeviceWidth = w;
		real_DeviceHeight = h;
		// Float division: a width of 720 gives a scale of 1.5.
		screen_scaleX= (float) w / fullScreenWidth;
		screen_scaleY= (float) h / fullScreenHeight;
		CGame.density = density;
		// Both sides are tested: 854x480 is mid because its height is not under 480, and 1280x720
		// is large.
		if (w < 800 && h < 480) {
			screen_size = screen_small;
		} else if (w < 960 && h < 540) {
			screen_size = screen_mid;
		} else {
			screen_size = screen_lager;
		}
		// The camera scale follows the display density, for example 1.5 on a 240-dpi screen.
		camScaleFactor = density;
	}
	
	
	
	public static Pixmap.Format getTextureFormat(String am_Filename,Pixmap.Format format){
		Pixmap.Format am_format = format;
		if (screen_size == screen_small) {
			am_format = Pixmap.Format.RGBA4444;
		}
		return am_format;
	}
	
	public static TextureLoader.TextureParameter getTextureParameter(String am_Filename){
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		 // On small screens textures use 16-bit formats: RGB565 for .jpg files, which carry no
		 // alpha, and RGBA4444 otherwise. Elsewhere they use RGB888 for .jpg and RGBA8888
		 // otherwise. A null filename skips the small-screen branch and gets RGBA8888.
		 if(am_Filename != null && ZGame.screen_size == ZGame.screen_small){
		     if(FileOperate.getSuffix(am_Filename).equals(".jpg")){
		    	 parameter.format = Pixmap.Format.RGB565;
		     }else{
		    	 parameter.format = Pixmap.Format.RGBA4444;
		     }
		     	  
		  }else{
			  if(am_Filename != null && FileOperate.getSuffix(am_Filename).equals(".jpg")){
				  parameter.format = Pixmap.Format.RGB888;
		     }else{
		    	  parameter.format = Pixmap.Format.RGBA8888;
		     }	 
		  }
		return parameter;		
	}

}
