package com.velbeno.gifshow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.velbeno.utility.GlobalConfig;

/**
 * Resources and units of the application context.
 */
public class CommonUtil {

    public static Context context() {
        return GlobalConfig.CONTEXT;
    }

    public static int dip2px(float dp) {
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dimen(@DimenRes int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    public static int color(@ColorRes int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable drawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }
}
