// Stand-in for the ad SDK's ad request (obfuscated name e): the extras handed to each adapter.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class e {
	private final Map<Class<?>, Bundle> mExtras;

	private e(Map<Class<?>, Bundle> extras) {
		mExtras = extras;
	}

	@Override
	public String toString() {
		return mExtras.values().toString();
	}

	public static class a_2 {
		private final Map<Class<?>, Bundle> mExtras = new HashMap<Class<?>, Bundle>();

		public a_2 b(Class<?> adapter, Bundle extras) {
			mExtras.put(adapter, extras);
			return this;
		}

		public e d() {
			return new e(mExtras);
		}
	}
}
