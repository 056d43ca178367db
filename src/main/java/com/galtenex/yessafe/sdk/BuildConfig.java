package com.galtenex.yessafe.sdk;

import app.keyboard.StringDecryptor;

/** Auto-generated build config. Do not modify. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated public static final java.lang.String APPLICATION_ID = null;
  public static final java.lang.String BUILD_TYPE = null;
  public static final java.lang.String FLAVOR = null;
  public static final java.lang.String LIBRARY_PACKAGE_NAME = null;
  public static final int VERSION_CODE = 0;
  public static final java.lang.String VERSION_NAME = null;

  // Values are filled in by the string decryptor at class initialisation.
  static {
    StringDecryptor.init(BuildConfig.class, 444);
  }
}
