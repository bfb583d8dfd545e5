/*
 * Source-only annotation grouping two int codes; the constants compile into callers as literal
 * ints.
 */
package com.kwai.theater.framework.core.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KsNativeConvertType {
    public static final int CONVERT = 1;
    public static final int SHOW_DOWNLOAD_TIPS_DIALOG = 2;
}
