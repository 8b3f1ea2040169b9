// Stand-in for the store's billing service: it answers unpaid, at once, through the listeners.
// Only a test's own call changes that: sPaid (paid when asked), sOwned (owned until consumed), sUnavailable (setup fails).
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	public static final Set<String> sPaid = new HashSet<String>();
	public static final Set<String> sOwned = new HashSet<String>();
	public static boolean sUnavailable = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(sUnavailable ? new IabResult(3, "Billing unavailable")
				: new IabResult(0, "Setup successful"));
	}

	public void dispose() {
		Log.i("Billing", "disposed");
	}

	/**
	 * Only logs and returns false; the sample's helper returns true and completes the purchase
	 * when the request code is its own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Billing", "activity result " + requestCode);
		return false;
	}

	/**
	 * Answers at once; the sample's helper opens the store's purchase screen and reports later,
	 * through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (sOwned.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(7, "Item already owned"), null);
		} else if (sPaid.contains(sku)) {
			sOwned.add(sku);
			listener.onIabPurchaseFinished(new IabResult(0, "Paid"), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(1, "Not paid"), null);
		}
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory"), new Inventory(sOwned));
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, sOwned.remove(purchase.getSku())
				? new IabResult(0, "Consumed") : new IabResult(8, "Item not owned"));
	}
}
