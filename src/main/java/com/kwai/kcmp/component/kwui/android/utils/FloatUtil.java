/*
 * Compares floats for approximate equality with a fixed absolute tolerance and treats two NaNs as
 * equal; it can be called statically or through INSTANCE.
 */
package com.kwai.kcmp.component.kwui.android.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * FloatUtil 提供浮点数相关的工具方法
 * 支持浮点数比较，处理 NaN 和精度问题
 */
public final class FloatUtil {
    @NotNull
    public static final FloatUtil INSTANCE = new FloatUtil();
    /**
     * The tolerance is absolute, not relative. Near 1e6 it is smaller than the gap between
     * adjacent floats, so only identical values match there.
     */
    private static final float EPSILON = 1.0E-5F;
    
    private FloatUtil() {
    }

    @JvmStatic
    public static final boolean floatsEqual(float a, float b) {
        Object result = PatchProxy.applyFloatFloat(FloatUtil.class, "1", (Object)null, a, b);
        if (result != PatchProxyResult.class) {
            return ((Boolean)result).booleanValue();
        } else {
            // Two NaNs are equal, and a NaN is never equal to a number. Otherwise 1.0f and
            // 1.000001f are equal, but 1.0f and 1.0001f are not. Two equal infinities subtract to
            // NaN, whose comparison is false, so they count as unequal.
            return !Float.isNaN(a) && !Float.isNaN(b) ? Math.abs(b - a) < EPSILON : Float.isNaN(a) && Float.isNaN(b);
        }
    }
}
