/*
 * A phone-shaking minigame built on CommonRole: a flame runs along a fuse as the round's time
 * passes, and shaking the device shrinks the flame until it is put out. The constructor builds
 * every scene group once, and resetGame restores the per-round state through initInfo. Each frame,
 * act() shortens the fuse by the round's progress and moves the flame to its end. updateShake
 * counts the shakes inside a sliding time window and turns that count into fireScale.
 * isDeadOrSurvive then picks the outcome, and die or survive runs a one-shot sequence (guarded by
 * isprocessOnce) that slides the stage root 480 px right to show one of the groups parked at
 * x=-480, then calls showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Actors.LoadingActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 导火缘死法
 */
public class BlowWireDeath extends CommonRole{
	/**
	 * Built with game.context and 10; supplies the gravity vector polled in updateShake, and is
	 * paused and resumed together with the screen lifecycle.
	 */
	private Controller ctr; //手机控制器	
	private Group lineFireGroup; 	// 装下燃火焰与正常导火索的group

	private Group wireGroup; //存有黑掉的导火线(死后的)
	
	private Group deadGroup; 		// 鱼拆掉爆炸导火线后的死亡画面
	private LoadingActor deadWire; 	// 爆炸wire
	/**
	 * Seconds the black fuse takes to burn after the time runs out, computed as (deadWireWidth /
	 * 480) * gameTime / 1.5; for example, a width of 240 with gameTime 6 gives 0.5 * 6 / 1.5 = 2.
	 */
	private float boomTime=0; 		// 导火索爆炸所剩时间

	private Group boomGroup;	 	// 爆炸那一刹那特效
	private FlashActor boomFlashActor; // 爆炸的actor

	private Group surviveGroup;
	
	private Group fishingGroup; //按住导火索事先拆掉炸弹的Group
	
	private LoadingActor wire; //正常导火索
	/**
	 * Region width of deadWire captured once in createWireGroup; it scales both boomTime and the
	 * burn-down in die.
	 */
	private float deadWireWidth;
	
	private Image fish2;
	private GifActor fire,smoke;
	private FlashActor smokeFlashActor;
	private Image rightEye,leftEye;
	private Image blush;
	private LoadingActor saliva;
	
	/**
	 * Culling area of the stage root, moved by upDateRect every frame.
	 */
	private Rectangle rect; 		// 视角，保证不用的画面不调用
	
	/**
	 * Set only by the runnable that runs after die's slide finishes; until then die does not
	 * animate the black fuse.
	 */
	private boolean isWireFire=false;
	/**
	 * 1 at round start; updateShake sets it to 1 - min(1, shakes / shakeTime), and survival needs
	 * it at or below 0.05.
	 */
	private float fireScale;//火焰大小,小于某值可以完成
	/**
	 * Shakes needed inside the window to bring fireScale to 0; taken from DoorNumber.
	 */
	private int shakeTime;
	/**
	 * Window length in passTime units: a shake still counts while its timestamp + shakeDuring >=
	 * passTime.
	 */
	private float shakeDuring;
	/**
	 * preX and preY hold the last gravity reading that counted as a shake; preTime throttles the
	 * shake sound.
	 */
	private float preX=0,preY=0,preTime=0;//手机控制器
	
	/**
	 * passTime stamps of the counted shakes; they are appended in rising time order, so the oldest
	 * is always at the head.
	 */
	private Queue<Float> que; //存放时间	
	/**
	 * Latches so the explosion sequence starts only once per round.
	 */
	private boolean isBoom=false;
	
	//设定晃动时间
	public void setShakeDuring(float during){
		this.shakeDuring=during;
	}
	
	//设定晃动次数
	public void setShakeTime(int time){
		this.shakeTime=time;
	}
	
	public BlowWireDeath(DeathData death_data,MyGame game){
		// init receives the game and time before the groups are built, because the build steps
		// read game.context and gameTime.
		init(death_data.time,game);
		initBlowWireDeath();
		setShakeDuring(death_data.TouchRunSpeed);
		setShakeTime(death_data.DoorNumber);
		
	}

	/**
	 * Undoes what die and survive changed: fire goes back into lineFireGroup, smoke, surviveGroup
	 * and boomGroup leave the stage, and the root's shake actions are cleared. Re-adding
	 * fishingGroup and deadGroup puts them back on the stage (die removes fishingGroup) and on top
	 * of the draw order.
	 */
	private void initInfo(){
		boomFlashActor.init();
		smokeFlashActor.init();
		que.clear();
		lineFireGroup.addActor(fire);
		smoke.remove();
		surviveGroup.remove();
		stage.getRoot().clearActions();
		fishingGroup.setVisible(false);
		isBoom=false;
		boomGroup.remove();
		stage.addActor(fishingGroup);
		stage.addActor(deadGroup);
		deadGroup.setVisible(false);
		//动画部分
		fish2.clearActions();
		leftEye.clearActions();
		rightEye.clearActions();
		blush.clearActions();
		// Returns the survive scene to the pose set in createSurviveGroup and queues the same
		// entrance animation again.
		fish2.setRotation(29.08f);
		blush.getColor().a=1;
		leftEye.setPosition(277, 468);
		rightEye.setPosition(304, 469);
		
		fish2.addAction(sequence(delay(0.6f),rotateTo(-8.85f,1)));
		leftEye.addAction(sequence(delay(0.6f),moveTo(279,476,1)));
		rightEye.addAction(sequence(delay(0.6f),moveTo(308,477,1)));
		blush.addAction(sequence(delay(0.6f),alpha(0.5f,1)));
	
		fireScale = 1;
		preTime=0;
		// Recomputed each round because gameTime can change with the new DeathData.
		boomTime=( deadWireWidth / 480 ) * gameTime / 1.5f ;
	}
	@Override
	public void resetGame(DeathData death_data) {
		// super runs first, and initInfo runs last so that it reads this round's gameTime.
		super.resetGame(death_data);

		setShakeDuring(death_data.TouchRunSpeed);
		setShakeTime(death_data.DoorNumber);
		
		addProcessBar();
		initInfo();
		showLabel("Rapidly shake", 240, 590, "Put out gunpowder", 240, 550, true);
	}
	/**
	 * Draw order follows add order: bg, then wireGroup, lineFireGroup, fishingGroup and deadGroup.
	 * boomGroup and surviveGroup join the stage only at the outcome.
	 */
	private void initBlowWireDeath(){
		
		// 初始化 1.带火焰的导火线 2.黑点的导火线
		createPlayGroup(); //1
		createFishingGroup(); //1.或者 2.
		createDeadGroup();  //2.
		createWireGroup(); //2
		
		// 初始化变量
		fishingGroup.setPosition(-480, 0);
		stage.addActor(wireGroup);
		stage.addActor(lineFireGroup);
		rect=new Rectangle(0, 0, 480, 800);
		// Actors outside this 480x800 rectangle are skipped when drawing.
		stage.getRoot().setCullingArea(rect);
		
		createBoomGroup(); //可能粘上的最后的特效
		stage.addActor(fishingGroup);
		stage.addActor(deadGroup);
		createSurviveGroup();
		ctr=new Controller(game.context,10);
		que=new LinkedList<Float>();
	}
	
	//初始化燃烧导火线
	private void createPlayGroup(){

		// Flat group at the origin, holding the visible fuse and its flame for the playing phase.
		lineFireGroup=new Group();
		lineFireGroup.setTransform(false);
		
		Image bg = new Image(Resource.getTextureAsset().findRegion("bg"));
		bg.setSize(980, 820);
		// Spans x = -500 to 480, so it covers both the playing view and the scene shown after the
		// 480 px slide; it is added to the stage directly, not to the group.
		bg.setPosition(-500, -20);
		

		Image wirShade=new Image(Resource.getTextureAsset().findRegion("wireShade"));
		wirShade.setPosition(0, 250);
		
		Image wireBurned=new Image(Resource.getTextureAsset().findRegion("wireBurned"));
		// Placed two thirds of the way up the shade image.
		wireBurned.setPosition(0, wirShade.getY()+wirShade.getHeight()/1.5f);
		
		// 导火线
		wire=new LoadingActor(Resource.getTextureAsset().findRegion("wire"));
		// Shares wireBurned's origin, so the shrinking wire region reads as the unburnt part of
		// the fuse.
		wire.setPosition(wireBurned.getX(),wireBurned.getY() );
		
		// 燃烧特效
		fire = new GifActor(true);
		fire.addTexture(Resource.getTextureAsset().findRegion("fire1"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire2"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire3"));
		fire.setDeltaTime(0.1f);
		fire.setXYMid(true, false);
		
		//烟冒起的特效
		smoke = new GifActor(false);
		smoke.addTexture(Resource.getTextureAsset().findRegion("smoke1"));
		smoke.addTexture(Resource.getTextureAsset().findRegion("smoke2"));
		smoke.addTexture(Resource.getTextureAsset().findRegion("smoke3"));
		smoke.addTexture(Resource.getTextureAsset().findRegion("smoke4"));
		smoke.addTexture(Resource.getTextureAsset().findRegion("smoke5"));
		smoke.addTexture(Resource.getTextureAsset().findRegion("smoke6"));
		smoke.setXYMid(true, false);
		smoke.setDeltaTime(0.1f);
		
		stage.addActor(bg);
		lineFireGroup.addActor(wirShade);
		lineFireGroup.addActor(wireBurned);
		lineFireGroup.addActor(wire);
		lineFireGroup.addActor(fire);
		
		lineFireGroup.setPosition(0, 0);
		lineFireGroup.setSize(480, 800);

		fireScale=1f;
		isWireFire=false;
	}
	
	public void upDateRect(){
		// After a slide the root sits at x=480, giving rect x=-480, which is where the outcome
		// groups are placed.
		rect.set(-stage.getRoot().getX(),0,480,800);
	}

	private Image getImage(String name){
		return new Image(Resource.getTextureAsset().findRegion(name));
	}
	
	//初始化导火线死后黑掉的蓝图
	private void createWireGroup(){
		// The fuse shown after time runs out; the group sits at x=-480 and comes into view after
		// the slide.
		wireGroup=new Group();
		wireGroup.setPosition(-480, 0);
		wireGroup.setSize(480, 800);
		wireGroup.setTransform(false);
		Image wirShade=new Image(Resource.getTextureAsset().findRegion("wireShade"));
		wirShade.setPosition(386, 250);
		Image wireBurned=new Image(Resource.getTextureAsset().findRegion("wireBurned"));
		wireBurned.setPosition(wirShade.getX(), wirShade.getY()+wirShade.getHeight()/1.5f);
		
		deadWire = new LoadingActor(Resource.getTextureAsset().findRegion("wire"));
		deadWire.setTrueRegionWidth(480);
		deadWire.setPosition(wireBurned.getX(), wireBurned.getY());
		// Only the part from x=386 to the 480 edge is shown; for example, 1 - 386/480 ≈ 0.196 of
		// the full width.
		deadWire.setRegionWidthScale(1-wireBurned.getX()/480);
		
		
		wireGroup.addActor(wirShade);
		wireGroup.addActor(wireBurned);
		wireGroup.addActor(deadWire);
		deadWireWidth=deadWire.getRegionWidth();
		boomTime= (deadWireWidth / 480) * gameTime / 1.5f;
		isBoom=false;
	}
	
	//创建如果成功之后
	private void createSurviveGroup(){
		// Success scene, added to the stage only in survive; its animation is rebuilt by initInfo
		// each round.
		surviveGroup=new Group();
		surviveGroup.setPosition(-480, 0);
		surviveGroup.setSize(480, 800);
		surviveGroup.setTransform(false);
		
		Image fishShelf = getImage("fishShelf");
		fishShelf.setPosition(30, 374-163);
		Image person=getImage("person");
		person.setPosition(230, 376-163);
		
		GifActor fire = new GifActor(true);
		fire.addTexture(Resource.getTextureAsset().findRegion("fire1"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire2"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire3"));
		fire.setPosition(85+23, 222);
		fire.setXYMid(true, false);
		
		fish2=getImage("fish2");
		fish2.setPosition(128+53, 487-163);
		fish2.setOrigin(72, 21);
		fish2.setRotation(29.08f);
		
		
		Image face=getImage("face");
		face.setPosition(81+177, 568-163);
		leftEye=getImage("eye");
		leftEye.setPosition(277, 468);
		rightEye=getImage("eye");
		rightEye.setPosition(304, 469);
		blush=getImage("blush");
		blush.setPosition(256, 453);
		// Starts transparent and fades to 0.5 in the entrance animation.
		blush.getColor().a=0;
		saliva=new LoadingActor(Resource.getTextureAsset().findRegion("saliva"));
		saliva.setPosition(104+208, 224+163);
		
		//开始出现动画
		fish2.addAction(sequence(delay(0.6f),rotateTo(-8.85f,1)));
		leftEye.addAction(sequence(delay(0.6f),moveTo(279,476,1)));
		rightEye.addAction(sequence(delay(0.6f),moveTo(308,477,1)));
		blush.addAction(sequence(delay(0.6f),alpha(0.5f,1)));
		

		surviveGroup.addActor(fish2);
		surviveGroup.addActor(fire);
		surviveGroup.addActor(fishShelf);
		surviveGroup.addActor(person);
		surviveGroup.addActor(face);
		surviveGroup.addActor(leftEye);
		surviveGroup.addActor(rightEye);
		surviveGroup.addActor(blush);
		surviveGroup.addActor(saliva);
	}
	//或者这个初始化燃烧导火线
	private void createFishingGroup(){
		// Scene shown after a timeout, with the fuse still burning; it is revealed in die by
		// setting it visible.
		fishingGroup=new Group();
		fishingGroup.setPosition(0, 0);
		fishingGroup.setSize(480, 800);
		fishingGroup.setTransform(false);
		fishingGroup.setVisible(false); //避免碰到其他Group,或者先剪掉炸弹
		
		Image fish1=getImage("fish1");
		fish1.setPosition(48, 480-164);
		Image fishShelf = getImage("fishShelf");
		fishShelf.setPosition(53, 388-163);
		Image person=getImage("person");
		person.setPosition(230, 376-163);
		Image hand1=getImage("hand1");
		hand1.setPosition(199, 486-163);
		
		GifActor fire = new GifActor(true);
		fire.addTexture(Resource.getTextureAsset().findRegion("fire1"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire2"));
		fire.addTexture(Resource.getTextureAsset().findRegion("fire3"));
		fire.setPosition(131, 236);
		fire.setXYMid(true, false);
		
		fishingGroup.addActor(fish1);
		fishingGroup.addActor(fire);
		fishingGroup.addActor(fishShelf);
		fishingGroup.addActor(hand1);
		fishingGroup.addActor(person);
	}

	//创建全黑和导火线没有火花蓝图
	private void createDeadGroup(){
		// Burnt scene, made visible by the timed runnable in die after the explosion.
		deadGroup=new Group();
		deadGroup.setPosition(-480, 0);
		deadGroup.setSize(480, 800);
		deadGroup.setTransform(false);
		deadGroup.setVisible(false); //避免碰到其他Group
		
		//全黑的图
		Image blackPerson=getImage("blackPerson");
		blackPerson.setPosition(41, 374-163);
		Image blackFish=getImage("blackFish");
		blackFish.setPosition(84, 468-163);
		
		//死人的烟
		GifActor personSmoke = new GifActor(true);
		personSmoke.addTexture(Resource.getTextureAsset().findRegion("personSmoke1"));
		personSmoke.addTexture(Resource.getTextureAsset().findRegion("personSmoke2"));
		personSmoke.setPosition(112+157, 724-163);
		personSmoke.setDeltaTime(0.2f);
		
		//死鱼的烟
		GifActor fishSmoke = new GifActor(true);
		fishSmoke.addTexture(Resource.getTextureAsset().findRegion("fishSmoke1"));
		fishSmoke.addTexture(Resource.getTextureAsset().findRegion("fishSmoke2"));
		fishSmoke.setPosition(25+84, 528-163);
		fishSmoke.setDeltaTime(0.2f);
		
		deadGroup.addActor(blackPerson);
		deadGroup.addActor(blackFish);
		deadGroup.addActor(personSmoke);
		deadGroup.addActor(fishSmoke);

	}
	
	//创建爆炸特效(爆了之后的现象)
	private void createBoomGroup(){
		// Explosion overlay added to the stage only when the black fuse finishes burning; each
		// addState appends one step of a FlashActor sequence, and both actors are reset with init
		// in initInfo.
		boomGroup=new Group();
		boomGroup.setTransform(false);
		boomGroup.setSize(480, 800);
		boomGroup.setPosition(-480, 0);
		
		//boom.png
		boomFlashActor=new FlashActor();
		boomFlashActor.addRegion(Resource.getTextureAsset().findRegion("boom"));
		boomFlashActor.addState(300, 447-162, 78, 44);
		boomFlashActor.addState(47, 430-162, 406, 206);
		boomFlashActor.addState(0, 377-162, 515, 270, 1, 0.2f);
		boomFlashActor.addState(40, 472-162, 403, 196, 1, 0.2f);
		boomFlashActor.addState(40, 437-162, 403, 196, 1, 0.2f);
		boomFlashActor.addState(60, 402-162, 403, 196, 1, 0.2f);
		boomFlashActor.addState(40, 472-162, 403, 196, 1, 0.2f);
		boomFlashActor.addState(40, 437-162, 403, 196, 1, 0.2f);
		boomFlashActor.addState(60, 402-162, 403, 196, 0.4f, 0.2f);
		boomFlashActor.addState(40, 472-162, 403, 196, 0.2f, 0.2f);
		boomFlashActor.addState(40, 437-162, 403, 196, 0.1f, 0.2f);
		
		//boomSmoke.png
		smokeFlashActor=new FlashActor();
		smokeFlashActor.addRegion(Resource.getTextureAsset().findRegion("boomSmoke1"));
		smokeFlashActor.addRegion(Resource.getTextureAsset().findRegion("boomSmoke2"));
		smokeFlashActor.addRegion(Resource.getTextureAsset().findRegion("boomSmoke3"));
		smokeFlashActor.addState(300, 437-162, 84, 70);
		smokeFlashActor.addState(75, 367-162, 354, 305);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 1, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 1, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 1, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 1, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 1, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 1, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 0.4f, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 0.2f, 0.2f);
		smokeFlashActor.addState(-75, 317-162, 610, 500, 0.1f, 0.2f);
		boomGroup.addActor(smokeFlashActor);
		boomGroup.addActor(boomFlashActor);
	}

	/**
	 * A reading counts when its squared distance from the last counted reading exceeds 1800; for
	 * example, a move of (30,30) gives 1800 and does not count, while (31,30) gives 1861 and does.
	 * Only counted readings update preX and preY, so slow drift can add up to a shake.
	 */
	private boolean isShake(float x,float y){
		if((x-preX)*(x-preX)+(y-preY)*(y-preY)>1800){
			preX=x;preY=y;
			return true;
		}
		return false;
	}
	
	/**
	 * Sign with a tolerance band of ±0.0001.
	 */
	private int dbclamp(float x){
		// 小于-0.0001返回-1,大于0.0001返回1,否则返回0
		if(x<-0.0001f)return -1;
		if(x>0.0001)return 1;
		return 0;
	}
	
	/**
	 * The sound plays when preTime is about zero, then preTime grows by delta on each counted
	 * shake until it passes 0.1 and resets. With delta 0.016 the seventh shake takes it to 0.112,
	 * so roughly every seventh shake is heard.
	 */
	private void addShakeMusic(float delta){
		if(dbclamp(preTime)==0){
			AndroidGame.playSound("sound/eatfish_huhu.ogg");
		}
		preTime+=delta;
		if(preTime>0.1f)preTime=0;
	}
	private void updateShake(float delta){
		if(!isGameOver){
			// Drops shakes older than the window before counting.
			while(!que.isEmpty() && que.peek()+shakeDuring<passTime){
				que.poll();
			}
			Vector2 vec = ctr.getGravity();
			
			if(vec != null && isShake(vec.x, vec.y)==true){
				que.add(passTime);
				addShakeMusic(delta);
			}
			// Example: with shakeTime 10 and 4 shakes in the window, fireScale becomes 0.6; 10 or
			// more shakes give 0. The value is frozen once the game is over.
			fireScale=1-Math.min(1, que.size()*1f/shakeTime); //获得fire放大款速度
			fire.setScale(fireScale); //设置放大倍数
		}
	}
	
	@Override
	public void act(){
		super.act();
		if(! isGameOver){
			// processPrecent comes from the base class; the unburnt fuse keeps the fraction 1 -
			// processPrecent.
			wire.setRegionWidthScale(1-processPrecent); //获得正常导火现百分比
			// The wire starts at x=0, so its region width is the x of its burning end.
			fire.setPosition(wire.getRegionWidth(), wire.getY()); //设置火花点位置
		}
		updateShake(Gdx.graphics.getDeltaTime()); // 更新手机重力参数
		
		upDateRect();
	}
	
	/**
	 * Called repeatedly: the first call does the one-time setup, and later calls advance the
	 * black-fuse burn.
	 */
	@Override
	public void die(){
		if(!isprocessOnce){
			AchieveManagement.getInstance().addComplete(31);
			if(game.getLevel()==0)
				AchieveManagement.getInstance().addComplete(47);
			isprocessOnce=true;
			removeProcessBar();
			fishingGroup.setVisible(true); //显示炸药导致死亡的现场
			stage.addAction(
				sequence(
					moveBy(480, 0, 0.2f,Interpolation.circleOut),
					run(new Runnable(){
						@Override
						public void run() {
							isWireFire=true;   //导火线开始燃烧
						}
					})
				));	
		}

		if(isWireFire){ //导火线燃烧中
			// passTime - gameTime is the number of seconds since the time ran out.
			if(passTime - gameTime <= boomTime){ //燃烧时间未超过爆炸限定
				// Scale goes from deadWireWidth/480 at the timeout down to 0 when boomTime has
				// passed.
				deadWire.setRegionWidthScale((1-(passTime - gameTime)/boomTime)*deadWireWidth/480);
			}else if(!isBoom){
				isBoom=true;
				AndroidGame.pauseMusic("music/eatfish_cici.ogg");
				AndroidGame.playSound("sound/eatfish_bomb.ogg");
				stage.addActor(boomGroup); //爆炸时间到，添加爆炸特效
				// Each repeat moves by (+10,+10), (-20,0) and (+10,-10), which sum to zero, as
				// does the final trio, so the root ends where it started. The shake lasts 0.2 +
				// 8*0.15 + 0.15 = 1.55 s.
				stage.getRoot().addAction(
						sequence(
						delay(0.2f), //0.2秒后开始抖动
						repeat(8,
								sequence(
								moveBy(10, 10, 0.05f),
								moveBy(-20, 0, 0.05f),
								moveBy(10, -10, 0.05f)
						)),	
						moveBy(5, 5, 0.05f),
						moveBy(-10, 0, 0.05f),
						moveBy(5, -5, 0.05f)
					));
				// At 1.4 s the burnt scene replaces the fishing scene, and 1.2 s later the loss
				// screen is shown.
				stage.addAction(
						sequence( //关于爆炸时间的动画
							delay(1 + 0.4f),
							run(new Runnable(){
								@Override
								public void run() {
									AndroidGame.playSound("sound/sun_zizi.ogg");
									fire.remove();
									fishingGroup.remove();
									deadGroup.setVisible(true);
								}
							}),
							delay(1.2f),
							run(new Runnable(){
								@Override
								public void run() {
									showGameEnd(false);
								}
							})
						));	
			}
			// deadWire's x is local to a group at -480, and subtracting 480 turns it into
			// lineFireGroup coordinates so the flame sits at the black fuse's end.
			fire.setPosition(deadWire.getRegionWidth()+ deadWire.getX()-480, deadWire.getY());
		}
		
		super.die();
	}
	
	@Override
	public void survive(){
		// Smoke replaces the flame at its position; the slide waits until the smoke animation has
		// finished plus 0.2 s, and the win screen follows 1 s after the slide.
		if(!isprocessOnce){
			AchieveManagement.getInstance().addComplete(35, game.getLevel());
			isprocessOnce=true;
			smoke.setPosition(fire.getX(), fire.getY());
			fire.remove();
			AndroidGame.pauseMusic("music/eatfish_cici.ogg");
			
			smoke.init();
			stage.addActor(smoke);
			stage.addActor(surviveGroup);
			stage.addAction(sequence(delay(smoke.getTotleTime()+0.2f), //等待烟的动画完成
				moveBy(480, 0, 0.2f,Interpolation.circleOut),
				run(new Runnable(){
						@Override
						public void run() {
							AndroidGame.playSound("sound/win.ogg");
						}
				}),
				delay(1f),
				run(new Runnable(){
					@Override
					public void run() {
						showGameEnd(true);
					}
				})
			));	
		}
		super.survive();
		
	}
	
	// 2:存活, 1:死亡, 0:继续
	@Override
	public int isDeadOrSurvive(){
		// Survival is checked first, so it wins even when passTime equals gameTime; for example,
		// fireScale 0.04 at passTime 5 of gameTime 6 returns 2.
		if (passTime <= gameTime && fireScale<=0.05f)
			return 2;
		return passTime > gameTime ? 1 : 0;
	}
	
	
	@Override
	public void onPause() {
		// ctr is paused and resumed alongside the base lifecycle calls, here and in the three
		// methods below.
		ctr.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		ctr.onResume();
		super.onResume();
	}

	@Override  //机器显示
	public void show() {
		ctr.onResume();
		super.show();
	}

	@Override //隐藏
	public void hide() {
		ctr.onPause();
		super.hide();
	}
	
	@Override
	protected void tutorAct() {
		// Shows the left-right shake hint once per round while playing, if the tutorial flag is
		// set.
		if(!isGameOver&&isGameStart&&!isShowTutorialed){
			if( getIsShowTutorial()){
				isShowTutorialed=true;
				Tutorial.getInstance().addShakeLeftRight(upStage, 240, 500);
				Tutorial.getInstance().addLeftRightShakeAction(0.1f);
			}
		}
		// At game over the hint is removed and the flag is cleared, so it is not shown again.
		if(isGameOver&&getIsShowTutorial()&&isShowTutorialed){
			Tutorial.getInstance().removeShakeLeftRight();
			setIsShowTutorial(false);
		}
		super.tutorAct();
	}

}
