/*
 * Stamps a seal onto a life card. The parts are a base card, a two-frame blood mark (sealDead), a
 * jump mark, and a seal with its backing that fade in and fall onto the mark. init puts every part
 * at its rest position and hides all but the card. addSealDownAction drops the seal and reveals
 * the marks as it lands, and addSealUpAction lifts it back and fades it out. flushLife or
 * flushLifeSlow later fade the marks away and restore their alpha, so the next drop shows them
 * opaque.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.Resource.Resource;

/**
 * 游戏中的印章系统(包括卡片、印章图片以及印章背景)
 *
 */
public class Seal extends Group{
	
	private Image lifeCard;
	private FlashActor sealDead;
	private Image jumpDead;
	private Image sealBack;
	private Image seal;
	
	public Seal(){
		
		// With transform off, the group applies only its position to the children, not its own
		// scale or rotation.
		setTransform(false);
		
		lifeCard = new Image(Resource.CommenAsset.findRegion("lifeCard"));
		
		sealDead = new FlashActor(false);
		sealDead.setIsActing(false);
		sealDead.addRegion(Resource.CommenAsset.findRegion("Blood1"));
		sealDead.addRegion(Resource.CommenAsset.findRegion("Blood2"));
		//sealDead状态一 无偏移
		sealDead.addState(0, 0);
		//sealDead状态二 偏移(-12,-11)
		sealDead.addState(-12, -11);
		
		jumpDead = new Image(Resource.CommenAsset.findRegion("jumpDead"));
		
		sealBack = new Image(Resource.CommenAsset.findRegion("sealBack"));
		
		seal = new Image(Resource.CommenAsset.findRegion("seal"));
		
		// init runs before the actors are added, so each one starts hidden and in place.
		init();
		
		//actor添加顺序 决定 重叠时的层级,后添加的在上层
		addActor(lifeCard);
		addActor(sealDead);
		addActor(jumpDead);
		addActor(sealBack);
		addActor(seal);
	}

	
	public void init(){
		lifeCard.setPosition(0, 20);
		
		sealDead.setPosition(25,-5);
		
		sealBack.setPosition(40, 20);
		
		jumpDead.setPosition(30,0);
		
		seal.setPosition(70,60);
		
		sealDead.setVisible(false);
		sealBack.setVisible(false);
		jumpDead.setVisible(false);
		seal.setVisible(false);
		
		// Only these three lose their pending actions; jumpDead keeps any it has.
		sealDead.clearActions();
		seal.clearActions();
		sealBack.clearActions();
	}
	
	//fadeInTime:印章淡入所需时间,delta:印章下落所需时间
	public void addSealDownAction(float fadeInTime,final float delta){
		
		sealBack.setVisible(true);
		seal.setVisible(true);
		
		seal.getColor().a = 0;
		sealBack.getColor().a = 0;
		
		// Both images are put back to rest here because addSealUpAction animates them too. The
		// fall target below is read from sealDead now, which is (25,-5) after init.
		sealBack.setPosition(40, 20);
		seal.setPosition(70, 60);
		
		seal.clearActions();
		sealBack.clearActions();
		
		sealBack.addAction(Actions.sequence(
				Actions.fadeIn(fadeInTime,Interpolation.pow2Out),
				Actions.parallel(
						Actions.moveTo(sealDead.getX(), sealDead.getY(), delta,Interpolation.pow2In),
						Actions.scaleTo(0.8f, 0.8f, delta,Interpolation.pow2In)
						)
				));

		// pow5In makes the seal accelerate harder than its backing. The nested timeline reveals
		// the marks 0.05 s before landing, plays the sound on landing and switches sealDead to
		// index 1 0.05 s later, so this parallel lasts delta + 0.05. With delta 0.3 the steps fall
		// at 0.25, 0.3 and 0.35 s after the fade-in.
		seal.addAction(Actions.sequence(
				Actions.fadeIn(fadeInTime,Interpolation.pow2Out),
				Actions.parallel(
						Actions.moveTo(sealDead.getX(), sealDead.getY(), delta,Interpolation.pow5In),
						Actions.scaleTo(0.95f, 0.95f, delta,Interpolation.pow5In),
						Actions.sequence(
								Actions.delay(delta - 0.05f),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										jumpDead.setVisible(true);
										sealDead.setVisible(true);
										// Index 0 and then 1 follow the order in which the two
										// regions and states were added in the constructor.
										sealDead.setIndex(0);								
									}					
								}),
								Actions.delay(0.05f),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										AndroidGame.playSound("sound/kickfish_kick.ogg",0.6f);
									}
								}),
								
								Actions.delay(0.05f),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										sealDead.setIndex(1);								
									}					
								})
								)
						)
				));
		
		

	}
	
	/**
	 * Fades both marks out over 0.4 s. sealDead's callback hides both and sets their alpha back to
	 * 1 just as jumpDead's fade of equal length ends. Unlike flushLifeSlow, it does not clear
	 * sealDead's earlier actions first.
	 */
	public void flushLife(){
		
		sealDead.addAction(Actions.sequence(
				Actions.fadeOut(0.4f,Interpolation.pow2Out),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						sealDead.setVisible(false);
						sealDead.getColor().a = 1;
						
						jumpDead.getColor().a = 1;
						jumpDead.setVisible(false);
					}
				})
				));
		
		jumpDead.addAction(Actions.fadeOut(0.4f,Interpolation.pow2Out));
	}
	
public void flushLifeSlow(){
		
		// Clearing first drops any earlier fade and its hide callback, so only this 0.6 s fade
		// decides when sealDead hides.
		sealDead.clearActions();
		
		sealDead.addAction(Actions.sequence(
				Actions.fadeOut(0.6f,Interpolation.pow2Out),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						sealDead.setVisible(false);
						sealDead.getColor().a = 1;
						
						jumpDead.getColor().a = 1;
						jumpDead.setVisible(false);
					}
				})
				));
		
		jumpDead.addAction(Actions.fadeOut(0.6f,Interpolation.pow2Out));
	}
	
	/**
	 * Reverses the drop. Both images return to (40,20) and (70,60) at scale 1 over delta, then
	 * fade out over 0.2 s. isDie decides, at the start of the lift, whether sealDead stays shown.
	 * Earlier actions are not cleared, so leftover ones run alongside these.
	 */
	public void addSealUpAction(final float delta,final boolean isDie){
		sealBack.addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveTo(40, 20, delta,Interpolation.pow2Out),
						Actions.scaleTo(1, 1, delta,Interpolation.pow2Out)
						),
				Actions.fadeOut(0.2f,Interpolation.pow2In)
				));
		
		seal.addAction(Actions.sequence(
				Actions.parallel(
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								if(isDie){
									sealDead.setVisible(true);
								}else{
									sealDead.setVisible(false);

								}						
							}
						}),
						Actions.moveTo(70, 60, delta,Interpolation.pow2Out),
						Actions.scaleTo(1, 1, delta,Interpolation.pow2Out)
						),
				Actions.fadeOut(0.2f,Interpolation.pow2In),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						// sealBack has no hide of its own; its fade also lasts delta + 0.2 s, so
						// it is hidden here as that fade ends.
						sealBack.setVisible(false);
						seal.setVisible(false);
					}
				})
				));
	}
}
