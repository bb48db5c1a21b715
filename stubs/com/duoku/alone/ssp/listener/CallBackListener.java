/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.alone.ssp.listener;

public interface CallBackListener {
	void onReady();
	void onComplete();
	void onClick(int code);
	void onFailMsg(String msg);
}
