package com.kwai.theater.framework.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * What differs between the app's flavors: its name and the titles built from it, the launcher
 * page, and the switch that flows leaving the app (sign-in, an ad's jump) set, so that leaving is
 * not taken for the user sending the app to the background.
 */
public final class AppFlavor {
    private static final String TAG = "AppFlavor";

    private static volatile boolean sBackgroundDisabled;
    private static volatile boolean sBackgroundDisabledAuto;

    private AppFlavor() {
    }

    /** Set for the length of a flow that leaves the app; the flow clears it when it ends. */
    public static void disableBackground(boolean disable) {
        sBackgroundDisabled = disable;
    }

    /** Set when the user leaves through an ad; it holds for the next trip to the background. */
    public static void disableBackgroundAuto(boolean disable) {
        sBackgroundDisabledAuto = disable;
    }

    /** The application's label, else the product name. */
    public static String getAppName() {
        Context context = ServiceProvider.getContext();
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info.loadLabel(context.getPackageManager());
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        }
        return AppEnv.NAME;
    }

    public static String getAboutUsTitle() {
        return "关于" + getAppName();
    }

    public static String getPrivacyTitle() {
        return getAppName() + "隐私政策";
    }

    public static String getWidgetTitle() {
        return getAppName() + "小组件";
    }

    /** The launcher page of the installed flavor, which a restart of the app opens. */
    public static Class<?> getCurrentFlavorClazz() {
        Context context = ServiceProvider.getContext();
        if (context == null) {
            return null;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "launcher class not found: " + e);
            return null;
        }
    }
}
