package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * Scroll pane over the level-select land panel, which has two pages: the normal land at scroll x
 * 0 and the extend land at 680 (the 1160 panel less the 480 view). Left between them, it settles
 * on the nearer page once the finger and the fling let go.
 */
public class MyScrollPane extends ScrollPane {
	private static final float LEFT_PAGE = 0, RIGHT_PAGE = 680;

	public MyScrollPane(Actor widget) {
		super(widget);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!isPanning() && !isFlinging() && getScrollX() != LEFT_PAGE && getScrollX() != RIGHT_PAGE) {
			// Only while resting between pages, so a pane already on a page is left alone.
			setScrollX(getScrollKind() == 1 ? LEFT_PAGE : RIGHT_PAGE);
		}
	}

	/**
	 * 1 while the left (normal) land shows, 2 for the right (extend) land.
	 */
	public int getScrollKind() {
		// Midpoint 340: scroll x below it counts as the left page, 340 or more as the right.
		return getScrollX() < (LEFT_PAGE + RIGHT_PAGE) / 2 ? 1 : 2;
	}
}
