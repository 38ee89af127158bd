/*
 * A single shared popup for buying a tool, with a dim backdrop, an exit button, a picture, a line
 * of text and a buy button. PageIn attaches it to a stage, sets the text and the tool, picks the
 * picture and price for tool 5 or 3, and plays a pop-in scale. Releasing on the buy button asks
 * ShopGroup to buy the stored tool: on success the popup closes, otherwise the shop switches to
 * its coin screen on the same stage. PageOut and the exit button detach it again.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;

public class ToolShowGroup extends Group {
	private Image dark;
	private ZLabel dollar;
	private Image coinGame;
	private Image deathBook;
	private ZStage stage;
	private ZLabel words;
	private int toolId;

	/**
	 * Built lazily on first use; dispose drops the reference so the next call builds a fresh
	 * popup.
	 */
	public static ToolShowGroup getInstance() {
		if (instance == null) {
			instance = new ToolShowGroup();
		}
		return instance;
	}

	public static void dispose() {
		instance = null;
	}

	private static ToolShowGroup instance;

	private ToolShowGroup() {
		createUi();
	}

	private void createUi() {
		setSize(480, 300);
		setPosition(0, 225);
		setOrigin(getWidth() / 2, getHeight() / 2);

		// With the group at y 225, the backdrop's local y is -100 - 225 = -325, so in stage terms
		// it starts at (-50, -100) and spans 580x1000, far beyond the popup's own 480x300.
		dark = getImage("dark", -50, -100 - getY());
		dark.setSize(580, 1000);
		dark.getColor().a = 0.7f;
		Image dailyExit = getImage("dailyExit", 410, 255);

		coinGame = getImage("coinGame", 0, 0);
		deathBook = getImage("deathBook", 0, 0);
		// Both pictures are centred on local point (240, 225); PageIn shows only one at a time for
		// tools 5 and 3.
		coinGame.setPosition(240 - coinGame.getWidth() / 2,
				225 - coinGame.getHeight() / 2);
		deathBook.setPosition(240 - deathBook.getWidth() / 2,
				225 - deathBook.getHeight() / 2);
		words = new ZLabel("Unlock more levels", 240, 140,
				Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f,
				0.34509805f, 1), 1, true);

		// 34 is the released height of the label; a press lowers it to 28.
		dollar = new ZLabel("999", 256, 28 + 6, Resource.font3.getFont(),
				new Color(0.44313726f, 0.14901961f, 0.14901961f, 1f), 0.55f, true);
		Image buy_yellowDown = getImage("buy_yellowDown", 178, 30);

		final Image buttonUp = getImage("buy_yellow", 178, 30);
		dollar.setTouchable(Touchable.disabled);

		addActor(dark);
		new SmallBackGround(this, 35, 300);
		addActor(coinGame);
		addActor(deathBook);
		addActor(words);
		addActor(buy_yellowDown);
		addActor(buttonUp);
		addActor(dollar);
		addActor(dailyExit);

		new ZButton(dailyExit) {
			@Override
			public void touchOver() {
				PageOut();
			}

		};

		buttonUp.addCaptureListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean success = false;
				if (pointer == 0) {
					buttonUp.setVisible(false);
					dollar.setPosition(256, 28);
					success = true;
				}
				return success;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Unlike the shop rows, the bounds here come from the button's own size, matching
				// the local x and y the listener receives.
				if (x < 0 || x > buttonUp.getWidth() || y < 0
						|| y > buttonUp.getHeight()) {
					buttonUp.setVisible(true);
					dollar.setPosition(256, 34);
				} else {
					buttonUp.setVisible(false);
					dollar.setPosition(256, 28);
				}

				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				buttonUp.setVisible(true);
				dollar.setPosition(256, 34);
				if (x < 0 || x > buttonUp.getWidth() || y < 0
						|| y > buttonUp.getHeight()) {

				} else {
					if (ShopGroup.getInstance().buyTool(toolId)) {
						PageOut();
					} else {
						// Uses the stage saved by PageIn, so a purchase attempt before any PageIn
						// has no stage to show the shop on.
						ShopGroup.getInstance().setIsCoinScreen(true);
						ShopGroup.getInstance().addShopAction(stage);
					}
				}
			}
		});
	}

	public void PageIn(ZStage stage, int toolId, String text, boolean isShowDark) {
		dark.setVisible(isShowDark);
		this.stage = stage;
		this.toolId = toolId;
		stage.PageIn(ZStage.KindOfScreen.TOOLSHOWGROUP);
		stage.addActor(this);
		// Starts at 0.8 and pops up to 1.05 in 0.2 s, then settles at 1.0 in 0.05 s; clearActions
		// first stops a pop still running from an earlier call.
		setScale(0.8f);
		clearActions();
		float during = 0.2f;
		float return0 = 0.05f;
		words.setText(text);
		// Only ids 5 and 3 set the price and picture; any other id keeps what the last call set,
		// at first "999" with both pictures visible.
		if (toolId == 5) {
			dollar.setText("999");
			coinGame.setVisible(false);
			deathBook.setVisible(true);
		} else if (toolId == 3) {
			dollar.setText("500");
			coinGame.setVisible(true);
			deathBook.setVisible(false);
		}
		addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, during, Interpolation.pow2Out),
				Actions.scaleTo(1.0f, 1.0f, return0, Interpolation.pow2In)));
	}

	public void PageIn(ZStage stage, int toolId, String text) {
		this.PageIn(stage, toolId, text, false);
	}

	/**
	 * Does nothing if PageIn was never called, so the group is not removed in that case.
	 */
	public void PageOut() {
		if (stage != null) {
			stage.PageOut();
			remove();
		}
	}

	private Image getImage(String imageName, float x, float y) {
		Image image = new Image(Resource.MenuAsset.findRegion(imageName));
		image.setPosition(x, y);
		return image;
	}
}
