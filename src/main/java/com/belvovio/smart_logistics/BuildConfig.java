package com.belvovio.smart_logistics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.belvovio.smart_logistics";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zqsyZhhq";
  public static final int VERSION_CODE = 1124;
  public static final String VERSION_NAME = "1.1.24";
  public static final String BASE_URL = "http://logistics.example/";
  public static final String FLAVOR_domain = "zhhq";
  public static final String FLAVOR_sign = "zqsy";
}
