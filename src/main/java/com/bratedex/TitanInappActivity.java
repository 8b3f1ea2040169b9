/*
 * Adds Google Play in-app billing through IabHelper on top of the ad activity, handling purchase
 * and restore commands and passing unknown ones to the ad layer. Skus are registered by command as
 * consumable or non-consumable. A completed non-consumable purchase is reported at once, while a
 * consumable is consumed first and reported only when consumption succeeds. Billing setup is
 * asynchronous, so purchases and restores proceed only after mSupportInAppBilling turns true.
 * Every delivery goes through OnPurchaseFinished, which sends message 1 with the sku to the game.
 */
package com.bratedex;

import android.content.Intent;
import android.os.Bundle;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TitanInappActivity extends TitanAdsActivity {
	private IabHelper mHelper;
	/**
	 * Becomes true only when asynchronous setup succeeds and stays false if setup fails.
	 */
	private boolean mSupportInAppBilling = false;
	/**
	 * Keyed by sku; only the keys drive purchase handling, and the values are only logged.
	 */
	private Map<String, String> mConsumeSkus;
	private Map<String, String> mNonconsumeSkus;
	private final int RC_INAPPREQUEST = 5901;
	/**
	 * Sku of the most recent purchase request, used when a callback delivers no Purchase object.
	 */
	private String LastSku_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mConsumeSkus = new HashMap<String, String>();
		mNonconsumeSkus = new HashMap<String, String>();

		String pkey = getString(TitanIdMap.GetStringId("pkey"));

		mHelper = new IabHelper(this, pkey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					return;
				}
				mSupportInAppBilling = true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the billing request code goes to the helper; after onDestroy the helper is null and
		// the result is dropped.
		if (requestCode == RC_INAPPREQUEST) {
			if (mHelper == null)
				return;

			mHelper.handleActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void Purchase(final String sku) {
		AnalyticsEvent("inapp", "OnPurchase", sku);
		if (mSupportInAppBilling) {
			LastSku_ = sku;
			try {
				mHelper.launchPurchaseFlow(this, sku, RC_INAPPREQUEST,
						mPurchaseFinishedListener, sku);
			} catch (Exception ex) {
			}
		} else {
			AnalyticsEvent("inapp", sku, "The Market billing service is not available");
			showDialog("Can't make purchases",
					"The Market billing service is not available at this time.");
		}
	}

	private void Restore() {
		if (mSupportInAppBilling) {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		}
	}

	@Override
	public void OnUserCmd(String Cmd, String param) {
		String[] vals;
		if (Cmd.equals("consume_sku")) {
			vals = GetParams(param);
			// Registration needs exactly two parameters, the sku then a second value; any other
			// count is ignored.
			if (vals.length != 2)
				return;
			AnalyticsEvent("inapp", vals[0], "consume_sku:" + vals[1]);
			mConsumeSkus.put(vals[0], vals[1]);
		} else if (Cmd.equals("nonconsume_sku")) {
			vals = GetParams(param);
			if (vals.length != 2)
				return;
			AnalyticsEvent("inapp", vals[0], "nonconsume_sku:" + vals[1]);
			mNonconsumeSkus.put(vals[0], vals[1]);
		} else if (Cmd.equals("purchase")) {
			Purchase(param);
		} else if (Cmd.equals("inapp.restore")) {
			Restore();
		} else {
			super.OnUserCmd(Cmd, param);
		}
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener 
		= new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (result.isFailure()) {
				String msg = result.getMessage();
				AnalyticsEvent("inapp", "onQueryInventoryFinished", msg);
				return;
			}

			// Non-consumables found in the inventory are reported again, which restores them.
			for (Map.Entry<String, String> entry : mNonconsumeSkus.entrySet()) {
				Purchase purchase = inventory.getPurchase(entry.getKey());
				if (purchase == null) {
					continue;
				}
				String sku = purchase.getSku();
				OnPurchaseFinished(sku);
				AnalyticsEvent("inapp", sku, "QueryInventoryFinishedListener-Nonconsume|OK");
			}

			// Consumables still owned are consumed, and they are reported in
			// mConsumeFinishedListener only if consumption succeeds.
			for (Map.Entry<String, String> entry : mConsumeSkus.entrySet()) {
				Purchase purchase = inventory.getPurchase(entry.getKey());
				if (purchase == null) {
					continue;
				}
				String sku = purchase.getSku();
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				AnalyticsEvent("inapp", sku, "QueryInventoryFinishedListener-Consume|OK");
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
		= new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			String sku = LastSku_;
			if (purchase != null)
				sku = purchase.getSku();

			// Failures are logged, and only the response handled below leads to delivery.
			if (result.isFailure()) {
				String msg = result.getMessage();
				AnalyticsEvent("inapp", "onIabPurchaseFinished", msg);
				// item already owned
				if (result.getResponse() == 7) {
					if (mNonconsumeSkus.containsKey(sku)) {
						OnPurchaseFinished(sku);
					} else {
						// An owned item not registered as non-consumable is looked up in the
						// inventory, which consumes it only if it is registered as consumable.
						List<String> skuLst = new ArrayList<String>();
						skuLst.add(sku);
						mHelper.queryInventoryAsync(false, skuLst, mGotInventoryListener);
					}
				}
				return;
			}

			if (mNonconsumeSkus.containsKey(sku)) {
				OnPurchaseFinished(sku);
				AnalyticsEvent("inapp", sku, "OnIabPurchaseFinishedListener-Nonconsume|OK");
			} else {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				AnalyticsEvent("inapp", sku, "OnIabPurchaseFinishedListener-consume|OK");
			}
		}
	};

	private void OnPurchaseFinished(final String productId) {
		OnMessage(1, 0, productId);
		AnalyticsEvent("inapp", "OnPurchaseFinished", productId);
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener 
		= new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Falls back to the last requested sku when no purchase object is given.
			String sku = LastSku_;
			if (purchase != null)
				sku = purchase.getSku();

			if (result.isSuccess()) {
				OnPurchaseFinished(sku);
				AnalyticsEvent("inapp", sku, "onConsumeFinished|OK");
			} else {
				String msg = result.getMessage();
				AnalyticsEvent("inapp", sku, "onConsumeFinished|" + msg);
			}
		}
	};
}
