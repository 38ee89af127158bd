/*
 * A full-screen 480x800 singleton overlay that shows a received reward in the centre over a
 * rotating shine and grants the reward as soon as it is shown. PageIn stores the stage, removes
 * the previous reward actors through init, builds the new image and label and credits them through
 * ShopGroup. Any touch on the overlay runs PageOut, which scales the image out, then calls
 * stage.PageOut and removes the overlay. Kind -1 is coins, 0 to 2 are tools, and 3 or above shows
 * a book page chosen by cnt.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.Screen.LevelSelectScreen;

public class GiftShowGroup extends Group {
	private static GiftShowGroup instance;
	private Actor image;
	private ZLabel label;
	private Image dark;
	private ZStage stage;
	private LevelSelectScreen levelScreen;

	public GiftShowGroup() {
		createUi();
		// A touch anywhere on the overlay closes it.
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				PageOut();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	public static GiftShowGroup getInstance() {
		if (instance == null) {
			instance = new GiftShowGroup();
		}
		return instance;
	}

	/**
	 * Clearing the reference makes the next getInstance build a new overlay.
	 */
	public static void dispose() {
		instance = null;
	}

	public void createUi() {
		
		setSize(480, 800);
		setTransform(false);
		dark = new Image(Resource.MenuAsset.findRegion("dark"));
		dark.setSize(480, 800);
		dark.getColor().a = 0.7f;
		Image hotSailShining = new Image(
				Resource.MenuAsset.findRegion("hotSailShining"));
		hotSailShining.setOrigin(hotSailShining.getWidth() / 2,
				hotSailShining.getHeight() / 2);
		hotSailShining.getColor().a = 0.5f;
		// The shine turns 360 degrees every 4 seconds and is centred on (240, 400), the middle of
		// the 480x800 area.
		hotSailShining.addAction(Actions.forever(Actions.rotateBy(360, 4)));
		hotSailShining.setPosition(240 - hotSailShining.getOriginX(), 400 - hotSailShining.getOriginY());
		addActor(dark);
		addActor(hotSailShining);

	}

	/**
	 * For coins the picture depends on the amount: cnt 5 uses dailyGift1, 15 uses dailyGift3 and
	 * 25 uses dailyGift5. For kind 3 or above, cnt names the level region drawn over the bookBack
	 * image.
	 */
	private void addGift(int kind, int cnt) {
		if (kind == -1) {
			if (cnt < 10) {
				image = new Image(Resource.MenuAsset.findRegion("dailyGift1"));
			} else if (cnt < 20) {
				image = new Image(Resource.MenuAsset.findRegion("dailyGift3"));
			} else {
				image = new Image(Resource.MenuAsset.findRegion("dailyGift5"));
			}
		} else if (kind == 0) {
			image = new Image(Resource.MenuAsset.findRegion("energyFull"));
		} else if (kind == 1) {
			image = new Image(Resource.MenuAsset.findRegion("energyMin"));
		} else if (kind == 2) {
			image = new Image(Resource.MenuAsset.findRegion("toolDoubleScore"));
		} else {
			image=new Group();
			Image level=new Image(Resource.MenuAsset.findRegion(""+cnt));
			level.setPosition(7, 6);
			Image bookBack=new Image(Resource.MenuAsset.findRegion("bookBack"));
			((Group)image).setSize(bookBack.getWidth(), bookBack.getHeight());
			((Group)image).addActor(bookBack);
			((Group)image).addActor(level);
		}
		// Centres the reward on (240, 400) and sets its origin to the centre for the scale-out in
		// PageOut.
		image.setPosition(240 - image.getWidth() / 2, 400 - image.getHeight() / 2);
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		addActor(image);
		// Only coin and tool rewards get an amount label.
		if(kind<3){
		label = new ZLabel("" + cnt, image.getX() + image.getWidth() / 2,
				image.getY() - 30, Resource.font1.getFont(), Color.WHITE, 1, true);
		addActor(label);}
		// The reward is credited when shown, not when the overlay closes.
		if (kind == -1) {
			ShopGroup.getInstance().addCoin(cnt);
		} else if (kind < 3) {
			ShopGroup.getInstance().addTool(kind, cnt);
		} else{
			// A book reward sets MyGame.isUpdateDeathBook, plays a sound, and turns the level
			// screen's page if one was registered.
			MyGame.isUpdateDeathBook=true;
			AndroidGame.playSound("sound/giftGot.ogg");
			if(levelScreen!=null){
				levelScreen.pageLeft();
			}
		}
	}

	/**
	 * Uses a caller-supplied image; any kind other than -1 is credited through addTool.
	 */
	private void addGift(Image cImage, int kind, int cnt) {
		image = cImage;
		image.setPosition(240 - image.getWidth() / 2, 400 - image.getHeight() / 2);
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		addActor(image);
		label = new ZLabel("" + cnt, image.getX() + image.getWidth() / 2,
				image.getY() - 30, Resource.font1.getFont(), Color.WHITE, 1, true);
		addActor(label);
		if (kind == -1) {
			ShopGroup.getInstance().addCoin(cnt);
		} else {
			ShopGroup.getInstance().addTool(kind, cnt);
		}
	}
	/**
	 * The singleton is reused, so the previous reward's actors must leave the group before new
	 * ones are added.
	 */
	public void init(){
		if(image!=null){
			image.remove();
		}
		if(label!=null){
			label.remove();
		}
	}
	public void setLevelSelectScreen(LevelSelectScreen levelScreen){
		this.levelScreen=levelScreen;
	}
	public void PageIn(ZStage stage, int kind, int cnt) {
		PageIn(stage, null, kind, cnt);
	}
	public void setIsDark(boolean isDark){
		dark.setVisible(isDark);
	}
	/**
	 * The dim layer is shown only for rewards with built-in images.
	 */
	public void PageIn(ZStage stage, Image cImage, int kind, int cnt) {
		this.stage = stage;
		init();
		if(cImage==null){
			addGift(kind, cnt);
			dark.setVisible(true);
		}
		else{
			addGift(cImage, kind, cnt);
			dark.setVisible(false);
		}// 开启动画
		stage.PageIn(ZStage.KindOfScreen.GIFTSHINING);
		stage.addActor(this);
	}
	public void PageOut() {
		// Does nothing if nothing was paged in. The image grows to 1.1 over 0.07s and shrinks to
		// 0.5 over 0.14s before the overlay leaves.
		if(stage!=null&&image!=null) {
		image.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.07f, Interpolation.pow2Out),
				Actions.scaleTo(0.5f, 0.5f, 0.14f, Interpolation.pow2In), Actions.run(new Runnable() {
					@Override
					public void run() {
						stage.PageOut();
						remove();
					}
				})));
		}
	}
}
