/*
 * Draws BitmapFont text centred in a rectangle or right-aligned to a point. Instance methods use a
 * stored font, batch and optional text, and do nothing until the ones they need are set. Static
 * methods take these as arguments and do no null checks. The static DrawMid methods open and close
 * the batch themselves. DrawMid2 and DrawAtTopRight expect a batch that is already between begin
 * and end.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.StringBuilder;

public class DrawFont {
	private BitmapFont font;
	private SpriteBatch batch;
	private StringBuilder str;
	
	public void setSpriteBatch(SpriteBatch spriteBatch){
		this.batch = spriteBatch;
	}
	
	public void setBitmapFont(BitmapFont bitmapFont){
		this.font = bitmapFont;
	}
	
	public void setColorAndSize(Color color,float sizeX,float sizeY){
		setColor(color);
		setSize(sizeX, sizeY);
	}
	
	public void setColorAndSize(Color color,float sizeXY){
		setColor(color);
		setSize(sizeXY,sizeXY);
	}
	
	public void setColor(Color color){
		if(font!=null)
			font.setColor(color);
	}
	
	public void setSize(float sizeXY){
		if(font!=null)
			font.setScale(sizeXY,sizeXY);
	}

	public void setSize(float sizeX,float sizeY){
		if(font!=null)
			font.setScale(sizeX,sizeY);
	}
	
	/**
	 * Copies into its own builder. After setStr(StringBuilder), this clears and overwrites the
	 * caller's builder instead, because that reference is now shared.
	 */
	public void setStr(String str){
		if(this.str==null)
			this.str = new StringBuilder();
		this.str.setLength(0);
		this.str.append(str);
	}
	
	public void setStr(StringBuilder str){
		// Keeps the caller's builder, so later changes to it show on the next DrawMid without
		// another call.
		this.str = str;
	}
	
	
	public void DrawMid(float x, float y, float Area_Width,
			float Area_Height, String str) {
		// Centres horizontally by subtracting half the text width: x 0, width 200 and text 80 wide
		// start drawing at 60. Adding half the text height centres vertically, because BitmapFont
		// draws with y at the top of the text.
		if(font!=null && batch!=null)
			font.draw(batch, str, x + Area_Width / 2 - font.getBounds(str).width / 2,y + Area_Height / 2 + font.getBounds(str).height / 2);
	}

	public void DrawMid(float x, float y, float Area_Width,
			float Area_Height, StringBuilder str) {
		if(font!=null && batch!=null)
			font.draw(batch, str, x + Area_Width / 2 - font.getBounds(str).width / 2,y + Area_Height / 2 + font.getBounds(str).height / 2);
	}
	
	public void DrawMid(float x, float y, float Area_Width,float Area_Height) {
		// Draws nothing while no text has been set.
		if(font!=null && batch!=null && str!=null)
			font.draw(batch, str, x + Area_Width / 2 - font.getBounds(str).width / 2,y + Area_Height / 2 + font.getBounds(str).height / 2);
	}
	

	public static void setColorAndSize(BitmapFont font, Color color,
			float sizeX, float sizeY) {
		font.setColor(color);
		font.setScale(sizeX, sizeY);
	}

	public static void setColor(BitmapFont font, Color color) {
		font.setColor(color);
	}

	public static void setSize(BitmapFont font, float sizeX, float sizeY) {
		font.setScale(sizeX, sizeY);
	}

	public static void DrawMid(float x, float y, float Area_Width,
			float Area_Height, BitmapFont font, SpriteBatch batch, String str) {
		// Calling this while the batch is already between begin and end makes SpriteBatch throw,
		// because begin cannot nest.
		batch.begin();
		font.draw(batch, str, x + Area_Width / 2 - font.getBounds(str).width
				/ 2, y + Area_Height / 2 + font.getBounds(str).height / 2);
		batch.end();
	}

	
	public static void DrawMid(float x, float y, float Area_Width,
			float Area_Height, BitmapFont font, SpriteBatch batch,StringBuilder str) {
		batch.begin();
		font.draw(batch, str, x+ Area_Width / 2 - font.getBounds(str).width / 2,y + Area_Height / 2 + font.getBounds(str).height / 2);
		batch.end();
	}

	// 不开启spirite batch
	public static void DrawMid2(float x, float y, float Area_Width,
			float Area_Height, BitmapFont font, SpriteBatch batch,
			StringBuilder str) {
		font.draw(batch, str,
				x + Area_Width / 2 - font.getBounds(str).width / 2, y
						+ Area_Height / 2 + font.getBounds(str).height / 2);
	}

	public static void DrawMid2(float x, float y, float Area_Width,
			float Area_Height, BitmapFont font, SpriteBatch batch, String str) {
		font.draw(batch, str, x + Area_Width / 2 - font.getBounds(str).width
				/ 2, y + Area_Height / 2 + font.getBounds(str).height / 2);
	}

	// 不开启spirite batch
	public static void DrawAtTopRight(float x, float y, BitmapFont font,
			SpriteBatch batch, StringBuilder str) {
		// Right-aligns the text to x; shifting y up by the text height puts the bottom of the text
		// at y.
		font.draw(batch, str, x - font.getBounds(str).width, y
				+ font.getBounds(str).height);
	}

}
