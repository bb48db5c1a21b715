/*
 * On creation, registers itself as the active activity, asks for those of the SDK's necessary
 * permissions not yet granted, then inits the SDK with itself; a back press goes to the SDK's exit
 * check when the SDK supports one, and closes the activity as usual otherwise.
 */
package org.cocos2d.XHSG;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xh.base.App;

import java.util.ArrayList;
import java.util.List;

/** The launcher activity: it asks for the SDK's missing permissions and inits the SDK. */
public class AppActivity extends Activity implements App.OnExistListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.setActiveActivity(this);
		List<String> missing = new ArrayList<>();
		for (String permission : App.getAdSdk().necessaryPermissions()) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[0]), 1);
		}
		// Runs right after the request, without waiting for the user's answer.
		App.getAdSdk().initInActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		if (App.getAdSdk().supportExitCheck()) {
			App.getAdSdk().exitCheck(this, this);
		} else {
			super.onBackPressed();
		}
	}
}
