/*
 * Density config that scales screens up to 500dp wide so that their pixel width spans a fixed dp
 * width, 375 by default, with no dpi scale limit and no interception.
 */
package com.kwai.theater.framework.core.density;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * 一多适配，根据手机宽适配屏幕dpi
 */

public class FixedWidthConfig implements IDensityConfig {
    public static final int TARGET_SCREEN_WIDTH = 375;

    private int mTargetScreenWidth;

    public FixedWidthConfig() {
        this(TARGET_SCREEN_WIDTH);
    }

    public FixedWidthConfig(int targetScreenWidth) {
        mTargetScreenWidth = targetScreenWidth;
    }

    public int getTargetScreenWidth() {
        return mTargetScreenWidth;
    }

    @Override
    public boolean enableAdapt(@NonNull DisplayMetrics metrics) {
        // For example, 1080 px / 2.75 = 392dp, which is adapted; 1600 px at density 2 gives 800dp,
        // which is skipped.
        final int widthDp = (int) (metrics.widthPixels / metrics.density);
        //sw>500dp 放弃一多适配
        return widthDp <= 500;
    }

    @Override
    public float getTargetDensity(DisplayMetrics metrics) {
        // For example, 1080 px / 375 = 2.88 px per dp.
        return metrics.widthPixels * 1.0f / getTargetScreenWidth();
    }

    @Override
    public float getDpiScaleLimit() {
        // Zero selects DensityAdapter's branch that changes only density and keeps scaled density,
        // dpi and dp sizes.
        return 0;
    }

    @Override
    public boolean onInterceptAdapt(float targetDensity) {
        return false;
    }

    @Override
    public void onBeforeAdapt(Context context) {
        DensityHook.notifyBeforeAdapt(this, context);
    }
}
