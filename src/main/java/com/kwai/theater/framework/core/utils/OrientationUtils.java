package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's orientation as the context's configuration has it.
 */
public final class OrientationUtils {
    private OrientationUtils() {
    }

    public static boolean isOrientationPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
