package com.taldavo.android.member.amwell;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.android.telehealth.clinic";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 151000000;
  public static final String VERSION_NAME = "15.10.00.000";
}
