/*
 * Runs a falling-lamp minigame: a Box2D circle body hangs from a static body by a revolute joint
 * and swings under a gravity that the Controller adjusts, while a lamp image is rotated each frame
 * to match the body's angle. The player stays alive while the swing angle is within ±surviveAngle;
 * crack images appear as the angle nears that limit. Either outcome removes the joint so the lamp
 * drops. On survival a win animation plays. On death the camera shakes, seven chip bodies burst
 * upward with blood marks trailing them, and a dead-person scene with a ghost animation follows.
 * resetGame rebuilds joint, flags and actors so one instance can be replayed.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;
import com.norvero.util.MathUtil;

import java.util.ArrayList;

public class DropLightDeath extends CommonRole {
	/**
	 * Pixels per Box2D unit. Box coordinates map to screen as (240 + x*120, 400 + y*120), so the
	 * box origin is the centre of the 480x800 view.
	 */
	public static float BOX_TO_WORLD=120f;
	public static float WORLD_TO_BOX=1f/BOX_TO_WORLD;
	private OrthographicCamera camera;
	private World mWorld;
	/**
	 * Lamp circle radius in pixels. 170.5/120 ≈ 1.42 box units.
	 */
	private float lightBodyR = 170.5f;
	private Matrix4 matrix;
	private Body LightBody;
	private Body wall;
	private Joint joint;
	private Image Light;
	/**
	 * Pixel offset between the lamp body's scaled position and the image's bottom-left corner,
	 * captured once when the joint is dropped so the image can follow the falling body.
	 */
	private Vector2 PositionDistance = new Vector2(); 
	private Image leftEye,rightEye;
	private ActorInFlash surviveActor;
	private float surviveAngle = 60;
	private Group playGroup,DeadGroup;//将动画角色加入到一个舞台上面，便于管理
	private Image[] crack;
	private FlashActor ghost;//半透明的鬼魂
	/**
	 * True when no joint exists in the world. It starts true so the first initJoint does not
	 * destroy a joint that was never created.
	 */
	private boolean removedJoin = false;
	private boolean isPlayFlash = false;
	private boolean isShowGameEnd = false;
	@Override
	public void resetGame(DeathData death_data) {
		super.resetGame(death_data);
		// TouchRunSpeed and MoveBackSpeed are reused as the gravity strength and the survival
		// angle in degrees.
		setGravityEffect(death_data.TouchRunSpeed);
		setSurviveAngle(death_data.MoveBackSpeed);
		initInfo();
		addProcessBar();
		showLabel("Swing with it", 240, 140, "Put it down ASAP", 240, 100, true);
	}
	
	private void setSurviveAngle(float angle) {
		this.surviveAngle = angle;
	}

	private void setGravityEffect(float speed) {
		ctr.setGRAVITY(game.context,speed);
		ctr.setGravityEffect(true);
		ctr.setIsFinished(false);
	}

	
	private Controller ctr;

	/**
	 * The world is created in initDropLightDeath before ctr, because setWorld needs a non-null
	 * World.
	 */
	public DropLightDeath(DeathData death_data, MyGame mygame) {
		init(death_data.time,mygame);
		initDropLightDeath();
		ctr = new Controller(this.game.context, 1f);
		ctr.setWorld(mWorld);
	}

	private void initInfo() {
		surviveTime = 0;
		initJoint();
		isPlayFlash=false;
		isShowGameEnd=false;
		isChips=false;
		isShake=false;
		initShake();
		// The ghost is detached and its animation reset. The delayed action below re-adds it after
		// a new death.
		ghost.remove();
		ghost.init();
		stage.addActor(playGroup);//将动画角色加入到舞台上面
		surviveActor.play();
		surviveActor.getActor().remove();
		DeadGroup.remove();
		// DeadGroup only acts while it is on the stage, so the 1.2 s delay counts from when
		// addDieState adds the group, not from the reset.
		DeadGroup.clearActions();
		DeadGroup.addAction(Actions.sequence(Actions.delay(1.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				DeadGroup.addActor(ghost);
			}
		})));
		// 724 is the anchor height in pixels (324/120 box + 400 offset), so the image's top edge
		// hangs from the pivot.
		Light.setPosition(240 - Light.getWidth() / 2, 724 - Light.getHeight());
		for (int i = 0; i < crack.length; ++i) {
			if (i > 0)
				crack[i].setVisible(false);
			else
				crack[i].setVisible(true);
			playGroup.addActor(crack[i]);
		}
		chipBloodGroup.remove();
	}

	private void initDropLightDeath() {
		camera = new OrthographicCamera(480,800);
		mWorld = new World(new Vector2(0, -10.0f), true);
		body=new Body[7];
		chips=new Image[7];
		bloods=new Image[4];
		preX=new float[bloods.length];
		preY=new float[bloods.length];
		createJoint();
		createGameGroup();
		creatDeadGroup();
		// No joint exists yet. Marking it removed stops initJoint from destroying a missing joint
		// on the first reset.
		removedJoin = true;
		isPlayFlash=false;
		isShowGameEnd=false;
		isChips=false;
		isShake=false;
		createBoomChips(0,0);
	}
	
	/**
	 * Existing bodies are destroyed first so that repeated calls do not leave extra bodies in the
	 * world.
	 */
	private void createJoint() {
		if (LightBody != null) {
			mWorld.destroyBody(LightBody);
		}
		if (wall != null) {
			mWorld.destroyBody(wall);
		}
		// Box y 152.5/120 maps to screen y 552.5. Adding the 170.5 radius puts the circle's top at
		// about 723, just under the pivot at 724.
		LightBody = createCircleBody(0*WORLD_TO_BOX, 152.5f*WORLD_TO_BOX, lightBodyR*WORLD_TO_BOX);
		// createWalls halves x and y, so the static body sits at box (0, 4.625), i.e. screen y
		// 955, above the view.
		wall = createWalls(0*WORLD_TO_BOX, 1110*WORLD_TO_BOX, 480*WORLD_TO_BOX, 10*WORLD_TO_BOX);
	}

	private void removeJoint() {
		mWorld.destroyJoint(joint);
		removedJoin = true;
	}

	private void initJoint() {
		// A joint left by an unfinished round is destroyed before a new one is created. JointDrop
		// sets the flag, which prevents a second destroy.
		if (!removedJoin)
			removeJoint();
		LightBody.setTransform(0*WORLD_TO_BOX, 152.5f*WORLD_TO_BOX, 0);
		// A starting angular velocity of 2 rad/s gets the lamp swinging as soon as the round
		// begins.
		LightBody.setAngularVelocity(2.f);
		RevoluteJointDef jd = new RevoluteJointDef();
		// The pivot at box y 2.7 (324 px) becomes screen y 724, matching the image origin set in
		// createGameGroup.
		Vector2 anchor = new Vector2(0, 324*WORLD_TO_BOX);
		jd.initialize(wall, LightBody, anchor);

		jd.collideConnected = true;
		jd.lowerAngle = -(float) (PI / 4);
		jd.upperAngle = (float) (PI / 4);
		// The ±45° limits are configured but not enforced, because enableLimit is false. The swing
		// is bounded only by the death check in isDeadOrSurvive.
		jd.enableLimit = false;
		joint = mWorld.createJoint(jd);
		removedJoin = false;
	}

	/**
	 * Must run after the joint is removed and before the body moves far. survive and die call it
	 * once, guarded by isprocessOnce.
	 */
	private void initDistance() {
		PositionDistance.x = LightBody.getPosition().x * BOX_TO_WORLD - Light.getX();
		PositionDistance.y = LightBody.getPosition().y * BOX_TO_WORLD - Light.getY();
	}// 锁定灯图片和灯物体的位置

	private void createGameGroup() {// 可以先添加一个背景
		playGroup = new Group();
		playGroup.setTransform(false);
		crack = new Image[6];
		Light = new Image(Resource.getTextureAsset().findRegion("deng1"));
		Light.setPosition(240 - Light.getWidth() / 2, 724 - Light.getHeight());
		// The origin is the top-centre, so setRotation pivots the image around the joint anchor,
		// just as the body rotates.
		Light.setOrigin(Light.getWidth() / 2, Light.getHeight());
		Image bg2=new Image(Resource.getTextureAsset().findRegion("bg2"));
		// Backgrounds are made shakeWaveLenth (30 px) larger on the sides so the camera offsets in
		// updateShake do not expose empty edges.
		bg2.setSize(stage.getWidth()+shakeWaveLenth*2, 125+shakeWaveLenth);
		bg2.setPosition(-shakeWaveLenth, stage.getHeight() - bg2.getHeight()+shakeWaveLenth);
		Image bg=new Image(Resource.getTextureAsset().findRegion("bg"));
		bg.setSize(stage.getWidth()+shakeWaveLenth*2, stage.getHeight()+shakeWaveLenth*2);
		bg.setPosition(-shakeWaveLenth, -shakeWaveLenth);
		playGroup.addActor(bg2);
		for (int i = 0; i < crack.length; ++i) {
			crack[i] = new Image(Resource.getTextureAsset().findRegion("crack" + (i + 1)));
			if(i>0)
			crack[i].setVisible(false);
			playGroup.addActor(crack[i]);
		}
		crack[0].setPosition(209, 718);
		crack[1].setPosition(191, 701);
		crack[2].setPosition(169, 690);
		crack[3].setPosition(193, 709);
		crack[4].setPosition(152, 688);
		crack[5].setPosition(79, 674);
		playGroup.addActor(Light);
		stage.addActor(bg);
		stage.addActor(playGroup);
		surviveActor=new ActorInFlash("Flash/win0.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(0, 0),false);
		surviveActor.play();
		createShake();
	}
	
	/**
	 * Builds the death scene: the body image, two eyes centred for spinning, the ghost frames, and
	 * the chip and blood images that share chipBloodGroup.
	 */
	private void creatDeadGroup(){
		DeadGroup=new Group();
		DeadGroup.setTransform(false);
		Image deadPeople=new Image(Resource.getTextureAsset().findRegion("deadPeople"));
		deadPeople.setPosition(36, 101);
		leftEye=new Image(Resource.getTextureAsset().findRegion("leftEye"));
		leftEye.setPosition(320, 236);
		leftEye.setOrigin(leftEye.getWidth()/2,leftEye.getHeight()/2);
		rightEye=new Image(Resource.getTextureAsset().findRegion("rightEye"));
		rightEye.setPosition(326, 203);
		rightEye.setOrigin(rightEye.getWidth()/2,rightEye.getHeight()/2);
		// Each addState call pairs with the region added just before it, giving an offset and a
		// frame time. The last frame also passes its size and an extra 0.5 value.
		ghost=new FlashActor(false);
		ghost.setPosition(350, 300);
		ghost.addRegion(Resource.getTextureAsset().findRegion("1"));
		ghost.addState(0, 0, 0.1f);
		ghost.addRegion(Resource.getTextureAsset().findRegion("2"));
		ghost.addState(0, 0, 0.1f);
		ghost.addRegion(Resource.getTextureAsset().findRegion("3"));
		ghost.addState(30, 10, 0.1f);
		ghost.addRegion(Resource.getTextureAsset().findRegion("4"));
		ghost.addState(35, 15, 0.1f);
		ghost.addRegion(Resource.getTextureAsset().findRegion("5"));
		ghost.addState(40, 30, 0.1f);
		ghost.addRegion(Resource.getTextureAsset().findRegion("6"));
		ghost.addState(45, 90, 0.15f);
		ghost.addRegion(Resource.getTextureAsset().findRegion("7"));
		ghost.addState(30, 130, 0.15f);
		TextureRegion region=Resource.getTextureAsset().findRegion("8");
		ghost.addRegion(region);
		ghost.addState(25, 150, region.getRegionWidth(), region.getRegionHeight(),0.5f,  0.15f);
		DeadGroup.addActor(deadPeople);
		DeadGroup.addActor(leftEye);
		DeadGroup.addActor(rightEye);
		for(int i=0;i<chips.length;++i)
			chips[i]=new Image(Resource.getTextureAsset().findRegion("chip"+i));
		for(int i=0;i<bloods.length;++i){
			bloods[i]=new Image(Resource.getTextureAsset().findRegion("blood"+i));
			bloods[i].setOrigin(bloods[i].getWidth()/2, bloods[i].getHeight()/2);
		}
		chipBloodGroup=new Group();
		chipBloodGroup.setTransform(false);
		for(int i=0;i<chips.length;++i)
			chipBloodGroup.addActor(chips[i]);
		for(int i=0;i<bloods.length;++i)
			chipBloodGroup.addActor(bloods[i]);
	}

	/**
	 * x and y are halved before use, while width and height are halved into box half-extents, so a
	 * 480x10 px request gives a 4x0.083-unit box.
	 */
	private Body createWalls(float x, float y, float width, float height) {
		PolygonShape parShape = new PolygonShape();
		FixtureDef boxShapeDef = new FixtureDef();
		boxShapeDef.shape = parShape;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(x / 2, y / 2);// 位置;
		Body groundBody = mWorld.createBody(bodyDef);// 创建一个物体
		parShape.setAsBox(width / 2, height / 2);
		groundBody.createFixture(boxShapeDef);
		groundBody.createFixture(boxShapeDef);// 设置刚体上附加的物理属性
		parShape.dispose();
		return groundBody;
	}

	// 创建一个圆形物体
	public Body createCircleBody(float pX, float pY, float pRadius) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(pX, pY);
		final Body body = mWorld.createBody(bodyDef);
		final CircleShape shape = new CircleShape();
		shape.setRadius(pRadius);
		final FixtureDef fixDef = new FixtureDef();
		// Density 100 makes the lamp and most chips heavy. createLightCircleBody is the same apart
		// from density 1.
		fixDef.density = 100;
		fixDef.friction = 0;
		fixDef.restitution = 0;
		fixDef.shape = shape;
		body.createFixture(fixDef);
		return body;
	}

	public Body createLightCircleBody(float pX, float pY, float pRadius) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(pX, pY);
		final Body body = mWorld.createBody(bodyDef);
		final CircleShape shape = new CircleShape();
		shape.setRadius(pRadius);
		final FixtureDef fixDef = new FixtureDef();
		fixDef.density = 1;
		fixDef.friction = 0;
		fixDef.restitution = 0;
		fixDef.shape = shape;
		body.createFixture(fixDef);
		return body;
	}

	/**
	 * Converts the body's angle from radians to degrees. The angle is not wrapped, so a full turn
	 * reads as 360 and not 0.
	 */
	private float getLightAngle() {
		if (LightBody == null)
			return 0.0f;
		return (float) (LightBody.getAngle() / PI * 180.0);
	}

	@Override
	public void act() {// 更新一下物体的运动
		// Steps the physics by the frame time with 6 velocity and 2 position iterations before the
		// image rotation is copied from the body.
		mWorld.step(Gdx.graphics.getDeltaTime(), 6, 2);
		matrix = camera.combined.cpy();
		matrix.scale(BOX_TO_WORLD, BOX_TO_WORLD, 1f);
		Light.setRotation(getLightAngle());
		super.act();
	}
	
	private Group chipBloodGroup;
	private Body[] body;
	private final double PI = 3.14159265358979323846;

	private Image[] chips;//碎片图片
	private Image[] bloods;//血迹
	private float[] preX,preY;
	
	/**
	 * Creates the seven chip bodies once at setup, 40 px apart around (x, y), which is called with
	 * (0, 0). initChipsState later moves them into place.
	 */
	private void createBoomChips(float x,float y){
		body[0]=createLightCircleBody(x, y, 20*WORLD_TO_BOX);
		body[1]=createCircleBody(x+40*WORLD_TO_BOX, y, 20*WORLD_TO_BOX);
		body[4]=createCircleBody(x-40*WORLD_TO_BOX, y, 20*WORLD_TO_BOX);
		body[2]=createCircleBody(x+40*WORLD_TO_BOX, y+40*WORLD_TO_BOX, 20*WORLD_TO_BOX);
		body[3]=createCircleBody(x, y+40*WORLD_TO_BOX, 20*WORLD_TO_BOX);
		body[5]=createCircleBody(x-40*WORLD_TO_BOX, y+40*WORLD_TO_BOX, 20*WORLD_TO_BOX);
		body[6]=createCircleBody(x, y-40*WORLD_TO_BOX, 25*WORLD_TO_BOX);
	}
	
	private void initChipsState(float x,float y){
		// vx points toward the middle: a negative x gets +2, anything else -2. With vy = 8, the
		// bottom row rises at 16 and body 6 at 24.
		float vx=(x<0?2f:-2f),vy=8;
		body[0].setTransform(x, y, 0);
		body[0].setLinearVelocity(+vx, vy+8);
		body[1].setTransform(x+40*WORLD_TO_BOX, y, 0);
		body[1].setLinearVelocity(-2f+vx, vy+8);
		body[4].setTransform(x-40*WORLD_TO_BOX, y, 0);
		body[4].setLinearVelocity(2f+vx, vy+8);
		body[2].setTransform(x+40*WORLD_TO_BOX, y+40*WORLD_TO_BOX, 0);
		body[2].setLinearVelocity(vx-2f, vy);
		body[3].setTransform(x, y+40*WORLD_TO_BOX, 0);
		body[3].setLinearVelocity(vx, vy);
		body[5].setTransform(x-40*WORLD_TO_BOX, y+40*WORLD_TO_BOX, 0);
		body[5].setLinearVelocity(vx+2f, vy);
		// Body 6 gets a new body here instead of being repositioned like the others.
		body[6]=createCircleBody(x, y-40*WORLD_TO_BOX, 25*WORLD_TO_BOX);
		body[6].setLinearVelocity(vx, vy+16);
		stage.addActor(chipBloodGroup);
		updateChipsState();
		getPreStation();
	}
	
	private void updateChipsState(){
		for(int i=0;i<chips.length;++i){
			// Chip i follows body i. A body at box (1, -3.75) is drawn at (360, -50).
			chips[i].setPosition(240+body[i].getPosition().x*BOX_TO_WORLD, body[i].getPosition().y*BOX_TO_WORLD+400);
			chips[i].setRotation((float) (body[i].getAngle()/PI*180.0));
		}
	}
	
	/**
	 * Blood marks 0 to 3 follow chips 0, 5, 3 and 2 in turn.
	 */
	private int getIndex(int i){
		if(i==1) return 5;
		if(i==2) return 3;
		if(i==3) return 2;
		return i;
	}
	
	/**
	 * Finds the tilt from the chip's movement since the last frame, with horizontal motion scaled
	 * by 10. Example: dx = 1, dy = 5 gives x = 10 and z ≈ 11.18, so asin(0.447) = 26.6° and the
	 * result is -63.4°. Straight upward motion gives 0 and no motion returns 0.
	 */
	private float getDegree(int i){
		float x=chips[getIndex(i)].getX()-preX[i],y=chips[getIndex(i)].getY()-preY[i];
		x*=10;
		float z=(float)Math.sqrt(x*x+y*y);
		if(z<=MathUtil.EPS) return 0.0f;
		return (float)(Math.asin(y/z)/PI*180.0)-90f;
	}
	
	private void updateBloodsState(){
		for(int i=0;i<bloods.length;++i)
			bloods[i].setPosition((preX[i]+preX[(i+1)%bloods.length])/2f, preY[i]);
		for(int i=0;i<bloods.length;++i)
			bloods[i].setRotation(getDegree(i));
	}
	
	/**
	 * Must run after updateBloodsState each frame. getDegree reads the positions stored here as
	 * the previous frame.
	 */
	private void getPreStation(){//获取前一座标
		for(int i=0;i<bloods.length;++i){
			preX[i]=chips[getIndex(i)].getX();preY[i]=chips[getIndex(i)].getY();
		}
	}

	@Override
	public void draw() {// 画图
		super.draw();
	}

	private float surviveTime=0f;
	/**
	 * Symmetric about 0. angle = -60 with surviveAngle = 60 counts as out of range.
	 */
	private boolean isOutOfAngle(float angle,float surviveAngle){
		return angle >= surviveAngle || angle <= -surviveAngle;
	}
	@Override
	public int isDeadOrSurvive() {
		// Running out of time is checked first, so it counts as survival even when the angle is
		// also past the limit.
		if(passTime>=gameTime) return 1;
			float angle = getLightAngle();
			// Shows only the deepest crack reached at each call. Earlier cracks stay visible until
			// initInfo. With surviveAngle 60, an angle of 40 passes the 36° (3/5) threshold and
			// shows crack[3].
			if (isOutOfAngle(angle, surviveAngle)) {
			crack[5].setVisible(true);
		} else if (isOutOfAngle(angle, surviveAngle * 4 / 5)) {
			crack[4].setVisible(true);
		} else if (isOutOfAngle(angle, surviveAngle * 3 / 5)) {
			crack[3].setVisible(true);
		} else if (isOutOfAngle(angle, surviveAngle * 2 / 5)) {
			crack[2].setVisible(true);
		} else if (isOutOfAngle(angle, surviveAngle / 5)) {
			crack[1].setVisible(true);
		}
		if (angle >= surviveAngle || angle <= -surviveAngle)
			return 2;
		return 0;
	}
	
	/**
	 * Parallel lists. Entry k holds how long the camera stays at offset (shakeX[k], shakeY[k]).
	 */
	private ArrayList<Float> shakeTime,shakeX,shakeY;
	private float shakePassedTime,shakeWaveLenth=30f;
	private int shakeIndex;
	private void createShake(){
		shakeTime=new ArrayList<Float>();
		shakeX=new ArrayList<Float>();
		shakeY=new ArrayList<Float>();
		initShake();
	}
	
	private void initShake(){
		shakePassedTime=0f;shakeIndex=0;
		shakeTime.clear();
		shakeX.clear();
		shakeY.clear();
		// Three steps: 0.1 s at (+30, -30), then 0.1 s at (0, -30), then 0.6 s back at centre.
		addShakeState(shakeWaveLenth, -shakeWaveLenth, 0.1f);
		addShakeState(0, -shakeWaveLenth, 0.1f);
		addShakeState(0, 0, 0.6f);
	}
	
	private void addShakeState(float x,float y,float time){
		shakeTime.add(time);
		shakeX.add(x);
		shakeY.add(y);
	}
	
	/**
	 * Returns true only after all steps are used up. It moves at most one step per call, and time
	 * left over carries into the next step.
	 */
	private boolean updateShake(float deltaTime){
		if(shakeIndex>=shakeTime.size()) return true;
		shakePassedTime+=deltaTime;
		float tmp=shakeTime.get(shakeIndex);
		stage.getCamera().position.set(stage.getWidth()/2+shakeX.get(shakeIndex),
				stage.getHeight()/2+shakeY.get(shakeIndex), 0);
		if(shakePassedTime>tmp){
			shakePassedTime-=tmp;
			shakeIndex++;
		}
		return false;
	}

	@Override
	public void survive() {
		// isprocessOnce makes the achievement, the joint drop and the offset capture run once per
		// round.
		if (!isprocessOnce){
			AchieveManagement.getInstance().addComplete(6, game.getLevel());
			JointDrop();
			isprocessOnce = true;
			initDistance();
		}
		surviveTime+=Gdx.graphics.getDeltaTime();
		// Moves the image with the falling body using the saved offset. Rotation is still set in
		// act.
		Light.setPosition(LightBody.getPosition().x * BOX_TO_WORLD - PositionDistance.x, LightBody.getPosition().y * BOX_TO_WORLD - PositionDistance.y);
		// The win animation starts once the body's centre drops below screen y 400 (box y < 0) or
		// 2 s after the drop, whichever comes first.
		if((LightBody.getPosition().y<0||surviveTime>2)&&!isPlayFlash){
			isPlayFlash=true;
			// The play group is swapped for the win animation while the stage is faded out, so the
			// swap is not visible.
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {
				@Override
				public void run() {
					removeProcessBar();
					playGroup.remove();
					AndroidGame.pauseMusic("music/beijing.ogg");
					stage.addActor(surviveActor.getActor());
				}
			}),Actions.fadeIn(0.2f), Actions.delay(0.15f),Actions.run(new Runnable() {
				@Override
				public void run() {
					AndroidGame.playSound("sound/droplight_sui.ogg",0.5f);
				}
			})));
		}
		// The end screen is shown once, after the win animation reports that it has ended.
		if(surviveActor.getIsEnd()&&!isShowGameEnd) {
		isShowGameEnd=true;
		showGameEnd(true);
		}
		super.survive();
	}
	
	/**
	 * Removing the joint lets the lamp fall freely. ctr.setIsFinished(true) is called at the same
	 * time.
	 */
	private void JointDrop() {
		removeJoint();
		ctr.setIsFinished(true);
	}
	
	private boolean isShake=false,isChips=false;
	@Override
	public void die() {
		if (!isprocessOnce) {
			removeProcessBar();
			JointDrop();
			isprocessOnce = true;
			// The 2.7 s delay leaves time for the fall, the shake and the chips before the fade
			// swaps in the dead scene.
			stage.addAction(Actions.sequence(Actions.delay(2.7f),Actions.fadeOut(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					chipBloodGroup.remove();
					playGroup.remove();
					addDieState();
					AndroidGame.pauseMusic("music/beijing.ogg");
				}
			}), Actions.fadeIn(0.2f)));
			initDistance();
		}
		Light.setPosition(LightBody.getPosition().x * BOX_TO_WORLD - PositionDistance.x, LightBody.getPosition().y * BOX_TO_WORLD - PositionDistance.y);
		// Starts the shake once the circle's top passes below the screen bottom: scaled y + 170.5
		// < -400 means screen y < 0.
		if(LightBody.getPosition().y * BOX_TO_WORLD+lightBodyR<-400&&!isShake){
			isShake=true;
		}
		// The chips burst only after updateShake reports that all shake steps are done, and only
		// once.
		if(isShake&&updateShake(Gdx.graphics.getDeltaTime())&&!isChips){
			AndroidGame.playSound("sound/droplight_sui.ogg",0.5f);
			isChips=true;
			// x is clamped to ±2 box units (±240 px) so chips start inside the view. The y value
			// maps to screen y -50.
			initChipsState(MathUtils.clamp(LightBody.getPosition().x, -2f, 2f), -450f*WORLD_TO_BOX);
		}
		// Order matters: chips move first, blood is placed from the stored positions, then the
		// positions are saved for the next frame.
		if(isChips){
			updateChipsState();
			updateBloodsState();
			getPreStation();
		}
		// The game-end screen waits for the ghost animation, which starts 1.2 s after DeadGroup is
		// added to the stage.
		if(ghost.isFinished()&&!isShowGameEnd){
			isShowGameEnd=true;
			showGameEnd(false);
		}
	}
	
	/**
	 * Spins both eyes two full turns backward over 1.2 s. Earlier actions are cleared so repeated
	 * deaths do not stack spins.
	 */
	private void addDieState(){
		AndroidGame.playSound("sound/die.ogg");
		float deltaTime=1.2f;
		leftEye.clearActions();
		rightEye.clearActions();
		leftEye.addAction(Actions.rotateBy(-720, deltaTime));
		rightEye.addAction(Actions.rotateBy(-720, deltaTime));
		stage.addActor(DeadGroup);
	}
	
	@Override
	public void onPause() {
		ctr.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		ctr.onResume();
		super.onResume();
	}

	@Override
	public void disPose() {
		super.disPose();
		mWorld.dispose();
	}

	@Override
	public void show() {
		ctr.onResume();
		super.show();
	}

	@Override
	public void hide() {
		ctr.onPause();
		super.hide();
	}

	@Override
	protected void tutorAct() {
		// Adds the tilt tutorial once, after the game starts and while it is not over.
		if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()) {
			isShowTutorialed = true;
			Tutorial.getInstance().addShakeRight(upStage, 240, 250);
		}
		if (getIsShowTutorial() && isShowTutorialed && LightBody!=null) {
			// Mirrors the left-right hint to match the swing direction: positive angular velocity
			// shows it unflipped, otherwise it is mirrored.
			if(LightBody.getAngularVelocity()>0f)
				Tutorial.getInstance().getLeftRightImage().setScaleX(1f);
			else
				Tutorial.getInstance().getLeftRightImage().setScaleX(-1f);
		}
		if (isGameOver && getIsShowTutorial()) {
			setIsShowTutorial(false);
			Tutorial.getInstance().removeShakeRight();
		}
		super.tutorAct();
	}
}
