package com.alipay.blueshield;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.blueshield";
    public static final String SDK_FUNCS = "APDIDSIGNDYNAMICDEVICECOLORSECSTORERDSBLUESHIELDSECINFO";
    public static final String SDK_JNISO_LIBRARY = "APSE";
    public static final String SDK_MAJOR_VERSION = "8.0.0";
    public static final String SDK_MINOR_VERSION = "20260116";
    public static final String SDK_PRODUCT_NAME = "DeepSec";
}
