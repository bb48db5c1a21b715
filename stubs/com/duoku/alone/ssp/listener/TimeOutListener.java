/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.alone.ssp.listener;

public interface TimeOutListener {
	void onSuccess(String s);
	void onFailed(int code);
	void onClick(int code);
}
