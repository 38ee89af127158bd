/*
 * A reward popup shown over a dim full-screen backdrop. PageIn registers the screen with the
 * stage, adds the backdrop and the popup, and plays a pop-in scale. Pressing ok credits one coin
 * through ShopGroup and then calls PageOut, which removes both actors.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.MyGame;

public class VedioAdRewardGroup extends Group {

	private Image ok;
	private Image dark;
	private ZStage stage;

	public VedioAdRewardGroup() {
		createUi();
	}

	private void createUi() {
		Image Bg = MyGame.getCommonImage("videoReward", 0,0);
		ok = MyGame.getCommonImage("ok",139,22);
		dark = MyGame.getCommonImage("dark", 0, 0);
		dark.setSize(480, 800);
		dark.getColor().a = 0.7f;
		setPosition(34, 270);
		setSize(Bg.getWidth(), Bg.getHeight());
		new ZButton(ok) {
			@Override
			public void touchOver() {
				// The coin is credited before the popup closes.
				ShopGroup.getInstance().addCoin(1);
				VedioAdRewardGroup.this.PageOut();
				super.touchOver();
			}

		};
		addActor(Bg);
		addActor(ok);
	}

	public void PageIn(ZStage stage) {
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.VEDIOADREWARD);
		// The backdrop is added first, so it draws beneath the popup.
		stage.addActor(dark);
		stage.addActor(this);
		setScale(0.8f);
		clearActions();
		float during = 0.2f;
		float return0 = 0.05f;
		addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, during, Interpolation.pow2Out),
				Actions.scaleTo(1.0f, 1.0f, return0, Interpolation.pow2In)));
	}

	public void PageOut() {
		if (stage != null) {
			stage.PageOut();
		}
		// Removal runs even without a stored stage, so closing is possible either way.
		dark.remove();
		this.remove();
	}

}
