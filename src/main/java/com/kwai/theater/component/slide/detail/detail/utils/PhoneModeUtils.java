/*
 * Reports the phone display size class, returning NORMAL_PHONE for every context.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import android.content.Context;

public class PhoneModeUtils {
    public static PhoneDisplayMode getPhoneDisplayMode(Context context) {
        return PhoneDisplayMode.NORMAL_PHONE;
    }
}
