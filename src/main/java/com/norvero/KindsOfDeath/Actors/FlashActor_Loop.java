/*
 * A FlashActor that plays back and forth. act steps the index forward, turns back after the last
 * frame and turns forward again below the first. draw shows the current frame as the parent does.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FlashActor_Loop extends FlashActor {
private boolean isRevert = false;

public FlashActor_Loop() {
	isRevert = false;

}

public FlashActor_Loop(boolean isLooping) {
	super(isLooping);
	isRevert = false;	
}

@Override
public void act(float delta) {// 播到尽头后反向播放
	float tmp;
	if (isActing && !isEnd) {
		passTime += Gdx.graphics.getDeltaTime();
		if (isUseCommenDelta)
			tmp = commenDelta;
		else
			tmp = Delta.get(index);

		if (passTime >= tmp) {
			passTime -= tmp;
			if (isRevert == false)
				index++;
			else
				index--;
		}
	}

	// When looping, each end frame is shown twice: with three frames the order is 0,1,2,2,1,0,0,1.
	// A non-looping actor ends at the first end it hits, so it plays forward only once.
	if (index >= X.size()) {
		isRevert = true;
		if (isLooping) {
			init();
			index = X.size() - 1;
		} else {
			isEnd = true;
		}
	} else if (index < 0) {
		isRevert = false;
		if (isLooping) {
			init();
		} else {
			isEnd = true;
		}
	}

}

@Override
public void draw(SpriteBatch batch, float parentAlpha) {

	// Has no range check because act keeps index within the frame list until it marks the actor
	// ended.
	if (!isEnd) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, ColorA.get(index)
				* color.a * parentAlpha);
		
		// 设置角度
		float rotation = getRotation();
		
		TextureRegion region = Region.get(index % Region.size());
		
		float f = X.get(index) * getScaleX();
		float f1 = getX() + f;

		f = Y.get(index) * getScaleY();
		float f2 = getY() + f;

		batch.draw(region, f1, f2, getOriginX(), getOriginY(),
				Width.get(index), Height.get(index), getScaleX(),
				getScaleY(), rotation);

	}

}

}
