/*
 * Holds the layout resource ids used for the banner ad and its items.
 */
package com.kwai.theater.component.bannerAd;

public final class BannerAdResIds {

    public static final int bannerAdLayoutId = R.layout.ksad_cut_js;

    public static final int bannerAdItemLayoutId = R.layout.ksad_cut_list;

}
