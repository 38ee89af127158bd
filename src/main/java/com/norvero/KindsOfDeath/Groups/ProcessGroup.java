/*
 * Draws a progress bar pinned to the top edge of an 800-high layout, a full-width 480 by 29 track
 * with a fill image laid over it. Callers set the fill width directly, where 480 means full.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class ProcessGroup extends Group {

	protected Image ProcessorBack, Processor;

	public ProcessGroup() {
		// With transform off, children draw without the group's own matrix, so scaling or rotating
		// this group does not affect them.
		setTransform(false);
		// Disabled so the bar never takes touches meant for actors beneath it.
		setTouchable(Touchable.disabled);

		ProcessorBack = new Image(Resource.CommenAsset.findRegion("processBarBack"));
		Processor = new Image(Resource.CommenAsset.findRegion("processBar"));
		ProcessorBack.setSize(480, 29);
		Processor.setSize(480, 29);
		Processor.setPosition(0, 800 - Processor.getHeight());
		ProcessorBack
				.setPosition(0, 800 - ProcessorBack.getHeight());
		
		addActor(ProcessorBack);
		addActor(Processor);
	}

	public void setProcessorWidth(float width) {
		Processor.setWidth(width);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
