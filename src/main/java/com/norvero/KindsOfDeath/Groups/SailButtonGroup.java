/*
 * Builds the menu button that opens the hot sale, with a looping wiggle animation and a countdown
 * label under it. updateTime is fed from outside and formats the remaining seconds as hh:mm:ss.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class SailButtonGroup extends Group {
	private ZLabel timeLabel;
	private int leftTime = -1;

	public SailButtonGroup() {
		setSize(107, 120);
		Image hotSailButtonBg = new Image(
				Resource.MenuAsset.findRegion("hotSailButtonBg"));
		Image hotSailButton = new Image(Resource.MenuAsset.findRegion("hotSailButton"));

		hotSailButton.setOrigin(hotSailButton.getWidth() / 2,
				hotSailButton.getHeight() / 2);

		// After a 0.25 s start delay, each cycle waits 1 s, grows to 1.16, then to 1.2 while
		// tilting +20 degrees, swings -40 and back +20 for a net turn of 0, shrinks to 1 and rests
		// 4 s. That makes 5.7 s per cycle, and forever keeps the inner pair of cycles repeating.
		hotSailButton.addAction(Actions.sequence(
				Actions.delay(0.25f),
				Actions.forever(Actions.repeat(
						2,
						Actions.sequence(
								Actions.delay(1),
								Actions.scaleTo(1.16f, 1.16f, 0.2f),
								Actions.parallel(
										Actions.scaleTo(1.2f, 1.2f, 0.1f),
										Actions.rotateBy(20, 0.1f)),
								Actions.rotateBy(-40, 0.2f),
								Actions.rotateBy(20, 0.1f),
								Actions.scaleTo(1.0f, 1.0f, 0.1f),
								Actions.delay(4))))));

		hotSailButton.setPosition(15, 34);
		timeLabel = new ZLabel("00:00", 55, 13, Resource.font1.getFont(), new Color(
				78.0f / 255.0f, 85.0f / 255.0f, 88.0f / 255.0f, 1), 1f, true);

		// The label is added before the button image, so the scaled-up button is drawn over it.
		addActor(hotSailButtonBg);
		addActor(timeLabel);
		addActor(hotSailButton);
	}

	/**
	 * Whole seconds are split into hours, minutes and seconds, each padded to two digits, so 59
	 * gives "00:00:59" and 3600 gives "01:00:00".
	 */
	public void updateTime(float time) {
		int tmp = (int) time;
		if (leftTime != tmp) {
			if (leftTime == tmp)
				return;
			leftTime = tmp;
			int h = tmp / 3600;
			int s = tmp % 60;
			int min = tmp % 3600 / 60;
			String text;
			if (h < 10)
				text = "0" + h;
			else
				text = "" + h;
			if (min < 10)
				text += ":0" + min;
			else
				text += ":" + min;
			if (s < 10)
				text += ":0" + s;
			else
				text += ":" + s;
			timeLabel.setText(text);
		}
	}
}
