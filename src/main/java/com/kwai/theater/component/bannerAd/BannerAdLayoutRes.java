/*
 * Holds two banner layout resource ids as named int constants.
 */
package com.kwai.theater.component.bannerAd;

public final class BannerAdLayoutRes {
    public static final int bannerAdLayoutFirst = R.layout.ksad_banner_style_base;
    public static final int bannerAdLayoutSecond = R.layout.ksad_banner_style_with_text;
}
