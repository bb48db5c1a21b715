package org.cocos2d.XHSG;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xh.jzdyb.baidu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  // Fields from product flavor: baidu
  public static final String ACTIVE_AD_SDK = "com.xh.sdk.baidu.Baidu";
}
