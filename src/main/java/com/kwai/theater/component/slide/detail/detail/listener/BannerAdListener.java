/*
 * Callbacks for a banner ad appearing, closing and enlarging, all annotated @MainThread. Appear
 * and enlarge also carry a PhoneDisplayMode and an int.
 */
package com.kwai.theater.component.slide.detail.detail.listener;

import androidx.annotation.MainThread;

import com.kwai.theater.component.slide.detail.detail.utils.PhoneDisplayMode;

public interface BannerAdListener {
    @MainThread
    void onAdAppear(PhoneDisplayMode phoneDisplayMode, int value);

    @MainThread
    void onAdClose();

    @MainThread
    void onAdEnlarge(PhoneDisplayMode phoneDisplayMode, int value);
}
