/*
 * Source-retention annotation type whose string constants name the page container kinds.
 * getPageContainerTypeFromPageTag compares a tag's container against H5 and REACT_NATIVE.
 */
package com.kwai.theater.component.base.conan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, but the constants stay usable as
 * ordinary compile-time strings.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PlatformContainer {
    public static final String H5 = "H5";
    public static final String MP_ALIPAY = "MP_ALIPAY";
    public static final String MP_BAIDU = "MP_BAIDU";
    public static final String MP_KUAISHOU = "MP_KUAISHOU";
    public static final String MP_WECHAT = "MP_WECHAT";
    public static final String NATIVE = "NATIVE";
    public static final String REACT_NATIVE = "REACT_NATIVE";
    public static final String ZALNEDEX_NATIVE = "ZALNEDEX_NATIVE";
}
