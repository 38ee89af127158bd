/*
 * Runs a timed round in which the player drags a finger to apply sunscreen. ErazeRender records
 * the strokes and reports the fraction covered. When the time runs out, isDeadOrSurvive compares
 * that fraction with 0.85. The constructor builds three things: the play image, a star for the
 * win, and a hidden result scene with three looping waves and animated smoke. Each resetGame calls
 * initInfo, which clears the canvas, hides the result scene and re-arms the star. die and survive
 * each reveal the scene with a fade-in and end by calling showGameEnd from an action. The
 * isprocessOnce flag stops their effects from repeating.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.Shader.ErazeRender;
import com.norvero.Shader.PositionPointedAtActor;

public class SunShineDeath extends CommonRole
{
	private PositionPointedAtActor pointAtTest;
	private ErazeRender eraze;
	private Image beachGirl;
	
	private Group deadGroup;
	private Group deadPanel;
	   
	private Image deadPeople;
	private Group SmokeGroup;
	private Image glasses;
	private Image star;
	private Image wave;
	private Image wave_0;
	private Image wave_1;
	/**
	 * Starting position, alpha and vertical scale of wave, wave_0 and wave_1, in that order per
	 * line. The loop actions below use them to reset each wave and to give each wave its target.
	 */
	private float x,y,alpha,scaleY;
	private float x0,y0,alpha0,scaleY0;
	private float x1,y1,alpha1,scaleY1;
	private float waveTime;
	
	private boolean isPointAtTest = false;

	public SunShineDeath(DeathData death_data, MyGame game)
	{
		init(death_data.time , game);
		initSunShineDeath();
	}
	private void createDeathGroup()
	{
		deadGroup = new Group();
		deadGroup.setTransform(false);
		deadGroup.setTouchable(Touchable.disabled);
		
		deadPanel = new Group();
		deadPanel.setTransform(false);
		
		Group backPanel = new Group();
		backPanel.setTransform(false);
		backPanel.addActor(getImage("sea", 0, 264, 480, 196));
		backPanel.addActor(getImage("sky", 0, 460, 480, 340));
		backPanel.addActor(getImage("island", 136 , 447));
		backPanel.addActor(getImage("beach", 0, 0));
		wave_0 = getImage("wave", -140, 317);
		wave_0.setOrigin(wave_0.getWidth() / 2, wave_0.getHeight() / 2);
		wave_0.setRotation(-3);
		wave = getImage("wave", -262, 373);
		wave.setOrigin(wave_0.getWidth() / 2, wave_0.getHeight() / 2);
		wave.setScale(1, 0.5f);
		wave.setRotation(-3);
		wave_1 = getImage("wave", -339, 406);
		wave_1.setOrigin(wave_1.getWidth() / 2, wave_1.getHeight() / 2);
		wave_1.setScale(1, 0.3f);
		wave_1.setRotation(-3);
		deadPeople = getImage("deadPeople", 45, 112);
		SmokeGroup = new Group();
		SmokeGroup.setTransform(false);
		SmokeGroup.addActor( ChangeSmokeActor(0 , 407 , 497 ));
		SmokeGroup.addActor( ChangeSmokeActor(2 , 331 , 495 ));
		SmokeGroup.addActor( ChangeSmokeActor(5 , 97,195 ));
		SmokeGroup.addActor( ChangeSmokeActor(4 , 166 , 220  ));
		SmokeGroup.addActor( ChangeSmokeActor(1 , 233 , 248  ));
		glasses = getImage("glasses", 294, 380);
		glasses.setRotation(-3.2f);
		deadPanel.addActor(glasses);
		deadPanel.addActor(getImage("crab", 9,  0));
		
		deadGroup.addActor(backPanel);
		deadGroup.addActor(wave);
		deadGroup.addActor(wave_0);
		deadGroup.addActor(wave_1);
		deadGroup.addActor(deadPeople);
		deadGroup.addActor(deadPanel);
		deadGroup.addActor(SmokeGroup);
		
		// Captured only after all setup, so the reset runnables restore each wave's exact initial
		// pose, including its reduced scaleY.
		x1 = wave_1.getX();
		y1 = wave_1.getY();
		alpha1 = wave_1.getColor().a;
		scaleY1 = wave_1.getScaleY();
		x = wave.getX();
		y = wave.getY();
		alpha = wave.getColor().a;
		scaleY = wave.getScaleY();
		x0 = wave_0.getX();
		y0 = wave_0.getY();
		alpha0 = wave_0.getColor().a;
		scaleY0 = wave_0.getScaleY();
		
		// All three waves use the same 5-second leg, so they restart together and the chain looks
		// continuous.
		waveTime = 5;
		// wave_1 resets to its start (-339,406, scaleY 0.3), then tweens to wave's start
		// (-262,373, scaleY 0.5). wave does the same toward wave_0's start. Together the waves
		// seem to roll toward the shore.
		wave_1.addAction(Actions.forever(Actions.sequence(
				Actions.run(new Runnable()
				{
					
					@Override
					public void run()
					{
						wave_1.setPosition(x1, y1);
						wave_1.setScaleY(scaleY1);
						wave_1.getColor().a = alpha1;
					}
				}), 
				Actions.parallel(Actions.moveTo(x, y , waveTime)
						,Actions.alpha(alpha, waveTime)
						,Actions.scaleTo(1, scaleY ,waveTime)))));
		wave.addAction(Actions.forever(Actions.sequence(
				Actions.run(new Runnable()
				{
					
					@Override
					public void run()
					{
						wave.setPosition(x, y);
						wave.setScaleY(scaleY);
						wave.getColor().a = alpha;
					}
				}), 
				Actions.parallel(Actions.moveTo(x0, y0 , waveTime)
						,Actions.alpha(alpha0, waveTime)
						,Actions.scaleTo(1, scaleY0 ,waveTime)))));
		
		// The front wave has no wave to chase. It moves by (124,-55) from (-140,317) to (-16,262)
		// and fades to alpha 0.2, then snaps back.
		wave_0.addAction(Actions.forever(Actions.sequence(
				Actions.run(new Runnable()
				{
					
					@Override
					public void run()
					{
						wave_0.setPosition(x0, y0);
						wave_0.setScaleY(scaleY0);
						wave_0.getColor().a = alpha0;
					}
				}), 
				Actions.parallel(Actions.moveBy(124, -55 , waveTime)
						,Actions.alpha(.2f, waveTime)
						,Actions.scaleTo(1, 1 ,waveTime)))));
	}
	/**
	 * Keeps the region's natural size; the overload below forces an explicit size.
	 */
	private Image getImage(String name,float x,float y)
	{
		Image im = new Image(Resource.getTextureAsset().findRegion(name));
		im.setPosition(x, y);
		return im;
	}
	private Image getImage(String name,float x,float y , float width , float height)
	{
		// No rotation and unit scale.
		return getImage(name, x, y, width, height, 0, 1);
	}
	private Image getImage(String name,float x,float y , float width , float height, float degrees , float scale)
	{
		Image im = new Image(Resource.getTextureAsset().findRegion(name));
		im.setSize(width, height);
		im.setPosition(x, y);
		im.setRotation(degrees);
		im.setScale(scale);
		return im;
	}
	@Override
	public void resetGame(DeathData death_data) {
		super.resetGame(death_data);
		if(isPointAtTest)
			setGameTime(10000);
		
		// Must run after the constructor, because it uses eraze, deadGroup, glasses and star,
		// which are built there.
		initInfo();
		addProcessBar();
		showLabel("Apply", 105, 680 , "Apply sunscreen on back", 105, 650);

	}
	private void createPlayGroup()
	{
		eraze = new ErazeRender();
		
		beachGirl = new Image(Resource.getTextureAsset().findRegion("beachGirlDown"));
		stage.addActor(beachGirl);
	}
	private void createWinGroup()
	{
		star = new Image(Resource.getTextureAsset().findRegion("star"));
		star.setOrigin(star.getWidth() / 2f, star.getHeight() / 2f);
	}
	private void createDeadGroup()
	{
		createDeathGroup();
		stage.addActor(deadGroup);
	}
	private void initInfo()
	{
		//画布初始化
		eraze.init();
		deadGroup.clearActions();
		glasses.clearActions();
		// Undoes the drop and tilt that die applies to the glasses.
		glasses.setPosition(294, 380);
		glasses.setRotation(-3.2f);
		SmokeGroup.setVisible(true);
		deadGroup.setVisible(false);
		beachGirl.setVisible(true);
		star.setPosition(383 , 373);
		// An actor off the stage is never acted, so this armed sequence only starts when survive
		// adds the star to the stage.
		star.remove();
		//去掉动作
		star.setScale(0);
		star.clearActions();
		star.getColor().a = 1;
		// Timeline after the star is added: 0.5 s delay, 1 s grow and spin, 0.8 s shrink and fade,
		// 0.5 s delay. showGameEnd(true) therefore fires about 2.8 s later.
		star.addAction(Actions.sequence(
				Actions.delay(.5f),
				Actions.parallel(Actions.scaleTo(1, 1, 1),
						Actions.rotateBy(360, 1)),
				Actions.parallel(Actions.scaleTo(0, 0, .8f), Actions.alpha(0,.8f)),
				Actions.delay(.5f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						showGameEnd(true);
					}
				})
				));
		
	}
	private void initSunShineDeath()
	{
		// The play image is added to the stage before deadGroup, so the result scene draws above
		// it. The star stays off the stage here.
		createPlayGroup();
		createWinGroup();
		createDeadGroup();
		isPointAtTest = false;
		if(isPointAtTest )
		{
			pointAtTest = new PositionPointedAtActor();
			stage.addActor(pointAtTest);
			pointAtTest.addListener();
		}

	}
	
	/**
	 * Frames cycle through regions named "1" to "6", starting at smokeIndex. For index 2,
	 * (2+i)%6+1 gives 3,4,5,6,1,2, so the plumes start out of phase.
	 */
	private GifActor ChangeSmokeActor(int smokeIndex , float x , float y)
	{
		GifActor gifSmoke = new GifActor(true);
		gifSmoke.setPosition(x, y);
		gifSmoke.setDeltaTime(0.2f);
		int smokeNum = 6;
		
		for(int i = 0 ; i < smokeNum ; i++)
			gifSmoke.addTexture(Resource.getTextureAsset().findRegion((smokeIndex + i) % smokeNum + 1 +""));
		return gifSmoke;
	}
	@Override
	public void act() {
		super.act();

	}
	@Override
	public void draw() {
		// Drawing order is the stage, then the sunscreen overlay (only while playing), then
		// upStage. upStage keeps the tutorial slide on top and is acted here rather than in act.
		stage.draw();

		if(!isGameOver)
			eraze.Render();
		
		tutorAct();

		upStage.act();
		upStage.draw();
	}
	@Override
	public void die() {
		// super.die still runs on every call. The achievement, sounds and actions are only added
		// the first time.
		if(!isprocessOnce)
		{
			AchieveManagement.getInstance().addComplete(0);
			AndroidGame.pauseMusic("music/sun_huala.ogg");
			AndroidGame.playSound("sound/die.ogg");
			removeProcessBar();
			isprocessOnce = true;
			// Alpha is zeroed before setVisible so the fadeIn starts from fully transparent.
			deadGroup.getColor().a = 0;
			// survive hides this panel, so it has to be shown again here.
			deadPanel.setVisible(true);
			deadGroup.setVisible(true);
			beachGirl.setVisible(false);
			// survive swaps in the survivePeople region, so the dead image is restored on each
			// death.
			deadPeople.setDrawable(new TextureRegionDrawable( Resource.getTextureAsset().findRegion("deadPeople")));
			deadGroup.addAction(Actions.sequence(Actions.fadeIn(.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/sun_zizi.ogg");
							
						}
					})));
			// The glasses fall 1.5 s in, taking 0.2 s to drop 54 down and 10 left while tilting 12
			// degrees. showGameEnd(false) fires 1 s later, about 2.7 s after death.
			glasses.addAction(Actions.sequence(
					Actions.delay(1.5f),
					Actions.parallel(Actions.moveBy(-10, -54,.2f , Interpolation.exp5) ,Actions.rotateBy(-12 , .2f)),
					Actions.delay(1.0f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							showGameEnd(false);
						}
					})));
		}
		super.die();

	}
	@Override
	public void disPose() {
		super.disPose();
		if(eraze != null)
			eraze.dispose();

	}
	@Override
	public int isDeadOrSurvive() 
	{
		// Returns 0 while time remains. When time is up it returns 2 if coverage is above 0.85,
		// otherwise 1; exactly 0.85 gives 1.
		if(passTime >= gameTime)
		{
			if(eraze.getPointsCoveredPrecent() > .85f)
				return 2;
			else
				return 1;
		}
		return 0;
	}
	@Override
	public void survive()
	{
		if(!isprocessOnce)
		{
			AchieveManagement.getInstance().addComplete(59 ,game.getLevel());
			AndroidGame.pauseMusic("music/sun_huala.ogg");
			AndroidGame.playSound("sound/win.ogg");
			deadPeople.setDrawable(new TextureRegionDrawable( Resource.getTextureAsset().findRegion("survivePeople")));
			removeProcessBar();
			// The smoke and deadPanel (glasses and crab) are hidden for the win view. Adding the
			// star starts the sequence armed in initInfo.
			SmokeGroup.setVisible(false);
			deadGroup.getColor().a = 0;
			deadGroup.setVisible(true);
			beachGirl.setVisible(false);
			deadGroup.addAction(Actions.fadeIn(.5f));
			deadPanel.setVisible(false);		
			stage.addActor(star);
			isprocessOnce = true;

		}
		
		super.survive();

	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		boolean result = false;
		// Only the first pointer feeds the canvas, together with passTime. Other pointers, pauses
		// and the game-over state all return false without reaching the base handler.
		if(pointer == 0)
		{
		
			if(!getIsPause() && !isGameOver)
			{
				eraze.touchDown(screenX, screenY, pointer, button, passTime);
				result =  super.touchDown(screenX, screenY, pointer, button);
			}
				
		}
			
		return result;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		boolean result = false;
		if(pointer == 0)
		{
			if(!getIsPause() && !isGameOver)
			{
				eraze.touchDragged(screenX, screenY, pointer , passTime);
				result =  super.touchDragged(screenX, screenY, pointer);
			}
			
		}
		return result;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// This handler is not filtered by pointer, and the canvas is not told about the release.
		if(!getIsPause() && !isGameOver)
			return super.touchUp(screenX, screenY, pointer, button);
		return false;
	}
	@Override
	public boolean keyDown(int keycode)
	{
		// While the point test is active, every key removes the last recorded point instead of
		// reaching the base handler.
		if(isPointAtTest)
		{
			pointAtTest.deletLastPoint();
			return false;
		}
		else
			return super.keyDown(keycode);
	}
	@Override
	protected void tutorAct()
	{
		if(!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial())
		{
			isShowTutorialed = true;
			Image slide = Tutorial.getInstance().getSlide();
			// One loop: jump to (100,450), then zigzag down through three 0.3 s moves and pause
			// 0.1 s, about 1 s per cycle.
			slide.addAction(Actions.forever(Actions.sequence(
					Actions.moveTo(100, 450),
					Actions.moveTo(370, 400 , .3f),
					Actions.moveTo(130, 350, .3f),
					Actions.moveTo(330, 300, .3f),
					Actions.delay(.1f)
					)));
			upStage.addActor(slide);
		}
		
		// The hint is removed once coverage passes 20% or the round ends. isShowTutorialed ensures
		// it was actually shown first.
		if((eraze.getPointsCoveredPrecent() > 0.2f || isGameOver) && getIsShowTutorial() && isShowTutorialed)
		{
			setIsShowTutorial(false);
			Tutorial.getInstance().removeSlide();
		}
		super.tutorAct();
	}
}
