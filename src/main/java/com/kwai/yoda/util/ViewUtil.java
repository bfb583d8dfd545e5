package com.kwai.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Pixel and density-independent pixel conversions and the status bar of the web container.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Dp to physical pixels on the context's screen, rounded.
     */
    public static int dip2px(Context context, float dip) {
        return com.velbeno.utility.ViewUtil.dip2px(context, dip);
    }

    /**
     * Physical pixels to dp on this screen, rounded.
     */
    public static int px2dip(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Dark (true) or light status bar text over the page's status bar.
     */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * The system's status bar height in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
