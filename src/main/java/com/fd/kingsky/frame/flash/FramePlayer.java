/*
 * Draws one keyframe through one ElementPlayer per element, all built once from the frame, an
 * atlas and the owning FlashPlayer. Each draw and region method loops over those players in
 * element order and passes its arguments on unchanged. The frame's look can change only through
 * the players' own state. The name lookups match on textureName.
 */
package com.fd.kingsky.frame.flash;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

//====================================================================
//帧播放器
//====================================================================
public class FramePlayer {
	public Frame frame;
	private ElementPlayer elementPlayers[];

	//构造函数，根据Frame及Texture创建一个FramePlayer
	public FramePlayer(Frame f, TextureAtlas t, FlashPlayer act) {
		frame = f;
		// One ElementPlayer per element, in the same order as f.elements.
		elementPlayers = new ElementPlayer[f.elementsNumber];
		// Every one of f.elements' elementsNumber slots should already be filled, as
		// Fanimation2.load does, since each entry goes straight into an ElementPlayer.
		for (int i = 0; i < f.elementsNumber; i++) {
			elementPlayers[i] = new ElementPlayer(f.elements[i], t, act);
		}
	}

	//绘制帧内所有图元到指定的坐标上,角度为0; the first element is drawn first, so the last ends up on top
	public void drawFrame(SpriteBatch spriteBatch, Vector2 ve) {
		// The Vector2 overloads and the x, y overloads take the same steps and differ only in how
		// the position is given.
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].drawElement(spriteBatch, ve);
		}
	}
	//绘制帧内所有图元到指定的坐标上,角度为0
	public void drawFrame(SpriteBatch spriteBatch, float x, float y) {
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].drawElement(spriteBatch, x, y);
		}
	}
	//绘制帧内所有图元到指定的坐标上,指定旋转中点及旋转角度
	public void drawFrame(SpriteBatch spriteBatch, Vector2 ve, float rotation_x, float rotation_y, float rotation) {
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].drawElement(spriteBatch, ve, rotation_x, rotation_y, rotation);
		}
	}
	//绘制帧内所有图元到指定的坐标上,指定旋转中点及旋转角度
	public void drawFrame(SpriteBatch spriteBatch, float x, float y, float rotation_x, float rotation_y, float rotation) {
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].drawElement(spriteBatch, x, y, rotation_x, rotation_y, rotation);
		}
	}

	//绘制帧并输出日志
	public void drawFrameLog(SpriteBatch spriteBatch, float x, float y) {
		// Logs at error level under the tag zlct, then draws just as drawFrame(spriteBatch, x, y)
		// does.
		Log.e("zlct", "drawFrame " + frame.startTime + "-" + frame.endTime + " at " + x + "," + y + ", elements:" + elementPlayers.length);
		drawFrame(spriteBatch, x, y);
	}

	//查找帧内指定名字(textureName)的第一个图元播放器, null if none
	public ElementPlayer findElementPlayer(String name) {
		int index = findElementPlayerIndex(name);
		return index == -1 ? null : elementPlayers[index];
	}
	//按索引查找图元播放器
	public ElementPlayer findElementPlayer(int index) {
		// There is no range check, so an index outside 0..elementsNumber-1 throws
		// ArrayIndexOutOfBoundsException.
		return elementPlayers[index];
	}
	//查找帧内指定名字(textureName)的第一个图元索引, -1 if none
	public int findElementPlayerIndex(String name) {
		for (int i = 0; i < elementPlayers.length; i++) {
			// This is a plain equals match, so with repeated names the earlier index wins: names
			// [a, b, a] searched for "a" give 0.
			if (elementPlayers[i].element.textureName.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	//自定义换图
	public void changeRegion(TextureAtlas atlas, String v) {
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].changeRegion(atlas, v);
		}
	}
	//自定义换图
	public void changeRegion(TextureAtlas atlas, String[] src, String[] dest) {
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].changeRegion(atlas, src, dest);
		}
	}
	//自定义换图
	public void changeRegion(TextureAtlas atlas, String[] src, String[] dest, String v) {
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].changeRegion(atlas, src, dest, v);
		}
	}
	//自定义换图
	public void changeRegion(TextureAtlas atlas, String srcName, String desName) {
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].changeRegion(atlas, srcName, desName);
		}
	}
	//选图
	public void selectRegion(String[] dest) {
		// dest is handed to every player as it is, and each ElementPlayer applies it on its own.
		for (int i = 0; i < elementPlayers.length; i++) {
			elementPlayers[i].selectRegion(dest);
		}
	}
}
