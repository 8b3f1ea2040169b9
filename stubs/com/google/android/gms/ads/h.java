// Stand-in for the ad SDK's banner view (obfuscated name h): every load fills a moment later;
// a loaded banner draws a solid placeholder, its colour chosen by the ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class h extends View {
	private f mSize;
	private String mUnitId;
	private c_2 mListener;
	private boolean mLoaded = false;

	public h(Context context) {
		super(context);
	}

	public void setAdSize(f size) {
		mSize = size;
	}

	public void setAdUnitId(String unitId) {
		mUnitId = unitId;
	}

	public void setAdListener(c_2 listener) {
		mListener = listener;
	}

	public void b(e request) {
		Log.i("Ads", "banner " + mUnitId + " " + mSize + " loading " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mLoaded = true;
				invalidate();
				mListener.onAdLoaded();
			}
		});
	}

	public void a() {
		Log.i("Ads", "banner " + mUnitId + " destroyed");
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = mSize.mWidth < 0 ? MeasureSpec.getSize(widthSpec) : (int) (mSize.mWidth * density);
		setMeasuredDimension(width, (int) (mSize.b() * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLoaded) {
			canvas.drawColor(Color.HSVToColor(new float[] { Math.floorMod(mUnitId.hashCode(), 360), 0.6f, 0.7f }));
		}
	}
}
