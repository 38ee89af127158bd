/*
 * Runs a side-scrolling lane game. A runner stays near the left edge on one of two lanes while a
 * scrolling group carries manholes, trees, signs and finally a bus leftward, and vertical swipes
 * switch lanes. On each act call the sweat image follows the runner's head, and the code tests
 * whether the runner overlaps a hole on its lane; a hit sets isDie, which isDeadOrSurvive reports
 * so die swaps in the falling-cover scene. Reaching gameTime instead leads to survive, which locks
 * input and, once the bus scrolls near the runner, plays a fade and boarding sequence that ends in
 * showGameEnd(true). The constructor builds every group once, and resetGame rebuilds the holes and
 * restores the layout that die rearranged.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.ElementPlayer;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.ScreenMovingGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.RandomProductor;
import com.norvero.util.SingleRandom;
import com.norvero.util.Vector2Int;

public class AvoidManholeCoverDeath extends CommonRole {
    private int FootIndex;
    private int preFootIndex = 0;
	/**
	 * Total number of manholes the run should contain, from DeathData.DoorNumber; it sets the run
	 * length in gameTime and the bus position, while only holeCnt images exist at once.
	 */
	private int manholeCnt = 6;
	private Image hole[];//洞
	/**
	 * Lane heights: index 0 is the lower lane (35) and index 1 the upper lane (225); the 190 gap
	 * between them is how far a lane switch moves the runner.
	 */
	private float holeY[];//洞的在屏幕中的高度
	private Image cover[];//井盖
	private Image tree[];//树
	private Image sign[];//标志
	private Image sky;//天空
	private Image wall;//墙
	private Image body;//身体
	private Image leftLeg;//左腿
	private Image rightLeg;//右腿
	private Image shade;//阴影
	/**
	 * Scroll-space x of the first hole, 1.3 stage widths, so the first hole starts off screen (624
	 * on a 480-wide stage).
	 */
	private float startDistance=0;

    private RandomProductor rand;

	/**
	 * Lane the runner was on when the tutorial paused; it is compared with preState to detect that
	 * the player has switched.
	 */
	private int statenow;//状态
	/**
	 * Current lane index (0 lower, 1 upper) that the runner is on or moving to.
	 */
	private int preState = 0;//上一个状态
	private float runSpeed=1.0f;//跑步动画的速度
    private boolean isDie;//是否死。
    private Image black;//黑屏
    private float screenMovingTime;

	private Image han;//跟随头部的图片
	private float hanX;//该图片的X坐标
	private float hanY;//该图片的Y坐标
	private float preHanX;
	private float preHanY;
	private ElementPlayer head;//头部元素
	private Vector2Int headIndex;//头部元素的索引
	private Group playGroup;//游戏中游玩所需部件组
	private Group deadGroup;//游戏中死亡部件组
	private Group busGroup;//游戏中汽车部件组
	private Group bus;//游戏中汽车
	private Group manGroup;//人物组，用于做过车门后消失
    private Group manGroup2;//车内人物组，关门后显示

	private Group frontDoor;//前门的组
	private ScreenMovingGroup movingGroup;//移动组
	private ShapeRenderer render;//调试渲染工具。可以输出线条
    /**
     * Seconds a lane switch takes: 0.08 when one screen scroll takes at most one second, otherwise
     * 0.1.
     */
    private float speed=0.1f;//运动速度
    private  boolean isDrawLine=false;//是否渲染
    private Rectangle rect;//移动组的渲染区域。
    private ActorInFlash runFlash;//自己
    private ActorInFlash JingGaiFlash;//井盖
    /**
     * Extra gap added to the 230 base spacing between consecutive holes.
     */
    private float manholeDistance;//跳过井盖的间距
    /**
     * Set once the outcome is decided (hole hit or win); the touch handlers then ignore input and
     * the hole test stops triggering.
     */
    private boolean isOverDie = false;//是否已经结束了游戏
    /**
     * Number of hole/cover pairs created by the last setGameState, kept so the next call can
     * remove exactly those.
     */
    private int holeCnt = 0;//生成的洞的数量
    private boolean isShowWinAction = false;//是否已经显示了胜利的动画

    public AvoidManholeCoverDeath(DeathData death_data,MyGame myGame){
        super();
        // The setters must run before initAvoidManholeCoverDeath, because building the play group
        // reads screenMovingTime for the scroll action and setGameState reads manholeCnt and
        // manholeDistance.
        init(death_data.time,myGame);
        setManholeCnt(death_data.DoorNumber);
        setScreenMovingTime(death_data.TouchRunSpeed);
        setManholeDistance(death_data.MoveBackSpeed);
        initAvoidManholeCoverDeath();
    }
    private void setManholeCnt(int cnt){
        manholeCnt = cnt;
    }
    private void setScreenMovingTime(float delta){
        // screenMovingTime is the number of seconds the scrolling group takes to move 480 units
        // leftward, so a smaller value means faster scrolling.
        screenMovingTime = delta;
        if(screenMovingTime <= 1.0f){
           speed = 0.08f;
        }else{
           speed = 0.1f;
        }
    }
    private void setManholeDistance(float dis){
        manholeDistance = dis;
    }

    private Image getImage(float x,float y,String name){
        Image im = new Image(Resource.getTextureAsset().findRegion(name));
        im.setPosition(x, y);
        return im;
    }
    private Image getImage(String name,float x,float y,float width,float height){
        Image im = new Image(Resource.getTextureAsset().findRegion(name));
        im.setPosition(x, y);
        im.setSize(width, height);
        return im;
    }

	private void setRunFlashPosition(int t,float speed){
		// Queues a vertical move only when the lane actually changes, by plus or minus 190 (the
		// gap between the holeY entries) over the given seconds; a request for the current lane
		// moves nothing but is still recorded.
		if(t != preState){
			if(t == 0){
                runFlash.getActor().addAction(Actions.moveBy(0,holeY[0]-holeY[1],speed));
            }else{
                runFlash.getActor().addAction(Actions.moveBy(0,holeY[1]-holeY[0],speed));
            }
        }
        preState = t;
	}

	private void setRunFlashPosition(int t){
		setRunFlashPosition(t, speed);
	}

    @Override
	public void show(){
		super.show();
	}

    /** 初始化游戏，包括游戏中一些数据的初始化，也包括初始画面的重新绘制.*/
    private void initInfo(){
        startPrepare();
        playGroup.setVisible(true);
        deadGroup.setVisible(false);
		// Scrolling restarts from the origin; clearing the old actions first stops a second
		// forever-move from stacking on the old one.
		movingGroup.setPosition(0,0);
		movingGroup.clearActions();
		movingGroup.addAction(Actions.forever(Actions.moveBy(-480, 0, screenMovingTime)));
		setMoveSpeed();
        addBusMoveAction();
        setGameState();
        deadGroup.setVisible(false);
        playGroup.setVisible(true);
        // die lowered the wall by 245 and moved it into deadGroup; these lines restore its height
        // of 200 at y 400, and addActorAfter reinserts it into playGroup just after the sky.
        wall.setY(400);
        wall.setHeight(600-wall.getY());
        playGroup.addActorAfter(sky,wall);
        // addActorBefore puts movingGroup back into playGroup below the runner, undoing die's move
        // of it into deadGroup.
        playGroup.addActorBefore(runFlash.getActor(),movingGroup);
        runFlash.getActor().clearActions();
        movingGroup.setIsdrawHoleAndWall(true);
        JingGaiFlash.stop();

		// Trees and signs return to the x positions they were created with, ready for a fresh run.
		tree[0].setPosition(-154,380);
		tree[1].setPosition(0,380);
		tree[2].setPosition(190,380);
		tree[3].setPosition(325,380);
		tree[4].setPosition(481,380);
		sign[0].setX(0);
		sign[1].setX(160);
		sign[2].setX(320);
		sign[3].setX(481);
    }
    @Override
    public void resetGame(DeathData death_data){
        super.resetGame(death_data);
        // The new level's settings are applied before initInfo, because initInfo recomputes the
        // speeds, holes and game time from them.
        setManholeCnt(death_data.DoorNumber);
        setScreenMovingTime(death_data.TouchRunSpeed);
        setManholeDistance(death_data.MoveBackSpeed);
        showLabel("Swipe", 100, 580, "Avoid the sewer", 100, 550, Color.WHITE);
        addProcessBar();
        initInfo();
    }
    private void startPrepare(){
        // A new RandomProductor is made for each run; setGameState draws hole lanes and cover
        // names from it and hands it to movingGroup.
        rand=new RandomProductor(6);
        Touching=0;
        isShowWinAction = false;
        isDie = false;
        isOverDie = false;
        startDistance=stage.getWidth()*1.3f;
    }

    /**初始化。*/
	private void initAvoidManholeCoverDeath(){
        startPrepare();//游戏开始前的一些数据处理
        // createBusGroup must come before createPlayGroup, which reads body's size and positions
        // busGroup through setGameState.
        createBusGroup();//建立公共汽车部件组
		createPlayGroup();//游戏中游玩所需部件组
        playGroup.setVisible(true);
		stage.addActor(playGroup);//显示游玩组
        createDeadGroup();//游戏中死亡部件组
        deadGroup.setVisible(false);
		stage.addActor(deadGroup);//不显示死亡组（死亡相关处理）
	}

    /** 建立公共汽车的组，并初始化其中一些数据.*/
    private void createBusGroup(){
        // The null guard builds the bus only once; later resets reuse it, and addBusMoveAction
        // only resets its positions and actions.
        if(bus == null){
            bus = new Group();
            bus.setTransform(false);
            bus.setSize(1500, 550);

            busGroup = new Group();
            busGroup.setTransform(false);
            busGroup.setSize(1680,680);

            //frontDoor
            frontDoor = new Group();
            frontDoor.setSize(170, 463);
            frontDoor.setPosition(1100, 27);

            float apha = 0.2f;
            frontDoor.addActor(getImage("black",0, 0, 170, 223));
            frontDoor.addActor(getImage("black",0, 0, 18, 463));
            frontDoor.addActor(getImage("black", 152, 0, 18, 463));
            frontDoor.addActor(getImage("black", 0,403,170, 60));
            Image frontDoorWindow = getImage("black",18,223,134, 180);
            frontDoorWindow.getColor().a=0.5f;
            frontDoor.addActor(frontDoorWindow);
            frontDoor.addActor(getImage("busBlue", 0, 0, 170, 210));

            Image darkBack = getImage("black",45, 27, 1411, 523);//车身(背景)

            Image busTop = getImage("busBlue", 0, 490, 1470, 60);//车身(顶部)
            Image busBottom = getImage("busBlue",45,27,1210,205);//车身(底部)
            Image doorBackGray = getImage("lightBlack", 1270, 70, 170, 420);
            doorBackGray.getColor().a=apha;
            Image doorBackBlue = getImage("busBlue",1270, 27, 170, 10);
            Image frontDoorCover = getImage("black",frontDoor.getX(),frontDoor.getY(),frontDoor.getWidth(),frontDoor.getHeight());//前门(覆盖在frontDoor上面)
            Image backDoorBlack = getImage("black",475, 27, 200, 463);
            Image window0 = getImage("lightBlack",70, 250, 135, 180);//车窗
            window0.getColor().a=apha;
            Image window1 = getImage("lightBlack",245, 250, 200, 180);//车窗
            window1.getColor().a=apha;
            Image window2 = getImage("lightBlack",506, 250, 135, 180);//车窗
            window2.getColor().a=apha;

            Image window3 = getImage("lightBlack",700, 250, 135, 180);//车窗
            window3.getColor().a=apha;
            Image window4 = getImage("lightBlack",855, 250, 200, 180);//车窗
            window4.getColor().a=apha;
            Image window5 = getImage("lightBlack",1080, 250, 135, 180);//车窗
            window5.getColor().a=apha;

            Image backDoorBlue = getImage("busBlue", 490, 27, 170, 210);//后门
            Image busWheel1 = getImage(274,-26,"busWheel");//车轮
            Image busWheel2 = getImage(1059, -26,"busWheel");//车轮
            Image busTail = getImage(0,27,"busTail");//车尾
            Image busHead = getImage(1454,27,"busHead");//车头

            manGroup2 = new Group();
            manGroup2.setTransform(false);
            manGroup=new Group();
            manGroup.setTransform(false);

            body = getImage(0, 55,"body");
            leftLeg = getImage(23, 0, "leftLeg");
            rightLeg = getImage(114, 0, "leftLeg");
            // The left-leg region is reused and mirrored with a horizontal scale of -1 to draw the
            // right leg.
            rightLeg.setScale(-1, 1);
            shade = new Image(Resource.getTextureAsset().findRegion("Shade"));
            shade.setPosition(body.getWidth() / 2 - shade.getWidth() / 2, -shade.getHeight() / 2);
            shade.getColor().a = 0.4f;
            manGroup.addActor(shade);
            manGroup.addActor(leftLeg);
            manGroup.addActor(rightLeg);
            manGroup.addActor(body);

            Image shade2 = new Image(Resource.getTextureAsset().findRegion("Shade"));
            // shade2 sits 8 above shade inside a figure placed 40 higher, which matches the 48
            // units shade rises during boarding, and it shares the same half-height squash.
            shade2.setPosition(shade.getX(), shade.getY() + 8);
            shade2.getColor().a = 0.4f;
            shade2.setScaleY(0.5f);
            Image rightLeg2 = getImage(rightLeg.getX(), rightLeg.getY(), "leftLeg");
            rightLeg2.setScale(-1, 1);
            manGroup2.addActor(shade2);
            manGroup2.addActor(getImage(leftLeg.getX(), leftLeg.getY(), "leftLeg"));
            manGroup2.addActor(rightLeg2);
            manGroup2.addActor(getImage(body.getX(), body.getY(), "body"));


            //前后门、车身、人物组装.
            bus.addActor(darkBack);
            bus.addActor(busTop);
            bus.addActor(doorBackGray);
            bus.addActor(doorBackBlue);
            manGroup2.setVisible(false);
            manGroup2.setPosition(bus.getWidth()-215, 35);
            bus.addActor(manGroup2);
            bus.addActor(frontDoor);
            bus.addActor(frontDoorCover);
            bus.addActor(busBottom);
            bus.addActor(backDoorBlack);
            bus.addActor(window0);
            bus.addActor(window1);
            bus.addActor(window2);
            bus.addActor(window3);
            bus.addActor(window4);
            bus.addActor(window5);
            bus.addActor(backDoorBlue);
            bus.addActor(busWheel1);
            bus.addActor(busWheel2);
            bus.addActor(busHead);
            bus.addActor(busTail);

            //公共汽车组装.
            busGroup.addActor(bus);
            busGroup.addActor(getImage("lightBlack", 480, 0, busGroup.getWidth() - 480, 130));
			bus.setPosition(30,120);
            // manGroup2 sits at bus x 1285, y 35, which is (1315, 155) in busGroup after the bus
            // offset of (30, 120). manGroup starts at (1315, 115), 40 lower, and boarding lifts
            // its parts by 40, so the swap between the two figures lines up.
            manGroup.setPosition(bus.getWidth() - 215+30, 115);
            busGroup.addActor(getImage(busGroup.getWidth() - 165, 63, "busSign"));
        }
    }

	private void createDeadGroup(){
		JingGaiFlash = new ActorInFlash("Flash/jinggai.xml",Resource.getTextureAsset().getTextureAtlas(),new Vector2(-10,-478),false);
		// The cover animation plays at 1.5 times the run animation's rate; runSpeed is already set
		// because createPlayGroup runs first.
		JingGaiFlash.setActionScale(runSpeed * 1.5f);
		deadGroup = new Group();
		deadGroup.setTransform(false);
		JingGaiFlash.getActor().setPosition(120,100);
        // When the cover animation finishes, the game ends as a loss; die only starts the
        // animation.
        JingGaiFlash.addListener(new FlashListener() {
            @Override
            public void responeTimeEvent() {
            }

            @Override
            public void playerEnd() {
                showGameEnd(false);
            }
        });
        Image sky = getImage(0, 0, "sky");
        sky.setSize(stage.getWidth(), stage.getHeight());
        Image hole1 = getImage(0, 0, "hole1");
        Image hole2 = getImage(0, 0, "hole2");

        deadGroup.addActor(sky);
        deadGroup.addActor(hole1);
        deadGroup.addActor(JingGaiFlash.getActor());
        deadGroup.addActor(hole2);
        deadGroup.setVisible(false);
	}

    private SequenceAction getHanAction(){
        // Builds one sweat-drop cycle: the image drifts 30 down over one second, fading out during
        // the second half, then jumps back and becomes opaque again.
        return Actions.sequence(
            Actions.parallel(
                    Actions.moveBy(0, -30,1),
                    Actions.sequence(Actions.delay(0.5f),Actions.alpha(0,0.5f))),
                    Actions.moveBy(0, 30),
                    Actions.alpha(1)
        );
    }
	private void createPlayGroup(){
		//和游戏有关的组件.
		playGroup = new Group();
		playGroup.setTransform(false);
		runFlash = new ActorInFlash("Flash/run.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(0,0),true ,0.78f,0.78f);
        runFlash.play();
		headIndex = runFlash.findElementPlayerIndex("Head0","Head");
		head = runFlash.findElementPlayer(headIndex.x,headIndex.y);

		preHanX = getHanX();
		preHanY = getHanY();
		setMoveSpeed();
		han = getImage(0,0,"han");
		han.setScale(0.5f, 0.7f);
		han.setPosition(preHanX,preHanY);
        // The three cycles are separated by offsets (10,5), (-5,-10) and (-5,5), which sum to
        // zero, so each loop restarts from the head-tracked position.
        han.addAction(Actions.forever(Actions.sequence(getHanAction(),Actions.moveBy(10,5),getHanAction(),Actions.moveBy(-5,-10),getHanAction(), Actions.moveBy(-5,5))));

		sky = getImage(0,600,"sky");
		sky.setSize(500,stage.getHeight() - sky.getY());
		wall = getImage(0,400,"bg2");
		wall.setSize(500, 600 - wall.getY());

		Image road = getImage(0,0,"bg");
		road.setSize(500, wall.getY());
		Image line = getImage(0,345,"bg2");
		line.setSize(500, 15);

		movingGroup = new ScreenMovingGroup();
		movingGroup.setTransform(false);
		rect = new Rectangle(0,0,stage.getWidth(),stage.getHeight());
		movingGroup.setCullingArea(rect);
		tree = new Image[5];
		tree[0] = getImage(-154,380, "tree");
		// Each tree gets a random scale from 0.80 to 0.99: nextInt(20) yields 0 to 19, plus 80,
		// divided by 100.
		tree[0].setScale((SingleRandom.getInstance().getRandom().nextInt(20) + 80) / 100f);
		movingGroup.addTreeActor(tree[0]);
		tree[1] = getImage(0,380, "tree");
		tree[1].setScale((SingleRandom.getInstance().getRandom().nextInt(20) + 80) / 100f);
		movingGroup.addTreeActor(tree[1]);
		tree[2] = getImage(190,380, "tree");
		tree[2].setScale((SingleRandom.getInstance().getRandom().nextInt(20) + 80) / 100f);
		movingGroup.addTreeActor(tree[2]);
		tree[3] = getImage(325,380, "tree");
		tree[3].setScale((SingleRandom.getInstance().getRandom().nextInt(20) + 80) / 100f);
		movingGroup.addTreeActor(tree[3]);
		tree[4] = getImage(481,380, "tree");
		tree[4].setScale((SingleRandom.getInstance().getRandom().nextInt(20) + 80) / 100f);
		movingGroup.addTreeActor(tree[4]);

		sign = new Image[4];
		// Signs sit at half the line strip's height minus 8: 345 / 2 - 8 = 164.5.
		sign[0] = getImage(0,line.getY()/2 - 8,"roadSign");
		movingGroup.addSignActor(sign[0]);
		sign[1] = getImage(160,line.getY() / 2 - 8,"roadSign");
		movingGroup.addSignActor(sign[1]);
		sign[2] = getImage(320,line.getY() / 2 - 8,"roadSign");
		movingGroup.addSignActor(sign[2]);
		sign[3] = getImage(481,line.getY() / 2 - 8,"roadSign");
		movingGroup.addSignActor(sign[3]);
		movingGroup.setPosition(0,0);
		// One scroll step is 480 units leftward per screenMovingTime seconds, repeated forever
		// until an outcome stops it.
		movingGroup.addAction(Actions.forever(Actions.moveBy(-480, 0, screenMovingTime)));

		// holeY must be filled before setGameState, which places the holes and the runner at these
		// heights.
		holeY=new float[2];
		holeY[0]= 35;
		holeY[1]= 225;
		setGameState();
		playGroup.addActor(sky);
		playGroup.addActor(wall);
		playGroup.addActor(road);
		playGroup.addActor(line);
		playGroup.addActor(movingGroup);
		playGroup.addActor(runFlash.getActor());
		playGroup.addActor(han);
		// busGroup is handed to movingGroup after setGameState has already set its x beyond the
		// last hole.
		movingGroup.addSignActor(busGroup);

		black = getImage("black",0,0,stage.getWidth(),stage.getHeight());
		// The black overlay starts fully transparent and joins the stage only in survive, when the
		// bus reaches the runner.
		black.getColor().a=0;
		shade = new Image(Resource.getTextureAsset().findRegion("Shade"));
		shade.setPosition(body.getWidth() / 2 - shade.getWidth() / 2, -shade.getHeight() / 2);
		if (isDrawLine){
			render = new ShapeRenderer();
		}
	}
	private void setMoveSpeed(){
		// Maps screenMovingTime through the arctangent into a run-animation rate between 0.3 and
		// 0.7: 2 seconds gives 0.5, 1 second gives 0.5 - 0.1 = 0.4, and 3 seconds gives 0.6.
		runSpeed = 0.5f + (float)(Math.atan(screenMovingTime-2) * 2 / Math.PI*0.2f);
		runFlash.setActionScale(runSpeed);
	}

    private void setGameState(){//产生井盖和洞
        // Distance from one hole to the next; with manholeDistance 70 it is 300.
        float lenth=230 + manholeDistance;
        int i;
        // The previous run's holes and covers are removed from movingGroup before the arrays are
        // replaced.
        for (i=0;i<holeCnt;i++){
            if (hole[i]!=null){
                movingGroup.removeHoleActor(hole[i]);
            }
            if (cover[i]!=null){
                movingGroup.removeHoleActor(cover[i]);
            }
        }
        // Creates just enough holes to span one screen plus one: a 480-wide stage with spacing 300
        // gives 1 + 1 = 2, and dis = 2 * 300 - 480 - 70 = 50 is passed to movingGroup.
        holeCnt = (int)(stage.getWidth() / lenth) + 1;
        float dis = holeCnt * lenth - stage.getWidth() - manholeDistance;
        movingGroup.setDis(dis);
        hole=new Image[holeCnt];
        cover=new Image[holeCnt];
        // Both lane weights start at 1. Choosing one lane increments the other lane's count, so
        // the draw threshold shifts toward the lane not just used.
        int Kind1Num=1,Kind0Num=1;
        //Kind0表示下面的洞，Kind1表示上面的洞。
        int nowKind;
        int tmpKind;
        for (i=0;i<holeCnt;i++){
            tmpKind=rand.getRandomNum(Kind0Num+Kind1Num);
            if (tmpKind<Kind0Num){
                nowKind=0;
                Kind1Num++;
            }
            else {
                nowKind=1;
                Kind0Num++;
            }
            hole[i] = getImage(startDistance + i * lenth, holeY[nowKind],"manHole");
            // Each cover sits 70 right of and 50 above its hole and uses a texture region named by
            // the next number from rand.
            cover[i] = getImage(hole[i].getX() + 70, hole[i].getY() + 50, rand.getNextNum() + "");
            movingGroup.addHoleActor(hole[i]);
            movingGroup.addHoleActor(cover[i]);
        }
        // Game time is the scroll distance needed to pass manholeCnt holes from the start offset,
        // less 120, converted to seconds at one stage width per screenMovingTime. For example, 6
        // holes with spacing 300, a start of 624, width 480 and 2-second scrolls give (1800 + 624
        // - 120) / 480 * 2 = 9.6 s.
        setGameTime((manholeCnt * lenth + startDistance - 120) / stage.getWidth() * screenMovingTime);
        // The bus is placed half a screen beyond the last manhole position, which is 2664 in the
        // same example.
        busGroup.setPosition(manholeCnt * lenth + startDistance + stage.getWidth()/2, 0);
        movingGroup.setRandomProductor(rand);
        // movingGroup receives the number of manholes still to come beyond the images created
        // here.
        movingGroup.setHoleCnt(manholeCnt - holeCnt);
		// The runner restarts on the lower lane, 10 above its hole row, so preState is reset to
		// match.
		runFlash.getActor().setPosition(60,holeY[0]+10);
		preState = 0;
		runFlash.getActor().clearActions();
        FootIndex = runFlash.findLayerPlayerIndex("LFoot0");
    }
    private void addBusMoveAction(){//公共汽车运动的动作
		// Positions, scales and visibility are restored first, because a previous win left the
		// legs, body, shade, door and bus moved.
		leftLeg.clearActions();
		leftLeg.setPosition(23,0);
		rightLeg.setPosition(114,0);
		rightLeg.clearActions();
		shade.clearActions();
		shade.setPosition(body.getWidth() / 2 - shade.getWidth() / 2, -shade.getHeight() / 2);
		shade.setScale(1);
		frontDoor.clearActions();
		frontDoor.setPosition(1100,27);
        manGroup2.setVisible(false);
        manGroup.setVisible(true);
		bus.clearActions();
		bus.setPosition(30,120);
		han.setScale(0.5f,0.7f);
		han.setVisible(true);
		runFlash.getActor().setVisible(true);
		// Actions only advance for actors attached to the stage, so detaching manGroup holds its
		// boarding timeline until the black overlay's callback attaches it to busGroup.
		manGroup.remove();
		body.setPosition(0,55);
		// Boarding: after 0.2 s the left leg steps up 48 and settles back 8, a net 40. The body,
		// right leg and shade then rise to match, the door slides shut, manGroup2 replaces
		// manGroup, and the bus drives off by its own width with circleIn easing before the win is
		// shown.
		leftLeg.addAction(Actions.sequence(Actions.delay(0.2f),
				Actions.moveBy(0,48,0.1f),
				Actions.moveBy(0, -8, 0.020000001f),
				Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
                        body.addAction(Actions.moveBy(0, 40, 0.1f));
                        rightLeg.addAction(Actions.moveBy(0, 40, 0.1f));
                        shade.addAction(Actions.parallel(Actions.moveBy(0, 48, 0.1f), Actions.scaleTo(1, 0.5f, 0.1f)));
						frontDoor.addAction(Actions.sequence(
                                Actions.delay(0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        manGroup2.setVisible(true);
                                        manGroup.setVisible(false);
                                        AndroidGame.playSound("sound/bus_close.ogg", 0.5f);
                                    }
                                }),
								Actions.moveBy(frontDoor.getWidth(),0,1f-0.2f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
                                        bus.addAction(Actions.sequence(Actions.moveBy(bus.getWidth(), 0,2, Interpolation.circleIn),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showGameEnd(true);
                                                    }
                                                })));
                                    }
                                })
						));
					}
				})
	)
	);
		// black is reset and detached; its queued fade only runs after survive adds it to the
		// stage.
		black.getColor().a=0;
		black.clearActions();
		black.remove();
		black.addAction(Actions.sequence(
				Actions.fadeIn(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// While the screen is black, the runner and sweat are hidden and scrolling
						// stops. busGroup is then placed so that, offset by movingGroup's x, its
						// right edge lines up with the stage's right edge.
						han.setVisible(false);
						runFlash.getActor().setVisible(false);
						movingGroup.clearActions();
						busGroup.setPosition(-movingGroup.getX() - busGroup.getWidth() + stage.getWidth(), 0);
						busGroup.addActor(manGroup);
					}
				}),
				Actions.delay(0.3f),
				Actions.fadeOut(0.2f)
		));

    }

    /** 判断井盖游戏死亡还是存活函数，重载 CommonRole 中的函数.*/
    @Override
    public int isDeadOrSurvive(){
        // A hole hit takes precedence over the timer: 1 means dead, 2 means survived and 0 means
        // still playing.
        if (isDie){
            return 1;
        }
        if (passTime >= gameTime){
            return 2;
        }
        return 0;
    }

    /** 游戏输了之后的动作，重载 CommonRole 中 die()函数.*/
    @Override
    public void die(){
        // isprocessOnce makes repeated die calls build the death scene only once, while super.die
        // still runs on every call.
        if(!isprocessOnce){
            isprocessOnce = true;
            // An instant fade-out hides the swap from the play scene to the death scene, which is
            // then revealed over 0.2 s; the sound plays one second later.
            stage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.run(new Runnable() {
                            @Override
                            public void run() {
								AndroidGame.pauseMusic("music/run_chuanqi.ogg");
                                deadGroup.setVisible(true);
                                playGroup.setVisible(false);
                                // The wall drops 245 and grows 20, and both the wall and
                                // movingGroup move into deadGroup below the cover animation;
                                // initInfo undoes all three changes.
                                wall.setY(wall.getY()-245);
                                wall.setHeight(wall.getHeight()+20);
                                deadGroup.addActorBefore(JingGaiFlash.getActor(), wall);
                                deadGroup.addActorBefore(JingGaiFlash.getActor(), movingGroup);
                                // Shifting movingGroup down by 225 brings the upper row, at y 225,
                                // to 0.
                                movingGroup.setY(-225);
                                movingGroup.clearActions();
                                movingGroup.setIsdrawHoleAndWall(false);
                                JingGaiFlash.play();
                            }
                        }), Actions.fadeIn(0.2f),Actions.delay(1f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AndroidGame.playSound("sound/bus_die.ogg",0.5f);
                            }
                        })));
        }
        super.die();
    }

    /** 游戏赢了之后的动作，重载 CommonRole 中 survive()函数.*/
    @Override
    public void survive(){
        // The achievement, the input lock and the move back to the lower lane over 0.5 s happen
        // only on the first call.
        if (!isprocessOnce){
			AchieveManagement.getInstance().addComplete(8,game.getLevel());
            isprocessOnce = true;
            isOverDie = true;
            removeProcessBar();
            setRunFlashPosition(0,0.5f);
        }
        // This is checked on every call: once the bus's left edge, in screen terms, passes x 60,
        // the music pauses and the black overlay joins the stage, which starts the sequence queued
        // in addBusMoveAction; isShowWinAction stops it from being added twice.
        if (busGroup.getX() + movingGroup.getX() < 60 && isShowWinAction == false){
			AndroidGame.pauseMusic("music/run_chuanqi.ogg");
            isShowWinAction = true;
            stage.addActor(black);
        }
        super.survive();
    }

	private int isInsect(float x1,float x2,float x3,float x4){
		// Returns 1 if x3 lies within [x1, x2], 2 if x4 does, and otherwise 0; the caller only
		// tests for non-zero.
		if (x3>=x1 && x3<=x2){
			return 1;
		}
		if (x4>=x1 && x4<=x2){
			return 2;
		}
		return 0;
	}

    /** 判断是否踩到洞，游戏失败的判定在这里.*/
    private boolean isStandOverHole(){
        float x1,x2;
        if(hole!=null){
            // Optional debug lines: blue for the runner's foot span and yellow for each hole.
            if (isDrawLine){
                render.setProjectionMatrix(stage.getCamera().combined);
                render.setColor(Color.BLUE);
                render.begin(ShapeRenderer.ShapeType.Line);
                render.line(runFlash.getActor().getX() + 80, runFlash.getActor().getY(), runFlash.getActor().getX() + 142, runFlash.getActor().getY());
                render.end();
            }
            for(int i=0;i<hole.length;i++) {
                if (isDrawLine){
                    render.setColor(Color.YELLOW);
                    render.begin(ShapeRenderer.ShapeType.Line);
                    render.line(hole[i].getX()+movingGroup.getX(), hole[i].getY(), hole[i].getX() + movingGroup.getX() + hole[i].getWidth(), hole[i].getY());
                    render.end();
                }
                if (isOntheSameLine(i)){
                    // The runner's foot span runs from x + 80 to x + 142; a hole's x is converted
                    // to screen space by adding movingGroup's x.
                    x1 = hole[i].getX()+movingGroup.getX();
                    x2 = x1+hole[i].getWidth();
                    int t=isInsect(x1,x2,runFlash.getActor().getX() + 80,runFlash.getActor().getX() + 142);
                    // isOverDie lets only the first detected overlap act, stopping the scroll and
                    // removing the progress bar.
                    if (t!=0 && isOverDie == false){
                        isOverDie = true;
                        removeProcessBar();
                        movingGroup.clearActions();
                        // If the hole starts ahead of the runner, the runner slides until its x
                        // reaches the hole's left edge, taking the time scrolling would but capped
                        // at 0.25 s, and isDie is set afterward. For example, 30 units with
                        // 2-second scrolls take 30 / 480 * 2 = 0.125 s. Otherwise death is
                        // immediate.
                        float len = x1-runFlash.getActor().getX();
                        if (len > 0){
                            runFlash.getActor().addAction(Actions.sequence(
                            Actions.moveBy(len, 0,Math.min(len / 480 * screenMovingTime, 0.25f)), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    isDie=true;
                                }
                            })));
                        }else {
                            isDie = true;
                        }
                    }
                }
            }

        }
        return false;
    }
    private boolean isOntheSameLine(int i){
        // The lower row matches when both the hole and the runner are below 55 (the runner sits at
        // 45); the upper row matches when the hole is above 215 and the runner above 225 (the
        // runner sits at 235), so a runner mid-switch matches neither lane.
        if (hole[i].getY()<holeY[0] + 20 && runFlash.getActor().getY()<holeY[0] + 20 || hole[i].getY()>holeY[1] - 10 && runFlash.getActor().getY()>holeY[1]){
            return true;
        }
        return false;
    }

    private float getHanX(){
        // The head vertex plus the runner position, with fixed offsets of 23 and 70, gives the
        // sweat anchor.
        return head.element.vertex4.x0 + runFlash.getActor().getX() + 23;
    }
    private float getHanY(){
        return head.element.vertex4.y0 + runFlash.getActor().getY() + 70;
    }
    private void updateHanPosition(){
        // The head player is looked up again on each update by its stored index.
        head = runFlash.findElementPlayer(headIndex.x, headIndex.y);
		hanX = getHanX();
		hanY = getHanY();
        // Only the anchor's change since the last update is applied, so han's own drifting actions
        // keep their offset.
        han.setPosition(han.getX()+hanX-preHanX, han.getY()+hanY-preHanY);
        preHanX = hanX;
        preHanY = hanY;
    }

    /** 游戏中死亡动作更新或不停更新，重载 act()函数.*/
    @Override
    public void act(){
        super.act();
        // This runs after super.act, and the hole test then uses the positions just updated.
        updateHanPosition();
        isStandOverHole();
    }
	
	/**
	 * Touching counts fingers so that only the first one records preY.
	 */
	private int Touching=0;//当前按下的触点数
	private float preY;//初始高度
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;
        if (getIsPause() == false && isOverDie == false){
            if (Touching==0)  preY=screenY;
            Touching++;
            handled = super.touchDown(screenX, screenY, pointer, button);
        }
        return handled;
    }
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean handled = false;
        if (getIsPause() == false && isOverDie == false){
            // Screen y grows downward, so dragging more than 25 scaled pixels below the start
            // point selects the lower lane, and dragging that far above selects the upper lane.
            // preY is not updated, so the lane follows which side of the start point the finger is
            // on. The sound plays only on an actual lane change.
            if (screenY - preY > CGame.screen_scaleY * 25){
                if (preState!=0){
                    AndroidGame.playSound("sound/bus_xiu.ogg");
                }
				setRunFlashPosition(0);
            }else if (preY - screenY > CGame.screen_scaleY * 25) {
                if (preState!=1){
                    AndroidGame.playSound("sound/bus_xiu.ogg");
                }
                setRunFlashPosition(1);
            }
            handled = super.touchDragged(screenX, screenY, pointer);
        }
        return handled;
    }
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = true;
        // After the outcome, touch-ups are reported as unhandled and Touching is left as is;
        // startPrepare resets it.
        if (isOverDie ==  true){
            handled = false;
        }else {
            Touching--;
            handled = super.touchUp(screenX, screenY, pointer, button);
        }
        return handled;
    }
	@Override
	protected void tutorAct(){
		// Pauses the first time a hole on the runner's lane lies wholly ahead of the foot span and
		// inside x 480, and shows a slide from this lane to the other.
		if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()){
			for(int i=0;i<hole.length;i++) {
				if (isOntheSameLine(i)){
					float x1 = hole[i].getX()+movingGroup.getX();
					float x2 = x1+hole[i].getWidth();
					if (x1 > runFlash.getActor().getX() + 142 && x2 < 480){
						statenow=preState;
						isShowTutorialed = true;
						setIsPause(1);
						if (preState == 0){
							Tutorial.getInstance().addSlide(upStage,240,holeY[0],240,holeY[1],0.8f);
						}else {
							Tutorial.getInstance().addSlide(upStage,240,holeY[1],240,holeY[0],0.8f);
						}
					}
				}
			}
		}
		// Once the lane differs from the one recorded at the pause, the pause and the slide are
		// removed and the tutorial is turned off.
		if (statenow != preState && getIsShowTutorial() && isShowTutorialed){
			setIsPause(-1);
			setIsShowTutorial(false);
			Tutorial.getInstance().removeSlide();
		}
		super.tutorAct();
	}
}
