package com.kwai.theater.framework.popup.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.framework.core.lifecycle.ActivityContext;

import java.util.List;

/**
 * The popup library's helpers: its resources, read through the application that
 * {@link PopupGlobalConfig#init} was given (the "safe" forms answer null or "" for an id that is
 * not there), the main thread, a view's next layout, and where a toast goes: the activity on
 * top, the dialog fragment showing over it, or a window of its own over the activity.
 */
public final class WidgetUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private WidgetUtils() {
    }

    /** Sets a window's layout params before the window is added. */
    public interface LayoutParamAdjust {
        void adjust(WindowManager.LayoutParams layoutParams);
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

    /** Whether the app has no activity in the foreground. */
    public static boolean isOnBackground() {
        return !ActivityContext.getInstance().isAppOnForeground();
    }

    /** Whether the context is no activity that can show a view: not an activity, finishing or gone. */
    public static boolean isInvalidActivityContext(@Nullable Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The dialog fragment showing on top of the current activity (the last one added whose dialog
     * shows), unless the listener excludes it; null when there is none.
     */
    @Nullable
    public static DialogFragment getTopDialogFragment(@Nullable TopFragmentExcludedListener listener) {
        Activity activity = ActivityContext.getInstance().getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || isInvalidActivityContext(activity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (!(fragment instanceof DialogFragment) || !fragment.isAdded()) {
                continue;
            }
            Dialog dialog = ((DialogFragment) fragment).getDialog();
            if (dialog == null || !dialog.isShowing()) {
                continue;
            }
            if (listener != null && listener.isExcluded(fragment)) {
                continue;
            }
            return (DialogFragment) fragment;
        }
        return null;
    }

    /** The view group that holds a dialog fragment's dialog: its window's decor view. */
    @Nullable
    public static ViewGroup getDialogFragmentContentView(@NonNull DialogFragment dialogFragment) {
        Dialog dialog = dialogFragment.getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return null;
        }
        View decorView = dialog.getWindow().getDecorView();
        return decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
    }

    /**
     * Adds the view in a window of its own over the activity's window (a panel on the activity's
     * token), with the given window flags, after the adjust has set its params.
     */
    public static void addViewInActivityTopWindow(@NonNull Activity activity, @NonNull View view,
            int flags, @Nullable LayoutParamAdjust adjust) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = flags;
        params.token = activity.getWindow().getDecorView().getWindowToken();
        if (adjust != null) {
            adjust.adjust(params);
        }
        activity.getWindowManager().addView(view, params);
    }

    /** Takes a view that {@link #addViewInActivityTopWindow} added off; false when it was not there. */
    public static boolean removeViewFromActivityTopWindow(@NonNull Activity activity, @NonNull View view) {
        if (view.getParent() == null) {
            return false;
        }
        try {
            activity.getWindowManager().removeViewImmediate(view);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
