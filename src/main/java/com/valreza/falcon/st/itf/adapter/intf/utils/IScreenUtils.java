/*
 * Sets the contract for screen helpers: the screen's on, off or user-present state, display
 * density and size, dp/sp/px conversions, and status bar and navigation bar heights.
 */
package com.valreza.falcon.st.itf.adapter.intf.utils;

import android.app.Activity;
import android.content.Context;

public interface IScreenUtils {

    int SCREEN_ON = 0;
    int SCREEN_OFF = 1;
    /**
     * Derived from SCREEN_OFF, so it equals 1 + 1 = 2. Changing SCREEN_OFF moves this value as
     * well.
     */
    int SCREEN_USER_PRESENT = SCREEN_OFF + 1;

    int getScreenState();


    float getDisplayDensity();

    /**
     * dip2px and px2dip take no Context, unlike px2sp and sp2px. The dp conversions therefore
     * cannot use a density from a specific Context passed by the caller.
     */
    int dip2px(float dpValue);

    int px2dip(float pxValue);

    int px2sp(Context context, float pxValue);

    int getStatusBarHeight(final Context context);

    int getNavBarHeight(Context context);

    int sp2px(Context context, float spValue);

    boolean isScreenOn();

    /**
     * Obtain the height of the screen.
     *
     * @return the height of the screen.
     */
    float getScreenHeight();

    int getScreenMax();

    int getScreenMin();

    int getDisplayHeight(Context context);

    int getDisplayHeightV2(Context context);

    /**
     * @description : 获取当前全屏的宽度 考虑横竖全屏
     */
    int getFullScreenWidth(Activity activity);

    /**
     * @description : 获取当前全屏的高度 考虑横竖全屏
     */
    int getFullScreenHeight(Activity activity);

    int getDialogWidth();

    boolean isScreenLocked();
}
