/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.alone.ssp.listener;

public interface InitListener {
	void onBack(int code, String response);
}
