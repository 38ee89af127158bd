/*
 * Builds and runs the game's main menu: a stage with a background, a swinging title group, an
 * intro flash animation and play, more-games, daily and sale buttons that slide in once the flash
 * ends. The constructor builds the menu and the exit panel, then wraps the images in ZButton
 * subclasses whose touchOver does the action. Each render refreshes the shop label and sale
 * timers, runs the daily login check, starts the intro once nothing covers the menu, then acts and
 * draws the stage. The BACK key closes whatever page stage.PageSee reports, or opens the exit
 * panel when none is shown.
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.gamecenter.Platform;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.Commen.ZStage.KindOfScreen;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Groups.DailyGroup;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.HotSailGroup;
import com.norvero.KindsOfDeath.Groups.SailButtonGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.NewDayCheck;
import com.norvero.util.Settings;

public class MainMenuScreen implements Screen,InputProcessor {
	private MyGame game;
	private ZStage stage;
	private DailyGroup dailyGroup;
	private HotSailGroup hotSailGroup;
	
	private SailButtonGroup sail;
	private ActorInFlash beginFlash;
	
	/**
	 * Holds the swinging person group and the game name; it starts 480 units up and drops to 0
	 * when the flash ends.
	 */
	private Group upGroup;
	
	//button
	private Image play;
	private Image moreGame;
	private Image daily;
	private Image outline;
	private Image moreGameRedSign;
	private Image outLineSign;
	
	//exit
	private Group exitPanel;
	private Image exitWords;
	private Group mainMenuGroup;
	
	
	private Group exitButtonGroup;
	
	/**
	 * Set once the intro has started, so playGameFlash plays it only once for this screen.
	 */
	private boolean isShowFlash = false;
	
	
	/**
	 * createUi must run before the ZButton wrappers below, because they wrap the images it
	 * creates.
	 */
	public MainMenuScreen(MyGame g)
	{
		game = g;
		ShopGroup.getInstance().setGame(game);
		stage = new ZStage(480, 800, false,game.spriteBatch);
		
		createUi();
		
		createExitPanel();
		
		new ZButton(moreGame)
		{
			public void touchOver( )
			{
				Settings.data.isTouchedMoreGame = true;
				moreGameRedSign.setVisible(false);
				
				// message 2: show more games
				Platform.getHandler(game.context).sendEmptyMessage(2);
				
				super.touchOver();
			}
		};

		new ZButton(daily)
		{
			public void touchOver( )
			{
				// Offline, the sign shows for 1.5s, fades for 0.5s, then hides; resetting alpha
				// and clearing actions first makes a repeated tap restart that timer instead of
				// stacking sequences.
				if(Settings.online)
				{
					dailyGroup.addGroup(stage);
				}else{
					outLineSign.setVisible(true);
					outLineSign.getColor().a = 1;
					outLineSign.clearActions();
					outLineSign.addAction(Actions.sequence(Actions.delay(1.5f),Actions.fadeOut(0.5f),Actions.run(new Runnable(){
						@Override
						public void run() {
							outLineSign.setVisible(false);
						}
					})));
				}
				
				super.touchOver();
			}
		};

		new ZButton(play)
		{
			public void touchOver( )
			{
				game.gotoLevelSelectScreen(false);
				super.touchOver();
			}
		};

		new ZButton(sail)
		{
			public void touchOver( )
			{
				hotSailGroup.PageIn(stage);
				super.touchOver();
			}
		};

		
		isShowFlash = false;
		// The flash stays paused until updateShowBeginFlash finds the menu uncovered and plays it.
		beginFlash.setPause();
		if(Settings.data.isTouchedMoreGame|| Settings.isFirstLogin )
		{
			moreGameRedSign.setVisible(false);
		}else{
			moreGameRedSign.setVisible(true);
		}
		
		// Both markers stay invisible until playerEnd fades them in, even when visible is true.
		moreGameRedSign.getColor().a  = 0;
		outline.getColor().a  = 0;
		
	}
	
	public   ZStage getStage()
	{
		return stage;
	}
	
	private Image getImage(String s,float x,float y)
	{
		Image im = new Image(Resource.MenuAsset.findRegion(s));
		im.setPosition(x, y);
		return im;
	}
	
	private void createUi()
	{
		mainMenuGroup = new Group();
		mainMenuGroup.setTransform(false);
		
		dailyGroup = new DailyGroup();
		// When the sale page closes and the sale kind is -1, the sale button leaves the menu;
		// render puts it back if a kind of 0 or more returns.
		hotSailGroup = new HotSailGroup()
		{
			protected void pageOutListner()
			{
				if(Settings.getHotSailKind() == -1)
					sail.remove();
				super.pageOutListner();
			}
		};
		
		sail = new SailButtonGroup();
		sail.setPosition(8, 446);
		
		
		Image mainGameBg = getImage("mainGameBg",0,0);
		Image mainGamePerson = getImage("mainGamePerson",-74,-74);
		Image mainGameLine = getImage("mainGameLine",-10,100);
		Image mainGameName = getImage("mainGameName",12,591);
		
		play = getImage("gamePlay",123,260);
		moreGame = getImage("moregames",123,130);
		// Placed 20 units inside the top-right corner of moreGame, using its layout position
		// (123,130) before it is moved off screen.
		moreGameRedSign = getImage("outline",moreGame.getX()+moreGame.getWidth()-20,moreGame.getHeight()+moreGame.getY()-20);
		daily = getImage("daily",14,340);
		outline  = getImage("outline",daily.getX()+75,daily.getY()+75);
		outLineSign = getImage("outLineSign",daily.getX()+26,daily.getY()+95);
		// Buttons start off screen; playerEnd slides them back to their layout spots, e.g. play
		// from x -240 to 123.
		play.setX(-240);
		moreGame.setX(480);
		daily.setX(-110);
		sail.setX(-110);
		outLineSign.setVisible(false);
		outLineSign.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				outLineSign.setVisible(false);
				return false;
			}
			
		});
		//add actor with flash
		
		beginFlash = new ActorInFlash("Flash/beginning.xml",Resource.MenuAsset.getTextureAtlas(),new Vector2(-115,0),false,1);
		beginFlash.setIsShowTheEndView(true);
		beginFlash.addListener(new FlashListener()
		{

			@Override
			public void responeTimeEvent() {
				
			}

			@Override
			public void playerEnd() {
				// Timeline: upGroup drops over 0.4s, buttons wait 0.5s then slide for 0.3s, and
				// the markers wait 0.8s then fade in over 0.1s, just after the buttons land.
				float delayInEnd = 0.4f;
				float rushTime = 0.3f;
				
				moreGameRedSign.getColor().a = 0;
				moreGameRedSign.addAction(Actions.sequence(Actions.delay(delayInEnd+rushTime+0.1f),Actions.fadeIn(0.1f)));
				
				outline.getColor().a = 0;
				outline.addAction(Actions.sequence(Actions.delay(delayInEnd+rushTime+0.1f),Actions.fadeIn(0.1f)));
				
				upGroup.addAction(Actions.moveTo(0, 0,delayInEnd,Interpolation.pow2Out));
				play.addAction(Actions.sequence(Actions.delay(delayInEnd+0.1f),Actions.moveTo(123,260,rushTime,Interpolation.pow2Out)));
				moreGame.addAction(Actions.sequence(Actions.delay(delayInEnd+0.1f),Actions.moveTo(123,130,rushTime,Interpolation.pow2Out)));
				daily.addAction(Actions.sequence(Actions.delay(delayInEnd+0.1f),Actions.moveTo(14,340,rushTime,Interpolation.pow2Out)));
				sail.addAction(Actions.sequence(Actions.delay(delayInEnd+0.1f),Actions.moveTo(8,446,rushTime,Interpolation.pow2Out)));
			}
		});
		
		Group group = new Group();
		group.setSize(100, 200);
		// A top-left origin makes the group pivot from its top edge: +30°, back, -30°, back, at
		// 0.5s each, so one full swing takes 2s.
		group.setOrigin(0,group.getHeight());
		group.setPosition(328,417);
		group.addActor(mainGamePerson);
		group.addActor(mainGameLine);
		float time =0.5f;
		float swingDegree=30 ;
		group.addAction(Actions.forever(Actions.sequence(
				Actions.rotateBy(swingDegree, time,Interpolation.pow2Out),
				Actions.rotateBy(-swingDegree, time,Interpolation.pow2In),
				Actions.rotateBy(-swingDegree, time,Interpolation.pow2Out),
				Actions.rotateBy(swingDegree, time,Interpolation.pow2In)
				)));
		
		upGroup = new Group();
		upGroup.setTransform(false);
		upGroup.addActor(group);
		upGroup.addActor(mainGameName);
		upGroup.setPosition(0,480);
		
		// Add order is draw order, so outLineSign, added last, draws over the buttons.
		mainMenuGroup.addActor(mainGameBg);
		mainMenuGroup.addActor(beginFlash.getActor());
		mainMenuGroup.addActor(upGroup);
		mainMenuGroup.addActor(play);
		mainMenuGroup.addActor(moreGame);
		mainMenuGroup.addActor(moreGameRedSign);
		mainMenuGroup.addActor(daily);
		mainMenuGroup.addActor(outline);
		// The sale button joins the menu only while a sale kind of 0 or more is set.
		if(Settings.getHotSailKind() >=0)
			mainMenuGroup.addActor(sail);
		
		mainMenuGroup.addActor(outLineSign);
		
		stage.addActor(mainMenuGroup);
		
	}
	
	/**
	 * Re-adding appends sail as the last child of the menu, so it then draws above outLineSign;
	 * the sale page also gets the new kind.
	 */
	public void updateHotSailButton(int kind)
	{
		if(mainMenuGroup!=null)
			mainMenuGroup.addActor(sail);
		
		if(hotSailGroup!=null)
			hotSailGroup.setHotSailKind(kind);
	}
	
	//install the exit panel
	private void createExitPanel()
	{
		exitPanel = new Group();
		exitPanel.setTransform(false);
		exitPanel.setSize(480, 800);
		exitWords = getImage("exitWords",87,673);
		
		Image exitYes = getImage("exitYes",18,70);
		Image exitMoreGame = getImage("exitMoreGame",162,70);
		Image exitNo = getImage("exitNo",344,70);
		//new button
		exitButtonGroup = new Group();
		exitButtonGroup.setTransform(false);
		new ZButton(exitYes)
		{
			public void touchOver( )
			{
				// Logs the game's energy use before the app exits.
				FlurryCounter.flurryLog_UseEnergyEachGame(game.useEg);
				
				Gdx.app.exit();
				
				super.touchOver();
			}
		};
		
		new ZButton(exitNo)
		{
			public void touchOver( )
			{
				removeExitPanel();
				super.touchOver();
			}
		};
		
		new ZButton(exitMoreGame)
		{
			public void touchOver( )
			{
				removeExitPanel();
				Platform.getHandler(game.context).sendEmptyMessage(2);
				super.touchOver();
			}
		};
		
		exitButtonGroup.addActor(exitYes);
		exitButtonGroup.addActor(exitMoreGame);
		exitButtonGroup.addActor(exitNo);
		
		exitPanel.addActor(exitWords);
		exitPanel.addActor(exitButtonGroup);
	}
	
	/**
	 * Pending slides are cleared first so they cannot shift the positions set next. With the small
	 * ad shown, words sit at y 673 and buttons at 0, leaving room between them; otherwise both sit
	 * 230 closer (443 and 230). addRemoveAdAction slides from the first layout to the second.
	 */
	public void addExitPanel()
	{
		exitButtonGroup.clearActions();
		exitWords.clearActions();
		if(game.showSmallFullScreenAd())
		{
			exitWords.setPosition(87,673);
			exitButtonGroup.setPosition(0,0);
		}else
		{
			exitButtonGroup.setPosition(0,230);
			exitWords.setPosition(87,443);
		}
		// Marking the EXIT page makes PageSee report it, which blocks the intro and routes the
		// next BACK to removeExitPanel.
		stage.PageIn(KindOfScreen.EXIT);
		stage.addActor(exitPanel);
		AndroidGame.closeFeatureView();
		
	}
	 /**
	  * Undoes addExitPanel: clears the page mark, removes the panel, closes the full-screen ad and
	  * shows the feature-view ad again.
	  */
	 public void removeExitPanel()
	 {
		 stage.PageOut();
		 exitPanel.remove();
		 game.closeFullScreenAD();
		 AndroidGame.showFeatureViewAD();
	 }
	  public void addRemoveAdAction()
	  {
		  exitButtonGroup.addAction(Actions.moveBy(0,230,0.2f,Interpolation.pow2Out));
		  exitWords.addAction(Actions.moveBy(0,-230,0.2f,Interpolation.pow2Out));
	  }
	
	//update
	@Override
	public void render(float delta) {
		
		// Timers and the login check update before stage.act so actors see this frame's values.
		ShopGroup.getInstance().updateEgLabel();
		
		sail.updateTime(Settings.data.hotSaleLastTime);
		hotSailGroup.updateTime(Settings.data.hotSaleLastTime);
		// Time away (Energy.hotSaleResume) may move the sale to an unbought offer: its button comes back.
		if(sail.getParent() == null && Settings.getHotSailKind() >= 0)
			updateHotSailButton(Settings.getHotSailKind());
		updateLoginOnline();
		updateShowBeginFlash();
		stage.act();
		stage.draw();
	}
	
	private void updateShowBeginFlash()
	{
		// The intro starts only when the stage shows no page and no small full-screen ad covers
		// the menu, so it is not played hidden behind them.
		if( 
				!isShowFlash 
				&& !Platform.isFullScreenSmallShowing() 
				&& stage.PageSee() ==  KindOfScreen.NONE)
		{
			playGameFlash();
		}
	}
	
	
	private void playGameFlash() {
		if(!isShowFlash)
		{
		isShowFlash = true;
		beginFlash.play();
		// The kick sound plays 1s into the intro.
		beginFlash.getActor().addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable(){

			@Override
			public void run() {
				AndroidGame.playSound("sound/kickfish_kick.ogg", 0.5f);
			}
			
		})));
		}
		
	}
	
	@Override
	public void show() {
		// This screen is added before the stage so keyDown sees BACK first; since keyDown returns
		// false, the stage still gets every key.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		
	}


	/**
	 * Keeps the daily login check to one run until something clears this flag.
	 */
	public boolean isCheckLoginOnline =false;
	public void updateLoginOnline()
	{
		
		if(Settings.data == null)return ;
		
		// The marker on the daily button shows while the daily gift has not been taken.
		if(Settings.data.isGotDalyGiftTime)
		{
			outline.setVisible(false);
		}else
		{
			outline.setVisible(true);
		}
		
		
		if(!isCheckLoginOnline && Settings.online)
		{
			// From the branches below: kind 1 extends the login streak, -1 resets it to 0, and 0
			// leaves it unchanged.
			int kind = NewDayCheck.isSameDay(Settings.data.lastLoginTime,Settings.lastLoginTime);
			
			// The gift is made available again on kind -1 or 1, or on 0 if not yet taken; only
			// kind 0 with the gift taken, or any other kind, keeps the saved state.
			if( kind==-1 || kind==1|| 
					(kind ==0 && !Settings.data.isGotDalyGiftTime  ) 
			)
			{
				Settings.data.isGotDalyGiftTime = false;
				dailyGroup.updateDailyState(Settings.data.isGotDalyGiftTime);
				
				
				// The daily popup opens by itself only when this is not the first login.
				if(!Settings.isFirstLogin)
				dailyGroup.addGroup(stage);
				
			}else
			{
				dailyGroup.updateDailyState(Settings.data.isGotDalyGiftTime);
			}
			
			if(kind == 1)
			{
				Settings.data.endlessLoginDays++;
				
				// Achievements 24 and 25 both receive the current streak length.
				AchieveManagement.getInstance().addCompleteTop(24, Settings.data.endlessLoginDays);
				AchieveManagement.getInstance().addCompleteTop(25, Settings.data.endlessLoginDays);
				
			}else if(kind == -1)
			{
				Settings.data.endlessLoginDays = 0;
			
			}
			
			// Saving the current login time makes it the base for the next comparison.
			Settings.data.lastLoginTime = Settings.lastLoginTime;
			isCheckLoginOnline =true;
		}
	}
	

	@Override
	public void hide() {
		// Clearing the processor stops this screen's multiplexer from receiving input while
		// hidden.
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
		if(stage!=null)
		{
			stage.dispose();
		}
	}

	
	@Override
	public boolean keyDown(int keycode) {
		// While the game's screenKind is 0, BACK is ignored here.
		if(keycode == Keys.BACK )
		{
			if(game!=null)
			{
				if(game.screenKind == 0)
				{
					return false;
				}
			}
			
			KindOfScreen kof = stage.PageSee();
			// With a small ad over anything but the exit panel, BACK closes only the ad; with the
			// exit panel shown, removeExitPanel closes both.
			if(Platform.isFullScreenSmallShowing()&&kof!=KindOfScreen.EXIT)
			{
				game.closeFullScreenAD();
			}else
			{
				if(kof == KindOfScreen.EXIT)
				{
					removeExitPanel();
				}else if( kof ==KindOfScreen.DAILY)
				{
					dailyGroup.removeGroup();
				}else if(  kof ==KindOfScreen.SALE)
				{
					hotSailGroup.PageOut();
				}else if(  kof ==KindOfScreen.GIFTSHINING)
				{
					GiftShowGroup.getInstance().PageOut();
				}else if( kof ==KindOfScreen.SHOP)
				{
					ShopGroup.getInstance().removeShopAction(stage);
				}else
				{
					// With no page shown, BACK opens the exit panel; every branch here plays the
					// key sound.
					addExitPanel();
				}
				
				AndroidGame.playSound("sound/anjian.ogg");
				
			}
			
				
		}
		// Returns false in every case, so the stage also receives the key.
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

	@Override
	public void resize(int width, int height) {
		
	}


}
