/*
 * Callbacks that report whether a banner rendered or failed.
 */
package com.kwai.theater.component.feedAd.banner.view;

public interface IBannerRenderStatusListener {

    void onRenderSuccess();

    void onRenderFailed();
}
