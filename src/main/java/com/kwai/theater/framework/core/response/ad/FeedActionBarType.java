/*
 * Integer codes for the kind of feed action bar, with DEFAULT as -1.
 */
package com.kwai.theater.framework.core.response.ad;

public @interface FeedActionBarType {
    public static final int DEFAULT = -1;
    public static final int HISTORY = 0;
    public static final int LIVE_STREAMING = 2;
    public static final int SHORT_VIDEO = 1;
}
