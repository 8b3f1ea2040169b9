/*
 * Drives four Google Mobile Ads formats: a bottom banner, a pause-screen banner, an interstitial
 * and a rewarded video. It acts on string commands that reach OnUserCmd and reports results back
 * through OnMessage and analytics events from the parent activity. Ad unit ids come from string
 * resources looked up by name through TitanIdMap. Every request carries the current max content
 * rating as an AdMob network extra. Ads are created lazily by "prepare_ads" or the first
 * "show_ad", with flags and null checks keeping each one from being set up twice, and the
 * interstitial and rewarded callbacks reload after a close so the next show can find an ad ready.
 */
package com.bratedex;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TitanAdsActivity extends TitanActivity implements RewardedVideoAdListener {
	private AdView mAdView = null;
	private AdView mPauseAdView = null;
	private RewardedVideoAd mRewardedVideoAd = null;
	/**
	 * Counts consecutive rewarded load failures; retries stop once it reaches 3, and it is reset
	 * to 0 on a successful load or when QryAdStatus starts a fresh load.
	 */
	private int mRewardedTryTimes = 0;
	/**
	 * Set once the main banner has sent its single load request; later "show_ad banner" calls only
	 * make the view visible again.
	 */
	private boolean mHasLoadAd = false;
	private InterstitialAd mFullAd = null;
	/**
	 * Whether the game wants the main banner shown; the pause ad uses it to decide whether to
	 * restore the banner after hiding it.
	 */
	private boolean mAdViewShouldVisible = false;
	/**
	 * Guards the first LoadFullAd call; after it, reloads happen only from the interstitial's
	 * close callback.
	 */
	private boolean mHasLoadFullAd = false;
	/**
	 * Time of the last interstitial show in whole seconds since the epoch; 0 means none has been
	 * shown yet.
	 */
	private long mLastShowFullADTime = 0;
	private int mShowFullADTimes = 0;

	/**
	 * Height available for the pause ad, compared against ToPixel results to pick an ad size.
	 */
	private int mPauseAdH = 600;
	private int mPausePosition = Gravity.BOTTOM;

	private String mContentRating = "PG";
	/**
	 * Read in onCreate before super.onCreate, so a subclass has to set it at construction time for
	 * it to affect the banner size.
	 */
	protected boolean mUseSmartBanner = false;
	private AdSize mAdBannerSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adaptive size is computed first so the banner height is published to Cocos2dxHelper
		// before the parent onCreate runs; with smart banners no height is published here.
		if (!mUseSmartBanner) {
			mAdBannerSize = getAdSize();
			Cocos2dxHelper.sAdBannerHeight = mAdBannerSize.getHeight();
		}

		super.onCreate(savedInstanceState);
		MobileAds.initialize(getApplicationContext(),
				getString(TitanIdMap.GetStringId("adappid")));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (mPauseAdView != null) {
			mPauseAdView.destroy();
		}
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.destroy(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.pause(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.resume(this);
		}
	}

	/**
	 * Places the main banner in a full-screen LinearLayout that pins it to the bottom centre,
	 * layered over the existing content with addContentView; no ad is requested here, as ShowAd
	 * sends the first request.
	 */
	private void InitAdbar() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		LinearLayout adLayout = new LinearLayout(this);
		adLayout.setLayoutParams(params);

		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		mAdView = new AdView(this);
		// The adaptive size from onCreate exists only when smart banners are off, matching the
		// check made there.
		mAdView.setAdSize(mUseSmartBanner ? AdSize.SMART_BANNER : mAdBannerSize);
		mAdView.setAdUnitId(getString(TitanIdMap.GetStringId("ad")));
		adLayout.addView(mAdView, adParams);
		adLayout.setGravity(Gravity.BOTTOM);

		addContentView(adLayout, params);
	}

	/**
	 * Creates the shared rewarded video instance once, registers this activity for its callbacks,
	 * and starts the first load immediately.
	 */
	private void InitRewardedVideoAd() {
		if (mRewardedVideoAd == null) {
			mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
			mRewardedVideoAd.setRewardedVideoAdListener(this);
			loadRewardedVideoAd();
		}
	}

	/**
	 * Creates the interstitial on the first call and requests a new ad on every call; any
	 * exception is reported as a crash analytics event instead of propagating.
	 */
	private void LoadFullAd() {
		try {
			if (mFullAd == null) {
				mFullAd = new InterstitialAd(this);
				mFullAd.setAdUnitId(getString(TitanIdMap
						.GetStringId("fullad")));
				// Closing an ad immediately requests the next one, then reports message 3 with
				// status 0 to the game.
				mFullAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						LoadFullAd();
						OnMessage(3, 0, "");
					}
				});
			}

			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", mContentRating);

			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			AdRequest adRequest = builder.build();

			mFullAd.loadAd(adRequest);
		} catch (Exception ex) {
			AnalyticsEvent("crash", "loadfullad", ex.toString());
		}
	}

	/**
	 * Answers "show_fullad": message 3 with status 1 means no loaded ad, status 2 means the
	 * cooldown blocked it, and a successful show sends nothing until the ad is closed.
	 */
	private void ShowFullAd() {
		if (!mHasLoadFullAd) {
			mHasLoadFullAd = true;
			LoadFullAd();
		}
		// Example: shown at 1000 s and asked again at 1150 s gives 1000 <= 1150 and 1180 >= 1150,
		// so it is refused; at 1181 s it may show. If the clock moved back so the stored time is
		// ahead, the window test fails and the ad is allowed.
		long currentTime = System.currentTimeMillis() / 1000;
		// at most one full-screen ad every 3 minutes
		if (mLastShowFullADTime != 0 && mLastShowFullADTime <= currentTime
				&& mLastShowFullADTime + 3 * 60 >= currentTime) {
			OnMessage(3, 2, "");
			return;
		}
		// The load started above is asynchronous, so the very first call normally finds no loaded
		// ad.
		if (mFullAd == null || !mFullAd.isLoaded()) {
			OnMessage(3, 1, "");
			return;
		}
		mFullAd.show();
		mLastShowFullADTime = currentTime;
		// The running show count for this activity instance is sent as the analytics label.
		AnalyticsEvent("ad", "am", Integer.toString(++mShowFullADTimes));
	}

	/**
	 * Converts the screen width from pixels to density-independent units, e.g. 1080 px at density
	 * 3.0 gives 360, and asks the SDK for an anchored adaptive banner of that width in the current
	 * orientation.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Only requests when no rewarded ad is already loaded, so repeated calls from callbacks and
	 * queries do not replace a ready ad.
	 */
	private void loadRewardedVideoAd() {
		if (mRewardedVideoAd != null && !mRewardedVideoAd.isLoaded()) {
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", mContentRating);

			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			AdRequest adRequest = builder.build();

			mRewardedVideoAd.loadAd(
					getString(TitanIdMap.GetStringId("rewardedad")),
					adRequest);
		}
	}

	/**
	 * Only "banner", "fullad" and "rewarded" are recognised; other names are ignored.
	 */
	protected void InitAds(final String param) {
		if (param.equals("banner")) {
			if (mAdView == null) {
				InitAdbar();
			}
		} else if (param.equals("fullad")) {
			if (!mHasLoadFullAd) {
				mHasLoadFullAd = true;
				LoadFullAd();
			}
		} else if (param.equals("rewarded")) {
			if (mRewardedVideoAd == null) {
				InitRewardedVideoAd();
			}
		}
	}

	/**
	 * Only the exact string "true" mutes; any other value unmutes.
	 */
	protected void MuteAds(final String param) {
		try {
			if (param.equals("true"))
				MobileAds.setAppMuted(true);
			else
				MobileAds.setAppMuted(false);
		} catch (Exception ex) {
			AnalyticsEvent("crash", "mute_ads", ex.toString());
		}
	}

	@Override
	public void OnUserCmd(String Cmd, String param) {
		if (Cmd.equals("hide_ad")) {
			HideAd(param);
		} else if (Cmd.equals("show_ad")) {
			ShowAd(param);
		} else if (Cmd.equals("show_fullad")) {
			ShowFullAd();
		} else if (Cmd.equals("prepare_ads")) {
			// GetParams splits the parameter into names, each handed to InitAds in order.
			String[] vals = GetParams(param);
			for (int i = 0; i < vals.length; ++i)
				InitAds(vals[i]);
		} else if (Cmd.equals("qry_adstatus")) {
			QryAdStatus(param);
		} else if (Cmd.equals("mute_ads")) {
			MuteAds(param);
		} else {
			super.OnUserCmd(Cmd, param);
		}
	}

	/**
	 * The first call builds, sizes and loads the pause ad; later calls only make the existing view
	 * visible, so size or position set afterwards with SetPauseAdParam is not applied.
	 */
	private void ShowPauseADBar() {
		if (mPauseAdView == null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = mPausePosition | Gravity.CENTER_HORIZONTAL;

			LinearLayout adLayout = new LinearLayout(this);
			adLayout.setLayoutParams(params);

			LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			adParams.gravity = mPausePosition | Gravity.CENTER_HORIZONTAL;

			mPauseAdView = new AdView(this);
			// Thresholds: below ToPixel(100) a smart banner, below ToPixel(250) a large banner,
			// otherwise a medium rectangle; e.g. if ToPixel(100) is 300 and ToPixel(250) is 750,
			// the default 600 gives LARGE_BANNER.
			if (ToPixel(100) > mPauseAdH) {
				AnalyticsEvent("ad", "SMART_BANNER", "");
				mPauseAdView.setAdSize(AdSize.SMART_BANNER);
			} else if (ToPixel(250) > mPauseAdH) {
				AnalyticsEvent("ad", "LARGE_BANNER", "");
				mPauseAdView.setAdSize(AdSize.LARGE_BANNER);
			} else {
				AnalyticsEvent("ad", "MEDIUM_RECTANGLE", "");
				mPauseAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			}
			mPauseAdView.setAdUnitId(getString(TitanIdMap
					.GetStringId("admr")));
			adLayout.addView(mPauseAdView, adParams);
			adLayout.setGravity(mPausePosition);

			addContentView(adLayout, params);

			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", mContentRating);

			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			AdRequest adRequest = builder.build();

			mPauseAdView
					.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {
						}

						@Override
						public void onAdLoaded() {
							try {
								if (mPauseAdView != null) {
									mPauseAdView.getVisibility();
								}
							} catch (Exception ex) {
							}
						}
					});
			mPauseAdView.loadAd(adRequest);
		} else {
			if (mPauseAdView.getVisibility() != View.VISIBLE) {
				mPauseAdView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both values are read only when the pause ad is first built in ShowPauseADBar.
	 */
	protected void SetPauseAdParam(int pauseAdH, int position) {
		mPauseAdH = pauseAdH;
		mPausePosition = position;
	}

	protected void SetContentRating(String contentRating) {
		mContentRating = contentRating;
	}

	/**
	 * Returns false only for an unknown name, and true otherwise, including when an exception was
	 * caught and reported; every call first triggers the one-time interstitial load.
	 */
	protected boolean ShowAd(final String param) {
		try {
			if (!mHasLoadFullAd) {
				mHasLoadFullAd = true;
				LoadFullAd();
			}

			if (param.equals("banner")) {
				mAdViewShouldVisible = true;
				if (mAdView == null) {
					InitAdbar();
				}

				if (mAdView != null) {
					// The request and listener are set only on the first show; mHasLoadAd is set
					// after loadAd, so a throwing call leaves it false and the next show tries
					// again.
					if (!mHasLoadAd) {
						if (mAdView.getVisibility() != View.VISIBLE) {
							mAdView.setVisibility(View.VISIBLE);
						}
						Bundle extras = new Bundle();
						extras.putString("max_ad_content_rating", mContentRating);

						AdRequest.Builder builder = new AdRequest.Builder();
						builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
						AdRequest adRequest = builder.build();

						mAdView.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode) {
							}

							@Override
							public void onAdLoaded() {
							}
						});
						mAdView.loadAd(adRequest);
						mHasLoadAd = true;
					} else {
						if (mAdView.getVisibility() != View.VISIBLE) {
							mAdView.setVisibility(View.VISIBLE);
						}
					}
				}
				return true;

			} else if (param.equals("pause")) {
				ShowPauseADBar();

				// The main banner is hidden while the pause ad is up, but only if it is meant to
				// be visible, so HideAd can restore it.
				if (mAdViewShouldVisible && mAdView != null) {
					mAdView.setVisibility(View.INVISIBLE);
				}

				return true;

			} else if (param.equals("rewarded")) {
				if (mRewardedVideoAd == null) {
					InitRewardedVideoAd();
				}
				// If no ad is loaded yet, nothing is shown and no message is sent; the game learns
				// readiness through QryAdStatus or the loaded callback.
				if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
				}

				return true;

			} else {
				return false;
			}
		} catch (Exception ex) {
			AnalyticsEvent("crash", "show_ad", ex.toString());
			return true;
		}
	}

	/**
	 * Returns true for "banner" and "pause", false for other names.
	 */
	protected boolean HideAd(final String param) {
		if (param.equals("banner")) {
			if (mAdView != null) {
				mAdView.setVisibility(View.INVISIBLE);
			}
			mAdViewShouldVisible = false;
			return true;
		} else if (param.equals("pause")) {
			if (mPauseAdView != null) {
				mPauseAdView.setVisibility(View.INVISIBLE);
			}
			// Restores the main banner only if the game still wants it shown.
			if (mAdViewShouldVisible && mAdView != null)
				mAdView.setVisibility(View.VISIBLE);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reports message 9 with status 0 when a rewarded ad is ready and status 1 otherwise.
	 */
	protected boolean QryAdStatus(final String param) {
		try {
			if (param.equals("rewarded")) {
				boolean isTmpInit = false;
				if (mRewardedVideoAd == null) {
					InitRewardedVideoAd();
					isTmpInit = true;
				}

				if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
					OnMessage(9, 0, "");
				} else {
					OnMessage(9, 1, "");
					// A freshly created instance already started loading in InitRewardedVideoAd,
					// so only an existing one gets a new request, with the retry counter reset.
					if (!isTmpInit) {
						mRewardedTryTimes = 0;
						loadRewardedVideoAd();
					}
				}
				return true;

			} else {
				return false;
			}
		} catch (Exception ex) {
			AnalyticsEvent("crash", "qry_adstatus", ex.toString());
			return true;
		}
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		// Message 8 is sent when the user earns the reward.
		OnMessage(8, 0, "");
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdClosed() {
		loadRewardedVideoAd();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Up to three reloads follow consecutive failures; after that, loading waits for
		// QryAdStatus or a close to trigger it again.
		if (mRewardedTryTimes < 3) {
			++mRewardedTryTimes;
			loadRewardedVideoAd();
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		mRewardedTryTimes = 0;
		// Also sends message 9 with status 0, so the game learns of readiness without polling.
		OnMessage(9, 0, "");
	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoCompleted() {
	}

	@Override
	public void onRewardedVideoStarted() {
	}
}
