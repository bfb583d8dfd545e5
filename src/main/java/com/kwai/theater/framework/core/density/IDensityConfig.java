/*
 * DensityAdapter.initialize consults this strategy in order: enableAdapt, getTargetDensity,
 * getDpiScaleLimit and onInterceptAdapt, then onBeforeAdapt just before the first activity is
 * adapted.
 */
package com.kwai.theater.framework.core.density;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public interface IDensityConfig {

    /**
     * 是否对当前屏幕启用密度适配
     */
    boolean enableAdapt(@NonNull DisplayMetrics metrics);

    /**
     * 计算适配后的目标密度
     */
    float getTargetDensity(DisplayMetrics metrics);

    /**
     * 适配前回调
     */
    void onBeforeAdapt(Context context);

    /**
     * 限制最大DPI缩放系数
     */
    float getDpiScaleLimit();

    /**
     * 是否拦截屏幕密度适配Hook
     */
    boolean onInterceptAdapt(float targetDensity);
}
