// Stand-in for the ad SDK's entry point, MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	/**
	 * Only logs; the SDK starts its ad services.
	 */
	public static void initialize(Context context, String appId) {
		Log.i("Ads", "initialised with " + appId);
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}

	public static void setAppMuted(boolean muted) {
		Log.i("Ads", muted ? "sound muted" : "sound on");
	}
}
