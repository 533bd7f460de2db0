package com.fennoto.HiddenObjectAncientCity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennoto.HiddenObjectAncientCity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comFennotoHiddenObjectAncientCity";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0";
}
