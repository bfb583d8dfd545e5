/*
 * Callbacks BannerFlipper fires on each elapsed interval and slide end.
 */
package com.kwai.theater.component.feedAd.banner.widget;

public interface FlipListener {
    void onCycle();

    void onInEnd();

    void onOutEnd();
}
