/*
 * Runs a timed tapping minigame in which each primary-pointer tap swings a stick at a fish, moves
 * the fish to a more damaged frame and shrinks a vertical bar, and reaching the required tap count
 * sets playKind to 2. The constructor builds three scene graphs once: the play group, a win scene
 * and a death scene. resetGame rewinds all of them through initInfo for another round. Touch
 * handlers update the count and pose, and act drives the idle body shake and the auto-release of
 * long holds. die or survive swap the play group for the matching scene, whose prearmed action
 * chain ends in showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

public class HitFishDeath extends CommonRole {
	private FlashActor fishHead, fishBody, saliva, blood0, blood1;
	private FlashActor scar[];
	private Image bar, hitEffect, dizziness, leftHand, rightHand, deadBody;
	private Image deadHead, leftEye, rightEye, deadFish1, dirtBlood0, cap, deadFish2, deadFace;
	private Image winHead1, winHead2, arm, winStick, winFish, stickShade;
	private Group playGroup, hitPersonGroup, head1, barGroup, stickGroup;
	private Group winGroup, deadGroup;

	/**
	 * touchCnt counts primary-pointer kicks and is clamped to TotleTouchCnt by updateBar.
	 * TotleTouchCnt is the kick target taken from DeathData.DoorNumber. playKind becomes 2 once
	 * the target is reached, and isDeadOrSurvive reports it.
	 */
	private int touchCnt, TotleTouchCnt, playKind = 0;
	/**
	 * Number of pointers currently down, on any finger. It rises in touchDown and falls in touchUp
	 * even while paused, so a held secondary finger also keeps act's hold timer running.
	 */
	private int isTouching;
	/**
	 * touchingTime accumulates while any finger is down, and after TouchUpTime seconds act forces
	 * the rest pose. preKickTime starts far negative so the first kick's sound always passes the
	 * 0.1 s throttle in addKickSound.
	 */
	private float touchingTime, TouchUpTime = 0.3f, preKickTime = -100f;
	/**
	 * isFishBodyUpState starts true so the first idle frame outside a shake window snaps the body
	 * to rest. isUsed stops the hold timer until all fingers lift. isActionRemoved makes act clear
	 * the stick bobbing only once per round.
	 */
	private boolean isFishBodyUpState = true, isUsed = false, isActionRemoved;
	private Image flyBlood;
	public HitFishDeath(DeathData death_data, MyGame myGame) {
		super();
		init(death_data.time, myGame);
		setTotleTouchCnt(death_data.DoorNumber);
		initHitFishDeath();
		addProcessBar();
	}
	@Override
	public void resetGame(DeathData death_data) {
		super.resetGame(death_data);
		setTotleTouchCnt(death_data.DoorNumber);
		// initInfo rewinds counters, fish frames and the win and death chains, and re-attaches the
		// playGroup that die or survive detached.
		initInfo();
		addProcessBar();
		showLabel("Kick", 100f, 110f, "Kick fish ASAP", 100f, 80f);
	}
	private void setTotleTouchCnt(int cnt) {
		TotleTouchCnt = cnt;
	}

	private Image getImage(String name, float x, float y) {
		Image im = new Image(Resource.getTextureAsset().findRegion(name));
		im.setPosition(x, y);
		return im;
	}

	/**
	 * Puts every piece of the round back to its start. It relies on initHitFishDeath having built
	 * all actors, and in this class only resetGame calls it.
	 */
	private void initInfo() {
		preKickTime = -100f;
		touchCnt = 0;
		touchingTime = 0;
		isTouching = 0;
		playKind = 0;
		isActionRemoved = false;
		isFishBodyUpState = true;
		// updateBar runs after touchCnt is zeroed, so the bar returns to full scale 1.
		// setTouchUpState(0) then shows fish frame 0 with the stick at rest.
		updateBar();
		setTouchUpState(touchCnt);
		
		fishHead.setIndex(0);
		fishHead.setIsActing(false);
		
		fishBody.setIndex(0);
		fishBody.setIsActing(false);
		
		saliva.setIndex(0);
		saliva.setIsActing(false);
		// Saliva is reshown here because setFishState hides it for frames 6 and 7, and nothing
		// else in the round turns it back on.
		saliva.setVisible(true);
		
		for(int i = 0; i < scar.length; i++) {
			scar[i].setIsActing(false);
			scar[i].setIndex(0);
			scar[i].setVisible(false);
		}
		
		blood0.setIsActing(false);
		blood0.setVisible(false);
		blood0.setIndex(0);
		
		blood1.setIsActing(false);
		blood1.setIndex(0);
		blood1.setVisible(false);
		
		hitEffect.setVisible(false);
		flyBlood.setVisible(false);
		// scene2d's addActor first detaches an actor from any current parent, so this puts
		// playGroup back on stage without duplicating it.
		stage.addActor(playGroup);
		
		//for dead
		deadGroup.remove();
		winGroup.remove();

		// Both chains are rebuilt while their groups are off stage, so neither plays until die or
		// survive attaches its group.
		addDeadAction();
		setWinAction();
		
		// The rise action built above starts from wherever the fish is when it first runs, so
		// resetting y to 40 here undoes the previous jump to 435.
		deadFish1.setPosition(221f, 40f);
		
		// survive slid barGroup off to the left; this clears that move and puts the group back at
		// the origin.
		barGroup.clearActions();
		barGroup.setPosition(0, 0);
		
		stickGroup.clearActions();
		stickShade.clearActions();
		stickShade.setPosition(193f, -36f);
		stickGroup.setPosition(334f, -36f);
		
		dirtBlood0.clearActions();
		// survive faded this stain in, and alpha 0 hides it again for the new round.
		dirtBlood0.getColor().a = 0;
		addstickAction();
	}
	
	/**
	 * Builds all play-scene actors once and adds them to stage, then prepares the win and death
	 * groups off stage.
	 */
	private void initHitFishDeath() {
		playGroup = new Group();
		playGroup.setTransform(false);
		
		//data
		touchCnt = 0;
		touchingTime = 0;
		isTouching = 0;
		playKind = 0;
		isActionRemoved = false;
		
		fishHead = new FlashActor(false);
		fishHead.setIsActing(false);
		fishHead.setIndex(0);
		// Regions head0 to head6 are frames 0 to 6. A second region of head6 makes an eighth
		// frame, so frames 6 and 7 share a picture and differ only in their state position below.
		int i;
		for(i = 0; i < 7; i++)
			fishHead.addRegion(Resource.getTextureAsset().findRegion("head"+i));
		fishHead.addRegion(new TextureRegion(Resource.getTextureAsset().findRegion("head6")));

		// One state per head frame, eight in all, matching the indices 0 to 7 that setFishState
		// sends.
		fishHead.addState(85f, 294f);
		fishHead.addState(99f, 303f);
		fishHead.addState(75f, 292f);
		fishHead.addState(96f, 285f);
		fishHead.addState(84f, 288f);
		fishHead.addState(90f, 287f);
		fishHead.addState(98f, 283f);
		fishHead.addState(82f, 306f);
		
		fishBody = new FlashActor(false);
		fishBody.setIsActing(false);
		fishBody.setIndex(0);
		for(i = 0; i < 2; i++)
			fishBody.addRegion(Resource.getTextureAsset().findRegion("body"+i));
		// Two body frames, 0 resting and 1 lifted, which setFishBodyState picks between.
		fishBody.addState(204f, 271f);
		fishBody.addState(192f, 277f);
		
		saliva = new FlashActor(false);
		saliva.setVisible(true);
		saliva.setIsActing(false);
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva"));
		saliva.setIndex(0);

		// Saliva has one picture but eight states, so only its placement follows the fish frame.
		saliva.addState(167f, 320f);
		saliva.addState(179f, 337f);
		saliva.addState(177f, 334f);
		saliva.addState(181f, 330f);
		saliva.addState(180f, 333f);
		saliva.addState(178f, 328f);
		saliva.addState(190f, 324f);
		saliva.addState(172f, 322f);
		
		scar = new FlashActor[4];
		for(i = 0; i < scar.length; i++) {
			scar[i] = new FlashActor(false);
			scar[i].addRegion(Resource.getTextureAsset().findRegion("scar"+i));
			scar[i].setIsActing(false);
			scar[i].setIndex(0);
			scar[i].setVisible(false);
		}
		
		blood0 = new FlashActor(false);
		blood0.addRegion(Resource.getTextureAsset().findRegion("blood1"));
		blood0.setIsActing(false);
		blood0.setIndex(0);
		blood0.setVisible(false);
		
		blood1 = new FlashActor(false);
		blood1.addRegion(Resource.getTextureAsset().findRegion("blood2"));
		blood1.setIsActing(false);
		blood1.setIndex(0);
		blood1.setVisible(false);
		
		// The setState calls below come in eight blocks, one per fish frame 0 to 7, because
		// setFishState gives the head, saliva, each scar and both bloods the same index.
		// Argument-less calls fill the slot of a frame where that piece has no placement, so each
		// actor gets one entry per frame.
		scar[0].setState(142f, 383f, 1f);
		scar[1].setState(199f, 341f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState();
		blood0.setState();
		blood1.setState();
		
		scar[0].setState(154f, 386f, 1f);
		scar[1].setState(199f, 341f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState(294f, 371f, 1f);
		blood0.setState();
		blood1.setState();
		
		scar[0].setState(142f, 383f, 1f);
		scar[1].setState(199f, 341f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState();
		blood0.setState(168f, 376f, 1f);
		blood1.setState();
		
		scar[0].setState(159f, 398f, 1f);
		scar[1].setState(199f, 341f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState(294f, 371f, 1f);
		blood0.setState(196f, 384f, 1f);
		blood1.setState();
		
		scar[0].setState(127f, 384f, 1f);
		scar[1].setState(189f, 323f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState(289f, 382f, 1f);
		blood0.setState(159f, 382f, 1f);
		blood1.setState(160f, 342f, 1f);
		
		scar[0].setState(145f, 408f, 1f);
		scar[1].setState(191f, 335f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState();
		blood0.setState();
		blood1.setState(187f, 347f, 1f);
		
		scar[0].setState(149f, 397f, 1f);
		scar[1].setState(196f, 328f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState(295f, 387f, 1f);
		blood0.setState();
		blood1.setState(182f, 340f, 1f);
		
		scar[0].setState(140f, 412f, 1f);
		scar[1].setState(181f, 340f, 1f);
		scar[2].setState(252f, 333f, 1f);
		scar[3].setState(295f, 392f, 1f);
		blood0.setState();
		blood1.setState(178f, 355f, 1f);
		
		Image backGroud = getImage("bg", 0, 0);
		backGroud.setSize(stage.getWidth(), stage.getHeight());
		
		Image board = getImage("board", 0, 200f);
		
		//bar
		Image barShade = getImage("barShade", 20f, 84f);
		// Shade, back and bar share the 35 by 580 size, and updateBar shrinks only bar, through
		// scaleY.
		barShade.setSize(35f, 580f);
		
		Image barBack = getImage("barBack", 30f, 100f);
		barBack.setSize(35f, 580f);
		
		bar = getImage("bar", 30f, 100);
		bar.setSize(35f, 580f);
		
		flyBlood = new Image(new TextureRegion(Resource.getTextureAsset().findRegion("blood0")));
		flyBlood.setVisible(false);
		flyBlood.setPosition(76f, 390f);
		
		dirtBlood0 = getImage("blood3", 97f, 341f);
		dirtBlood0.getColor().a = 0;
		
		stickGroup = new Group();
		stickGroup.setTransform(false);
		
		stickShade = getImage("stickShade", 193f, -36f);
		
		Image stick = getImage("stick", 0, 79f);
		Image hand = getImage("hand", 52f, 0f);
		stickGroup.addActor(stick);
		stickGroup.addActor(hand);
		stickGroup.setPosition(334f, -36f);
		// The group's size covers the stick plus the 79-pixel lift that sits the stick above the
		// hand.
		stickGroup.setSize(stick.getWidth(), 79f+stick.getHeight());

		hitEffect = getImage("hitEffect", 226f, 403f);
		hitEffect.setVisible(false);
		
		dizziness = getImage("dizziness", 171f, 450f);
		// A centre origin makes the forever rotation spin the stars in place. Alpha 0 keeps them
		// invisible, though still turning, until setFishState shows frame 6 or 7.
		dizziness.setOrigin(dizziness.getWidth()/2, dizziness.getHeight()/2);
		dizziness.getColor().a = 0f;
		dizziness.addAction(Actions.forever(Actions.rotateBy(360f, 0.5f)));
		barGroup = new Group();
		barGroup.setTransform(false);
		
		// Adding order is drawing order: board and stains at the back, then the fish and its
		// overlays, then the stick in front and the bar above everything.
		playGroup.addActor(board);
		playGroup.addActor(dirtBlood0);
		playGroup.addActor(flyBlood);
		playGroup.addActor(fishBody);
		playGroup.addActor(fishHead);
		playGroup.addActor(dizziness);
		playGroup.addActor(saliva);
		playGroup.addActor(hitEffect);
		for(i = 0; i < 4; i++)
			playGroup.addActor(scar[i]);
		playGroup.addActor(blood0);
		playGroup.addActor(blood1);
		playGroup.addActor(stickShade);
		playGroup.addActor(stickGroup);
		
		barGroup.addActor(barShade);
		barGroup.addActor(barBack);
		barGroup.addActor(bar);
		playGroup.addActor(barGroup);
		
		stage.addActor(backGroud);
		stage.addActor(playGroup);
		
		addstickAction();
		
		createWinGroup();
		createDeadGroup();
	}
	
	/**
	 * Starts the idle bob of the stick and its shadow. Each leg lasts delta, 0.4 s, so one loop
	 * takes 1.6 s, and the two backward moves undo the two forward ones, so the loop never drifts.
	 * Clearing and repositioning first keeps a restart from stacking a second loop or starting
	 * from an offset spot.
	 */
	private void addstickAction() {
		isActionRemoved = false;
		stickShade.clearActions();
		stickGroup.clearActions();
		stickShade.setPosition(193f, -36f);
		stickGroup.setPosition(334f, -36f);
		float delta = 0.4f;
		stickShade.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(6, 14, delta, Interpolation.sineIn),
				Actions.moveBy(6, 14, delta, Interpolation.sineOut),
				Actions.moveBy(-6, -14, delta, Interpolation.sineIn),
				Actions.moveBy(-6, -14, delta, Interpolation.sineOut))));
		stickGroup.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(-12, -7, delta, Interpolation.sineIn),
				Actions.moveBy(-12, -7, delta, Interpolation.sineOut),
				Actions.moveBy(12, 7, delta, Interpolation.sineIn),
				Actions.moveBy(12, 7, delta, Interpolation.sineOut))));
	}
	
	private void createWinGroup() {
		winGroup = new Group();
		winGroup.setTransform(false);
		
		arm = getImage("arm", 304.5f, 360.5f);
		arm.setOrigin(arm.getWidth()/2, arm.getHeight()/2);
		
		winFish = getImage("winFish", 76f, 346f);
		// A bottom-centre origin makes the squash to scaleY 0.6 in setWinAction keep the fish's
		// underside on the board.
		winFish.setOrigin(winFish.getWidth()/2, 0);
		
		Image winBoard = getImage("winBoard", 50f, 200f);
		
		winStick = getImage("winStick", 174f, 361f);
		// A pivot near the right end makes rotateBy swing the stick around that end.
		winStick.setOrigin(winStick.getWidth(), 15f);
		
		Image shade = getImage("shade", 300f, 170f);
		
		Image winBody = getImage("winBody", 313f, 189f);
		
		winHead2 = getImage("winHead2", 277f, 424f);
		winHead2.setVisible(true);
		
		winHead1 = getImage("winHead1", 282f, 425f);
		winHead1.setVisible(false);

		winGroup.addActor(arm);
		winGroup.addActor(winFish);
		winGroup.addActor(winBoard);
		winGroup.addActor(winStick);
		winGroup.addActor(shade);
		winGroup.addActor(winBody);
		winGroup.addActor(winHead2);
		winGroup.addActor(winHead1);
		
		setWinAction();
	}
	
	/**
	 * Resets the win pieces and arms the whole win animation. winGroup stays off stage until
	 * survive adds it, so the chain does not run before then.
	 */
	private void setWinAction() {
		winHead2.setVisible(false);
		winHead1.setVisible(true);
		
		winHead1.clearActions();
		winStick.clearActions();
		winFish.clearActions();
		arm.clearActions();
		winHead2.clearActions();
		
		winHead1.setPosition(282f, 425f);
		winHead2.setPosition(277f, 424f);
		winStick.setRotation(0);
		winFish.setScale(1f);
		arm.setRotation(0);
		
		// winHead1 bobs 6 px three times, 0.6 s in all, before the beating starts.
		winHead1.addAction(Actions.sequence(
				Actions.repeat(3, Actions.sequence(
						Actions.delay(0.1f), Actions.moveBy(0, -6, 0f),
						Actions.delay(0.1f), Actions.moveBy(0, +6, 0f))),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						// Three phases of 48-degree swings: two of 0.2 s, two of 0.15 s, then
						// eight of 0.05 s, 1.1 s in total. Each swing squashes winFish at its
						// peak, and only the first four swings play the kick sound.
						winStick.addAction(Actions.sequence(
								Actions.repeat(2, Actions.sequence(Actions.rotateBy(48f, 0.1f), Actions.run(new Runnable() {
									@Override
									public void run() {
										winFish.addAction(Actions.sequence(
												Actions.scaleTo(1f, 0.6f, 0f),
												Actions.delay(0.04f),
												Actions.scaleTo(1f, 1f, 0f)));
										AndroidGame.playSound("sound/kickfish_kick.ogg", 0.5f);
									}
								}), Actions.rotateBy(-48f, 0.1f))),
								Actions.repeat(2, Actions.sequence(Actions.rotateBy(48f, 0.05f), Actions.run(new Runnable() {
									@Override
									public void run() {
										winFish.addAction(Actions.sequence(
												Actions.scaleTo(1f, 0.6f, 0f),
												Actions.delay(0.03f),
												Actions.scaleTo(1f, 1f, 0f)));
										AndroidGame.playSound("sound/kickfish_kick.ogg", 0.5f);
									}
								}), Actions.rotateBy(-48f, 0.1f))),
								Actions.repeat(8, Actions.sequence(Actions.rotateBy(48f, 0.025f), Actions.run(new Runnable() {
									@Override
									public void run() {
										winFish.addAction(Actions.sequence(
												Actions.scaleTo(1f, 0.6f, 0f),
												Actions.delay(0.02f),
												Actions.scaleTo(1f, 1f, 0f)));
									}
								}), Actions.rotateBy(-48f, 0.025f)))
								));
						
						// The arm follows with 20-degree swings in the same 2, 2 and 8 counts,
						// lasting 1.0 s in total.
						arm.addAction(Actions.sequence(
								Actions.repeat(2, Actions.sequence(Actions.rotateBy(20f, 0.1f), Actions.rotateBy(-20f, 0.1f))),
								Actions.repeat(2, Actions.sequence(Actions.rotateBy(20f, 0.05f), Actions.rotateBy(-20f, 0.05f))),
								Actions.repeat(8, Actions.sequence(Actions.rotateBy(20f, 0.025f), Actions.rotateBy(-20f, 0.025f)))
								));
						winHead1.setVisible(false);
						winHead2.setVisible(true);
						// winHead2 bobs through phases of 0.4 s, 0.2 s and 0.4 s. Its end, 1.0 s
						// after the head swap, calls showGameEnd(true), slightly before the
						// stick's 1.1 s chain finishes.
						winHead2.addAction(Actions.sequence(
								Actions.repeat(2, Actions.sequence(
										Actions.delay(0.1f), Actions.moveBy(0, -4, 0f),
										Actions.delay(0.1f), Actions.moveBy(0, +4, 0f))),
								Actions.repeat(2, Actions.sequence(
										Actions.delay(0.05f), Actions.moveBy(0, -4, 0f),
										Actions.delay(0.05f), Actions.moveBy(0, +4, 0f))),
								Actions.repeat(8, Actions.sequence(
										Actions.delay(0.025f), Actions.moveBy(0, -4, 0f),
										Actions.delay(0.025f), Actions.moveBy(0, +4, 0f))),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										showGameEnd(true);	
									}
								})));
					}
				})));
	}
	
	/**
	 * Builds the death scene off stage: body, board, head1 (head plus eyes) and the rising fish,
	 * with hitPersonGroup kept apart until the fish lands.
	 */
	private void createDeadGroup() {
		deadGroup = new Group();
		deadGroup.setTransform(false);
		
		head1 = new Group();
		head1.setTransform(false);
		
		leftHand = getImage("leftHand", -167f, -53f);
		rightHand = getImage("rightHand", 366f, 66f);
		deadBody = getImage("deadBody", 93f, 0f);
		deadBody.setOrigin(deadBody.getWidth()/2, deadBody.getHeight()/2);
		Image deadBoard = getImage("deadBoard", 50f, 0f);
		
		deadHead = getImage("deadHead", 131f, 281f);
		leftEye = getImage("eye", 228f, 422f);
		// Custom origins set the point each eye turns around in addDeadAction.
		leftEye.setOrigin(-15f,18f);
		rightEye= getImage("eye", 270f, 422f);
		rightEye.setOrigin(26f, 18f);
		deadFish1 = getImage("deadFish1", 221f, 40f);
		deadFish1.setOrigin(deadFish1.getWidth()/2, deadFish1.getHeight()/2);
		deadFish1.setVisible(true);
		
		cap = getImage("cap", 123f, 494f);
		deadFace = getImage("deadFace", 115f, 277f);
		deadFace.setOrigin(deadFace.getWidth()/2, deadFace.getHeight()/2);
		deadFish2 = getImage("deadFish2", 330f, 486f);
		deadFish2.setOrigin(deadFish2.getWidth()/2, deadFish2.getHeight()/2);
		
		hitPersonGroup = new Group();
		hitPersonGroup.setTransform(false);
		hitPersonGroup.addActor(cap);
		hitPersonGroup.addActor(deadFace);
		hitPersonGroup.addActor(deadFish2);
		
		head1.addActor(deadHead);
		head1.addActor(leftEye);
		head1.addActor(rightEye);
		
		deadGroup.addActor(leftHand);
		deadGroup.addActor(rightHand);
		deadGroup.addActor(deadBody);
		deadGroup.addActor(deadBoard);
		deadGroup.addActor(head1);
		deadGroup.addActor(deadFish1);
		
		addDeadAction();
	}
	
	/**
	 * Arms the death animation. The fish rises, head1 and the fish are swapped for hitPersonGroup,
	 * and that group slaps ten times and ends the game. It runs again on every reset, so each step
	 * first undoes what the last run left behind.
	 */
	private void addDeadAction() {
		float fishHitTime = 0.05f;
		hitPersonGroup.clearActions();
		// Ten pose 0 and pose 1 pairs at 0.05 s each make 1.0 s of slapping, with a sound on each
		// pose 0, then showGameEnd(false). hitPersonGroup is only on stage after the fish lands,
		// so this does not start before then.
		hitPersonGroup.addAction(Actions.sequence(
				Actions.repeat(10, Actions.sequence(
						Actions.run(new Runnable() {
							@Override
							public void run() {
								setHitPeopleState(0);
								AndroidGame.playSound("sound/kickfish_papa.ogg", 0.5f);
							}
						}),
						Actions.delay(fishHitTime),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								setHitPeopleState(1);
							}
						}),
						Actions.delay(fishHitTime)
						)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						showGameEnd(false);
					}
				})
				));
		
		float fishUpTime = 0.3f;
		// The end of the last run detached head1 and deadFish1. Putting them back and taking
		// hitPersonGroup off stage makes the scene restart from the fish rising.
		deadGroup.addActor(head1);
		deadGroup.addActor(deadFish1);
		hitPersonGroup.remove();
		
		deadFish1.clearActions();
		deadFish1.setScale(1f);
		// The fish rises to y 435 over 0.3 s, mirrored for the middle third (0.1 s to 0.2 s).
		// After a 0.15 s wait, the head is replaced by the slapped face, added straight to stage.
		deadFish1.addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveTo(deadFish1.getX(), 435f, fishUpTime),
						Actions.sequence(
								Actions.delay(fishUpTime/3),
								Actions.scaleTo(-1f, 1f, 0f),
								Actions.delay(fishUpTime/3),
								Actions.scaleTo(1f, 1f, 0f),
								Actions.delay(fishUpTime/3)
								)
						),
				Actions.delay(0.15f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						head1.remove();
						deadFish1.remove();
						stage.addActor(hitPersonGroup);
					}
				})
				));
		
		leftEye.clearActions();
		leftEye.setRotation(0);
		// The eyes turn opposite ways, 60 and -60 degrees, over the same 0.3 s as the fish's rise.
		leftEye.addAction(Actions.rotateTo(60f, fishUpTime));
		
		rightEye.clearActions();
		rightEye.setRotation(0);
		rightEye.addAction(Actions.rotateTo(-60f, fishUpTime));
	}
	
	/**
	 * Pose 0 has the cap on and the face unflipped. Any other value gives the knocked-off cap with
	 * a mirrored face and fish, so alternating 0 and 1 animates the slap.
	 */
	private void setHitPeopleState(int t) {
		if(t == 0) {
			cap.setPosition(123f, 494f);
			cap.setRotation(0);
			deadFace.setScaleX(1f);
			deadFish2.setScaleX(1f);
			deadFish2.setPosition(196f, 446f);
		} else {
			cap.setPosition(209f, 546f);
			cap.setRotation(-22f);
			deadFace.setScaleX(-1f);
			deadFish2.setScaleX(-1f);
			deadFish2.setPosition(195f, 486f);
		}
	}
	
	/**
	 * Drives the fish head, saliva, scars and bloods to one shared frame t. Frames 6 and 7 are the
	 * beaten frames: they show the dizziness stars at a frame-specific spot and hide the saliva.
	 */
	private void setFishState(int t) {
		fishHead.setIndex(t);
		saliva.setIndex(t);
		for(int i = 0; i < scar.length; i++)
			scar[i].setIndex(t);
		blood0.setIndex(t);
		blood1.setIndex(t);
		if(t == 7) {
			dizziness.getColor().a = 1;
			dizziness.setPosition(171f, 450f);
			saliva.setVisible(false);
		} else if(t == 6) {
			dizziness.getColor().a = 1;
			dizziness.setPosition(176f, 436f);
			saliva.setVisible(false);
		} else {
			dizziness.getColor().a = 0;
		}
	}
	
	private void setFishBodyState(int t) {
		fishBody.setIndex(t);
	}
	
	/**
	 * True inside six 0.1 s windows of passTime: two fixed ones after 0.6 s and 0.8 s, and four
	 * tied to gameTime. For gameTime 8 the windows are 0.6–0.7, 0.8–0.9, 2–2.1, 4–4.1, 4.2–4.3 and
	 * 6–6.1 s.
	 */
	private boolean isFishBodyUp() {
		return (passTime >= 0.6f && passTime <= 0.7f) || (passTime > 0.8f && passTime <= 0.9f) ||
				(passTime > gameTime / 4f && passTime <= gameTime / 4f + 0.1f) ||
				(passTime > gameTime / 2f && passTime <= gameTime / 2f + 0.1f) ||
				(passTime > gameTime / 2f + 0.2f && passTime <= gameTime / 2f + 0.3f) ||
				(passTime > gameTime * 3f / 4f && passTime <= gameTime * 3f / 4f + 0.1f);
	}
	
	/**
	 * Idle twitch while no kick has landed. It acts only when isFishBodyUp changes, so the lift
	 * pose and sound happen once per window. After the first kick it pins the head and saliva to
	 * zero offset, and saliva to frame 0, on every frame.
	 */
	private void updateFishBodyShake(float delta) {
		if(touchCnt != 0) {
			fishHead.setRotation(0);
			fishHead.setPosition(0, 0);
			saliva.setIndex(0);
			saliva.setPosition(0, 0);
		} else if(isFishBodyUp() && !isFishBodyUpState) {
			isFishBodyUpState = true;
			setFishBodyState(1);
			fishHead.setRotation(-2.5f);
			fishHead.setPosition(4f, 4f);
			
			saliva.setPosition(7f, 5f);
			AndroidGame.playSound("sound/kickfish_pada.ogg", 0.5f);
		} else if(!isFishBodyUp() && isFishBodyUpState) {
			isFishBodyUpState = false;
			setFishBodyState(0);
			fishHead.setRotation(0);
			fishHead.setPosition(0, 0);
			
			saliva.setPosition(0, 0);
		}
	}
	
	/**
	 * Stick pose: 0 is rest with no hit flash and 1 is the strike with the flash. Other values
	 * leave the pose unchanged.
	 */
	private void setHitState(int t) {
		if(t == 0) {
			hitEffect.setVisible(false);
			stickGroup.setPosition(334f, -36f);
			stickGroup.setRotation(0);
			stickShade.setPosition(193f, -36f);
			stickShade.setRotation(0f);
		} else if(t == 1){
			hitEffect.setVisible(true);
			stickGroup.setPosition(243f, -125f);
			stickGroup.setRotation(15);
			stickShade.setPosition(115f, 15f);
			stickShade.setRotation(-21f);
		}
	}
	
	@Override
	public int isDeadOrSurvive() {
		if(playKind == 2)
			return 2;
		return (passTime >= gameTime ? 1 : 0);
	}

	@Override
	public void die() {
		// isprocessOnce limits the achievement and scene swap to one run even if die is called
		// repeatedly, while super.die() still runs every time.
		if(!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(51);
			removeProcessBar();
			isprocessOnce = true;
			// The swap happens at the fully faded point, so playGroup disappears and deadGroup,
			// with its armed actions, appears unseen before the stage fades back in.
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					playGroup.remove();
					stage.addActor(deadGroup);
					AndroidGame.playSound("sound/kickfish_jump.ogg");
				}
			}), Actions.fadeIn(0.2f)));
		}
		super.die();
	}
	
	@Override
	public void survive() {
		if(!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(7, game.getLevel());
			isprocessOnce = true;
			removeProcessBar();
			// Slides the bar group left by the bar's right edge, 30 + 35 = 65 px, which takes it
			// off screen.
			barGroup.addAction(Actions.moveBy(-(bar.getX()+bar.getWidth()), 0, 0.2f, Interpolation.pow2In));
			// Stick and shadow both move by the stage width minus the shadow's x, so they keep
			// their spacing as they leave to the right.
			stickGroup.addAction(Actions.moveBy(stage.getWidth()-stickShade.getX(), 0, 0.2f, Interpolation.pow2In));
			stickShade.addAction(Actions.moveBy(stage.getWidth()-stickShade.getX(), 0, 0.2f, Interpolation.pow2In));
			dirtBlood0.addAction(Actions.sequence(
					Actions.fadeIn(0.8f)));
			// The 0.8 s delay lets the stain's fade-in finish before the stage fades to the win
			// scene.
			stage.addAction(Actions.sequence(Actions.delay(0.8f),Actions.fadeOut(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					playGroup.remove();
					stage.addActor(winGroup);
					AndroidGame.playSound("sound/kickfish_smile.ogg");
				}
			}), Actions.fadeIn(0.2f)));
		}

		super.survive();		
	}
	
	@Override
	public void act() {
		super.act();
		// The first kick of a round stops the idle stick bob once, and addstickAction clears the
		// flag at reset.
		if(!isActionRemoved && touchCnt != 0) {
			isActionRemoved = true;
			stickShade.clearActions();
			stickGroup.clearActions();
		}
		float delta = Gdx.graphics.getDeltaTime();
		updateFishBodyShake(delta);
		
		// A held touch auto-releases. After 0.3 s down, setTouchUpState shows the rest pose, and
		// isUsed stops further timing until every finger lifts, so the next kick needs a new
		// press. For example, with a press at 0 s, the stick returns at 0.3 s while the finger
		// stays down.
		if(isTouching != 0) {
			if(!isUsed)
				touchingTime+=delta;
			if(touchingTime >= TouchUpTime && !isGameOver) {
				isUsed = true;
				setTouchUpState(touchCnt);
				touchingTime = 0;
			}
		} else {
			isUsed = false;
			touchingTime = 0;
		}
	}
	
	/**
	 * Strike pose by progress. With TotleTouchCnt 30, integer division gives 20 for two thirds and
	 * 10 for one third. Then 30 or more shows frame 7, 21–29 frame 5, 10–20 frame 3 and anything
	 * lower frame 1; each band also reveals its scar, and the middle bands reveal the bloods.
	 */
	private void setTouchDownState(int cnt) {
		setHitState(1);
		fishHead.setRotation(0);
		if(cnt >= TotleTouchCnt) {
			setFishState(7);
			scar[3].setVisible(true);
			fishHead.setRotation(-4.46f);
		}  else if(cnt > (TotleTouchCnt *2 /3)) {
			setFishState(5);
			scar[2].setVisible(true);
			blood1.setVisible(true);
		} else if(cnt >= (TotleTouchCnt/3)) {
			setFishState(3);
			scar[1].setVisible(true);
			blood0.setVisible(true);
		} else if(cnt >= 0) {
			setFishState(1);
			scar[0].setVisible(true);
		}
		
		setFishBodyState(1);
		
		flyBlood.setVisible(true);
	}
	
	/**
	 * Rest pose after a kick, using the same bands with >= throughout. With target 30, 30 gives
	 * frame 6, 20–29 frame 4, 10–19 frame 2 and anything lower frame 0. Scars and bloods revealed
	 * by strikes stay visible.
	 */
	private void setTouchUpState(int cnt) {
		setHitState(0);
		fishHead.setRotation(0);
		if(cnt >= TotleTouchCnt) {
			setFishState(6);
		} else if(cnt >= (TotleTouchCnt *2 /3)) {
			setFishState(4);
		} else if(cnt >= (TotleTouchCnt /3)) {
			setFishState(2);
		} else if(cnt >= 0) {
			setFishState(0);
		}
		
		setFishBodyState(0);
		
		flyBlood.setVisible(false);
	}
	
	/**
	 * Plays the kick sound at most once per 0.1 s of passTime, so rapid taps do not stack it.
	 */
	private void addKickSound(float passTime) {
		if(passTime > preKickTime + 0.1f) {
			preKickTime = passTime;
			AndroidGame.playSound("sound/kickfish_kick.ogg", 0.5f);
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		// Counted for every pointer and before the pause check, so touchUp's matching decrement
		// keeps isTouching balanced.
		isTouching++;
		// Only the first pointer kicks, and not while paused or after the game ends.
		if(pointer == 0 && !getIsPause() && !isGameOver) {
			touchCnt++;
			addKickSound(passTime);
			setTouchDownState(touchCnt);
			result = super.touchDown(screenX, screenY, pointer, button);
		}
		return result;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		isTouching--;
		if(pointer == 0 && !getIsPause() && !isGameOver) {
			// updateBar also clamps touchCnt to the target, so taps past it do not push progress
			// further.
			updateBar();
			setTouchUpState(touchCnt);
			if(touchCnt >= TotleTouchCnt) {
				playKind = 2;
			}
			result = super.touchUp(screenX, screenY, pointer, button);
		}
		return result;
	}
	
	/**
	 * Bar height falls linearly with kicks: target 30 and 12 kicks give scaleY 1 - 12/30 = 0.6.
	 */
	private void updateBar() {
		touchCnt = touchCnt > TotleTouchCnt ? TotleTouchCnt : touchCnt;
		bar.setScaleY(1f-touchCnt*1f/TotleTouchCnt);
	}

	@Override
	protected void tutorAct() {
		// Shows the tap pointer once when the round has started and no kick has landed, and
		// removes it once the game ends.
		if(!isGameOver && isGameStart &&
				!isShowTutorialed && getIsShowTutorial() &&
				touchCnt == 0) {
			isShowTutorialed = true;
			Tutorial.getInstance().addPointAt(upStage, 240f, 400f, 1f/4f, 1f/4f, true);
		}
		if(isGameOver && getIsShowTutorial() && isShowTutorialed) {
			setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
		}
		super.tutorAct();
	}
}
