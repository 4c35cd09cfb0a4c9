package com.lordalia;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.xy51.qt";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qt";
    public static final int VERSION_CODE = 1000;
    public static final String VERSION_NAME = "1.0.0.0";
}
