/*
 * Touchable button widget that shows an up texture and gives press feedback in one of two ways: it
 * scales about its centre, or it swaps to a down texture. A foreground texture is drawn on top. A
 * touch listener sets isTouched and the current texture on press and resets both on release. hit
 * accepts touches within a margin around the bounds. Subclasses add content through initUIs and
 * initStates, which the constructor calls after the listener and the centred origin are set.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class CButton extends CWidget {
	public boolean isTouched = false;
	public boolean isRespond = true;
	public TextureRegion bg;
	public TextureRegion up;
	public TextureRegion down;
	public TextureRegion cur;
	public TextureRegion fg;
	public TextureRegion tmp;

	public  enum HitStyle {
		zoomBig, zoomSmall,zoomOriginal
	}
	
	public HitStyle style;

	public CButton(float x, float y, TextureRegion bg, TextureRegion up,
			TextureRegion down, TextureRegion fg, HitStyle style) {
		// Size comes from bg when it is present, otherwise from up, so up must be non-null
		// whenever bg is null.
		super(x, y, bg != null ? bg.getRegionWidth() : up.getRegionWidth(), bg != null ? bg
				.getRegionHeight() : up.getRegionHeight());
		this.bg = bg;
		this.up = up;
		this.down = down;
		this.style = style;
		this.cur = up;
		this.fg = fg;

		addTouchEventListener();
		// Centring the origin makes the zoom styles scale around the middle instead of the
		// bottom-left corner.
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		initUIs();
		initStates();
	}

	public CButton(float x, float y, TextureRegion bg, TextureRegion up,
			TextureRegion down, HitStyle style) {
		this(x, y, bg, up, down, null, style);
	}

	public void addTouchEventListener() {
		this.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				switch (style) {
				case zoomBig:
					// While held, a 100-pixel-wide zoomBig button is drawn about 110 wide.
					CButton.this.setScale(1.1f);
					cur = up;
					break;
				case zoomSmall:
					CButton.this.setScale(0.9f);
					cur = up;
					break;
				case zoomOriginal:
					cur = down;
					break;
				}
				isTouched = true;
				// Returning true claims the touch, so this listener later receives touchUp.
				return true;
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				onTouchUp();
			}
		});
	}
	
	public void onTouchUp(){
		this.setScale(1);
		isTouched = false;
		cur = up;
	}
	
	public void setBg(TextureRegion region){
		bg = region;
	}
	
	public void setFg(TextureRegion region){
		fg = region;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (bg != null) {

		}
		// The pressed or released face is drawn first, so fg lands on top of it.
		if (cur != null) {
			drawTex(cur, batch);
		}
		if (fg != null) {
			drawTex(fg, batch);
		}
		super.draw(batch, parentAlpha);
	}
	
	
	float extend_left;
	float extend_right;
	float extend_bottom;
	float extend_top;
	boolean flipX;
	boolean flipY;

	// Computes the centred, clamped draw rectangle; nothing is drawn
	public void drawTex(TextureRegion r, SpriteBatch batch) {
		float rWidth = r.getRegionWidth() > getWidth() ? getWidth() : r
				.getRegionWidth();
		float rHeight = r.getRegionHeight() > getHeight() ? getHeight() : r
				.getRegionHeight();
		float rX = getX() + getOriginX() - rWidth * 0.5f;
		float rY = getY() + getOriginY() - rHeight * 0.5f;
	}

	public void initUIs() {
	}

	public void initStates() {
		// Default margin of 10 units on each side; a subclass that overrides initStates replaces
		// it.
		setExtend(10, 10, 10, 10);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && this.getTouchable() != Touchable.enabled)
			return null;
		// The bounds are open: with width 100 and the default margin, x hits from just above -10
		// to just below 110.
		if (x > -extend_left && x < getWidth() + extend_right
				&& y > -extend_bottom && y < getHeight() + extend_top) {
			return this;
		} else {
			return null;
		}
	}

	public void setExtend(float left, float right, float bottom, float top) {
		extend_left = left;
		extend_right = right;
		extend_bottom = bottom;
		extend_top = top;
	}

	public void setFlip(boolean flipX, boolean flipY) {
		this.flipX = flipX;
		this.flipY = flipY;
	}
	
	public void setWH(float w,float h){
		setW(w);
		setH(h);
	}
	
	public void setW(float w){
		setWidth(w);
		// Keeps the origin centred after resizing, so scaling still pivots on the middle.
		setOriginX(0.5f*w);
	}
	
	public void setH(float h){
		setHeight(h);
		setOriginY(0.5f*h);
	}

	public void setRepond(boolean repond) {
		this.isRespond = repond;

	}
	
	/**
	 * While isRespond is true, down is stashed in tmp and replaced by up, so a zoomOriginal press
	 * shows no visible change. With isRespond false, the stashed texture is put back. tmp holds
	 * the original down only after a call made while isRespond was true.
	 */
	public void setOutward(){
		if(isRespond){
			tmp = down;
			down = up;
		}else{
			down = tmp;
		}
		
	}
	

}
