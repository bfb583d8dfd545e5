/*
 * Int codes for banner stages, numbered from START_REQUEST 1 through INFO_ERROR 6 in
 * declaration-independent order, with 0 meaning unknown.
 */
package com.kwai.theater.framework.core.banner;

public @interface BannerState {
    public static final int CLICK = 5;
    public static final int INFO_ERROR = 6;
    public static final int REQUEST_FAIL = 3;
    public static final int REQUEST_SUCCESS = 2;
    public static final int SHOW = 4;
    public static final int START_REQUEST = 1;
    public static final int UNKNOWN = 0;
}
