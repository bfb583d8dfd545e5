/*
 * Read-only view of a native ad's creative: text, icon and image URLs, image and video metadata,
 * express and ad-choice views, a logo bitmap and flags. getEcpm yields a String, and
 * getCustomizeVideo returns WMNativeAdData.CustomizeVideo, not
 * WMNativeMediaController.CustomizeVideo.
 */
package com.velrilio.sdk.core.api.ad.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface IWMNativeAdInnerData {

    String getCTAText();

    View getExpressAdView();

    List<WMImage> getImageList();

    List<String> getImageUrlList();

    Bitmap getAdLogo();

    View getAdChoice();

    String getIconUrl();

    String getTitle();

    WMImage getVideoCoverImage();

    int getAdPatternType();

    WMNativeAdData.CustomizeVideo getCustomizeVideo();

    int getInteractionType();

    int getVideoHeight();

    int getVideoWidth();

    boolean isNativeDrawAd();

    boolean isExpressAd();

    String getEcpm();

    String getDesc();
}
