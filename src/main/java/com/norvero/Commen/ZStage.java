/*
 * Stage that tracks a stack of overlay pages by enum kind. When the first page is pushed, a
 * full-screen dark image at 75% opacity is added behind later content, and popping the last page
 * removes it. PageIn refuses a kind that is already open anywhere in the stack. PageOut and
 * PageSee return NONE when the stack is empty. clear resets the actors and the stack together.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

import java.util.Stack;

public class ZStage extends Stage {
	public enum KindOfScreen{
		DEATHBOOK,ACHIEVE,HEARTADD,FAILED,SUCCEED,SHOP,LEVELHINT,
		SETTING,EXIT,DAILY,SALE,RATE,GOONGROUP,GIFTSHINING,NOTIFICATION,
		TOOLSHOWGROUP,BUGEXTENDLANDGROUP,
		VEDIOADREWARD,
		NONE
	}
	/**
	 * This stack being non-empty goes together with darkBack being on the stage.
	 */
	private Stack<KindOfScreen> stack=new Stack<KindOfScreen>();
	public ZStage() {
		super();
	}

	public ZStage(float width, float height, boolean keepAspectRatio,
			SpriteBatch batch) {
		super(width, height, keepAspectRatio, batch);
	}
	
	public boolean PageIn(KindOfScreen kind) {
		// The whole stack is checked, not just the top, so the same page cannot be open twice.
		if(pageCheck(kind)){return false;}
		else{
			normolPageIn(kind);
			return true;
		}
	}
	private Image darkBack;
	private void setDarkBack() {
		darkBack=new Image(Resource.MenuAsset.findRegion("dark"));
		// The extra 5 units overlap the screen edges so no strip stays uncovered.
		darkBack.setSize(ZScreen.FullSceenWidth+5, ZScreen.FullSceenHeight+5);
		darkBack.setPosition(0, 0);
		darkBack.getColor().a=0.75f;
	}

	private void normolPageIn(KindOfScreen kind) {
		// The image is built lazily on the first page, so the menu texture atlas must be loaded by
		// then.
		if(darkBack==null)setDarkBack();
		if(stack.size()==0)addActor(darkBack);
		stack.push(kind);
	}
	public KindOfScreen PageOut(){
		if(stack.size()==0){return KindOfScreen.NONE;}
		else {	if(stack.size()==1){darkBack.remove();}
				return stack.pop();}
	}
	public KindOfScreen PageSee(){
		if(stack.size()==0){return KindOfScreen.NONE;}
		else {return stack.get(stack.size()-1);}
	}
	public boolean pageCheck(KindOfScreen kind) {
		boolean isCon=false;
		for(int ii=0;ii<stack.size();ii++)
		{if(stack.get(ii)==kind){isCon=true;break;}}
		return isCon;
	}
	@Override
	public void clear() {
		// super.clear removes every actor, including darkBack, so the stack is emptied too. The
		// next PageIn then adds the dark image again.
		super.clear();
		stack.clear();
	}

	public ZStage(int fullSceenWidth, int fullSceenHeight,
			boolean keepAspectRatio) {
		super(fullSceenWidth, fullSceenHeight, keepAspectRatio);
	}

	public ZStage(int fullSceenWidth, int fullSceenHeight,
			boolean keepAspectRatio, SpriteBatch batch) {
		super(fullSceenWidth, fullSceenHeight, keepAspectRatio, batch);
	}
		

}
