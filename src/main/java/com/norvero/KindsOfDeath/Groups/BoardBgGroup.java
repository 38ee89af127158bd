/*
 * Assembles a 464x600 board background from a fill, two side edges and top and bottom caps from
 * the menu atlas, and scales it to any displayed size.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class BoardBgGroup extends Group {
	private Image boardUp;
	private Image boardDown;

	public BoardBgGroup() {
		createUi();
	}

	// 将显示的宽高作为参数 用于调整背景的大小
	public void setShowSize(float showWidth, float showHeight) {
		// The base size is fixed at 464x600, so a 232x300 request gives scale 0.5 on both axes.
		float scaleX = showWidth / getWidth();
		float scaleY = showHeight / getHeight();

		setScale(scaleX, scaleY);
	}

	private void createUi() {
		this.setSize(464, 600);
		boardUp = getImage("boardUp", 0, 600 - 28);
		boardDown = getImage("boardDown", 0, 0);
		Image boardColor = getImage("boardColor", 0, 33, 464,
				540);
		Image boardEdge1 = getImage("boardEdge", 0, 33, 10, 540);
		Image boardEdge2 = getImage("boardEdge", 464 - 10, 33,
				10, 540);

		// The fill and edges go first so the caps, added last, are drawn over their ends.
		this.addActor(boardColor);
		this.addActor(boardEdge1);
		this.addActor(boardEdge2);
		this.addActor(boardUp);
		this.addActor(boardDown);
	}

	private Image getImage(String name, float x, float y) {
		Image im = new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		return im;
	}

	private Image getImage(String name, float x, float y, float width,
			float height) {
		Image im = new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}

}
