/*
 * Label that remembers a logical anchor point (px, py) and can centre its text on it horizontally,
 * vertically or both, using the current text bounds. setText re-applies the stored anchor, so a
 * centred label stays centred as its text width changes. Each constructor gives the label its own
 * LabelStyle, so setColor can change fontColor without touching a style shared with other labels.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ZLabel extends Label {
	private float px,py;
	private boolean isMidX=false,isMidY=false;
	/**
	 * No setPosition is called here, so the anchor stays at 0,0 until a position is set.
	 */
	public ZLabel(CharSequence text, LabelStyle style) {
		super(text, new LabelStyle(style));
		setIsMid(false);
	}
	public ZLabel(String text,float x,float y,BitmapFont font,Color color,
			float scaleX,float scaleY,boolean isMidX,boolean isMidY){
		super(text, new LabelStyle(font,color));
		// The centring flags and font scale are set before setPosition, because setPosition reads
		// the flags and the current text bounds.
		setIsMid(isMidX,isMidY);
		setFontScale(scaleX,scaleY);
		this.setPosition(x, y);
	}
	public ZLabel(String text,BitmapFont font,Color color,boolean isMid){
		super(text, new LabelStyle(font,color));
		setIsMid(isMid);
	}
	public ZLabel(String text,float x,float y,BitmapFont font,Color color,
			float scaleX,float scaleY,boolean isMid){
		this(text,x,y,font,color,scaleX,scaleY,isMid,isMid);
	}
	@Override
	public void setColor(Color color){
		LabelStyle sty=getStyle();
		if(sty!=null){
			sty.fontColor=color;
		}
		super.setColor(color);
	}
	public ZLabel(String text,float x,float y,BitmapFont font,Color color,
			float scale,boolean isMid){
		this(text,x,y,font,color,scale,scale,isMid);	
	}
	public ZLabel(String text,BitmapFont font,Color color){
		this(text,font,color,false);
	}
	@Override
	public void setText(CharSequence newText) {
		super.setText(newText);
		// Centred at px 400, a 100-wide text sits at x 350. After setText makes it 60 wide,
		// re-applying the anchor moves it to x 370.
		this.setPosition(px,py);
	}
	
	public void setIsMid(boolean isMid){setIsMid(isMid, isMid);}
	public void setIsMid(boolean isX,boolean isY){this.isMidX=isX;this.isMidY=isY;}

	@Override
	public void setPosition(float x, float y) {
		// The raw anchor is stored before the offsets are applied, so later re-layouts start from
		// the caller's point and not the shifted x or y.
		px=x;py=y;
		BitmapFont.TextBounds bound=this.getTextBounds();
		if(isMidX)
		{
			super.setX(px-bound.width/2);
		}
		else
		{
			super.setX(px);
		}
		if(isMidY)
		{
			super.setY(py-bound.height/2);
		}
		else
		{
			super.setY(py);
		}
	}
	public void setTopLeftPostion(float x,float y){
		BitmapFont.TextBounds bound=getTextBounds();
		// Treats y as the top edge by subtracting the text height. If isMidY is also set, the
		// half-height offset is applied on top of that.
		setPosition(x, y-bound.height);
		
	}

}
