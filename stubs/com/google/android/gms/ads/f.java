// Stand-in for the ad SDK's ad size (obfuscated name f), in dp; a width of -1 fills the parent.
package com.google.android.gms.ads;

import android.content.Context;

public class f {
	public static final f i = new f(320, 100);
	public static final f k = new f(300, 250);
	public static final f m = new f(-1, 50);
	final int mWidth;
	private final int mHeight;

	private f(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public static f a(Context context, int width) {
		return new f(width, width < 468 ? 50 : width < 728 ? 60 : 90);
	}

	public int b() {
		return mHeight;
	}

	@Override
	public String toString() {
		return mWidth + "x" + mHeight;
	}
}
