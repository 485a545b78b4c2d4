package com.calravel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.publicmediaapps.ktsu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ktsu";
  public static final int VERSION_CODE = 387;
  public static final String VERSION_NAME = "4.6.10";
}
