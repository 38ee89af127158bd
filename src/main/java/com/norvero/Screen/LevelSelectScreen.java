/*
 * Builds and runs the level-select menu on a 480×800 stage. The stage holds an animated
 * sea-and-sky backdrop, a scroll pane with two side-by-side land pages, a top bar and a bottom
 * button bar, plus modal panels opened from them. Touching the left land starts a normal level;
 * touching the right land starts the coin level, unlocks it with a tool (with an animation that
 * merges it into the left land), or offers it for sale. `render` acts and draws the stage each
 * frame and runs a throttled set of syncs every 0.1 s. `show` installs a multiplexer so the back
 * key closes whichever page the stage reports on top.
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.gamecenter.Platform;
import com.unity3d.ads.android.UnityAds;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.ShiningImage;
import com.norvero.KindsOfDeath.Actors.SuspensionActor;
import com.norvero.KindsOfDeath.Groups.BuyExtendLandGroup;
import com.norvero.KindsOfDeath.Groups.GameInGroup;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.MyScrollPane;
import com.norvero.KindsOfDeath.Groups.SettingGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.ToolShowGroup;
import com.norvero.KindsOfDeath.Groups.VedioAdRewardGroup;
import com.norvero.KindsOfDeath.Groups.deadBookGroup;
import com.norvero.KindsOfDeath.Groups.newLevelShowPanel;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class LevelSelectScreen implements Screen, InputProcessor{
	private MyGame game;
	private ZStage stage;
	/**
	 * Tool-3 count seen when the lock wiggle was last started; it is only 0 until that first
	 * start, which limits the wiggle to once per screen instance.
	 */
	private int preLockToolCnt = 0;
	//widget
	private Group upButtonPanel;
	private Group downButtonPanel;
	private newLevelShowPanel newLevelPanel;
	private Actor nextScreenButton1;
	private Actor nextScreenButton2;
	private ShiningImage adCoin;
	private Group levelSelectGroup,downPanel;
	private Group levelSelectPanel;
	private deadBookGroup deathBookPanel;
	private GameInGroup gameInPanel;
	private SettingGroup settingGroup;
	private VedioAdRewardGroup vedioAdRewardGroup;
	/**
	 * Ad state last applied to the coin's look; `updateUnityAdState` compares it with
	 * `MyGame.isShowUnityAds` to detect changes.
	 */
	private boolean preAdState = true;
	private MyScrollPane levelSelectScroll;
	private Group landPanel;
	private Group normalPanel;
	private Group extendPanel;
	/**
	 * Level to advertise on the new-level badge, or -1 for none; written from outside and consumed
	 * by `updateNewLevel`.
	 */
	public static int curNewLevel = -1;
	//AchieveGroup
	private AchieveManagement achievePanel;
	//对应关卡动画
	private FlashActor bird;
	private FlashActor bird1;
	private FlashActor bird2;
	private Image windWheel;
	/**
	 * Rotation (degrees) and duration (seconds) of the current windmill spin, re-rolled by the
	 * windmill's timer action.
	 */
	private float windWheelR;
	private float windWheelT;
	private Image normalLevelBack;
	private Image coastBack;
	private Image coast;
	private Image coinLevelLock;
	private Image coinLevelCover;
	private Image coinLevelBack; 
	private Image train;
	private Image arrow;
	private Image achivementButton;
	private SuspensionActor burningPanel,fishingBridgePanel,chairPanel,boatPanel;
	private BuyExtendLandGroup bugExtendLandGroup;
	private Random random;
	/**
	 * Seconds accumulated toward the next 0.1 s throttled update in `render`.
	 */
	private float passTime;
	public static int rateCnt = 0; 
	
	public  enum GameMode
	{
		FreeLevel,
		EasyLevel,
		HardLevel
	}
	
	/**
	 * The build order matters: the stage must exist before `createUpButtonPanel` calls
	 * `showCoinEgState`, and all land panels must exist before `createUi` may call
	 * `setCombiedState`.
	 */
	public LevelSelectScreen(MyGame game){
		random = SingleRandom.getInstance().getRandom();
		this.game = game;
		stage = new ZStage(480,800,false,this.game.spriteBatch);
		
		createDeathBookPanel();	
		createLevelSelectScreen();
		createGameInPanel();
		createSettingGroup();
		achievePanel=AchieveManagement.getInstance();
		achievePanel.setGame(game);
		//bug extendLand
		if(Settings.data.unlockCoinLevelNum < 6  && !Settings.data.isUsedTool[0]){
			bugExtendLandGroup = new BuyExtendLandGroup(this);
		}
		
		stage.addActor(levelSelectGroup);
		passTime=0;	
		preLockToolCnt = 0;
		
		GiftShowGroup.getInstance().setLevelSelectScreen(this);
	}
	public ZStage getStage(){
		return stage;
	}
	/**
	 * Both image helpers read the region from the menu atlas and place it at the given local
	 * position.
	 */
	private Image getImage(String id,float x,float y){
		Image im=new Image(Resource.MenuAsset.findRegion(id));
		im.setPosition(x, y);
		return im;
	}	
	private Image getMenuImage(String id,float x,float y){
		Image im=new Image(Resource.MenuAsset.findRegion(id));
		im.setPosition(x, y);
		return im;
	}	
	
	private Image getMenuImage(String id,float x,float y,float width,float height){
		Image im=new Image(Resource.MenuAsset.findRegion(id));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}	
	private void createLevelSelectScreen(){
		levelSelectGroup = new Group();
		levelSelectGroup.setTransform(false);
		levelSelectGroup.addActor(createUi());
	}
	
	/**
	 * Builds the whole menu tree. Children are added in draw order: the ad strip first, then the
	 * backdrop and land, then the ad coin, then the top buttons on top. `createDownGroup` must run
	 * first because it creates `adCoin` and puts the scroll pane and bottom bar into `downPanel`.
	 */
	private Group createUi(){
		levelSelectPanel = new Group();
		levelSelectPanel.setTransform(false);
		upButtonPanel = new Group();
		upButtonPanel.setTransform(false);
		
		normalPanel = new Group();
		extendPanel = new Group();
		downButtonPanel = new Group();
		downButtonPanel.setTransform(false);
		downPanel = new Group();
		downPanel.setTransform(false);
		landPanel = new Group();
		// 1160 wide so the two 480-wide pages fit: the left page sits at x=-6 and the right page
		// at x=664.
		landPanel.setSize(1160, 800);
		landPanel.addActor(normalPanel);  
		landPanel.addActor(extendPanel);
		
		levelSelectScroll = new MyScrollPane(landPanel);
		levelSelectScroll.setCullingArea(new Rectangle(0,0,480,800));
		levelSelectScroll.setSize(480, 800);
		levelSelectPanel.addActor(getMenuImage("adBack",0,0,480,120));
		createDownGroup();
		createUpButtonPanel();
		
		createNormalPanel();
		createExtendPanel();

		createDownButtonPanel();
		createVedioAdRewardGroup();
		levelSelectPanel.addActor(downPanel);
		levelSelectPanel.addActor(adCoin);
		levelSelectPanel.addActor(upButtonPanel);
		// If the coin land was unlocked earlier, its final merged layout is applied at once
		// without animation.
		if(Settings.data.isUsedTool[0]){
			setCombiedState();
		}
		return levelSelectPanel;
	}
	private void createVedioAdRewardGroup(){
		vedioAdRewardGroup = new VedioAdRewardGroup();
	}
	
	public void ShowVedioADRewardGroup(){
		if(vedioAdRewardGroup != null){
			vedioAdRewardGroup.PageIn(stage);
		}
	}
	/**
	 * Builds the backdrop and the ad coin, and sets up the idle animations. Each bird loop snaps
	 * back to its start at 0.7 scale, then flies 480 left and 480 up over 8 s while growing to
	 * full size.
	 */
	private void createDownGroup(){
		//back
		Image sky = getMenuImage("sky",0,280,480,520);
		Image cloud = getMenuImage("cloud",-108,270);
		Image sea = getMenuImage("sea",0,0,480,280);
		Image seaFace = getMenuImage("seaFace", 0,sea.getY()+sea.getHeight());
		//adcoin
		adCoin = new ShiningImage(Resource.MenuAsset.findRegion("adCoin"), Resource.MenuAsset.findRegion("shining"));
		adCoin.setPosition(306, 660);
		adCoin.addShineAction(); 
		//bird

		bird1 = new FlashActor(true);
		bird1.addRegion(Resource.MenuAsset.findRegion("bird1"));
		bird1.addRegion(Resource.MenuAsset.findRegion("bird2"));
		bird1.addState(0, 0);
		bird1.addState(3, 7);
		bird1.setIsUseCommenDelta(true);
		bird1.setCommenDelta(0.2f);
		bird1.setPosition(560, 390);
		
		bird = new FlashActor(true);
		bird.addRegion(Resource.MenuAsset.findRegion("bird2"));
		bird.addRegion(Resource.MenuAsset.findRegion("bird1"));
		bird.addState(3, 7);
		bird.addState(0, 0);
		bird.setIsUseCommenDelta(true);
		bird.setCommenDelta(0.2f);
		bird.setPosition(480, 410);
		
		bird2 = new FlashActor(true);
		bird2.addRegion(Resource.MenuAsset.findRegion("bird2"));
		bird2.addRegion(Resource.MenuAsset.findRegion("bird1"));
		bird2.addState(3, 7);
		bird2.addState(0, 0);
		bird2.setIsUseCommenDelta(true);
		bird2.setCommenDelta(0.2f);
		bird2.setPosition(480, 410);
		// Shared flight time in seconds. `bird2` waits dt/2 = 4 s before looping, so it crosses
		// half a cycle out of phase with `bird`, which starts from the same point.
		float dt=8f;
		bird.addAction(Actions.forever(
			Actions.sequence(Actions.run(new Runnable(){
				@Override
				public void run() {
					bird.setPosition(480, 410);
					bird.setScale(0.7f);
				}
			}),
			Actions.parallel(Actions.moveBy(-480, 480, dt),Actions.scaleTo(1f, 1f, dt))
			)
		));
		bird1.addAction(
			Actions.forever(
				Actions.sequence(Actions.run(new Runnable(){
					@Override
					public void run() {
						bird1.setPosition(560, 390);
						bird1.setScale(0.7f);
					}
				}),
				Actions.parallel(
					Actions.moveBy(-480, 480, dt),
					Actions.scaleTo(1f, 1f, dt)
				))
			)
		);
		bird2.addAction(
			Actions.sequence(
					Actions.delay(dt/2f),
					Actions.forever(
						Actions.sequence(Actions.run(new Runnable(){
							@Override
							public void run() {
								bird2.setPosition(480, 410);
								bird2.setScale(0.7f);
							}
						}),
						Actions.parallel( 
							Actions.moveBy(-480, 480, dt),
							Actions.scaleTo(1f, 1f, dt)
						)
					)
				)
			)
		);
		cloud.addAction(Actions.forever(
			Actions.sequence(
					Actions.moveBy(108, 0, 20),
					Actions.moveBy(-108, 0, 20)
			)
		));
		
		// `touchDown` claims only the first pointer, and only while ads can be shown. Returning
		// true is what makes scene2d deliver the matching `touchUp`.
		adCoin.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer==0){
					if(MyGame.isShowUnityAds){
						adCoin.setColor(Color.GRAY);
						return true;
					}
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				adCoin.setColor(Color.WHITE);
					// The ad is requested only if the finger is released inside the coin's bounds,
					// so dragging off cancels it.
					if(x< 0 || x > adCoin.getWidth() || y < 0 || y > adCoin.getHeight()){
					}else {
						// Set before showing the ad so the completion handling knows this ad
						// should pay coins.
						MyGame.isUnityAdAddMoney = true;
						MyGame.showUnityAd();
						super.touchUp(event, x, y, pointer, button);
					}
			}
		});
		
		downPanel.addActor(sky);
		downPanel.addActor(cloud);
		downPanel.addActor(sea);
		downPanel.addActor(seaFace);
		downPanel.addActor(bird);
		downPanel.addActor(bird1);
		downPanel.addActor(bird2);
		// The scroll pane and the bottom bar are added last, so they draw over the sky, sea and
		// birds.
		downPanel.addActor(levelSelectScroll);
		downPanel.addActor(downButtonPanel);
	}
	private void createUpButtonPanel() {
		// The shop singleton must be bound to this stage before `showCoinEgState` below fetches
		// its counters.
		ShopGroup.getInstance().setStage(stage);

		ZButton backButton = new ZButton(
				Resource.MenuAsset.findRegion("backButton"), 18, 741) {
			@Override
			public void touchOver() {
				game.gotoMainScreen();
				super.touchOver();
			}
		};
		
		//Button
		nextScreenButton1 = new ZButton(getImage("nextScreenButton", 432,443)){
			@Override
			public void touchOver() {
				pageRight();
				super.touchOver();
			}
		}.getActor();
		nextScreenButton2 = new ZButton(getImage("nextScreenButton", 9,443)){
			@Override
			public void touchOver() {
				pageLeft();
				super.touchOver();
			}
		}.getActor();
		// The same arrow image, mirrored horizontally, serves as the left-page button. It starts
		// hidden because the menu opens on the left page.
		nextScreenButton2.setScaleX(-1);
		nextScreenButton2.setVisible(false);
		
		upButtonPanel.addActor(backButton.getActor());   
		upButtonPanel.addActor(nextScreenButton1);
		upButtonPanel.addActor(nextScreenButton2);
		showCoinEgState();
	}
	
	
	/**
	 * The button visibility is set immediately. `render` then re-syncs it every frame from the
	 * scroll pane's reported page.
	 */
	public void pageLeft(){
		setLandScreenKind(1);
		LandScreenScrollTo(0);
	}
	public void pageRight(){
		setLandScreenKind(2);
		LandScreenScrollTo(1);
		
	}
	
	/**
	 * Page 0 scrolls to x=0. Any other value scrolls to x=680, which with a 480-wide view ends at
	 * 1160, the right edge of `landPanel`.
	 */
	private void LandScreenScrollTo(int kind){
		if(kind == 0){
			levelSelectScroll.scrollTo(0, 0, 480, 800);
		}else{
			levelSelectScroll.scrollTo(680, 0, 480, 800);
		}
	}
	
	/**
	 * Kind 1 means the left page is showing, so only the right-arrow button is visible. Any other
	 * kind shows only the left-arrow button.
	 */
	private void setLandScreenKind(int kind){
		if(kind == 1){
			nextScreenButton1.setVisible(true);
			nextScreenButton2.setVisible(false);
		}else{
			nextScreenButton1.setVisible(false);
			nextScreenButton2.setVisible(true);
			
		}	
	}
	private void createDownButtonPanel(){
		downButtonPanel.setSize(480,150);
		// Placed 30 below its parent, so its bottom 30 px are hidden unless
		// `setFeatureViewAdState` lifts `downPanel` by 30.
		downButtonPanel.setPosition(0, 0-30);
		//backGround
		Image buttonBg = getImage("buttonBg",0,0);
		//setting
		Image settingButton = getImage("settingButton", 16,80);
		//shop
		Image shopButton = getImage("shopButton", 250,80);
		achivementButton = getImage("achivementButton", 133,80);
		
		//arrow
 		arrow = getImage("arrow", 0,0);
 		// Centres the arrow over the achievement button, whose x is already 133 at this point.
 		// Example: x = 133 + w/2 − arrowW/2.
 		arrow.setPosition(achivementButton.getX()+achivementButton.getWidth()/2-arrow.getWidth()/2, 185);
 		
		//achivement
		achivementButton.setPosition(133, 80);
		Image b1;
		//deathBook
		ZButton deathBookBtn = new ZButton(
				new Image(Resource.MenuAsset.findRegion("deathButton")), 367,
				80) {
			@Override
			public void touchOver() {
				addDeathBookPanel();
				super.touchOver();
			}
		};
		Actor deathButton = deathBookBtn.getActor();
		//setting
		new ZButton(settingButton){
            @Override                      
			public void touchOver() {
            	settingGroup.PageIn(stage);
				// Re-adding the coin and heart counters moves them above the newly opened page.
				showCoinEgState();
            	super.touchOver();
			}
		};
		//shop
		new ZButton(shopButton){
			@Override
			public void touchOver() {
				ShopGroup.getInstance().addShopAction(stage);
				super.touchOver();
			}
		};
		//achieve
		new ZButton(achivementButton){
			@Override
			public void touchOver() {
				achievePanel.addUI(stage);
				super.touchOver();
			}
		};
		
		 // A backing plate is drawn 3 px left of each button, and the plates are added before the
		 // buttons so they draw underneath.
		 b1 = getImage("buttonBack",settingButton.getX()-3,69);
		 Image b2 = getImage("buttonBack",shopButton.getX()-3,69);
		 Image b3 = getImage("buttonBack",achivementButton.getX()-3,69);
		 Image b4 = getImage("buttonBack",deathButton.getX()-3,69);
		
		downButtonPanel.addActor(buttonBg);
		downButtonPanel.addActor(b1);
		downButtonPanel.addActor(b2);
		downButtonPanel.addActor(b3);
		downButtonPanel.addActor(b4);
		 
		downButtonPanel.addActor(settingButton);
		downButtonPanel.addActor(shopButton);
		downButtonPanel.addActor(achivementButton);
		downButtonPanel.addActor(arrow);
		downButtonPanel.addActor(deathButton);
	}
	/**
	 * Clears any running bounce first so repeated calls never stack forever-actions. The arrow
	 * then jumps 20 px up and back every 0.2 s.
	 */
	private void addAchieveAction(){
		removeAchieveAction();
		arrow.setVisible(true);
		arrow.setY(185);
		float dt = 0.2f;
		arrow.addAction(
			Actions.forever(
				Actions.sequence(Actions.moveBy(0, 20),Actions.delay(dt),Actions.moveBy(0, -20),Actions.delay(dt))
			)
		);
		
	}
	private void removeAchieveAction(){
		arrow.setVisible(false);
		arrow.clearActions();
	}
	
	
	
	/**
	 * Pushes the DEATHBOOK page so the back key and `show` can recognise it, and counts the
	 * page-in. `removeDeathBookPanel` undoes both steps and clears endless mode.
	 */
	private void addDeathBookPanel(){
		stage.PageIn(KindOfScreen.DEATHBOOK);
		stage.addActor(deathBookPanel);
		MyGame.addPageIn(3);
		
		// The tool hint is shown only while tool 2 has not been used.
		if(!Settings.data.isUsedTool[2]){
			ToolShowGroup.getInstance().PageIn(stage, 5,"Replay all ways to die",true);
		}
		showCoinEgState();
		MyGame.isEndlessMode=true;
	}
	/**
	 * Builds the left land page. Its origin is at the centre, so the pulse scale grows from the
	 * middle. The coast pieces and the new-level badge start hidden.
	 */
	private void createNormalPanel(){
		normalPanel.setSize(480, 300);
		normalPanel.setPosition(0-6,  192);
		normalPanel.setOrigin(normalPanel.getWidth()*0.5f, normalPanel.getHeight()*0.5f);
		 //coastBack
		coastBack = getMenuImage("coastBack",339,-3);
		normalLevelBack = getMenuImage("normalLevelBack",8-6,0);
		Image normalLevel = getMenuImage("normalLevel", 2+6,6);
		coast = getMenuImage("coast", 344,2);
		Group trainGroup = createTrainGroup();
		Image lightningTree1 = getMenuImage("lightningTree", 94, 100);
		Image lightningTree2 = getMenuImage("lightningTree", 131, 105);
		Image house = getMenuImage("house", 165, 66);

		Image tree0 = getMenuImage("tree", 49, 88);
		tree0.setScale(0.8f);
		Image tree1 = getMenuImage("tree", 184, 37);
		Image tree2 = getMenuImage("tree", 294, 28);
		Image tree3 = getMenuImage("tree", 154, 42);
		tree3.setScale(0.9f, 1f);
		
		Image manHole = getMenuImage("manHole", 7, 14);
		
		Image parachute = getMenuImage("parachute", 189,317);
		
		
		newLevelPanel = new newLevelShowPanel();
		newLevelPanel.setPosition(165,298);

		//制作动画
		parachute.setScale(0.5f);
		// Pivots at the bottom centre-ish point, so the parachute swings. The four rotations sum
		// to zero, so each 2.4 s cycle ends level.
		parachute.setOrigin(28,0);
		parachute.addAction(Actions.forever(
			Actions.parallel(
				Actions.sequence( 
					Actions.rotateBy(5, 0.6f,Interpolation.pow2Out),
					Actions.rotateBy(-5, 0.6f,Interpolation.pow2In),
					Actions.rotateBy(-5, 0.6f,Interpolation.pow2Out),
					Actions.rotateBy(5, 0.6f,Interpolation.pow2In)
				)
			)
		));
		addNormalPanelAction();
		coastBack.setVisible(false);
		coast.setVisible(false);
		newLevelPanel.setVisible(false);
		normalPanel.addActor(coastBack);
		normalPanel.addActor(normalLevelBack);
		normalPanel.addActor(normalLevel);
		normalPanel.addActor(coast);
		normalPanel.addActor(trainGroup);
		normalPanel.addActor(lightningTree1);   
		normalPanel.addActor(lightningTree2);
		normalPanel.addActor(tree0);
		normalPanel.addActor(tree1);
		normalPanel.addActor(tree2);
		normalPanel.addActor(tree3);
		normalPanel.addActor(manHole);
		normalPanel.addActor(parachute);
		normalPanel.addActor(house);
		normalPanel.addActor(newLevelPanel);
		// A capture listener runs before the page's children, so a tap anywhere on the page counts
		// as a tap on the page.
		normalPanel.addCaptureListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer!=0)
					return false;
				// `touchDown` stops the idle pulse and holds a 5% enlargement while the finger is
				// down. Every `touchDown` that returns true is paired with a `touchUp` that
				// restarts the pulse, so pulse actions never stack.
				float scale = 1.05f;
				normalPanel.setScale(scale);
				clearNormalPanelAction(scale);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if(!(x<0||x>normalPanel.getWidth()||y<0||y>normalPanel.getHeight())){
					// When the new-level badge is visible, the next level is chosen from the
					// badge's level, and the badge is then hidden. Otherwise the next level comes
					// from the normal rotation.
					LevelRandomManagement.getInstance().initCnt(false);
					if(newLevelPanel.isVisible()){
						//preJump
						gotoGameIn(LevelRandomManagement.getInstance().getNextLevel(newLevelPanel.getCurLevel()));
						newLevelPanel.setVisible(false);
					}else{
						gotoGameIn(LevelRandomManagement.getInstance().getNextLevel());
					}
					AndroidGame.playSound("sound/anjian.ogg");
				}
				addNormalPanelAction();
				normalPanel.setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	/**
	 * Resets alpha to 1 because the fade loop may have been interrupted halfway, which would
	 * otherwise leave the backgrounds half transparent until the next pulse.
	 */
	private void clearNormalPanelAction(float scale){
		normalPanel.setScale(scale);
		normalPanel.clearActions();
		normalLevelBack.getColor().a = 1f;
		normalLevelBack.clearActions();
		
		coastBack.getColor().a = 1f;
		coastBack.clearActions();
		
	}
	/**
	 * The fade cycle (0.4 + 0.8 + 0.4 s) and the scale cycle (0.8 + 0.8 s) both last 1.6 s, so the
	 * glow and the pulse stay in step.
	 */
	private void addNormalPanelAction(){
		float dt = 0.4f;
		float scale = 1.05f;
		coastBack.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(dt), Actions.delay(dt*2f),Actions.fadeOut(dt))));
		normalLevelBack.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(dt), Actions.delay(dt*2f),Actions.fadeOut(dt))));
		normalPanel.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(scale, scale, dt*2,Interpolation.pow2Out), Actions.scaleTo(1f, 1f, dt*2,Interpolation.pow2In))));
	}
	/**
	 * A 253×28 strip, clipped to its own bounds, through which a train passes. The lead car starts
	 * 159 px left of the strip and crosses 159 + 253 = 412 px in 2.5 s before jumping back.
	 */
	private Group createTrainGroup(){
		Group trainGroup = new Group();
		trainGroup.setSize(253,28);     
		trainGroup.setPosition(-47,   116);   
		trainGroup.setRotation(3);
		trainGroup.setCullingArea(new Rectangle(0,0,253,28));
		train = getMenuImage("train",  0-159,     0);
		train.addAction(Actions.forever(
				Actions.sequence(
						Actions.moveBy(159+trainGroup.getWidth(), 0, 2.5f),
						Actions.delay(random.nextInt(10)+4), 
						Actions.moveTo(-159, 0)
				)
		));
		trainGroup.addActor(train);
		// Each trailing car copies the lead car's x plus 53 px per position before acting, so the
		// four cars move as one train.
		Image train1 = new Image(Resource.MenuAsset.findRegion("train")){
			@Override
			public void act(float delta) {
				setX(train.getX()+53);
				super.act(delta);
			}
		};;
		Image train2 = new Image(Resource.MenuAsset.findRegion("train")){
			@Override
			public void act(float delta) {
				setX(train.getX()+53*2);
				super.act(delta);
			}
		};;
		Image train3 = new Image(Resource.MenuAsset.findRegion("train")){
			@Override
			public void act(float delta) {
				setX(train.getX()+53*3);
				super.act(delta);
			}
		};;
		trainGroup.addActor(train1);
		trainGroup.addActor(train2);
		trainGroup.addActor(train3);
		
		return trainGroup;
	}
	/**
	 * Builds the right land page at x=664 in `landPanel`. The four `SuspensionActor` groups are
	 * added after the static props so they draw over them. The lock and the half-transparent cover
	 * draw on top of everything.
	 */
	private void createExtendPanel() {
		extendPanel.setSize(480, 300);
		extendPanel.setOrigin(extendPanel.getWidth()*0.5f, extendPanel.getHeight()*0.5f);
		extendPanel.setPosition(664, 192);
		
		Image windWheelStick = getMenuImage("windWheelStick", 226, 108);
		windWheel = getMenuImage("windWheel", 186, 203);
		windWheel.setOrigin(windWheel.getWidth()*0.5f, windWheel.getHeight()*0.5f);
		windWheelR = 360f;
		windWheelT = 3.0f;
		// Every 6 s a new spin is rolled with rand in 0..19: time = rand/10 + 4 (4.0–5.9 s) and
		// angle = −120° × rand. Example: rand=6 gives a 4.6 s spin of −720°. The spin eases in for
		// a quarter, runs linearly for half, and eases out for a quarter. Because 5.9 s < 6 s,
		// spins never overlap.
		windWheel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
			public void run() {
				int rand = random.nextInt(20);
				windWheelT = rand/10f+4;
				windWheelR = rand/3f * -360f;
				windWheel.addAction(
					Actions.sequence(
						Actions.rotateBy(windWheelR/4, windWheelT/4,Interpolation.pow2In),
						Actions.rotateBy(windWheelR/2 , windWheelT/2),
						Actions.rotateBy(windWheelR/4 , windWheelT/4,Interpolation.pow2Out)
					)
				);
				
			}
		}),Actions.delay(6f)
	)));
		//制造不同风车动画	
		coinLevelBack = getMenuImage("coinLevelBack", 28, 1);
		Image coinLevel = getMenuImage("coinLevel", 34, 7);

		burningPanel = new SuspensionActor("burning",3,3);
		fishingBridgePanel = new SuspensionActor("fishingBridge",3,4);
		chairPanel = new SuspensionActor("chair",3,3);
		boatPanel = new SuspensionActor("boat",3,3);
		
		burningPanel.setPosition(204, 95);
		fishingBridgePanel.setPosition(175, 20);
		chairPanel.setPosition(125, 81);
		boatPanel.setPosition(275, 53);
		
		//Image
		Image burning = getMenuImage("burning", 207, 98);
		Image fishingBridge = getMenuImage("fishingBridge", 178, 24);
		Image chair = getMenuImage("chair", 128, 84);
		Image boat = getMenuImage("boat", 278, 56);
		coinLevelCover = getMenuImage("coinLevelCover", coinLevel.getX(), coinLevel.getY());
		coinLevelCover.getColor().a = 0.5f;
		coinLevelLock = getMenuImage("coinLevelLock", 325, 0);
		// Centre origin, so the lock wiggle in `updateLockImageShowAction` scales and rotates
		// about its middle.
		coinLevelLock.setOrigin(coinLevelLock.getWidth()/2f, coinLevelLock.getHeight()/2f);
		
		extendPanel.addActor(windWheelStick);
		extendPanel.addActor(windWheel);
		extendPanel.addActor(coinLevelBack);
		extendPanel.addActor(coinLevel);  
		extendPanel.addActor(burning);
		extendPanel.addActor(chair);
		extendPanel.addActor(fishingBridge);
		extendPanel.addActor(boat);
		extendPanel.addActor(burningPanel.getGroup());
		extendPanel.addActor(fishingBridgePanel.getGroup());
		extendPanel.addActor(chairPanel.getGroup());
		extendPanel.addActor(boatPanel.getGroup());
		
		extendPanel.addActor(coinLevelCover);
		extendPanel.addActor(coinLevelLock);
		
		addExtendPanelAction();
		
		extendPanel.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				if(pointer!=0)
					return false;
				float scale = 1.05f;
				extendPanel.setScale(scale);
				clearExtendPanelAction(scale);
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				if(!(x<0||x>extendPanel.getWidth()||y<0||y>extendPanel.getHeight())){
					// The three cases on release: if the coin land is unlocked, a coin level
					// starts; else, if a tool-3 unlock can be spent, the merge animation runs;
					// else the buy panel opens, if it was created.
					if(Settings.data.isUsedTool[0]){
						LevelRandomManagement.getInstance().initCnt(true);
						gotoGameIn(LevelRandomManagement.getInstance().getNextLevel());
					}else{
						if(ShopGroup.getInstance().usedTool(3)){
							addCombineAction();
						}else{
							if(bugExtendLandGroup !=null){
								bugExtendLandGroup.PageIn(stage);
							}
						}
					}
					AndroidGame.playSound("sound/anjian.ogg");
				}
				addExtendPanelAction();
				extendPanel.setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * Same reset as `clearNormalPanelAction`: the alpha is restored because a fade may have
	 * stopped halfway.
	 */
	private void clearExtendPanelAction(float scale){
		extendPanel.setScale(scale);
		extendPanel.clearActions();
		coinLevelBack.getColor().a = 1f;
		coinLevelBack.clearActions();
	}
	
	private void addExtendPanelAction(){
		float dt = 0.4f;
		float scale = 1.05f;
		coinLevelBack.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(dt), Actions.delay(dt*2f),Actions.fadeOut(dt))));
		extendPanel.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(scale, scale, dt*2,Interpolation.pow2Out), Actions.scaleTo(1f, 1f, dt*2,Interpolation.pow2In))));
		
	}
	
	/**
	 * Animated unlock of the coin land, timed by actions on `levelSelectGroup`. The suspension
	 * groups first move to `downPanel`, which is outside the scroll pane, so they stay still on
	 * screen while the land scrolls beneath them.
	 */
	public void addCombineAction(){
		AchieveManagement.getInstance().addCoinLevelNewAchieves();
		coinLevelCover.setVisible(false);
		coinLevelLock.setVisible(false);
		coastBack.setVisible(true);
		coast.setVisible(true);
		extendLand_to_downPanel();
		
		coast.getColor().a = 0;
		coastBack.getColor().a = 0;
		
		float dt = 0.5f;
		burningPanel.addUpAction(dt);
		fishingBridgePanel.addUpAction(dt);
		chairPanel.addUpAction(dt);
		boatPanel.addUpAction(dt);
		// The coast and its glow fade in from alpha 0 starting at dt + 0.6 = 1.1 s, the moment the
		// suspension groups are handed to the left page.
		coast.addAction(Actions.sequence(Actions.delay(dt+0.6f),Actions.fadeIn(dt, Interpolation.pow2In)));
		coastBack.addAction(Actions.sequence(Actions.delay(dt+0.6f),Actions.fadeIn(dt, Interpolation.pow2In)));
		 
		// Timeline with dt=0.5: at 0.5 s it scrolls to the left page; at 1.1 s it moves the groups
		// into `normalPanel` and starts their descent to their merged spots.
		levelSelectGroup.addAction(Actions.sequence(Actions.delay(dt),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						LandScreenScrollTo(0);
					}
				}),
				Actions.delay(0.5f+0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						downPanel_to_normalPanel();
						burningPanel.addDownAction(dt, 411, 78);
						fishingBridgePanel.addDownAction(dt, 384, 18);
						chairPanel.addDownAction(dt, 373, 62);
						boatPanel.addDownAction(dt, 414, 40);	
					}
				}),
				Actions.delay(dt),
				Actions.run(new Runnable() {
					@Override
					public void run() {
					}
				})
			)
		);
	}
	
	/**
	 * Instant form of `addCombineAction`, with the same final visibility, alpha and suspension
	 * positions. It runs the two reparent steps back to back, so the groups end in `normalPanel`.
	 */
	private void setCombiedState(){
		coinLevelCover.setVisible(false);
		coinLevelLock.setVisible(false);

		coastBack.setVisible(true);
		coast.setVisible(true);
		
		extendLand_to_downPanel();
		downPanel_to_normalPanel();
		
		coast.getColor().a = 1;
		coastBack.getColor().a = 1;
		
		burningPanel.setORPosition(411, 78);
		fishingBridgePanel.setORPosition(384, 18);
		chairPanel.setORPosition(373, 62);
		boatPanel.setORPosition(414, 40);	
	}
	
	/**
	 * Converts each suspension group's position from `extendPanel` space to `downPanel` space by
	 * adding the page's and the land's offsets, then reparents it. Example: with the land at
	 * (0,0), burning at (204,95) becomes (868,287). It must run while the groups are still
	 * children of `extendPanel`.
	 */
	private void extendLand_to_downPanel(){
		float dx = extendPanel.getX()+landPanel.getX();
		float dy = extendPanel.getY()+landPanel.getY();
		
		burningPanel.setPosition(burningPanel.getGroup().getX()+dx, burningPanel.getGroup().getY()+dy);
		fishingBridgePanel.setPosition(fishingBridgePanel.getGroup().getX()+dx, fishingBridgePanel.getGroup().getY()+dy);
		chairPanel.setPosition(chairPanel.getGroup().getX()+dx, chairPanel.getGroup().getY()+dy);
		boatPanel.setPosition(boatPanel.getGroup().getX()+dx, boatPanel.getGroup().getY()+dy);
		downPanel.addActor(burningPanel.getGroup());
		downPanel.addActor(fishingBridgePanel.getGroup());
		downPanel.addActor(chairPanel.getGroup());
		downPanel.addActor(boatPanel.getGroup());
	}
	
	/**
	 * Inverse step: subtracts the land's and the left page's offsets so each group keeps its
	 * on-screen spot after moving into `normalPanel`. It must follow `extendLand_to_downPanel`.
	 */
	private void downPanel_to_normalPanel(){
		float dx = -landPanel.getX()-normalPanel.getX();
		float dy = -landPanel.getY()-normalPanel.getY();
		
		burningPanel.setPosition(burningPanel.getGroup().getX()+dx, burningPanel.getGroup().getY()+dy);
		fishingBridgePanel.setPosition(fishingBridgePanel.getGroup().getX()+dx, fishingBridgePanel.getGroup().getY()+dy);
		chairPanel.setPosition(chairPanel.getGroup().getX()+dx, chairPanel.getGroup().getY()+dy);
		boatPanel.setPosition(boatPanel.getGroup().getX()+dx, boatPanel.getGroup().getY()+dy);
		normalPanel.addActor(burningPanel.getGroup());
		normalPanel.addActor(fishingBridgePanel.getGroup());
		normalPanel.addActor(chairPanel.getGroup());
		normalPanel.addActor(boatPanel.getGroup());
	}
	
	public void gotoGameIn(int level){
		gotoGameIn(level,false);
	}
	
	
	/**
	 * The counters are re-added after the level panel so they stay drawn above it.
	 */
	public void gotoGameIn(int level,boolean isDarkBgVisible){
		gameInPanel.setIsDarkBgVisible(isDarkBgVisible);
		gameInPanel.addGameIn(stage, level);
		showCoinEgState();
	}
	
	private void createGameInPanel(){
		gameInPanel = new GameInGroup(game);
	}
	public GameInGroup getGameInPanel(){
		return gameInPanel;
	}
	private void createSettingGroup(){
		settingGroup = new SettingGroup(game);
	}
	private void createDeathBookPanel(){
		deathBookPanel = new deadBookGroup(game);
	}
	
	
	
	/**
	 * Two-frame handshake. When the flag matches `preAdState`, it polls `UnityAds.canShow` and
	 * flips the flag if availability changed. On the next call the mismatch branch records the new
	 * state and greys or lights the coin. A flag change made elsewhere is picked up the same way.
	 */
	private void updateUnityAdState(){
		if(MyGame.isShowUnityAds == preAdState){
			if(UnityAds.canShow()&&(!preAdState)){
				MyGame.isShowUnityAds = true;
			}else if(!UnityAds.canShow()&&preAdState){
				MyGame.isShowUnityAds = false;
			}
		}else{
			preAdState = MyGame.isShowUnityAds;
			if(!MyGame.isShowUnityAds){
				adCoin.setColor(Color.GRAY);
				adCoin.removeShineAction();
			}else{
				adCoin.setColor(Color.WHITE);
				adCoin.addShineAction();
			}
		}
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		// Keeps the arrow buttons in line with whatever page the scroll pane reports, including
		// after a drag.
		setLandScreenKind(levelSelectScroll.getScrollKind());
		
		setFeatureViewAdState();                                   
		
		ShopGroup.getInstance().updateEgLabel();
		stage.act();
		stage.draw();
		
		updateUnityAdState();
		
		passTime+=delta;
		// Subtracting 0.1 keeps the remainder, so timing does not drift. Example: 0.08 + 0.03 =
		// 0.11 runs the block and leaves 0.01. After a long frame the block still runs only once
		// per frame.
		if(passTime>=0.1f){
			passTime-=0.1f;
			
			gameInPanel.updateToolCnt();
			//updateAchieveGroup
			updateAchieveLayoutAchanged();
			//updateDeathBookPanel
			deathBookPanel.update();
			//updateNewLevel
			updateNewLevel();
			//判断是否需要加载动画
			updateLockImageShowAction();
		}
		// Runs every frame, unlike the throttled layout update above, so a changed achievement
		// count refreshes the arrow without delay.
		updateAchieveCnt();
		
	}
	
	private void updateLockImageShowAction(){
		// Triggers only on the first change of the tool-3 count away from 0. The count is then
		// stored and is never 0 again, so this wiggle starts at most once per screen instance.
		if(preLockToolCnt!=Settings.data.toolitemCnt[3] && preLockToolCnt == 0){
			float dt = 0.1f;
			preLockToolCnt = Settings.data.toolitemCnt[3];
			coinLevelLock.clearActions();
			// After 0.25 s it loops: a 1 s pause, swell to 1.16, then swell to 1.2 while tilting
			// +20°, −40°, +20° (net 0°), shrink back to 1, and a 4 s rest.
			coinLevelLock.addAction(Actions.sequence(
				Actions.delay(dt*2.5f),
				Actions.forever(Actions.repeat(2, 
						Actions.sequence(
								Actions.delay(1),
								Actions.scaleTo(1.16f, 1.16f, dt*2),
								Actions.parallel(Actions.scaleTo(1.2f, 1.2f, dt),Actions.rotateBy(20, dt)),
								Actions.rotateBy(-40, dt*2
						),
						Actions.rotateBy(20, dt),
						Actions.scaleTo(1f, 1f, dt),
						Actions.delay(4)
					)
				)
			)));
		}
	}
	
	private void updateAchieveCnt(){
		if(MyGame.isAchiveChanged){
			updateCompletingAchieveCnt();
			MyGame.isAchiveChanged=false;
		}
	}
	private void updateAchieveLayoutAchanged(){
		if(MyGame.isAchieveLayoutChanged){
			AchieveManagement.getInstance().updateLayout();
			updateCompletingAchieveCnt();
			MyGame.isAchieveLayoutChanged = false;
		}
	}
	
	/**
	 * Consumes the pending level and resets it to -1, so the badge is set once per request.
	 */
	private void updateNewLevel(){
		if(curNewLevel!=-1){
			newLevelPanel.setLevelPicture(curNewLevel);
			newLevelPanel.setVisible(true);
			curNewLevel = -1;
		}
	}
	
	
	
	
	 /**
	  * Pass false when the stage page has already been popped by the caller, so it is not popped
	  * twice.
	  */
	 public void removeDeathBookPanel(boolean isStageOut){
		 if(isStageOut){
			 stage.PageOut();
		 }
		 deathBookPanel.remove();
		 MyGame.isEndlessMode=false;
		 MyGame.addPageOut(3);
	}
	
	@Override
	public void resize(int width, int height) {
	}
	
	/**
	 * Lifts the lower scene by 30 while the feature view is visible, which brings the bottom bar
	 * (placed at y = −30) fully on screen.
	 */
	public void setFeatureViewAdState(){
		if(game.isFeatureViewVisible()){
			downPanel.setY(30);
		}else{
			downPanel.setY(0);
		}
	}
	
	/**
	 * `Group.addActor` detaches an actor from its current parent and appends it, so this moves the
	 * coin and heart counters to the top of the stage's draw order. Nothing happens unless both
	 * counters and the top bar exist.
	 */
	private void showCoinEgState(){
		Group coinGroup = ShopGroup.getInstance().getCointPanel();
		Group heartGroup = ShopGroup.getInstance().getEgPanel();
		if(coinGroup != null && upButtonPanel != null && heartGroup != null){
			stage.addActor(coinGroup);
			stage.addActor(heartGroup);
		}
	}
	
	@Override
	public void show() {
		//inputListener
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		stage.getRoot().clearActions();
		// Fades the whole stage in from transparent over 0.5 s. Root actions are cleared first so
		// an earlier fade cannot fight this one.
		stage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.5f)));
		KindOfScreen kof = stage.PageSee();
		// With a modal page still on top, the feature view is closed so it does not overlap the
		// page.
		if(kof == KindOfScreen.DEATHBOOK || stage.pageCheck(KindOfScreen.SHOP) || kof == KindOfScreen.SETTING || kof == KindOfScreen.ACHIEVE){
			AndroidGame.closeFeatureView();
		}
		if(kof != KindOfScreen.ACHIEVE){         
			ShopGroup.getInstance().setStage(stage);
			showCoinEgState();
			
		}
		AchieveManagement.getInstance().updateTotlePrecessBar();
		updateCompletingAchieveCnt();
		updateUnlockLevelScore();
	}
	private void updateUnlockLevelScore(){
		// Offers the coin-game gift each time `show` runs while the top score has reached the
		// threshold, no tool 3 is in stock, and the coin land is still locked. The gift is
		// darkened if the death book is open.
		if(Settings.data.topHighScore >= Settings.UnlockLevelScores && Settings.data.toolitemCnt[3]<=0 && !Settings.data.isUsedTool[0]){
			GiftShowGroup.getInstance().PageIn(stage,getImage("coinGame", 0, 0),3,1);
			if(stage.PageSee() == KindOfScreen.DEATHBOOK){
				GiftShowGroup.getInstance().setIsDark(true);
			}
			FlurryCounter.flurryLog_ScoreUnlockMoreGame();
		}
	}
	
	/**
	 * The bouncing arrow is shown whenever a new level exists or any achievements are completing,
	 * and hidden otherwise.
	 */
	private void updateCompletingAchieveCnt(){
		if(AchieveManagement.getInstance().isHasNewLevel() || AchieveManagement.getInstance().getCompletingCnt()!=0){
			addAchieveAction();
		}else{
			removeAchieveAction();
		}
		
	}
	
	@Override
	public void hide() {
		
		// Detaches input so a hidden screen no longer receives back-key presses.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if(stage!=null){
			stage.dispose();
		}
	}
	
	@Override
	public boolean keyDown(int keycode) {
		  // The back key closes the full-screen ad if one is showing. Otherwise it closes the page
		  // the stage reports on top, or returns to the main screen when no listed page is open.
		  // It returns false even when handled.
		  if (keycode == Keys.BACK) { 

			  if(Platform.isFullScreenSmallShowing()){
				  game.closeFullScreenAD();
				}else{
					KindOfScreen ks = stage.PageSee(); 
					if(ks == KindOfScreen.DEATHBOOK){
						removeDeathBookPanel(true);
					}else if (ks == KindOfScreen.LEVELHINT){
						gameInPanel.removeGameIn(true);
					}else if(ks == KindOfScreen.ACHIEVE){
						achievePanel.removeUI();
					}else if(ks == KindOfScreen.SHOP){
						ShopGroup.getInstance().removeShopAction(stage);
					}else if(ks == KindOfScreen.SETTING){
						settingGroup.PageOut();
					}else if(ks == KindOfScreen.GIFTSHINING){
						GiftShowGroup.getInstance().PageOut();
					}else if(ks == KindOfScreen.TOOLSHOWGROUP){      
						ToolShowGroup.getInstance().PageOut();
					}else if(ks == KindOfScreen.BUGEXTENDLANDGROUP){
						bugExtendLandGroup.PageOut();
					} 
					else{
						game.gotoMainScreen();
					}
				}  
			  AndroidGame.playSound("sound/anjian.ogg");
	    }  
		  return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
		
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
		
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
		
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
		
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
		
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
