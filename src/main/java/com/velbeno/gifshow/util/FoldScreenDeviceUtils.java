package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velbeno.utility.GlobalConfig;

/**
 * Foldable screens: a device is foldable when it has a hinge-angle sensor; it is unfolded when its
 * screen is tablet-wide (its smallest width is 600dp or more). The activity's size is that of its
 * window, which on a foldable follows the fold.
 */
public final class FoldScreenDeviceUtils {
    private static final int UNFOLDED_MIN_WIDTH_DP = 600;

    private FoldScreenDeviceUtils() {
    }

    public static boolean isFoldScreenDevice() {
        Context context = GlobalConfig.CONTEXT;
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isUnfold() {
        if (!isFoldScreenDevice()) {
            return false;
        }
        Configuration configuration = GlobalConfig.CONTEXT.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= UNFOLDED_MIN_WIDTH_DP;
    }

    public static int getActivityWidth(Activity activity) {
        return windowBounds(activity).width();
    }

    public static int getActivityHeight(Activity activity) {
        return windowBounds(activity).height();
    }

    private static Rect windowBounds(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
