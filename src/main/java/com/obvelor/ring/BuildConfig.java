package com.obvelor.ring;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.obvelor.ring.nation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 10201;
  public static final String VERSION_NAME = "1.2.1";
  // Fields from build type: release
  public static final String MAIN_URL = "https://ring-app.example/home";
}
