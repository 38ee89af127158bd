/*
 * A popup panel shown before a level starts: it shows the top score, three tool buttons with owned
 * counts, an exit button and a play button. addGameIn must run before any button is touched,
 * because it stores the stage that showUseEgToolAction and removeGameIn use; it also resets
 * per-showing state through init, refreshes the counts and plays a scale-in. Play spends one
 * energy and loads the level; without energy it flies a heart from an energy tool to the shop's
 * energy panel, then loads. When no tool is owned it opens the shop instead. Tool counts and flags
 * live in Settings.data and are changed through the ShopGroup singleton.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZScreen;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Energy;
import com.norvero.util.Settings;

public class GameInGroup extends Group {
	private Image play;
	private Image EnergyFullTool;
	private Image energyTool;
	private Image scoreTool;
	private Image doubleScore;
	private toolNumberGroup[] toolNum;
	private ZLabel curTopScore;
	private Image movingHeart;
	private Image exit;
	private Image darkBack;
	private ZStage stage;
	private MyGame game;
	/**
	 * Level index received in addGameIn and passed on to gotoLoadingGameScreen by both play paths.
	 */
	private int level;
	public GameInGroup(final MyGame game) {
		this.game = game;
		setSize(440, 480);
		// Centres the 440-wide panel on a 480-wide layout: x = 240 - 220 = 20.
		setPosition(240 - getWidth() / 2, 190);
		// A centred origin makes the scale-in in addGameIn grow from the middle of the panel.
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		createUi();
		new ZButton(EnergyFullTool) {
			public void touchOver() {
				// Both energy buttons do nothing while the min timer is running or tool 1 is in
				// effect; super.touchOver() is then skipped as well.
				if (!Energy.getInstance().isMinScrolling()
						&& !Settings.data.isUsedTool[1]) {
					showUseEgToolAction(0, 0.9f);
					super.touchOver();
				}
			}
		};
		new ZButton(energyTool) {
			public void touchOver() {
				if (!Energy.getInstance().isMinScrolling()
						&& !Settings.data.isUsedTool[1]) {
					showUseEgToolAction(1, 0.9f);
					super.touchOver();
				}
			}
		};
		new ZButton(scoreTool) {
			public void touchOver() {
				// usedTool(2) returning true means a double-score tool was spent. The button is
				// disabled so it cannot be spent twice in one showing, and the overlay fades in
				// from alpha 0.
				if (ShopGroup.getInstance().usedTool(2)) {
					scoreTool.setTouchable(Touchable.disabled);
					doubleScore.setVisible(true);
					doubleScore.getColor().a = 0;
					doubleScore.addAction(Actions.fadeIn(0.2f));
					GameInGroup.this.game.setDoubleScore(true);
				} else {
					// No double-score tool owned: the shop opens on the tool page for index 2.
					ShopGroup.getInstance().setIsCoinScreen(false);
					ShopGroup.getInstance().addToolShowAction(2);
					ShopGroup.getInstance().addShopAction(stage);
				}
				super.touchOver();
			}
		};
		new ZButton(exit) {
			public void touchOver() {
				// A visible overlay means a double-score tool was spent but the level was never
				// started, so leaving gives one back.
				if (doubleScore.isVisible()) {
					ShopGroup.getInstance().addTool(2, 1);
				}
				removeGameIn(true);
				super.touchOver();
			}
		};
		new ZButton(play) {
			public void touchOver() {
				// When use(1) returns true the level loads at once; otherwise the energy-tool path
				// below runs.
				if (Energy.getInstance().use(1)) {
					GameInGroup.this.game.useEg++;
					GameInGroup.this.game.gotoLoadingGameScreen(0, level);
					removeGameIn(true);
					// The bound check keeps the lockLevelCnt index in range. completedCnt then
					// rises by one per play until it reaches the threshold for the current lock
					// level; for example, with a threshold of 5 and a count of 5 it stays 5.
					if (Settings.data.curUnlockLevel < AchieveManagement.lockLevelCnt.length) {
						if (Settings.data.completedCnt < AchieveManagement.lockLevelCnt[Settings.data.curUnlockLevel]) {
							Settings.data.completedCnt++;
						}
					}
				} else {
					// 0.9 matches the full heart flight: 0.1 fade-in + 0.7 move + 0.1 fade-out.
					// usedTool(0) runs at 0.8, so the delayed run below fires after the energy was
					// added.
					float delta = 0.9f;
					// A false return means the shop was opened, so the level is not loaded.
					if (showUseEgToolAction(0, delta)) {
						addAction(Actions.sequence(Actions.delay(delta), Actions.run(new Runnable() {
							
							@Override
							public void run() {
								GameInGroup.this.game.isFirstAdContinue = true;
								GameInGroup.this.game.gotoLoadingGameScreen(0, level);
								removeGameIn(true);
							}
						})));
					}
				}
				super.touchOver();
			}
		};
	}

	private void createUi() {
		// The offsets cancel the panel position and extend the dim layer 100 units past the
		// bottom-left corner. With the panel at (20, 190), it starts at (-120, -290) and spans the
		// full screen plus 205 in each direction.
		darkBack = getMenuImage("dark", -getX() - 100, -getY() - 100,
				ZScreen.FullSceenWidth + 5 + 200, ZScreen.FullSceenHeight + 5 + 200);
		darkBack.getColor().a = 0.75f;
		Image windowUp = getMenuImage("windowUp", 3, 362);
		Image windowBack = getMenuImage("windowBack", 5, 24, 430, 338);
		Image windowDown = getMenuImage("windowDown", 3, 0);
		Image windowEdgeLeft = getMenuImage("windowEdge", 3, 24, 10, 338);
		Image windowEdgeRight = getMenuImage("windowEdge", 427, 24, 10, 338);
		Image TheBest = getMenuImage("TheBest", 137, 377);
		EnergyFullTool = getMenuImage("EnergyFullTool", 31, 173);
		energyTool = getMenuImage("energyTool", 171, 173);
		scoreTool = getMenuImage("scoreTool", 311, 173);
		// Indexes 0..2 match both the three tool images and Settings.data.toolitemCnt, which
		// updateToolCnt relies on.
		toolNum = new toolNumberGroup[3];
		int i = 0;
		for (i = 0; i < toolNum.length; i++) {
			toolNum[i] = new toolNumberGroup();
		}
		// Each count badge sits 72 right and 75 up from the bottom-left corner of its tool image.
		toolNum[0].setPosition(72 + EnergyFullTool.getX(),
				75 + EnergyFullTool.getY());
		toolNum[1].setPosition(72 + energyTool.getX(), 75 + energyTool.getY());
		toolNum[2].setPosition(72 + scoreTool.getX(), 75 + scoreTool.getY());
		
		curTopScore = new ZLabel("0", 210, 320, Resource.font3.getFont(),
				new Color(78 / 255f, 85 / 255f, 88 / 255f, 1), 0.8f, true);
		// The -5.5 offset lines the overlay up with the toolBg frames placed the same way below.
		doubleScore = getMenuImage("doubleScore", scoreTool.getX() - 5.5f,
				scoreTool.getY() - 5.5f);
		doubleScore.setTouchable(Touchable.disabled);
		exit = getMenuImage("dailyExit", 392, 365);
		play = getMenuImage("play2", 155, 51);
		movingHeart=getMenuImage("heart", 0, 0);
		movingHeart.getColor().a=0;
		Image toolBg1=getMenuImage("toolBg", EnergyFullTool.getX() - 5.5f,EnergyFullTool.getY() - 5.5f);
		Image toolBg2=getMenuImage("toolBg", energyTool.getX() - 5.5f,energyTool.getY() - 5.5f);
		Image toolBg3=getMenuImage("toolBg", scoreTool.getX() - 5.5f,scoreTool.getY() - 5.5f);
		// Add order is draw order: the dim layer is behind everything and the moving heart is on
		// top. The dim layer stays hidden until setIsDarkBgVisible(true).
		addActor(darkBack);
		darkBack.setVisible(false);
		addActor(windowUp);
		addActor(windowBack);
		addActor(windowDown);
		addActor(windowEdgeLeft);
		addActor(windowEdgeRight);
		addActor(TheBest);
		addActor(toolBg1);
		addActor(toolBg2);
		addActor(toolBg3);
		addActor(EnergyFullTool);
		addActor(energyTool);
		addActor(scoreTool);
		addActor(doubleScore);
		addActor(curTopScore);
		for (i = 0; i < toolNum.length; i++) {
			addActor(toolNum[i]);
		}
		addActor(exit);
		addActor(play);
		// showUseEgToolAction re-parents the heart to the stage, which is why its position there
		// adds this panel's getX/getY.
		addActor(movingHeart);
	}

	private Image getMenuImage(String name, float x, float y) {
		Image im = new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		return im;
	}

	private Image getMenuImage(String name, float x, float y, float width,
			float height) {
		Image im = new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}

	/**
	 * Clearing the panel's actions also drops a pending delayed level load from an earlier
	 * showing.
	 */
	private void init() {
		doubleScore.setVisible(false);
		scoreTool.setTouchable(Touchable.enabled);
		scoreTool.setColor(Color.WHITE);
		clearActions();
		initMovingHeart();
	}
	public void setIsDarkBgVisible(boolean is){
		darkBack.setVisible(is);
	}
	/**
	 * PageIn runs before the panel is added to the stage, and the scale animation starts from 0.8.
	 */
	public void addGameIn(ZStage stage,int level) {
		this.stage = stage;
		init();
		updateToolCnt();
		stage.PageIn(ZStage.KindOfScreen.LEVELHINT);
		stage.addActor(this);
		float delta1 = 0.2f, delta2 = 0.05f;
		setScale(0.8f);
		clearActions();
		// The panel pops to 1.05 in 0.2s, then settles to 1 in 0.05s.
		addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, delta1, Interpolation.pow2Out),
				Actions.scaleTo(1, 1, delta2, Interpolation.pow2In)));
		this.level=level;
		// Double score is reset on every showing; it is set again only through the score tool.
		game.setDoubleScore(false);
		curTopScore.setText("" + Settings.data.topHighScore);
	}

	/**
	 * A pulse after the delay: the image scales to 1.1 over 0.3s, then back to 1 over 0.5s.
	 * Clearing first restarts the pulse on repeated calls.
	 */
	private void addFullEgShowAction(float delta) {
		EnergyFullTool.clearActions();
		EnergyFullTool.addAction(Actions.sequence(Actions.delay(delta),
				Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.pow2Out),
				Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow2In)));
	}

	private void addMinEgShowAction(float delta) {
		energyTool.clearActions();
		energyTool.addAction(Actions.sequence(Actions.delay(delta),
				Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.pow2Out),
				Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow2In)));
	}

	/**
	 * 提示可用的体力道具，没有可用的体力道具时返回false
	 * 
	 * @param delta
	 *            延迟
	 */
	public boolean showEgState(float delta) {
		// The result stays true when energy tools are blocked, so false means only that neither
		// tool is owned. A full tool is hinted before a min tool.
		boolean result = true;
		if (!Settings.data.isUsedTool[1]
				&& !Energy.getInstance().isMinScrolling()) {
			if (Settings.data.toolitemCnt[0] > 0) {
				addFullEgShowAction(delta);
			} else if (Settings.data.toolitemCnt[1] > 0) {
				addMinEgShowAction(delta);
			} else {
				result = false;
			}
		}
		return result;
	}
	private void initMovingHeart() {
		movingHeart.clearActions();
		movingHeart.getColor().a=0;
	}

	/**
	 * k selects the tool (0 full, 1 min). A k other than 0 or 1 with a positive count adds no
	 * animation and still returns true. Consuming the tool is deferred to the end of the heart's
	 * flight.
	 */
	private boolean showUseEgToolAction(int k, float deltaTime) {
		// The heart moves to the stage so it can fly outside the panel to ShopGroup's energy
		// panel.
		stage.addActor(movingHeart);
		boolean result = true;
		if (Settings.data.toolitemCnt[k] > 0) {
			if (k == 0) {
				//full体力丸
				movingHeart.setPosition(EnergyFullTool.getX()
						+ EnergyFullTool.getOriginX()
						- movingHeart.getWidth() / 2 + getX(), EnergyFullTool
						.getY()
						+ EnergyFullTool.getOriginY()
						- movingHeart.getHeight() / 2 + getY());
				movingHeart.setScale(1);
				// 0.9 - 0.2 = 0.7 for the move, leaving 0.1 each for the fade-in and fade-out, so
				// the whole flight lasts deltaTime.
				float delta = deltaTime - 0.2f;
				// The heart shrinks to 0.7 x 0.735 during the second half of the move.
				movingHeart.addAction(Actions.sequence(Actions.fadeIn(0.1f),
						Actions.parallel(Actions.moveTo(ShopGroup.getInstance().getEgPanel().getX(), 
						ShopGroup.getInstance().getEgPanel().getY(), delta, Interpolation.pow2In),
						Actions.sequence(Actions.delay(delta / 2), Actions.scaleTo(0.7f, 0.735f, delta / 2))), Actions.run(new Runnable() {
							@Override
							public void run() {
								ShopGroup.getInstance().usedTool(0);
							}
						}),Actions.fadeOut(0.1f)));
			} else if (k == 1) {
				//min体力丸
				float delta = 0.7f;
				movingHeart.setPosition(
						energyTool.getX() + energyTool.getOriginX()
								- movingHeart.getWidth() / 2 + getX(),
						energyTool.getY() + energyTool.getOriginY()
								- movingHeart.getHeight() / 2 + getY());
				movingHeart.setScale(1);
				movingHeart.addAction(Actions.sequence(Actions.fadeIn(0.1f),
						Actions.parallel(Actions.moveTo(ShopGroup.getInstance().getEgPanel().getX(), 
								ShopGroup.getInstance().getEgPanel().getY(), delta, Interpolation.pow2In),
								Actions.sequence(Actions.delay(delta / 2), Actions.scaleTo(0.7f, 0.735f, delta / 2))), Actions.run(new Runnable() {
							@Override
							public void run() {
								ShopGroup.getInstance().usedTool(1);
							}
						}),Actions.fadeOut(0.1f)));
			}
		} else {
			// No tool of kind k owned: the shop opens on that tool's page and false is returned.
			ShopGroup.getInstance().setIsCoinScreen(false);
			ShopGroup.getInstance().addToolShowAction(k);
			ShopGroup.getInstance().addShopAction(stage);
			result = false;
		}
		return result;
	}

	public void updateToolCnt() {
		for (int i = 0; i < toolNum.length; i++) {
			// toolNum and toolitemCnt share indices 0..2.
			toolNum[i].setCnt(Settings.data.toolitemCnt[i]);
		}
	}

	public void removeGameIn(boolean isPageOut) {
		// Every caller in this panel passes true.
		if (isPageOut) {
			stage.PageOut();
		}
		remove();
	}
}
