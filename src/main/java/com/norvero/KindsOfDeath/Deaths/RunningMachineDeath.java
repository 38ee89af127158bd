/*
 * Runs a treadmill mini-game in which each tap adds speed to a runner whose speed decays back
 * toward a base value, and the runner's accumulated horizontal drift decides the outcome. Each
 * frame, act moves the camera during the win scene and calls updateSpeed, which scales the run
 * animation, plays footstep sounds and, once the drift passes 100 in either direction, hands off
 * to a front or back fall clip. When that fall clip ends, PlayState becomes 1 and a death clip
 * plays before showGameEnd(false). If the game time elapses with no fall begun, isDeadOrSurvive
 * reports 2, and survive shows the bubbles and wife while the camera rises. resetGame restores the
 * start state through initInfo so the same instance can be replayed.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

public class RunningMachineDeath  extends CommonRole{
	//Resouce
	private TextureAtlas resouce;
	private Image treadmill0,treadmill1,treadmill2;
	private Image stop;
	/**
	 * run is the normal loop; runFront and runBack are the falls started when the drift passes
	 * +100 or -100; runFrontDead and runBackDead play after those falls end; runSurvive replaces
	 * run in the win scene.
	 */
	private ActorInFlash run,runSurvive,runFront,runBack,runFrontDead,runBackDead;
	private Camera camera;
	
	private Group surviveGroup;
	private Image wife,bubble0,bubble1;
	/**
	 * These sequences are rebuilt in every initInfo call, so each round gets fresh ones.
	 */
	private SequenceAction bubble0Action,bubble1Action,wifeAction;
	
	
	/**
	 * maxSpeed is twice the tap increment and is only used to scale the animation; currentSpeed
	 * can exceed it.
	 */
	private float maxSpeed;
	private float currentSpeed;
	private float initSpeed,dSpeed,aSPeed;
	/**
	 * 0 while playing, 1 once a fall clip has finished, 2 when time ran out with no fall; returned
	 * by isDeadOrSurvive.
	 */
	private int PlayState ;
	/**
	 * FootIndex is the player index of the LFoot0 layer in run; preFootIndex holds the last frame
	 * index seen, so a step sound plays once per change.
	 */
	private int FootIndex;private int preFootIndex = 0;
	
	/**
	 * initInfo subtracts cameraMovingSumY to put the camera back, so it must track every
	 * translation.
	 */
	private float cameraMovingSumY = 0,		 // current camera moving y Distence
				  cameraTime = 0.6f,   		// duration of the camera moving  
				  cameraMovingTime = 0,  // elapsed camera moving time
				  cameraDistance = 120; // cameraFinal Moving y Distence
	/**
	 * Set when a fall starts; it blocks a second fall and stops a timeout from reporting survival.
	 */
	private boolean isActed ;
	private boolean cameraStartMoving ;   // is camera moving
	
	public RunningMachineDeath(DeathData death_data, MyGame game) {
		super();
		// Speeds are set before initRunningMachineDeath because initInfo ends in initRunSpeed,
		// which copies initSpeed.
		init(death_data.time, game);
		setInitSpeed(death_data.MoveBackSpeed);
		setDSpeed(death_data.WeakenSpeed);
		setASpeed(death_data.TouchRunSpeed);
		initRunningMachineDeath();
		addProcessBar();
	}
	
	@Override
	public void resetGame(DeathData death_data) {
		super.resetGame(death_data);
		setGameTime(death_data.time);
		setInitSpeed(death_data.MoveBackSpeed);
		setDSpeed(death_data.WeakenSpeed);
		setASpeed(death_data.TouchRunSpeed);
		// initInfo puts the camera back and resets state, and the process bar removed at the end
		// of the last round is added again.
		initInfo();
		addProcessBar();
		showLabel("Tap", 70f, 650f,"At appropriate speed",70f,620f);
	}
	
	private void setInitSpeed(float f) {
		initSpeed = f;
	}

	private void setDSpeed(float d) {
		dSpeed = d;
	}

	private void setASpeed(float a) {
		aSPeed = a;
		// maxSpeed is derived here, so it always tracks the tap increment: a tap of 50 gives 100.
		maxSpeed = 2 * aSPeed;
	}

	private void initInfo(){
		run.play();
		run.setMovingDistance(0, 0);
		runFront.stop();
		runBack.stop();
		runFrontDead.stop();
		runBackDead.stop();
		runSurvive.stop();
		
		treadmill0.setVisible(true);
		treadmill1.setVisible(true);
		treadmill2.setVisible(true);
		// The previous round's camera rise is undone before the sum is zeroed; swapping these two
		// steps would leave the camera raised.
		camera.translate(0, -cameraMovingSumY, 0);
		camera.update();
		PlayState = 0;
		cameraMovingSumY = 0;
		isActed = false;
		cameraStartMoving = false ;     
		cameraMovingTime = 0  ;  
		initRunSpeed();
		
		bubble0.setVisible(false);
		bubble0.setScale(0.8f);
		bubble1.setVisible(false);
		bubble1.setScale(0.8f);
		wife.setVisible(false);
		wife.setScale(0.8f);
		
		// Timeline from the moment addSurviveAction attaches these: bubble0 pops at 0.4 s, bubble1
		// at 0.6 s and the wife at 0.8 s, each growing from a scale of 0.8.
		bubble0Action  = Actions.sequence(   // the sequence of showing up the bubbles and the wife
				Actions.delay(0.4f),    	 // bubble0 shows up at 0.4s in survive scene
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						
						bubble0.setVisible(true);
						
					}
				}),
				Actions.scaleTo(1, 1, .15f));
		bubble1Action =  Actions.sequence(
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						bubble1.setVisible(true);
						
					}
				}),
				Actions.scaleTo(1, 1, .15f));
		wifeAction =  Actions.sequence(
				Actions.delay(0.8f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						wife.setVisible(true);
						// The runner swaps to the survive clip, which starts at run's accumulated
						// offset so it appears in the same spot.
						run.stop();
						runSurvive.setMovingDistance(run.getSumMovingX(), run.getSumMovingY());
						runSurvive.play();
						
						
						AndroidGame.playSound("sound/run_heihei.ogg");
						
						
					}
				}),
				Actions.scaleTo(1.2f, 1.2f, .20f),
				Actions.scaleTo(1, 1, .10f)
				);
		// Leftovers of an interrupted round are cleared and the win group is detached;
		// addSurviveAction adds it back.
		bubble0.clearActions();
		bubble1.clearActions();
		wife.clearActions();
		surviveGroup.remove();
	}
	
	/**
	 * Order matters: run must exist before createWinGroup reads its position, and
	 * createToltleScreen adds the actors made by the other three.
	 */
	private void initRunningMachineDeath(){		
		resouce   = Resource.getTextureAsset().getTextureAtlas();
		camera = stage.getCamera();
		
		createPlayGroup();
		createWinGroup();
		createDieGroup();
		createToltleScreen();

		initInfo();
	}

	private void createPlayGroup(){
		run = new ActorInFlash("Flash/run.xml", resouce, new Vector2(76, 193.5f), true);
		run.play();
		// Looked up once; updateSpeed uses it each frame to read the foot layer's current frame.
		FootIndex = run.findLayerPlayerIndex("LFoot0");
	}
	
	private void createToltleScreen(){
		Image bg = new Image(resouce.findRegion("backGround"));
		bg.setPosition(0, 0);
		bg.setSize(480, 1100);
		treadmill0 = new Image(resouce.findRegion("Treadmill0"));
		// Treadmill parts are placed relative to run's position.
		treadmill0.setPosition(-76+run.getPosition().x, -78.6f+run.getPosition().y-23);

		
		treadmill2 = new Image(resouce.findRegion("Treadmill2"));
		treadmill2.setPosition(292+run.getPosition().x,171+run.getPosition().y-23);
		
		treadmill1 = new Image(resouce.findRegion("Treadmill1"));
		treadmill1.setPosition(240.5f+run.getPosition().x,-59+run.getPosition().y-23);
		// Add order sets draw order: treadmill1 goes last, so it is drawn over every runner clip.
		stage.addActor(bg);
		stage.addActor(treadmill0);
		stage.addActor(treadmill2);
		stage.addActor(run.getActor());
		stage.addActor(runFront.getActor());
		stage.addActor(runBack.getActor());
		stage.addActor(runFrontDead.getActor());
		stage.addActor(runBackDead.getActor());
		stage.addActor(runSurvive.getActor());
		stage.addActor(treadmill1);
	}
	private void createWinGroup(){
		// The survive clip shares run's start position; wifeAction later shifts it by run's
		// offset.
		runSurvive = new ActorInFlash("Flash/run_01.xml",resouce,run.getPosition(),false);
		
		surviveGroup = new Group();
		
		bubble1  =  new Image(Resource.getTextureAsset().findRegion("bubble1"));
		bubble0 =  new Image(Resource.getTextureAsset().findRegion("bubble0"));
		wife  = new Image(Resource.getTextureAsset().findRegion("wife"));

		bubble1.setOrigin(bubble1.getWidth()/2, bubble1.getHeight()/2);
		bubble0.setOrigin(bubble0.getWidth()/2, bubble0.getHeight()/2);
		wife.setOrigin(wife.getWidth()/2, wife.getHeight()/2);
		bubble1.setPosition(25, 20);
		
		wife.setPosition(-60,70);
		// The height includes the wife's y offset so the group covers her.
		surviveGroup.setSize(wife.getWidth(), wife.getHeight()+wife.getY());
		surviveGroup.addActor(bubble0);
		surviveGroup.addActor(bubble1);
		surviveGroup.addActor(wife);

	}
	private void createDieGroup(){
		runFront = new ActorInFlash("Flash/run_front0.xml",resouce,new Vector2(-5.76f,188),false);
		runFront.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				// When the forward fall ends, achievement 44 is recorded and PlayState becomes 1
				// so isDeadOrSurvive reports death; the death clip starts, with a sound 0.2 s
				// later.
				AchieveManagement.getInstance().addComplete(44);
				PlayState = 1;
				removeProcessBar();
				runFrontDead.play();
				
				stage.addAction(Actions.sequence(
						Actions.delay(0.2f),Actions.run(new Runnable() {
							
							@Override
							public void run() {
								
								AndroidGame.playSound("sound/dart_chi.ogg");
							}
						})));
			}
		});
		
		runBack = new ActorInFlash("Flash/run_back0.xml",resouce,new Vector2(-89.09888f,195.78f),false);
		runBack.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				
				// The backward fall records achievement 23 but otherwise mirrors the forward case.
				AchieveManagement.getInstance().addComplete(23);
				stage.addAction(Actions.sequence(
						Actions.delay(0.2f),Actions.run(new Runnable() {
							
							@Override
							public void run() {
								AndroidGame.playSound("sound/dart_chi.ogg");
							}
						})));
				
				PlayState = 1;
				removeProcessBar();
				runBackDead.play();				
			}
		});
		
		//die
		runFrontDead = new  ActorInFlash("Flash/run_front1.xml",resouce,new Vector2(-44,-361),false);
		runBackDead  = new  ActorInFlash("Flash/run_back1.xml",resouce,new Vector2(-62,-229.98523f),false);
		runFrontDead.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				// The lose screen waits 0.5 s after the death clip ends.
				stage.addAction(Actions.sequence(Actions.delay(0.5f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						
						showGameEnd( false );
					}
				})));
				

			}
		});
		runBackDead.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				stage.addAction(Actions.sequence(Actions.delay(0.5f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						
						showGameEnd( false );
					}
				})));}
		});
		
		runFrontDead.setIsShowTheEndView(true);
		runBackDead.setIsShowTheEndView(true);
	}
	
	private void initRunSpeed(){
		setSpeed(initSpeed);
	}
	
	private void setSpeed(float f){
		currentSpeed = f;
	}
	
	private void updateSpeed(float delta){
		// Once the round is decided, the run clip goes back to a scale of 1 and is held still.
		if(PlayState != 0){
			run.setActionScale(1);
			run.setMovingSpeed(0, 0);
			return;
		}
		
		// Speed decays toward initSpeed at dSpeed per second and never drops below it: with
		// current 60, initSpeed 20, dSpeed 30 and a 0.1 s frame, it drops to 57.
		if(currentSpeed>initSpeed){
			currentSpeed = Math.max(
					currentSpeed  -dSpeed*delta
					,initSpeed);
		}
		
		// The factor goes from 1 at initSpeed down to a floor of 0.5: with initSpeed 0, a tap of
		// 50 (maxSpeed 100) and current 40, it is 1 - 40*0.5/100 = 0.8.
		float actionScale = Math.max(0.5f, 1-(currentSpeed-initSpeed)*0.5f/(maxSpeed - initSpeed));
		
		run.setActionScale(actionScale);
		int index = run.findLayerIndex(FootIndex);
		if(index != preFootIndex){
			preFootIndex = index;
			// Frames 1 and 5 of the foot layer get a footstep sound.
			if(index == 1 || index == 5){
				AndroidGame.playSound("sound/bus_run.ogg");
			}
		}
		// Each frame x moves by speed times delta, and y by a tenth of that with the opposite
		// sign.
		run.setMovingSpeed(currentSpeed*delta, -currentSpeed*delta/10);
		
		// Crossing +100 starts the forward fall and crossing -100 the backward one; isActed makes
		// this happen once, and the fall clip starts at run's offset.
		if(run.getSumMovingX()>100&&!isActed){
			AndroidGame.playSound("sound/bus_xiu.ogg");
			isActed = true;
			run.stop();
			runFront.setMovingDistance(run.getSumMovingX(), run.getSumMovingY());
			runFront.play();
		}
		else if(run.getSumMovingX()< -100&& !isActed){
			AndroidGame.playSound("sound/bus_xiu.ogg");
			isActed = true;
			run.stop();
			runBack.setMovingDistance(run.getSumMovingX(), run.getSumMovingY());
			runBack.play();
		}
	}
	
	private void Addspeed(){
		// Each tap adds aSPeed with no upper cap; updateSpeed decays it again.
		currentSpeed += aSPeed;
		setSpeed(currentSpeed);
	}
	
	@Override
	public void die() {
		super.die();
		// isprocessOnce guards against repeated die calls; the treadmill is hidden for the death
		// view.
		if(!isprocessOnce ){
			AndroidGame.playSound("sound/die.ogg");
			
			isprocessOnce = true;
			treadmill0.setVisible(false);
			treadmill1.setVisible(false);
			treadmill2.setVisible(false);;

		}
	}
	private  void addSurviveAction( float x){
	   stage.addActor(surviveGroup);
	 

		   // Positive drift mirrors the group and anchors it at 205+x; otherwise it stays
		   // unmirrored at 280+x. With x = 30 the group sits at 235, flipped.
		   if ( x >0 ){
			   surviveGroup.setPosition(205+x, 580);
			    surviveGroup.setScale( -1, 1);
			    
		   }else{
			   surviveGroup.setScale( 1, 1);

		    surviveGroup.setPosition(280+x,580);}
		    
		    bubble0.addAction(bubble0Action);
		    bubble1.addAction(bubble1Action);
		    // The win screen appears 1 s after the wife's pop ends, about 2.1 s after this call
		    // (0.8 + 0.2 + 0.1 + 1).
		    wife.addAction(Actions.sequence(wifeAction,
		    		Actions.delay(1),
		    		Actions.run(new Runnable() {
						
						@Override
						public void run() {
							showGameEnd(true);
						}
					})));

	}
	
	@Override
	public void survive() {
		if(!isprocessOnce){// only process once
			// Achievement 4 is recorded with the current level, the runner is frozen where it
			// stands and the camera rise starts.
			AchieveManagement.getInstance().addComplete(4,game.getLevel());
			removeProcessBar();
			isprocessOnce = true;
			run.setMovingSpeed(0, 0);
			addSurviveAction(run.getSumMovingX());

			setCameraMoving(true);
		}
		super.survive();
	}

	private void setCameraMoveBy(float x,float y){
		// Every camera shift goes through here so cameraMovingSumY stays in step with the camera.
		cameraMovingSumY+=y;
		camera.translate(x, y, 0);
	}
	private void setCameraMoving(boolean ok){
		cameraStartMoving = ok;
	}
	
	@Override
	public void act() {
		super.act();
		if(cameraStartMoving ){
			cameraMovingTime += Gdx.graphics.getDeltaTime();
			// Elapsed time is clamped at cameraTime so the rise stops at exactly cameraDistance.
			if(cameraMovingTime > cameraTime) cameraMovingTime = cameraTime;	
			// Only the gap between this moment's target height and what has already been moved is
			// applied: at 0.3 s of 0.6 the target is 60, and with 40 already moved the camera
			// shifts 20.
			float distence = (cameraMovingTime/cameraTime)*cameraDistance - cameraMovingSumY;
			surviveGroup.setPosition(surviveGroup.getX(), surviveGroup.getY());
			setCameraMoveBy(0, distence);  
			camera.update();
			
		}
		// Runs every frame; after the round ends it only holds the runner still.
		updateSpeed(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void show() {
		
		super.show();
	}

	@Override
	public int isDeadOrSurvive() {
		// At timeout, survival is declared only if no fall has begun; a fall in progress keeps 0
		// until its clip ends and sets 1.
		if(passTime >= gameTime){
			if(!isActed){
				PlayState = 2;
			}
		}
		return PlayState;
	}
	@Override
	public boolean keyDown(int keycode) {
		
		return super.keyDown(keycode);
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean ans = false;
		// Only the first pointer counts, and taps while paused add no speed and return false.
		if(pointer == 0&&!getIsPause()){
			Addspeed();
			ans = super.touchDown(screenX, screenY, pointer, button);
		}
		return ans;
	}
	@Override
	protected void tutorAct() {
		// The tutorial setup runs once, placing a tap pointer and a stop sign on upStage.
		if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()) {
			isShowTutorialed = true;
			Tutorial.getInstance().addPointAt(upStage, 360f, 500f, 0.15f,  0.15f,true);
			stop = new Image(Resource.getTextureAsset().findRegion("stop"));
			stop.setPosition(360f-stop.getWidth()/2, 550f);
			upStage.addActor(stop);
			
		}
		
		if(isShowTutorialed){
			// The pointer shows while the runner is at or behind its start, and the stop sign
			// shows once it is ahead.
			if(run.getSumMovingX() <= 0) {
				Tutorial.getInstance().getPointAt(0).setVisible(true);
				stop.setVisible(false);
			}
			else{
				stop.setVisible(true);
				Tutorial.getInstance().getPointAt(0).setVisible(false);
			}
		}
		
		
		// At game over the tutorial marks are removed and the tutorial flag is cleared.
		if (isGameOver && getIsShowTutorial() && isShowTutorialed) {
			setIsShowTutorial( false);
			Tutorial.getInstance().removePointAt(0);
			stop.remove();	
		}
		
		super.tutorAct();
	}
	
}
