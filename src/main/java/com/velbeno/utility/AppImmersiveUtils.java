package com.velbeno.utility;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling of a page: its color, dark or light icons, and whether the page is drawn
 * behind the status bar (immersive).
 */
public final class AppImmersiveUtils {
    private AppImmersiveUtils() {}

    /** Colors the status bar and picks its icons' shade, leaving the layout as it is. */
    public static void adjustStatusBar(Activity activity, int statusBarColor, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** As {@link #adjustStatusBar}, and with {@code drawBehindStatusBar} the page reaches under the bar. */
    public static void startImmersiveMode(Activity activity, int statusBarColor, boolean darkIcons,
                                          boolean drawBehindStatusBar) {
        adjustStatusBar(activity, statusBarColor, darkIcons);
        if (activity == null || !drawBehindStatusBar) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
