/*
 * Integer constants naming the banner button background styles: default, orange, purple.
 */
package com.kwai.theater.component.feedAd.banner.util;

public @interface BannerButtonBgStyle {
    public static final int DEFAULT = 0;
    public static final int ORANGE = 1;
    public static final int PURPLE = 2;
}
