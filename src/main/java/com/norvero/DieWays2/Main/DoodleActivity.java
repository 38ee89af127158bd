package com.norvero.DieWays2.Main;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.doodlemobile.gamecenter.Platform;

/**
 * Hosts libGDX and hands the activity to the ad platform. The six coin packs the shop lists are
 * sold under SKU[i] and give SKU_NUM[i] coins; pack 0 stays under 100 and the others are 100 or
 * more, which BillingGoods treats as ad-free.
 */
public class DoodleActivity extends AndroidApplication {
	public static final String[] SKU = { "com.norvero.dieways2.coin1", "com.norvero.dieways2.coin2",
			"com.norvero.dieways2.coin3", "com.norvero.dieways2.coin4", "com.norvero.dieways2.coin5",
			"com.norvero.dieways2.coin6" };
	/**
	 * Index i of SKU and SKU_NUM describes the same pack, so both keep the same length and order.
	 */
	public static final int[] SKU_NUM = { 60, 160, 350, 750, 2000, 4500 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After super.onCreate, so the activity is set up before the platform receives it.
		Platform.onCreate(this);
	}
}
