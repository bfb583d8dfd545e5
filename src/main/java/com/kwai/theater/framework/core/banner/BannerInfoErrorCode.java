/*
 * Int codes naming which banner info field was found null, with 0 meaning unknown; the declaration
 * order differs from the numeric order.
 */
package com.kwai.theater.framework.core.banner;

public @interface BannerInfoErrorCode {
    public static final int DESC_NULL = 4;
    public static final int ICON_NULL = 2;
    public static final int TITLE_NULL = 3;
    public static final int UNKNOWN = 0;
    public static final int XIFAN_STYLE_INFO_NULL = 1;
}
