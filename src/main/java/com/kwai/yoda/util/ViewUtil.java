package com.kwai.yoda.util;

import android.content.res.Resources;

/**
 * Pixel and density-independent pixel conversions for the web container.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Physical pixels to dp on this screen, rounded.
     */
    public static int px2dip(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
