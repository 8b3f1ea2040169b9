// Stand-in for the ad SDK's InterstitialAd, a full-screen ad: every load fills a moment later;
// a shown ad closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String mUnitId;
	private AdListener mListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String unitId) {
		mUnitId = unitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "full-screen " + mUnitId + " loading " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mLoaded = true;
				mListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	/**
	 * The SDK calls onAdClosed when the user closes it.
	 */
	public void show() {
		Log.i("Ads", "full-screen " + mUnitId + " shown and closed");
		mLoaded = false;
		mListener.onAdClosed();
	}
}
