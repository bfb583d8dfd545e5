package com.kwai.theater.framework.core.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Whether a foldable phone is open: an unfolded inner screen is as wide as a small tablet, at
 * least 600 dp on its shorter side, which no folded or ordinary phone screen reaches.
 */
public final class FoldScreenUtil {
    private static final int UNFOLDED_SMALLEST_WIDTH_DP = 600;

    private FoldScreenUtil() {
    }

    public static boolean isUnfold() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= UNFOLDED_SMALLEST_WIDTH_DP;
    }
}
