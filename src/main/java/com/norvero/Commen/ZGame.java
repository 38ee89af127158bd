/*
 * Keeps static screen state for an 800x480 design resolution. initScreenSize fills in the scale
 * factors and a small, mid or large size class from the device's pixel size. The texture helpers
 * read that size class to choose lighter pixmap formats on small screens. On small screens jpg
 * files get RGB565 and everything else gets RGBA4444. On other screens jpg files get RGB888 and
 * everything else gets RGBA8888.
 */
package com.norvero.Commen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Pixmap;
import com.norvero.util.FileOperate;

public class ZGame extends Game {
	public static boolean isDebug=false;
	public static final int screen_small=0,screen_mid=1,screen_lager=2;
	public static int screen_size=screen_mid;
	public static final float fullScreenWidth=800,fullScreenHeight=480;
	public static float screen_scaleX=1,screen_scaleY=1;
	//绘制区域适应屏幕的比例
	public void initScreenSize(int sw, int sh,float densitys) {
		screen_scaleX=sw/fullScreenWidth;
		screen_scaleY=sh/fullScreenHeight;
		if(sw>=800||sh>=480)
		{
			if(sw>=960||sh>=540)
			{
				screen_size=screen_lager;
			}
			else
			{
				screen_size=screen_mid;
			}
		}
		else
		{
			screen_size=screen_small;
		}
	}
	/**
	 * The caller's format is kept only when it is RGB888 or RGBA8888, even on small screens. A
	 * null or any other format is replaced according to the size class and the file suffix.
	 */
	public static Pixmap.Format getTextureFormat(String res_name,Pixmap.Format format){
		if(format==null||
				(format!=Pixmap.Format.RGB888
				&&format!=Pixmap.Format.RGBA8888))
		{
			if(screen_size==screen_small){
				if(res_name!=null&&
						FileOperate.getSuffix(res_name).equals(".jpg"))
				{
					format=Pixmap.Format.RGB565;
				}
				else
				{
					format=Pixmap.Format.RGBA4444;
				}
			}
			else{
				if(res_name!=null&&
						FileOperate.getSuffix(res_name).equals(".jpg"))
				{
					format=Pixmap.Format.RGB888;
				}
				else
				{
					format=Pixmap.Format.RGBA8888;
				}
			}
		}
		return format;
	}
	/**
	 * A null name never reaches getSuffix. It falls through to the outer else and gets RGBA8888
	 * whatever the screen size.
	 */
	public static TextureLoader.TextureParameter getTextureParameter(String res_name){
		TextureLoader.TextureParameter param=new TextureLoader.TextureParameter();
		if(res_name!=null&&screen_size==screen_small){
			if(FileOperate.getSuffix(res_name).equals(".jpg"))
			{
				param.format=Pixmap.Format.RGB565;
			}
			else
			{
				param.format=Pixmap.Format.RGBA4444;
			}
		}
		else
		{	if(res_name!=null&&
				FileOperate.getSuffix(res_name).equals(".jpg"))
		{
			param.format=Pixmap.Format.RGB888;
		}
		else
		{
			param.format=Pixmap.Format.RGBA8888;
		}}
		return param;
	}
	@Override
	public void create() {		
	}

}
