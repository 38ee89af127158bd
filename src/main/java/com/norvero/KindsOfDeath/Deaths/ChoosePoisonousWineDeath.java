/*
 * Runs a three-cup shell game: two cups get a pill dropped in, the pill-free cup's index is kept
 * in rightCup, and the cups are swapped switchCnt times before the player may tap one. Setup
 * happens in a chained scene2d action on playGroup, while per-frame act() keeps a picked cup glued
 * to the hand that carries it off. gameOverKind carries the outcome from the tap handler, through
 * the carry animation, to isDeadOrSurvive(), which in turn leads the framework to die() or
 * survive(). Each of those swaps the playfield for a flash animation whose end calls showGameEnd.
 * resetGame() rebuilds the round state so the same actors are reused.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.CupGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.LevelProductor;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class ChoosePoisonousWineDeath extends CommonRole
{
	private Group playGroup;
	private CupGroup[] cup;
	/**
	 * Pause added after each swap's switchTime before the next swap starts; taken from
	 * DeathData.MoveBackSpeed.
	 */
	private float switchBetweenDelta=0.1f;
	/**
	 * Supplies the pair of cup indices for each swap; reset before every pair is drawn.
	 */
	private LevelProductor randomProductor;
	private Random random;
	/**
	 * Index of the cup that gets no pill; the tutorial points at this one.
	 */
	private int rightCup;
	
	private boolean isShowedTutor=false;
	private FlashActor hand;
	
	//动态设置的值
	private int switchCnt;//持续时间内  摇杯子的次数
	private float switchTime;//多少秒摇完一个杯子
	
	//游戏结束
	private GifActor ghost;//鬼
	private ActorInFlash die;//动画特效  被毒死
	private ActorInFlash win;//动画特效  幸存，win
	/**
	 * 0 while undecided; 11 (pill cup) or 12 (pill-free cup) while the hand carries the pick away;
	 * reduced to 1 or 2 once it is off screen.
	 */
	private int gameOverKind=0;//游戏结束的种类
	private boolean isChoose=false;//玩家是否已经选择了一个杯子
	/**
	 * -1 means no cup is being carried.
	 */
	private int MovingCupIndex;//在拿起的杯子
	

	public ChoosePoisonousWineDeath(DeathData death_data, MyGame myGame) 
	{
		init(death_data.time, myGame);
		// The three setters must run before initnewDeath, because initCupActions bakes switchCnt,
		// switchTime and switchBetweenDelta into the shuffle action when it is built.
		setCnt(death_data.DoorNumber);
		setSwitchBetweenDelta(death_data.MoveBackSpeed);
		setMovingSpeed(death_data.TouchRunSpeed);
		initnewDeath();
	}

	@Override
	public void resetGame(DeathData death_data) 
	{
		super.resetGame(death_data);
		// Same ordering as the constructor: parameters first, then initInfo rebuilds the shuffle
		// action with them.
		setCnt(death_data.DoorNumber);
		setSwitchBetweenDelta(death_data.MoveBackSpeed);
		setMovingSpeed(death_data.TouchRunSpeed);
		showLabel("Choose",50,630,"Non-poisonous bottle",50,600);
		addProcessBar();
		initInfo();
	}
	
	private void initInfo()
	{
		isShowedTutor=false;
		isChoose=false;
		gameOverKind=0;
		MovingCupIndex=-1;
		// Clears the flags one round left behind and redraws the cups with a new rightCup;
		// playGroup was hidden by die() or survive().
		randomProductor.reset();
		setIsGameStart(false);
		initCupActions();
		playGroup.setVisible(true);
		//win相关
		win.getActor().remove();
		win.rePlay();
		//die相关
		die.getActor().remove();
		die.rePlay();
		
	}
	
	private void initnewDeath() 
	{
		isChoose=false;
		gameOverKind=0;
		MovingCupIndex=-1;
		// random has to be set before createPlayGroup, since initCupActions calls random.nextInt.
		random=SingleRandom.getInstance().getRandom();
		randomProductor=new LevelProductor(3);
		createPlayGroup();
		//背景图
		Image bg=getImage("bg", 0, 0);
		bg.setSize(stage.getWidth(), stage.getHeight());
		//die
		createDeadGroup();
		//添加到场景中
		stage.addActor(bg);
		stage.addActor(playGroup);
		setIsGameStart(false);
		//win
		createWinGroup();
		
	}
	
	private void setSwitchBetweenDelta(float time) 
	{
		this.switchBetweenDelta = time;
	}
	
	private void setMovingSpeed(float time) 
	{
		this.switchTime = time;
	}
	
	private void setCnt(int cnt) 
	{
		this.switchCnt = cnt;
	}
	
	private Image getImage(String str, float x,float y) 
	{
		Image im=new Image(Resource.getTextureAsset().findRegion(str));
		im.setPosition(x, y);
		return im;
	}
	
	private void createPlayGroup() 
	{
		playGroup=new Group();
		playGroup.setTransform(false);
		cup=new CupGroup[3];
		for (int i = 0; i <cup.length; i++) 
		{
			cup[i]=new CupGroup();
			playGroup.addActor(cup[i].getGroup());
		}
		for (int i = 0; i < 3; i++) 
		{
			final int t=i;
			// Only the first tap of a started, undecided round counts; returning false means the
			// listener does not claim the touch.
			cup[t].getGroup().addListener(new InputListener()
			{
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
				{
					if (isGameStart&&(!isChoose)&&gameOverKind==0) 
					{
						isChoose=true;
						addChooseCupAction(t);
						AndroidGame.playSound("sound/anjian.ogg");
					}
					return false;
				}
			});
		}
		// Two frames: index 0 is the open hand shown while waiting, index 1 is used once it grabs
		// a cup.
		hand=new FlashActor(false);
		hand.addRegion(Resource.getTextureAsset().findRegion("hand1"));
		hand.addRegion(Resource.getTextureAsset().findRegion("hand2"));
		hand.addState(0, 0);
		hand.addState(0, 0);
		hand.setIsActing(false);
		initCupActions();
	}
	
	private void initCupActions()
	{
		float disLenth=130;
		// Cups sit 130 apart around x=240, so cup 0 is at 240-w/2-130 and cup 2 is at 240-w/2+130,
		// all at y=162.
		cup[0].getGroup().setPosition(240-cup[1].getGroup().getWidth()/2-disLenth, 162);
		cup[1].getGroup().setPosition(240-cup[1].getGroup().getWidth()/2, 162);
		cup[2].getGroup().setPosition(240-cup[1].getGroup().getWidth()/2+disLenth, 162);
		rightCup=random.nextInt(3);
		for (int i = 0; i < 3; i++) 
		{
			cup[i].init();
			if (i!=rightCup) 
			{
				cup[i].pill.setVisible(true);
				cup[i].pill.getColor().a=1f;
			}
			else 
			{
				cup[i].pill.setVisible(false);
			}
		}
		hand.setIndex(0);
		hand.getColor().a=0f;
		hand.setPosition(cup[1].getGroup().getX(), -65f);
		hand.clearActions();
		hand.remove();
		float delta=1.0f;
		// Starting over the middle cup, the hand sweeps +130 in 1s, -260 in 2s, then +130 in 1s,
		// visiting every cup position in each 4s loop.
		hand.addAction(Actions.sequence(
				Actions.fadeIn(0.3f),
				Actions.forever(Actions.sequence(
				Actions.moveBy(disLenth, 0, delta),
				Actions.moveBy(-2*disLenth, 0,2*delta),
				Actions.moveBy(disLenth, 0, delta))
				)));
		playGroup.clearActions();
		// Timeline: 0.5s, pills drop into the two poisoned cups, 0.5s, then switchCnt swaps spaced
		// switchTime+switchBetweenDelta apart, then play starts. For example, 5 swaps of 0.4s with
		// 0.1s pauses start play after 1+5*0.5 = 3.5s.
		playGroup.addAction(Actions.sequence(Actions.delay(0.5f),
				Actions.run(new Runnable() 
				{
					@Override
					public void run() 
					{
						for (int i = 0; i < 3; i++) 
						{
							if (i!=rightCup) 
							{
								cup[i].addDropPillAction(0.1f);
							}
						}	
					}
				}),Actions.delay(0.5f),Actions.repeat(switchCnt, 
					Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() 
					{
						addSwitchAction();
					}
				}),Actions.delay(switchTime+switchBetweenDelta))),
					Actions.run(new Runnable() {
					
					@Override
					public void run() 
					{
						setIsGameStart(true);
						AndroidGame.playMusic("music/beijing.ogg");
						upStage.getRoot().getColor().a=0f;
						upStage.addAction(Actions.fadeIn(0.2f));
						// The hand only becomes visible here; until then it is detached from the
						// stage.
						playGroup.addActor(hand);
					}
				})));
	}
	
	private void switchIndex(int first,int second)
	{
		// Re-adding a child moves it to the top of the draw order, so cup f ends up lowest, then
		// the stationary cup, then cup t.
		playGroup.addActor(cup[first].getGroup());
		playGroup.addActor(cup[second].getGroup());
	}
	
	private void addChooseCupAction(final int t)
	{
		if (t!=rightCup) 
		{
			gameOverKind=11;
		}
		else 
		{
			gameOverKind=12;
		}
		// Replaces the idle sweep: the hand reaches the cup in 0.5s, grabs it, then leaves toward
		// (197, -height) in 0.4s. From the grab on, act() pins the cup 150 above the hand.
		hand.clearActions();
		hand.getColor().a=1f;
		hand.addAction(Actions.sequence(
				Actions.moveTo(cup[t].getGroup().getX(), 0, 0.5f),
				Actions.run(new Runnable() {
				@Override
				public void run()
				{
					hand.setIndex(1);
					MovingCupIndex=t;
				}
			}),Actions.delay(0.1f),
			Actions.moveTo(197, -hand.getHeight(), 0.4f),
			Actions.run(new Runnable() {
				@Override
				public void run()
				{
					//11/12 -> 1/2 once the cup has been carried away
					gameOverKind = gameOverKind%10;
				}
			})
			));
	}
	
	
	private void addSwitchAction() 
	{
		randomProductor.reset();
		int f=randomProductor.getNextLevel();
		int t=randomProductor.getNextLevel();
		switchCup(f, t);
	}
	
	private void switchCup(int f, int t) 
	{
		//3-f-t is the cup that stays in place
		switchIndex(3 - f - t, t);
		// Cups trade x positions. With f=0 and t=2, lenth is 260, so cup 0 moves +260 and cup 2
		// moves -260 over switchTime.
		float lenth=cup[t].getGroup().getX()-cup[f].getGroup().getX();
		// Cup f arcs 100 up and back while cup t dips 100 down and back, so their paths do not
		// cross visually.
		cup[f].getGroup().addAction(Actions.parallel(
				Actions.moveBy(lenth, 0, switchTime),
				Actions.sequence(
				Actions.moveBy(0,100,switchTime/2,Interpolation.pow2Out),
				Actions.moveBy(0, -100, switchTime/2,Interpolation.pow2In),
				Actions.run(new Runnable() 
		{
			public void run()
			{
				AndroidGame.playSound("sound/lighting_run.ogg");
			}
			})
				)));
		cup[t].getGroup().addAction(Actions.parallel(
				Actions.moveBy(-lenth, 0, switchTime),
				Actions.sequence(
				Actions.moveBy(0,-100,switchTime/2,Interpolation.pow2Out),
				Actions.moveBy(0, 100, switchTime/2,Interpolation.pow2In)
				)));
	}
	
	private void createDeadGroup() 
	{
		//鬼
		ghost=new GifActor(true);
		ghost.addTexture(Resource.getTextureAsset().findRegion("ghost1"));
		ghost.addTexture(Resource.getTextureAsset().findRegion("ghost2"));
		ghost.setDeltaTime(0.1f);
		ghost.setXYMid(true, false);
		ghost.setScale(0);
		ghost.setPosition(300, 70);
		ghost.addAction(Actions.sequence(
				Actions.scaleTo(0.75f, 0.75f,0.54f), Actions.parallel(Actions.scaleTo(1.0f, 1.0f,0.19f),Actions.fadeOut(0.19f)),Actions.delay(0.3f),
				Actions.run(new Runnable() {
				@Override
				public void run() 
				{
					showGameEnd(false);
				}	
			})
				));
		//Flash特效  毒死
		die=new ActorInFlash("Flash/ChoosePoisonousWineDie.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(100, 20), false);
		die.addListener(new FlashListener() 
		{
			@Override
			public void responeTimeEvent() 
			{}

			@Override
			public void playerEnd() 
			{
				showGameEnd(false);
			}
		});
		die.setIsShowTheEndView(true);
		die.setFlashEndTime(4.1f);
		die.play();
	}
	
	
	
	@Override
	public int isDeadOrSurvive()
	{
		// On timeout with no choice, the hand takes the first pill cup (index 0, or 1 if 0 is
		// pill-free) and returns 0 this frame; gameOverKind is now 11, so this runs at most once.
		if (passTime>=gameTime&&gameOverKind==0) 
		{
			for (int i = 0; i < cup.length; i++) 
			{
				if (i!=rightCup) 
				{
					addChooseCupAction(i);
					return 0;
				}
			}
		}
		int result=1;
		// Values 11 and 12, during the carry, fall to the superclass; the outcome is only reported
		// once the cup has left the screen.
		switch (gameOverKind) 
		{
		case 1:
			result=1;
			break;
		case 2:
			result=2;
			break;
		default:
			result=super.isDeadOrSurvive();
			break;
		}
		return result;
	}
	
	
	@Override
	public void die()
	{
		
		// isprocessOnce keeps the ending sequence from restarting on later calls.
		if (!isprocessOnce) 
		{
			AndroidGame.pauseMusic("music/beijing.ogg");
			isprocessOnce=true;
			// Fades out 0.2s, swaps the cups for the poison flash, fades back in, then plays a
			// drinking sound after 0.6s and a second sound 2.5s later.
			stage.addAction(Actions.sequence(
					Actions.fadeOut(0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() 
						{
							removeProcessBar();
							playGroup.setVisible(false);
							stage.addActor(die.getActor());
						}
					}),
					Actions.fadeIn(0.2f),
					Actions.delay(0.6f),
					Actions.run(new Runnable() 
					{
						@Override
						public void run() 
						{
							AndroidGame.playSound("sound/wine_gudu.ogg");
						}
					}),
					Actions.delay(2.5f),
					Actions.run(new Runnable() 
					{
						@Override
						public void run() 
						{
							AndroidGame.playSound("sound/wine_sui.ogg",0.5f);
						}
					}
					)
					));
		}
		super.die();
	}
	
    private void createWinGroup() 
    {
		//win
		win=new ActorInFlash("Flash/win01.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(100, 20), false);
		win.addListener(new FlashListener() 
		{
			@Override
			public void responeTimeEvent() 
			{}

			@Override
			public void playerEnd() 
			{
				showGameEnd(true);
			}
		});
		win.play();
	}
    
	@Override
	public void survive()
	{
		if (!isprocessOnce) 
		{
			isprocessOnce=true;
			// Records completion of achievement 9 for the current level before the win sequence,
			// with the same once-only guard as die().
			AchieveManagement.getInstance().addComplete(9, game.getLevel());
			AndroidGame.pauseMusic("music/beijing.ogg");
			stage.addAction(Actions.sequence(
					Actions.fadeOut(0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() 
						{
							removeProcessBar();
							playGroup.setVisible(false);
							stage.addActor(win.getActor());
						}
					}),
					Actions.fadeIn(0.2f),
					Actions.delay(0.6f),
					Actions.run(new Runnable() 
					{
						@Override
						public void run() 
						{
							AndroidGame.playSound("sound/wine_gudu.ogg");
						}
					}),
					Actions.delay(0.1f),
					Actions.run(new Runnable() 
					{
						@Override
						public void run() 
						{
							AndroidGame.playSound("sound/win.ogg");
						}
					}
					)
					));
		}
		super.survive();
	}
	
	private void upDateCup(int t) 
	{
		// Follows the hand every frame, so the cup moves with every step of the hand's moveTo
		// actions.
		if (t!=-1) 
		{
			cup[t].getGroup().setPosition(hand.getX(), 150+hand.getY());
		}
	}
	@Override
	public void act() 
	{
		super.act();
		// super.act() runs first, so the cup is placed from the hand position it just set.
		upDateCup(MovingCupIndex);
	}
	
	@Override
	protected void tutorAct() 
	{
		// First tutorial stage: highlights the pill-free cup's background while the shuffle is
		// still running.
		if (!isGameOver&&(!isShowTutorialed)&&getIsShowTutorial()) 
		{
			isShowTutorialed=true;
			cup[rightCup].addCupBgAction();
		}
		
		// Once play starts, a pointer is placed at the centre of the pill-free cup on upStage.
		if (isGameStart&&(!isShowedTutor)&&getIsShowTutorial()) 
		{
			isShowedTutor=true;
			Group group=cup[rightCup].getGroup();
			Tutorial.getInstance().addPointAt(upStage, group.getX()+group.getWidth()/2, group.getY()+group.getHeight()/2, 0.25f, 0.25f,true);
		}
		// The pointer is cleared after a correct pick or on game over. Clearing the tutorial flag
		// makes this run only once.
		if ((gameOverKind==12||isGameOver)&&getIsShowTutorial()&&isShowTutorialed) 
		{
			setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
		}
		super.tutorAct();
	}
}
