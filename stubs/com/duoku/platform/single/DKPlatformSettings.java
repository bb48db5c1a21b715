/* Stand-in for the DuoKu SDK: no registry serves it, so this plays its part on the device alone. */
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode { SDK_BASIC }
}
