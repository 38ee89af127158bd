/*
 * A 434x94 shop row with a buy button, built in one of two layouts by createUi: a coin pack (icon,
 * coin count, price) or a tool (icon, price, optional count group). Pressing the button with the
 * first finger hides its up image to reveal the pressed one and lowers the price label by 6.
 * Releasing inside either sends a store purchase through the game context or asks ShopGroup to buy
 * the tool. createUi must run before setPrice, setToolCanBuy or setCnt, because it creates the
 * actors they touch. setGame and setID supply what the coin and tool purchase paths need.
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
import com.norvero.Commen.ZLabel;
import com.norvero.DieWays2.Main.DoodleActivity;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;

public class ToolItemPanel extends Group {
	private Image black;
	private ZLabel dollar;
	/**
	 * Fixed at construction; it picks the layout createUi builds and the purchase path taken on
	 * release.
	 */
	private boolean isCoin = false;
	private int toolId;
	private toolNumberGroup toolNum;
	private MyGame game;
	/**
	 * Kept from createUi so bugCoin can match it against the store SKU table.
	 */
	private int coinCnt;

	public ToolItemPanel(boolean isCoin) {
		this.isCoin = isCoin;
	}

	public void setGame(MyGame game) {
		this.game = game;
	}

	public void setID(int toolId) {
		this.toolId = toolId;
	}

	public void createUi(final String name, int cnt, String money) {
		createUi(name, cnt, money, false);
	}

	/**
	 * Call once per panel: each call adds a fresh set of actors and a new listener on top of any
	 * earlier ones.
	 */
	public void createUi(final String name, int cnt, String money,
			boolean isAdFree) {
		this.coinCnt = cnt;
		setSize(434, 94);
		setOrigin(getWidth() / 2, getHeight() / 2);
		Image toolBack = getImage("cToolBack", 0, 0);
		addActor(toolBack);
		final float dollarX = 385;
		final float dollarY = 14;
		// Same spot as the buy buttons and added last (after the listener setup), so when shown it
		// covers them.
		black = getImage("soldOut", 307, 10);
		final Image image;
		if (isCoin) {
			Image coin = getImage(name, 0, 4);
			Image shopCoin = getImage("shopCoin", 100, 30);
			Image shopX = getImage("shopX", 143, 38);
			ZLabel price = new ZLabel("" + cnt, 186, 39, Resource.font1
					.getFont(),
					new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 1f, true);
			dollar = new ZLabel(money, dollarX, dollarY, Resource.font3
					.getFont(), new Color(0.44313726f, 0.14901961f, 0.14901961f, 1f), 0.55f,
					true);
			if (isAdFree) {
				Image adFree = getImage("adFree", 222, 0);
				// Centres the badge vertically on the coin icon: badge y = icon middle minus half
				// the badge height.
				adFree.setY(shopCoin.getY() + shopCoin.getHeight() / 2
						- adFree.getHeight() / 2);
				addActor(adFree);
			}
			// The pressed image sits under the up image at the same spot, so hiding the up image
			// is the whole press effect.
			Image buy_redDown = getImage("buy_redDown", 307, 10);
			image = getImage("buy_red", 307, 10);

			dollar.setTouchable(Touchable.disabled);
			addActor(coin);
			addActor(shopCoin);
			addActor(shopX);
			addActor(price);
			addActor(buy_redDown);
			addActor(image);
			addActor(dollar);
		} else {
			Image toolImage = getImage(name, 0, 4);
			dollar = new ZLabel(money, dollarX, dollarY, Resource.font3
					.getFont(), new Color(0.44313726f, 0.14901961f, 0.14901961f, 1f), 0.55f,
					true);
			Image buy_yellowDown = getImage("buy_yellowDown", 307, 10);
			final Image image0 = getImage("buy_yellow", 307, 10);
			image = image0;

			toolNum = new toolNumberGroup();
			toolNum.setPosition(69, 65);
			dollar.setTouchable(Touchable.disabled);

			addActor(toolImage);
			addActor(buy_yellowDown);
			addActor(image0);
			addActor(dollar);
			if (isAdFree) {
				addActor(toolNum);
			}
		}

		final Image image0 = image;
		image.addCaptureListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean success = false;
				// Only pointer 0 is accepted; returning false for other fingers means they receive
				// no drag or up events.
				if (pointer == 0) {
					image0.setVisible(false);
					dollar.setPosition(dollarX, dollarY - 6);
					success = true;
				}
				return success;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// getWidth and getHeight resolve to the panel (434x94), since InputListener has no
				// size, while x and y arrive in the button's local coordinates.
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
					image0.setVisible(true);
					dollar.setPosition(dollarX, dollarY);
				} else {
					image0.setVisible(false);
					dollar.setPosition(dollarX, dollarY - 6);
				}
				super.touchDragged(event, x, y, pointer);
			};

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The up look is restored on every release; a release outside the bounds does
				// nothing more.
				image0.setVisible(true);
				dollar.setPosition(dollarX, dollarY);
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {

				} else {
					if (isCoin) {
						bugCoin();
					} else {
						// The result of buyTool is not used here.
						if (ShopGroup.getInstance().buyTool(toolId)) {
						}
					}

				}
			}
		});
		black.setVisible(false);
		addActor(black);
	}

	/**
	 * Compares coinCnt with SKU_NUM entries 0 to 5 in order, and the first equal one gives the
	 * purchase index; e.g. coinCnt equal to SKU_NUM[3] calls purchase(3). Without a game or a
	 * match, nothing happens.
	 */
	private void bugCoin() {
		if (game != null) {
			if (coinCnt == DoodleActivity.SKU_NUM[0]) {
				game.context.purchase(0);
			} else if (coinCnt == DoodleActivity.SKU_NUM[1]) {
				game.context.purchase(1);
			} else if (coinCnt == DoodleActivity.SKU_NUM[2]) {
				game.context.purchase(2);
			} else if (coinCnt == DoodleActivity.SKU_NUM[3]) {
				game.context.purchase(3);
			} else if (coinCnt == DoodleActivity.SKU_NUM[4]) {
				game.context.purchase(4);
			} else if (coinCnt == DoodleActivity.SKU_NUM[5]) {
				game.context.purchase(5);
			}
		}

	}

	private Image getImage(String imageName, float x, float y) {
		Image image = new Image(Resource.MenuAsset.findRegion(imageName));
		image.setPosition(x, y);
		return image;
	}

	public void setPrice(int price) {
		dollar.setText("" + price);
	}

	/**
	 * Besides showing the sold-out cover, disabling touch on the panel stops every child,
	 * including the buy button, from getting input.
	 */
	public void setToolCanBuy(boolean canBuy) {
		if (canBuy) {
			black.setVisible(false);
			this.setTouchable(Touchable.enabled);
		} else {
			black.setVisible(true);
			this.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * toolNum is created only in the tool layout of createUi.
	 */
	public void setCnt(int cnt) {
		toolNum.setCnt(cnt);
	}

	public void addToolName(String name) {
		ZLabel toolName = new ZLabel(name, 110, 35, Resource.font1.getFont(),
				new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 0.8f, 0.8f, false,true);
		addActor(toolName);
	}

	/**
	 * Scales about the centre origin set in createUi: up to 1.05 over 0.3 s, then back to 1.0 over
	 * 0.5 s.
	 */
	public void addShowAction() {
		addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.pow2Out),
				Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2In)));
	}
}
