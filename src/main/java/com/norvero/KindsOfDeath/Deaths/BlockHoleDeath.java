/*
 * A boat-leak mini game: the player presses holes in a boat hull to stop fountains, while a water
 * level rises according to how many holes are left open. Construction builds four actor groups
 * once: an intro scene, the play scene, a scripted sinking scene and a rescue scene. resetGame
 * must run before each round: it sets the hole count, restores every group's starting state and,
 * after one second, swaps the intro for the play group. Each frame act() raises the water, and
 * isDeadOrSurvive turns a full water level or an elapsed round into die() or survive(), which each
 * swap in their ending scene once.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.FountainGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

/**
 * Relies on inherited state (stage, upStage, passTime, gameTime, isGameStart, isGameOver,
 * isprocessOnce and tutorial flags) whose meaning here comes only from how it is used below.
 */
public class BlockHoleDeath extends CommonRole {
	// play
	private Group playGroup;
	/**
	 * One fountain per hole slot, index-aligned with holes; only the first holeCnt entries are
	 * updated, counted or shown.
	 */
	private FountainGroup[] Fgroups;
	private final int maxHoleCnt = 4;
	/**
	 * Must stay between 1 and 4: it bounds loops over the four-slot arrays and is the divisor for
	 * leak speed and music volume.
	 */
	private int holeCnt;
	/**
	 * Play-area water rising from y=0; its height is 115 at rest and 315 when full.
	 */
	private Image water;
	private Image[] holes;
	/**
	 * Applied to both water images so the boat behind stays partly visible.
	 */
	private final float WaterApha = 0.7f;
	/**
	 * Accumulated leak time, which only grows while at least one hole is open; divided by gameTime
	 * it gives the fill fraction.
	 */
	private float waterPassTime;
	private Image safeLine;
	/**
	 * Extra touch margin in pixels around each hole, shared by hit() and touchDragged so grabbing
	 * and keeping a hole use the same area.
	 */
	private float dd = 60;
	/**
	 * Set once the water is full; isDeadOrSurvive reads it to report death.
	 */
	private boolean isDie;
	private float waterHeightPersent = 0;

	// prepare
	private Group prepareGroup;
	private Image shadeUp;
	private Image shadeDown;
	private Image personBegin;// 船上的人
	private FlashActor star;
	private Group boatGroup;
	private Group deadPersonPanel;
	private Image personDead;
	private Image leftHand;
	private Image rightHand;
	private Image cloud;
	private Image handup;
	private Image boatFront;
	private FlashActor bird;
	/**
	 * Shared between scenes: it lives in prepareGroup, showWinGroup moves it onto the stage, and
	 * initWinGroupState puts it back.
	 */
	private Group skyBackGroup;

	// doc
	private Group dieGroup;
	private Group winGroup;
	/**
	 * Limb and head parts of the sinking figure; setState toggles their visibility and head pose
	 * to build each frame.
	 */
	private Image leftArm1;
	private Image leftArm2;
	private Image rightArm1;
	private Image rightArm2;
	private Image head;
	private Image leftLeg1;
	private Image leftLeg2;
	private Image rightLeg1;
	private Image rightLeg2;
	private Image han1;
	private Image han2;
	private Image han3;
	private Image han4;
	/**
	 * Water of the sinking scene; its scaled height is the cutoff passed to the six fountains
	 * there.
	 */
	private Image winWater;
	private FountainGroup f1;
	private FountainGroup f2;
	private FountainGroup f3;
	private FountainGroup f4;
	private FountainGroup f5;
	private FountainGroup f6;
	/**
	 * Holds boat, holes, fountains and figure of the sinking scene so they sink together.
	 */
	private Group boatDownGroup;
	private Image boatBack;

	/**
	 * Round time goes to init first, then every group is built; initnewDeath also schedules its
	 * own delayed start.
	 */
	public BlockHoleDeath(DeathData death_data, MyGame myGame) {
		init(death_data.time, myGame);
		initnewDeath();
	}

	/**
	 * The hole count must be set before initInfo, because initPlayState reads holeCnt to decide
	 * which holes to show.
	 */
	public void resetGame(DeathData death_data) {
		super.resetGame(death_data);
		// play
		if (MyGame.isSupportMultiTouch) {
			setHoleCnt(death_data.DoorNumber);
		} else {
			setHoleCnt(1);
		}
		addProcessBar();
		showLabel("Press", 70, 650, "stop leaking", 70, 620);
		initInfo();
	}

	/**
	 * Returns every scene to its start so a round can be replayed without rebuilding actors.
	 */
	private void initInfo() {
		// play
		waterPassTime = 0;
		waterHeightPersent = 0;
		isDie = false;
		setIsGameStart(false);
		// 移除玩法组，重新显示准备组
		playGroup.remove();
		stage.addActor(prepareGroup);
		initPrepareGroup();

		// doc
		initPlayState();
		initDieState();
		// initDieState queues the sinking script on dieGroup; removing it here means the script
		// only starts running once die() puts the group back on the stage.
		dieGroup.remove();

		initWinGroupState();

		// stage.addAction attaches to the root, so clearing it drops a start delay still pending
		// from an earlier round before a new one is queued.
		stage.getRoot().clearActions();
		stage.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
			public void run() {
				prepareGroup.remove();
				setIsGameStart(true);
				stage.addActor(playGroup);
			}
		})));
	}

	/**
	 * Unlike initInfo, the start here blanks the stage instantly and fades it back in over 0.2
	 * seconds when play begins.
	 */
	private void initnewDeath() {
		// play
		waterPassTime = 0;
		isDie = false;
		setIsGameStart(false);
		// 创建准备组
		createPrepareGroup();
		// 创建玩法组
		createPlayGroup();

		createDieGroup();
		createWinGroup();
		// 默认组显示
		stage.addActor(prepareGroup);
		stage.addAction(Actions.sequence(Actions.delay(1f), Actions.fadeOut(0),
				Actions.run(new Runnable() {
					public void run() {
						prepareGroup.remove();
						setIsGameStart(true);
						stage.addActor(playGroup);
					}
				}), Actions.fadeIn(0.2f)));
	}

	private void setHoleCnt(int cnt) {
		this.holeCnt = cnt;
	}

	/**
	 * Looks the region up in the shared texture atlas and places the image's bottom-left corner at
	 * x, y.
	 */
	private Image getImage(String str, float x, float y) {
		Image im = new Image(Resource.getTextureAsset().findRegion(str));
		im.setPosition(x, y);
		return im;
	}

	/**
	 * Order matters: water must exist and be sized before addFountainGroup reads its height, and
	 * water and safeLine are added last so they draw over boat, holes and fountains.
	 */
	private void createPlayGroup() {
		// 创建玩法组
		playGroup = new Group() {
			@Override
			public void act(float delta) {
				super.act(delta);
				// Passes the current water height every frame, so the fountains follow the rising
				// level.
				for (int i = 0; i < holeCnt; i++) {
					Fgroups[i].update(delta, water.getHeight());
					// 超过水位就不喷了
				}
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		playGroup.setTransform(false);
		// 添加显示对象

		Image sky = getImage("sky", 0, 500);
		sky.setSize(stage.getWidth(), stage.getHeight() - sky.getY());
		Image boat = getImage("boat", 0, 0);

		safeLine = new Image(Resource.getTextureAsset().findRegion("safeLine"));
		// The water top is 115 plus 200 times the fill fraction, so it reaches this line at y=300
		// when the fraction is (300-115)/200 = 0.925.
		safeLine.setPosition((stage.getWidth() - safeLine.getWidth()) / 2, 300);

		water = getImage("water", 0, 0);
		water.setSize(stage.getWidth(), 115);
		water.getColor().a = WaterApha;

		// All four slots are always built; initPlayState hides those past holeCnt.
		holes = new Image[4];
		Fgroups = new FountainGroup[4];// 最大四个
		for (int i = 0; i < 4; i++) {
			holes[i] = getImage("hole", 0, 0);
			holes[i] = new Image(Resource.getTextureAsset().findRegion("hole")) {
				// Widens the touch area by dd on each side: a hole w pixels wide accepts local x
				// from -60 up to w+60. If touchability is checked and the hole is not enabled, it
				// returns null.
				public Actor hit(float x, float y, boolean touchable) {
					// 触摸范围向外扩大 dd
					return touchable && this.getTouchable() != Touchable.enabled ? null
							: x >= -dd && x < getWidth() + dd && y >= -dd && y < getHeight() + dd ? this : null;
				}
			};
		}

		playGroup.addActor(sky);
		playGroup.addActor(boat);
		for (int i = 0; i < 4; i++) {
			playGroup.addActor(holes[i]);
		}

		// Each slot has a fixed fountain centre, with rate and width passed straight to
		// FountainGroup; the same 0.14 value goes to all four through setDealta.
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				addFountainGroup(i, 0.01f, 300, 200, 420);
			} else if (i == 1) {
				addFountainGroup(i, 0.01f, 300, 300, 500);
			} else if (i == 2) {
				addFountainGroup(i, 0.03f, 150, 100, 350);
			} else if (i == 3) {
				addFountainGroup(i, 0.03f, 150, 350, 400);
			}
			Fgroups[i].setDealta(0.14f);
		}
		playGroup.addActor(water);
		playGroup.addActor(safeLine);

		initPlayState();
	}

	/**
	 * Called both at creation and on each reset: it re-inits every fountain, shows the first
	 * holeCnt slots and drops the water back to 115.
	 */
	private void initPlayState() {
		for (int i = 0; i < 4; i++) {
			if (Fgroups[i] != null) {
				Fgroups[i].init();
				if (i < holeCnt) {
					Fgroups[i].setVisible(true);
					holes[i].setVisible(true);
				} else {
					Fgroups[i].setVisible(false);
					holes[i].setVisible(false);
				}
			}
		}
		water.setSize(stage.getWidth(), 115);
	}

	/**
	 * The fountains get the visible water height before super.act runs the scene's actions.
	 */
	private void createDieGroup() {
		dieGroup = new Group() {
			public void act(float delta) {
				// The height is 100 and the scale goes from 1 to 2, so the cutoff grows from 100
				// to 200 over four seconds.
				float hh = winWater.getHeight() * winWater.getScaleY();
				f1.update(delta, hh);
				f2.update(delta, hh);
				f3.update(delta, hh);
				f4.update(delta, hh);
				f5.update(delta, hh);
				f6.update(delta, hh);
				super.act(delta);
			}
		};
		dieGroup.setTransform(false);

		Image winSky = getImage("sky", 0, 500);
		winSky.setSize(480, 300);
		winWater = getImage("water", 0, 0);
		winWater.getColor().a = WaterApha;
		Image boat = getImage("boat", 0, 0);

		Image hole1 = getImage("hole", 49, 320);
		Image hole3 = getImage("hole", 84, 86);
		Image hole6 = getImage("hole", 389, 215);
		Image hole5 = getImage("hole", 372, 315);
		Image hole2 = getImage("hole", 61, 174);
		Image hole4 = getImage("hole", 268, 406);

		// 人

		Group personPanel = new Group();
		personPanel.setTransform(false);
		// The 7 and 9 offsets repeated below shift the whole figure by the same amount as this
		// panel.
		float xx = 121 + 7;
		float yy = 114 + 9;
		personPanel.setPosition(xx, yy);

		leftArm1 = getImage("leftArm1", -85 + 7, 34 + 9);
		leftArm2 = getImage("leftArm2", -107 + 7, 96 + 9);
		rightArm2 = getImage("rightArm2", 107 + 7, 144 + 9);
		rightArm1 = getImage("rightArm1", 112 + 7, 133 + 9);
		Image body = getImage("body", 17 + 7, 77 + 9);
		head = getImage("head", -28 + 7, 145 + 9);
		leftLeg1 = getImage("leftLeg1", 28 + 7, -110 + 9);
		leftLeg2 = getImage("leftLeg2", -48 + 7, -62 + 9);
		rightLeg1 = getImage("rightLeg1", 99 + 7, 35 + 9);
		rightLeg2 = getImage("rightLeg2", 102 + 7, 34 + 9);
		han1 = getImage("han1", -74, 213);
		han3 = getImage("han3", -30, 236);
		han2 = getImage("han2", -27, 242);
		han4 = getImage("han4", 14, 258);
		han1.setVisible(false);
		han3.setVisible(false);
		han2.setVisible(false);
		han4.setVisible(false);

		personPanel.addActor(leftArm1);
		personPanel.addActor(leftArm2);
		personPanel.addActor(rightArm2);
		personPanel.addActor(rightArm1);
		personPanel.addActor(body);
		personPanel.addActor(head);
		personPanel.addActor(han1);
		personPanel.addActor(han3);
		personPanel.addActor(han2);
		personPanel.addActor(han4);
		personPanel.addActor(leftLeg1);
		personPanel.addActor(leftLeg2);
		personPanel.addActor(rightLeg1);
		personPanel.addActor(rightLeg2);

		// Must exist before the addHoleWater calls, which attach fountains to it.
		boatDownGroup = new Group();

		dieGroup.addActor(winSky);
		boatDownGroup.addActor(boat);
		boatDownGroup.addActor(hole1);
		boatDownGroup.addActor(hole2);
		boatDownGroup.addActor(hole3);
		boatDownGroup.addActor(hole4);
		boatDownGroup.addActor(hole5);
		boatDownGroup.addActor(hole6);
		float rate = 0.01f;
		float width = 300f;
		f1 = addHoleWater(hole1, rate, width);
		f2 = addHoleWater(hole2, rate, width);
		f3 = addHoleWater(hole3, rate, width);
		f4 = addHoleWater(hole4, rate, width);
		f5 = addHoleWater(hole5, rate, width);
		f6 = addHoleWater(hole6, rate, width);
		// Added after the fountains so the figure draws over them; winWater goes last and covers
		// everything.
		boatDownGroup.addActor(personPanel);
		dieGroup.addActor(boatDownGroup);
		dieGroup.addActor(winWater);

		initDieState();
	}

	/**
	 * setState(0) runs at once; the script then reaches states 1 to 6 at 0, 0.4, 0.7, 1.0, 1.3 and
	 * 1.4 seconds and plays the sound at 1.5. Seven 0.2-second 7/6 flips follow, so
	 * showGameEnd(false) fires at 2.9 seconds, before the four-second sink and water rise end.
	 */
	private void initDieState() {
		dieGroup.clearActions();
		setState(0);
		dieGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			public void run() {
				setState(1);
			}
		}), Actions.delay(0.4f), Actions.run(new Runnable() {
			public void run() {
				setState(2);
			}
		}), Actions.delay(0.3f), Actions.run(new Runnable() {
			public void run() {
				setState(3);
			}
		}), Actions.delay(0.3f), Actions.run(new Runnable() {
			public void run() {
				setState(4);
			}
		}), Actions.delay(0.3f), Actions.run(new Runnable() {
			public void run() {
				setState(5);
			}
		}), Actions.delay(0.1f), Actions.run(new Runnable() {
			public void run() {
				setState(6);
			}
		}), Actions.delay(0.1f), Actions.run(new Runnable() {
			public void run() {
				AndroidGame.playSound("sound/boat_shoujiao.ogg");
			}
		}), Actions.repeat(7, Actions.sequence(Actions.run(new Runnable() {
			public void run() {
				setState(7);
			}
		}), Actions.delay(0.1f), Actions.run(new Runnable() {
			public void run() {
				setState(6);
			}
		}), Actions.delay(0.1f))), Actions.run(new Runnable() {
			public void run() {
				showGameEnd(false);
			}
		})

		));

		// Position and scale are reset before the new moves, so each replay sinks from the same
		// start.
		boatDownGroup.clearActions();
		boatDownGroup.setPosition(0, 0);
		boatDownGroup.addAction(Actions.moveBy(0, -100, 4));

		winWater.setSize(480, 100);
		winWater.clearActions();
		winWater.setScale(1);
		winWater.addAction(Actions.scaleTo(1, 2, 4));
	}

	/**
	 * Rescue scene; it is added to the stage only by showWinGroup.
	 */
	private void createWinGroup() {
		winGroup = new Group();
		winGroup.setTransform(false);

		Image shade = getImage("shade", -13 - 38, 96 + 18);
		Image boatBack = getImage("boatBack", -55 - 28, 232 + 29);
		Image boat = getImage("boatFront", -63 - 25, 129 + 24);
		Image body = getImage("body2", 35 - 37, 281 - 13);

		float during = 0.2f;
		FlashActor head = new FlashActor(true);
		head.addRegion(Resource.getTextureAsset().findRegion("head1"));
		head.addRegion(Resource.getTextureAsset().findRegion("head2"));
		head.addState(10 - 35, 329 - 13, during);
		head.addState(10 - 37, 330 - 13, during);

		Image hand = getImage("hand", 12 - 35, 306 - 13);
		Image leg = getImage("leg", 236 - 13, 180 + 83.5f);
		// The origin sets the pivot for the leg, which swings between 24 and 0 degrees every 0.2
		// seconds. initWinGroupState clears winGroup's actions, not the leg's, so the swing keeps
		// going.
		leg.setOrigin(13, 65.5f);
		leg.addAction(Actions.forever(Actions.sequence(Actions.delay(during), Actions.rotateTo(24), Actions.delay(during), Actions.rotateTo(0))));

		Image holes = getImage("holes", 133, 188);

		winGroup.addActor(shade);
		winGroup.addActor(boatBack);
		winGroup.addActor(boat);
		winGroup.addActor(body);
		winGroup.addActor(head);
		winGroup.addActor(hand);
		winGroup.addActor(leg);
		winGroup.addActor(holes);
	}

	/**
	 * The spray point is the hole's centre in boatDownGroup coordinates, so it moves with the
	 * sinking boat.
	 */
	private FountainGroup addHoleWater(Image hole, float rate, float width) {
		// 喷水点在洞的中心
		FountainGroup fountainGroup = new FountainGroup(boatDownGroup, rate, width, hole.getX() + hole.getWidth() / 2, hole.getY() + hole.getHeight() / 2);
		return fountainGroup;
	}

	/**
	 * State 0 is a full reset. States 1 to 5 change only some parts and rely on running in order
	 * after 0. States 6 and 7 set every limb, sweat image and fountain, so the loop can flip
	 * between them freely. Any value above 6 takes the last branch.
	 */
	private void setState(int i) {
		if (i == 0) {
			head.setPosition(-28 + 7, 145 + 9);
			head.setRotation(0);
			han1.setVisible(false);
			han3.setVisible(false);
			han2.setVisible(false);
			han4.setVisible(false);
			// 同时显示六个

			f1.init();
			f2.init();
			f3.init();
			f4.init();
			f5.init();
			f6.init();
			leftArm1.setVisible(true);
			leftArm2.setVisible(true);
			rightArm1.setVisible(true);
			rightArm2.setVisible(true);
			leftLeg1.setVisible(true);
			leftLeg2.setVisible(true);
			rightLeg1.setVisible(true);
			rightLeg2.setVisible(true);
		} else if (i == 1) {
			leftArm2.setVisible(false);
			rightArm2.setVisible(false);
			leftLeg2.setVisible(false);
			rightLeg2.setVisible(false);
			head.setRotation(15);
			f2.setPause(true);
			f4.setPause(true);
			f6.setPause(true);
		} else if (i == 2) {
			rightArm2.setVisible(true);
			leftLeg2.setVisible(true);
			leftLeg1.setVisible(false);
			rightArm1.setVisible(false);
			f2.setPause(true);
			f3.setPause(true);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);
		} else if (i == 3) {
			head.setPosition(-31 + 7, 163 + 9);
			head.setRotation(0);
			leftArm1.setVisible(false);
			leftArm2.setVisible(true);
			leftLeg2.setVisible(false);
			leftLeg1.setVisible(true);
			f1.setPause(true);
			f2.setPause(false);
			f3.setPause(false);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);
		} else if (i == 4) {
			head.setPosition(-28 + 7, 145 + 9);
			head.setRotation(15);
			leftArm1.setVisible(true);
			leftArm2.setVisible(false);
			f1.setPause(false);
			f2.setPause(true);
			f3.setPause(false);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);
		} else if (i == 5) {
			rightArm1.setVisible(true);
			rightArm2.setVisible(false);
			han1.setVisible(true);
			han3.setVisible(true);
			f1.setPause(false);
			f2.setPause(true);
			f3.setPause(true);
			f4.setPause(false);
			f5.setPause(false);
			f6.setPause(true);
		} else if (i == 6) {
			// 显示 2 4
			head.setPosition(-31 + 7, 163 + 9);
			head.setRotation(0);
			han1.setVisible(false);
			han3.setVisible(false);
			han2.setVisible(true);
			han4.setVisible(true);
			leftArm1.setVisible(false);
			leftArm2.setVisible(true);
			rightArm1.setVisible(false);
			rightArm2.setVisible(true);
			leftLeg1.setVisible(false);
			leftLeg2.setVisible(true);
			rightLeg1.setVisible(false);
			rightLeg2.setVisible(true);
			f1.setPause(true);
			f2.setPause(false);
			f3.setPause(true);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);
		} else {
			// 显示 1 3 5
			head.setPosition(-28 + 7, 145 + 9);
			head.setRotation(15);
			han1.setVisible(true);
			han3.setVisible(true);
			han2.setVisible(false);
			han4.setVisible(false);
			leftArm1.setVisible(true);
			leftArm2.setVisible(false);
			rightArm1.setVisible(true);
			rightArm2.setVisible(false);
			leftLeg1.setVisible(true);
			leftLeg2.setVisible(false);
			rightLeg1.setVisible(true);
			rightLeg2.setVisible(false);
			f1.setPause(false);
			f2.setPause(true);
			f3.setPause(false);
			f4.setPause(true);
			f5.setPause(false);
			f6.setPause(true);
		}
	}

	/**
	 * Draw order is sky group, shadeUp, boat, seaCover, shadeDown. createDeathItem must run before
	 * deadPersonPanel is used below.
	 */
	private void createPrepareGroup() {
		prepareGroup = new Group();
		prepareGroup.setTransform(false);
		// 添加显示对象

		Image sky = getImage("sky", 0, 260);
		sky.setSize(stage.getWidth(), stage.getHeight() - sky.getY());

		bird = new FlashActor(true);
		bird.addRegion(Resource.getTextureAsset().findRegion("bird1"));
		bird.addRegion(Resource.getTextureAsset().findRegion("bird2"));
		bird.addState(351, 675);
		bird.addState(354, 682);
		bird.setIsUseCommenDelta(true);
		bird.setCommenDelta(0.2f);

		Image water = getImage("water", 0, 0);
		water.setSize(stage.getWidth(), sky.getY());

		cloud = getImage("cloud", -46, 260);
		Image seaUp = getImage("seaUp", 0, 260);
		shadeUp = getImage("shadeUp", 0, 132);
		shadeUp.setOrigin(shadeUp.getWidth() / 2, 0);
		shadeDown = getImage("shadeDown", 0, 92);
		shadeDown.setOrigin(shadeDown.getWidth() / 2, shadeDown.getHeight());

		// 创建船组
		boatGroup = new Group();
		boatGroup.setTransform(false);
		boatGroup.setPosition(11, 145);

		boatBack = getImage("boatBack", -71, 93);

		FlashActor fountain1 = new FlashActor(true);
		fountain1.addRegion(Resource.getTextureAsset().findRegion("fountain"));
		fountain1.addState(116, 47);
		fountain1.addState(116, 80);
		fountain1.setIsUseCommenDelta(true);
		fountain1.setCommenDelta(0.2f);
		FlashActor fountain2 = new FlashActor(true);
		fountain2.addRegion(Resource.getTextureAsset().findRegion("fountain"));
		fountain2.addState(328, 76);
		fountain2.addState(328, 47);
		fountain2.setIsUseCommenDelta(true);
		fountain2.setCommenDelta(0.2f);

		star = new FlashActor(true);
		star.addRegion(Resource.getTextureAsset().findRegion("star1"));
		star.addRegion(Resource.getTextureAsset().findRegion("star2"));
		star.addState(141, 247);
		star.addState(141 + 20, 250);
		star.setIsUseCommenDelta(true);
		star.setCommenDelta(0.2f);
		boatFront = getImage("boatFront", -81, -13);
		personBegin = getImage("personBegin", 144, 104);
		Image fountains = getImage("fountains", 137, -32);

		Image seaCover = getImage("water", 0, 0);
		// Height equals shadeUp's y of 132, so the sea covers the lower part of the boat group.
		seaCover.setSize(stage.getWidth(), shadeUp.getY());

		// 下落人
		createDeathItem();

		// 顺序
		boatGroup.addActor(boatBack);
		boatGroup.addActor(fountain1);
		boatGroup.addActor(fountain2);
		boatGroup.addActor(star);
		deadPersonPanel.setVisible(false);
		boatGroup.addActor(deadPersonPanel);
		boatGroup.addActor(boatFront);
		boatGroup.addActor(personBegin);
		boatGroup.addActor(fountains);
		skyBackGroup = new Group();
		skyBackGroup.setTransform(false);
		skyBackGroup.addActor(sky);
		skyBackGroup.addActor(bird);
		skyBackGroup.addActor(water);
		skyBackGroup.addActor(cloud);
		skyBackGroup.addActor(seaUp);

		prepareGroup.addActor(skyBackGroup);
		prepareGroup.addActor(shadeUp);
		prepareGroup.addActor(boatGroup);
		prepareGroup.addActor(seaCover);
		prepareGroup.addActor(shadeDown);

		initPrepareGroup();
	}

	/**
	 * Positions are reset before the moves, so replays start from the same spot. The play group
	 * takes over after one second, before these 1.5-second moves end.
	 */
	private void initPrepareGroup() {
		float delta = 1.5f;
		bird.clearActions();
		cloud.clearActions();
		boatGroup.clearActions();

		bird.setPosition(0, 0);
		cloud.setPosition(-46, 260);
		boatGroup.setPosition(11, 145);

		bird.addAction(Actions.moveBy(-170, 45, delta));
		cloud.addAction(Actions.moveBy(46, 0, delta));
		boatGroup.addAction(Actions.moveBy(0, -50, delta));
	}

	/**
	 * The left hand reuses the right-hand region, mirrored with scaleX -1 about the same origin.
	 */
	private void createDeathItem() {
		float xx = 114;
		float yy = 102;
		deadPersonPanel = new Group();
		deadPersonPanel.setTransform(false);
		deadPersonPanel.setPosition(xx, yy);
		personDead = getImage("personDead", 48 + 0, 0);
		personDead.setOrigin(personDead.getWidth() / 2, personDead.getHeight() / 2);

		leftHand = getImage("rightHand", 58.7f, -15.4f);
		leftHand.setScaleX(-1);
		leftHand.setOrigin(6.3f, 9.4f);
		rightHand = getImage("rightHand", 153.7f, -10.4f);
		rightHand.setOrigin(6.3f, 9.4f);
		handup = getImage("handup", 159, -52);
		handup.setVisible(false);

		deadPersonPanel.addActor(personDead);
		deadPersonPanel.addActor(leftHand);
		deadPersonPanel.addActor(rightHand);
		deadPersonPanel.addActor(handup);
	}

	/**
	 * Adding skyBackGroup to the stage takes it out of prepareGroup. The bird's move of (170,-45)
	 * and the cloud's -46 reverse the intro offsets over three seconds, and the win callback runs
	 * when the bird arrives.
	 */
	private void showWinGroup() {
		stage.addActor(skyBackGroup);
		stage.addActor(winGroup);
		winGroup.setX(0 + 30);
		playGroup.remove();
		bird.addAction(Actions.sequence(
				Actions.moveBy(170, -45, 3), Actions.run(new Runnable() {
					public void run() {
						showGameEnd(true);
					}
				})));
		winGroup.addAction(Actions.sequence(
				Actions.moveBy(0 + 40, 0, 3)
				));
		cloud.addAction(Actions.moveBy(-46, 0, 3));
	}

	/**
	 * Puts skyBackGroup back just before shadeUp, so it again draws first in prepareGroup.
	 */
	private void initWinGroupState() {
		prepareGroup.addActorBefore(shadeUp, skyBackGroup);
		winGroup.remove();
		winGroup.setX(0 + 30);
		winGroup.clearActions();
	}

	/**
	 * The hole is centred on (x, y) before the fountain is built at the same point. Pressing
	 * pauses the fountain, dragging beyond the dd margin resumes it, and lifting resumes it and,
	 * in tutorial mode, restores the pointer.
	 */
	private void addFountainGroup(final int i, float rate, float width, float x, float y) {
		holes[i].setPosition(x - holes[i].getWidth() / 2, y - holes[i].getHeight() / 2);
		Fgroups[i] = new FountainGroup(playGroup, rate, width, x, y);
		Fgroups[i].addMoreFountain(water.getHeight());
		holes[i].addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (getIsShowTutorial()) {
					Tutorial.getInstance().removePointAt(i);
				}
				Fgroups[i].setPause(true);
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (x >= -dd && y >= -dd && x <= holes[i].getWidth() + dd && y <= holes[i].getHeight() + dd) {
					Fgroups[i].setPause(true);
				} else {
					Fgroups[i].setPause(false);
				}
				super.touchDragged(event, x, y, pointer);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Fgroups[i].setPause(false);
				if (getIsShowTutorial()) {
					Tutorial.getInstance().addPointAt(upStage, i, Fgroups[i].getX(), Fgroups[i].getY(), 0.2f, 1.5f, true);
				}
				super.touchUp(event, x, y, pointer, button);
			};
		});
	}

	/**
	 * Returns 1 for dead, 2 for survived and 0 while playing; if both hold in the same frame,
	 * death wins.
	 */
	@Override
	public int isDeadOrSurvive() {
		return (isDie == true) ? 1 : (passTime >= gameTime ? 2 : 0);
	}

	@Override
	public void die() {
		if (!isprocessOnce) {
			AndroidGame.playSound("sound/die.ogg");
			AchieveManagement.getInstance().addComplete(33);
			isprocessOnce = true;
			stage.addAction(
					Actions.sequence(Actions.fadeOut(0.2f),

					Actions.run(new Runnable() {
						public void run() {
							removeProcessBar();
							playGroup.remove();
							stage.addActor(dieGroup);
						}
					}),

					Actions.fadeIn(0.2f)

					));

		}
		super.die();
	}

	@Override
	public void survive() {
		// Guarded like die(), so the achievement and music start once; the scene swap waits for
		// the 0.2-second fade-out.
		if (!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(37, game.getLevel());
			AndroidGame.playMusic("music/sun_huala.ogg");
			isprocessOnce = true;
			stage.addAction(
					Actions.sequence(Actions.fadeOut(0.2f),

					Actions.run(new Runnable() {
						public void run() {
							removeProcessBar();
							showWinGroup();
						}
					}),

					Actions.fadeIn(0.2f)

					));
		}
		super.survive();
	}

	/**
	 * Leak speed is delta times (1 + open/holeCnt/4). With 2 holes, one open and delta 0.016, that
	 * gives 0.016/2/4 + 0.016 = 0.018. While any hole leaks, the water gains at least real time,
	 * and it stops only when all are plugged.
	 */
	private void updateWaterLine(float delta) {
		if (!isGameStart) {
			return;
		}
		// Silences the leak loop on every frame once the round is over.
		if (isGameOver) {
			AndroidGame.setMusicVolume("music/boat_gudu.ogg", 0);
			return;
		}
		int num = 0;
		for (int i = 0; i < holeCnt; i++) {
			if (!Fgroups[i].getIsPaused()) {
				num++;
			}
		}
		if (num != 0) {
			waterPassTime += (delta * num / holeCnt / 4 + delta);
		}
		// Volume follows the share of open holes, so 1 of 4 open gives 0.25.
		AndroidGame.setMusicVolume("music/boat_gudu.ogg", num * 1f / holeCnt);
		if (waterPassTime >= gameTime) {
			isDie = true;
			waterHeightPersent = 1;
		} else {
			waterHeightPersent = waterPassTime / gameTime;
		}

		// Water height goes from 115 to 315 as the fraction goes from 0 to 1.
		float addHeight = 200;
		// 根据时间改变水位
		water.setHeight(115 + addHeight * waterHeightPersent);
	}

	@Override
	public void act() {
		super.act();
		// The water update runs after super.act() on each frame.
		float delta = Gdx.graphics.getDeltaTime();
		// 水变高
		updateWaterLine(delta);
	}

	@Override
	public void draw() {
		super.draw();
	}

	@Override
	protected void tutorAct() {
		updateTutorial();
		super.tutorAct();
	}

	/**
	 * After 0.5 seconds it calls setIsPause(1) once and points at each active fountain. A pointer
	 * is removed once its fountain is paused, and setIsPause(-1) follows when none remains
	 * visible. On game over the leftover pointers are cleared and the tutorial is switched off.
	 */
	private void updateTutorial() {
		if (getIsShowTutorial()) {
			// 添加教学
			if (passTime > 0.5f && !isShowTutorialed && getIsShowTutorial()) {
				isShowTutorialed = true;
				setIsPause(1);
				for (int i = 0; i < holeCnt; i++) {
					Tutorial.getInstance().addPointAt(upStage, i, Fgroups[i].getX(), Fgroups[i].getY(), 0.2f, 1.5f, true);
				}
			}
			// 删除教学
			boolean isFgroupsPause = true;
			for (int i = 0; i < holeCnt; i++) {
				if (Tutorial.getInstance().isPointAtVisible(i)) {
					isFgroupsPause = false;
					if (Fgroups[i].getIsPaused()) {
						Tutorial.getInstance().removePointAt(i);
					}
				}
			}
			if (isFgroupsPause && isShowTutorialed) {
				setIsPause(-1);
			}
			if (isGameOver && getIsShowTutorial()) {
				for (int i = 0; i < holeCnt; i++) {
					if (Tutorial.getInstance().isPointAtVisible(i)) {
						Tutorial.getInstance().removePointAt(i);
					}
				}
				setIsShowTutorial(false);
			}
		}
	}
}
