/*
 * Integer codes for ad material kinds: 1 for video, 2 for live.
 */
package com.kwai.theater.framework.core.response.ad;

public @interface KwaiMaterialType {
    public static final int LIVE = 2;
    public static final int VIDEO = 1;
}
