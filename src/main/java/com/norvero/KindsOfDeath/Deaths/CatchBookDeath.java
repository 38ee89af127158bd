/*
 * Runs a timed press-and-release mini-game: a figure on a rocking shelf reaches for a book, and
 * the round ends in a death scene or a win scene. The constructor builds the play scene, both end
 * animations and a shared end-scene background once, and resetGame rewinds them so the same actors
 * are reused each round. While nothing is held, act accumulates time and plays a reach-and-rock
 * animation at random intervals of 1.5 to 2.4 s. Holding pointer 0 pauses that timer and runs
 * circleFlash, and on release its current frame decides whether the round is lost. die and survive
 * each build their closing sequence once under isprocessOnce: they fade the stage, swap playGroup
 * for backGroudPanel and attach the matching flash, whose end calls showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class CatchBookDeath extends CommonRole {
	
	/**
	 * Parts of the figure inside person. setActionState moves and rotates them to form each pose,
	 * and swaps foot1 and foot2 visibility for the two stances.
	 */
	private Image foot1,foot2,body,arm,hand;
	/**
	 * actionTime is the cumulative play time at which the next reach fires, and pTime is the play
	 * time accumulated this round. Neither is reset between reaches; each new interval is added
	 * onto actionTime.
	 */
	private float actionTime,pTime;
	/**
	 * Result sampled on release: 0 while the round continues, 2 once a release lands on the losing
	 * frames.
	 */
	private int GameEndKind=0;
	/**
	 * Background books that setWinOrDie and initWinOrDieBackGroud switch between the tipped death
	 * layout and the upright win layout.
	 */
	private Image yellowBook,blue,purpleBook,greenBook;
	/**
	 * shelf is the rotated shelf in the end scene. It is removed together with the shu images for
	 * the win layout.
	 */
	private Image shelf,shu1,shu2,shu3,shu4;
	private ActorInFlash circleFlash;
	private FlashActor lineLoop;
	private float deltaBeforeDieOrWin=1.0f;//死亡或者成功情况下到达结束界面的前置时间
	/**
	 * playGroup holds the play scene. personPanel holds the shelf and figure, which rotate as one,
	 * and person holds the figure alone. backGroudPanel is the end scene that replaces playGroup
	 * on the stage.
	 */
	private Group playGroup,personPanel,person,backGroudPanel;
	/**
	 * survive moves aimBook into personPanel. shelfShade is kept so initInfo can put aimBook back
	 * just before it in draw order.
	 */
	private Image aimBook,shelfShade;

	private float lineMoveDuring;

	/**
	 * True while pointer 0 is held; it freezes the reach timer in updateAction.
	 */
	private boolean isTouching;

	private Random random;

	private Image purpleBook0;

	/**
	 * End animations created once; initInfo rewinds and detaches them, and setWinOrDie attaches
	 * the one that matches the outcome.
	 */
	private ActorInFlash winFlash,dieFlash;
	
	/**
	 * 必要构造函数
	 */
	public CatchBookDeath(DeathData death_data,MyGame myGame){
//新建对象
		init(death_data.time,myGame);
		initnewDeath();
	}
	
	/**
	 * 重写resetGame
	 */
	@Override
	public void resetGame(DeathData death){
		// The parent reset runs first, then the circle speed is taken from the death's
		// TouchRunSpeed before initInfo rewinds the scene.
		super.resetGame(death);
		
		setLineMoveDuring(death.TouchRunSpeed);
		
		initInfo();
		
		addProcessBar();
		showLabel("Press", 150, 580, "Get the red book", 150, 550);
	}

	/**
	 * Tutorial progress: 0 waiting, 1 after the first press, 2 running, 3 paused on frame 8, 4
	 * after the release. tutorAct and the touch handlers advance it.
	 */
	private int tutorStep=0;
	private void initInfo() {
		tutorStep=0;
		// Draws a fresh first interval and clears isTouching.
		initGameState();
		// die and survive remove playGroup from the stage, so it is added back here.
		stage.addActor(playGroup);
		initPlayState();
		setActionState(-1);
		initPersonBalence();
		// Drops the endless flail loop added by die and any pending reach steps.
		playGroup.clearActions();
		// Each end flash is rewound and detached so the next setWinOrDie attaches it from its
		// start.
		winFlash.rePlay();
		winFlash.getActor().remove();
		dieFlash.rePlay();
		dieFlash.getActor().remove();
		// Rewound and then stopped, so the circle does not run until the next press.
		circleFlash.rePlay();
		circleFlash.stop();
		
		// survive leaves aimBook inside personPanel with panel-local coordinates. Restoring its
		// position and inserting it just before shelfShade returns it to playGroup with shelfShade
		// drawn over it, as at creation.
		aimBook.setPosition(386, 366);
		playGroup.addActorBefore(shelfShade, aimBook);
		
		// Detaches the end scene and restores its death layout for the next round.
		backGroudPanel.remove();
		initWinOrDieBackGroud();
		
		lineLoop.setVisible(true);
		// Undoes any offset left by the win reach.
		personPanel.setPosition(-3,-8);
		
		initGamePrepareState();
	}

	private void initGamePrepareState() {
		// Touches are ignored until the intro sequence below finishes.
		setIsGameStart(false);
		{//动画进场
			// The guide line starts invisible. After 0.4 s one reach-and-rock plays; after another
			// 1 s the round starts, and the line then fades in over 0.15 s.
			lineLoop.getColor().a=0;
			lineLoop.clearActions();
			lineLoop.addAction(Actions.sequence(Actions.delay(0.4f),Actions.run(new Runnable() {
				public void run() {
					addCatchAction();
					addRockAction();
				}
			}),Actions.delay(1f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					setIsGameStart(true);
				}
			}),Actions.fadeIn(0.15f)));
		}
	}

	/**
	 * 初始化动画
	 */
	private void initnewDeath() {

		// random must be set before initGameState, which draws the first interval from it.
		random = SingleRandom.getInstance().getRandom();

		initGameState();
		
		createPlayGroup();
		createWinGroup();
		createDieGroup();
		
		creatWinOrDieBackGroud();
		
		stage.addActor(playGroup);
		
		initGamePrepareState();
	}

	private void initGameState() {
		actionTime=0;
		pTime=0;
		GameEndKind=0;
		// actionTime becomes the first interval; for example, a draw of 4 gives 1.9 s.
		actionTime+=getdateActionTime();
	}

	private void setLineMoveDuring(float d) {
		lineMoveDuring=d;
		// Passes d/1.5 as the circle's action scale; for example, a speed of 3 gives 2.
		circleFlash.setActionScale(d/1.5f);
	}

	/**
	 * Builds an image from the shared atlas region at x, y. The overloads below also set rotation
	 * or size.
	 */
	private Image getImage(String regionName,float x,float y) {
		Image temp=new Image(Resource.getTextureAsset().findRegion(regionName));
		temp.setPosition(x, y);
		return temp;
	}
	
	private Image getImage(String regionName,float x,float y,float rotate) {
		Image temp=new Image(Resource.getTextureAsset().findRegion(regionName));
		temp.setPosition(x, y);
		temp.setRotation(rotate);
		return temp;
	}
	private Image getImage(String regionName, float x, float y, float w, float h) {
		Image temp=new Image(Resource.getTextureAsset().findRegion(regionName));
		temp.setPosition(x, y);
		temp.setSize(w, h);
		return temp;
	}
	private void createPlayGroup() {
		playGroup=new Group();
		// The scene is not rotated or scaled as a whole, so its transform is off. personPanel
		// keeps its transform because it rotates.
		playGroup.setTransform(false);

		// Children draw in insertion order: back wall, shelves and books, then the guide and
		// circle animations, then personPanel on top.
		playGroup.addActor(getImage("shelfBack", 0, 0, 480, 800));
		
		playGroup.addActor(getImage("shelfColor", 0, 150, 480, 26));
		playGroup.addActor(getImage("shelfShade", 0, 176, 480, 14));
		
		playGroup.addActor(getImage("greenBook", 39, 545));
		playGroup.addActor(getImage("yellowBook", 72, 545));
		playGroup.addActor(getImage("purpleBook", 113, 545));
		
		playGroup.addActor(getImage("purpleBook",377, 545));
		playGroup.addActor(getImage("blueBook", 400, 545));
		playGroup.addActor(getImage("yellowBook",454,545));
		
		playGroup.addActor(getImage("blue",426, 545));
		
		playGroup.addActor(getImage("purpleBook", 17, 366));
		playGroup.addActor(getImage("blueBook", 57, 366));
		
		playGroup.addActor(getImage("blue", 103, 366));
		playGroup.addActor(getImage("yellowBook", 137, 366));
		
		aimBook = getImage("book3", 386, 366);
		playGroup.addActor(aimBook);
		
		shelfShade = getImage("shelfShade", 0, 335,480, 8);
		playGroup.addActor(shelfShade);
		playGroup.addActor(getImage("shelfColor", 0, 343, 480, 26));
		
		playGroup.addActor(getImage("shelfShade", 0, 510, 480, 11));
		playGroup.addActor(getImage("shelfColor", 0, 521, 480, 26));
		
		playGroup.addActor(getImage("shelfShade", 0, 690, 480, 20));
		playGroup.addActor(getImage("shelfColor", 0, 710, 480, 26));
		
		
		playGroup.addActor(getImage("yellowBook", 176, 184));
		playGroup.addActor(getImage("blue", 203, 184));
		playGroup.addActor(getImage("blueBook", 230, 184));
		
		playGroup.addActor(getImage("greenBook", 256, 184));
		playGroup.addActor(getImage("purpleBook", 288, 184));
		
		playGroup.addActor(getImage("purpleBook", 380, 179));
		playGroup.addActor(getImage("blueBook",403, 179));
		
		playGroup.addActor(getImage("blue",428, 179));
		playGroup.addActor(getImage("yellowBook",455,179));
		
		playGroup.addActor(getImage("yellowBook", 388, 504-510));
		playGroup.addActor(getImage("blue", 415, 504-510));
		playGroup.addActor(getImage("blueBook", 443, 504-510));
		
		personPanel = new Group();
		personPanel.setSize(183, 570);
		// The origin at bottom centre (91.5, 0) makes the rocking and the death fall pivot at the
		// base of the shelf.
		personPanel.setOrigin(personPanel.getWidth()/2, 0);
		personPanel.setPosition(-3, -8);

			person = new Group();
			person.setSize(200, 335);
			
			
			//foot
			foot1 = getImage("foot1", 66, 0);
			// foot2 is the alternate stance, shown in poses 1 and 4.
			foot2 = getImage("foot2", 67, 0);
			foot2.setVisible(false);
			
			body=getImage("person", 13, 38);
			arm=getImage("arm1", 117, 120);
			// The arm pivots at its left edge, 11 units up, for the pose rotations.
			arm.setOrigin(0, 11);
			hand=getImage("hand1", 156, 132);
			
			person.addActor(foot1);
			person.addActor(foot2);
			person.addActor(body);
			person.addActor(arm);
			person.addActor(hand);
		person.setPosition(-10, 234);
		// A local image for the shelf the figure stands on, separate from the shelf field used in
		// the end scene.
		Image shelf = getImage("shelf", 0, 0);
		personPanel.addActor(shelf);
		personPanel.addActor(person);
		{//flash
			// Played while the screen is held; its frame index at release decides the outcome.
			circleFlash=new ActorInFlash("Flash/point.xml",Resource.getTextureAsset().getTextureAtlas(), new Vector2(125, 331), true);
			
			// Three-frame guide animation shown while nothing is held. touchDown hides it in
			// favour of circleFlash.
			lineLoop =new FlashActor(true);
			lineLoop.addRegion(Resource.getTextureAsset().findRegion("01"));
			lineLoop.addRegion(Resource.getTextureAsset().findRegion("02"));
			lineLoop.addRegion(Resource.getTextureAsset().findRegion("03"));
			
			lineLoop.addState(0, 0, 0.1f);
			lineLoop.addState(0, 0, 0.1f);
			lineLoop.addState(0, 0, 0.1f);
			lineLoop.setPosition(135, 340);
			
			playGroup.addActor(lineLoop);
			playGroup.addActor(circleFlash.getActor());
			
		}
		
		// Added last so the figure and its shelf draw over both animations.
		playGroup.addActor(personPanel);
	}

	private void initPlayState() {
		lineLoop.init();
		
	}

	/**
	 * Built in the death layout, with books rotated or raised and the shelf and shu images
	 * present.
	 */
	private void creatWinOrDieBackGroud() {
		backGroudPanel = new Group();
		backGroudPanel.setTransform(false);
		backGroudPanel.addActor(getImage("winBg", 0, 0, 480, 290));
		backGroudPanel.addActor(getImage("shelfBack",0,290, 480, 510));
		
		backGroudPanel.addActor(getImage("shelfDownShade", 0, 250));
		
		yellowBook = getImage("yellowBook",176, 690, 90);
		backGroudPanel.addActor(yellowBook);
		backGroudPanel.addActor(getImage("blueBook",230, 690));
		
		blue = getImage("blue",203, 690,42);
		backGroudPanel.addActor(blue);
		backGroudPanel.addActor(getImage("greenBook",256, 690));
		
		purpleBook = getImage("purpleBook",292, 703, -37);
		backGroudPanel.addActor(purpleBook);
		backGroudPanel.addActor(getImage("purpleBook",380, 690));
		backGroudPanel.addActor(getImage("blueBook",403, 690));
		
		backGroudPanel.addActor(getImage("blue",428, 690));
		backGroudPanel.addActor(getImage("yellowBook",455,690));
		
		backGroudPanel.addActor(getImage("shelfColor",0,670, 480, 26));
		backGroudPanel.addActor(getImage("shelfShade",0,660, 480, 10));
		
		backGroudPanel.addActor(getImage("shelfShade",0,498, 480, 8));
		backGroudPanel.addActor(getImage("shelfColor",0,472, 480, 26));
		
		backGroudPanel.addActor(getImage("shelfShade",0,320, 480, 16));
		backGroudPanel.addActor(getImage("shelfColor",0,294, 480, 26));
		
		greenBook = getImage("greenBook",0, 535, -90);
		backGroudPanel.addActor(greenBook);
		backGroudPanel.addActor(getImage("yellowBook",388, 504));
		backGroudPanel.addActor(getImage("blue",415, 504));
		backGroudPanel.addActor(getImage("blueBook",443, 504));
		
		backGroudPanel.addActor(getImage("purpleBook",456, 330));
		backGroudPanel.addActor(getImage("greenBook",423, 330));
		backGroudPanel.addActor(getImage("blueBook",398,  330));
		backGroudPanel.addActor(getImage("blue",371,  330));
		backGroudPanel.addActor(getImage("yellowBook",344,  330));
		
		backGroudPanel.addActor(getImage("yellowBook",13,  330));
		backGroudPanel.addActor(getImage("blue",41,  330));
		
		backGroudPanel.addActor(getImage("greenBook",90,  330));
		purpleBook0 =getImage("purpleBook",227,  328,66);
		backGroudPanel.addActor(purpleBook0);
		
		
		shelf = getImage("shelf", -65, 442, -90);
		backGroudPanel.addActor(shelf);
		shu2 = getImage("shu2", 290, 92);
		backGroudPanel.addActor(shu2);
		shu1 = getImage("shu1", 372, 231);
		backGroudPanel.addActor(shu1);
		shu3 = getImage("shu3", 41, 222);
		backGroudPanel.addActor(shu3);
		shu4 = getImage("shu4", 56, 25);
		backGroudPanel.addActor(shu4);
	}

	private void setWinOrDie(boolean isDie) {
		// The death layout is kept as built plus dieFlash. The win branch removes the shelf and
		// shu images, straightens and lowers the tipped books, and then adds winFlash.
		// initWinOrDieBackGroud restores exactly these values.
		if(isDie){
			AndroidGame.playSound("sound/book_yun.ogg");
			backGroudPanel.addActor(dieFlash.getActor());
		}else{
			shelf.remove();
			shu1.remove();
			shu2.remove();
			shu3.remove();
			shu4.remove();
			
			yellowBook.setRotation(0);
			blue.setRotation(0);
			purpleBook.setY(690);
			
			greenBook.setY(504);
			purpleBook.setRotation(0);
			greenBook.setRotation(0);
			
			purpleBook0.setRotation(0);
			backGroudPanel.addActor(winFlash.getActor());
		}
	}
	private void initWinOrDieBackGroud(){
		winFlash.getActor().remove();
		dieFlash.getActor().remove();
		
		// Re-adding shelf and the shu images appends them after the books in their creation order,
		// so the draw order matches a fresh build.
		backGroudPanel.addActor(shelf);
		backGroudPanel.addActor(shu2);
		backGroudPanel.addActor(shu1);
		backGroudPanel.addActor(shu3);
		backGroudPanel.addActor(shu4);
		
		yellowBook.setRotation(90);
		blue.setRotation(42);
		purpleBook.setY(703);
		purpleBook.setRotation(-37);
		greenBook.setY(535);
		greenBook.setRotation(-90);
		purpleBook0.setRotation(66);
	}
	private void createWinGroup() {
		
		winFlash =new ActorInFlash("Flash/CatchBookWin.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(80, 100), false);
		winFlash.play();

		// On completion this flash reports a win through showGameEnd(true).
		winFlash.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
					
			}
			
			@Override
			public void playerEnd() {
				showGameEnd(true);
			}
		});
	}

	private void createDieGroup(){
		dieFlash =new ActorInFlash("Flash/CatchBookDie.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(0, 100), false);
		dieFlash.play();

		// On completion this flash reports a loss through showGameEnd(false).
		dieFlash.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
					
			}
			
			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});
	}
	
	private void setActionState(int i) {
		// Poses: -1 is neutral with every rotation cleared, 0 to 3 are the reach, and 4 to 6 are
		// the flail loop in die. Cases 2, 5 and 6 change only the arm and hand, and case 3 keeps
		// the current rotations, so each relies on the pose before it.
		switch (i) {
		case -1:
			foot1.setVisible(true);
			foot2.setVisible(false);
			
			body.setPosition(13, 38);
			body.setRotation(0);
			
			arm.setPosition(117, 120);
			arm.setRotation(0);
			
			hand.setPosition(156, 132);
			hand.setRotation(0);
			break;
		case 0:
			foot1.setVisible(true);
			foot2.setVisible(false);
			
			body.setPosition(13, 38);
			
			arm.setPosition(117, 120);
			arm.setRotation(-16);
			
			hand.setPosition(158, 117);
			hand.setRotation(18);
			break;
		case 1:
			foot1.setVisible(false);
			foot2.setVisible(true);
			
			body.setPosition(13, 50);
			
			arm.setPosition(117, 132);
			arm.setRotation(-16);
			
			hand.setPosition(158, 131);
			hand.setRotation(0);
			break;
		case 2:
			arm.setPosition(117, 132);
			arm.setRotation(-11.5f);
			
			hand.setPosition(154, 137);
			hand.setRotation(-24);
			break;
		case 3:
			foot1.setVisible(true);
			foot2.setVisible(false);
			
			body.setPosition(13, 38);
			
			arm.setPosition(117, 120);
			
			hand.setPosition(154, 125);
			break;
		case 4:
			foot1.setVisible(false);
			foot2.setVisible(true);
			
			body.setPosition(13, 50);
			
			arm.setPosition(117, 132);
			arm.setRotation(0);
			
			hand.setPosition(156, 143);
			hand.setRotation(0);
			break;
		case 5:
			arm.setRotation(-11.5f);
			
			hand.setPosition(154, 137);
			hand.setRotation(-24);
			break;
		case 6:
			arm.setRotation(-22);
			
			hand.setPosition(154, 134);
			hand.setRotation(-65);
			break;
		
			
		default:
			break;
		}
		
	}

	private void addCatchAction() {
		// Plays poses 1, 2, 3 and 0 with waits of 0.1, 0.2, 0.1 and 0.1 s, 0.5 s in all. It runs
		// on playGroup, so clearing that group's actions cancels it.
		float t=0.2f;
		playGroup.addAction(sequence(Actions.run(new Runnable() {
			public void run() {
				setActionState(1);
			}
		}),delay(t/2),Actions.run(new Runnable() {
			public void run() {
				setActionState(2);
			}
		}),delay(t),Actions.run(new Runnable() {
			public void run() {
				setActionState(3);
			}
		}),delay(t/2),Actions.run(new Runnable() {
			public void run() {
				setActionState(0);
			}
		}),delay(t/2)));
	}

	private void initPersonBalence() {
		// Stops rocking, levels both groups and returns to the neutral pose. It is called on each
		// press and when the round ends.
		person.clearActions();
		personPanel.clearActions();
		personPanel.setRotation(0);
		person.setRotation(0);
		person.setPosition(-10, 234);
		setActionState(-1);
		
	}

	private void addRockAction() {
		float temAngle=2.0f;
		// The panel jumps to +2 degrees, swings to -2 and returns to +2 over 1 s.
		personPanel.setRotation(temAngle);
		float s=0.5f;
		
		personPanel.addAction(sequence(Actions.rotateBy(-temAngle*2, s, Interpolation.circle),Actions.rotateBy(temAngle*2, s, Interpolation.circle)));
		
		
		// The figure counter-rotates through -4, 0, +4, 0 and -4 degrees in four 0.25 s steps. The
		// pivot swaps between x 105 and x 75 only while the rotation is 0, so moving the origin
		// never shifts the drawn figure.
		person.setOrigin(105, 0);
		person.setRotation(-temAngle*2);
		person.addAction(sequence(
				Actions.rotateBy(temAngle*2, s/2, Interpolation.pow2In),
		Actions.run(new Runnable() {
			
			@Override
			public void run() {
				person.setOrigin(75, 0);
			}
		}),
		Actions.rotateBy(temAngle*2, s/2, Interpolation.pow2Out),
		Actions.rotateBy(-temAngle*2, s/2, Interpolation.pow2In),
		Actions.run(new Runnable() {
			
			@Override
			public void run() {
				person.setOrigin(105, 0);
			}
		}),
		Actions.rotateBy(-temAngle*2, s/2, Interpolation.pow2Out)
		
		));
	}

	private float getdateActionTime() {
		// nextInt(10) gives 0 to 9, so the interval runs from 1.5 to 2.4 s in 0.1 s steps; for
		// example, 7 gives 2.2 s. This method also clears isTouching.
		float t=random.nextInt(10);
		isTouching=false;
		return (15.0f+t)/10.0f;
	}

	private void updateAction() {
		// The timer stops while the screen is held or after the round ends, so held time does not
		// count toward the next reach.
		if (isGameOver||isTouching) {
			return;
		}
		pTime+=Gdx.graphics.getDeltaTime();
		if(pTime>=actionTime){
			// The deadline moves forward while pTime keeps counting: a deadline of 1.7 s and a
			// draw of 2.0 s put the next reach at 3.7 s of play.
			actionTime+=getdateActionTime();
			addCatchAction();
			addRockAction();
		}
	}

	/**
	 * 是否被杀死或者存活 ，可以使用int值：0,还未死或存活;1,存活;2,死亡
	 */
	
	@Override
	public int isDeadOrSurvive() {
		// Once passTime reaches gameTime the round counts as survived, whatever GameEndKind holds.
		return passTime>=gameTime?1:GameEndKind;
	}

	/**
	 * 死亡流程,要用isprocessOnce开关
	 */
	@Override
	public void die() {
			// The closing sequence is built once, but super.die runs on every call.
			if(!isprocessOnce){
			AndroidGame.pauseMusic("music/beijing.ogg");
			AndroidGame.pauseMusic("music/book_miaozhun.ogg");
		initPersonBalence();
		
		// The guide line fades out after 0.25 s.
		lineLoop.addAction(sequence(delay(deltaBeforeDieOrWin/4),Actions.fadeOut(0.1f)));
		
		circleFlash.pause();
		
		lineLoop.setIsActing(false);
		isprocessOnce=true;
		removeProcessBar();
		// Pending reach steps are cleared before the endless 4-5-6 flail loop is added; each cycle
		// lasts 0.15 s.
		playGroup.clearActions();
		// Tips the shelf and figure by -90 degrees over 1 s. PowIn(10) keeps them nearly still at
		// first and then drops them fast.
		personPanel.addAction(Actions.rotateBy(-90, deltaBeforeDieOrWin,new Interpolation.PowIn(10)));
		
		

		playGroup.addAction(forever(sequence(Actions.run(new Runnable() {
			public void run() {
				setActionState(4);
			}
		}), delay(0.05f),Actions.run(new Runnable() {
			public void run() {
				setActionState(5);
			}
		}), delay(0.05f),Actions.run(new Runnable() {
			public void run() {
				setActionState(6);
			}
		}), delay(0.05f))));
		
		// After 1 s the stage fades out for 0.2 s, swaps in the end scene with dieFlash and fades
		// back in. The drop sound plays 1.3 s later.
		stage.addAction(sequence(delay(deltaBeforeDieOrWin), fadeOut(0.2f),Actions.run(new Runnable() {
			public void run() {
				playGroup.remove();
				setWinOrDie(true);
				stage.addActor(backGroudPanel);
			}
		}),fadeIn(0.2f),delay(1.3f),Actions.run(new Runnable() {
			public void run() {
				AndroidGame.playSound("sound/book_drop.ogg",0.6f);
			}
		})));
		
		}
		super.die();
	}

	/**
	 * 存活过去流程,要用isprocessOnce开关
	 */
	@Override
	public void survive() {

		if(!isprocessOnce){
////////////成就	
			AndroidGame.pauseMusic("music/beijing.ogg");
			// Completes achievement 42, and achievement 13 with the current level.
			AchieveManagement.getInstance().addComplete(42);
			AchieveManagement.getInstance().addComplete(13, game.getLevel());
////////////成就		
			isprocessOnce=true;
			initPersonBalence();
		circleFlash.pause();
		removeProcessBar();
		// The panel slides 210 right in 0.5 s, picks up the book and slides back in 0.5 s.
		personPanel.addAction(
				sequence(
				moveBy(210, 0, deltaBeforeDieOrWin/2f, Interpolation.pow2Out),
				Actions.run(new Runnable() {
					public void run() {
						// Converts to panel-local coordinates by subtracting the panel position:
						// (386, 366) minus (207, -8) gives (179, 374). This works because
						// initPersonBalence left the panel at rotation 0.
						aimBook.setPosition(aimBook.getX()-personPanel.getX(), aimBook.getY()-personPanel.getY());
						personPanel.addActor(aimBook);
					}
				}),
				moveBy(-210, 0, deltaBeforeDieOrWin/2f, Interpolation.pow2In)
				
				));
		
		// Same 1 s hold and 0.2 s fades as die, then the win layout and the win sound.
		stage.addAction(sequence(delay(deltaBeforeDieOrWin), fadeOut(0.2f),Actions.run(new Runnable() {
			public void run() {
				playGroup.remove();
				setWinOrDie(false);
				stage.addActor(backGroudPanel);
				
				AndroidGame.playSound("sound/win.ogg");
			}
		}),fadeIn(0.2f)));
		
		}
		super.survive();
	}
	
	@Override
	public void act() {
		super.act();
		updateAction();
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean isHandle=false;
		// Only pointer 0 is handled, and only while the round is running and not paused or over.
		if(!getIsPause()&&!isGameOver&&isGameStart){//可以响应触摸事件的条件
			if(pointer!=0){
				return isHandle;
			}
			if(tutorStep==0&&getIsShowTutorial())tutorStep=1;
			if(getIsShowTutorial()){
				Tutorial.getInstance().getPointAt(0).setVisible(false);
			}
			// A press stops the rocking, swaps the guide for the circle and, through isTouching,
			// freezes the reach timer until release.
			initPersonBalence();
			lineLoop.setVisible(false);
			circleFlash.getActor().setVisible(true);
			circleFlash.play();
			isTouching=true;
			AndroidGame.playMusic("music/book_miaozhun.ogg",0.6f);
			isHandle=super.touchDown(screenX, screenY, pointer, button);
		}
		return isHandle;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean isHandle=false;
		// Cleared before the checks, so any release, even an ignored one, restarts the timer.
		isTouching=false;

		if(pointer!=0||getIsPause()||isGameOver||!isGameStart){
			return isHandle;
		}
		if(getIsShowTutorial()){
			Tutorial.getInstance().getPointAt(0).setVisible(true);
		}
		if(tutorStep==3&&getIsShowTutorial())tutorStep=4;
		AndroidGame.pauseMusic("music/book_miaozhun.ogg");
		circleFlash.pause();
		// With the circle paused, its frame is sampled. On 0 the guide line returns; on 2 the
		// circle stays visible on the losing frame.
		GameEndKind=getGameEndKind();
		if(GameEndKind==0){
			circleFlash.getActor().setVisible(false);
			lineLoop.setVisible(true);
		}
		
		isHandle= super.touchUp(screenX, screenY, pointer, button);
		return isHandle;
	}

	private int getGameEndKind() {
		int x=circleFlash.getIndex();
		// Frames 8 to 10 inclusive lose: a release on 9 returns 2, and a release on 7 or 11
		// returns 0.
		if( x>=8 && x<=10){
			return 2;
		}else{
			return 0;
		}
	}

	/**
	 * 处理新手引导，有些死法没有新手引导，不用重写也行
	 */
	@Override
	protected void tutorAct() {
		// On the first eligible frame with the tutorial on, this pauses and shows the pointer at
		// (240, 400). isShowTutorialed keeps it from repeating.
		if(!isGameOver&&isGameStart&&!isShowTutorialed&&(getIsShowTutorial())&&tutorStep==0){
			isShowTutorialed=true;
			setIsPause(1);
			Tutorial.getInstance().addPointAt(upStage,240, 400, 0.25f, 1.6f, true);
		}
		// After the first press the game resumes and waits for the circle.
		if(tutorStep==1){
			setIsPause(-1);
			tutorStep=2;
		}
		//////自定义///////////
		boolean tempb=circleFlash.getIndex()==8;
		if(tempb&&tutorStep==2){
			tutorStep=3;
			setIsPause(1);
		}
		// After the release or at game over, the game resumes and the tutorial is switched off.
		if((tutorStep==4||isGameOver)&&getIsShowTutorial()){
			setIsPause(-1);
			setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
		}

		super.tutorAct();
	}
}
