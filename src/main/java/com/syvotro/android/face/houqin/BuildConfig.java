package com.syvotro.android.face.houqin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syvotro.android.face.houqin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nexus";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.0.3-beta030";
}
