/*
 * Runs a minigame in which the player drags every banana onto a garbage can lid before time runs
 * out. The constructor builds the play, win and death scenes once. resetGame rebuilds the bananas
 * and puts every scene back in its starting state. Each banana's InputListener grabs it, and the
 * touchDragged override moves it and drops it into the can once it reaches the lid.
 * isDeadOrSurvive ends the round when all bananas are in. die or survive then swaps the play group
 * for the death or win scene, and each scene ends by calling showGameEnd. The touch and drop steps
 * share isTouching, index, preIndex, isOpenning and gotBananaCnt.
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
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.LevelProductor;

/**   
 * 捡香蕉到香蕉筒内死法
 */
public class PickBananaDeath extends CommonRole{

	/**
	 * Width of one placement cell; there are 3 columns, so cell x runs 0, 160, 320.
	 */
	private final float mWidth = 160;//每个区域宽度
	/**
	 * Height of one placement cell; row r sits at y = r * 150.
	 */
	private final float mHeight = 150;//每个区域高度
	
	private FlashActor banana[];//香蕉组件数组
	private Group playGroup;//游戏过程组
	private Group winGroup;//通关组
	/**
	 * A dropped banana is moved into this group, which is drawn between the can's back and front
	 * images, so the banana appears inside the can.
	 */
	private Group CanInGroup;//香蕉在垃圾筒里组
	private Image garbageCan;//垃圾筒
	private Image wall;//渐出墙
	private Image stairHandle;//阶梯扶手
	private Image garbageCanCover;//垃圾筒盖
	private Image garbage;//通关时显示的垃圾筒
	private Image winGarbageCan2;//通关时显示的垃圾筒2
	private ActorInFlash walk;//妈妈走路组件
	private ActorInFlash die;//死亡组件
	private ActorInFlash stair_die;
	

	private boolean isTouching = false;//手指是否在屏幕上
	/**
	 * Index of the banana held by pointer 0, or -1 when none is held.
	 */
	private int index ;
	private float preX ;//上一点X
	private float preY ;//上一点Y
	private LevelProductor random;//随机数生成器
	private boolean isOpenning;//垃圾筒盖是否打开
	private int gotBananaCnt;//拿到多少香蕉
	/**
	 * The banana most recently dropped, or -1; touchDragged skips it so it can't be dragged while
	 * falling, and tutorAct uses it to detect the first drop.
	 */
	private int preIndex;//上一次发送箭出动作的索引
	/**
	 * createPlayGroup sets this to 150 before any position uses it, so the can sits at y = 5 - 150
	 * = -145 and the closed lid at y = 218 - 150 = 68.
	 */
	private float Lenth = -122;//垃圾筒的纵向偏移
	
	/**
	 * 构造函数
	 * @param death_data
	 * @param myGame
	 */
	public PickBananaDeath(DeathData death_data, MyGame myGame) {
		// setBananaCnt must run before initnewDeath, because createPlayGroup sizes the
		// LevelProductor from banana.length and fills the array.
		init(death_data.time,myGame);
		this.setBananaCnt(death_data.DoorNumber);
		//初始化本死法特有属性和游戏操作对象
		initnewDeath();
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#resetGame(com.norvero.Resource.DeathData)
	 */
	@Override
	public void resetGame(DeathData death_data ) {
		super.resetGame(death_data );
		
		// Removes the previous round's bananas from whichever group holds them (play group or can
		// group), then allocates a fresh array.
		setBananaCnt( death_data.DoorNumber);

		//显示信息
		showLabel("Pick",40,600,"Throw in the garbage",40.0f,570);
		
		addProcessBar();

		//初始化本死法特有属性和游戏操作对象
		initInfo();
	}
	/**
	 * 初始化死法组件的状态
	 */
	private void initInfo(){
		gamePrepare();
		
		initBananaState();
		
		initWinGroupState();
		
		initDeadGroupState();
		
		initAllState();
		
		// With both at -1 no banana counts as held or falling, and tutorAct sees no drop yet.
		preIndex = -1;
		index = -1;
		
		// Stops any lid slide left from the last round and returns the lid to its closed spot (9,
		// 68).
		garbageCanCover.clearActions();
		garbageCanCover.setPosition(9, 218 - Lenth);
		
	}
	
	/**
	 * 初始化本死法特有属性和游戏操作对象
	 */
	private void initnewDeath(){
		gamePrepare();
		
		createPlayGroup();
		createWinGroup();
		createDeadGroup();
		
		Image bg = getImage("bg", 0, 0);
		bg.setSize(stage.getWidth(), stage.getHeight());
		// The background is added before playGroup so it is drawn underneath.
		stage.addActor(bg);

		stage.addActor(playGroup);

	}
	
	/**
	 * 初始化标志位
	 */
	private void gamePrepare() {
		isTouching = false;
		isOpenning = false;
		gotBananaCnt = 0;
	}

	/**
	 * 设置香蕉个数
	 * @param cnt
	 */
	private void setBananaCnt(int cnt) {
		if (banana != null) {
			for(int i = 0;i < banana.length;i++)
			{
				if (banana[i] != null) {
					banana[i].remove();
				}
			}
		}
		
		banana = new FlashActor[cnt];
	}

	/**
	 * 用于方便获取Image对象
	 * @param name 
	 * @param x
	 * @param y
	 * @return
	 */
	private Image getImage(String name, float x, float y){
		Image image = new Image(Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		
		return image;
	}
	
	/**
	 * 创建游戏过程组
	 */
	private void createPlayGroup() {
		playGroup = new Group();
		playGroup.setTransform(false);

		Lenth = 150;
		Image back = getImage("garbageCanBack", 11, 5 - Lenth);
		
		CanInGroup = new Group();
		CanInGroup.setTransform(false);
		garbageCan = getImage("garbageCan", 11, 5 - Lenth);
		garbageCanCover = getImage("garbageCanCover", 9, 218 - Lenth);
		
		// Draw order is back, can contents, can front, then lid.
		playGroup.addActor(back);
		playGroup.addActor(CanInGroup);
		playGroup.addActor(garbageCan);
		playGroup.addActor(garbageCanCover);
		
		//随机数生成器
		random = new LevelProductor(banana.length);
		
		initBananaState();
	}
	
	/**
	 * 初始化香蕉位置状态
	 */
	private void initBananaState() {
		int t;
		// The first pass picks a look for each banana; if getNextLevel returns -1 the generator
		// restarts. t is shifted by one and wrapped into 1..7 for the region name, e.g. t = 9
		// becomes 10, which gives "banana4".
		random.reset();
		for (int i = 0; i < banana.length; i++) {
			banana[i] = new FlashActor(false);

			t = random.getNextLevel();
			if (t == -1) {
				random.reset();
				t = random.getNextLevel();
			}
			t++;
			banana[i].addRegion(Resource.getTextureAsset().findRegion(
					"banana" + ((t % 7) + 1)));
			banana[i].addRegion(Resource.getTextureAsset().findRegion(
					"banana0"));

			// State 0 shows the variant at its own origin; state 1 shows banana0 centred on the
			// variant's bounds and is used while the banana is held.
			banana[i].addState(0, 0);
			banana[i].addState(
					(banana[i].getWidth() - banana[i].getWidth(1)) / 2, (banana[i]
							.getHeight() - banana[i].getHeight(1)) / 2);
			banana[i].setIsActing(false);
			banana[i].setIndex(0);
		}

		// The second pass reuses the generator over 15 cells (3 columns by 5 rows); cells 0, 1, 3,
		// 4, 6 and 7, the first two columns of the lowest three rows, are marked used before any
		// position is drawn.
		random.setTotleLevel(15);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				random.setUsed(i * 3 + j);
			}
		}
		
		for(int i = 0;i < banana.length;i++){
			t = random.getNextLevel();
			// Cell t maps to column t % 3 and row t / 3; e.g. t = 11 gives (320, 450).
			float x = (t % 3) * mWidth;
			float y = (t / 3) * mHeight;
			
			banana[i].setPosition(x, y);
			playGroup.addActor(banana[i]);
			
			addBananaListener(i);
		}
	}
	
	/**
	 * 创建通关成功组
	 */
	private void createWinGroup(){
		winGroup = new Group();
		winGroup.setTransform(false);
		
		wall = getImage("wall", 0, 280);
		// Stretches the wall from y = 280 to the top of the stage.
		wall.setSize(stage.getWidth(), stage.getHeight() - wall.getY());
	
		stairHandle = new Image(Resource.getTextureAsset().findRegion("stairHandle"));
		stairHandle.setPosition(stage.getWidth() - stairHandle.getWidth(),0);
		
		garbage = getImage("winGarbageCan", 18, 245);
		walk = new ActorInFlash("Flash/walk.xml",Resource.getTextureAsset().getTextureAtlas(),new Vector2(0,50),true);
		
		winGarbageCan2 = getImage("winGarbageCan2", 0, 250);
		Image mother = getImage("mother", 100, 250);
		FlashActor eyes = new FlashActor(true);
		eyes.addRegion(Resource.getTextureAsset().findRegion("eyeOpen"));
		eyes.addRegion(Resource.getTextureAsset().findRegion("eyeClose"));
		
		eyes.addState(79,245,.8f);
		eyes.addState(80, 253,.1f);
		
		eyes.setPosition(mother.getX(), mother.getY());
		
		winGroup.addActor(wall);
		winGroup.addActor(winGarbageCan2);
		winGroup.addActor(mother);
		winGroup.addActor(eyes);
		winGroup.addActor(stairHandle);
		winGroup.addActor(walk.getActor());
		
		initWinGroupState();
	}
	
	/**
	 * 初始化通关成功中组件的状态
	 */
	private void initWinGroupState(){
		walk.play();
		walk.getActor().clearActions();
		walk.getActor().setPosition(0, 0);
		// The walk moves 240 units in 2 seconds and then reports the win. Scene2d advances actions
		// only for actors in the stage tree, so it starts once survive puts winGroup on the stage.
		walk.getActor().addAction(Actions.sequence(Actions.moveBy(240, 0, 2),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				showGameEnd(true);
			}
		})));
	}
	
	/**
	 * 创建死组
	 */
	private void createDeadGroup(){
		// When die ends, its listener swaps the wall, can and handle for stair_die; when stair_die
		// ends, its listener reports the loss.
		die = new ActorInFlash("Flash/die01.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(-200,150),false);
		die.play();
		die.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				wall.remove();
				garbage.remove();
				stairHandle.remove();
				
				stage.addActor(stair_die.getActor());
			}
		});
		
		stair_die = new ActorInFlash("Flash/stair_die.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(0,0),false);
		stair_die.play();
		stair_die.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {

				
			}
			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});
	}
	
	/**
	 * 初始化死亡组中组建的状态
	 */
	private void initDeadGroupState(){
		die.play();
		stair_die.play();
		
		// Only die's end listener puts stair_die on the stage, so a reset detaches it.
		stair_die.getActor().remove();
	}

	/**
	 * 初始化所有组的状态
	 */
	private void initAllState(){
		// addActor detaches an actor from its current parent first, so this pulls these actors
		// back from wherever the last round left them (die puts stairHandle on the stage).
		winGroup.addActor(stairHandle);
		winGroup.addActor(walk.getActor());
		
		// die and survive remove playGroup; this puts it back on top.
		stage.addActor(playGroup);
		
		winGroup.remove();
		winGroup.addActorBefore(winGarbageCan2, wall);
		
		garbage.remove();
		die.getActor().remove();
		
		garbageCanCover.clearActions();
	}
	
	/**
	 * 添加香蕉交互监听
	 * @param t
	 */
	private void addBananaListener(final int t){
		banana[t].addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				boolean ret = false;
				// Only the first finger grabs, and only while no banana is held. Returning true
				// makes scene2d send the later touchUp to this listener.
				if (pointer == 0 && !isTouching) {
					isTouching = true;
					index = t;
					// Grab point in the banana's local coordinates; touchDragged subtracts it so
					// the banana keeps its offset under the finger.
					preX = x;
					preY = y;
					
					banana[t].setIndex(1);
					// Re-adding moves the banana to the end of playGroup's children so the held
					// one draws above the rest.
					playGroup.addActor(banana[t]);
					AndroidGame.playSound("sound/pickup_jiu.ogg");
					
					ret = true;
				}

				return ret;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// On release the banana stays where it was left and goes back to frame 0.
				isTouching = false;
				banana[t].setIndex(0);
				index = -1;
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * 添加香蕉下落进垃圾筒的动作
	 * @param t 
	 */
	private void addBananaDropAction(final int t){
		banana[t].setIndex(0);
		
		// Counts a drop only while the lid is open; touchDragged opens it just before this call.
		if(isOpenning){
			gotBananaCnt ++;
			preIndex = t;
			// The banana joins CanInGroup at 0.15 s and slides to (35, -106) until 0.4 s; both
			// groups sit at the origin, so its coordinates stay valid after the move. The lid
			// closes at 0.2 s.
			banana[t].addAction(Actions.parallel(Actions.sequence(Actions.delay(0.15f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					CanInGroup.addActor(banana[t]);
				}
			}),Actions.moveTo(35, 44 - Lenth, 0.25f,Interpolation.pow2In)),
		
			Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					addCoverCloseAction();
				}
			})
			)));
		}else {
			banana[t].setIndex(0);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#isDeadOrSurvive()
	 */
	@Override
	public int isDeadOrSurvive() {
		// The all-bananas check comes before the timeout, so finishing on the last tick still
		// returns 2.
		if(gotBananaCnt == banana.length)		return 2;
		return passTime >= gameTime ? 1 : super.isDeadOrSurvive();
	}
	/**
	 * 判断坐标是否在垃圾筒盖区域内
	 * @param x
	 * @param y
	 */
	private boolean isOnCover(float x, float y){
		// The x range ends a third of a banana's width short of the lid's right edge; y may be up
		// to 100 below the lid. With the lid at y 68 that is -32 up to 68 plus its height. The lid
		// slides only along x, so the y range is the same whether open or closed.
		if(x >= 9  && x <= garbageCanCover.getWidth() + 9 - banana[0].getWidth() / 3
				&& y >= garbageCanCover.getY() - 100 && y <= garbageCanCover.getY() + garbageCanCover.getHeight())
			return true;
		return false;
	}
	
	/**
	 * 打开垃圾筒盖的动作
	 */
	private void addCoverOpenAction(){
		
		if(!isOpenning){
			AndroidGame.playSound("sound/pickup_tuo.ogg",0.3f);
			
			garbageCanCover.clearActions();
			// Opening slides the lid left to x = -173.
			garbageCanCover.addAction(Actions.moveTo(-173, 218 - Lenth, 0.2f,Interpolation.pow2In));
			isOpenning = true;
		}
	}
	
	/**
	 * 添加关闭垃圾筒盖动作
	 */
	private void addCoverCloseAction(){
		if(isOpenning){
			AndroidGame.playSound("sound/pickup_tuo.ogg", 0.3f);
			isOpenning = false;
			
			garbageCanCover.clearActions();
			garbageCanCover.addAction(Actions.moveTo(9, 218 - Lenth, 0.2f,Interpolation.pow2In));
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#die()
	 */
	@Override
	public void die() {
		// The guard keeps repeated calls from queuing the scene twice; super.die() still runs on
		// every call.
		if (!isprocessOnce) {
			isprocessOnce = true;
			
			// fadeOut(0) hides the stage at once so the group swap is not seen. The sounds follow
			// at about 0.85 s, then 1.65 s, 2.15 s and 2.5 s.
			stage.addAction(Actions.sequence(Actions.fadeOut(0),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					removeProcessBar();
					
					//清除不需要的组件
					playGroup.remove();
					
					//将组件加入场景
					stage.addActor(wall);
					stage.addActor(garbage);
					stage.addActor(stairHandle);
					stage.addActor(die.getActor());
					
				}
			}),
					Actions.fadeIn(0.2f),Actions.delay(0.65f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/pickup_cai.ogg");
						}
					}),
					Actions.delay(0.8f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/pickup_duang.ogg");
						}
					}),
					Actions.delay(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/pickup_duang.ogg");
						}
					}),Actions.delay(0.35f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/pickup_duang.ogg");
							
						}
					})));
		}
		super.die();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#survive()
	 */
	@Override
	public void survive() {
		if (!isprocessOnce) {
			removeProcessBar();
			
			// The achievement is recorded only on the first call, inside the guard.
			AchieveManagement.getInstance().addComplete(10,game.getLevel());
			
			isprocessOnce = true;
			stage.addAction(Actions.sequence(Actions.delay(0.6f),Actions.fadeOut(0),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					AndroidGame.playSound("sound/win.ogg");
					//清除不需要的组件
					playGroup.remove();
					stage.addActor(winGroup);
				}
			}),Actions.fadeIn(0.2f)));
		}
		
		super.survive();
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#act()
	 */
	@Override
	public void act() {
	
		super.act();
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#touchDown(int, int, int, int)
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		return super.touchDown(screenX, screenY, pointer, button);
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#touchDragged(int, int, int)
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean ret = false;
		
		if(!getIsPause()) {
			// index is not cleared on a drop, so the check against preIndex stops a falling banana
			// from being dragged again.
			if (index != -1 && index != preIndex) {
				if (pointer == 0) {
					// Converts screen to stage coordinates by dividing by the scale and flipping
					// y, since screen y runs downward, then subtracts the grab offset; e.g.
					// screenX 400, scaleX 2, preX 20 gives x 180.
					banana[index].setPosition(screenX
							/ CGame.screen_scaleX - preX,
							(CGame.realHeight - screenY)
									/ CGame.screen_scaleY
									- preY);

					// Tests a point 30 units right of the banana's state-1 x offset, at the
					// banana's bottom edge.
					if (isOnCover(30 + 	banana[index].getX() + banana[index]
								.getStateX(1), banana[index].getY())) {
						// Clearing isTouching lets another banana be grabbed while this one falls.
						isTouching = false;
						addCoverOpenAction();

						addBananaDropAction(index);
					}
				}
			}
			ret = super.touchDragged(screenX, screenY, pointer);
		}
		

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvero.KindsOfDeath.Family.CommonRole#touchUp(int, int, int, int)
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}
	//显示提示
	@Override
	protected void tutorAct(){
		// Shows a one-time slide hint from the centre of banana[0] to the centre of the lid and
		// pauses the game.
		if (!isGameOver && isGameStart && !isShowTutorialed
				&& getIsShowTutorial()) {

			isShowTutorialed = true;
			setIsPause(1);
			Tutorial.getInstance().addSlide(upStage, banana[0].getX() + banana[0].getWidth() / 2
					, banana[0].getY() + banana[0].getHeight() / 2, 
					garbageCanCover.getX() + garbageCanCover.getWidth() / 2,
					garbageCanCover.getY() + garbageCanCover.getHeight() / 2);

		}

		//当滑动中前时停止发送提示信号
		if (preIndex != -1 && getIsShowTutorial()
				&& isShowTutorialed) {
			// After the first drop sets preIndex, the game unpauses and the hint is removed.
			setIsPause(-1);
			setIsShowTutorial(false);

			Tutorial.getInstance().removeSlide();
		}
		
		super.tutorAct();
	}
}
