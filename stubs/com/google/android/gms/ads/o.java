// Stand-in for the ad SDK's entry point (obfuscated name o).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class o {
	public static void b(Context context, String appId) {
		Log.i("Ads", "initialised with " + appId);
	}

	public static com.google.android.gms.ads.c0.c_2 a(Context context) {
		return new com.google.android.gms.ads.c0.c_2();
	}

	public static void d(boolean muted) {
		Log.i("Ads", muted ? "sound muted" : "sound on");
	}
}
