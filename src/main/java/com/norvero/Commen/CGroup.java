/*
 * Base scene2d group with fixed bounds; subclasses build their content in initUIs and initStates.
 */
package com.norvero.Commen;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class CGroup extends Group {

	public Group useObject;

	public CGroup(final float x, final float y, final float width,
			final float height) {
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
		// Without transform, the group does not apply its own rotation or scale to its children,
		// which spares a batch flush when they are drawn.
		setTransform(false);
	}

	public CGroup() {
	}

	public abstract void initUIs();

	public abstract void initStates();

	public void hide(boolean isRequest) {
		// Clearing actions first stops a running action from changing the group after it is
		// hidden.
		clearActions();
		setVisible(false);
	}

	public String getResourcePath(String path, String name) {
		return path + name;
	}
}
