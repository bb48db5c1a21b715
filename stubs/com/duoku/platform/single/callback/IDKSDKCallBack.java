/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String s);
}
