/*
 * A shared holder of tutorial hint actors: a shaking phone animation, a flipping shake image, a
 * right-shake image, a sliding touch image and four tapping-hand actors. Each add method attaches
 * one of them to a caller-supplied stage at a given point, and the matching remove method detaches
 * it. The hands form a pool of four reused in turn through pointAtIndex, which the add calls raise
 * and removePointAt lowers. init resets that counter and the visible state between runs.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.Resource.Resource;

public class Tutorial {
	/**
	 * A fixed pool of four; add calls past the fourth reuse slots from the start.
	 */
	private FlashActor[] pointAt;
	private Image slide;
	private FlashActor shakeUpDown;
	private Image shakeLeftRight;
	private Image shakeRight;
	private int pointAtIndex = 0;
	private static Tutorial instance;

	public static Tutorial getInstance() {
		if (instance == null) {
			instance = new Tutorial();
		}
		return instance;
	}

	private Tutorial() {
		createUi();
		// init runs after createUi because it uses the pool and images created there.
		init();
	}

	public void init() {
		pointAtIndex = 0;
		pointAt[0].setIsActing(true);
		shakeLeftRight.setVisible(true);
		slide.clearActions();
	}

	private void createUi() {
		shakeUpDown = new FlashActor(true);
		shakeUpDown
				.addRegion(Resource.MenuAsset.findRegion("courseShake1"));
		shakeUpDown
				.addRegion(Resource.MenuAsset.findRegion("courseShake2"));
		shakeUpDown.addState(0, 0, 0.25f);
		shakeUpDown.addState(-37, 0, 1.8f);

		// The origin is set to the centre so scaling x to -1 mirrors the image in place.
		shakeLeftRight = getImage("courseShake", 0, 0);
		shakeLeftRight.setOrigin(shakeLeftRight.getWidth() * 0.5f,
				shakeLeftRight.getHeight() * 0.5f);
		slide = getImage("courseTouchDown", 0, 0);
		shakeRight = getImage("courseShake0", 0, 0);
		shakeRight.setOrigin(shakeRight.getWidth() / 2,
				shakeRight.getHeight() / 2);
		pointAtIndex = 0;
		pointAt = new FlashActor[4];
		for (int i = 0; i < pointAt.length; i++) {
			pointAt[i] = new FlashActor(false);
			pointAt[i]
					.addRegion(Resource.MenuAsset.findRegion("courseTouchUp"));
			pointAt[i].addRegion(Resource.MenuAsset
					.findRegion("courseTouchDown"));
			pointAt[i].addState(0, 0);
			pointAt[i].addState(-9, 0);
			pointAt[i].setTouchable(Touchable.disabled);
		}
		shakeUpDown.setTouchable(Touchable.disabled);
		shakeLeftRight.setTouchable(Touchable.disabled);
		slide.setTouchable(Touchable.disabled);
	}

	public void addShakeUpDown(Stage stage, float x, float y, float during) {
		stage.addActor(shakeUpDown);
		// Places the actor so its centre, not its corner, lands on (x, y).
		shakeUpDown.setPosition(x - shakeUpDown.getWidth() / 2, y
				- shakeUpDown.getHeight() / 2);
	}

	public void addShakeLeftRight(Stage stage, float x, float y) {
		stage.addActor(shakeLeftRight);
		shakeLeftRight.setPosition(x - shakeLeftRight.getWidth() / 2, y
				- shakeLeftRight.getHeight() / 2);
	}

	public void addShakeRight(Stage stage, float x, float y) {
		stage.addActor(shakeRight);
		shakeRight.setPosition(x - shakeRight.getWidth() / 2, y
				- shakeRight.getHeight() / 2);
	}
	
	public Image getLeftRightImage() {
		return shakeRight;
	}

	public void addLeftRightShakeAction(float during) {
		shakeLeftRight.clearActions();
		// Repeats until cleared: normal, wait `during` seconds, mirrored, wait again. clearActions
		// first keeps repeated calls from stacking loops.
		shakeLeftRight.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1, 1), Actions.delay(during), Actions.scaleTo(
						-1, 1), Actions.delay(during))));
	}

	public void addPointAt(Stage stage, float x, float y, float delta1,
			float delta2, boolean islooping) {
		// Takes the next pool slot in turn: with pointAtIndex 5 the slot is 5 % 4 = 1.
		int index = pointAtIndex % pointAt.length;
		// The hand's corner is put 7 left of and 95 below the given point; e.g. (100, 300) gives
		// (93, 205).
		x -= 7;
		y -= 95;
		stage.addActor(pointAt[index]);
		pointAt[index].setPosition(x, y);
		pointAt[index].clearDelta();
		pointAt[index].addDelta(delta1);
		pointAt[index].addDelta(delta2);
		pointAt[index].setIsLooping(islooping);
		pointAt[index].setVisible(true);

		pointAtIndex++;
	}

	public void addPointAt(Stage stage, int index, float x, float y,
			float delta1, float delta2, boolean islooping) {
		x -= 7;
		y -= 95;
		stage.addActor(pointAt[index]);
		pointAt[index].setPosition(x, y);
		pointAt[index].clearDelta();
		pointAt[index].addDelta(delta1);
		pointAt[index].addDelta(delta2);
		pointAt[index].setIsLooping(islooping);
		pointAt[index].setVisible(true);

		// Using an explicit slot still advances the counter, so later rotating calls start one
		// slot further on.
		pointAtIndex++;
	}

	public FlashActor getPointAt(int index) {
		return pointAt[index];
	}

	public void addSlide(Stage stage, float x1, float y1, float x2, float y2,
			float during) {
		stage.addActor(slide);
		slide.clearActions();
		x1 -= 16;
		y1 -= 95;
		x2 -= 16;
		y2 -= 95;
		// Jumps to the start and glides to the end over `during` seconds, repeating until slide's
		// actions are cleared.
		slide.addAction(Actions.forever(Actions.sequence(Actions.moveTo(x1, y1),
				Actions.moveTo(x2, y2, during))));
	}

	public void addSlide(Stage stage, float x1, float y1, float x2, float y2) {
		// Duration is 0.004 s per pixel of the longer axis; e.g. (100, 200) to (300, 250) gives
		// max(200, 50) x 0.004 = 0.8 s.
		addSlide(stage, x1, y1, x2, y2, Math.max(Math.abs(x1 - x2),
				Math.abs(y1 - y2)) * 0.004f);

	}

	public Image getSlide() {
		return slide;
	}

	public void removeSlide() {
		slide.remove();
	}

	public void removePointAt(int index) {
		pointAt[index].setVisible(false);
		pointAt[index].remove();
		// Clamped so the counter never drops below zero.
		pointAtIndex = Math.max(0, pointAtIndex - 1);
	}

	public boolean isPointAtVisible(int index) {
		return pointAt[index].isVisible();
	}

	public void removeShakeUpDown() {
		shakeUpDown.remove();
	}

	public void removeShakeRight() {
		shakeRight.remove();
	}

	public void removeShakeLeftRight() {
		shakeLeftRight.remove();
	}

	private Image getImage(String imageName, float x, float y) {
		Image image = new Image(Resource.MenuAsset.findRegion(imageName));
		image.setPosition(x, y);
		return image;
	}
}
