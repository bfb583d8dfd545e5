package com.kwai.theater.framework.base.compact.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The names under which the screens set up and ask about the immersive status bar; each is
 * AppImmersiveUtils' startImmersiveMode (activity, status bar color, dark icons) or
 * isImmersiveMode, except hasNotch and isFullScreen.
 */
public final class CompactUtils {
    private CompactUtils() {
    }

    public static boolean setStatusBarStyle(Activity activity, int color, boolean darkText) {
        return AppImmersiveUtils.startImmersiveMode(activity, color, darkText);
    }

    public static boolean setStatusBarColor(Activity activity, int color, boolean darkText) {
        return AppImmersiveUtils.startImmersiveMode(activity, color, darkText);
    }

    public static boolean setStatusBar(Activity activity, int color, boolean darkText) {
        return AppImmersiveUtils.startImmersiveMode(activity, color, darkText);
    }

    public static boolean setStatusBarTransparent(Activity activity, int color, boolean darkText) {
        return AppImmersiveUtils.startImmersiveMode(activity, color, darkText);
    }

    public static boolean setupStatusBar(Activity activity, int color, boolean darkText) {
        return AppImmersiveUtils.startImmersiveMode(activity, color, darkText);
    }

    public static boolean applySystemBarStyle(Activity activity, int color, boolean darkText) {
        return AppImmersiveUtils.startImmersiveMode(activity, color, darkText);
    }

    public static boolean applyWindowStyle(Activity activity, int color, boolean darkText) {
        return AppImmersiveUtils.startImmersiveMode(activity, color, darkText);
    }

    public static boolean isImmersive(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean isImmersiveEnabled(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean isStatusBarImmersive(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean isStatusBarTranslucent(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean isTranslucentStatusBar(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean isCompact(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean isCompatMode(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean supportsImmersive(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    /** Content laid out under the status bar needs a top padding of the bar's height. */
    public static boolean needStatusBarPadding(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    public static boolean needsStatusBarPadding(Activity activity) {
        return AppImmersiveUtils.isImmersiveMode(activity);
    }

    /** Whether the screen has a cutout (notch) where the status bar is. */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Whether the window hides the status bar. */
    public static boolean isFullScreen(Activity activity) {
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
