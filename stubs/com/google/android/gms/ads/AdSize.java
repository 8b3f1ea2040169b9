// Stand-in for the ad SDK's AdSize, in dp; a width of -1 fills the parent.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	/**
	 * Fixed 50 dp height; the SDK's smart banner reports -2, auto height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	final int mWidth;
	private final int mHeight;

	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, width < 468 ? 50 : width < 728 ? 60 : 90);
	}

	public int getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		return mWidth + "x" + mHeight;
	}
}
