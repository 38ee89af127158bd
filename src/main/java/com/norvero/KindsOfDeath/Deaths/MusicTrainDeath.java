/*
 * Runs a level in which a figure walks toward a train crossing while music plays, and the player
 * must drag a vertical volume slider down before the timer ends. The constructor builds every
 * actor once, and resetGame rebuilds the per-round state and the train and crash action chains in
 * initInfo. Each frame, act moves and grows the figure by timer progress, while the slider
 * listener writes tmpDB, the value isDeadOrSurvive compares with DeadvoiceDB once progress is
 * complete. die and survive then start one of two prebuilt train sequences, each ending in
 * showGameEnd, and isActionAdded makes each start only once per round.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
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
import com.norvero.KindsOfDeath.Actors.VoiceActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.MathUtil;

public class MusicTrainDeath extends CommonRole{
	/**
	 * Total walk duration, gameTime/timeScale, so the walk outlasts the timer; with timeScale 0.8
	 * and gameTime 4 s it is 5 s.
	 */
	private float walkTime;
	private float timeScale=0.8f;
	/**
	 * Fraction of walkTime elapsed, clamped to 1 in act; it is 0.8 when the timer ends and 1 when
	 * the figure reaches finalX/finalY.
	 */
	private float walkPrecent;
	/**
	 * Walk path: start to tmp while the timer runs, then tmp to final during the extra walk in
	 * die.
	 */
	private float startX,startY;
	private float tmpX,tmpY;
	private float finalX,finalY;
	private Group peoplePanel;
	private Group soundPanel;
	private Image sound2,sound3;
	private Group lightPanel;
	private VoiceActor voiceActor;
	
	private Image soundBar;
	private Image soundBack;
	private float touchDonwY;
	/**
	 * Committed slider level, updated only on touchUp; tmpDB is the live value during a drag, and
	 * it is the one that is judged and sets the bell volume.
	 */
	private float voiceDB;
	/**
	 * Below this level the extra sound waves and voice bubbles hide, and isDeadOrSurvive treats a
	 * level above it as the losing case.
	 */
	private float DeadvoiceDB=0.2f; 
	private float tmpDB;
	
	private Image redLight;
	
	private FlashActor leftVoice;
	private FlashActor rightVoice;
	
	private FlashActor snot;
	private Group peopleSurvivePanel;
	private Image deadCap;
	private Image deadEyes;
	private Image deadTooth;
	private Group deadPanel;
	
	private Image trainLine;
	private Group trainPanel;
	private Group trainHeadPanel;
	private Group trainTailPanel;
	/**
	 * Set once die or survive has started its train sequence, so repeated calls after the game
	 * ends do not restart it; cleared in initInfo.
	 */
	private boolean isActionAdded;
	/**
	 * Built each round in initInfo and added to the stage from die: crash fade-in, part animation,
	 * then the train leaving.
	 */
	private Action deadAction;
	
	final float ActionsFadeTime=0.25f;
	/**
	 * Train speed in local units per second; a 979-wide train half crosses in 979/4000 ≈ 0.245 s.
	 */
	private float trainSpeed=4000f;
	/**
	 * Number of train cycles: all four run on survival, three more run after the crash scene.
	 */
	private int trainLenth=4;
	private Action trainHeadPanelAction;
	private Action trainHeadPanelAction1;
	/**
	 * Inverse of trainPanel's 0.9 scale, so a local move of stage width times this covers the full
	 * stage on screen.
	 */
	private float trainScale;
	/**
	 * Length of the crash part animation and of the delay before deadActionEnd; reset to 2 s each
	 * round.
	 */
	private float deadActionLenth;
	
	/**
	 * Builds the actors and the listener once; per-round state is set only by resetGame through
	 * initInfo, so resetGame must run before play.
	 */
	public MusicTrainDeath(DeathData death_data, MyGame game) {
		super();
		init(death_data.time,game);
		initMusicTrainDeath(gameTime);
	}
	
	/**
	 * Fades the whole stage out over 0.25 s, switches to the crash layout while it is dark, then
	 * fades back in; the 0.5 s delay in deadAction covers both fades.
	 */
	private void deadActionBegin(){
		stage.addAction(
			Actions.sequence(
				Actions.fadeOut(ActionsFadeTime),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						AndroidGame.pauseMusic("music/train_huxiao.ogg");
						AndroidGame.playSound("sound/train_peng.ogg");
						// Stops the running train sequences so they cannot move the panels after
						// they are repositioned below.
						trainHeadPanel.clearActions();
						trainTailPanel.clearActions();
						trainTailPanel.setPosition(-trainTailPanel.getWidth(), trainTailPanel.getY());
						trainLine.setVisible(false);
						lightPanel.setVisible(false);
						trainPanel.setScale(1);
						// The head drops 54 below its usual y, with its right edge at x 240
						// against the crushed figure; deadActionEnd adds the 54 back, so these two
						// calls must stay paired.
						trainHeadPanel.setPosition(240-trainHeadPanel.getWidth(), trainHeadPanel.getY()-54);
						deadPanel.setVisible(true);
						deadPanel.setPosition(238, deadPanel.getY());
					}
				}),
				Actions.fadeIn(ActionsFadeTime)
			)
		);
	}
	/**
	 * Moves the cap, eyes, tooth and panel over deadActionLenth; initInfo restores their start
	 * positions, rotations and eye scale for the next round.
	 */
	private void deadActionShow(){
		deadPanel.setVisible(true);
		deadCap.addAction(
			Actions.parallel(
				Actions.moveBy(260, 200,deadActionLenth),
				Actions.rotateBy(90, deadActionLenth)
			)
		);
		deadEyes.addAction(
			Actions.parallel(
				Actions.scaleTo(1,1,deadActionLenth),
				Actions.moveBy(10, 0,deadActionLenth)
			)
		);
		deadTooth.addAction(
			Actions.moveBy(60, 10,deadActionLenth)
		);
		deadPanel.addAction(Actions.moveBy(40,0,deadActionLenth));
		trainHeadPanel.addAction(Actions.moveBy(40,0,deadActionLenth));
	}
	/**
	 * Mirror of deadActionBegin: hides the crash scene, restores the train scale and offset,
	 * resumes the music, then drives the remaining train cycles and reports the loss after a
	 * one-second pause.
	 */
	private void deadActionEnd(){
		deadPanel.setVisible(false);
		stage.addAction(
			Actions.sequence(
				Actions.fadeOut(ActionsFadeTime),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						AndroidGame.playMusic("music/train_huxiao.ogg");
						trainLine.setVisible(true);
						lightPanel.setVisible(true);
						trainPanel.setScale(0.9f);
						trainHeadPanel.setPosition(-trainHeadPanel.getWidth(), trainHeadPanel.getY()+54);
						deadPanel.setVisible(false);
						// The tail goes back to x 0 so the first step of trainHeadPanelAction1
						// slides it right, out of view.
						trainTailPanel.setPosition(0, trainTailPanel.getY());
						trainHeadPanel.addAction(
							Actions.sequence(
								trainHeadPanelAction1,
								Actions.delay(1.0f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										showGameEnd(false);
										redLight.clearActions();
									}
								})
							)
						);
					}
				}),
				Actions.fadeIn(ActionsFadeTime)
			)
		);
	}

	/**
	 * Both helpers look up a region in the texture atlas by name; the second also forces a size,
	 * used for the sky, the ground and the slider tracks.
	 */
	private Image getImage(String str,float x,float y){
		Image im = new Image(Resource.getTextureAsset().findRegion(str));
		im.setPosition(x, y);
		return im;
	}
	private Image getImage(String str,float x,float y,float width,float height){
		Image im = new Image(Resource.getTextureAsset().findRegion(str));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}
	/**
	 * Children are added in draw order: background, slider, walking figure, survival figure,
	 * light, then the train on top so it covers the figure.
	 */
	private void createPlayGroup(){
		Group backGroundPanel=new Group();
		backGroundPanel.setTransform(false);
		
		soundPanel=new Group();
		soundPanel.setTransform(false);
		soundPanel.setSize(56, 500);
		soundPanel.setPosition(412, 221);
		
		peoplePanel=new Group();
		peoplePanel.setSize(158, 450);
		peoplePanel.setPosition(165, 306);
		
		lightPanel=new Group();
		lightPanel.setTransform(false);
		lightPanel.setPosition(0, 119);
		
		trainPanel=new Group();
		trainPanel.setSize(1958, 800);
		trainPanel.setPosition(-trainPanel.getWidth(), 0);
		
		trainHeadPanel=new Group();
		trainHeadPanel.setSize(979, 800);
		trainHeadPanel.setPosition(-trainHeadPanel.getWidth(), 0);
		
		trainTailPanel=new Group();
		trainTailPanel.setSize(979, 800);
		trainTailPanel.setPosition(0, 0);
		
		trainPanel.addActor(trainHeadPanel);
		trainPanel.addActor(trainTailPanel);
		
		stage.addActor(backGroundPanel);
		stage.addActor(soundPanel);
		stage.addActor(peoplePanel);
		createWinPanel();
		stage.addActor(peopleSurvivePanel);
		stage.addActor(lightPanel);
		stage.addActor(trainPanel);

		backGroundPanel.addActor(getImage("sky", 0, 180,480,620));
		backGroundPanel.addActor(getImage("ground", 0, 0,480,180));
		trainLine=getImage("TrainLine", 0, 0);
		backGroundPanel.addActor(trainLine);
		
		Image sound1=getImage("sound1", -15, 441);
		sound2=getImage("sound2", 28, 452);
		sound3=getImage("sound3", 42, 450);
		voiceActor=new VoiceActor();
		voiceActor.setPosition(8, -3);
		voiceActor.setSize(27, 400);
		voiceActor.setLenth(400);
		voiceActor.setMinHeight(15);
		
		soundBar=getImage("soundBar", -16, 382);
		soundBack=getImage("voiceBlack", 17, -16,27,415);
		soundPanel.addActor(soundBack);
		soundPanel.addActor(getImage("voiceWhite", 8, -3,27,415));
		soundPanel.addActor(sound1);
		soundPanel.addActor(sound2);
		soundPanel.addActor(sound3);
		soundPanel.addActor(voiceActor);
		soundPanel.addActor(soundBar);
		
		// The origin sits at the centre so setScaleX(-1) flips the body in place instead of around
		// its left edge.
		final Image body=getImage("body", 0, 20f);
		body.setOrigin(body.getWidth()/2, body.getHeight()/2);
		
		final Group headPanel=new Group();
		headPanel.setTransform(true);
		headPanel.setSize(203, 191);
		headPanel.setPosition(-21,256);

		Image head=getImage("head", 0, 0);
		leftVoice=new FlashActor(true);
		leftVoice.addRegion(Resource.getTextureAsset().findRegion("voice1"));  
		leftVoice.addRegion(Resource.getTextureAsset().findRegion("voice2")); 
		leftVoice.setIsUseCommenDelta(true);
		leftVoice.addState(3,3);
		leftVoice.addState(17,0);
		leftVoice.setPosition(200,65); 
		leftVoice.setCommenDelta(0.2f); 
		
		rightVoice=new FlashActor(true);
		rightVoice.addRegion(Resource.getTextureAsset().findRegion("voice1"));  
		rightVoice.addRegion(Resource.getTextureAsset().findRegion("voice2"));  
		rightVoice.setIsUseCommenDelta(true);
		rightVoice.addState(0,0);
		rightVoice.addState(11,-3);
		rightVoice.setPosition(4,50);
		rightVoice.setCommenDelta(0.2f);
		rightVoice.setScaleX(-1);
		
		headPanel.setOrigin(headPanel.getWidth()/2, headPanel.getHeight()/2);
		final Image snotLeft=getImage("snotLeft", 95, 39);
		final Image snotRight=getImage("snotRight", 107, 44);
		
		body.setScaleX(1);
		headPanel.setRotation(-2);  
		snotLeft.setVisible(true);
		snotRight.setVisible(false);
		
		trainLine.setVisible(true);
		lightPanel.setVisible(true);
		// Loops forever, every 0.2 s mirroring the body, tilting the head between -2 and 2 degrees
		// and swapping which snot image shows, so the figure sways.
		body.addAction(
			Actions.forever(
				Actions.sequence(
					Actions.delay(0.2f),  
					Actions.run(new Runnable() {
						@Override 
						public void run() {
							body.setScaleX(-1);
							headPanel.setRotation(2);
							snotLeft.setVisible(false);
							snotRight.setVisible(true);
						}
					}),
					Actions.delay(0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							body.setScaleX(1);
							headPanel.setRotation(-2);
							snotLeft.setVisible(true);
							snotRight.setVisible(false);
						}
					})
				)
			)
		);
		
		peoplePanel.addActor(getImage("shadow", 25, 0));
		peoplePanel.addActor(body);
		
		headPanel.addActor(head);
		headPanel.addActor(snotLeft);
		headPanel.addActor(snotRight);
		headPanel.addActor(leftVoice);
		headPanel.addActor(rightVoice); 
		
		peoplePanel.addActor(headPanel);
		
		lightPanel.addActor(getImage("lightBack", 7, 90));
		
		redLight=getImage("redLight",34,411);
		lightPanel.addActor(redLight);
		
		trainHeadPanel.addActor(getImage("trainHead1", 354, 0));
		trainHeadPanel.addActor(getImage("trainBody", 0, 68));
		trainHeadPanel.addActor(getImage("trainBody", 177, 68));
		
		trainTailPanel.addActor(getImage("trainBody", 625, 68));
		trainTailPanel.addActor(getImage("trainBody", 802, 68));
		// The tail end reuses the head image, flipped horizontally.
		final Image tail=getImage("trainHead1", 625, 0);
		tail.setScaleX(-1); 
		trainTailPanel.addActor(tail);
		
	}
	/**
	 * Crash scene group, added to the stage last so it draws above the train; touch is disabled so
	 * it never blocks the slider.
	 */
	private void createDeathPanel(){
		deadPanel=new Group();
		deadPanel.setSize(304, 670);
		deadPanel.setTouchable(Touchable.disabled);
		deadPanel.setPosition(24, 0);
		deadPanel.setOrigin(deadPanel.getWidth()/2, deadPanel.getHeight()/2);
		deadPanel.setRotation(3);
		deadPanel.addActor(getImage("deadPeople", -70, 54));
		deadCap=getImage("deadCap", -26, 497);
		deadEyes=getImage("deadEyes", 11, 466);
		deadTooth=getImage("deadTooth", 141, 385);
		deadPanel.addActor(deadCap);
		deadPanel.addActor(deadEyes);
		deadPanel.addActor(deadTooth);
		stage.addActor(deadPanel);
	}
	/**
	 * Survival figure, hidden until survive swaps it in; snot frames snot0 to snot5 are loaded
	 * here, but survive attaches the actor.
	 */
	private void createWinPanel(){
		peopleSurvivePanel=new Group();
		peopleSurvivePanel.setTransform(false);
		peopleSurvivePanel.setSize(158, 450);
		peopleSurvivePanel.setTouchable(Touchable.disabled);
		peopleSurvivePanel.setPosition(143, 202);
		
		peopleSurvivePanel.addActor(getImage("shadow", 33, -8));
		peopleSurvivePanel.addActor(getImage("peopleSurvive", 0, 0));
		
		snot=new FlashActor(false);
		for(int i=0;i<6;i++)
			snot.addRegion(Resource.getTextureAsset().findRegion("snot"+i));
		snot.addState(92,250,0.2f); 
		snot.addState(92,255,0.2f);
		snot.addState(120,261,0.2f);
		snot.addState(154,255,0.2f); 
		snot.addState(215,274,0.1f); 
		snot.addState(272,268,0.1f);
	}
	
	
	private void initMusicTrainDeath(float delta){
		createPlayGroup();
		createDeathPanel();
		addListener();
	}
	/**
	 * Resets every per-round value and rebuilds the action chains; resetGame calls it after
	 * setGameTime because walkTime depends on gameTime.
	 */
	private void initInfo(){
		
		leftVoice.setVisible(true);
		rightVoice.setVisible(true);
		
		// Clears actions left from the previous round, including the stage fades, before anything
		// restarts.
		stage.getRoot().clearActions();
		trainTailPanel.clearActions();
		trainHeadPanel.clearActions();
		deadCap.clearActions();
		deadEyes.clearActions();
		deadTooth.clearActions();
		deadPanel.clearActions();
		redLight.clearActions();
		// Restores y because the blink loop may have been cleared halfway, leaving the light 55
		// lower.
		redLight.setY(411);
		// Blinks the light every 0.3 s with a bell whose volume is 1 - tmpDB, so the bell gets
		// louder as the music is turned down; at tmpDB 0.1 it plays at 0.9.
		redLight.addAction(
			Actions.forever(
				Actions.sequence(
					Actions.delay(0.3f),
					Actions.moveBy(0, -55),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AndroidGame.playSound("sound/train_dingdang.ogg",1-tmpDB);
						}
					}),
					Actions.delay(0.3f),
					Actions.moveBy(0, 55),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AndroidGame.playSound("sound/train_dingdang.ogg",1-tmpDB);
						}
					})
				)
			)
		);
		walkTime=gameTime/timeScale;
		
		soundPanel.setVisible(true);
		peoplePanel.setVisible(true);
		deadPanel.setVisible(false);
		trainLine.setVisible(true);
		lightPanel.setVisible(true);
		peopleSurvivePanel.setVisible(false);
		
		deadCap.setPosition(-26, 497);
		deadCap.setRotation(0);
		deadTooth.setPosition(141, 385);
		deadTooth.setRotation(0);
		deadEyes.setPosition(11, 466);
		deadEyes.setScaleX(0.7f);
		
		// snot is reset and detached so it appears only after survive adds it again.
		snot.init();
		snot.remove();
		
		tmpX=155;
		tmpY=197;
		finalX=155;
		finalY=80;
		startX=165;
		startY=306;
		
		isActionAdded=false;
		deadActionLenth=2f;
		// Each round starts at 0.9, above the 0.6 band, so both sound waves and the voice bubbles
		// show and the bar sits at 0.9*375-3 = 334.5.
		voiceDB=0.9f;
		tmpDB=voiceDB;
		upDateVoiceUI(voiceDB);
		updateSoundBar();
		
		isGameOver=false;

		trainPanel.setPosition(0, 54);
		trainPanel.setScale(0.9f);
		trainPanel.setTouchable(Touchable.disabled);
		
		// Both halves start just off the left edge, out of view until an action moves them in.
		trainTailPanel.setPosition(-trainTailPanel.getWidth(), 0);
		trainHeadPanel.setPosition(-trainHeadPanel.getWidth(), 0);
		trainPanel.setVisible(true);
		
		// 1/0.9 ≈ 1.111, read after the 0.9 scale is set.
		trainScale=1f/trainPanel.getScaleX();
		// One train cycle: the head slides in by its own width, then starts the tail sliding in
		// behind it, which resets the head to the left and crosses the stage. Meanwhile the head
		// waits for the tail's slide time and also crosses the stage, so repeating the cycle shows
		// a longer train.
		trainHeadPanelAction=Actions.sequence(
			Actions.moveBy(trainHeadPanel.getWidth(), 0, trainHeadPanel.getWidth()/trainSpeed),
			Actions.run(new Runnable() { 
				@Override
				public void run() {
					trainTailPanel.addAction(
						Actions.sequence(
							Actions.moveTo(-trainTailPanel.getWidth(), trainTailPanel.getY()),
							Actions.moveBy(trainTailPanel.getWidth(), 0, trainTailPanel.getWidth()/trainSpeed),   
							Actions.run(new Runnable() {   
								@Override
								public void run() {
									trainHeadPanel.setPosition(-trainTailPanel.getWidth(), trainHeadPanel.getY());
								}
							}),
							Actions.moveBy(stage.getWidth()*trainScale, 0, stage.getWidth()*trainScale/trainSpeed)    
						)
					);
				}
			}),
			Actions.parallel(
				Actions.delay(trainTailPanel.getWidth()/trainSpeed),  
				Actions.moveBy(stage.getWidth()*trainScale, 0, stage.getWidth()*trainScale/trainSpeed)    
			)
		);
		
		// Used after the crash: it first pushes the tail out to the right, then runs trainLenth -
		// 1 = 3 cycles built like trainHeadPanelAction.
		trainHeadPanelAction1=Actions.sequence(
			Actions.run(new Runnable() {
				
				@Override
				public void run() {
					trainTailPanel.addAction(Actions.moveBy(trainTailPanel.getWidth()*trainScale, trainTailPanel.getY(), trainTailPanel.getWidth()*trainScale/trainSpeed));     
				}
			}),
			Actions.repeat(
				trainLenth-1,
				Actions.sequence(
					Actions.moveBy(trainHeadPanel.getWidth(), 0, trainHeadPanel.getWidth()/trainSpeed),
					Actions.run(new Runnable() { 
						@Override
						public void run() {
							trainTailPanel.addAction(
								Actions.sequence(
									Actions.moveTo(-trainTailPanel.getWidth(), trainTailPanel.getY()),
									Actions.moveBy(trainTailPanel.getWidth(), 0, trainTailPanel.getWidth()/trainSpeed),   
									Actions.run(new Runnable() {   
										@Override
										public void run() {
											trainHeadPanel.setPosition(-trainTailPanel.getWidth(), trainHeadPanel.getY());
										}
									}),
									Actions.moveBy(stage.getWidth()*trainScale, 0, stage.getWidth()*trainScale/trainSpeed)    
								)
							);
						}
						}),
						Actions.parallel(
							Actions.delay(trainTailPanel.getWidth()/trainSpeed), 
							Actions.moveBy(stage.getWidth()*trainScale, 0, stage.getWidth()*trainScale/trainSpeed)    
						)
					)
			)
		);
		
		// Timing: 0.5 s for the fades in deadActionBegin, deadActionLenth for the part animation,
		// then deadActionEnd and 0.5 s for its fades.
		deadAction=Actions.sequence(
			Actions.run(new Runnable() { 
				@Override
				public void run() {
					peoplePanel.setVisible(false);
					deadActionBegin();
				}
			}),
			Actions.delay(0.5f),
			Actions.run(new Runnable() {  
				@Override
				public void run() {
					deadActionShow();
				}
			}),
			Actions.delay(deadActionLenth),  
			Actions.run(new Runnable() {    
				@Override
				public void run() {
					deadActionEnd();
				}
			}),
			Actions.delay(0.5f)
		);
	}
	
	
	
	@Override
	public void resetGame( DeathData death_data){
		super.resetGame(death_data);
		// The game time must be set before initInfo, because walkTime is derived from it.
		setGameTime(death_data.time);
		initInfo();
		addProcessBar();
		showLabel("Slide",70, 640, "Turn down the voice", 70, 610);
	}
	
	private void addListener(){ 
		soundPanel.setTouchable(Touchable.enabled);
		soundPanel.addListener(new InputListener(){
			 @Override
			 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				 // Only pointers 0 and 1 start a drag; returning true keeps the drag and up events
				 // coming to this listener.
				 if(pointer>1)
					 return false;
				 touchDonwY=y;
				 // Starts from the committed level, so each drag is relative to where the last one
				 // ended.
				 tmpDB=voiceDB;
				 return true;
			 }
			 @Override
			 public void touchDragged(InputEvent event, float x, float y, int pointer) {
				 // A drag across the full 415 track height changes the level by 1; from 0.9,
				 // dragging down 300 gives 0.9 - 300/415 ≈ 0.18, below DeadvoiceDB.
				 tmpDB=voiceDB+(y-touchDonwY)/soundBack.getHeight();
				 tmpDB=MathUtils.clamp(tmpDB, 0, 1);
				 upDateVoiceUI(tmpDB);
				 // Maps the level 0..1 to a bar y of -3..372 inside the slider panel.
				 soundBar.setY(tmpDB*375-3);
			 }
			 @Override
			 public void touchUp(InputEvent event, float x, float y, int pointer,
					 int button) {
				 voiceDB=tmpDB;
			 }
		 });
	}
	private void updateSoundBar(){
		soundBar.setY(tmpDB*375-3);
	}
	/**
	 * Three bands: below 0.2 only sound1 stays and the voice bubbles hide; below 0.6 sound2 and
	 * the bubbles show; from 0.6 sound3 shows as well.
	 */
	private void upDateVoiceUI(float db){
		if(db<DeadvoiceDB){
			sound2.setVisible(false);
			sound3.setVisible(false);
			leftVoice.setVisible(false);
			rightVoice.setVisible(false);
		}
		else if(db<0.6f){
			sound3.setVisible(false);
			sound2.setVisible(true);
			leftVoice.setVisible(true);
			rightVoice.setVisible(true);
		}
		else{
			sound3.setVisible(true);
			sound2.setVisible(true);
			leftVoice.setVisible(true);
			rightVoice.setVisible(true);
		}
	}
	
	@Override
	public void show() {
	 	super.show(); 
	}
	@Override
	public void act() {
		super.act();
		
	 	// The clamp keeps walkPrecent at most 1 once passTime goes past the end of the walk.
	 	if(passTime>=walkTime)
	 		passTime=walkTime;
	 	walkPrecent=passTime/walkTime;
	 	
	 	if(GameOverKind==0){
			// While GameOverKind is 0, the position follows timer progress, from (165,306) to
			// (155,197) at processPrecent 1; after that, die moves the figure.
			peoplePanel.setPosition(startX+(tmpX-startX)*processPrecent, startY+(tmpY-startY)*processPrecent);
			// Scale grows from 0.6 with walk progress; at the timer's end it is 0.6 + 0.4*0.8 =
			// 0.92, and it reaches 1 only when the walk in die ends.
			peoplePanel.setScale(0.6f+(1-0.6f)*walkPrecent); 
		}
        // The meter animates from the live level, so it reacts during a drag before touchUp.
        voiceActor.update(Gdx.graphics.getDeltaTime(),tmpDB); 
		
	}
	@Override
	public void die() {
		// Continues the walk from tmp to final: the fraction (passTime - gameTime)/walkTime/(1 -
		// timeScale) is 0 when the timer ends and, with walkTime 5 and gameTime 4, (5-4)/5/0.2 = 1
		// when the walk ends.
		if(walkPrecent<1-MathUtil.EPS)
			peoplePanel.setPosition(tmpX+(finalX-tmpX)*(passTime-gameTime)/walkTime/(1-timeScale), tmpY+(finalY-tmpY)*(passTime-gameTime)/walkTime/(1-timeScale));
		else if(isActionAdded==false){
			isActionAdded=true;
			removeProcessBar();
			AndroidGame.playMusic("music/train_huxiao.ogg");
			// Runs the first train cycle and, after 400*trainScale/trainSpeed ≈ 0.11 s, gives the
			// stage deadAction, whose first step clears this cycle once the screen has faded out.
			trainHeadPanel.addAction(
				Actions.parallel(
					trainHeadPanelAction,
					Actions.sequence(
						Actions.delay(400*trainScale/trainSpeed),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								stage.addAction(deadAction);
							}
						})
					)
				)
			);
		}
	}
	@Override
	public void survive() {
		// Grants achievement 28 for the current level and starts the survival sequence, only once
		// per round.
		if(isActionAdded==false){
			AchieveManagement.getInstance().addComplete(28, game.getLevel());
			isActionAdded=true;
			removeProcessBar();
			AndroidGame.playMusic("music/train_huxiao.ogg"); 
			// Runs the train cycle trainLenth times. In parallel, once the head has covered its
			// own width (≈0.245 s), the survival pose replaces the walker. After that the music
			// pauses, the snot actor is attached, and the win is reported 2 s later.
			trainHeadPanel.addAction(
				Actions.sequence(
					Actions.parallel(
						Actions.repeat(trainLenth,trainHeadPanelAction),
						Actions.sequence(
							Actions.delay(trainHeadPanel.getWidth()/trainSpeed),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									peoplePanel.setVisible(false);
									peopleSurvivePanel.setVisible(true);
								}
							})
						)
					),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							AndroidGame.pauseMusic("music/train_huxiao.ogg");
							peopleSurvivePanel.addActor(snot);
						}
					}),
					Actions.delay(2.0f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							showGameEnd(true);
							redLight.clearActions();
						}
					})
				)
			);
			
		}
	}
	@Override
	public void gameOverPrepare() {
		super.gameOverPrepare();
		// Hides the slider once the game is over.
		soundPanel.setVisible(false);
	}
	@Override
	public int isDeadOrSurvive() {
		// Returns 0 until progress reaches 1, then 1 when the live level is above DeadvoiceDB and
		// 2 when it is at or below it; exactly 0.2 gives 2.
		if(processPrecent>=1-MathUtil.EPS)
			return tmpDB>DeadvoiceDB?1:2;
		return 0;
	}


	@Override
	protected void tutorAct() {
		// Shows the slide hint once per round, pointing from 75 below the top of the slider down
		// to its bottom.
		if(!isGameOver&&isGameStart&&!isShowTutorialed&&getIsShowTutorial()){
			isShowTutorialed=true;
			Tutorial.getInstance().addSlide(upStage, 
				soundPanel.getX()+soundPanel.getWidth()/2, soundPanel.getY()+soundPanel.getHeight()-75,
				soundPanel.getX()+soundPanel.getWidth()/2, soundPanel.getY(), 1);
		}
		// Removes the hint when the game ends, so it is not left on screen.
		if(isGameOver&&getIsShowTutorial()&&isShowTutorialed){
			setIsShowTutorial(false);
			Tutorial.getInstance().removeSlide();
		}
		super.tutorAct();
	}

}
