package com.kwai.theater.framework.core.logging;

import android.app.Application;
import android.content.Context;

/**
 * {@link AppEnv}'s values under the names that the components use: the host API version, the
 * privacy consent that lets the app start, the device id and the application context.
 */
public final class SdkVersion {
    /**
     * The host API version ({@link AppEnv#HOST_API_VERSION}), read when this class is first used;
     * the start sets it before any component runs.
     */
    public static int versionCode = AppEnv.HOST_API_VERSION;

    /**
     * Whether the signed-in user's Kwai account is bound; the account page clears it on unbind.
     */
    public static boolean kwaiBound;

    private SdkVersion() {
    }

    /**
     * Stores the user's consent to the privacy terms.
     */
    public static void init(Context context) {
        AppEnv.setAgreePrivacy(context);
    }

    /**
     * Whether the user has agreed to the privacy terms, so the app may start its work.
     */
    public static boolean isAllowed() {
        return AppEnv.isAgreePrivacy();
    }

    public static String getDeviceId() {
        return AppEnv.getDeviceId();
    }

    public static Application getAppContext() {
        return AppEnv.getAppContext();
    }
}
