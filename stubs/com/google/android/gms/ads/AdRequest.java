// Stand-in for the ad SDK's AdRequest: the extras handed to each adapter.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
	private final Map<Class<?>, Bundle> mExtras;

	private AdRequest(Map<Class<?>, Bundle> extras) {
		mExtras = extras;
	}

	@Override
	public String toString() {
		return mExtras.values().toString();
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> mExtras = new HashMap<Class<?>, Bundle>();

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
			mExtras.put(adapter, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(mExtras);
		}
	}
}
