/*
 * Drives the game's screen flow, session state and shared result panel on top of AndroidGame.
 * create() queues assets and opens the loading screen; loadingFinished() then builds the shared
 * panels and shows the menu, level select or game screen. A play session runs from
 * gotoLoadingGameScreen() or GamePrepared() through a role chosen by PlayKind. Each round ends in
 * getJumpGroup(), which moves lives, score and coins and shows the retry or exit choice.
 * screenKind records the active screen so onResume() can rebuild it, and static bitmasks track
 * finished kinds and open pages for the feature-view ad.
 */
package com.norvero.DieWays2.Main;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FasterGroup;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.ScrollNumActor;
import com.norvero.KindsOfDeath.Actors.Seal;
import com.norvero.KindsOfDeath.Actors.circleProcessBar;
import com.norvero.KindsOfDeath.Deaths.AvoidLightningDeath;
import com.norvero.KindsOfDeath.Deaths.AvoidManholeCoverDeath;
import com.norvero.KindsOfDeath.Deaths.AvoidShootDeath;
import com.norvero.KindsOfDeath.Deaths.BlockHoleDeath;
import com.norvero.KindsOfDeath.Deaths.BlowWireDeath;
import com.norvero.KindsOfDeath.Deaths.CatchBookDeath;
import com.norvero.KindsOfDeath.Deaths.ChoosePoisonousWineDeath;
import com.norvero.KindsOfDeath.Deaths.CodedLockDeath;
import com.norvero.KindsOfDeath.Deaths.ConnectWireDeath;
import com.norvero.KindsOfDeath.Deaths.DropLightDeath;
import com.norvero.KindsOfDeath.Deaths.FishingDeath;
import com.norvero.KindsOfDeath.Deaths.HitFishDeath;
import com.norvero.KindsOfDeath.Deaths.HitMosquitoDeath;
import com.norvero.KindsOfDeath.Deaths.IceSkatingDeath;
import com.norvero.KindsOfDeath.Deaths.LiftButtonDeath;
import com.norvero.KindsOfDeath.Deaths.MusicTrainDeath;
import com.norvero.KindsOfDeath.Deaths.ParachuteDeath;
import com.norvero.KindsOfDeath.Deaths.PickBananaDeath;
import com.norvero.KindsOfDeath.Deaths.RunningMachineDeath;
import com.norvero.KindsOfDeath.Deaths.ScareDeath;
import com.norvero.KindsOfDeath.Deaths.SunShineDeath;
import com.norvero.KindsOfDeath.Deaths.SwimmingDeath;
import com.norvero.KindsOfDeath.Deaths.TapWaterRushDeath;
import com.norvero.KindsOfDeath.Deaths.WCDeath;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.JumpCoinGroup;
import com.norvero.KindsOfDeath.Groups.ProcessGroup;
import com.norvero.KindsOfDeath.Groups.RateGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.ToolShowGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.CHAsyncManager;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.GameData;
import com.norvero.Resource.MyAsyncTask;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.LoadingScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.util.Energy;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;
import com.norvero.util.SingleRandom;

/**
 * Holds one game session at a time: curLife, curScore, gameLevel, PlayKind and death_data describe
 * the round in progress, and the lazily built panels are reused by every round.
 */
public class MyGame extends AndroidGame{
	//static class setting
	public static boolean isTest = false;
	/**
	 * Set once in create() before Settings.loadData() runs.
	 */
	public static Preferences preference = null;
	/**
	 * Shared through the static isTouching()/setIsTouching() pair.
	 */
	public static boolean Touching = false;
	public static boolean isAchiveChanged = false;
	public static boolean isAchieveLayoutChanged = false;
	public static boolean isUpdateDeathBook = false;
	public static boolean isEndlessMode = false;
	public static boolean isShowUnityAds = false;
	public static boolean isUnityAdAddMoney = true;
	public static boolean isSupportMultiTouch = true;
	
	//静态成就统计
	public static int finishedLevelKind = 0;		//完成关卡情况
	/**
	 * Bitmask of open pages, one bit per index passed to addPageIn(); the feature-view ad may show
	 * only while it is zero.
	 */
	private static int PageInKind = 0;
	
	/**
	 * Counts the set bits among the lowest Settings.TotolGames bits of finishedLevelKind; for
	 * example a mask of binary 1011 gives 3.
	 */
	public int getFinishedLevelKind(){
		int cnt = 0;
		for(int i = 0;i < Settings.TotolGames;++i){
			if((finishedLevelKind&(1<<i)) != 0)cnt++;
		}
		return cnt;
	}

	//flurry 统计
	public int EndlessWinCnt = 0;
	public int playGameCnt = 0;
	public int EndlessDieCnt = 0;
	public int useEg = 0;
	/**
	 * Top score captured when a session starts, so addGetNewTopScoreAction() can tell whether this
	 * session beat it.
	 */
	private int preBestScore = 0;
	
	
	/**
	 * Set through gotoNextGameScreen(); render() opens the preloaded game only while this is true.
	 */
	private boolean isGotoNextGameScreen;
	
	//paly story var
	public int TotleLife = 3;
	/**
	 * Stays within 0..TotleLife in normal play: useLife() lowers it on each loss, and fillUpLife()
	 * or addLife() raise it again.
	 */
	public int curLife;
	private int gameLevel = 0;
	public int curScore;
	private int ScorePerGame = 100;
	private boolean isDoubelScore;
	/**
	 * Does nothing when no role exists yet; otherwise it passes 2 to pause and -2 to resume.
	 */
	public void setRolePause(boolean is){
		if(role != null){
			if(is){
				role.setIsPause(2);
			}else{
				role.setIsPause(-2);
			}
		}
	}
	public void setDoubleScore(boolean is){
		isDoubelScore = is;
	}
	public boolean getIsDoubleScore(){
		return isDoubelScore;
	}
	/**
	 * Clamped to Settings.MaxHardLevel-1, so repeated wins stay on the top level.
	 */
	public void LevelUp(){
		gameLevel = Math.min(gameLevel+1,Settings.MaxHardLevel-1);
	}
	/**
	 * Falls two levels per call and floors at 0; for example level 3 goes to 1, and level 1 goes
	 * to 0.
	 */
	public void LevelDown(){
		gameLevel = Math.max(gameLevel-2,0);
	}
	/**
	 * Re-clamps before returning, because gotoLoadingGameScreen() and GamePrepared() assign
	 * gameLevel directly without a bound.
	 */
	public int getLevel(){
		gameLevel = Math.min(gameLevel, Settings.MaxHardLevel-1);
		return gameLevel;
	}
	/**useLife：减生命
	 * 
	 * */
	public void useLife(){
		curLife--;
	}
	/**fillUpLife：为生命补满
	 * 
	 * */
	public void fillUpLife(){
		curLife = TotleLife;
	}
	/**addLife
	 * 
	 * */
	public void addLife(){
		if(curLife < TotleLife)curLife++;
	}
	/**
	 * Checks the lives before this loss is deducted: with one life left, a loss ends the game,
	 * while a win never does.
	 */
	public boolean isGameOver(boolean isWin){
		return curLife <=1 && !isWin;
	}
	/**
	 * WinGroup exists only after buildCommenPanel() has run. This call consumes a life on a loss,
	 * then settles the score either at once or after the achievement popup has played for `during`
	 * seconds.
	 */
	public Group getJumpGroup(final boolean isWin,float during){
		WinGroup.clearActions();
		addScore.setVisible(false);
		// The life is deducted here, before gameEndCalc(), so curLife already indexes the seal
		// that must be stamped.
		if(!isWin)useLife();
		scrollNum.setIsScroll(false);
		scrollNum.setNumber(curScore);
		// When during is positive, the score and seal animations wait until the achievement show
		// finishes.
		if(during > 0){
			WinGroup.addActor(AchieveManagement.getInstance().getShowGroup());
			AchieveManagement.getInstance().getShowGroup().addShowAction(during);
			WinGroup.addAction(Actions.sequence(Actions.delay(during),Actions.run(new Runnable() {
				@Override
				public void run() {
					gameEndCalc(isWin);
					AchieveManagement.getInstance().initAchieveFinishedShow();
				}
			})));
		}else{
			AchieveManagement.getInstance().getShowGroup().remove();
			gameEndCalc(isWin);
		}
		return WinGroup;
	}
	/**
	 * Animates the seal of the lost life, adds the round's score on a win, refreshes the best
	 * score and achievements, and syncs the coin counter.
	 */
	private void gameEndCalc(boolean isWin){
		// curLife must be in 0..TotleLife-1 to index seals. After the lost seal stamps down, it
		// lifts again after 0.7s, and 0.4s later the retry/exit buttons appear if no lives remain.
		if(curLife < TotleLife && curLife >= 0 && !isWin){
			seals[curLife].addSealDownAction(0.1f, 0.2f);
			WinGroup.addAction(Actions.sequence(Actions.delay(0.7f),Actions.run(new Runnable() {
				@Override
				public void run() {
					if(curLife < seals.length)seals[curLife].addSealUpAction(0.2f, true);
				}
			}),Actions.delay(0.4f),Actions.run(new Runnable() {
				@Override
				public void run() {
					if(curLife <= 0)addSecondExitAction();
				}
			})));
		}
		//随机加成 0~4%
		int t = SingleRandom.getInstance().getRandom().nextInt(5);
		// Base score is 100 per level step, plus a random 0 to 4 percent bonus. For example, level
		// 2 with t=0 gives 100*3*1.00 = 300.
		int getScore = (int)(ScorePerGame*(getLevel()+1)*((t+100)/100.f));
		// Doubling is applied after the bonus, so the example above becomes 600.
		if(getIsDoubleScore())getScore *= 2;
		scrollNum.setScrollLeath(getScore);
		scrollNum.init(isWin);
		if(isWin){
			playSound("sound/jifen.ogg");
			// The progress circle is fed values capped at its maximum, while curScore itself keeps
			// growing past the cap.
			int maxScore = circleColor.getMaxScore();
			int preScore = curScore;
			if(preScore > maxScore)preScore = maxScore;
			int nowScore = curScore+getScore;
			if(nowScore > maxScore)nowScore = maxScore;
			circleColor.addScoreScrollAction(preScore, nowScore, scrollNum.getScorllTime());
			curScore += getScore;
			// The all-time high score is not updated by endless mode on kind 4; every other case
			// can raise it.
			if(!isEndlessMode || getCurrentPlayKind() != 4){
				Settings.data.topHighScore = Math.max(Settings.data.topHighScore, curScore);
			}
			// Achievements 20, 21 and 22 are each checked against the stored top score.
			AchieveManagement.getInstance().addCompleteTop(20, Settings.data.topHighScore);
			AchieveManagement.getInstance().addCompleteTop(21, Settings.data.topHighScore);
			AchieveManagement.getInstance().addCompleteTop(22, Settings.data.topHighScore);
		}
		// A delta of 0 only records the current coin count, so no "+N" popup plays here.
		updateJumpGroupCoinState(0);
	}














	
	/**
	 * Reused across rounds: setRoleKind() replaces it only when PlayKind needs a different class.
	 */
	private CommonRole role = null;
	public MyActivity context;
	//resources   fields
	public AssetManager mAssetManager;
	/**
	 * Always three seals; initGameData() and the retry handler loop TotleLife times over it, so
	 * TotleLife must not exceed its length.
	 */
	private Seal seals[];
	private Image jumpTheBest;
	private Image newBest;
	private ZLabel topScoreLabel;
	private ZLabel leftTimeLabel;
	private ZLabel addScore;
	private FlashActor jumpCoinFlash;
	private JumpCoinGroup coinGroup;
	private Image music;
	private Image pause;
	private Image exit;
	private Image Retry;
	private Image Continue;
	private Image jumpExit;
	private Image adContinue;
	private Group jumpRetry;
	private Group WinGroup;
	private Group BackGroup;
	private Group exitGroup;
	private DeathData death_data;
	/**
	 * Progress circle whose maximum score caps what gameEndCalc() feeds it.
	 */
	private circleProcessBar circleColor;
	private ScrollNumActor scrollNum;
	//关卡处理办法
	public ProcessGroup processGroup;
	private FasterGroup fasterGroup;
	private GameData data;
	/**
	 * Retry countdown in seconds, set to 3 by addSecondExitAction() and lowered by jumpExit's
	 * act().
	 */
	private float leftTime;
	public RateGroup rateGroup;
	//DRAW
	public SpriteBatch spriteBatch;
	public ZStage stage;
	public ZStage upStage;
	public Energy energy;
	//screen field
	private LoadingScreen loadingScreen;
	private MainMenuScreen mainMenuScreen;
	private LevelSelectScreen levelScreen;
	private GameScreen gameScreen;
	/**
	 * True once GamePrepared() has queued the next round's assets; render() then polls loading
	 * each frame.
	 */
	private boolean isGamePreparing;

	//game play attribute
	private int PlayKind;
	/**
	 * Queue of XML flash animations, updated every frame in render() and by GamePreparing().
	 */
	public CHAsyncManager XMLManager;

	public int getCurrentPlayKind(){return PlayKind;}
	/**
	 * Setting the kind also queues that kind's flash XML, so assets and animations begin loading
	 * together.
	 */
	private void setGamePlayKind(int kind){
		PlayKind = kind;
		addGameFlash();
	}
	public LoadingScreen getLoadingScreen(){return loadingScreen;}
	/**
	 * Looks for the entry whose id equals level*100+kind. If there is none, it falls back to the
	 * entry of that kind with the highest level.
	 */
	private DeathData getDeathData(int level,int kind){
		if(data != null){
			// For example level 3, kind 5 gives id 305. If only 105 and 205 exist, 205 is
			// returned; if no entry has kind 5, null is returned.
			int signal = level*100+kind;
			DeathData tmp = null;
			int gameLevel = -1;
			for(int i = 0;i < data.kinds_of_death.size();++i){
				DeathData deathData = data.kinds_of_death.get(i);
				if(deathData.id == signal){
					return deathData;
				}
				// id%100 is the kind and id/100 is the level, so kinds must stay below 100 for
				// this split to hold.
				if((deathData.id%100) == kind){
					if(deathData.id/100 > gameLevel){
						gameLevel = (deathData.id/100);
						tmp = deathData;
					}
				}
			}
			if(tmp != null){
				return tmp;
			}
		}			
		return null;
	}
	/**
	 * Passes the data straight to the role; does nothing before any role exists.
	 */
	private void resetGame(DeathData death_data){
		if(role != null){
			role.resetGame(death_data);
		}
	}
	/**
	 * Resets a whole session: counters, level 0, full lives, zero score, seal animations and the
	 * best-score display.
	 */
	private void initGameData(){
		
		EndlessWinCnt = 0;
		EndlessDieCnt = 0;
		playGameCnt = 0;
		gameLevel = 0;
		fillUpLife();
		curScore = 0;
		circleColor.init();
		//消除生命动画
		for(int i = 0;i < TotleLife;++i){
			if(seals[i] != null){
				seals[i].init();
			}
		}
		// The snapshot taken here is what addGetNewTopScoreAction() later compares against.
		preBestScore = Settings.data.topHighScore;
		topScoreLabel.setText(""+preBestScore);	
		initTheBestState();
	}
	/**
	 * Puts the "new best" badge and the top-score label back to their plain look; it runs again
	 * when the player pays to continue.
	 */
	private void initTheBestState(){
		newBest.setScale(0);
		newBest.clearActions();
		jumpTheBest.getColor().a = 1;
		topScoreLabel.clearActions();
		topScoreLabel.getColor().a = 1;
		topScoreLabel.setScale(1.f);
		topScoreLabel.setColor(new Color(78.f/255,85.f/255,88.f/255,1));
	}
	/**
	 * initGameData() runs before gameLevel is assigned, so the level it zeroes is replaced by the
	 * requested one.
	 */
	public void gotoLoadingGameScreen(int level,int kind){
		ShopGroup.getInstance().setStage(upStage);
		initGameData();
		// Releases the previous kind's texture asset only when a different kind is loading, so
		// replaying the same kind keeps it.
		if(Resource.getTextureAsset() != null && Resource.index != kind)Resource.getTextureAsset().release(mAssetManager);
		Resource.loadingPlayAsset(mAssetManager,kind);
		setGamePlayKind(kind);
		// The loading screen is told to open target 3, which reaches setGameScreen() through
		// loadingFinished().
		gameLevel = level;
		death_data = getDeathData(level, kind);
		if(isEndlessMode){			
			FlurryCounter.flurryLog_EachLevelPopularity(kind);
		}
		change2Screen(3);
	}
	/**
	 * Preloads the next round while the current screen stays up; render() switches over once
	 * loading is done and gotoNextGameScreen(true) has been called.
	 */
	public void GamePrepared(int level,int kind){
		isGamePreparing = true;
		// As in gotoLoadingGameScreen(), the current play asset is kept if the kind repeats.
		if(Resource.index != kind)Resource.releasePlayAsset(mAssetManager);
		Resource.loadingPlayAsset(mAssetManager, kind);
		setGamePlayKind(kind);
		gameLevel = level;	
		//得到游戏数据
		death_data = getDeathData(level, kind);
	}
	/**
	 * Refreshes the data for the current, possibly changed, level without reloading assets.
	 */
	public void resetDeathData(){
		death_data = getDeathData(getLevel(), PlayKind);
	}
	/**
	 * Each call advances both loaders. Because of &&, the XML queue is only advanced here once the
	 * AssetManager has finished, though render() advances it every frame anyway.
	 */
	public boolean GamePreparing(){
		// Returns true only when both loaders report completion.
		return mAssetManager.update() && XMLManager.update();
	}
	/**
	 * A flag that render() reads; the switch waits until preparation has also finished.
	 */
	public void gotoNextGameScreen(boolean is){
		isGotoNextGameScreen = is;
	}
	/**
	 * Opens the game screen straight away, without the loading screen or the flash XML queue that
	 * setGamePlayKind() would add.
	 */
	public void gotoLoadGameScreen(int level,int kind){
		gameLevel = level;
		Resource.releasePlayAsset(mAssetManager);
		Resource.loadPlayAsset(kind);
		death_data = getDeathData(level, kind);
		PlayKind = kind;
		setGameScreen(false);
	}
	
	/**
	 * screenKind values are 0 loading, 1 main menu, 2 level select and 3 game; onResume() relies
	 * on them.
	 */
	public void gotoLevelSelectScreen(boolean isChangeMusic){
		if(levelScreen == null)levelScreen = new LevelSelectScreen(this);
		setScreen(levelScreen);
		screenKind = 2;	
		if(isChangeMusic)playScreenMusic();
	}
	public void gotoLevelSelectScreen(){
		gotoLevelSelectScreen(true);
	}
	/**
	 * Creates the menu screen lazily and asks it to check the online login each time it is shown.
	 */
	public void gotoMainScreen(){
		if(mainMenuScreen == null)mainMenuScreen = new MainMenuScreen(this);
		mainMenuScreen.isCheckLoginOnline = true;
		setScreen(mainMenuScreen);
		screenKind = 1;	
	}
	/**
	 * Unlike gotoLoadingScreen(), this needs loadingScreen to exist, which create() guarantees.
	 */
	public void change2Screen(int targetScreen){
		loadingScreen.setNextScreen(targetScreen);
		setScreen(loadingScreen);
		screenKind = 0;
	}
	public GameScreen getGameScreen(){
		return gameScreen;
	}
	public MainMenuScreen getMainMenuScreen(){
		return mainMenuScreen;
	}
	public LevelSelectScreen getLevelSelectScreen(){
		return levelScreen;
	}
	public void ShowVedioADRewardGroup(){
		levelScreen.ShowVedioADRewardGroup();
	}
	/**
	 * Tolerates a missing loadingScreen by only recording screenKind.
	 */
	public void gotoLoadingScreen(int kind){
		screenKind = 0;
		if(loadingScreen != null){
			loadingScreen.setNextScreen(kind);
			setScreen(loadingScreen);
		}
	}
	
	
	/**
	 * Saves settings each time a loading pass finishes.
	 */
	public void init(){
		Settings.saveData();
	}

	/**
	 * Builds the shared panels only where a field is still null, so calling it repeatedly costs
	 * nothing.
	 */
	public void buildCommenPanel(){
		if(WinGroup == null)WinGroup = createJumpGroup();
		if(processGroup == null)processGroup = new ProcessGroup();	
		if(exitGroup == null)createExitPanel();
		// The rating panel is created only while the player has not rated.
		if(!Settings.data.isRate && rateGroup == null)rateGroup = new RateGroup(this);
		ShopGroup.getInstance();
		Tutorial.getInstance();
		// Its act() is skipped while the role is paused, so speed-up effects freeze with the game.
		if(fasterGroup == null){
			fasterGroup = new FasterGroup(){
				@Override
				public void act(float delta) {
					if(!isGamePause()){
						super.act(delta);
					}
				}
			};
		};
	}
	/**
	 * Called when the loading screen finishes. Target 1 also builds the common panels, which later
	 * rounds need for getJumpGroup().
	 */
	public void loadingFinished(int targetScreen,boolean isOnResume) {
		init();
		switch (targetScreen) {
		case 0:
			System.out.println("target screen is error!");
			break;
		case 1:
			Resource.loadingFinished(mAssetManager);
			if(mainMenuScreen == null)mainMenuScreen = new MainMenuScreen(this);
			buildCommenPanel();
			setScreen(mainMenuScreen);
			screenKind = 1;
			energy.onResume();
			ZStage.KindOfScreen page = mainMenuScreen.getStage().PageSee();
			if(page == ZStage.KindOfScreen.SHOP){		
				closeFeatureView();
			}else if(page == ZStage.KindOfScreen.EXIT){
				closeFeatureView();
				showSmallFullScreenAd();
			}
			break;
		case 2:
			Resource.loadingFinished(mAssetManager);
			if(levelScreen == null)levelScreen = new LevelSelectScreen(this);
			setScreen(levelScreen);
			screenKind = 2;	
			energy.onResume();
			break;
		case 3:
			Resource.loadingFinishedPlayAsset(mAssetManager);
			energy.onResume();
			setGameScreen(isOnResume);
			break;
		default:
			break;
		}
		// Music restarts only if the window has focus.
		if(isGetFocus)playScreenMusic();
	}
	/**
	 * Resets the current role with the death data already chosen.
	 */
	public void setRoleClear(){
		resetGame(death_data);
	}

	/**
	 * Only some kinds need extra animation XML; the others queue nothing. The queue is consumed by
	 * XMLManager.update().
	 */
	private void addGameFlash(){
		if(PlayKind == 0){//音乐火车
			
		}else if(PlayKind == 1){//跑步机
			XMLManager.loadTask(new MyAsyncTask("Flash/run.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_01.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_back0.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_back1.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_front0.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_front1.xml"));
		}else if(PlayKind == 2){//偶遇阳光
			
		}else if(PlayKind == 3){//冲马桶
			XMLManager.loadTask(new MyAsyncTask("Flash/wcDie.xml"));
		}else if(PlayKind == 4){//惊吓
			XMLManager.loadTask(new MyAsyncTask("Flash/mouse01.xml"));
		}else if(PlayKind == 5){//灯泡坠落
			XMLManager.loadTask(new MyAsyncTask("Flash/win0.xml"));
		}else if(PlayKind == 6){//吹电线
			
		}else if(PlayKind == 7){//接电线
			
		}else if(PlayKind == 8){//打鱼
		}else if(PlayKind == 9){//避开井盖
			XMLManager.loadTask(new MyAsyncTask("Flash/jinggai.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run.xml",0.78f,0.78f));
		}else if(PlayKind == 10){//自来水
			
		}else if(PlayKind == 11){//避免雷劈
			
		}else if(PlayKind == 12){//打蚊子
			
		}else if(PlayKind == 13){//避免被枪打死
			XMLManager.loadTask(new MyAsyncTask("Flash/die.xml"));
		}else if(PlayKind == 14){//分酒大会
			XMLManager.loadTask(new MyAsyncTask("Flash/ChoosePoisonousWineDie.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/win01.xml"));
		}else if(PlayKind == 15){//摘香蕉
			XMLManager.loadTask(new MyAsyncTask("Flash/walk.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/stair_die.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/die01.xml"));
		}else if(PlayKind == 16){//堵洞
			
		}else if(PlayKind == 17){//电梯按钮
			
		}else if(PlayKind == 18){//死于密码锁
			
		}else if(PlayKind == 19){//幸运钓手
			XMLManager.loadTask(new MyAsyncTask("Flash/fishingdie.xml"));
		}else if(PlayKind == 20){//溜冰
			XMLManager.loadTask(new MyAsyncTask("Flash/iceskating.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/iceskatingWin.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/iceSkatingDie.xml"));
		}else if(PlayKind == 21){//Catch Book
			XMLManager.loadTask(new MyAsyncTask("Flash/CatchBookWin.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/CatchBookDie.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/point.xml"));
		}else if(PlayKind == 22){//Parachute
		}else if(PlayKind == 23){//Swim
			XMLManager.loadTask(new MyAsyncTask("Flash/swimming.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/swimmingWin.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/swimmingDie.xml"));
		}
	
	}
	/**
	 * Kinds 0 to 23 each map to one role class. A kind outside that range leaves role unchanged,
	 * and it may still be null.
	 */
	private void setRoleKind(){
			if(PlayKind == 0){
				if(role == null || !(role instanceof MusicTrainDeath))role = new MusicTrainDeath(death_data,this);
			}else if(PlayKind == 1){
				if(role == null || !(role instanceof RunningMachineDeath))role = new RunningMachineDeath(death_data,this);
			}else if(PlayKind == 2){
				if(role == null || !(role instanceof SunShineDeath))role = new SunShineDeath(death_data,this);
			}else if(PlayKind == 3){
				if(role == null || !(role instanceof WCDeath))role = new WCDeath(death_data,this);
			}else if(PlayKind == 4){
				if(role == null || !(role instanceof ScareDeath))role = new ScareDeath(death_data,this);
			}else if(PlayKind == 5){
				if(role == null || !(role instanceof DropLightDeath))role = new DropLightDeath(death_data,this);
			}else if(PlayKind == 6){
				if(role == null || !(role instanceof BlowWireDeath))role = new BlowWireDeath(death_data,this);
			}else if(PlayKind == 7){
				if(role == null || !(role instanceof ConnectWireDeath))role = new ConnectWireDeath(death_data,this);
			}else if(PlayKind == 8){
				if(role == null || !(role instanceof HitFishDeath))role = new HitFishDeath(death_data,this);
			}else if(PlayKind == 9){
				if(role == null || !(role instanceof AvoidManholeCoverDeath))role = new AvoidManholeCoverDeath(death_data,this);
			}else if(PlayKind == 10){
				if(role == null || !(role instanceof TapWaterRushDeath))role = new TapWaterRushDeath(death_data,this);
			}else if(PlayKind == 11){
				if(role == null || !(role instanceof AvoidLightningDeath))role = new AvoidLightningDeath(death_data,this);
			}else if(PlayKind == 12){
				if(role == null || !(role instanceof HitMosquitoDeath))role = new HitMosquitoDeath(death_data,this);
			}else if(PlayKind == 13){
				if(role == null || !(role instanceof AvoidShootDeath))role = new AvoidShootDeath(death_data,this);
			}else if(PlayKind == 14){
				if(role == null || !(role instanceof ChoosePoisonousWineDeath))role = new ChoosePoisonousWineDeath(death_data,this);
			}else if(PlayKind == 15){
				if(role == null || !(role instanceof PickBananaDeath))role = new PickBananaDeath(death_data,this);
			}else if(PlayKind == 16){
				if(role == null || !(role instanceof BlockHoleDeath))role = new BlockHoleDeath(death_data,this);
			}else if(PlayKind == 17){
				if(role == null || !(role instanceof LiftButtonDeath))role = new LiftButtonDeath(death_data,this);
			}else if(PlayKind == 18){
				if(role == null || !(role instanceof CodedLockDeath))role = new CodedLockDeath(death_data,this);
			}else if(PlayKind == 19){
				if(role == null || !(role instanceof FishingDeath))role = new FishingDeath(death_data,this);
			}else if(PlayKind == 20){
				if(role == null || !(role instanceof IceSkatingDeath))role = new IceSkatingDeath(death_data,this);
			}else if(PlayKind == 21){
				if(role == null || !(role instanceof CatchBookDeath))role = new CatchBookDeath(death_data,this);
			}else if(PlayKind == 22){
				if(role == null || !(role instanceof ParachuteDeath))role = new ParachuteDeath(death_data,this);
			}else if(PlayKind == 23){
				if(role == null || !(role instanceof SwimmingDeath))role = new SwimmingDeath(death_data,this);
			}
		
	}
	/**
	 * On a new game this builds and resets the role and marks the kind as played. On resume it
	 * reuses the existing role and only reopens its pause panel.
	 */
	private void setGameScreen(boolean isOnResume){
		if(gameScreen == null) gameScreen = new GameScreen(this);
		screenKind = 3;
		AchieveManagement.getInstance().initAchieveFinishedShow();
		// The resume path dereferences role, so it must follow an earlier non-resume call.
		if(!isOnResume){//创建游戏
			setRoleKind();
			role.resetGame(death_data);
			role.setGameIndex(PlayKind);
			gameScreen.loadMapKind(role);
			//成就验证信息
			if(PlayKind < 24 && PlayKind >= 0){
				finishedLevelKind = finishedLevelKind|(1<<PlayKind);
				AchieveManagement.getInstance().addCompleteTop(61,getFinishedLevelKind());
			}
		}else{
			// The pause panel is not reopened over the shop or after the round is already cleared.
			if(upStage.PageSee() != ZStage.KindOfScreen.SHOP && !role.getIsGameClear()){
				role.addPauseGroup();		
			}
		}
		FlurryCounter.flurryLog_EachLevelPlayNum(getLevel(), PlayKind);
		setScreen(gameScreen);
	}
	/**
	 * Order matters here: stages and settings exist before assets are queued, and the loading
	 * screen is created before gotoLoadingScreen(1) opens it.
	 */
	@Override
	public void create () {
		super.create();
		isGotoNextGameScreen = false;
		// Scale factors map the 480x800 virtual layout to the device. For example, a 720x1280
		// screen gives 1.5 on both axes.
		realWidth = Gdx.graphics.getWidth();
		realHeight = Gdx.graphics.getHeight();
		screen_scaleY = realHeight/800.f;
		screen_scaleX = realWidth/480.f;
		spriteBatch = new SpriteBatch();
		// Both stages share one SpriteBatch and use the 480x800 virtual size.
		stage = new ZStage(480,800,false,spriteBatch);
		upStage = new ZStage(480,800,false,spriteBatch);
		Settings.createSettingData();
		data = GameData.loadData("kinds_of_death.json");		
		preference = Gdx.app.getPreferences("com.norvero.Die_in_100_Ways");
		Settings.loadData();
		energy = Energy.getInstance();	
		mAssetManager = new AssetManager();
		createXMLManager();
		// Lets managed textures be reloaded through the AssetManager when the GL context is lost.
		Texture.setAssetManager(mAssetManager);
		Resource.loading(mAssetManager);		
		loadingScreen = new LoadingScreen(this);
		gameLevel = 0;
		
		useEg =0;
		// Target 1 means the main menu opens when the first loading pass ends.
		gotoLoadingScreen(1);
		initPlayState();	
	}
	/**
	 * Region names are used as written in the atlas.
	 */
	public void showMusicState(){
		if (!Settings.data.isVoiceOn) {
			music.setDrawable(new TextureRegionDrawable(
					Resource.CommenAsset.findRegion("voiceOff")));
		} else {
			music.setDrawable(new TextureRegionDrawable(
					Resource.CommenAsset.findRegion("voinceOn")));
		}
	}
	/**
	 * The pause and opening animations are queued once, at startup, ahead of any game kind.
	 */
	private void createXMLManager(){
		XMLManager = new CHAsyncManager();
		XMLManager.loadTask(new MyAsyncTask("Flash/beginning.xml"));
		XMLManager.loadTask(new MyAsyncTask("Flash/pause.xml"));				
	}
	/**
	 * Both overloads read from the menu atlas; getCommonImage() reads from the common atlas.
	 */
	public static Image getImage(String name,float x,float y){
		Image im = new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		return im;
	}
	public static Image getImage(String name, float x,float y,float width,float height){
		Image im = new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}
	public static Image getCommonImage(String name,float x,float y){
		Image im = new Image(Resource.CommenAsset.findRegion(name));
		im.setPosition(x, y);
		return im;
	}
	public static Image getCommonImage(String name,float x,float y,float width,float height){
		Image im = new Image(Resource.CommenAsset.findRegion(name));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}
	/**
	 * Builds the pause panel: music toggle, quit, continue and a looping pause animation.
	 * BackGroup is created empty here.
	 */
	private void createExitPanel(){
		exitGroup = new Group();
		exitGroup.setTransform(false);
		exitGroup.setSize(480, 800);
		BackGroup = new Group();
		BackGroup.setTransform(false);
		BackGroup.setSize(480, 800);
		music  = getCommonImage("voinceOn", 20, 800-93);
		pause  = new Image(Resource.CommenAsset.findRegion("paused"));
		pause.setPosition(240-pause.getWidth()*0.5f, 250);
		exit   = getCommonImage("quit", 60, 100);
		Continue = getCommonImage("exitContinue",230,100);
		ActorInFlash pauseFlash =  new ActorInFlash("Flash/pause.xml",Resource.CommenAsset.getTextureAtlas(),new Vector2(20,340), true);
		pauseFlash.play();
		// Quit closes the pause panel before leaving for level select, then resets the achievement
		// popup.
		new ZButton(exit){
			@Override
			public void touchOver(){
				if(role != null){
					role.removePausGroup();
				}
				gotoLevelSelectScreen();
				AchieveManagement.getInstance().initAchieveFinishedShow();
				super.touchOver();
			}
		};
		// Toggles all sound from the stored voice flag, then redraws the icon to match.
		new ZButton(music){
			@Override
			public void touchOver(){
				if(Settings.data.isVoiceOn){
					AndroidGame.AllVoicePause();
				}else{
					AllVoiceStart();
				}
				showMusicState();
				super.touchOver();
			}
		};
		new ZButton(Continue){
			@Override
			public void touchOver(){
				if(role != null){
					role.removePausGroup();
				}			
				super.touchOver();
			}
		};
		
		exitGroup.addActor(music);exitGroup.addActor(pause);exitGroup.addActor(exit);exitGroup.addActor(Continue);
		exitGroup.addActor(pauseFlash.getActor());
	}
	public Group getExitGroup(){
		return exitGroup;
	}
	public Group getBgGroup(){
		return BackGroup;
	}
	/**
	 * Replays the slide-in every time the pause panel opens. Each button is first put off-screen,
	 * then moved to its place over 0.5s.
	 */
	public void addExitActions(){
		float during = 0.5f;
		pause.getColor().a = 0;
		pause.addAction(Actions.fadeIn(during));
		// Final positions: music -70+100 = 30, exit -115+180 = 65, Continue 495-250 = 245.
		music.setX(-70); exit.setX(-115); Continue.setX(495);
		music.clearActions();Continue.clearActions();exit.clearActions();
		music.addAction(Actions.moveBy(100, 0, during,Interpolation.pow2Out));
		exit.addAction(Actions.moveBy(180, 0, during,Interpolation.pow2Out));
		showMusicState();
		Continue.addAction(Actions.moveBy(-250, 0, during,Interpolation.pow2Out));
	}
	/**
	 * Starts at -1 so the first update always writes the label.
	 */
	private int preTime = -1;
	/**
	 * Refreshes the label only when the shown second changes, and ticks a sound for every value
	 * except 0.
	 */
	private void updateGoOnTimeLabel(){
		// Rounds up for all but the last hundredth of a second; for example 2.3 shows 3 and 0.005
		// shows 0.
		int time = (int)(leftTime+0.99);
		if(preTime != time){
			if(time != 0)playSound("sound/timeDown.ogg",0.5f);
			preTime = time;
			leftTimeLabel.setText(""+preTime);
		}
	}
	/**
	 * Starts true, so if ads are unavailable from the start the first act() greys the button.
	 */
	private boolean preAdState = true;
	public boolean isFirstAdContinue = true;
	/**
	 * Recolours the ad-continue button only when ad availability changes: grey when unavailable,
	 * white when available.
	 */
	private void updateUnityAdState(){
		if(isShowUnityAds != preAdState){
			preAdState = isShowUnityAds;
			if(!isShowUnityAds){
				adContinue.setColor(Color.GRAY);
			}else{
				adContinue.setColor(Color.WHITE);
			}	
		}
	}
	/**
	 * Builds the result panel used between rounds: score scroller, progress circle, best-score
	 * display, three life seals, coin counter and the retry/exit/ad buttons.
	 */
	private Group createJumpGroup(){
		Group group = new Group(){
			@Override
			public void act(float delta) {
				updateUnityAdState();
				// The panel freezes while the game is paused, a small full-screen ad is showing,
				// or the rating dialog is visible.
				if(!isGamePause() && !Platform.isFullScreenSmallShowing() && (rateGroup == null ||(rateGroup != null && !rateGroup.isVisible())))super.act(delta);
			}
		};	
		group.setTransform(false);
		scrollNum = new ScrollNumActor(){
			@Override
			public void act(float delta) {
				if(!isGamePause() && !Platform.isFullScreenSmallShowing() && (rateGroup == null ||(rateGroup != null && !rateGroup.isVisible())))super.act(delta);
			}
		};
		scrollNum.setPosition(240, 470);
		scrollNum.setScrollTime(1.f);
		scrollNum.setScrollDeataTime(0.01f);
		Image jumpUp = getCommonImage("jumpUp", 0,639);
		Image windowBack = getCommonImage("windowBack", 0,0,480,639);
		Image jumpDown = getCommonImage("jumpDown",-2,0);
		createCoinJumpFlash();
		circleColor = new circleProcessBar(Resource.CommenAsset.findRegion("circleColor"),this);
		circleColor.setJumpCoin(jumpCoinFlash);
		circleColor.setPosition(100,319);
		circleColor.setColor(Color.RED);
		Image circleUp  = getCommonImage("circleUp",117,335);
		jumpTheBest = getCommonImage("jumpTheBest",198,391);
		newBest = getCommonImage("newBest", 0, 0);
		newBest.setPosition(jumpTheBest.getX()+jumpTheBest.getWidth()/2-newBest.getWidth()/2, jumpTheBest.getY());
		newBest.setOrigin(newBest.getWidth()/2, 0);
		topScoreLabel = new ZLabel("0",240,360, Resource.font1.getFont(), new Color(78.f/255,85.f/255,88.f/255,1), 1.f,true);
		coinGroup = new JumpCoinGroup();
		coinGroup.setTransform(false);
		coinGroup.setPosition(145, 634);
		addScore = new ZLabel("+1",285,680,Resource.font3.getFont(), new Color(93.f/255, 48.f/255, 41.f/255, 1),0.65f,true);
		ShopGroup.getInstance().setJumpCoinGroup(coinGroup);
		Image pause = getCommonImage("jumpPause", 410, 800-59);
		
		// Seal i sits at x = (2-i)*150+23, so seals[0] is at 323 on the right and seals[2] is at
		// 23 on the left.
		seals = new Seal[3];
		for(int i = 0;i < seals.length;++i){
			seals[i] = new Seal(){
				@Override
				public void act(float delta) {
					if(!isGamePause())super.act(delta);
				}
			};
			seals[i].setPosition((2-i)*150+23, 135);
		}
		// jumpExit's act() also runs the 3-second retry countdown while the shop is closed, retry
		// is enabled and jumpExit is visible.
		jumpExit = new Image(Resource.CommenAsset.findRegion("jumpExit"))
		{
			@Override
			public void act(float delta) {
				// All three conditions must hold, so opening the shop pauses the countdown.
				if(upStage.PageSee() != ZStage.KindOfScreen.SHOP && jumpRetry.getTouchable() == Touchable.enabled && jumpExit.isVisible()){
					leftTime -= delta;
					updateGoOnTimeLabel();
					if(leftTime <= 0){
						addGetNewTopScoreAction();
						jumpRetry.setTouchable(Touchable.disabled);
						Retry.addAction(Actions.color(new Color(0.6f,0.6f,0.6f,1),0.2f));
						leftTimeLabel.setVisible(false);
						// When time runs out, the ad-continue button always shows the first time;
						// after that it shows when t is 0, 1 or 2 out of 0..9, a 30 percent
						// chance.
						int t = SingleRandom.getInstance().getRandom().nextInt(10);
						if(isFirstAdContinue){
							adContinue.setVisible(true);
							isFirstAdContinue = false;
						}else if(t < 3){
							adContinue.setVisible(true);
						}else{
							adContinue.setVisible(false);
						}
					}
				}
				super.act(delta);
			}
		};
		jumpExit.setPosition(28, 70);
		Retry = getCommonImage("jumpRetry",0,0);
		jumpRetry = new Group();
		jumpRetry.setTransform(false);
		jumpRetry.setSize(Retry.getWidth(),Retry.getHeight());
		jumpRetry.setPosition(218, 70);
		// Position is relative to jumpRetry, since the label is its child; the getX()/getY() terms
		// cancel, leaving (200, 23).
		leftTimeLabel = new ZLabel("3",jumpRetry.getX()+200-jumpRetry.getX(),jumpRetry.getY()+23-jumpRetry.getY(),Resource.font3.getFont(),Color.WHITE,1.f,true);
		jumpRetry.addActor(Retry);jumpRetry.addActor(leftTimeLabel);
		adContinue = getCommonImage("adContinue",218,70);
		// role must exist by the time this panel is on screen.
		new ZButton(pause){
			@Override
			public void touchOver(){
				role.addPauseGroup();
				super.touchOver();
			}
		};
		// Logs the final score band, then leaves the session for level select.
		new ZButton(jumpExit){
			@Override
			public void touchOver(){
				FlurryCounter.flurryLog_DifferentScoreStageCnt(curScore);
				gotoLevelSelectScreen();
				super.touchOver();
			}
		};
		// Clears isUnityAdAddMoney before showing the ad.
		new ZButton(adContinue){
			@Override
			public void touchOver(){
				isUnityAdAddMoney = false;
				showUnityAd();
				super.touchOver();
			}
		};
		// Retry costs 30 coins. If addCoin(-30) fails, the shop opens on the coin page instead.
		new ZButton(jumpRetry){
			@Override
			public void touchOver(){
				//花金币继续游戏
				if(ShopGroup.getInstance().addCoin(-30)){
					// On success, the seals refresh at once, and the lives are actually refilled
					// 0.5s later when that animation ends.
					FlurryCounter.flurryLog_ContinueGame("30CoinContinueGame");
					AchieveManagement.getInstance().addComplete(18);
					AchieveManagement.getInstance().addComplete(43);
					initTheBestState();
					for(int i = 0;i <  TotleLife;i++){
						seals[i].flushLife();
					}
					seals[0].addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
						@Override
						public void run() {
							fillUpLife();
						}
					})));		
				}else{
					ShopGroup.getInstance().setIsRemoveAll(true);
					ShopGroup.getInstance().setIsCoinScreen(true);
					ShopGroup.getInstance().addShopAction();			
				}
				super.touchOver();
			}
		};	
		group.addActor(jumpUp);
		group.addActor(windowBack);
		group.addActor(jumpDown);
		group.addActor(circleColor);
		group.addActor(circleUp);
		group.addActor(jumpCoinFlash);
		group.addActor(jumpTheBest);group.addActor(newBest);
	    for(int i = 0;i < seals.length;++i)group.addActor(seals[i]);
		group.addActor(jumpExit);group.addActor(jumpRetry);group.addActor(adContinue);
		group.addActor(pause);
		group.addActor(scrollNum);
		group.addActor(coinGroup);
		group.addActor(topScoreLabel);
		group.addActor(addScore);

		return group;
	}
	/**
	 * Always restores seals[0], the rightmost seal. The ad button is disabled so the reward cannot
	 * be taken twice, and addLife() runs after 0.8s.
	 */
	public void addOneLifeAction(){
		// Fixed at 0, so the range check below always passes.
		int index = 0;
		if(index >= 0 && index < seals.length){
			adContinue.setTouchable(Touchable.disabled);
			seals[index].flushLifeSlow();
			seals[index].addAction(Actions.sequence(Actions.delay(0.8f),Actions.run(new Runnable() {
				@Override
				public void run() {
					addLife();
				}
			})));								
		}
	}
	/**
	 * Plays only if this session raised the stored top score above the value snapped at session
	 * start. The label fades out, switches to the new score and colour, then fades back in while
	 * the badge scales up.
	 */
	private void addGetNewTopScoreAction(){
		if(preBestScore < Settings.data.topHighScore){
			float during = 0.2f;
			jumpTheBest.addAction(Actions.fadeOut(during));
			topScoreLabel.addAction(Actions.sequence(Actions.fadeOut(during),Actions.run(new Runnable() {
				@Override
				public void run() {
					topScoreLabel.setText(""+Settings.data.topHighScore);
					topScoreLabel.setColor(new Color(243.f/255, 110.f/255, 61.f/255, 1));
					newBest.setScale(0.f);
					newBest.addAction(Actions.scaleTo(1.f, 1.f,0.3f,Interpolation.pow2Out));
				}
			}),Actions.fadeIn(0.3f,Interpolation.pow2Out)));
		}
	}
	/**
	 * A four-frame coin animation, hidden until circleColor shows it through setJumpCoin().
	 */
	private void createCoinJumpFlash(){
		jumpCoinFlash = new FlashActor(true);
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin"));
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin2"));
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin3"));
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin4"));
		// One addState call per region, four in total.
		jumpCoinFlash.addState(0, 0);
		jumpCoinFlash.addState(0, 11);
		jumpCoinFlash.addState(0, 29);
		jumpCoinFlash.addState(0, 11);
		jumpCoinFlash.setIsUseCommenDelta(true);
		jumpCoinFlash.setCommenDelta(0.05f);
		jumpCoinFlash.setVisible(false);
	}

	/**
	 * False whenever no role exists, so panels animate normally before the first game.
	 */
	private boolean isGamePause(){
		return role != null && role.getIsPause();
	}
	/**
	 * Parks exit and retry off-screen at -152 and 480 and hides them, ready for
	 * addSecondExitAction() to slide them in.
	 */
	private void initExitRestartButtonState(){
		jumpExit.setX(-152);jumpRetry.setX(480);jumpExit.clearActions();jumpRetry.clearActions();Retry.clearActions();
		jumpExit.setVisible(false);jumpRetry.setVisible(false);adContinue.setVisible(false);adContinue.setTouchable(Touchable.enabled);
	}
	/**
	 * Lays out the seals for the game-over state and resets the buttons.
	 */
	public void updateGameOverLayout(boolean isGameOver){
		showOkButton(isGameOver);initExitRestartButtonState();
	}
	/**
	 * Runs once all lives are gone: it logs playGameCnt and sets it to -1, then slides exit to 28
	 * and retry to 220 and starts a 3-second countdown.
	 */
	private void addSecondExitAction(){
		FlurryCounter.flurryLog_OneHeartPassLevelCnt(playGameCnt);
		playGameCnt = -1;
		jumpExit.setVisible(true);jumpRetry.setVisible(true);jumpRetry.setTouchable(Touchable.enabled);Retry.setColor(Color.WHITE);
		leftTime = 3;leftTimeLabel.setVisible(true);
		jumpExit.addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(180, 0,0.2f,Interpolation.pow2Out)));
		jumpRetry.addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(-260, 0,0.2f,Interpolation.pow2Out)));
	}
	/**
	 * Seals move to y 180 when isOK is true and to y 135 otherwise.
	 */
	private void showOkButton(boolean isOK){
		if(isOK){
			for(int i = 0;i < seals.length;++i)seals[i].setY(180);
		}else{
			for(int i = 0;i < seals.length;++i)seals[i].setY(135);
		}
	}

	/**
	 * Uses the raw gameLevel field, not the clamped getLevel().
	 */
	public void setFasterState(){
		fasterGroup.setFasterState(gameLevel);
	}
	public FasterGroup getFaster(){
		return fasterGroup;
	}

	/**
	 * A positive delta shows the coin change; a delta of 0 only records the count, so a later call
	 * does not replay the same gain.
	 */
	public  void updateJumpGroupCoinState(float delta){
		// For example, pre 50 and now 80 with delta 0.3 shows "+30", which rises 20px over 0.5s
		// after a 0.3s delay and fades in its last 0.2s.
		int cntNow = Settings.data.coinCount;
		if(preCoinCnt != cntNow){
			if(delta > 0){
				if(preCoinCnt < cntNow){
					addScore.setText("+"+(cntNow-preCoinCnt));
					addScore.getColor().a = 1;
					addScore.setY(680);
					addScore.setVisible(true);
					addScore.clearActions();
					addScore.addAction(Actions.sequence(Actions.delay(delta),Actions.parallel(Actions.moveBy(0, 20,0.5f,Interpolation.pow2In),Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.2f)))));
				}
				coinGroup.setNumber(cntNow);
			}
		}
		preCoinCnt = cntNow;
	}
	/**
	 * Uses y 180 while the feature view is visible and y 150 otherwise.
	 */
	public void setJumpGroupState(){
		if(isFeatureViewVisible()){
			for(int i = 0;i < seals.length;++i)seals[i].setY(180);
		}else{
			for(int i = 0;i < seals.length;++i)seals[i].setY(150);
		}		
	}
	/**
	 * Starts far above any real count, so the first call records the count without showing a "+N"
	 * popup for it.
	 */
	private int preCoinCnt = 1000000000;
	/**
	 * Closes ads and clears both preparation flags, so render() will not switch screens again
	 * until a new GamePrepared() call.
	 */
	private void initPlayState(){
		closeFeatureView();
		this.closeFullScreenAD();
		isGamePreparing = false;
		isGotoNextGameScreen = false;
	}
	/**
	 * Each frame: energy and timers first, then the XML queue, then the screen. A prepared next
	 * round opens only when lives remain and the game is not paused.
	 */
	@Override
	public void render() {
		// Uses the frame delta, so time only advances while frames render.
		UpdateEnergy();
		XMLManager.update();
		super.render();
		if(isGamePreparing && GamePreparing() && isGotoNextGameScreen){
			if(curLife > 0 && !isGamePause()){
				initPlayState();
				loadingFinished(3,false);
			}
		}	
	}
	/**
	 * Uses SystemClock.elapsedRealtime(), which counts milliseconds since boot including deep
	 * sleep and is unaffected by wall-clock changes.
	 */
	public static long getCurTime(){
		 return SystemClock.elapsedRealtime();
	}

/**
 * Adds nothing beyond the parent's resume().
 */
@Override
	public void resume() {
		super.resume();
	}


/**
 * Counts the hot-sale timer down by each frame's delta. Below zero, it adds a full period back,
 * keeping the overshoot, and moves to the next sale day.
 */
private void UpdateEnergy() {
	//更新体力Times
	float delta = Gdx.graphics.getDeltaTime();
	// For example, -0.02 becomes MaxHotSaleTime-0.02, so no time is lost across the wrap.
	if(Settings.data.hotSaleLastTime < 0){
		Settings.data.hotSaleLastTime = (float)Settings.data.hotSaleLastTime+Settings.MaxHotSaleTime;		
		Settings.addHotSailDay();
		int kk = Settings.getHotSailKind();
		if(kk >= 0 && mainMenuScreen != null){
			mainMenuScreen.updateHotSailButton(kk);
		}
	}else{
		Settings.data.hotSaleLastTime = Settings.data.hotSaleLastTime - delta; 
	}
	energy.update(delta);
}

/**
 * Pauses energy and saves settings before the parent pause runs, so state is saved even if the
 * process is killed afterwards.
 */
@Override
public void pause() {
	energy.onPause();
	Settings.saveData();
	super.pause();
}
/**
 * Rebuilds whichever screen screenKind records by routing through the loading screen. The game
 * screen is flagged so setGameScreen() takes its resume path.
 */
public void onResume(){
	// Any other screenKind value does nothing.
	switch(screenKind){
	case 0:
		setScreen(loadingScreen);
		break;
	case 1:
		change2Screen(1);
		break;
	case 2:
		change2Screen(2);
		break;
	case 3:
		loadingScreen.setIsOnResume(true);
		change2Screen(3);
		break;
	}
}
/**
 * Registers a one-shot listener that removes itself after the first full-screen close.
 */
@Override
public void setOnFSAD_smallClose(){
	super.setOnFSAD_smallClose();
	// The menu reacts only if it has already been created.
	Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {	
		@Override
		public void onFullSCreenClosed() {
			if(mainMenuScreen != null)mainMenuScreen.addRemoveAdAction();
			Platform.setFullScreenCloseListener(null);
		}
	});
}

	public static boolean isTouching() {
		return Touching;
	}
	public static void setIsTouching(boolean is) {
		Touching = is;
	}
	//广告
	public static void addPageIn(int i){
		// Marks page i as open and hides the feature view.
		PageInKind = PageInKind|(1<<i);
		AndroidGame.closeFeatureView();
	}
	/**
	 * Clears bit i by masking with 15 minus that bit, and reshows the feature view once the mask
	 * is zero.
	 */
	public static void addPageOut(int i){
		// For example, with i=1 the mask is 15-2 = 13, keeping bits 0, 2 and 3.
		PageInKind = PageInKind&(15-(1<<i));
		if(isShowFeatureView()){
			AndroidGame.showFeatureViewAD();
		}
	}
	/**
	 * True only when no page bit is set.
	 */
	public static boolean isShowFeatureView(){
		return PageInKind == 0;
	}
	/**
	 * Releases the loaders, both stages and the singleton groups before the parent disposes.
	 */
	@Override
	public void dispose() {
		if(XMLManager != null)XMLManager.dispose();
		if(stage != null)stage.dispose();
		if(upStage != null)upStage.dispose();
		ShopGroup.dispose();
		AchieveManagement.dispose();
		ToolShowGroup.dispose();
		GiftShowGroup.dispose();
		super.dispose();
	}
	/**closeNoti：关闭所有通知
	 * 
	 * */
	@Override
	public void closeNoti(){
		// context must be set through revieveContext() before this runs.
		context.internalCancelNotification(0);
		context.internalCancelNotification(1);
		super.closeNoti();
	}
	//游戏内，取消所有通知
	public void setNotificationGameIn(){
		// Cancels notification 2 always, and notifications 0 and 1 only when notifications are
		// enabled.
		context.internalCancelNotification(2);
		if(Settings.data != null && Settings.data.isNotiOn){
			context.internalCancelNotification(0);
			context.internalCancelNotification(1);
		}
	}
	//离开游戏，设置通知
	public void setNotificationGameOff(){
		// Notification 2 is scheduled 3*24*60*60*1000 = 259,200,000 ms ahead, whether or not
		// notifications are enabled.
		context.internalSetNotification(2,3*24*60*60*1000L,"Die in 100 Ways","You have gone away for a long time, the god of death is happy now!");
		if(Settings.data != null && Settings.data.isNotiOn){
			context.internalSetNotification(1,0L,"Die in 100 Ways","Come\u00a0back\u00a0to\u00a0claim\u00a0new\u00a0bonus!");
			// Time until energy is full: what remains of the current refill, plus one full refill
			// for each further missing point. For example, refill 600, taken 100, max 5, current 2
			// gives 500+2*600 = 1700, scheduled as 1,700,000.
			long time = (long)(Settings.resumeOnceTime-Settings.data.egCurTakeTime+(Settings.data.maxEnergy-Settings.data.egCur-1)*Settings.resumeOnceTime);
			if(time <0)time = 0;
			// The full-energy notice is skipped when tool 1 is in use or energy is already full.
			if(!Settings.data.isUsedTool[1] && Settings.data.egCur != Settings.data.maxEnergy){
				context.internalSetNotification(0,1000L*time,"Die in 100 Ways", "Full lives now, come back to defeat the god of death!");
			}
		}
	}
	/**
	 * Sets context first, because setNotificationGameIn() uses it right away.
	 */
	public void revieveContext(MyActivity myActivity){
		context = myActivity;
		setNotificationGameIn();
	}
}
