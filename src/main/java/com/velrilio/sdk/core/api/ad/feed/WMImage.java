/*
 * Exposes an image's URL, width, height and a validity flag.
 */
package com.velrilio.sdk.core.api.ad.feed;

/**
 * 广告的图片实体抽象
 */

public interface WMImage {

    boolean isValid();

    int getWidth();

    int getHeight();

    String getImageUrl();
}
