package com.selraria.vocalize;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selraria.vocalize";
  @Deprecated
  public static final String APPLICATION_ID = "com.selraria.vocalize";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.0.1";
  public static final String BASE_URL = "https://api.sample-service.example/api/v1/";
  public static final String STATE_BASE_URL = "https://pro.ip-api.com/";
}
