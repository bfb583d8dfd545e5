package com.kwai.theater.framework.base.compact.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the activity's content is laid out under a status bar of the given color,
 * with dark icons when the bar is light.
 */
public final class AppImmersiveUtils {
    private AppImmersiveUtils() {
    }

    /**
     * Lays the activity out under the status bar, colors the bar (0 is transparent) and gives it dark
     * icons when darkStatusBarText is set. Returns whether the window is immersive now.
     */
    public static boolean startImmersiveMode(Activity activity, int statusBarColor, boolean darkStatusBarText) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        com.velbeno.utility.AppImmersiveUtils.startImmersiveMode(activity, statusBarColor, darkStatusBarText, true);
        return true;
    }

    /** Whether the activity's content is laid out under the status bar. */
    public static boolean isImmersiveMode(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
