// Stand-in for the ad SDK's AdView, a banner view: every load fills a moment later;
// a loaded banner draws a solid placeholder, its colour chosen by the ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * A plain View here; the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {
	private AdSize mSize;
	private String mUnitId;
	private AdListener mListener;
	private boolean mLoaded = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		mSize = size;
	}

	public void setAdUnitId(String unitId) {
		mUnitId = unitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * No check that size and unit id are set; the SDK throws IllegalStateException when either is
	 * missing.
	 */
	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner " + mUnitId + " " + mSize + " loading " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mLoaded = true;
				invalidate();
				mListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		Log.i("Ads", "banner " + mUnitId + " destroyed");
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = mSize.mWidth < 0 ? MeasureSpec.getSize(widthSpec) : (int) (mSize.mWidth * density);
		setMeasuredDimension(width, (int) (mSize.getHeight() * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLoaded) {
			canvas.drawColor(Color.HSVToColor(new float[] { Math.floorMod(mUnitId.hashCode(), 360), 0.6f, 0.7f }));
		}
	}
}
