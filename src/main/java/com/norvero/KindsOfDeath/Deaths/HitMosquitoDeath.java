/*
 * A tap-the-mosquitoes round: mosquitoes drift along random trails, and touching one hides it,
 * leaves a pooled dead-mosquito sprite and quiets the buzzing music. act moves the mosquitoes in
 * fixed time steps and frees finished hit flashes, while touchDown adds a flash at each
 * first-pointer tap. isDeadOrSurvive reports a loss when time runs out with mosquitoes left, and a
 * win when all are killed in time. die and survive then fade to a death scene or a sleep scene,
 * wait, and show the end screen. resetGame rebuilds the mosquitoes and returns every pooled
 * object.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Pool.DeadMosquito;
import com.norvero.KindsOfDeath.Pool.HitFlash;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.CircleTrail;
import com.norvero.util.RandomTrail;

public class HitMosquitoDeath extends CommonRole{
	private FlashActor [] mosquitos;
	private DeadMosquito deadMosquito;
	private RandomTrail [] trails;
	private Pool<DeadMosquito> deadMosquitoPool;
	private Array<HitFlash> hitFlashBullets = new Array<HitFlash>();
	private Array<DeadMosquito> deadMosquitoBullets = new Array<DeadMosquito>();
	private float movingSpeed;
	private int getMosquitoNum;
	private Group playGroup;
	private Group deadGroup;
	private Image z0,z1,z2;
	/**
	 * Fixed simulation step of one sixtieth of a second, used by act to move the mosquitoes at the
	 * same pace at any frame rate.
	 */
	private float t = 1f / 60f;
	private float mPassTime = 0f;
	private float eyeMovingTime;
	private HitFlash hitFlash;
	private Pool<HitFlash> hitFlashPool;
	private CircleTrail eyesAction;
	private Image eyes;
	private Group winGroup;
	/**
	 * Number of mosquitoes shown circling in the death scene, capped at three.
	 */
	private int minCnt;
	private float prePassTime;
	public HitMosquitoDeath(DeathData death_data,MyGame myGame){
		init(death_data.time, myGame);
		setMovingSpeed(death_data.TouchRunSpeed);
		// Must run before initnewDeath, because acreateMosquito loops over the arrays sized here.
		setMosquitoCnt(death_data.DoorNumber);
		initnewDeath();
	}
	public void resetGame(DeathData death_data){
		super.resetGame(death_data);
		setMovingSpeed(death_data.TouchRunSpeed);
		setMosquitoCnt(death_data.DoorNumber);
		showLabel("Click",100,650,"Kill mosquitoes",100,620);
		addProcessBar();
		initInfo();
	}
	/**
	 * Reuses the playGroup built at construction. Fresh mosquitoes go into it, the end scenes are
	 * detached, and the z images are hidden even though their forever action keeps running.
	 */
	private void initInfo(){
		
		getMosquitoNum = 0;
		mPassTime = 0;
		prePassTime = 0;
		acreateMosquito();
		z0.setVisible(false);
		z1.setVisible(false);
		z2.setVisible(false);
		winGroup.remove();
		deadGroup.remove();
		stage.addActor(playGroup);
		// Returns flashes and dead mosquitoes left over from the last round, so they do not show
		// in the new one.
		initPool();
	}
	private void initnewDeath(){
		getMosquitoNum = 0;
		mPassTime = 0;
		createPlayGroup();
		createWinGroup();
		createDeadGroup();
		// The flash pool is created with capacity 3. Each new flash and dead mosquito is attached
		// to playGroup by its constructor.
		hitFlashPool = new Pool<HitFlash>(3) {
			protected HitFlash newObject (){
				return new HitFlash(playGroup);
			}
		};
		deadMosquitoPool = new Pool<DeadMosquito>() {
			protected DeadMosquito newObject() {
				return new DeadMosquito(playGroup);
			}
		};
		stage.addActor(playGroup);
	}
	private void setMovingSpeed(float speed){
		movingSpeed = speed;
	}
	/**
	 * The old actors are detached before the arrays are replaced; otherwise they would stay on the
	 * stage with no reference. For example, cnt 5 gives minCnt 3 and cnt 2 gives minCnt 2.
	 */
	private void setMosquitoCnt(int cnt){
		if(mosquitos!=null){
			for(int i = 0;i < mosquitos.length;i++){
				if(mosquitos[i]!=null)
					mosquitos[i].remove();
			}
		}
		mosquitos = new FlashActor[cnt];
		trails = new RandomTrail[cnt];
		minCnt = Math.min(cnt,3);
	}
	private Image getImage(String name,float x,float y){
		Image image = new Image(Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		return image;
	}
	private void addHitFlash(float x,float y){
		hitFlash = hitFlashPool.obtain();
		hitFlash.init(x, y);
		hitFlashBullets.add(hitFlash);
	}
	private void addKickMisic(float passTime){
		// Throttles the hit sound to one every 0.1 s: with prePassTime 1.0, a kill at 1.05 is
		// silent and a kill at 1.15 plays and becomes the new mark.
		if(prePassTime+0.1f<passTime){
			prePassTime = passTime;
			AndroidGame.playSound("sound/kickfish_kick.ogg",0.3f);
		}
	}
	private void addDeadMosquito(float x,float y){
		addKickMisic(passTime);
		getMosquitoNum++;
		// The volume falls linearly with kills. With 4 mosquitoes it is 0.75 after one kill and 0
		// after the last.
		AndroidGame.setMusicVolume("music/sleep_wengweng.ogg", 1-getMosquitoNum*1.0f/mosquitos.length);
		deadMosquito = deadMosquitoPool.obtain();
		deadMosquito.init(x,y);
		deadMosquitoBullets.add(deadMosquito);
	}
	private void createPlayGroup(){
		playGroup = new Group();
		playGroup.setName("playGroup");
		playGroup.setPosition(0, 0);
		playGroup.setSize(stage.getWidth(), stage.getHeight());
		Image bg = getImage("bg",0,0);
		bg.setName("bg");
		bg.setSize(stage.getWidth(), stage.getHeight());
		playGroup.addActor(bg);
		acreateMosquito();
	}
	private void acreateMosquito(){
		for(int i = 0;i < mosquitos.length;i++){
			mosquitos[i] = new FlashActor(true);
			trails[i] = new RandomTrail(movingSpeed);
			mosquitos[i].addRegion(Resource.getTextureAsset().findRegion("fly1"));
			mosquitos[i].addRegion(Resource.getTextureAsset().findRegion("fly2"));
			mosquitos[i].addState(0, 0);
			mosquitos[i].addState(0, 0);
			mosquitos[i].setIsUseCommenDelta(true);
			mosquitos[i].setCommenDelta(0.05f);
			// Staggered start spots: i = 2 starts at (140, 200). The trail overwrites this on the
			// first fixed step.
			mosquitos[i].setPosition(i*70,i*100);
			// The trail is bounded by the stage size minus the sprite size, so the whole mosquito
			// stays on screen.
			trails[i].setEdg(0, 0, stage.getWidth()-mosquitos[i].getWidth(), stage.getHeight()-mosquitos[i].getHeight());
			addMosquitoAction(i);
			playGroup.addActor(mosquitos[i]);
		}
	}
	private void addMosquitoAction(final int t){
		mosquitos[t].addListener(new InputListener(){
			public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
				// Only the first pointer kills. Returning false means this listener gets no
				// further events for that touch.
				if(pointer == 0){
					mosquitos[t].setVisible(false);
					mosquitos[t].remove();
					// The position is still valid after remove, so the dead sprite lands where the
					// mosquito was.
					addDeadMosquito(mosquitos[t].getX(), mosquitos[t].getY());
				}
				return false;
			}
		});
	}
	public int isDeadOrSurvive(){
		// Returns 1 for a loss and 2 for a win. For example, with gameTime 10 and passTime 10, 4
		// of 5 killed gives 1; all 5 killed at passTime 8 gives 2. Other cases go to the
		// superclass.
		if(passTime>=gameTime&&getMosquitoNum!=mosquitos.length){
			return 1;
		}else if(passTime<gameTime&&getMosquitoNum>=mosquitos.length){
			return 2;
		}
		
		return super.isDeadOrSurvive();
	}
	private void createDeadGroup(){
		deadGroup = new Group();
		deadGroup.setTransform(false);
		Image bg = new Image(Resource.getTextureAsset().findRegion("bg"));
		bg.setSize(stage.getWidth(), stage.getHeight());
		Image shade = getImage("shade",185,143);
		Image deadPerson = getImage("deadPerson",140,156);
		eyes = getImage("eyes",219,382);
		Image arm = getImage("arm",258,300);
		arm.setRotation(-21.3f);
		Image hand = getImage("hand",264,312);
		deadGroup.addActor(bg);
		deadGroup.addActor(shade);
		deadGroup.addActor(deadPerson);
		deadGroup.addActor(eyes);
		deadGroup.addActor(arm);
		deadGroup.addActor(hand);
		eyeMovingTime = 1f;
		// The trail runs over eyeMovingTime with its vertical extent halved. act feeds it frame
		// deltas and copies its position onto the eyes image.
		eyesAction = new CircleTrail(true);
		eyesAction.setTotleTime(eyeMovingTime);
		eyesAction.setScaleY(0.5f);
		eyesAction.setOrigin(209,382);
		eyesAction.setPosition(219,382);
		eyesAction.calcLenth();
	}
	public void die(){
		if(!isprocessOnce){
			// Achievement 50 is granted when the round is lost exactly one mosquito short, such as
			// 4 of 5 killed; 32 is granted on every loss.
			if(getMosquitoNum+1 == mosquitos.length){
				AchieveManagement.getInstance().addComplete(50);
			}
			AchieveManagement.getInstance().addComplete(32);
			isprocessOnce = true;
			AndroidGame.pauseMusic("music/sleep_wengweng.ogg");
			removeProcessBar();
			// The timeline is a 0.2 s fade out, the scene swap, a 0.2 s fade in and a 2.3 s hold,
			// so the end screen shows about 2.7 s after death.
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),
											 Actions.run(new Runnable(){
												 @Override
												 public void run() {
													 AndroidGame.playSound("sound/sleep_weng.ogg");
													 playGroup.remove();
													 // Surviving or not, the first minCnt mosquito actors
													 // are reused as small sprites in the death scene,
													 // and made visible again.
													 for(int i = 0;i < minCnt;i++){
														 mosquitos[i].setVisible(true);
														 mosquitos[i].setScale(0.3f);
														 // With the origin 450 units to the left, rotating a
														 // mosquito swings it in a wide arc around the
														 // sleeper instead of spinning it in place.
														 mosquitos[i].setOrigin(-450, 0);
														 mosquitos[i].setPosition(685, 380);
														 deadGroup.addActor(mosquitos[i]);
													 }
													 stage.addActor(deadGroup);
												 }
											 }),
											 Actions.fadeIn(0.2f),
											 Actions.delay(2.3f),
											 Actions.run(new Runnable(){
												 @Override
												 public void run() {
													 showGameEnd(false);
												 }
											 })));
		}
		// Runs on every call. Scale 0.3 marks the death-scene mosquitoes, which follow the eye
		// rotation 20 degrees apart: i = 2 sits 40 degrees behind i = 0.
		if(mosquitos[0].getScaleX()<0.8f){
			for(int i = 0;i < minCnt;i++){
				mosquitos[i].setRotation(-i*20+eyesAction.getRotation());
			}
		}
		super.die();
	}
	private void createWinGroup(){
		winGroup = new Group();
		winGroup.setTransform(false);
		Image bg = new Image(Resource.getTextureAsset().findRegion("bg"));
		bg.setSize(stage.getWidth(), stage.getHeight());
		Image winPerson = new Image(Resource.getTextureAsset().findRegion("winPereson"));
		winPerson.setPosition((stage.getWidth()-winPerson.getWidth())/2, 30);
		GifActor snot = new GifActor(true);
		snot.addTexture(Resource.getTextureAsset().findRegion("snot0"));
		snot.addTexture(Resource.getTextureAsset().findRegion("snot1"));
		snot.addTexture(Resource.getTextureAsset().findRegion("snot2"));
		snot.addTexture(Resource.getTextureAsset().findRegion("snot1"));
		snot.addTexture(null);
		float delta = 0.2f;
		snot.setDeltaTime(delta);
		snot.setPosition(winPerson.getX()+201,winPerson.getY()+451);
		z0 = getImage("z",winPerson.getX()+264,winPerson.getY()+410);
		z0.setScale(0.5f);
		z1 = getImage("z",winPerson.getX()+295,winPerson.getY()+445);
		z1.setScale(0.7f);
		z2 = getImage("z",winPerson.getX()+306,winPerson.getY()+499);
		z0.setVisible(false);
		z1.setVisible(false);
		z2.setVisible(false);
		// Each step waits delta (0.2 s), showing z0, then z1, then z2, then hiding all three. One
		// cycle lasts 1.0 s and repeats forever.
		z0.addAction(Actions.forever(Actions.sequence(Actions.delay(delta),
													   Actions.run(new Runnable(){
														   @Override
														   public void run() {
															   z0.setVisible(true);
														   }
													   }),
													   Actions.delay(delta),
													   Actions.run(new Runnable(){
														   @Override
														   public void run() {
															   z1.setVisible(true);
														   }
													   }),
													   Actions.delay(delta),
													   Actions.run(new Runnable(){
														   @Override
														   public void run() {
															   z2.setVisible(true);
														   }
													   }),
													   Actions.delay(delta),
													   Actions.run(new Runnable(){
														   @Override
														   public void run() {
															   z0.setVisible(false);
															   z1.setVisible(false);
															   z2.setVisible(false);
														   }
													   }),
													   Actions.delay(delta)
													   )));
		winGroup.addActor(bg);
		winGroup.addActor(winPerson);
		winGroup.addActor(snot);
		winGroup.addActor(z0);
		winGroup.addActor(z1);
		winGroup.addActor(z2);
	}
	public void survive(){
		if(!isprocessOnce){
			// The win achievement is recorded together with the current level.
			AchieveManagement.getInstance().addComplete(36, game.getLevel());
			AndroidGame.pauseMusic("music/sleep_wengweng.ogg");
			removeProcessBar();
			isprocessOnce = true;
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable(){
				@Override
				public void run() {
					playGroup.remove();
					stage.addActor(winGroup);
					AndroidGame.playSound("sound/win.ogg");
					}}),Actions.fadeIn(0.2f),
								     Actions.delay(2.3f),Actions.run(new Runnable(){

										@Override
										public void run() {
											showGameEnd(true);
											
										}})));
		}
		super.survive();
	}
	/**
	 * Iterates backwards so removeIndex never shifts an item that has not yet been visited. Every
	 * active object is reset and returned to its pool.
	 */
	private void initPool(){
		int len = hitFlashBullets.size;
		for(int i = len-1;i>=0;i--){
			HitFlash item = hitFlashBullets.get(i);
			item.reset();
			hitFlashBullets.removeIndex(i);
			hitFlashPool.free(item);
		}
		hitFlashBullets.clear();
		len = deadMosquitoBullets.size;
		for(int i = len-1;i>=0;i--){
			DeadMosquito item = deadMosquitoBullets.get(i);
			item.reset();
			deadMosquitoBullets.removeIndex(i);
			deadMosquitoPool.free(item);
		}
		
		
	}
	/**
	 * Only hit flashes with alive false are recycled each frame. Dead mosquitoes stay until the
	 * next reset.
	 */
	private void updatePool(){
		int len = hitFlashBullets.size;
		for(int i = len-1;i>=0;i--){
			HitFlash item = hitFlashBullets.get(i);
			if(item.alive==false){
				hitFlashBullets.removeIndex(i);
				hitFlashPool.free(item);
			}
		}
	}
	public void show(){
		super.show();
	}
	private void updateMosquitoPosition(){
		for(int i = 0;i < mosquitos.length;i++){
			trails[i].update();
			mosquitos[i].setPosition(trails[i].getPositionX(), trails[i].getPositionY());
		}
	}
	public void act(){
		super.act();
		//逻辑更新
		float delta = Gdx.graphics.getDeltaTime();
		// The eyes trail advances every frame, even while the death scene is off the stage.
		eyesAction.upDate(delta);
		eyes.setPosition(eyesAction.getPositionX(),eyesAction.getPositionY());
		updatePool();
		if(!isGameOver){
			// Leftover time carries over between frames. A 0.04 s frame gives two steps (0.04 →
			// 0.0233 → 0.0067), and the remainder counts toward the next frame.
			mPassTime += delta;
			// advance the mosquitoes in fixed steps of t
			while(mPassTime > t){
				mPassTime -= t;
				updateMosquitoPosition();
			}
		}
	}
	//toucher
	public boolean touchDown(int screenX, int screenY, int pointer, int button){
		if(pointer == 0){
			if(getIsPause()||getIsPause(1)){
				return false;
			}
			// Converts screen pixels to stage units. Y is flipped because screen Y grows downward
			// while stage Y grows upward.
			addHitFlash(screenX / CGame.screen_scaleX,
					(CGame.realHeight - screenY) / CGame.screen_scaleY);
			return super.touchDown(screenX, screenY, pointer, button);
		}
		return false;
	}
	protected void tutorAct(){
		//show tutorAct
		if(!isGameOver&& isGameStart&&!isShowTutorialed&&getIsShowTutorial()&&passTime>0.5f&&mosquitos[0].isVisible()){
			isShowTutorialed = true;
			setIsPause(1);
			Tutorial.getInstance().addPointAt(upStage, mosquitos[0].getX()+mosquitos[0].getWidth()/2, mosquitos[0].getY()+mosquitos[0].getHeight()/2,0.25f, 0.25f, true);

		}
		//update TutorAct
		if(mosquitos!=null){
			if(getIsShowTutorial()&&isShowTutorialed){
				for(int i = 0;i < mosquitos.length;i++){
					// The first hidden mosquito, that is the first kill, ends the tutorial: the
					// pause is lifted and the pointer removed.
					if(!mosquitos[i].isVisible()){
						setIsPause(-1);
						setIsShowTutorial(false);
						Tutorial.getInstance().removePointAt(0);
						break;
					}
				}
			}
		}
		super.tutorAct();
	}
}
