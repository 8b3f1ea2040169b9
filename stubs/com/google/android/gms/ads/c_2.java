// Stand-in for the ad SDK's ad listener (obfuscated name c_2): each callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class c_2 {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
