/*
 * Builds a pop-up that dims a 480x800 area and shows an achievement banner with a title, a name
 * and one of two head images. Callers set the name, add the group to a stage and call
 * addShowAction, which unfolds the banner, holds it, folds it and removes the whole group from its
 * parent.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;

public class AchieveShowGroup extends Group {

	private Image achieveShowHead1;
	private Image achieveShowHead2;
	private ZLabel achieveNameLabel;

	private Group labelGroup;

	public AchieveShowGroup() {
		createUi();
	}

	public void setAchieveName(String name, boolean isHiden) {
		achieveNameLabel.setText(name);
		setIsHidenAchieve(isHiden);
	}

	/**
	 * Runs for delta seconds in total: 0.2 s to open, delta minus 0.4 s held, 0.2 s to close, so
	 * delta 2 holds it fully open for 1.6 s. Clearing actions and zeroing the Y scale first makes
	 * a repeated call restart from folded instead of stacking.
	 */
	public void addShowAction(float delta) {
		labelGroup.clearActions();
		labelGroup.setScale(1, 0);
		float during = 0.2f;
		labelGroup.addAction(Actions.sequence(
				Actions.scaleTo(1, 1, during, Interpolation.pow2Out),
				Actions.delay(delta - during - during),
				Actions.scaleTo(1, 0, 0.2f, Interpolation.pow2In), Actions.run(new Runnable() {

					@Override
					public void run() {
						removeGroup();
					}
				})));
	}

	private void removeGroup() {
		remove();
	}

	/** 设置是否为隐藏成就 **/
	private void setIsHidenAchieve(boolean isHiden) {
		// Exactly one head image is visible at a time.
		if (isHiden) {
			achieveShowHead1.setVisible(false);
			achieveShowHead2.setVisible(true);
		} else {
			achieveShowHead1.setVisible(true);
			achieveShowHead2.setVisible(false);
		}
	}

	private void createUi() {
		// Only the outer group skips transforms; labelGroup keeps them, which its scale animation
		// needs.
		setTransform(false);
		Image dark = MyGame.getCommonImage("dark", 0, 0);
		dark.getColor().a = 0.7f;
		dark.setSize(480, 800);

		labelGroup = new Group();
		Image achieveShowBg = MyGame.getCommonImage(
				"achieveShowBg", 22, 0);
		achieveShowHead1 = MyGame.getCommonImage(
				"achieveShowHead1", 22, 4);
		achieveShowHead2 = MyGame.getCommonImage(
				"achieveShowHead2", 22, 4);
		ZLabel title = new ZLabel("Achievement Earned", 292, 84,
				Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f, 0.34509805f, 1),
				1, true);
		achieveNameLabel = new ZLabel("The First", 290, 29,
				Resource.font1.getFont(), Color.WHITE, 1, true);
		labelGroup.setSize(achieveShowBg.getWidth(), achieveShowBg.getHeight());
		labelGroup.setPosition(0, 70);
		labelGroup.addActor(achieveShowBg);
		labelGroup.addActor(achieveShowHead1);
		labelGroup.addActor(achieveShowHead2);
		labelGroup.addActor(title);
		labelGroup.addActor(achieveNameLabel);
		// A centred origin folds the banner toward its middle line rather than its bottom edge.
		labelGroup.setOrigin(labelGroup.getWidth() / 2, labelGroup.getHeight()
				/ 2);
		addActor(dark);

		addActor(labelGroup);
	}
}
