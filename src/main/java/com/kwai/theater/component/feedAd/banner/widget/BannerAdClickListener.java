/*
 * Defines a single no-argument close callback for implementers to receive.
 */
package com.kwai.theater.component.feedAd.banner.widget;

public interface BannerAdClickListener {
    void onClose();
}
