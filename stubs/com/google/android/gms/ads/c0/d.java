// Stand-in for the ad SDK's rewarded-video listener (obfuscated name c0.d).
package com.google.android.gms.ads.c0;

public interface d {
	void onRewarded(b_2 rewardItem);

	void onRewardedVideoAdLeftApplication();

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoCompleted();

	void onRewardedVideoStarted();
}
