/*
 * Shows a rate-the-game dialog that starts hidden and becomes visible when PageIn adds it to a
 * stage. Opening the dialog sets Settings.data.isRate, whether or not the player rates. The rate
 * button calls the platform context's onRate and closes only when that call returns true, while
 * the exit button always closes.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class RateGroup extends Group {

	private ZStage stage;
	private MyGame game;
	public RateGroup(MyGame game) {
		this.game=game;
		createUi();
		setVisible(false);
	}
	
	private void createUi() {
		setPosition(7,250);
		setSize(464,349);
		setOrigin(getWidth() / 2, getHeight() / 2);
		Image rateBg=getImage("rateBg", 0, 0);
		Image rateExitButton=getImage("rateExitButton", 51, 35);
		Image rateInButton=getImage("rateInButton", 273, 35);
	
		
		addActor(rateBg);
		addActor(rateExitButton);
		addActor(rateInButton);
		
		new ZButton(rateExitButton) {
			@Override
			public void touchOver() {
				PageOut();
				super.touchOver();
			}
		};
		
		new ZButton(rateInButton) {
			@Override
			public void touchOver() {
				// When onRate returns false the dialog stays open, so the player can try again or
				// leave.
				if(game.context.onRate())PageOut();
				super.touchOver();
			}
		};
	}
	
	public void PageIn(ZStage stage) {
		// The flag is set on opening, before either button is pressed.
		Settings.data.isRate=true;
		setVisible(true);
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.RATE);
		stage.addActor(this);
		setScale(0.8f);

		clearActions();
		float delta1 = 0.2f;
		float delta2= 0.05f;

		addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, delta1, Interpolation.pow2Out),
						Actions.scaleTo(1f, 1f, delta2, Interpolation.pow2In)));

	}

	/**
	 * Uses the stage stored by PageIn, so it must follow a PageIn.
	 */
	public void PageOut() {
		setVisible(false);
		stage.PageOut();
		remove();
	}

	private Image getImage(String name, float x, float y) {
		Image image = new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}

}
