/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.single.callback.IDKSDKCallBack;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();

	public static DKPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
		answer(callBack, "init");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
		answer(callBack, "bdgameInit");
	}

	/** The exit dialog; its one button answers the callback. */
	public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
				.setPositiveButton("Exit", (dialog, which) -> callBack.onResponse("exit")).show();
	}

	private static void answer(IDKSDKCallBack callBack, String response) {
		new Handler(Looper.getMainLooper()).post(() -> callBack.onResponse(response));
	}
}
