/*
 * Shows a panel with two ways to buy coin-locked levels: unlocking the next level for its entry in
 * prices, or buying the bundle through the shop's tool 3. Settings.data.unlockCoinLevelNum counts
 * single unlocks already bought and drives the preview image, single price, "unlock n/6" text and
 * bundle price. PageIn must run before the buttons are used, since it stores the stage that
 * PageOut and the shop calls use.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.Resource.Resource;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class BuyExtendLandGroup extends Group {

	private ZStage stage;
	private ZLabel dollar;
	private  Image pic;
	private ZLabel itemDollar;
	private ZLabel unLock;
	/**
	 * One price per coin-locked level in unlock order, indexed by the unlock count.
	 */
	private int[] prices = {30, 50, 70, 90, 120, 180};
	private LevelSelectScreen selectScreen;

	public BuyExtendLandGroup(LevelSelectScreen levelSelectScreen) {
		selectScreen = levelSelectScreen;

		createUi();
		updateExtendIslandPrice();
	}

	private void createUi() {
		this.setPosition(35, 147);
		this.setSize(410, 565);
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		Image bugCoinLevelGroupBg = getImage("bugCoinLevelGroupBg", 26, 29);
		Image books = getImage("books", 120, 242);
		pic = getImage(""+ (LevelRandomManagement.getInstance()
				.getCoinLockLevel(Settings.data.unlockCoinLevelNum) + 1),
				127, 254);
		Image dailyExit = getImage("dailyExit", 370, 525);

		// Reads prices at the current unlock count, so construction expects that count to be 0 to
		// 5.
		itemDollar = new ZLabel("" +
				prices[Settings.data.unlockCoinLevelNum],
				217, 261, Resource.font3.getFont(),
				new Color(0.44313726f, 0.14901961f, 0.14901961f, 1),
				0.55f, true);
		Image buy_yellowDown1 = getImage("buy_yellowDown",
				139, 257);
		Image buttonUp1 = getImage("buy_yellow", 139, 257);
		itemDollar.setTouchable(Touchable.disabled);
		dollar = new ZLabel("500", 301, 39,
				Resource.font3.getFont(),
				new Color(0.44313726f, 0.14901961f, 0.14901961f, 1), 0.55f,
				true);
		dollar.setTouchable(Touchable.disabled);
		Image buy_yellowDown = getImage("buy_yellowDown1", 208, 35);
		Image buttonUp = getImage("buy_yellow1", 208, 35);

		ZLabel newGame = new ZLabel("New Games",
				205, 492, Resource.font3.getFont(),
				new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 0.55f,
				true);
		unLock = new ZLabel("unlock 1/6", 205, 455,
				Resource.font3.getFont(),
				new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 0.5f,
				true);
		ZLabel words = new ZLabel("Break 30,000 scores record, unlock", 205, 170,
				Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 0.9f, true);
		ZLabel words2 = new ZLabel("   all games.", 205, 140,
				Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 0.9f, true);
		words2.setTouchable(Touchable.disabled);
		ZLabel orCoin = new ZLabel("or", 205, 89,
				Resource.font3.getFont(),
				new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 0.55f,
				true);
		orCoin.setTouchable(Touchable.disabled);
		ZLabel bundle = new ZLabel("Game Bundle", 115, 39,
				Resource.font3.getFont(),
				new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 0.5f,
				true);
		bundle.setTouchable(Touchable.disabled);
		new SmallBackGround(this, 0, 565);

		this.addActor(bugCoinLevelGroupBg);
		this.addActor(books);
		this.addActor(pic);
		// Each pressed image is added before its released image, so hiding the released one
		// reveals the pressed look.
		this.addActor(buy_yellowDown);
		this.addActor(buttonUp);
		this.addActor(dailyExit);
		this.addActor(buy_yellowDown1);
		this.addActor(buttonUp1);
		this.addActor(itemDollar);
		this.addActor(dollar);
		this.addActor(newGame);
		this.addActor(unLock);
		this.addActor(bundle);
		this.addActor(orCoin);
		this.addActor(words);
		this.addActor(words2);
		new ZButton(dailyExit) {

			@Override
			public void touchOver() {
				PageOut();
			}
		};

		// A press by the first pointer only hides the released image and drops the price 6 pixels;
		// returning true keeps this listener getting drag and release events while the image is
		// hidden.
		buttonUp.addCaptureListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer == 0) {
					buttonUp.setVisible(false);
					dollar.setPosition(301, 33);
					return true;
				}
				return false;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Dragging off the button restores the released look; dragging back presses it
				// again.
				if ((x < 0 || x > buttonUp.getWidth()) || (y < 0 || y > buttonUp.getHeight())) {
					buttonUp.setVisible(true);
					dollar.setPosition(301, 39);
				} else {
					buttonUp.setVisible(false);
					dollar.setPosition(301, 33);
				}
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				buttonUp.setVisible(true);
				dollar.setPosition(301, 39);
				// The look is restored on every release, but the purchase runs only for a release
				// inside the button.
				if (!((x < 0 || x > buttonUp.getWidth())
						|| (y < 0 || y > buttonUp.getHeight()))) {
					// On success the panel closes and the tool is used at once with the level
					// screen's combine action; otherwise the shop opens on its coin page.
					if (ShopGroup.getInstance().buyTool(3)) {
						PageOut();
						ShopGroup.getInstance().usedTool(3);
						selectScreen.addCombineAction();
					} else {
						ShopGroup.getInstance().setIsCoinScreen(true);
						ShopGroup.getInstance().addShopAction(stage);
					}
				}
			}
		});

		buttonUp1.addCaptureListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer == 0) {
					buttonUp1.setVisible(false);
					itemDollar.setPosition(217, 255);
					return true;
				}
				return false;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if ((x < 0 || x > buttonUp1.getWidth()) || (y < 0 || y > buttonUp1.getHeight())) {
					buttonUp1.setVisible(true);
					itemDollar.setPosition(217, 261);
				} else {
					buttonUp1.setVisible(false);
					itemDollar.setPosition(217, 255);
				}
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				buttonUp1.setVisible(true);
				itemDollar.setPosition(217, 261);
				if (!((x < 0 || x > buttonUp1.getWidth())
						|| (y < 0 || y > buttonUp1.getHeight()))) {
					// Once all six levels are unlocked the button only closes the panel.
					if (Settings.data.unlockCoinLevelNum >= prices.length) {
						PageOut();
						return;
					}

					// A negative amount spends coins; a false result leads to the shop instead.
					if (ShopGroup.getInstance().addCoin(
							-prices[Settings.data.unlockCoinLevelNum])) {
						PageOut();
						int u = LevelRandomManagement.getInstance()
								.getCoinLockLevel(Settings.data.unlockCoinLevelNum) + 1;
						LevelSelectScreen.curNewLevel = u;
						GiftShowGroup.getInstance().PageIn(stage, 3, u);
						GiftShowGroup.getInstance().setIsDark(false);

						// The preview and price switch to the following level while the count
						// still points at the one just bought; with a count of 0 the label goes
						// from 30 to 50.
						if (Settings.data.unlockCoinLevelNum + 1 < prices.length) {
							pic.setDrawable(new TextureRegionDrawable(
									Resource.MenuAsset
											.findRegion(""
													+ (LevelRandomManagement.getInstance()
															.getCoinLockLevel(
																	Settings.data.unlockCoinLevelNum + 1) + 1))));
						}
						if (Settings.data.unlockCoinLevelNum + 1 < prices.length)
							itemDollar.setText("" + prices[Settings.data.unlockCoinLevelNum + 1]);

						// Buying the last level alone also grants and uses tool 3, the same result
						// as the bundle.
						if (Settings.data.unlockCoinLevelNum == prices.length - 1) {
							ShopGroup.getInstance().addTool(3, 1);
							ShopGroup.getInstance().usedTool(3);
							selectScreen.addCombineAction();

						}
						// Incrementing last keeps the lookups above on the level just bought; the
						// price update then reads the new count.
						Settings.data.unlockCoinLevelNum += 1;
						FlurryCounter.flurryLog_BugCoinLevelCnt(Settings.data.unlockCoinLevelNum);
						updateExtendIslandPrice();
					} else {
						ShopGroup.getInstance().setIsCoinScreen(true);
						ShopGroup.getInstance().addShopAction(stage);
					}
				}
			}
		});

	}

	private void setPrice(int price) {
		dollar.setText("" + price);
	}

	// 更新扩张岛屿的钱
	private void setExtendIslandPrice(int price) {
		setPrice(price);
		// The shop receives the same price the label shows.
		ShopGroup.getInstance().setExtendIslandPrice(price);
	}

	// 更新扩张岛屿价格
	private void updateExtendIslandPrice() {
		// Starts at 500 and subtracts every price already paid: two unlocks give 500 - 30 - 50 =
		// 420. With five unlocks the loop gives 140, but the price becomes prices[5], 180, the
		// same as the last single unlock.
		int price = 500;
		for (int i = 0; i < Settings.data.unlockCoinLevelNum; i++) {
			price -= prices[i];
		}
		if (Settings.data.unlockCoinLevelNum == 5) {
			price = prices[5];
		}
		// Shows the next level's position, e.g. "unlock 3/6" after two unlocks.
		unLock.setText("unlock " + (Settings.data.unlockCoinLevelNum + 1) + "/6");
		setExtendIslandPrice(price);
	}

	/**
	 * Keeps the stage for PageOut and shop calls, then pops in from 0.8 to 1.05 in 0.2 s and
	 * settles to 1 in 0.05 s around the centred origin.
	 */
	public void PageIn(ZStage stage) {
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.BUGEXTENDLANDGROUP);
		stage.addActor(this);
		this.setScale(0.8f);
		this.clearActions();
		float delta1 = 0.2f;
		float delta2 = 0.05f;

		this.addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, delta1, Interpolation.pow2Out),
				Actions.scaleTo(1f, 1f, delta2, Interpolation.pow2In)));
	}

	public void PageOut() {
		// Does nothing until PageIn has stored a stage.
		if (stage != null) {
			stage.PageOut();
			this.remove();
		}
	}

	private Image getImage(String name, float x, float y) {
		Image image = new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}
}
