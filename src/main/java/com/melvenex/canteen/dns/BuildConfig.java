package com.melvenex.canteen.dns;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melvenex.canteen.dns";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nexus";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.7.15";
}
