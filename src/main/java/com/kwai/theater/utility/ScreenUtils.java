package com.kwai.theater.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Screen sizes, unit conversion and view helpers under the names a second set of callers uses; see {@link ViewUtils}. */
public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        return ViewUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return ViewUtils.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return ViewUtils.dip2px(context, dp);
    }

    public static float getDensity(Context context) {
        return ViewUtils.getDensity(context);
    }

    public static int getScreenWidth(Context context) {
        return ViewUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ViewUtils.getScreenHeight(context);
    }

    public static int getWindowWidth(Activity activity) {
        return ViewUtils.getDisplayWidth(activity);
    }

    public static int getWindowHeight(Activity activity) {
        return ViewUtils.getDisplayHeight(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return ViewUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Activity activity) {
        return ViewUtils.getNavigationBarHeight(activity);
    }

    public static <T extends View> T inflate(ViewGroup parent, int resId, boolean attachToRoot) {
        return ViewUtils.inflate(parent, resId, attachToRoot);
    }

    public static boolean isFastClick() {
        return ViewUtils.isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return ViewUtils.isFastClick();
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.bindOnClickListener(listener, views);
    }
}
