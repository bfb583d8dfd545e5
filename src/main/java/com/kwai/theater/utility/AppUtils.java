package com.kwai.theater.utility;

import android.content.Context;

import com.kwai.theater.framework.core.logging.AppEnv;

/**
 * The app-wide checks that the component start asks.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Whether the user has agreed to the privacy terms, so that components that need the consent
     * may start.
     */
    public static boolean isConsentGranted(Context context) {
        return AppEnv.isAgreePrivacy();
    }
}
