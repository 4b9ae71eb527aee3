package com.peldevia.tpos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldevia.tpos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String QQ_APP_ID = "";
  public static final String WE_CHAT_SECRET = "";
}
