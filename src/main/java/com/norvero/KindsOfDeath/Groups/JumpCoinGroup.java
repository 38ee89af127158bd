/*
 * Shows the player's coin total on a badge, shortening it to thousands with a "k" once it passes
 * Settings.MaxCoinCnt.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class JumpCoinGroup extends Group {

	private ZLabel label;

	public JumpCoinGroup() {
		setSize(190, 72);
		setOrigin(getWidth() / 2, getHeight() / 2);

		Image jumpNumBack = new Image(Resource.CommenAsset.findRegion("jumpNumBack"));
		jumpNumBack.setPosition(22, 11);
		Image jumpCoin = new Image(Resource.CommenAsset.findRegion("jumpCoin"));
		jumpCoin.setPosition(0, 0);
		label = new ZLabel("0", 118, 24, Resource.font1.getFont(), Color.WHITE, 1f, true);

		addActor(jumpNumBack);
		addActor(jumpCoin);
		addActor(label);
		// Fills the label from saved data at once, so the badge never shows its placeholder "0".
		update();
	}

	public void setNumber(int cnt) {
		if (cnt > Settings.MaxCoinCnt) {
			// Integer division drops the remainder: 12345 shows as "12k".
			label.setText((cnt / 1000) + "k");
		} else {
			label.setText("" + cnt);
		}
	}

	public void update() {
		setNumber(Settings.data.coinCount);
	}
}
