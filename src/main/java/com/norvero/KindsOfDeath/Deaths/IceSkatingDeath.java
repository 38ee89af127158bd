/*
 * Runs a timing mini-game in which a marker sweeps back and forth across a bar. Each tap while the
 * marker lies inside a centred zone turns the skater and earns one of three stars, while a tap
 * outside the zone freezes the marker and flags a miss. The constructor and resetGame take the
 * zone width and sweep time from the level data and lay out the scene, and initPlayState then
 * restarts the scenery, stones, stars and the skater's intro clip. The skater clip moves through
 * numbered time states: -1 for the intro, 0 while turning, and 1 and 2 for the two glide loops.
 * The round only starts, and the bar fades in, when the state 0 clip ends. isDeadOrSurvive reads
 * the star count, the miss flag and the state, and die or survive then swaps the skater for an end
 * clip whose end calls showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.ElementPlayer;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.ActorInFlash_timeChagable;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;
import com.norvero.util.Vector2Int;

import java.util.Random;

public class IceSkatingDeath extends CommonRole {
	
	private Group  playGroup;
	private Group mountainPanel;
	private Group processPanel;
	private Image stone1, stone2;
	
	private Image [] star;
	private Image pinkColor, processColor, dieColor , yellowColor ;
	/**
	 * Width of the centred target zone on the bar, taken from the level data's MoveBackSpeed.
	 */
	private float processWidth;
	private Image sign;
	private Image dieCover;
	private int  gameOverKind;   //gameOverKind: 0, go on; 1, die
	private int gotStarNum;
	/**
	 * Range for the sign's left x in which the whole 6-wide sign lies inside the zone; it is
	 * recomputed wherever the zone is laid out.
	 */
	private float edgx1, edgx2;
	/**
	 * Set by any unpaused touch; tutorAct reads it to dismiss the tutorial pointer.
	 */
	private boolean isTouchDown;
	
	private ActorInFlash_timeChagable iceskating ;
	private ActorInFlash iceskatingWin;
	private ActorInFlash iceskatingDie;
	
	/**
	 * Hole element of the die clip and its index there; die follows its vertex x to move stone2
	 * along with the clip.
	 */
	private ElementPlayer hole;
	private Vector2Int holeIndex;
	/**
	 * Becomes true once the die clip replaces the skater; from then on each die call makes stone2
	 * follow the hole.
	 */
	private boolean isStatic;
	/**
	 * Hole and stone2 x recorded at that swap, used as the baseline for the offset.
	 */
	private float holePreX, stone2PreX;
	/**
	 * Seconds die waits before swapping clips and fading the bar; it also lengthens the mountain
	 * scroll.
	 */
	private float delayTime;
	private float screenMoveTime;
	
	/**
	 * Seconds for one leg of the sign's sweep, from TouchRunSpeed.
	 */
	private float processmovingTime;
	/**
	 * Reused end listeners for the two turn clips; each one switches the skater to the opposite
	 * glide loop.
	 */
	private FlashListener flashListener1, flashListener2;
	
	/**
	 * processWidth must be set before initnewDeath, because createPlayGroup sizes the zone from
	 * it.
	 */
	public IceSkatingDeath(DeathData death_data, MyGame myGame) {
		init(death_data.time, myGame);
		this.setProcessmovingTime(death_data.TouchRunSpeed);
		this.setProcessWidth(death_data.MoveBackSpeed);
		stone2PreX  = 0 ;
		holePreX  = 0 ;
		isTouchDown = false;
		initnewDeath();
	}
	
	private void initnewDeath() {
		delayTime = 0.5f;
		createPlayGroup();
		stage.addActor(playGroup);

		setIsGameStart(false);
		processPanel.getColor().a  = 0 ;
		gameOverKind = 0;
		gotStarNum = 0 ;
		isStatic = false;
		creatWinGroup();
		// The die clip is built last because findHole looks the hole up inside it.
		creatDieGroup();
	}
	
	@Override
	public void resetGame(DeathData death_data) {
		super.resetGame(death_data);
		this.setProcessmovingTime(death_data.TouchRunSpeed);
		this.setProcessWidth(death_data.MoveBackSpeed);
		// The round object is kept while the kind stays: lay the zone and its edges out for this level's width.
		pinkColor.setBounds((processColor.getWidth() - processWidth) / 2f, 10f, processWidth, 38f);
		yellowColor.setBounds(pinkColor.getX(), pinkColor.getY(), pinkColor.getWidth(), pinkColor.getHeight());
		edgx1 = pinkColor.getX();
		edgx2 = pinkColor.getX() + pinkColor.getWidth() - sign.getWidth();
		initInfo();
		addProcessBar();
		this.showLabel("Click", 70f, 660f, "At appropriate time", 70f, 630f);

	}
	
	/**
	 * Restores a fresh round: it rewinds both end clips, takes them and the cover out of the
	 * scene, puts stone2 back at its start x, finds the hole again in the rewound die clip, then
	 * restarts play.
	 */
	private void initInfo() {
		delayTime = 0.5f;
		isTouchDown = false;
		// libGDX removes an actor from its old parent before adding it, so this moves playGroup to
		// the top of the stage rather than adding a second copy.
		stage.addActor(playGroup);

		setIsGameStart(false);
		processPanel.getColor().a  = 0 ;
		processPanel.clearActions();
		gameOverKind = 0;
		gotStarNum = 0 ;
		isStatic = false;
		iceskatingWin.rePlay();
		iceskatingDie.rePlay();
		stone2.setX(382);
		iceskatingDie.getActor().remove();
		iceskatingWin.getActor().remove();
		dieCover.remove();
		playGroup.clearActions();
		findHole();
		initPlayState();
		dieColor.setVisible(false);
		dieColor.clearActions();
	}
	
	/**
	 * When the lookup finds nothing, hole keeps whatever value it had before.
	 */
	private void findHole() {
		holeIndex = iceskatingDie.findElementPlayerIndex("layer_hole2", "hole2");
		if (holeIndex != null)
			hole = iceskatingDie.findElementPlayer(holeIndex.x, holeIndex.y);
	}
	
	private void setProcessWidth(float width) {
		this.processWidth = width;
	}
	
	private void setProcessmovingTime(float time) {
		this.processmovingTime = time;
	}
	
	private Image getImage(String regionName, float x, float y) {
		Image im = new Image(Resource.getTextureAsset().findRegion(regionName));
		im.setPosition(x, y);
		return im;
	}
	
	private Image getImage(String regionName, float x, float y, float width, float height) {
		Image im = new Image(Resource.getTextureAsset().findRegion(regionName));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}

	private void creatWinGroup() {
		iceskatingWin = new ActorInFlash("Flash/iceskatingWin.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(81.15f, 150f), false);
		iceskatingWin.play();
		iceskatingWin.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
			}
			
			@Override
			public void playerEnd() {
				showGameEnd(true);
			}
		});
	}
	
	/**
	 * The die clip's end shows the end screen with false; dieCover, an ice-coloured strip across
	 * the bottom, is added together with the clip.
	 */
	private void creatDieGroup() {
		iceskatingDie = new ActorInFlash("Flash/iceSkatingDie.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(-282.9f, -356.5f), false);
		iceskatingDie.play();
		iceskatingDie.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
			}
			
			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});
		dieCover = getImage("iceColor", 0, 0,480, 116.3f);
		findHole();
	}
	
	private void createPlayGroup() {
		playGroup = new Group();
		playGroup.setTransform(false);
		
		Image iceColor = getImage("iceColor",0, 0,480, 235f);
		Image sky = getImage("sky", 0, 235f,480, 565);
		// The mountain starts at -183, so the 183 moveBy in initPlayState ends it at x 0.
		Image mountain = getImage("mountain", -183, 235 - 1f);
		Image tree1 = getImage("tree", -93, 235);
		Image tree2 = getImage("tree", -23, 235);
		Image tree3 = getImage("tree", 227, 235);
		Image tree4 = getImage("tree", 378, 235);
		
		mountainPanel = new Group();
		mountainPanel.setTransform(false);
		mountainPanel.addActor(mountain);
		mountainPanel.addActor(tree1);
		mountainPanel.addActor(tree2);
		mountainPanel.addActor(tree3);
		mountainPanel.addActor(tree4);
	
		
		processPanel = new Group();
		processPanel.setTransform(false);
		processPanel.setPosition(50 - 11f, 55f);
		
		Image processShade = getImage("processShade", 13f, 0, 387f, 38);
		processColor = getImage("processColor", 4f, 10f, 387f, 38);
		dieColor = getImage("dieColor", 4f, 10f, 387f, 38);
		// Centres the zone in processColor's width: a processWidth of 87 gives x = (387 - 87) / 2
		// = 150, so the zone spans 150 to 237 and edgx2 = 150 + 87 - 6 = 231.
		pinkColor = getImage("pinkColor", (processColor.getWidth() - processWidth) / 2f, 10f, processWidth, 38f);
		yellowColor = getImage("yellowColor", pinkColor.getX(), pinkColor.getY(), pinkColor.getWidth(), pinkColor.getHeight());
		yellowColor.setVisible(false);
		float signX = processColor.getX() - 6;
		// The 6-wide sign starts at processColor's right edge: 4 - 6 + 387 = 385.
		sign = getImage("sign", signX + processColor.getWidth(),  processColor.getY(), 6, processColor.getHeight());
		edgx1 = pinkColor.getX();
		edgx2 = pinkColor.getX() + pinkColor.getWidth() - sign.getWidth();
		processPanel.addActor(processShade);
		processPanel.addActor(processColor);
		processPanel.addActor(dieColor);
		processPanel.addActor(yellowColor);
		processPanel.addActor(pinkColor);
		
		star = new Image[3];
		Image [] starBack = new Image[star.length];
		for (int i = 0; i < star.length; i++) {
			float xx = 351, yy;
			// Star slots stack at y 455, 525 and 595; only the backs go on the panel here, and the
			// stars wait for addStar.
			yy = i * 70 + 510 - 55;
			starBack[i] = getImage("starBack", xx, yy);
			star[i] = getImage("star", xx, yy);
			star[i].setOrigin(star[i].getWidth() / 2f, star[i].getHeight() / 2f);
			star[i].getColor().a = 0;
			star[i].setScale(3);
			// libGDX runs an actor's actions only while its parent acts it, so this pop-in plays
			// when addStar puts the star on the panel.
			star[i].addAction(parallel(fadeIn(0.4f, Interpolation.circleIn), scaleTo(1, 1, 0.4f, Interpolation.circleIn)));
			processPanel.addActor(starBack[i]);
		}
		
		 stone1 =   getImage("stone1", 72f, 202f);
		 stone2 =   getImage("stone2", 382f, 124f);
		 playGroup.addActor(iceColor);
		 playGroup.addActor(sky);
		 playGroup.addActor(mountainPanel);
		 playGroup.addActor(processPanel);
		 playGroup.addActor(stone1);
		 playGroup.addActor(stone2);
		 iceskating = new  ActorInFlash_timeChagable("Flash/iceskating3.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(100f, 150f),true);
		 iceskating.setRunTime(0.92f);
		 iceskating.setFlashEndTime(1.56f);
		 iceskating.play();

		 // After turn 1 ends, the skater loops the state 2 glide over 1.2 to 1.64 s.
		 flashListener1 = new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
			}

			@Override
			public void playerEnd() {
				iceskating.setTimeState(2);
				iceskating.setRunTime(1.2f);
				iceskating.setFlashStartTime(1.2f);
				iceskating.setFlashEndTime(1.64f);
			}
		};
		
		// After turn 2 ends, the skater loops the state 1 glide over 0.32 to 0.88 s.
		flashListener2 = new FlashListener() {
		
		@Override
		public void responeTimeEvent() {
		}
		
		@Override
		public void playerEnd() {
			iceskating.setTimeState(1);
			iceskating.setRunTime(0.32f);
			iceskating.setFlashStartTime(0.32f);
			iceskating.setFlashEndTime(0.88f);
		}
	};
		initPlayState();
	}
		
	private void initPlayState() {
		  // The scroll lasts the round plus 1 s plus delayTime; for example, a gameTime of 5 gives
		  // 6.5 s.
		  screenMoveTime = gameTime + 1+ delayTime;
		 mountainPanel.clearActions();
		 mountainPanel.addAction(moveBy(183f, 0, screenMoveTime));
		 sign.clearActions();
		 // The sign leaves the panel during the intro; the intro listener adds it back when play
		 // starts.
		 sign.remove();
		 sign.setPosition(processColor.getX() - 6 + processColor.getWidth(), processColor.getY());
		 float x1 =  processColor.getWidth() - sign.getWidth();
		  // x1 = 387 - 6 = 381, so the sign runs from 385 to 4 and back, each leg taking
		  // processmovingTime, with no end.
		  sign.addAction(forever(sequence(moveBy(-x1, 0, processmovingTime), moveBy(x1, 0, processmovingTime))));
		 for (int i = 0; i < star.length; i++) {
			 star[i].remove();
			 star[i].getColor().a = 0;
			 star[i].setScale(3);
			 star[i].addAction(parallel(fadeIn(0.4f, Interpolation.circleIn), scaleTo(1, 1, 0.4f, Interpolation.circleIn), sequence(delay(0.3f), run(new Runnable() {
				
				@Override
				public void run() {
					AndroidGame.playSound("sound/skating_bling.ogg", 0.5f);
				}
			}))));
		}
		
		 iceskating.rePlay();
		 
		 iceskating.setRunTime(0.92f);
		 iceskating.setFlashEndTime(1.56f);
		 iceskating.setTimeState(-1);
		 // At the end of the intro (-1), this plays 0 to 0.32 s as state 0; at the end of that, it
		 // starts the round, fades the bar in over 0.2 s, shows the sign and switches to the state
		 // 1 glide.
		 iceskating.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
			}
			
			@Override
			public void playerEnd() {
				if (iceskating.getTimeState() == -1) {
					iceskating.setRunTime(0);
					iceskating.setFlashEndTime(0.32f);
					iceskating.setTimeState(0);
				}else if (iceskating.getTimeState() == 0) {
					setIsGameStart(true);
					processPanel.addAction(alpha(1, 0.2f));
					processPanel.addActor(sign);
					iceskating.setRunTime(0.32f);
					iceskating.setFlashStartTime(0.32f);
					iceskating.setFlashEndTime(0.88f);
					iceskating.setTimeState(1);
				}
			}
		});
		 stone1.setPosition(72f, 202f);
		 stone1.setScale(0.7f);
		 stone2.setPosition(382f, 124f);
		 stone1.clearActions();
		 stone2.clearActions();
		 float duration2 = 1.2f;
		 float duration1 = 3f;
		 // Each stone moves right to x 480, jumps to minus stone2's width with y jittered by -5 to
		 // +4 (nextInt(10) gives 0 to 9), then slides back to its start x. The legs are timed by
		 // distance, so a full lap takes 3 s for stone1 and 1.2 s for stone2; stone1's lap also
		 // uses stone2's width.
		 float width = 480 + stone2.getWidth();
		 // If stone2 is 100 wide, width is 580, duration12 is (480 - 72) * 3 / 580 ≈ 2.11 s and
		 // this leg is (72 + 100) * 3 / 580 ≈ 0.89 s, which adds up to 3 s.
		 float duration11 = (stone1.getX() + stone2.getWidth()) * duration1/width ;
		 float duration12 = (480 - stone1.getX()) * duration1/width ;
		 float y1 = stone1.getY() ;
		 float y2 = stone2.getY();
		 float duration21 = (stone2.getX() + stone2.getWidth()) * duration2/width ;
		 float duration22 = (480 - stone2.getX()) * duration2/width ;
		 Random random = SingleRandom.getInstance().getRandom();
		 stone1.addAction(forever(sequence(moveBy(480 - stone1.getX(), 0, duration12), moveTo(-stone2.getWidth(), random.nextInt(10) + y1 - 5), moveBy(stone1.getX() + stone2.getWidth() , 0 , duration11))));
		 stone2.addAction(forever(sequence(moveBy(480 - stone2.getX(), 0, duration22), moveTo(-stone2.getWidth(), random.nextInt(10) + y2 - 5), moveBy(stone2.getX() + stone2.getWidth() , 0 , duration21))));
		 
		 // The skater is added last so it draws over the stones.
		 playGroup.addActor(iceskating.getActor());
	}
	
	/**
	 * The swap sound plays on every call, but only a glide state starts a turn; in state 0 this
	 * returns false, so that tap earns no star.
	 */
	private boolean setFlashState() {
		boolean result = true;
		AndroidGame.playSound("sound/skating_swap.ogg");
		if (iceskating.getTimeState() == 1) 
			addTurnBodyAction1();
		else if (iceskating.getTimeState() == 2) 
			addTurnBodyAction2();
		else 
			result = false;
		return result;
	}

	
	/**
	 * A turn from state 1 plays 0.92 to 1.16 s as state 0, and flashListener1 then moves the
	 * skater to state 2.
	 */
	private void addTurnBodyAction1() {
		iceskating.reset();
		iceskating.setRunTime(0.92f);
		iceskating.setFlashStartTime(0.92f);
		iceskating.setFlashEndTime(1.16f);
		iceskating.setTimeState(0);
		iceskating.addListener(flashListener1);
	}
	
	/**
	 * A turn from state 2 plays 0 to 0.32 s as state 0, and flashListener2 then moves the skater
	 * back to state 1.
	 */
	private void addTurnBodyAction2()  {
		iceskating.reset();
		iceskating.setRunTime(0);
		iceskating.setFlashStartTime(0);
		iceskating.setFlashEndTime(0.32f);
		iceskating.setTimeState(0);
		iceskating.addListener(flashListener2);
	}
	
	@Override
	public int isDeadOrSurvive() {
		int result = 1;
		if (!(passTime >= gameTime && gameOverKind == 0 && gotStarNum < star.length)) {
			if (iceskating.getTimeState() == 2 && gotStarNum >= star.length) {
				result =  2;
			}else if (gameOverKind != 1 || iceskating.getTimeState() != 1) {
				result =  0;
			}
		}
		return result;
	}
	
	@Override
	public void die() {
		// isprocessOnce confines the sounds, achievements and clip swap to the first call.
		if (!isprocessOnce) {
			AndroidGame.pauseMusic("music/beijing.ogg");
			AndroidGame.playSound("sound/die.ogg");
			AchieveManagement.getInstance().addComplete(54);
			AchieveManagement.getInstance().addComplete(40);
			isprocessOnce = true;
			processPanel.addAction(sequence(delay(delayTime), fadeOut(0.2f)));
			removeProcessBar();
			stage.addAction(sequence(delay(delayTime),run(new Runnable() {
				
				@Override
				public void run() {
					iceskating.getActor().remove();
					playGroup.addActor(iceskatingDie.getActor());
					playGroup.addActor(dieCover);
					isStatic = true;
					stone2.clearActions();
					holePreX = hole.element.vertex4.x0;
					stone2PreX = stone2.getX();
					// 0.44 s after the swap, stone1 and the mountain stop; 0.52 s after that, the
					// drop sound plays.
					playGroup.addAction(sequence(delay(0.44f), Actions.run(new Runnable() {
						@Override
						public void run() {
							stone1.clearActions();
							mountainPanel.clearActions();
						}
					}),delay(0.52f), Actions.run(new Runnable() {
						@Override
						public void run() {
							AndroidGame.playSound("sound/skating_drop.ogg", 0.3f);
						}
					})));		
				}
			})));
		}
			
		// stone2 keeps the hole's offset: with a recorded hole x of 100 and stone2 at 300, a hole
		// now at 80 puts stone2 at 280.
		if (!isGameClear&&isStatic) {
			hole = iceskatingDie.findElementPlayer(holeIndex.x, holeIndex.y);
			if (hole != null)
				stone2.setX(stone2PreX + hole.element.vertex4.x0 - holePreX);
		}
		super.die();
	}
	
	@Override
	public void survive() {
		if (! isprocessOnce) {
			AndroidGame.pauseMusic("music/beijing.ogg");
			AchieveManagement.getInstance().addComplete(56, game.getLevel());
			isprocessOnce = true;
			removeProcessBar();
			processPanel.addAction(sequence(delay(0.4f), fadeOut(0.2f)));
			// After 1 s, the skater clip gives way to the win clip, whose end calls
			// showGameEnd(true).
			stage.addAction(sequence(delay(1f), run(new Runnable() {
				@Override
				public void run() {
					iceskating.getActor().remove();
					playGroup.addActor(iceskatingWin.getActor());
					AndroidGame.playSound("sound/win.ogg");
				}}))); 
		}
		super.survive();
	}

	/**
	 * The bounds are inclusive; the result tells whether the sign is in the zone.
	 */
	private boolean updateProcessColor() {
		boolean result = true;
		float xx = sign.getX();
		if (xx >= edgx1 && xx <= edgx2)
			yellowColor.setVisible(true);
		else {
			yellowColor.setVisible(false);
			result = false;
		}
		return result;
	}
	
	@Override
	public void act() {		
		super.act();
		// This runs each frame, so the yellow visibility that addFlash_StarAction reads on touch
		// follows the sign; the return value is not used here.
		updateProcessColor();
	}
	
	/**
	 * Once three stars are shown, further calls add nothing; the result tells whether all of them
	 * are collected.
	 */
	private boolean  addStar() {  	
		if (gotStarNum < star.length) {
			processPanel.addActor(star[gotStarNum]); 
			gotStarNum ++;
		}
		return gotStarNum >= star.length;
	}
	
	/**
	 * Returns false only on a miss; a miss during the state 2 glide also starts the turn back
	 * toward state 1, with no swap sound.
	 */
	private boolean addFlash_StarAction() {
		boolean result ;
		if (yellowColor.isVisible()) {
			if (setFlashState()) {
				addStar();
			}
			result = true;
		}else {
		 if (iceskating.getTimeState() == 2) 
			addTurnBodyAction2();
		 result = false;
		}
		return result;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		if (!this.getIsPause()) {		
			isTouchDown = true;
			if (isGameStart && !isGameOver) {
				// A miss sets the miss flag, freezes the sign and blinks dieColor at 0.1 s in and
				// 0.1 s out, with no end.
				if (addFlash_StarAction() == false) {
					gameOverKind = 1;
					sign.clearActions();
					dieColor.setVisible(true);
					dieColor.getColor().a = 0;
					dieColor.addAction(forever(sequence(fadeIn(0.1f), fadeOut(0.1f))));
				}
				// Touches reach the superclass only while the round runs; otherwise the result
				// stays false.
				result = super.touchDown(screenX, screenY, pointer, button);		
			}
		}
		return result;
	}
	
	@Override
	protected void tutorAct() {
		float xx = sign.getX();
		// Triggers the first time the sign enters the first half of the zone; with edges of 150
		// and 231, that covers x from 150 to 190.5.
		if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial() && xx>= edgx1 && xx<= (edgx1+edgx2)/2) {
			isShowTutorialed = true;
			setIsPause(1);
			Tutorial.getInstance().addPointAt(upStage, 360, 400f, 0.25f, 0.25f, true);
		}
		// Once isTouchDown has been set, this lifts the pause, turns the tutorial off and removes
		// the pointer.
		if (isTouchDown && getIsShowTutorial() && isShowTutorialed) {
			setIsPause(-1);
			setIsShowTutorial(false);//不显示tutorial
			Tutorial.getInstance().removePointAt(0);
		}
		super.tutorAct();
	}
}
