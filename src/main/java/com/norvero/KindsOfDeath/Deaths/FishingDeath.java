/*
 * Runs a fishing mini-game on a scene2d stage. A fat fish and a set of smaller fish swim back and
 * forth across four horizontal lanes, and a first-finger tap hides a fish and drops a fading
 * corpse image in its place. The constructor and resetGame size the small-fish arrays before
 * building or rebuilding the scenes, because the creation loops read those array lengths.
 * isDeadOrSurvive reads the shared visibility and fade state to pick an outcome. die then drags
 * the first living small fish onto the hook and swaps in the death scene, while survive drags the
 * fat fish there and swaps in the win scene; each end scene's animation closes the round through
 * showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Actors.ShowArrangmentActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Pool.BubblePool;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class FishingDeath extends CommonRole {


	/**
	 * Reuses bubble objects; each new one is created bound to playGroup, and updatePool hands them
	 * back once they report not alive.
	 */
	private Pool<BubblePool> bubblePool;
	private BubblePool bubble;
	/**
	 * Bubbles currently in play, in spawn order; addBubble appends and updatePool removes the dead
	 * ones before freeing them to the pool.
	 */
	private Array<BubblePool> Bullets = new Array<BubblePool>();
	private ActorInFlash fishingDie;
	private Group dieGroup, winGroup, playGroup;// 死亡，胜利，玩耍
	private Group fishPanel, headPanel;
	/**
	 * One swimming group per small fish, index-matched with dieBadFish; a hidden entry counts as a
	 * killed fish in every outcome check here.
	 */
	private Group[] badFishPanel;
	private Image[] dieBadFish;
	/**
	 * Corpse shown where the fat fish was tapped; its alpha dropping below 0.1 once its fade runs
	 * is what isDeadOrSurvive treats as a lost round.
	 */
	private Image dieFish;
	private Image hook, tongue;// 钩子,舌头
	private FlashActor saliva;

	/** 鱼的游动时间 */
	private float movingTime;
	/** 小鱼依次出发的间隔时间 */
	private float waitTime;
	/** 左右两边气泡的时间控制器 */
	private float ltime, rtime;
	/** 左右两边气泡产生的间隔 */
	private float t1, t2;
	/** 鱼咬住鱼钩的时间 */
	private float eatHookTime = 0.8f;
	private Random random;

	/**
	 * Order matters: setFishCnt must allocate the arrays before initnewDeath, whose createBadFish
	 * loops over their length.
	 */
	public FishingDeath(DeathData death_data, MyGame game) {
		// 用以传数据，做些初始化
		init(death_data.time, game);
		// 设置元素个数
		setFishCnt(death_data.DoorNumber);
		// 设置速度参数
		setMovingTime(death_data.TouchRunSpeed);
		// 设置等待时间参数
		setWaitTime(death_data.MoveBackSpeed);
		// 初始化新场景
		initnewDeath();

	}

	@Override
	public void resetGame(DeathData death_data) {
		// The arrays are replaced first so the old fish groups are detached before initInfo fills
		// the new ones.
		super.resetGame(death_data);
		// 设置元素个数
		setFishCnt(death_data.DoorNumber);
		// 设置速度参数
		setMovingTime(death_data.TouchRunSpeed);
		// 设置等待时间参数
		setWaitTime(death_data.MoveBackSpeed);
		// 初始化信息
		initInfo();
		showLabel("Click",
				50,480,"Kill piranhas", 50,450);
		addProcessBar();
	}

	/**
	 * Restores a finished round: a fresh fat-fish swim and corpse fade, new small fish, a reset
	 * tongue sequence, and playGroup back on the stage while both end scenes are taken off,
	 * undoing the swap made by die or survive.
	 */
	private void initInfo() {
		// 游戏时间状态
		initGameState();
		// 胖鱼初始化
		addFishPanelAction();
		// 小鱼初始化
		createBadFish();

		initWinState();
		// 添加玩耍部分
		stage.addActor(playGroup);
		dieGroup.remove();
		fishingDie.rePlay();
		winGroup.remove();
	}

	// 实例化方法
	private void initnewDeath() {

		// random must be set before createPlayGroup, which picks directions and lanes through it.
		random = SingleRandom.getInstance().getRandom();
		// 游戏states
		initGameState();

		// 玩耍部分
		createPlayGroup();

		// 死亡动画
		createDeathGroup();

		// 胜利动画
		createWinGroup();
		// 添加玩耍部分
		stage.addActor(playGroup);

	}

	/**
	 * Zero intervals make both sides emit a bubble on the first frame; after that new intervals
	 * are drawn.
	 */
	private void initGameState() {
		ltime = 0;
		rtime = 0;
		t1 = 0;
		t2 = 0;
	}

	// 实例化
	private void setFishCnt(int cnt) {
		// Old groups are detached from their parent first; on the first call the arrays are still
		// null and this is skipped. A count of zero leaves empty arrays, so isOver reports every
		// small fish dead at once.
		if (badFishPanel != null) {
			for (int i = 0; i < badFishPanel.length; i++) {
				if (badFishPanel[i] != null)
					badFishPanel[i].remove();
				if (dieBadFish[i] != null)
					dieBadFish[i].remove();
			}
		}

		badFishPanel = new Group[cnt];
		dieBadFish = new Image[cnt];
	}

	private void setMovingTime(float time) {
		movingTime = time;
	}

	private void setWaitTime(float time) {
		waitTime = time;
	}

	private Image getImage(String str, float x, float y) {
		Image image = new Image(Resource.getTextureAsset().findRegion(str));
		image.setPosition(x, y);
		return image;
	}

	private Image getImage(String str, float x, float y, float width,
			float height) {
		Image image = new Image(Resource.getTextureAsset().findRegion(str));
		image.setPosition(x, y);
		image.setSize(width, height);
		return image;
	}

	private float getChanelPosition() {
		// nextInt(4) gives 0 to 3, so y is 0, 100, 200 or 300.
		int channel = random.nextInt(4);
		return channel * 100;// 一共4个通道
	}

	private void createFishPanel() {
		fishPanel = new Group();
		fishPanel.setSize(125, 95);
		fishPanel.setOrigin(fishPanel.getWidth() / 2, fishPanel.getHeight() / 2);

		// The tail swings between -10 and 10 degrees about its own origin, 0.1 seconds each way,
		// forever.
		Image fishTail = getImage("fishTail", 93.8f, 2.2000008f);
		fishTail.setOrigin(3.2f, 23.8f);
		fishTail.setRotation(-10);
		fishTail.addAction(Actions.forever(Actions.sequence(
				Actions.rotateTo(10, 0.1f), Actions.rotateTo(-10, 0.1f))));

		Image fishBody = getImage("fishBody", 0, 0);

		fishPanel.addActor(fishTail);
		fishPanel.addActor(fishBody);

		addFishPanelAction();
	}

	/**
	 * Gives the fat fish a random starting side and an endless round trip, and re-arms the corpse
	 * fade; it runs at creation and again on each reset.
	 */
	private void addFishPanelAction() {
		// 初始化位置
		int direction = random.nextInt(2);

		// These undo the previous round: a tap hides and freezes the fish, and survive disables
		// touch and rotates it.
		fishPanel.setTouchable(Touchable.enabled);
		fishPanel.setVisible(true);
		fishPanel.clearActions();
		fishPanel.setRotation(0);

		// The fat fish waits a quarter of the round before first entering, e.g. 2 seconds of an
		// 8-second round.
		float delta = gameTime / 4;
		// Direction 0 starts just off the right edge and swims left first. The run actions re-pick
		// the lane at every crossing, so each pass can use a different lane. Each move covers 480
		// plus the width, e.g. 605 for the 125-wide panel.
		if (direction == 0) {
			fishPanel.setPosition(stage.getWidth(), 0);
			// 添加动作
			fishPanel.addAction(Actions.sequence(Actions.delay(delta),
					Actions.forever(Actions.sequence(Actions.scaleTo(1, 1),
							Actions.run(new Runnable() {

								@Override
								public void run() {
									fishPanel.setY(getChanelPosition());
								}
							}), Actions.moveBy(-480 - fishPanel.getWidth(),
									0, movingTime), Actions.run(new Runnable() {

								@Override
								public void run() {
									fishPanel.setY(getChanelPosition());
								}
							}), Actions.scaleTo(-1, 1), Actions.moveBy(
									480 + fishPanel.getWidth(), 0,
									movingTime)))));

		} else {
			fishPanel.setPosition(-fishPanel.getWidth(), 0);
			// 添加动作
			fishPanel.addAction(Actions.sequence(Actions.delay(delta),
					Actions.forever(Actions.sequence(Actions.run(new Runnable() {

						@Override
						public void run() {
							fishPanel.setY(getChanelPosition());
						}
					}), Actions.scaleTo(-1, 1), Actions.moveBy(480
							+ fishPanel.getWidth(), 0, movingTime),
							Actions.scaleTo(1, 1), Actions.run(new Runnable() {

								@Override
								public void run() {
									fishPanel.setY(getChanelPosition());
								}
							}), Actions.moveBy(-480 - fishPanel.getWidth(), 0,
									movingTime)))));

		}

		// The corpse is detached, made opaque again and given its fade-and-sink now; the action
		// only advances once a tap adds the corpse to playGroup, and it takes 0.4 seconds to fade
		// out.
		dieFish.remove();
		dieFish.getColor().a = 1;
		dieFish.addAction(Actions.parallel(
				Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(0.2f)),
				Actions.moveBy(0, -30, 0.4f)));

	}

	private Group createBadFishPanel(float delay) {
		Group badFishPanel = new Group();
		badFishPanel.setSize(125, 95);
		badFishPanel.setOrigin(badFishPanel.getWidth() / 2,
				badFishPanel.getHeight() / 2);

		Image tail = getImage("Ztail", -3, -12);
		tail.setOrigin(39, 38);
		Image fishDown = getImage("ZfishDown", 32, 19);
		fishDown.setOrigin(0, 9);
		Image fishUp = getImage("ZfishUp", 23, 21);
		fishUp.setOrigin(13, 0);

		tail.setRotation(-20);
		fishDown.setRotation(-25);
		fishUp.setRotation(0);

		// Slower fish flap more slowly: with movingTime above 2 seconds each half-flap lasts 0.12
		// seconds instead of 0.1.
		float during = 0.1f;
		if (movingTime > 2) {
			during = 0.12f;
		}

		tail.addAction(Actions.forever(Actions.sequence(
				Actions.rotateBy(10, during), Actions.rotateBy(-10, during))));
		fishUp.addAction(Actions.forever(Actions.sequence(
				Actions.rotateTo(-25, during), Actions.rotateTo(0, during))));
		fishDown.addAction(Actions.forever(Actions.sequence(
				Actions.rotateTo(-15, during), Actions.rotateTo(-30, during))));

		badFishPanel.addActor(tail);
		badFishPanel.addActor(fishDown);
		badFishPanel.addActor(fishUp);

		// 初始化位置
		int direction = random.nextInt(2);
		// Unlike the fat fish, each getChanelPosition call here runs once while the action is
		// built, so a small fish keeps the same two lanes, one per direction, on every lap.
		if (direction == 0) {
			badFishPanel.setPosition(-badFishPanel.getWidth(), 0);
			// 添加动作,从left到right
			badFishPanel.addAction(Actions.sequence(
					Actions.delay(delay),
					Actions.forever(Actions.sequence(Actions.moveTo(
							-badFishPanel.getWidth(), getChanelPosition()),
							Actions.scaleTo(1, 1), Actions.moveBy(480
									+ badFishPanel.getWidth(), 0, movingTime),
							Actions.moveTo(480, getChanelPosition()),
							Actions.scaleTo(-1, 1), Actions.moveBy(-480
									- badFishPanel.getWidth(), 0, movingTime)))));
		} else {
			badFishPanel.setPosition(480, 0);
			// 添加动作,从right到left
			badFishPanel.addAction(Actions.sequence(
					Actions.delay(delay),
					Actions.forever(Actions.sequence(Actions.moveTo(480,
							getChanelPosition()), Actions.scaleTo(-1, 1),
							Actions.moveBy(-480 - badFishPanel.getWidth(),
									0, movingTime), Actions.moveTo(
									-badFishPanel.getWidth(),
									getChanelPosition()), Actions.scaleTo(1, 1),
							Actions.moveBy(480 + badFishPanel.getWidth(),
									0, movingTime)))));
		}

		return badFishPanel;
	}

	// 胜利动画，捡乖鱼头
	private void createWinGroup() {
		// Built once and attached only by survive; its actions, including the tongue sequence
		// queued in initWinState, advance only while it is on the stage.
		winGroup = new Group();
		winGroup.setTransform(false);

		Image winBg = getImage("winBg", 0, 0, stage.getWidth(), stage.getHeight());

		Group shelfPanel = new Group();
		shelfPanel.setTransform(false);
		shelfPanel.setPosition(39, 306);
		GifActor fire = new GifActor(true);
		fire.addTexture(Resource.getTextureAsset().findRegion("fire1"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire2"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire3"));
		fire.setDeltaTime(0.1f);
		fire.setXYMid(true, false);
		fire.setPosition(94, 25);
		Image shelf = getImage("shelf", 0, 0);
		Image stick = getImage("stick", -9, 130);
		shelfPanel.addActor(fire);
		shelfPanel.addActor(shelf);
		shelfPanel.addActor(stick);

		Group personPanel = new Group();
		personPanel.setTransform(false);
		personPanel.setPosition(167, 221);

		FlashActor fish = new FlashActor(true);

		fish.addRegion(Resource.getTextureAsset().findRegion("fish3"));
		fish.addRegion(Resource.getTextureAsset().findRegion("fish2"));
		fish.addRegion(Resource.getTextureAsset().findRegion("fish1"));

		fish.addState(15, 122, 0.1f);
		fish.addState(10, 123, 0.1f);
		fish.addState(0, 124, 0.1f);

		Image Zshade = getImage("Zshade", 73, -3);
		Image Zbody = getImage("Zbody", 26, 10);

		headPanel = new Group();

		headPanel.setTransform(false);
		headPanel.setPosition(89, 230);
		Image head = getImage("head", 0, 0);
		Image eye = getImage("eye", 59, 85);
		Image brow = getImage("brow", 47, 110);
		headPanel.addActor(head);
		headPanel.addActor(eye);
		headPanel.addActor(brow);

		tongue = getImage("tongue", 140, 250);
		saliva = new FlashActor(false);
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva1"));
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva2"));
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva3"));
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva4"));

		saliva.addState(177, 227, 0.1f);
		saliva.addState(178, 230, 0.1f);
		saliva.addState(178, 239, 0.1f);
		saliva.addState(178, 248, 0.1f);

		// 初始化状态
		initWinState();

		personPanel.addActor(Zshade);
		personPanel.addActor(fish);
		personPanel.addActor(Zbody);
		personPanel.addActor(headPanel);
		personPanel.addActor(tongue);
		personPanel.addActor(saliva);

		winGroup.addActor(winBg);
		winGroup.addActor(shelfPanel);
		winGroup.addActor(personPanel);
	}

	/**
	 * Resets the tongue and head, then queues the win animation: four tongue poses 0.1 seconds
	 * apart, then the tongue hides and the head bobs 6 pixels up and down four times (0.8
	 * seconds). That is about 1.2 seconds in all before showGameEnd(true).
	 */
	private void initWinState() {
		tongue.setPosition(140, 250);
		tongue.clearActions();
		tongue.setRotation(0);
		tongue.setVisible(true);
		headPanel.clearActions();
		headPanel.setPosition(89, 230);
		saliva.init();

		tongue.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
			public void run() {
				tongue.setPosition(149, 245);
				tongue.setRotation(15);
			}
		}), Actions.delay(0.1f), Actions.run(new Runnable() {
			public void run() {
				tongue.setPosition(178, 244);
				tongue.setScaleX(-1);
				tongue.setRotation(-20);
			}
		}), Actions.delay(0.1f), Actions.run(new Runnable() {
			public void run() {
				tongue.setPosition(191, 250);
				tongue.setRotation(0);
			}
		}), Actions.delay(0.1f), Actions.run(new Runnable() {
			public void run() {
				tongue.setVisible(false);

				headPanel.addAction(Actions.sequence(Actions.repeat(
						4,
						Actions.sequence(Actions.moveBy(0, 6),
								Actions.delay(0.1f), Actions.moveBy(0, -6),
								Actions.delay(0.1f))), Actions.run(new Runnable() {
									@Override
									public void run() {
										showGameEnd(true);
									}
								})));
			}
		})));
	}

	// 创建死亡界面
	private void createDeathGroup() {
		dieGroup = new Group();
		dieGroup.setTransform(false);

		Image shoreside = new Image(Resource.getTextureAsset().findRegion("shoreside"));

		Image sea = getImage("winSea", 0, 0, stage.getWidth(), 180);

		shoreside.setPosition(stage.getWidth() - shoreside.getWidth(), 0);

		// When this animation ends it calls showGameEnd(false), closing a lost round after die has
		// shown dieGroup.
		fishingDie = new ActorInFlash("Flash/fishingdie.xml",
				Resource.getTextureAsset().getTextureAtlas(), new Vector2(-310,
						-30), false);
		fishingDie.play();
		fishingDie.addListener(new FlashListener() {

			@Override
			public void responeTimeEvent() {
			}

			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});

		dieGroup.addActor(getImage("dieBg", 0, 0, stage.getWidth(),
				stage.getHeight()));
		dieGroup.addActor(sea);
		dieGroup.addActor(shoreside);
		dieGroup.addActor(fishingDie.getActor());

	}

	// 创建玩耍界面
	private void createPlayGroup() {
		playGroup = new Group();
		playGroup.setTransform(false);

		// Actors draw in the order added, so the fish groups added last swim in front of the
		// backdrop, line, hook and seabed.
		Image bg = getImage("Zbg", 0, 700, stage.getWidth(), 100);
		Image seaface = getImage("seaface", 0, 650, stage.getWidth(), 50);
		Image sea = getImage("sea", 0, 0, stage.getWidth(), 650);

		ShowArrangmentActor wave = new ShowArrangmentActor(
				Resource.getTextureAsset().findRegion("wave"), stage.getWidth());
		wave.setPosition(0, sea.getHeight());
		// The wave strip slides one stage width every 6 seconds, forever.
		wave.addAction(Actions.forever(Actions.moveBy(stage.getWidth(), 0, 6)));

		// 画钩子
		Image line = getImage("Zline", 238, 520, 5, 380);
		hook = getImage("hook", 229, 478);

		Image seafloor = getImage("seafloor", 0, 0);

		playGroup.addActor(bg);
		playGroup.addActor(seaface);
		playGroup.addActor(sea);

		playGroup.addActor(wave);

		playGroup.addActor(line);
		playGroup.addActor(hook);

		playGroup.addActor(seafloor);

		// 添加泡泡池
		bubblePool = new Pool<BubblePool>(3) {
			@Override
			protected BubblePool newObject() {
				return new BubblePool(playGroup);
			}
		};

		dieFish = getImage("dieFish", 0, 0);
		dieFish.setOrigin(dieFish.getWidth() / 2, dieFish.getHeight() / 2);
		dieFish.setTouchable(Touchable.disabled);
		createFishPanel();
		playGroup.addActor(fishPanel);

		createBadFish();

		// Only the first pointer counts. A hit stops the fat fish, drops the corpse at its spot
		// and hides the panel, so one tap on it loses the round once the corpse fade ends.
		fishPanel.setTouchable(Touchable.enabled);
		fishPanel.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean handle = false;

				if (pointer == 0) {
					AndroidGame.playSound("sound/kickfish_kick.ogg", 0.3F);
					fishPanel.clearActions();
					dieFish.setPosition(fishPanel.getX(), fishPanel.getY());
					// The corpse sprite faces opposite the swimming sprite, so it is mirrored when
					// the panel is not.
					if (fishPanel.getScaleX() > 0) {
						dieFish.setScaleX(-1);
					} else {
						dieFish.setScale(1);
					}
					playGroup.addActor(dieFish);
					fishPanel.setVisible(false);
					handle = super.touchDown(event, x, y, pointer, button);

				}

				return handle;

			}
		});

	}

	/**
	 * Each corpse gets its fade queued now, to play when a tap adds it. Fish i is held back i
	 * times waitTime, e.g. 0, 0.5 and 1.0 seconds with waitTime 0.5. Listeners are added in a
	 * second pass once all groups exist.
	 */
	private void createBadFish() {
		// 添加默认坏鱼
		for (int i = 0; i < badFishPanel.length; i++) {

			dieBadFish[i] = getImage("dieBadFish", 0, 0);
			dieBadFish[i].setOrigin(dieBadFish[i].getWidth() / 2,
					dieBadFish[i].getHeight() / 2);
			dieBadFish[i].setTouchable(Touchable.disabled);
			dieBadFish[i].addAction(Actions.parallel(Actions.sequence(
					Actions.delay(0.2f), Actions.fadeOut(0.2f)),
					Actions.moveBy(0, -30, 0.4f)));

			float delay = i * waitTime;
			badFishPanel[i] = createBadFishPanel(delay);

			playGroup.addActor(badFishPanel[i]);

		}

		for (int i = 0; i < badFishPanel.length; i++) {
			addBadFishListeners(i);
		}
	}

	private void addBadFishListeners(final int index) {
		badFishPanel[index].addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean handle = false;
				// Small fish can only be hit while the fat fish is visible, so no kill counts
				// after the fat fish has been tapped.
				if (pointer == 0 && fishPanel.isVisible()) {
					AndroidGame.playSound("sound/kickfish_kick.ogg", 0.3F);
					dieBadFish[index].setPosition(badFishPanel[index].getX(),
							badFishPanel[index].getY());
					badFishPanel[index].clearActions();
					// The corpse is mirrored only when the panel is, matching the way it swam.
					if (badFishPanel[index].getScaleX() < 0) {
						dieBadFish[index].setScaleX(-1);
					}
					playGroup.addActor(dieBadFish[index]);
					badFishPanel[index].setVisible(false);
					handle = super.touchDown(event, x, y, pointer, button);
				}
				return handle;
			}
		});
	}

	// 在左右两半海底按随机间隔产生气泡
	private void createBubbleAuto(float delta) {
		// x1 falls in the left half [0, 240) and x2 in the right half [240, 480); both are drawn
		// every frame even when no bubble spawns.
		float x1 = random.nextInt(240);
		float x2 = random.nextInt(240) + 240;

		ltime += delta;
		rtime += delta;

		// The next interval is 1.5 plus 0.0 to 0.9, so 1.5 to 2.4 seconds; subtracting rather than
		// zeroing keeps the frame's overshoot.
		if (ltime >= t1) {
			ltime -= t1;
			addBubble(x1, 0f);
			t1 = 1.5f + random.nextInt(10) / 10.0f;
		}

		if (rtime >= t2) {
			t2 = 1.5f + random.nextInt(10) / 10.0f;

			rtime -= t2;
			addBubble(x2, 0f);
		}

	}

	private void addBubble(float x, float y) {
		bubble = bubblePool.obtain();
		bubble.init(x, y);
		Bullets.add(bubble);
	}

	/**
	 * Walks backwards so removeIndex does not shift entries still to be visited; each bubble whose
	 * alive flag is false goes back to the pool.
	 */
	private void updatePool() {
		// 回收bullet
		int len = Bullets.size;
		for (int i = len - 1; i >= 0; i--) {
			BubblePool item = Bullets.get(i);
			if (!item.alive) {
				Bullets.removeIndex(i);
				bubblePool.free(item);
			}
		}
	}

	/**
	 * True when every small fish is hidden, which only a tap does here; an empty array also counts
	 * as over.
	 */
	private boolean isOver() {
		for (int i = 0; i < badFishPanel.length; i++) {

			if (badFishPanel[i].isVisible()) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Returns 1 for death and 2 for survival, as the inline comments mark. Checks run in order: a
	 * faded fat-fish corpse loses even if all small fish are dead, then all small fish dead wins,
	 * then at time-up any visible small fish loses, otherwise the base class decides.
	 */
	@Override
	public int isDeadOrSurvive() {
		int statu = 1;// 默认死亡

		// 胖鱼被打死了,游戏结束
		if (dieFish.getColor().a < 0.1f) {
			return statu;
		}

		// 判断小鱼是否都被打死了,胜利
		if (isOver()) {
			statu = 2;
		} else {

			if (passTime >= gameTime) {
				// 时间到了
				for (int i = 0; i < badFishPanel.length; i++) {
					// 如果有还活着的，则死亡。
					if (badFishPanel[i].isVisible()) {
						return statu;
					}
				}

				statu = 2;
			} else {
				// 其他情况，调用父类方法
				statu = super.isDeadOrSurvive();
			}
		}

		return statu;

	}

	@Override
	public void die() {
		// isprocessOnce makes the ending run only once, while super.die still runs on every call.
		if (!isprocessOnce) {
			AndroidGame.pauseMusic("music/beijing.ogg");

			boolean isHasBadFishDie = false;
			for (int i = 0; i < badFishPanel.length; i++) {
				if (!badFishPanel[i].isVisible()) {
					isHasBadFishDie = true;
					break;
				}
			}

			// Achievement 39 needs the fat fish killed with no small fish killed; 34 is recorded
			// on every loss.
			if (isHasBadFishDie == false && dieFish.getColor().a < 0.1f) {
				AchieveManagement.getInstance().addComplete(39);
			}

			AchieveManagement.getInstance().addComplete(34);

			isprocessOnce = true;
			removeProcessBar();
			int visibleIndex = -1;

			// The first visible small fish is the one that swims to the hook.
			for (int i = 0; i < badFishPanel.length; i++) {
				if (badFishPanel[i].isVisible() && visibleIndex == -1) {
					visibleIndex = i;
				}

			}

			// 取第一条还活着的小鱼
			badFishPanel[visibleIndex].clearActions();
			badFishPanel[visibleIndex].clearListeners();

			// Centre of the fish, through its origin at half its size.
			float x1 = badFishPanel[visibleIndex].getX()
					+ badFishPanel[visibleIndex].getOriginX();
			float y1 = badFishPanel[visibleIndex].getY()
					+ badFishPanel[visibleIndex].getOriginY();

			// Angle at the fish centre between a point to its right at x 800 and the hook tip, 10
			// and 15 pixels into the hook image. Above 90 the hook lies to the left, so the fish
			// is mirrored and the angle shifted by 180, e.g. 120 becomes -60.
			float angle = getAngle(x1, y1, 800, badFishPanel[visibleIndex].getY(),
					10 + hook.getX(), 15 + hook.getY());
			if (angle <= 90) {
				badFishPanel[visibleIndex].setScaleX(1);
			} else {
				angle -= 180;
				badFishPanel[visibleIndex].setScaleX(-1);
			}
			// Angle is turned from degrees to radians; kind 1 selects the small-fish sign rule.
			Vector2 v2 = getGishMouthPosition(
					badFishPanel[visibleIndex].getWidth() / 2, 0, 1,
					(float) (angle / 180 * Math.PI),// 计算鱼嘴的位置
					badFishPanel[visibleIndex].getScaleX());

			badFishPanel[visibleIndex].setRotation(angle);

			// Moves the fish so its centre plus mouth offset lands on the hook tip over
			// eatHookTime, easing out. Then playGroup gives way to dieGroup, and the bite sound
			// follows the jump sound by 1.1 seconds.
			badFishPanel[visibleIndex].addAction(
					Actions.sequence(
							Actions.moveBy(
							hook.getX() + 10 - badFishPanel[visibleIndex].getX()
									- v2.x - badFishPanel[visibleIndex].getOriginX(),
							hook.getY() + 15 - badFishPanel[visibleIndex].getY()
									- v2.y - badFishPanel[visibleIndex].getOriginY(),
							eatHookTime, Interpolation.pow2Out), Actions.run(new Runnable() {
						@Override
						public void run() {
							playGroup.remove();
							stage.addActor(dieGroup);

							AndroidGame.playSound("sound/kickfish_jump.ogg");
							stage.addAction(Actions.sequence(
									Actions.delay(1.1f), Actions.run(new Runnable() {
										@Override
										public void run() {
											AndroidGame.playSound("sound/fishing_bite.ogg");
										}
									})));

						}
					})));

		}
		super.die();
	}

	/** 根据三角形的各个点，推算三角形的角度 */
	private float getAngle(float x1, float y1, float x2, float y2, float x3,
			float y3) {
		// Law of cosines: the angle at (x1, y1) in degrees from cos = (a*a + b*b - c*c) / (2ab),
		// with c the side opposite that vertex. For (0,0), (1,0), (0,1): 1 + 1 - 2 = 0, so 90
		// degrees. acos keeps the result within 0 to 180.
		float xx1 = x2 - x1;
		float yy1 = y2 - y1;

		float xx2 = x3 - x1;
		float yy2 = y3 - y1;

		float xx3 = x3 - x2;
		float yy3 = y3 - y2;

		float distSq1 = xx1 * xx1 + yy1 * yy1;
		float distSq2 = xx2 * xx2 + yy2 * yy2;
		float distSq3 = xx3 * xx3 + yy3 * yy3;

		float cosAngle = (float) ((distSq1 + distSq2 - distSq3) / (2.0 * Math
				.sqrt(distSq1) * Math.sqrt(distSq2)));

		float angle = (float) (Math.acos(cosAngle) * 180 / Math.PI);
		return angle;
	}

	/**
	 * Vector from fish centre to mouth: width, already half the fish width, along the rotation;
	 * height is unused. Kind 1, unmirrored, angle 0, width 62.5 gives (62.5, 0). Kind 0 flips the
	 * sign for the same scale, matching its mirrored sprite.
	 */
	private Vector2 getGishMouthPosition(float width, float height,
			int fishKind, float rotation, float scaleX) {
		Vector2 v2 = new Vector2();
		if (fishKind == 0) {

			if (scaleX < 0) {
				v2.x = (float) (width * Math.cos(rotation));
				v2.y = (float) (width * Math.sin(rotation));
			} else {
				v2.x = -(float) (width * Math.cos(rotation));
				v2.y = -(float) (width * Math.sin(rotation));
			}

		} else {

			if (scaleX < 0) {
				v2.x = -(float) (width * Math.cos(rotation));
				v2.y = -(float) (width * Math.sin(rotation));
			} else {
				v2.x = (float) (width * Math.cos(rotation));
				v2.y = (float) (width * Math.sin(rotation));
			}

		}

		return v2;

	}

	@Override
	public void survive() {
		// Achievement 38 is recorded with the current level; the fat fish loses touch so it cannot
		// be tapped on its way to the hook.
		if (!isprocessOnce) {
			AndroidGame.pauseMusic("music/beijing.ogg");
			AchieveManagement.getInstance().addComplete(38, game.getLevel());
			isprocessOnce = true;
			removeProcessBar();
			fishPanel.clearActions();
			fishPanel.setTouchable(Touchable.disabled);

			float x1 = fishPanel.getX() + fishPanel.getOriginX();
			float y1 = fishPanel.getY() + fishPanel.getOriginY();

			float angle = getAngle(x1, y1, 800, fishPanel.getY(), 10 + hook.getX(),
					15 + hook.getY());
			// The fat fish's scale choice is the reverse of die's: at 90 or more the angle shifts
			// by 180 and the sprite stays unmirrored.
			if (angle >= 90) {
				angle -= 180;
				fishPanel.setScaleX(1);
			} else {
				fishPanel.setScaleX(-1);
			}
			Vector2 v2 = getGishMouthPosition(fishPanel.getWidth() / 2, 0, 0,
					(float) (angle / 180 * Math.PI), fishPanel.getScaleX());

			fishPanel.setRotation(angle);

			fishPanel.addAction(Actions.sequence(Actions.moveBy(hook.getX() + 10
					- fishPanel.getX() - v2.x - fishPanel.getOriginX(),
					hook.getY() + 15 - fishPanel.getY() - v2.y
							- fishPanel.getOriginY(), eatHookTime, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							playGroup.remove();
							stage.addActor(winGroup);
							// The whole stage is blanked and faded back in over 0.2 seconds as the
							// win scene appears.
							stage.addAction(Actions.sequence(Actions.fadeOut(0),
									Actions.fadeIn(0.2f)));
							AndroidGame.playSound("sound/win.ogg");

						}
					})));

		}
		super.survive();
	}

	@Override
	public void act() {
		// Bubbles are recycled before new ones spawn, so freed ones can be reused in the same
		// frame.
		super.act();

		updatePool();

		float delta = Gdx.graphics.getDeltaTime();
		createBubbleAuto(delta);
	}

	@Override
	protected void tutorAct() {
		// Shown once: when the first small fish is between x 200 and 300, setIsPause(1) is called
		// and a pointer is placed at the fish's middle, 30 pixels further right when the panel is
		// unmirrored.
		if (isGameStart && !isShowTutorialed && getIsShowTutorial()) {
			if (badFishPanel[0].getX() > 200 && badFishPanel[0].getX() < 300) {
				isShowTutorialed = true;
				setIsPause(1);
				if (badFishPanel[0].getScaleX() > 0) {
					Tutorial.getInstance().addPointAt(upStage,
							badFishPanel[0].getX() + badFishPanel[0].getWidth()
									/ 2 + 30,
							badFishPanel[0].getY() + badFishPanel[0].getHeight()
									/ 2, 0.25f, 0.25f, true);
				} else {
					Tutorial.getInstance().addPointAt(
							upStage,
							badFishPanel[0].getX() + badFishPanel[0].getWidth() / 2,
							badFishPanel[0].getY() + badFishPanel[0].getHeight()
									/ 2, 0.25f, 0.25f, true);
				}
			}
		}
		// Once that fish is tapped the tutorial is undone: setIsPause(-1), the flag cleared and
		// the pointer removed.
		if (!badFishPanel[0].isVisible() && getIsShowTutorial()) {
			setIsPause(-1);
			setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
		}

		super.tutorAct();
	}
}
