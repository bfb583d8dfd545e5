/*
 * Callback contract for banner ad display changes. Enlarging and appearing report the phone
 * display mode and current position, closing carries no arguments, and all three are marked
 * main-thread.
 */
package com.kwai.theater.component.slide.detail.listener;

import androidx.annotation.MainThread;

import com.kwai.theater.component.slide.detail.utils.PhoneDisplayMode;

public interface BannerAdListener {

    /**
     * Banner 广告放大
     */
    @MainThread
    void onAdEnlarge(PhoneDisplayMode phoneDisplayMode, int currentPosition);

    /**
     * Banner 广告出现
     */
    @MainThread
    void onAdAppear(PhoneDisplayMode phoneDisplayMode, int currentPosition);

    /**
     * Banner 广告关闭
     */
    @MainThread
    void onAdClose();
}
