/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.alone.ssp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves placeholder ads: a solid colour with a word on it. Callbacks come on the main looper
 * after the call returns.
 */
public class DuoKuAdSDK {
	/** How long a placeholder video runs before it counts as watched. */
	public static final long VIDEO_MILLIS = 5000;

	private static final DuoKuAdSDK instance = new DuoKuAdSDK();
	private final Map<ViewEntity, CallBackListener> cachedVideos = new HashMap<>();

	public static DuoKuAdSDK getInstance() {
		return instance;
	}

	public void initApplication(Application application) {
	}

	public void init(Activity activity, InitListener listener) {
		post(() -> listener.onBack(0, "init ok"));
	}

	public void cacheVideo(Activity activity, ViewEntity entity, CallBackListener listener) {
		cachedVideos.put(entity, listener);
		post(listener::onReady);
	}

	/** Runs the video for VIDEO_MILLIS, then onComplete; its close button answers onClick(1). */
	public void showVideoImmediate(Activity activity, ViewEntity entity) {
		CallBackListener listener = cachedVideos.remove(entity);
		if (listener == null) {
			return;
		}
		Handler main = new Handler(Looper.getMainLooper());
		Runnable complete = listener::onComplete;
		main.postDelayed(complete, VIDEO_MILLIS);
		show(activity, label(activity, "Video " + entity.getSeatId(), Color.rgb(0x1A, 0x3A, 0x8C)), () -> {
			main.removeCallbacks(complete);
			listener.onClick(1);
		});
	}

	public void showBannerView(Activity activity, ViewEntity entity, ViewGroup container, TimeOutListener listener) {
		container.addView(label(activity, "Banner " + entity.getSeatId(), Color.rgb(0xB3, 0x47, 0x00)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setVisibility(View.VISIBLE);
		post(() -> listener.onSuccess("banner"));
	}

	public void hideBannerView(Activity activity, ViewGroup container) {
		container.setVisibility(View.GONE);
	}

	public void showBlockView(Activity activity, ViewEntity entity, TimeOutListener listener) {
		show(activity, label(activity, "Ad " + entity.getSeatId(), Color.rgb(0x1B, 0x6B, 0x2F)), () -> {
		});
		post(() -> listener.onSuccess("block"));
	}

	private static TextView label(Context context, String word, int color) {
		TextView view = new TextView(context);
		view.setText(word);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(color);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(120);
		return view;
	}

	private static void show(Activity activity, View content, Runnable onClose) {
		new AlertDialog.Builder(activity).setView(content).setCancelable(false)
				.setPositiveButton("Close", (dialog, which) -> onClose.run()).show();
	}

	private static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
