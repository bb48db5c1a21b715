/*
 * At application start, reads app_config.json from the assets into a static JSON config, builds
 * the ADBase subclass named by BuildConfig.ACTIVE_AD_SDK through its no-argument constructor, and
 * calls its initInApplication. The config, the SDK and the active activity live in static fields
 * that the rest of the app reaches through the static getters, so getAppConfig and getAdSdk give
 * null until onCreate has run. ADBase.getAdConfig ties the two together: it looks up the SDK's own
 * entry by getName() and then the location's id inside that entry.
 */
package com.xh.base;

import android.app.Activity;
import android.app.Application;

import org.cocos2d.XHSG.BuildConfig;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The game's way to its ad SDK: at launch it reads the app config from the assets and creates the
 * SDK that BuildConfig.ACTIVE_AD_SDK names.
 */
public class App extends Application {
	
	/**
	 * Set in each onCreate; getAdConfig treats null as a config with no entries.
	 */
	private static XhAppConfig appConfig;
	private static ADBase adSdk;
	/**
	 * Only set through setActiveActivity, and nothing here clears it, so it can still hold an
	 * activity that has finished.
	 */
	private static Activity activeActivity;
	
	public interface AppResultListener {
		void onSucc();
		void onFail();
	}
	
	public interface OnExistListener {
	}
	
	public static class ADConfig {
		public String id;
	}
	
	/** The app config: one entry per ad SDK, keyed by the SDK's getName(). */
	public static class XhAppConfig extends JSONObject {
		public XhAppConfig(String json) throws JSONException {
			super(json);
		}
		
		/**
		 * optJSONObject gives null both when the name is absent and when its value is not a JSON
		 * object.
		 */
		public JSONObject getAdSdkConfig(String name) {
			return optJSONObject(name);
		}
	}
	
	public static abstract class ADBase {
		public abstract void exitCheck(Activity activity, OnExistListener existListener);
		public abstract boolean supportExitCheck();
		public abstract boolean supportInterstitialAd();
		public abstract boolean supportLogin();
		public abstract boolean supportVideoAd();
		public abstract boolean supportBannerAd();
		public abstract List<String> necessaryPermissions();
		public abstract void initInActivity(Activity activity);
		public abstract void initInApplication(Application application);
		public abstract void waitForInitialized(AppResultListener listener);
		public abstract void loadVideoAd(String locationId, AppResultListener loadListener);
		public abstract void playVideo(String locationId, AppResultListener playListener);
		public abstract void loadBannerAd(String locationId, int width, int height, AppResultListener loadListener);
		public abstract void showBanner(String locationId);
		public abstract void hideBanner(String locationId);
		public abstract void loadInterstitialAd(String locationId, AppResultListener loadListener);
		public abstract void showInterstitialAd(String locationId);
		public abstract String getName();
		
		/** The location's entry in this SDK's config, or null where the config lacks it. */
		public ADConfig getAdConfig(String locationId) {
			JSONObject sdkConfig = appConfig == null ? null : appConfig.getAdSdkConfig(getName());
			if (sdkConfig == null || !sdkConfig.has(locationId)) {
				return null;
			}
			ADConfig adConfig = new ADConfig();
			// optString turns a non-string value into text, so a number 6 gives "6"; the id is not
			// checked to be numeric here.
			adConfig.id = sdkConfig.optString(locationId);
			return adConfig;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		try (InputStream in = getAssets().open("app_config.json")) {
			appConfig = new XhAppConfig(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			adSdk = (ADBase) Class.forName(BuildConfig.ACTIVE_AD_SDK).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// A missing asset, malformed JSON, an unknown class or a class that is not an ADBase
			// all end here, so the app fails to start.
			throw new RuntimeException(e);
		}
		// Outside the try, so its own exceptions propagate unwrapped; it runs after appConfig is
		// set, so the SDK can already read its config.
		adSdk.initInApplication(this);
	}
	
	public static XhAppConfig getAppConfig() {
		return appConfig;
	}
	
	public static ADBase getAdSdk() {
		return adSdk;
	}
	
	public static Activity getActiveActivity() {
		return activeActivity;
	}
	
	public static void setActiveActivity(Activity activity) {
		activeActivity = activity;
	}
}
