/*
 * Base for every death mini-game scene: it counts round time against gameTime, shrinks the
 * progress bar and polls the subclass through isDeadOrSurvive each frame, calling die or survive
 * once a result appears. showGameEnd then updates streaks, achievements and ads, and chains timed
 * actions that pick and open the next level. init must run before resetGame, because initState
 * uses the stages that init takes from the game. isPause holds bit flags, and render skips act
 * while any bit is set. Back-key and touch input open or close the pause menu and overlays and
 * dismiss the intro labels.
 */
package com.norvero.KindsOfDeath.Family;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.gamecenter.Platform;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Deaths.AvoidManholeCoverDeath;
import com.norvero.KindsOfDeath.Deaths.AvoidShootDeath;
import com.norvero.KindsOfDeath.Deaths.BlockHoleDeath;
import com.norvero.KindsOfDeath.Deaths.BlowWireDeath;
import com.norvero.KindsOfDeath.Deaths.CatchBookDeath;
import com.norvero.KindsOfDeath.Deaths.ChoosePoisonousWineDeath;
import com.norvero.KindsOfDeath.Deaths.CodedLockDeath;
import com.norvero.KindsOfDeath.Deaths.DropLightDeath;
import com.norvero.KindsOfDeath.Deaths.FishingDeath;
import com.norvero.KindsOfDeath.Deaths.HitMosquitoDeath;
import com.norvero.KindsOfDeath.Deaths.IceSkatingDeath;
import com.norvero.KindsOfDeath.Deaths.LiftButtonDeath;
import com.norvero.KindsOfDeath.Deaths.MusicTrainDeath;
import com.norvero.KindsOfDeath.Deaths.ParachuteDeath;
import com.norvero.KindsOfDeath.Deaths.SunShineDeath;
import com.norvero.KindsOfDeath.Deaths.SwimmingDeath;
import com.norvero.KindsOfDeath.Deaths.TapWaterRushDeath;
import com.norvero.KindsOfDeath.Groups.ProcessGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

/** 
 * the common role,所有的场景的父类
 * 
 */
public class CommonRole extends Role implements InputProcessor {
	protected ZStage stage;
	protected ZStage upStage;
	
	protected MyGame game;
	protected boolean isGameStart;
	private float deltaTime;//时间增长量
	protected float gameTime;//游戏时间
	protected float passTime;//通过的时间
	

	protected boolean isGameOver;//游戏是否结束
	protected boolean isGameClear = false;
	
	protected boolean isShowFeatureViewAD = false;
	/**
	 * Bit value 2 marks the exit-menu pause; setIsPause sets bits with a positive argument and
	 * clears them with a negative one.
	 */
	protected int isPause;//按位标记，2:退出菜单暂停
	
	protected boolean isFaster = false;
	protected ProcessGroup processGroup;
	protected boolean isprocessOnce;
	protected float processPrecent;
	private boolean isShowTutorial = false;//教程显示
	protected boolean isShowTutorialed = false;
	
	/**
	 * 0 means the round is still running; isDeadOrSurvive supplies the value.
	 */
	protected int GameOverKind;//1失败，其它正数胜利，初始化为0
	private boolean isPrepared;//游戏结束前的准备是否已完成
	private boolean isTouched;//防止多次点击
	
	protected int gameIndex = 0;//当前关卡序号，用于记录连续失败次数
	
	private Group labelPanel=null;
	private Group jumpGroup;
	/**
	 * Takes the shared stages and progress bar from the game, empties the main stage and sets a
	 * fixed 480x800 virtual viewport without keeping the aspect ratio.
	 */
	protected void init(float DeltaTime,MyGame game){
		this.game=game;
		this.stage = game.stage;
		this.upStage = game.upStage;
		processGroup = game.processGroup;
		stage.clear();
		game.stage.setViewport(480f,800f,false);
		
	}
	
	public ZStage getUpStage(){
		return upStage;
	}
	
	public boolean getIsPause(){
		return getIsPause(2);
	}
	
	/**
	 * True if any bit of kind is set; the no-argument form checks the exit-menu bit 2.
	 */
	public boolean getIsPause(int kind){
		return (isPause & kind) != 0;
	}
	
	public boolean getIsGameClear(){
		return isGameClear;
	}
	
	/**
	 * A positive value is ORed in; otherwise the state is masked with is+3, so setIsPause(-2)
	 * masks with 1 and turns state 3 into 1.
	 */
	public void setIsPause(int is){
		if(is>0)
			isPause=isPause | is;
		else
			isPause=isPause&(is+3);
	}
	
	/**
	 * Sets the round length from the death data, resets all per-round state and starts this
	 * scene's music.
	 */
	public void resetGame(DeathData death_data){
		setGameTime(death_data.time);
		initState();
		setGameMusic(true);
	}
	
	protected void setGameTime(float delta){
		gameTime=delta;
	}
	
	protected void setIsGameStart(boolean is){
		isGameStart=is;
	}
	
	/**
	 * Undoes what the previous round left behind: flags, root tint, offset and running end
	 * actions, upStage overlays, and the label fade-out that removeLabel applied.
	 */
	private void initState(){
		if(labelPanel!=null)
			labelPanel.clear();
		isPause = 0;
		isGameClear = false;
		isGameStart=true;
		isprocessOnce = false;
		isShowFeatureViewAD = false;
		isFaster = false;
		isGameOver=false;
		passTime = 0;
		processPrecent=0;
		GameOverKind = 0;
		isPrepared=false;
		isTouched=false;
		
		
		// Clearing the actions stops leftover end-of-round animations from carrying on into the
		// new round.
		stage.getRoot().setColor(1, 1, 1, 1);	
		stage.getRoot().setPosition(0, 0);
		stage.getRoot().clearActions();
		
		upStage.clear();
		upStage.getRoot().setColor(Color.WHITE);
		if(labelPanel!=null)
			labelPanel.getColor().a =1;
		
		isShowTutorialed = false;
		Tutorial.getInstance().init();
	}
	
	protected void addProcessBar() {
		upStage.addActor(processGroup);
	}
	
	protected void removeProcessBar(){
		removeLabel();
		processGroup.remove();
	}

	public void gameOverPrepare(){
		isPrepared=true;
		
	}
	
	/**
	 * Out-of-range indexes leave both gameIndex and the tutorial flag unchanged; the bound check
	 * includes TotolGames itself.
	 */
	public void setGameIndex(int index){
		if(index>=0 && index<=Settings.TotolGames){
			gameIndex=index;
			// The tutorial turns on once this game's failure streak reaches MaxContinueFailedTime.
			if(Settings.data.continueFailedTimes[gameIndex]>=Settings.MaxContinueFailedTime)
				setIsShowTutorial(true);
			else
				setIsShowTutorial(false);
		}
	}
	
	protected void setIsShowTutorial(boolean is){
		isShowTutorial=is;
	}
	
	protected boolean getIsShowTutorial(){
		return isShowTutorial;
	}

	@Override
	public void act() {
		if(isGameStart){	
			//update times
			deltaTime = Gdx.graphics.getDeltaTime();
			// Frames of 0.5 s or longer are dropped, so a long stall such as a resume does not eat
			// the round timer.
			if(deltaTime < .5f)
				passTime+=deltaTime;
			processGroup.getColor().a = 1;
		
		}
		else{
			processGroup.getColor().a = 0;
		}
		
		// The clamp also covers gameTime 0, which gives 1 instead of dividing by zero.
		if(passTime >= gameTime){
			processPrecent = 1;
		}
		else{
			processPrecent = passTime/gameTime;
		}
			
		if(processGroup!=null){
			// The bar shrinks from 480 to 0; with gameTime 5 and passTime 2 the fraction is 0.4,
			// giving a width of 288.
			processGroup.setProcessorWidth((1-processPrecent)*480f);
		}
		// The outcome is polled only until the round ends; after that GameOverKind stays fixed and
		// die or survive keeps running on every later act call.
		if(!isGameOver){
			GameOverKind=isDeadOrSurvive();
		}
		
		
		if(GameOverKind>0) {
			isGameOver = true;
			if(!isPrepared)
				gameOverPrepare();
			if(GameOverKind==1)
				die();
			else
				survive();
		}
		stage.act();
	}

	@Override
	public void draw() {
		// upStage is acted here, not in act, so pause menus and other overlays keep animating
		// while act is skipped.
		stage.draw();
		tutorAct();
		upStage.act();
		upStage.draw();
	}
	
	protected void tutorAct(){
	
	}

	@Override
	public void render() {
		// Any set pause bit freezes the game logic, but drawing continues.
		if(isPause<=0)
			act();
		draw();
	}

	@Override
	public void die() {
		
	}
	
	@Override
	public void survive() {
		
	}
	
	@Override
	public int isDeadOrSurvive() {
		return 0;
	}
	
	/**
	 * Runs once per round end: it stops the music, may show an ad, updates the streaks, then
	 * schedules the move to the next level.
	 */
	public void showGameEnd(boolean isWin){
		isGameClear=true;
		
		setGameMusic(false);
		
		if(game.isGameOver(isWin)){
			isShowFeatureViewAD = true;
			AndroidGame.showFeatureViewAD();
		}
		
		game.updateGameOverLayout(isShowFeatureViewAD);
		AchieveManagement.getInstance().addComplete(62);
		if(game.playGameCnt >=0 ){
			game.playGameCnt++;
		}
		
		if(isWin){
			Settings.data.continueFailedTimes[gameIndex] = 0;
			
			game.EndlessWinCnt++;
			game.EndlessDieCnt = 0;
			AchieveManagement.getInstance().addCompleteTop(14, game.EndlessWinCnt);
			AchieveManagement.getInstance().addCompleteTop(15, game.EndlessWinCnt);
			FlurryCounter.flurryLog_EachLevelPassNum(game.getLevel(), game.getCurrentPlayKind());
		}
		else{
			game.EndlessWinCnt = 0;
			game.EndlessDieCnt++;			
			AchieveManagement.getInstance().addCompleteTop(60, game.EndlessDieCnt);
			// The failure streak starts only from a loss at level 0 and then counts later losses
			// at any level; a loss at level 2 with a streak of 0 leaves it at 0.
			if(Settings.data.continueFailedTimes[gameIndex] != 0 || game.getLevel() == 0)
				Settings.data.continueFailedTimes[gameIndex]++;
			FlurryCounter.flurryLog_EachLevelFailedNum(game.getLevel(), game.getCurrentPlayKind());
		}
		
		
		int isShow = AchieveManagement.getInstance().getShowFinishedAchieveKind();
		float during = 2;
		
		// A positive delay goes in when an achievement popup is due and a negative one otherwise.
		jumpGroup = game.getJumpGroup(isWin,isShow>=0?during:-during);
		upStage.addActor(jumpGroup);
		
		// When the ad path is active, an unrated player gets the rate page instead of the
		// full-screen ad.
		if(isShowFeatureViewAD){
			if(!Settings.data.isRate && game.rateGroup != null){
				game.rateGroup.PageIn(upStage);
			}
			else{
				AndroidGame.showfullScreenAd();
			}
		}
		
		// With an achievement pending, picking the next level waits 2.1 s so the popup can play
		// first.
		if(isShow>=0){
			upStage.addAction(Actions.sequence(Actions.delay(during+0.1f),Actions.run(new Runnable() {
				@Override
				public void run() {
					gamePassPrepare();
				}
			})));
		}
		else{
			gamePassPrepare();
		}
	}
	
	/**
	 * Picks the tracks by the concrete scene class, and the first instanceof match wins.
	 * MusicTrainDeath and ChoosePoisonousWineDeath only pause, BlockHoleDeath and CatchBookDeath
	 * also pause a second track, and unlisted scenes are left alone.
	 */
	private void setGameMusic(boolean isOn){
		if(this instanceof MusicTrainDeath){
			if(!isOn)
				AndroidGame.pauseMusic("music/train_huxiao.ogg");
		}
		else if(this instanceof AvoidManholeCoverDeath){
			if(isOn)
				AndroidGame.playMusic("music/run_chuanqi.ogg");
			else
				AndroidGame.pauseMusic("music/run_chuanqi.ogg");
		}
		else if(this instanceof SunShineDeath){
			if(isOn)
				AndroidGame.playMusic("music/sun_huala.ogg");
			else
				AndroidGame.pauseMusic("music/sun_huala.ogg");
		}
		else if(this instanceof DropLightDeath){
			if(isOn)
				AndroidGame.playMusic("music/beijing.ogg");
			else
				AndroidGame.pauseMusic("music/beijing.ogg");
		}
		else if(this instanceof BlowWireDeath){
			if(isOn)
				AndroidGame.playMusic("music/eatfish_cici.ogg");
			else
				AndroidGame.pauseMusic("music/eatfish_cici.ogg");
		}
		else if(this instanceof TapWaterRushDeath){
			if(isOn)
				AndroidGame.playMusic("music/washroom_hulu.ogg");
			else
				AndroidGame.pauseMusic("music/washroom_hulu.ogg");
		}
		else if(this instanceof HitMosquitoDeath){
			if(isOn)
				AndroidGame.playMusic("music/sleep_wengweng.ogg");
			else
				AndroidGame.pauseMusic("music/sleep_wengweng.ogg");
		}
		else if(this instanceof BlockHoleDeath){
			if(isOn)
				AndroidGame.playMusic("music/boat_gudu.ogg");
			else{
				AndroidGame.pauseMusic("music/boat_gudu.ogg");
				AndroidGame.pauseMusic("music/sun_huala.ogg");
			}
		}
		else if(this instanceof CatchBookDeath){
			if(isOn)
				AndroidGame.playMusic("music/beijing.ogg");//實際上是Game Background Music
			else{
				AndroidGame.pauseMusic("music/beijing.ogg");
				AndroidGame.pauseMusic("music/book_miaozhun.ogg");
			}
		}
		else if(this instanceof ParachuteDeath){
			if(isOn)
				AndroidGame.playMusic("music/jump_huhu.ogg");
			else
				AndroidGame.pauseMusic("music/jump_huhu.ogg");
		}
		else if(this instanceof SwimmingDeath){
			if(isOn)
				AndroidGame.playMusic("music/diving_baidong.ogg");
			else
				AndroidGame.pauseMusic("music/diving_baidong.ogg");
		}
		else if(this instanceof AvoidShootDeath){
			if(isOn)
				AndroidGame.playMusic("music/beijing.ogg");
			else
				AndroidGame.pauseMusic("music/beijing.ogg");
		}
		else if(this instanceof IceSkatingDeath){
			if(isOn)
				AndroidGame.playMusic("music/beijing.ogg");
			else
				AndroidGame.pauseMusic("music/beijing.ogg");
		}
		else if(this instanceof LiftButtonDeath){
			if(isOn)
				AndroidGame.playMusic("music/beijing.ogg");
			else
				AndroidGame.pauseMusic("music/beijing.ogg");
		}
		else if(this instanceof CodedLockDeath){
			if(isOn)
				AndroidGame.playMusic("music/beijing.ogg");
			else
				AndroidGame.pauseMusic("music/beijing.ogg");
		}
		else if(this instanceof FishingDeath){
			if(isOn)
				AndroidGame.playMusic("music/beijing.ogg");
			else
				AndroidGame.pauseMusic("music/beijing.ogg");
		}
		else if(this instanceof ChoosePoisonousWineDeath){
			if(!isOn)
				AndroidGame.pauseMusic("music/beijing.ogg");
		}
		
	}

	/**
	 * Endless mode levels up after every round. Otherwise every fourth produced level (count 4, 8,
	 * ...; never 0) levels up and flags the speed-up banner.
	 */
	private void gamePassPrepare(){
		LevelRandomManagement.getInstance().updateTotleLevel();
		int hardess;
		int level;
		if(MyGame.isEndlessMode){
			game.LevelUp();
			hardess = game.getLevel();
			level = game.getCurrentPlayKind();
		}else{
			int cnt = LevelRandomManagement.getInstance().getProductCnt();
			 if(cnt != 0 && cnt % 4 == 0){
				isFaster = true;
				game.LevelUp();
			}
			 
			 level = LevelRandomManagement.getInstance().getNextLevel();
			 // -1 means the random pool is used up, so it is refilled and drawn from again.
			 if(level == -1){
				 LevelRandomManagement.getInstance().initState();
				 level = LevelRandomManagement.getInstance().getNextLevel();
			 }
			 
			 hardess = game.getLevel();
		}
		 
		// Difficulty goes first and the scene kind second.
		gotoGameLevel(hardess,level);
	}
	private void gotoGameLevel(int level,int kind){
		game.GamePrepared(level,kind);
		addshowNextGameAction();
	}
	
	/**
	 * Waits 1.5 s on jumpGroup, which showGameEnd put on upStage. With a speed-up and lives left
	 * it shows the faster banner and waits 2 s more before opening the next screen.
	 */
	private void addshowNextGameAction(){
		jumpGroup.addAction(Actions.sequence(Actions.delay(1.5f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				if(isFaster && game.curLife>0){
					AndroidGame.playSound("sound/demo_angry.ogg");
					game.getFaster().init();
					upStage.addActor(game.getFaster());
					game.setFasterState();
					jumpGroup.addAction(Actions.sequence(Actions.delay(2f),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							game.gotoNextGameScreen(true);
						}
					})));
				}else{
					game.gotoNextGameScreen(true);
				}
			}
		})));
	}
	
	/**
	 * Each label is built into the shared labelPanel, which is then attached to upStage.
	 */
	protected void showLabel(String s1,float x1,float y1,Color color){
		if(s1!=null){
			showBigLabel(s1,x1,y1,color,false);
		}

		upStage.addActor(labelPanel);
	}
	
	protected void showLabel(String s1,float x1,float y1,String s2,float x2,float y2){
		if(s1!=null){
			// The default text colour is a dark grey of 50/255 per channel.
			showBigLabel(s1,x1,y1,new Color(50f/255, 50f/255, 50f/255f, 1),false);
		}
		
		if(s2!=null){
			showSmallLabel(s2,x2,y2,new Color(50f/255, 50f/255, 50f/255f, 1),false);
		}
		
		upStage.addActor(labelPanel);
	}
	
	protected void showLabel(String s1,float x1,float y1,String s2,float x2,float y2,boolean isMid){
		showLabel(s1,x1,y1,s2,x2,y2,new Color(50f/255, 50f/255, 50f/255f, 1),isMid);
	}
	
	protected void showLabel(String s1,float x1,float y1,String s2,float x2,float y2, Color color){
		showLabel(s1,x1,y1,s2,x2,y2, color,false);
	}
	
	protected void showLabel(String s1,float x1,float y1,String s2,float x2,float y2, Color color, boolean isMid){
		if(s1!=null){
			showBigLabel(s1,x1,y1,color,isMid);
		}
		
		if(s2!=null){
			showSmallLabel(s2,x2,y2,color,isMid);
		}
		
		upStage.addActor(labelPanel);
	}
	
	/**
	 * The big label starts off-screen at the left, at minus its width, and slides to its target x
	 * in 0.2 s. isMid centres it on x and y.
	 */
	private void showBigLabel(String s1,float x1,float y1,Color color,boolean isMid){
		if(labelPanel==null){
			labelPanel = new Group();
			labelPanel.setTransform(false);
		}
		
		Label.LabelStyle style1 = new Label.LabelStyle(
				Resource.font2.getFont(),color);
		Label label1 = new Label(s1,style1);
		label1.setFontScale(0.5f);
		BitmapFont.TextBounds b = label1.getTextBounds();
		float tx;
		if(isMid){
			tx = x1 - b.width/2;
			label1.setPosition(-b.width, y1-b.height/2);
		}
		else{
			tx = x1;
			label1.setPosition(-b.width, y1);
		}
		// Higher levels shorten the entry delay, down to 0; if MaxHardLevel were 5, level 1 would
		// give (5-1-1)*0.1 = 0.3 s.
		float during = Math.max( (Settings.MaxHardLevel-1-game.getLevel())*0.1f,0);
		
		label1.addAction(Actions.sequence(Actions.delay(during), Actions.moveTo(tx, label1.getY(), 0.2f,Interpolation.pow2Out)));
		labelPanel.addActor(label1);
	}
	
	/**
	 * The same as showBigLabel, except that the small label enters from the right edge at x 480.
	 */
	private void showSmallLabel(String s2,float x2,float y2,Color color,boolean isMid){
		if(labelPanel==null){
			labelPanel = new Group();
			labelPanel.setTransform(false);
		}
		
		Label.LabelStyle style2 = new Label.LabelStyle(
				Resource.font3.getFont(),color);
		Label label2 = new Label(s2,style2);
		label2.setFontScale(0.5f);
		BitmapFont.TextBounds b = label2.getTextBounds();
		float tx;
		if(isMid){
			tx = x2 - b.width/2;
			label2.setPosition(480f, y2-b.height/2);
		}
		else{
			tx = x2;
			label2.setPosition(480f, y2);
		}
		float during = Math.max( (Settings.MaxHardLevel-1-game.getLevel())*0.1f,0);
		
		label2.addAction(Actions.sequence(Actions.delay(during), Actions.moveTo(tx, label2.getY(),0.2f,Interpolation.pow2Out)));
		labelPanel.addActor(label2);
	}

	/**
	 * isTouched limits the fade to once per round; initState clears it and restores the panel's
	 * alpha.
	 */
	protected void removeLabel(){
		if(labelPanel!=null && !isTouched){
			isTouched=true;
			labelPanel.addAction(Actions.fadeOut(0.2f));
		}
	}

	public void onResume() {
		
	}

	public void onPause() {
		
	}

	public void disPose() {
		
	}

	public void hide() {
		
	}

	/**
	 * this comes first, then upStage, then the main stage. Every handler here returns false, so
	 * each event also reaches both stages.
	 */
	@Override
	public void show() {
		InputMultiplexer inputMultiplexer=new InputMultiplexer();  

		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(upStage);
		inputMultiplexer.addProcessor(game.stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public boolean keyDown(int keycode) {
		if(keycode==Keys.BACK){
			if(Platform.isFullScreenSmallShowing())
				game.closeFullScreenAD();
			else{
				ZStage.KindOfScreen kos = upStage.PageSee();
				if(kos == ZStage.KindOfScreen.EXIT){
					removePausGroup();
				}else if(kos == ZStage.KindOfScreen.SHOP){
					ShopGroup.getInstance().removeShopAction(upStage);
					
				}else if(kos == ZStage.KindOfScreen.RATE){
					if(game.rateGroup!=null) game.rateGroup.PageOut();
				}
				else{
					addPauseGroup();
				}
			}
			AndroidGame.playSound("sound/anjian.ogg");
		}
		return false;
	}
	
	/**
	 * The backdrop is added to the main stage in any case, but the pause bit is set only when an
	 * exit group exists.
	 */
	public void addPauseGroup(){
		upStage.PageIn(ZStage.KindOfScreen.EXIT);
		stage.addActor(game.getBgGroup());
		if(game.getExitGroup()!=null){
			upStage.addActor(game.getExitGroup());
			game.addExitActions();
			setIsPause(2);
			AndroidGame.showFeatureViewAD();
		}
	}
	
	/**
	 * Clears pause bit 2; the feature ad stays up if it belongs to the end-of-round screen.
	 */
	public void removePausGroup(){
		game.getBgGroup().remove();
		upStage.PageOut();
		game.getExitGroup().remove();
		setIsPause(-2);
		if(!isShowFeatureViewAD){
			AndroidGame.closeFeatureView();
		}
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
		// While the game is not paused, the first touch dismisses the intro labels.
		if(isPause<=0){
			removeLabel();
		}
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
