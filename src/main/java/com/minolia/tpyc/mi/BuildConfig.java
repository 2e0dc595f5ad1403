package com.minolia.tpyc.mi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.0.2";
    public static final String COMPANY_NAME = "Example Company";
    public static final String COMPANY_EMAIL = "";
    public static final long BUILD_TIMESTAMP = 1755446400000L;
}
