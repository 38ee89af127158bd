/*
 * Runs a timed minigame in which the player must open a set number of toilet doors before time
 * runs out. Two door objects are reused: act calls updateDoor each frame, which counts each
 * opening, locks the other door while one is opening, and brings the lower door back on top once
 * the opened one reports it has moved, if more doors remain. isDeadOrSurvive compares that count
 * with DoorCnt and the elapsed time. die plays a full-screen flash animation, and survive places a
 * prepared win scene under the doors. resetGame runs before each round, since initInfo restores
 * the doors, counters and queued win animation.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Groups.WCDoor;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

/**
 * 厕所门
 */
public class WCDeath extends CommonRole {
	/** 门个数 */
	private int DoorCnt = 2;
	private Group Bathroom, DoorGroup, winGroup, underDoorGroup, person;
	private Image body, BackGround, halitus;
	/** 星星 */
	private Image star[];
	private FlashActor head, Leg;
	/** 死亡动画 */
	private ActorInFlash run;
	/**
	 * Both doors are reused for every door in a round; whichever group was added to DoorGroup last
	 * is drawn on top and is the one the player opens next.
	 */
	private WCDoor Door1, Door2;
	/** 已打开的门数 */
	private int DoorNum, preCnt;

	/**
	 * Looks up the named region in the shared texture atlas and places it at (x, y) at its natural
	 * size; the overload below also stretches it to the given size.
	 */
	private Image getImage(String name,float x,float y){
		Image im = new Image(Resource.getTextureAsset().findRegion(name));
		im.setPosition(x, y);
		return im;
	}
	private Image getImage(String name,float x,float y,float width,float height){
		Image im = new Image(Resource.getTextureAsset().findRegion(name));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}
	/**
	 * init must run first because the group builders read stage; a non-positive DoorNumber keeps
	 * the current count, two by default.
	 */
	public WCDeath(DeathData death_data,MyGame myGame) {
		init(death_data.time, myGame);
		setDoorCnt(death_data.DoorNumber);
		initWCDeath();
	}

	/**
	 * Builds the win scene: legs, body, head and a breath puff inside person, inside winGroup,
	 * which stays off stage until survive adds it. The stars are made here but only join person
	 * when the win sequence starts.
	 */
	private void createWinGroup() {
		underDoorGroup = new Group();
		underDoorGroup.setTransform(false);
		underDoorGroup.setTouchable(Touchable.disabled);
		winGroup = new Group();
		winGroup.setTransform(false);
		person = new Group();
		person.setTransform(false);
		person.setPosition(133, 71);
		Leg = new FlashActor(false);
		Leg.setIsActing(false);
		Leg.addRegion(Resource.getTextureAsset().findRegion("leg1"));
		Leg.addRegion(Resource.getTextureAsset().findRegion("leg2"));
		Leg.addState(15, 0);
		Leg.addState(4, 0);
		Leg.setIndex(0);
		body = getImage("body",3,90);
		head = new FlashActor(false);
		head.setIsActing(false);
		head.addRegion(Resource.getTextureAsset().findRegion("head1"));
		head.addRegion(Resource.getTextureAsset().findRegion("head2"));
		head.addState(26, 214);
		head.addState(26, 208);
		head.setIndex(0);
		
		halitus = getImage("halitus",47,240);
		// The breath puff starts invisible and is faded in by the win sequence queued in initInfo.
		halitus.getColor().a=0;
		person.addActor(Leg);
		person.addActor(body);
		person.addActor(head);
		person.addActor(halitus);
		star = new Image[4];
		star[0] = createStar(-33, 348, 0.1f);
		star[1] = createStar(-2, 465, 0.2f);
		star[2] = createStar(189, 512, 0.15f);
		star[3] = createStar(223, 368, 0);
		winGroup.addActor(person);
	}

	/**
	 * Door1 is added before Door2, so Door2 is drawn on top and is the first door to open.
	 */
	private void createPlayGroup() {
		DoorGroup = new Group();
		DoorGroup.setTransform(false);
		Door2 = new WCDoor();
		Door1 = new WCDoor();
		Door1.setDirection();
		Door2.setDirection();
		DoorGroup.addActor(Door1.getGroup());
		DoorGroup.addActor(Door2.getGroup());
		Bathroom = creatBathroom();
	}

	/**
	 * Builds the death flash and a full-screen background that stays hidden until die shows it.
	 */
	private void createDieGroup() {
		run = new ActorInFlash("Flash/wcDie.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(0,150), false);
		run.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
			}
			
			@Override
			public void playerEnd() {
				// When the death flash ends, the end screen is shown as a loss after a 0.4 second
				// pause.
				upStage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						showGameEnd(false);
					}
				})));
			}
		});
		run.setFlashEndTime(1.9f);
		run.setIsShowTheEndView(true);
		BackGround = getImage("05",0,0,stage.getWidth(),stage.getHeight());
		BackGround.setVisible(false);
	}

	/**
	 * Stage order sets drawing order: the win group sits under the doors, and the death background
	 * and flash cover everything.
	 */
	private void initWCDeath() {
		createPlayGroup();
		createWinGroup();
		createDieGroup();
		stage.addActor(Bathroom);
		stage.addActor(underDoorGroup);
		stage.addActor(DoorGroup);
		stage.addActor(BackGround);
		stage.addActor(run.getActor());
		
	}

	/**
	 * Returns every actor to its starting state for a new round; re-adding Door1 then Door2 puts
	 * Door2 on top again.
	 */
	private void initInfo() {
		Door1.reset();
		Door2.reset();
		DoorGroup.addActor(Door1.getGroup());
		DoorGroup.addActor(Door2.getGroup());
		Door1.getGroup().setTouchable(Touchable.enabled);
		Door2.getGroup().setTouchable(Touchable.enabled);
		DoorNum = 0;
		preCnt = -1;
		winGroup.remove();
		person.clearActions();
		halitus.clearActions();
		body.setY(90);
		Leg.setIndex(0);
		head.setIndex(0);
		run.stop();
		halitus.getColor().a=0;
		halitus.setPosition(47, 240);
		// Queued now, but in Scene2D an actor only acts while its parent acts, so this does not
		// tick until survive puts winGroup on the stage. It then waits 0.6 seconds, switches legs
		// and head to their second frame, lowers the body 6 units, shows the stars and puffs the
		// breath, calling showGameEnd(true) 0.9 seconds later.
		person.addAction(Actions.sequence(Actions.delay(0.6f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						Leg.setIndex(1);
						body.setY(body.getY() - 6);
						head.setIndex(1);
						for (int i = 0; i < star.length; i++) {
							// addActor detaches a star from its old parent first, so repeated
							// rounds do not duplicate stars.
							person.addActor(star[i]);
						}
						halitus.addAction(Actions.sequence(Actions.delay(0.1f),Actions.alpha(1), Actions
								.moveTo(23, 225, 0.1f, Interpolation.pow2In),Actions.fadeOut(0),Actions.delay(0.7f), Actions.run(new Runnable() {
									@Override
									public void run() {
										showGameEnd(true); 
									}
								})) );
					}
				})));
		// With a one-door round only Door1 stays in play.
		if (DoorCnt <= 1) {
			Door2.getGroup().remove();
		}
		DoorGroup.setVisible(true);
		Bathroom.setVisible(true);
		BackGround.setVisible(false);
	}

	@Override
	public void resetGame(DeathData death_data) {
		super.resetGame(death_data);
		setDoorCnt(death_data.DoorNumber);
		addProcessBar();
		initInfo();
		showLabel("Open the toilet", 240, 155,"as soon as possible", 240, 120, true);
	}

	/**
	 * Values of zero or less are ignored, so the previous count stays.
	 */
	public void setDoorCnt(int cnt) {
		if (cnt > 0)
			DoorCnt = cnt;
	}

	/**
	 * Builds the static bathroom backdrop; images added later draw over earlier ones.
	 */
	private Group creatBathroom() {
		Group group = new Group();
		group.setTransform(false);
		Image wall2 = getImage("wall2", 72, 252, 337, 471);
		Image wall12 = getImage("wall1", 408, 0,48,723);
		Image wall11 = getImage("wall1", 28, 0,44,723);
		Image wc = getImage("wc",0,40);
		Image paper = getImage("paper",393,355);
		Image b11 = getImage("01",0,770,480,30);
		Image b21 = getImage("02",0,764,480,6);
		Image b32 = getImage("03",0,756,480,8);

		Image b12 = getImage("01",0,729,480,27);
		Image b22 = getImage("02",0,723,480,6);
		Image b61 = getImage("06",0,0,28,723);
		Image b62 = getImage("06",456,0,24,723);
		Image b23 = getImage("02",0,35,480,6);
		Image b13 = getImage("01",0,0,480,35);

		group.addActor(wall2);
		group.addActor(wall12);
		group.addActor(wall11);

		group.addActor(wc);
		group.addActor(paper);
		group.addActor(b11);
		group.addActor(b21);
		group.addActor(b32);
		group.addActor(b12);
		group.addActor(b22);
		group.addActor(b61);
		group.addActor(b62);
		group.addActor(b23);
		group.addActor(b13);
		return group;
	}

	/**
	 * Makes a star that pops in and out forever: scale starts at 0, and after delta seconds it
	 * grows to full size while fading in over 0.2 seconds, then shrinks and fades out over 0.2
	 * seconds. The deltas 0, 0.1, 0.15 and 0.2 keep the four stars out of step.
	 */
	private Image createStar(float x, float y, float delta) {
		Image star = new Image(Resource.getTextureAsset().findRegion("star"));
		star.setPosition(x, y);
		star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
		star.setScale(0);
		star.addAction(Actions.sequence(Actions.delay(delta), Actions
				.forever(Actions.sequence(
						Actions.parallel(Actions.fadeIn(0.2f), Actions
								.scaleTo(1, 1, 0.2f)), Actions.parallel(
								Actions.fadeOut(0.2f), Actions.scaleTo(0, 0,
										0.2f))))));
		return star;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void act() {
		// Door state is folded in before the base class's per-frame step.
		updateDoor();
		super.act();
	}
	/**
	 * An opening is counted once because its flag is cleared here, and the other door is
	 * untouchable until the opened one has moved. A moved door is recycled only if a door beyond
	 * the one beneath is still needed: with DoorCnt 3, Door2 opens (DoorNum 1), moves, and since 2
	 * < 3 Door1 is raised and Door2 reset under it; Door1 then opens (2), moves, and 3 < 3 fails
	 * because Door2 already waits below.
	 */
	private void updateDoor(){
		if (Door1.getIsOpenningDoor()) {
			Door1.setIsOpenningDoor(false);
			DoorNum++;
			Door2.getGroup().setTouchable(Touchable.disabled);
		}
		if (Door1.getIsMoved()) {
			Door2.getGroup().setTouchable(Touchable.enabled);
			if (DoorNum + 1 < DoorCnt) {
				DoorGroup.addActor(Door2.getGroup());
				Door1.reset();
			}
		}
		if (Door2.getIsOpenningDoor()) {
			Door2.setIsOpenningDoor(false);
			DoorNum++;
			Door1.getGroup().setTouchable(Touchable.disabled);
		}
		if (Door2.getIsMoved()) {
			Door1.getGroup().setTouchable(Touchable.enabled);
			if (DoorNum + 1 < DoorCnt) {
				DoorGroup.addActor(Door1.getGroup());
				Door2.reset();
			}
		}
	}
	@Override
	public int isDeadOrSurvive() {
		// Returns 2 once every required door is open and 1 when time is up with doors left; any
		// other state is decided by the base class.
		if (DoorNum >= DoorCnt)
			return 2;
		else if (passTime >= gameTime && DoorNum < DoorCnt)
			return 1;
		else
			return super.isDeadOrSurvive();
	}

	@Override
	public void die() {
		// isprocessOnce keeps the achievements, sound and animation from repeating on later calls.
		if (!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(52);
			if (game.getLevel() == 0) // 第一关
				AchieveManagement.getInstance().addComplete(41);
			isprocessOnce = true;
			removeProcessBar();
			Bathroom.setVisible(false);
			DoorGroup.setVisible(false);
			// The stage blanks instantly, the background and death flash start, and then the stage
			// fades back in over 0.2 seconds.
			stage.addAction(Actions.sequence(Actions.fadeOut(0), Actions
					.run(new Runnable() {

						@Override
						public void run() {
							BackGround.setVisible(true);
							run.play();
							AndroidGame.playSound("sound/die.ogg");
						}
					}), Actions.fadeIn(0.2f)));
		}
		super.die();

	}

	@Override
	public void survive() {
		if (!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(5,game.getLevel());
			isprocessOnce = true;
			removeProcessBar();
			// Adding winGroup here starts the queued win sequence, drawn under the door layer.
			underDoorGroup.addActor(winGroup);
						AndroidGame.playSound("sound/wc_a_diling.ogg");
		}
		super.survive();

	}

	@Override
	protected void tutorAct() {
		// Shows a swipe hint whenever the open count changes and doors remain. The top door
		// alternates, Door2 at even counts and Door1 at odd ones, so for DoorNum 1 the hint
		// follows Door1's direction, swiping from x 100 to 400 if it is 1 and the reverse
		// otherwise.
		if (preCnt != DoorNum&&DoorCnt!=DoorNum)
		if (getIsShowTutorial()) {
			preCnt=DoorNum;
				int direc;
				if(preCnt%2==0){
					direc=Door2.getDirection();
				}else {
					direc=Door1.getDirection();
				}
				Tutorial.getInstance().removeSlide();
				if (direc == 1)
					Tutorial.getInstance().addSlide(upStage, 100, 400, 400, 400,
							0.5f);
				else
					Tutorial.getInstance().addSlide(upStage, 400, 400, 100, 400,
							0.5f);
			}
		
		
		// Once the game is over the hint is removed and the tutorial switched off.
		if (isGameOver&&getIsShowTutorial()) {
			setIsShowTutorial(false);
			Tutorial.getInstance().removeSlide();
		}
		super.tutorAct();
	}
	 
}
