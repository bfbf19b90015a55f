package com.melvenex.canteen.file_log;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melvenex.canteen.file_log";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nexus";
  public static final int VERSION_CODE = 500;
  public static final String VERSION_NAME = "3.3.3";
}
