/*
 * Provides a single shared dialog that asks the player to turn on notifications and shows two
 * lines of text supplied by the caller. PageIn tells the stage to switch to the notification
 * screen and adds a dimming overlay and then the panel, followed by the same pop-in scale
 * animation the other panels use. Accepting sets Settings.data.isNotiOn, logs the event and closes
 * the dialog, while the exit button only closes it.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class NotificationGroup extends Group {
	private static NotificationGroup instance;
	private ZLabel labelCotent;
	private ZLabel labelCotentDown;
	private Image dark;
	private ZStage stage;

	/**
	 * The instance is made lazily on the first call and reused afterwards, so its labels keep the
	 * last text set.
	 */
	public static NotificationGroup getInstance() {
		if (instance == null) {
			instance = new NotificationGroup();
		}
		return instance;
	}

	private NotificationGroup() {
		createUi();
	}

	public void PageIn(ZStage stage, String content, String contentDown) {
		labelCotent.setText(content);
		labelCotentDown.setText(contentDown);
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.NOTIFICATION);
		// The overlay is added before the panel so it is drawn beneath it and dims everything
		// else.
		stage.addActor(dark);
		stage.addActor(this);
		setScale(0.8f);
		clearActions();

		float delta1 = 0.2f;
		float delta2 = 0.05f;
		addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, delta1, Interpolation.pow2Out),
				Actions.scaleTo(1f, 1f, delta2, Interpolation.pow2In)));

	}

	public void PageOut() {
		// The null check lets PageOut run before any PageIn; in that case it only detaches the
		// overlay and panel.
		if (stage != null)
			stage.PageOut();
		dark.remove();
		remove();
	}

	private void createUi() {
		setSize(464, 282);
		setPosition(5, 307);
		setOrigin(getWidth() / 2, getHeight() / 2);

		dark = getImage("dark", 0, 0);
		// Sized to the full 480 by 800 area at 0.7 alpha, so it covers the screen behind the
		// panel.
		dark.setSize(480, 800);
		dark.getColor().a = 0.7f;
		Image notifacationBg = getImage("notifacationBg", 0, 0);
		Image notifacationButton = getImage("notifacationButton", 170, 29);
		Image failExit = getImage("failExit", 416, 247);
		labelCotent = new ZLabel("", getWidth() / 2, 188, Resource.font1.getFont(),
				new Color(78.0f / 255.0f, 85.0f / 255.0f, 88.0f / 255.0f, 1),
				1, true);
		labelCotentDown = new ZLabel("", getWidth() / 2, 142, Resource.font1.getFont(),
				new Color(78.0f / 255.0f, 85.0f / 255.0f, 88.0f / 255.0f, 1),
				1, true);

		new ZButton(notifacationButton) {
			@Override
			public void touchOver() {
				Settings.data.isNotiOn = true;
				FlurryCounter.flurryLog_Notification();
				PageOut();
				super.touchOver();
			}
		};

		new ZButton(failExit) {
			@Override
			public void touchOver() {
				PageOut();
				super.touchOver();
			}
		};

		addActor(notifacationBg);
		addActor(notifacationButton);
		addActor(failExit);
		addActor(labelCotent);
		addActor(labelCotentDown);
	}

	private Image getImage(String name, float x, float y) {
		Image image = new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}
}
