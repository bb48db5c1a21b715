/*
 * Each test launches the app afresh through Start.launch and drives the active SDK directly,
 * logging every callback through AppTest.record as "<name> succ" or "<name> fail". Callbacks
 * posted to the main looper are run with idle(), and a video's timed end with watch(), which moves
 * the looper clock on by DuoKuAdSDK.VIDEO_MILLIS. Results show on screen as the latest dialog for
 * videos and interstitials, or as children of the banner container.
 */
package com.xh.sdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.cocos2d.XHSG.AppTest.idle;
import static org.cocos2d.XHSG.AppTest.record;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.xh.base.App;

import org.cocos2d.XHSG.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each ad job through the launched app, with the locations of the shipped config. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {
	private final List<String> log = new ArrayList<>();
	private Activity activity;
	private App.ADBase sdk;

	@Before
	public void launch() throws Exception {
		activity = Start.launch();
		sdk = App.getAdSdk();
	}

	/**
	 * Answers the latest dialog with its positive button, then idles so the callbacks that the
	 * answer posts run before the next assertion.
	 */
	private static void closeLatestDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void watch() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DuoKuAdSDK.VIDEO_MILLIS));
	}

	/**
	 * The single child of the content view after launch, which AppTest shows is aligned to the
	 * bottom.
	 */
	private ViewGroup bannerContainer() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A load listener that shows the ad from its success callback, as a game does. */
	private static App.AppResultListener showing(Runnable show) {
		return new App.AppResultListener() {
			@Override
			public void onSucc() {
				show.run();
			}

			@Override
			public void onFail() {
			}
		};
	}

	@Test
	public void videoWatchedToItsEndSucceedsAndIsCachedAgain() {
		sdk.loadVideoAd("video", record(log, "load"));
		// Load callbacks are posted, so the log stays empty until the looper idles.
		idle();
		assertEquals(Arrays.asList("load succ"), log);
		sdk.playVideo("video", record(log, "play"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		watch();
		closeLatestDialog();
		// loadVideoAd was called once, so the last two entries come from the SDK reusing that load
		// listener after the play: a fail, then a success.
		assertEquals(Arrays.asList("load succ", "play succ", "load fail", "load succ"), log);
	}

	@Test
	public void videoClosedEarlyFails() {
		sdk.loadVideoAd("video", record(log, "load"));
		idle();
		sdk.playVideo("video", record(log, "play"));
		closeLatestDialog();
		// Moving the clock past the video's length after closing shows that no late success
		// follows the fail.
		watch();
		assertEquals(Arrays.asList("load succ", "play fail", "load fail", "load succ"), log);
	}

	@Test
	public void bannerShowsAloneAtTheBottomAndHides() {
		sdk.loadBannerAd("banner", 0, 0, record(log, "load"));
		// Unlike the video, the banner load answers before it returns, with no idle.
		assertEquals(Arrays.asList("load succ"), log);
		ViewGroup container = bannerContainer();
		sdk.showBanner("banner");
		assertEquals(1, container.getChildCount());
		assertEquals(View.VISIBLE, container.getVisibility());
		sdk.hideBanner("banner");
		assertEquals(View.GONE, container.getVisibility());
		sdk.showBanner("banner");
		// Still one child: showing again does not add a second view.
		assertEquals(1, container.getChildCount());
		assertEquals(View.VISIBLE, container.getVisibility());
	}

	@Test
	public void interstitialShows() {
		sdk.loadInterstitialAd("interstitial", record(log, "load"));
		assertEquals(Arrays.asList("load succ"), log);
		sdk.showInterstitialAd("interstitial");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bannerAndInterstitialShowFromTheirLoadSuccess() {
		// Each show runs inside its own load success callback.
		sdk.loadBannerAd("banner", 0, 0, showing(() -> sdk.showBanner("banner")));
		assertEquals(1, bannerContainer().getChildCount());
		sdk.loadInterstitialAd("interstitial", showing(() -> sdk.showInterstitialAd("interstitial")));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unconfiguredLocationsAnswerNothingNonNumericSeatsFailAndNothingShows() throws Exception {
		App.getAppConfig().getAdSdkConfig(sdk.getName()).put("bad", "six");
		for (String location : new String[] {"missing", "bad"}) {
			sdk.loadVideoAd(location, record(log, location));
			sdk.loadBannerAd(location, 0, 0, record(log, location));
			sdk.loadInterstitialAd(location, record(log, location));
		}
		sdk.playVideo("missing", record(log, "play"));
		sdk.showBanner("missing");
		sdk.showInterstitialAd("missing");
		sdk.playVideo("video", record(log, "play"));
		sdk.showBanner("banner");
		sdk.showInterstitialAd("interstitial");
		watch();
		// Only the "bad" loads answer, one fail per ad kind; the unconfigured location, and the
		// plays and shows of locations never loaded in this test, answer nothing.
		assertEquals(Arrays.asList("bad fail", "bad fail", "bad fail"), log);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, bannerContainer().getChildCount());
	}
}
