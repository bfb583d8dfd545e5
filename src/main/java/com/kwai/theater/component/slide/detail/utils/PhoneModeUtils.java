/*
 * Classifies the phone's screen size; returns NORMAL_PHONE for every context.
 */
package com.kwai.theater.component.slide.detail.utils;

import android.content.Context;

/**
 * 手机屏幕大小模式
 */

public class PhoneModeUtils {
    public static PhoneDisplayMode getPhoneDisplayMode(Context context) {
        return PhoneDisplayMode.NORMAL_PHONE;
    }
}
