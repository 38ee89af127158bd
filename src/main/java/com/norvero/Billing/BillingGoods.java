/*
 * Credits an in-app purchase: on success it adds the package's coins, and a package of 100 or more
 * also turns on the ad-free flag and closes the feature view. Coins go straight into the saved
 * settings when no shop group is live; otherwise they go through the live shop group's addCoin.
 */
package com.norvero.Billing;

import android.app.Activity;

import com.doodlemobile.gamecenter.billing.Goods;
import com.flurry.android.FlurryAgent;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.util.Settings;

public class BillingGoods extends Goods {
	private int increment;
	Activity activity;
	/**
	 * Leaves increment at 0 and activity null, so a success through this constructor credits no
	 * coins.
	 */
	public BillingGoods(String sku) {
		super(sku);
	}

	public BillingGoods(String sku, int increment, Activity act) {
		super(sku);
		this.increment = increment;
		this.activity = act;
	}

	@Override
	public final void onPurchaseSuccess() {
		if(this.increment >= 100){
				Settings.data.isAdFree = true;
				AndroidGame.closeFeatureView();
		}
		if(ShopGroup.getRealShopGroup()==null){
			Settings.data.coinCount+=increment;
		}else{
			ShopGroup.getInstance().addCoin(increment);
		}
		FlurryAgent.onEvent("In-App Billing Event.: " + sku);
	}

}
