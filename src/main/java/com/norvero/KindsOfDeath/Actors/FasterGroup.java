/*
 * Builds a full-screen speed-up scene from a 480x800 background, a container for pooled word
 * items, a looping ghost sprite and three looping fire sprites, and spawns word items over time.
 * setFasterState picks a stage: it repositions, shows, rescales and speeds up the fires and ghost,
 * and sets the spawn interval and each word's lifetime. Each act first returns words that are no
 * longer alive to the pool, then emits one word per interval if the state's quota allows. init
 * clears all words and restarts the count.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.KindsOfDeath.Pool.LevelUpWords;
import com.norvero.Resource.Resource;

public class FasterGroup extends Group{

	private LevelUpWords bubble;
	private Array<LevelUpWords> Bullets = new Array<LevelUpWords>();
	private Pool<LevelUpWords> bubblePool;
	private Group LevelUpGroup;
	private FlashActor ghost;
	private FlashActor []fire;
	
	private float passTime;
	private float deltaTime;
	private float during;
	/**
	 * wordCnt counts words spawned since the last init, not words still alive.
	 */
	private int state;//0 状态切换（通常是降下） 1 稳定(始终为0) 2 加速之后就要切换回状态1
	private int wordCnt;

	public FasterGroup() {
		deltaTime=0.15f;
		during=0.6f;
		wordCnt=0;
		
		createUi();
		// The factory hands each new word the LevelUpGroup container, which createUi has already
		// built by this point.
		bubblePool = new Pool<LevelUpWords>(2) {
			protected LevelUpWords newObject() {
				return new LevelUpWords(LevelUpGroup);
			}
		};
		
		passTime=0;
	}
 
	private void addBubble(float delta) {
		bubble = bubblePool.obtain();
		bubble.init(during);
		Bullets.add(bubble);
	}

	private void updatePool() {
		LevelUpWords item;
		// Walking backwards lets removeIndex drop items without skipping the next one.
		for (int i = Bullets.size - 1; i >= 0; i--) {
			item = Bullets.get(i);
			if (!item.alive) {
				Bullets.removeIndex(i);
				bubblePool.free(item);
			}
		}
	}

	public void init(){
		wordCnt=0;
		LevelUpWords item;
		for (int i = Bullets.size - 1; i >= 0; i--) {
			item = Bullets.get(i);
			// Unlike updatePool, this resets and frees every word whether alive or not.
			item.reset();
			Bullets.removeIndex(i);
			bubblePool.free(item);
		}
		
		passTime=0;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		updatePool();
		//每deltaTime添加一个气泡
		if(isActLevelUp()){
		passTime+=delta;
		// At most one word is emitted per frame and passTime keeps the remainder: with deltaTime
		// 0.6, a 0.7 s frame spawns one word and leaves 0.1 s toward the next.
		if(passTime>=deltaTime){
			passTime-=deltaTime;
			addBubble(deltaTime);
			wordCnt++;
		}
		}
	}
	
	private boolean isActLevelUp(){
		// After init, states 0 and 1 allow one word, state 2 allows two, and any state above 2 has
		// no cap. In state 2 with deltaTime 0.6, words appear at about 0.6 s and 1.2 s, then stop.
		return (state<2 && wordCnt==0) || (state==2&& wordCnt<=1) || state>2;
	}
	private void createUi(){
		LevelUpGroup = new Group();
		LevelUpGroup.setTransform(false);
		Image bg = new Image(Resource.CommenAsset.findRegion("levelDownBg"));
		bg.setSize(480, 800);
		
		// Regions are added before addState(x, y) because that overload sizes each frame from its
		// region; the two frames switch every commenDelta seconds.
		ghost = new FlashActor(true);
		ghost.addRegion(Resource.CommenAsset.findRegion("fater1"));
		ghost.addRegion(Resource.CommenAsset.findRegion("fater2"));
		
		ghost.addState(0, 0);
		ghost.addState(0, 0);
		ghost.setIsUseCommenDelta(true);
		ghost.setCommenDelta(0.2f);
		
		ghost.setPosition(135, 150);
		fire = new FlashActor[3];
		
		for(int i=0;i<fire.length;i++){
			fire[i] = new FlashActor(true);
			
			fire[i].addRegion(Resource.CommenAsset.findRegion("fire1"));
			fire[i].addRegion(Resource.CommenAsset.findRegion("fire2"));
			fire[i].addRegion(Resource.CommenAsset.findRegion("fire3"));
			
			fire[i].addState(0,0);
			fire[i].addState(0,0);
			fire[i].addState(0,0);
			
			fire[i].setIsUseCommenDelta(true);
			fire[i].setCommenDelta(0.1f);
			
			// Centring the origin makes the setScale calls in setFasterState scale each fire about
			// its centre.
			fire[i].setOrigin(fire[i].getWidth()/2, fire[i].getHeight()/2);
			
			
		}
		
		// Applies state 0, so the deltaTime 0.15 and during 0.6 set before createUi are replaced
		// by 0 and 1.8.
		this.setFasterState(0);
		
		addActor(bg);
		addActor(LevelUpGroup);
		addActor(ghost);
		for(int i=0;i<fire.length;i++){
			addActor(this.fire[i]);
		}
	}
	
	/**
	 * 0 状态切换（通常是降下） 1 稳定(始终为0) 2 加速之后就要切换回状态1
	 * @param t
	 */
	public void setFasterState(int t){
		this.state=t;
		if(t<=1){
			fire[0].setPosition(218, 467);
			fire[1].setVisible(false);
			fire[2].setVisible(false);
			
			
			fire[0].setCommenDelta(0.1f);
			fire[0].setScale(0.6f);
			ghost.setCommenDelta(0.2f);
			// With deltaTime 0 the first act after init spawns a word at once, and the quota for
			// states 0 and 1 then blocks further words.
			deltaTime=0.0f;
			during=1.8f;
		}else if(t==2){
			fire[0].setPosition(166, 469);
			fire[1].setPosition(275, 469);
			fire[1].setVisible(true);
			fire[2].setVisible(false);
			
			fire[0].setCommenDelta(0.080000006f);
			fire[1].setCommenDelta(0.080000006f);
			ghost.setCommenDelta(0.16000001f);
			fire[0].setScale(0.8f);
			fire[1].setScale(0.8f);
			deltaTime=0.6f;
			during=1.2f;
		}else{
			fire[0].setPosition(100, 450);
			fire[1].setPosition(218, 497);
			fire[2].setPosition(337, 450);
			fire[1].setVisible(true);
			fire[2].setVisible(true);
			
			fire[0].setCommenDelta(0.05f);
			fire[1].setCommenDelta(0.05f);
			fire[2].setCommenDelta(0.05f);
			fire[0].setScale(1f);
			fire[1].setScale(1f);
			fire[2].setScale(1f);

			ghost.setCommenDelta(0.1f);
			
			deltaTime=0.15f;
			during=0.6f;
		}
	}

	
}
