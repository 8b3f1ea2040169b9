/*
 * Robolectric tests that drive AppActivity the way the game engine does, through OnUserCmd. They
 * check the results through log tags written by the stubs: "Cocos2dxHelper" for messages to the
 * game, "Ads" for the ad SDK and "Billing" for the billing helper. IabHelper's static sets are
 * shared by every test, so setUp resets them first. Each test then calls start() for a fresh
 * activity, run() to send commands and flush the main looper, and ad() to reach the ad views in
 * the content frame.
 */
package com.bratedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratedex.tproad.AppActivity;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

// app classes instrumented so that their System.currentTimeMillis() follows Robolectric's clock
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratedex")
public class AppActivityTest {
	/**
	 * Kept so a test can step the activity through pause, resume and destroy.
	 */
	private ActivityController<AppActivity> mController;
	private AppActivity mActivity;

	@Before
	public void setUp() {
		// These statics outlive a test, so without the reset a product paid or owned in one test
		// would change the purchase results of the next.
		IabHelper.sPaid.clear();
		IabHelper.sOwned.clear();
		IabHelper.sUnavailable = false;
	}

	private void start() {
		// Cleared before setup, so whatever the activity logs while starting stays readable until
		// the next run().
		ShadowLog.clear();
		// setup() drives create, start, resume and visible, so ads and billing are set up before
		// any command is sent.
		mController = Robolectric.buildActivity(AppActivity.class).setup();
		mActivity = mController.get();
	}

	// types each "Cmd param" line as the game would, lets posted work run, and returns what the game got
	private String run(String... lines) {
		ShadowLog.clear();
		for (String line : lines) {
			// Splits at the first space only: "nonconsume_sku coin,1,2" gives the command
			// nonconsume_sku and the param "coin,1,2"; a line with no space gets an empty param.
			String[] words = line.split(" ", 2);
			mActivity.OnUserCmd(words[0], words.length > 1 ? words[1] : "");
		}
		// The stub ads post their load callbacks to the main looper, so idling it delivers them
		// before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Example: OnMessage(9, 0, "") logs "game receives 9,0," and the returned text holds
		// "9,0,;".
		return log("Cocos2dxHelper").replace("game receives ", "");
	}

	private String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Each message ends in ';', so two messages read "9,1,;9,0,;" and none gives "".
			text.append(item.msg).append(';');
		}
		return text.toString();
	}

	private View ad(int index) {
		ViewGroup content = mActivity.findViewById(android.R.id.content);
		// The index counts the wrappers in the order they were added to the content frame;
		// getChildAt(0) then takes the ad out of its wrapper.
		return ((ViewGroup) content.getChildAt(index)).getChildAt(0);
	}

	@Test
	public void startInitialisesAdsBannerHeightAndBilling() {
		// Zeroed first so that 50 proves start() set it, not an earlier test.
		Cocos2dxHelper.sAdBannerHeight = 0;
		start();
		assertTrue(log("Ads").contains("initialised with placeholder-app-id"));
		assertEquals(50, Cocos2dxHelper.sAdBannerHeight);
		IabHelper.sPaid.add("gem");
		// Message type 1 reports a purchase, with 0 and the product name after it.
		assertEquals("1,0,gem;", run("nonconsume_sku gem,1", "purchase gem"));
	}

	@Test
	public void prepareAdsCreatesAndLoadsEachKind() {
		start();
		// Only one message, 9,0, comes back, the same one a ready rewarded ad sends below; the
		// unknown kind "other" adds nothing.
		assertEquals("9,0,;", run("prepare_ads banner,fullad,rewarded,other"));
		assertTrue(log("Ads").contains("full-screen placeholder-fullscreen-unit loading"));
		// The banner is the first ad view added, so it sits at index 0.
		assertTrue(ad(0) instanceof AdView);
	}

	@Test
	public void bannerShowsHidesAndShowsAgain() {
		start();
		run("show_ad banner");
		// 320x50 is what the stub's adaptive size gives for a 320 dp width, which is under 468 and
		// so 50 high; the request carries a PG content rating.
		assertTrue(log("Ads").contains("banner placeholder-banner-unit 320x50 loading [Bundle[{max_ad_content_rating=PG}]]"));
		// Masked to the vertical bits, since the wrapper may set horizontal gravity too.
		assertEquals(Gravity.BOTTOM, ((LinearLayout) ad(0).getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		// Hiding an unknown kind is ignored without error.
		run("hide_ad banner", "hide_ad other");
		assertEquals(View.INVISIBLE, ad(0).getVisibility());
		run("show_ad banner");
		assertEquals(View.VISIBLE, ad(0).getVisibility());
		// Showing again only makes the view visible; run() cleared the log, so an empty log means
		// no new load.
		assertEquals("", log("Ads"));
	}

	@Test
	public void pauseAdHidesBannerWhileItShows() {
		start();
		// The pause ad is added second, so it sits at index 1.
		run("show_ad banner", "show_ad pause");
		assertEquals(View.VISIBLE, ad(1).getVisibility());
		// While the pause ad shows, the banner is hidden; hiding the pause ad brings the banner
		// back.
		assertEquals(View.INVISIBLE, ad(0).getVisibility());
		run("hide_ad pause");
		assertEquals(View.INVISIBLE, ad(1).getVisibility());
		assertEquals(View.VISIBLE, ad(0).getVisibility());
		run("show_ad pause");
		assertEquals(View.VISIBLE, ad(1).getVisibility());
	}

	@Test
	public void pauseAdSizeFollowsFreeHeightAndGravity() {
		// Each free height is paired with the size the pause ad should get: 99 gives the smart
		// banner, 100 the large banner, 250 the medium rectangle.
		int[] heights = { 99, 100, 250 };
		String[] sizes = { "-1x50", "320x100", "300x250" };
		for (int i = 0; i < heights.length; ++i) {
			// Started anew each round, so with no banner shown ad(0) is this round's pause ad.
			start();
			mActivity.SetPauseAdParam(heights[i], Gravity.TOP);
			run("show_ad pause");
			assertTrue(log("Ads").contains("pause-unit " + sizes[i] + " loading"));
			assertEquals(Gravity.TOP, ((LinearLayout) ad(0).getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		}
	}

	@Test
	public void fullAdNotLoadedThenShownThenTooSoonUntilThreeMinutesPass() {
		start();
		// A day passes first, so the three-minute gap already counts as met for the first show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1)); // Robolectric's clock starts at 0
		// Type 3 reports the full-screen ad: the first request finds none loaded and gets 1; the
		// second, after the looper delivered the load, gets 0 and the stub logs the show.
		assertEquals("3,1,;", run("show_fullad"));
		assertEquals("3,0,;", run("show_fullad"));
		assertTrue(log("Ads").contains("shown and closed"));
		// Within three minutes of the last show the answer is 2, still at exactly 180 s; only at
		// 181 s does the ad show again.
		assertEquals("3,2,;", run("show_fullad"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals("3,2,;", run("show_fullad"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("3,0,;", run("show_fullad"));
	}

	@Test
	public void rewardedAdReadyPlaysAndRewards() {
		start();
		// Type 9 reports the rewarded ad: 1 at once while it is not loaded, then 0 when the posted
		// load completes within the same run.
		assertEquals("9,1,;9,0,;", run("qry_adstatus rewarded"));
		// Already loaded, so a single 0; the unknown kind sends nothing.
		assertEquals("9,0,;", run("qry_adstatus rewarded", "qry_adstatus other"));
		// The stub plays the video through at once; the game gets 8,0, then 9,0 as the ad becomes
		// ready again.
		assertEquals("8,0,;9,0,;", run("show_ad rewarded"));
		// An unknown kind sends no message.
		assertEquals("", run("show_ad other"));
	}

	@Test
	public void failedRewardedLoadIsTriedAgainAtMostThreeTimes() {
		start();
		mActivity.OnUserCmd("prepare_ads", "rewarded");
		for (int i = 0; i < 5; ++i) {
			// Five failures in a row, yet four loads are expected in all: the first and three
			// retries.
			mActivity.onRewardedVideoAdFailedToLoad(3);
		}
		// Splitting on the phrase gives one more piece than there are matches.
		assertEquals(4, log("Ads").split("rewarded placeholder-rewarded-unit loading").length - 1);
	}

	@Test
	public void muteAdsMutesAndUnmutes() {
		start();
		// Each value reaches MobileAds.setAppMuted in order.
		run("mute_ads true", "mute_ads false");
		assertEquals("sound muted;sound on;", log("Ads"));
	}

	@Test
	public void productsNeedExactlyTwoValues() {
		start();
		IabHelper.sPaid.add("gold");
		IabHelper.sPaid.add("gem");
		IabHelper.sPaid.add("coin");
		// Only "gem,5" has the two values a product line needs; the coin lines with one and three
		// values are not recorded, so coin, like gold, is consumed after purchase and only gem
		// stays owned.
		assertEquals("1,0,gold;1,0,gem;1,0,coin;", run("consume_sku gold,100", "nonconsume_sku gem,5",
				"nonconsume_sku coin", "nonconsume_sku coin,1,2", "purchase gold", "purchase gem", "purchase coin"));
		assertEquals(Set.of("gem"), IabHelper.sOwned);
	}

	@Test
	public void purchaseUnpaidOrAlreadyOwned() {
		start();
		// Nothing is paid, so the stub answers "Not paid" and the game gets no message.
		assertEquals("", run("consume_sku gold,100", "nonconsume_sku gem,5", "purchase gold"));
		// A product already owned still reports success; gold, a consumable, is then consumed, so
		// only gem stays in sOwned.
		IabHelper.sOwned.add("gold");
		assertEquals("1,0,gold;", run("purchase gold"));
		IabHelper.sOwned.add("gem");
		assertEquals("1,0,gem;", run("purchase gem"));
		assertEquals(Set.of("gem"), IabHelper.sOwned);
		// Neither the unpaid nor the owned case opens a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void purchaseWithoutBillingShowsDialog() {
		// Set before start, since the stub reads it when billing setup begins.
		IabHelper.sUnavailable = true;
		start();
		assertEquals("", run("purchase gold"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Can't make purchases", shadowOf(dialog).getTitle());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void restoreReportsOwnedAndConsumesConsumables() {
		start();
		IabHelper.sOwned.add("gold");
		IabHelper.sOwned.add("gem");
		IabHelper.sOwned.add("other");
		// Restore reports the owned products that were registered and consumes gold; "other" is
		// owned but unregistered, so it is neither reported nor consumed.
		assertEquals("1,0,gem;1,0,gold;", run("consume_sku gold,100", "nonconsume_sku gem,5", "inapp.restore"));
		assertEquals(Set.of("other", "gem"), IabHelper.sOwned);
	}

	@Test
	public void lifecycleReachesAdsAndBilling() {
		start();
		run("prepare_ads banner,rewarded", "show_ad pause");
		// Only request code 5901 is handed to billing; code 1 is not.
		mActivity.onActivityResult(5901, 0, null);
		mActivity.onActivityResult(1, 0, null);
		assertEquals("activity result 5901;", log("Billing"));
		// Pause, resume and destroy must reach the rewarded ad, both banners and billing's
		// dispose.
		mController.pause().resume().destroy();
		assertEquals("activity result 5901;disposed;", log("Billing"));
		String ads = log("Ads");
		for (String event : new String[] { "rewarded paused", "rewarded resumed", "rewarded destroyed",
				"banner placeholder-banner-unit destroyed", "banner placeholder-pause-unit destroyed" }) {
			assertTrue(event, ads.contains(event));
		}
	}

	@Test
	public void stringIdsNameTheResources() {
		start();
		// Each name must map to the id Android resolves for that string in the app package.
		for (String name : "ga_trackingId review_prompt review app_name never later exitprompt ok cancel rate adappid ad admr fullad rewardedad pkey".split(" ")) {
			assertEquals(name, mActivity.getResources().getIdentifier(name, "string", "com.bratedex.tproad"),
					TitanIdMap.GetStringId(name));
		}
		// An unknown name gives 0.
		assertEquals(0, TitanIdMap.GetStringId("other"));
		assertEquals(false, TitanIdMap.IsDebug());
	}
}
