/*
 * Builds a fixed settings and credits page with a sound toggle, a notification toggle and a back
 * button. PageIn loads both toggles from the saved settings, switches the stage to the settings
 * screen and adds the page to it. PageOut runs from the back button and undoes that using the
 * stage saved by PageIn, so PageIn must come first. Each toggle listener flips its panel, acts on
 * the game and plays a click sound.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class SettingGroup extends Group {

	private MyGame game;
	private Image backButton;
	private settingScrollPanel soundScroll;
	private settingScrollPanel notiScroll;
	private ZStage stage;
	
	public SettingGroup(final MyGame mygame) {
		super();
		this.game=mygame;
		
		createUi();
		
		// The back button's touchOver override closes the page before running the base behaviour.
		new ZButton(backButton){
			public void touchOver() {
				PageOut();
				super.touchOver();
			}
		};
		
		soundScroll.addListener(new InputListener(){
			// Returns InputListener's default result, which is false, so this listener gets no
			// touchUp or drag events after the press.
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Turning sound off pauses all voices and turning it on restarts them through the
				// game; the saved isVoiceOn value is not written here.
				if(soundScroll.getIsOn()){
					AndroidGame.AllVoicePause();
					soundScroll.setIsOn(false);
				}else{
					game.AllVoiceStart();
					soundScroll.setIsOn(true);
				}
				AndroidGame.playSound("sound/anjian.ogg");
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		notiScroll.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Turning notifications off saves the flag, closes notifications and logs the
				// event; turning them on only saves the flag and updates the panel.
				if(notiScroll.getIsOn()){
					Settings.data.isNotiOn=false;
					game.closeNoti();
					notiScroll.setIsOn(false);
					FlurryCounter.flurryLog_Notification();
				}
				else{
				Settings.data.isNotiOn=true;
				notiScroll.setIsOn(true);
				}
				AndroidGame.playSound("sound/anjian.ogg");
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}


	private void createUi() {
		// Layout is in a 480 by 800 space; with transform off, the group's own rotation and scale
		// are not applied to its children.
		setSize(480f, 800f);
		setTransform(false);
		
		Image bookColor = getImage("bookColor", 0f, 100f, 422f, 580f);
		Image bookBg = getImage("bookBg", 0f, 100f, 19.5f, 580f);
		Image bookRight = getImage("bookRight",422f,100f);
		Image bookDown = getImage("bookDown",0f,1f);
		Image bookUp = getImage("bookUp",0f,679f);
		backButton = new Image(Resource.MenuAsset.findRegion("backButton"));
		backButton.setPosition(18f, 741f);
		
		Image options=getImage("options", 180, 676);
		Image sound=getImage("sound", 65,610);
		Image notification=getImage("notification", 65,540);
		Image credits=getImage("credits",0,0);
		// Centres the credits title on x = 240, half of the page width.
		credits.setPosition(240-credits.getWidth()/2f,460);
		
		// Heading labels share one colour and the names under them another; each heading sits 37
		// units above its name.
		ZLabel productor=new ZLabel("Product Manager", 240, 410,Resource.font1.getFont() , new Color(0.63529414f, 0.43137255f, 0.4117647f, 1f),1, true);
		ZLabel productorName=new ZLabel("Jordan", 240, 373,Resource.font1.getFont() , new Color(0.30588236f, 0.33333334f, 0.34509805f, 1f), 1,true);
		
		ZLabel engineer=new ZLabel("Engineer", 240, 317,Resource.font1.getFont() , new Color(0.63529414f, 0.43137255f, 0.4117647f, 1f),1, true);
		ZLabel engineerName=new ZLabel("Taylor", 240, 280,Resource.font1.getFont() , new Color(0.30588236f, 0.33333334f, 0.34509805f, 1f), 1,true);
		
		ZLabel quality=new ZLabel("Quality Assurance", 240, 227,Resource.font1.getFont() , new Color(0.63529414f, 0.43137255f, 0.4117647f, 1f), 1,true);
		ZLabel qualityName=new ZLabel("Morgan", 240, 190,Resource.font1.getFont() , new Color(0.30588236f, 0.33333334f, 0.34509805f, 1f),1, true);
		
		ZLabel artist=new ZLabel("Artist", 240, 137,Resource.font1.getFont() , new Color(0.63529414f, 0.43137255f, 0.4117647f, 1f), 1,true);
		ZLabel artistName=new ZLabel("Casey", 240, 100,Resource.font1.getFont() , new Color(0.30588236f, 0.33333334f, 0.34509805f, 1f),1, true);
		
		soundScroll=new settingScrollPanel();
		soundScroll.setPosition(274, 603);
		
		notiScroll=new settingScrollPanel();
		notiScroll.setPosition(274, 532);
		
		// Add order is draw order, so the back button, added last, sits on top.
		addActor(bookColor);
		addActor(bookBg);
		addActor(bookRight);
		addActor(bookDown);
		addActor(bookUp);
		addActor(options);
		addActor(sound);
		addActor(notification);
		addActor(credits);
		addActor(productor);
		addActor(productorName);
		addActor(engineer);
		addActor(engineerName);
		addActor(quality);
		addActor(qualityName);
		addActor(artist);
		addActor(artistName);
		addActor(soundScroll);
		addActor(notiScroll);
		addActor(backButton);
		
	}
	
	public void PageIn(ZStage stage) {
		this.stage=stage;
		
		// Refreshes both toggles from saved settings on every opening, so they show the current
		// state.
		soundScroll.setIsOn(Settings.data.isVoiceOn);
		notiScroll.setIsOn(Settings.data.isNotiOn);
		
		stage.PageIn(ZStage.KindOfScreen.SETTING);
		stage.addActor(this);
		MyGame.addPageIn(0);
	}

	public void PageOut() {
		stage.PageOut();
		remove();
		MyGame.addPageOut(0);
	}

	
	/**
	 * Places a menu-atlas region at its natural size; the overload below also stretches it to the
	 * given size.
	 */
	private Image getImage(String nameOfRegion,float x,float y){
		Image image=new Image(Resource.MenuAsset.findRegion(nameOfRegion));
		image.setPosition(x, y);
		return image;
	}
	
	private Image getImage(String nameOfRegion,float x,float y,float width,float height){
		Image image=new Image(Resource.MenuAsset.findRegion(nameOfRegion));
		image.setPosition(x, y);
		image.setSize(width, height);
		return image;
	}
	
}
