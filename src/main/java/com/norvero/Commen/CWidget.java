package com.norvero.Commen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The actor counterpart of CGroup: placed and sized by the constructor, with the UI and state set
 * up by the subclass.
 */
public abstract class CWidget extends Actor {

	public CWidget(final float x, final float y, final float width,
			final float height) {
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Neither is called by this constructor; subclasses decide when they run.
	 */
	public abstract void initUIs();

	public abstract void initStates();
}
