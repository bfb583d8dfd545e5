package com.kwai.theater.framework.popup.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * The popup library's helpers: its resources, read through the application that
 * {@link PopupGlobalConfig#init} was given (the "safe" forms answer null or "" for an id that is
 * not there), the main thread, and a view's next layout.
 */
public final class WidgetUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private WidgetUtils() {
    }

    /** Work done once a view has been laid out. */
    public interface Work {
        void onWork();
    }

    @NonNull
    public static Resources getResources() {
        return PopupGlobalConfig.getContext().getResources();
    }

    @NonNull
    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    @NonNull
    public static CharSequence getTextSafe(@StringRes int resId) {
        try {
            return getResources().getText(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    @NonNull
    public static String getStringSafe(@StringRes int resId, Object... formatArgs) {
        try {
            return getResources().getString(resId, formatArgs);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return getResources().getDrawable(resId, null);
    }

    @Nullable
    public static Drawable getDrawableSafe(@DrawableRes int resId) {
        try {
            return getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /** Runs the work once the view has been laid out: now if it has, else after its next layout. */
    public static void runOnViewGlobalLayout(@NonNull final View view, @NonNull final Work work) {
        if (view.isLaidOut()) {
            work.onWork();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        work.onWork();
                    }
                });
    }

    public static void runOnUIThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnUIThread(@NonNull Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
