// Stand-in for the ad SDK's RewardedVideoAd: every load fills a moment later;
// a shown ad plays through and must be loaded again.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	private RewardedVideoAdListener mListener;
	private String mUnitId;
	private boolean mLoaded = false;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		mListener = listener;
	}

	public void loadAd(String unitId, AdRequest request) {
		mUnitId = unitId;
		Log.i("Ads", "rewarded " + unitId + " loading " + request);
		// No load ever fails here, so onRewardedVideoAdFailedToLoad runs only when a test calls
		// it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mLoaded = true;
				if (mListener != null) {
					mListener.onRewardedVideoAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		Log.i("Ads", "rewarded " + mUnitId + " plays through");
		mLoaded = false;
		mListener.onRewardedVideoAdOpened();
		mListener.onRewardedVideoStarted();
		mListener.onRewardedVideoCompleted();
		mListener.onRewarded(new RewardItem());
		mListener.onRewardedVideoAdClosed();
	}

	public void resume(Context context) {
		Log.i("Ads", "rewarded resumed");
	}

	public void pause(Context context) {
		Log.i("Ads", "rewarded paused");
	}

	public void destroy(Context context) {
		Log.i("Ads", "rewarded destroyed");
		mListener = null;
	}
}
