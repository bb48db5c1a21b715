/*
 * Checks launch and the SDK's contract through the real application under Robolectric: which SDK
 * class is built, which permissions are asked for, when waitForInitialized answers, what the SDK
 * supports, what happens without its config entry, and how the back key ends the app. It also
 * supplies record and idle, the helpers BaiduAdsTest uses.
 */
package org.cocos2d.XHSG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Logs onSucc as "name succ" and onFail as "name fail", so record(log, "load") adds "load
	 * succ" on success.
	 */
	public static App.AppResultListener record(List<String> log, String name) {
		return new App.AppResultListener() {
			@Override
			public void onSucc() {
				log.add(name + " succ");
			}

			@Override
			public void onFail() {
				log.add(name + " fail");
			}
		};
	}

	/**
	 * Runs the main-looper tasks already due without moving the clock, so delayed ones such as a
	 * video's end stay pending.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchInitsTheConfiguredSdkInTheLauncherActivity() throws Exception {
		List<String> log = new ArrayList<>();
		App.ADBase sdk = App.getAdSdk();
		// Registered before launch, it is answered by the time launch returns, with no idle in
		// between.
		sdk.waitForInitialized(record(log, "before"));
		Activity activity = Start.launch();
		assertEquals(BuildConfig.ACTIVE_AD_SDK, sdk.getClass().getName());
		assertSame(activity, App.getActiveActivity());
		// Neither permission is granted at launch, so both necessary ones are asked for, in this
		// order.
		assertEquals(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"),
				Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID,
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.baidu));

		assertEquals(Arrays.asList("before succ"), log);
		// Once the SDK is initialized, a new listener is answered before the call returns.
		sdk.waitForInitialized(record(log, "after"));
		assertEquals(Arrays.asList("before succ", "after succ"), log);

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// After launch the content view holds one bottom-aligned child, the container BaiduAdsTest
		// uses for banners.
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity);
	}

	@Test
	public void sdkTellsWhatItSupportsUnderItsConfigName() {
		App.ADBase sdk = App.getAdSdk();
		assertTrue(sdk.supportExitCheck() && sdk.supportVideoAd() && sdk.supportBannerAd() && sdk.supportInterstitialAd());
		assertFalse(sdk.supportLogin());
		assertEquals("百度安卓", sdk.getName());
	}

	@Test
	public void withoutItsConfigEntryTheSdkInitsNothing() throws Exception {
		List<String> log = new ArrayList<>();
		// Removed before launch, so the SDK finds no config of its own: init never answers, even
		// after idle, and no container is added.
		App.getAppConfig().remove("百度安卓");
		Activity activity = Start.launch();
		App.getAdSdk().waitForInitialized(record(log, "init"));
		idle();
		assertEquals(Arrays.asList(), log);
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void backKeyOpensTheExitDialogWhoseAnswerEndsTheApp() throws Exception {
		Activity activity = Start.launch();
		// A full down-and-up press reaches onBackPressed, which goes to the exit check because the
		// SDK supports one.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(activity.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// The answer both finishes the activity and kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
