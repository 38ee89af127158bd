// Stand-in for the billing platform's in-app product (no registry serves it): purchase() asks the
// store, which answers unpaid; only a test's own call sets paid, and then the store delivers the
// product through onPurchaseSuccess().
package com.doodlemobile.gamecenter.billing;

public abstract class Goods {
	public static boolean paid = false;

	protected String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public void purchase() {
		if (paid) {
			onPurchaseSuccess();
		}
	}

	public abstract void onPurchaseSuccess();
}
