/*
 * Shows a daily hot-sale offer panel whose item, strike-through price and sale price depend on a
 * day kind read from Settings. PageIn stores the stage, applies the current kind through
 * setHotSailKind and plays a pop-in scale animation. The buy button spends the coins through
 * ShopGroup, records the purchase as a bit in Settings.data.hotSaleKind, closes the panel and
 * shows the matching gift through GiftShowGroup. If the coins run short, it opens the shop's coin
 * screen instead. updateTime is driven from outside to refresh the countdown label.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class HotSailGroup extends Group {

	private Group SailButton;
	private ZLabel PriceLabel, timeLabel;
	private int leftTime = -1;
	private int price, toolkind, toolNum;
	private ZStage stage;
	private int daykind;
	private Image xtwo, hotSailMinEg;
	private Image gold;
	private Image coinGame;
	private ZLabel preCoin, nowCoin;

	/**
	 * The first setPrice keeps price and the buy-button label in step before any kind is applied.
	 */
	public HotSailGroup() {
		createUi();
		setPrice(150);

		new ZButton(SailButton) {
			@Override
			public void touchOver() {
				// addCoin is given a negative amount to spend; only when it returns true is the
				// sale recorded and the gift shown.
				if (ShopGroup.getInstance().addCoin(-price)) {
					FlurryCounter.flurryLog_BuyHotSaleCnt(daykind);
					// Each day kind owns one bit: kind 0 sets bit 1, kind 1 sets bit 2 (value 2),
					// kind 2 sets bit 4, and earlier bits are kept.
					Settings.data.hotSaleKind |= 1 << daykind;
					// PageOut leaves the stage field set, so the gift animation that follows can
					// still open on the same stage.
					PageOut();
					addPageOutGiftShowAction();
				} else {
					ShopGroup.getInstance().setIsCoinScreen(true);
					ShopGroup.getInstance().setIsRemoveAll(true);
					ShopGroup.getInstance().addShopAction(stage);
				}
				super.touchOver();
			}

		};
	}

	private void addPageOutGiftShowAction() {
		if (stage != null) {
			// The image and the two numbers passed for each kind are the same toolkind/toolNum
			// pair setHotSailKind sets: (1, 2), (-1, 300) and (3, 1).
			if (daykind == 0) {
				GiftShowGroup.getInstance().PageIn(stage, hotSailMinEg, 1, 2);
			} else if (daykind == 1) {
				GiftShowGroup.getInstance().PageIn(stage, gold, -1, 300);
			} else {
				GiftShowGroup.getInstance().PageIn(stage, coinGame, 3, 1);
			}
		}

	}

	/**
	 * Swaps which offer image is a child of the panel and sets both price labels and the price to
	 * match. Kind 0 and kind 1 have their own branches; every other non-negative kind takes the
	 * last branch. A negative kind returns early and leaves the previous layout and price in
	 * place.
	 */
	public void setHotSailKind(int kind) {
		if (kind < 0)
			return;
		daykind = kind;

		if (kind == 0) {
			addActor(hotSailMinEg);
			addActor(xtwo);
			gold.remove();
			coinGame.remove();

			preCoin.setText("400");
			nowCoin.setText("150");
			setPrice(150);
			toolkind = 1;
			toolNum = 2;
		} else if (kind == 1) {
			gold.setScale(0.75f);
			addActor(gold);
			hotSailMinEg.remove();
			xtwo.remove();
			coinGame.remove();

			preCoin.setText("300");
			nowCoin.setText("150");
			toolkind = -1;
			toolNum = 300;

			setPrice(150);
		} else {
			// coinGame is built in createUi without a position, so it is placed here at the spot
			// the other offer images use.
			coinGame.setPosition(167, 359);
			addActor(coinGame);
			hotSailMinEg.remove();
			xtwo.remove();
			gold.remove();

			preCoin.setText("500");
			nowCoin.setText("250");
			toolkind = 3;
			toolNum = 1;
			setPrice(250);
		}
	}

	private void createUi() {
		setPosition(0, 80);
		setSize(480, 650);
		// A centred origin makes the pop-in scale in PageIn grow from the middle of the panel.
		setOrigin(getWidth() / 2, getHeight() / 2);
		BoardBgGroup hotSailBg = new BoardBgGroup();
		hotSailBg.setPosition(8, 0);

		Image hotSailSign = getImage("hotSailSign", 59, 563);
		Image dailyExit = getImage("dailyExit", 422, 550);
		Image hotSailShining = getImage("hotSailShining", 4, 84);
		Image hotSailBoxDown = getImage("hotSailBoxDown", 175, 239);
		Image hotSailBoxUp = getImage("hotSailBoxUp", 43, 398);
		Image hotSailCoin = getImage("hotSailCoin", 290, 166);

		Image hotSailSmallCoin = getImage("hotSailSmallCoin", 118, 176);
		preCoin = new ZLabel("400", 180, 185, Resource.font1.getFont(), new Color(
				78.0f / 255.0f, 85.0f / 255.0f, 88.0f / 255.0f, 1), 0.95f, true);
		nowCoin = new ZLabel("150", 370, 185, Resource.font1.getFont(), new Color(
				78.0f / 255.0f, 85.0f / 255.0f, 88.0f / 255.0f, 1), 1f, true);

		Image hotSailLine = getImage("hotSailLine", 106, 190);
		Image hotSailRightSign = getImage("hotSailRightSign", 230, 181);
		Image timeLeft = getImage("timeLeft", 84, 118);
		Image hotSailTimeBg = getImage("hotSailTimeBg", 237, 106);
		Image hotSailBuy = getImage("hotSailBuy", 0, 0);
		PriceLabel = new ZLabel("150", 94, 32, Resource.font1.getFont(), Color.WHITE,
				1.2f, true);
		timeLabel = new ZLabel("00:00", 320, 120, Resource.font1.getFont(), Color.WHITE,
				1.0f, true);

		hotSailShining.setOrigin(hotSailShining.getWidth() / 2,
				hotSailShining.getHeight() / 2);
		SailButton = new Group();
		SailButton.setSize(hotSailBuy.getWidth(), hotSailBuy.getHeight());
		SailButton.setPosition(156, 17);
		SailButton.addActor(hotSailBuy);
		SailButton.addActor(PriceLabel);

		// These offer images are made but not added here; setHotSailKind adds the one that matches
		// the current kind.
		hotSailMinEg = getImage("hotSailMinEg", 167, 359);
		xtwo = getImage("xtwo", 275, 356);
		gold = getImage("dailyGift7", 167, 359);

		coinGame = new Image(Resource.MenuAsset.findRegion("coinGame"));

		// Actors added later are drawn on top, so the background goes first and the countdown
		// label last.
		addActor(hotSailBg);
		addActor(hotSailSign);
		addActor(dailyExit);
		addActor(hotSailShining);
		addActor(hotSailBoxDown);
		addActor(hotSailBoxUp);
		addActor(hotSailCoin);
		addActor(hotSailSmallCoin);
		addActor(preCoin);
		addActor(nowCoin);
		addActor(hotSailLine);
		addActor(hotSailRightSign);
		addActor(timeLeft);
		addActor(hotSailTimeBg);
		addActor(SailButton);
		addActor(timeLabel);
		hotSailShining
				.addAction(Actions.forever(Actions.rotateBy(360, 4.0f)));
		new ZButton(dailyExit) {
			@Override
			public void touchOver() {
				PageOut();
				super.touchOver();
			}
		};
	}

	public void setPrice(int cnt) {
		price = cnt;
		PriceLabel.setText("" + cnt);
	}

	/**
	 * The panel starts at 0.8 scale, overshoots to 1.05 in 0.2 s, then settles to 1 in 0.05 s.
	 * PageOut reads the stage stored here, so PageIn has to run first.
	 */
	public void PageIn(ZStage stage) {
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.SALE);
		stage.addActor(this);

		setScale(0.8f);
		clearActions();
		setHotSailKind(Settings.getHotSailKind());
		float delta1 = 0.2f;
		float delta2 = 0.05f;
		clearActions();
		addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, delta1, Interpolation.pow2Out),
				Actions.scaleTo(1f, 1f, delta2, Interpolation.pow2In)));

	}

	public void PageOut() {
		stage.PageOut();
		pageOutListner();
		remove();
	}

	/**
	 * Empty hook for subclasses; it runs after the stage has paged out and before the panel is
	 * detached.
	 */
	protected void pageOutListner() {

	}

	/**
	 * Reformats only when the whole-second value changes. For example, 3725.6 becomes 3725, giving
	 * h = 1, min = 2, s = 5 and the text "01:02:05". Hours are not capped, so 100 hours or more
	 * print three digits.
	 */
	public void updateTime(float time) {
		int tmp = (int) time;
		if (leftTime != tmp) {
			leftTime = tmp;
			int h = tmp / 3600;
			int s = tmp % 60;
			int min = tmp % 3600 / 60;
			String text;
			if (h < 10)
				text = "0" + h;
			else
				text = "" + h;
			if (min < 10)
				text += ":0" + min;
			else
				text += ":" + min;
			if (s < 10)
				text += ":0" + s;
			else
				text += ":" + s;
			timeLabel.setText(text);

		}
	}

	private Image getImage(String name, float x, float y) {
		Image im = new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		return im;
	}

}
