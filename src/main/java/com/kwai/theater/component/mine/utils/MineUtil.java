/*
 * Returns the height of the "mine" bar: the status bar height plus 8 dp of top padding converted
 * to pixels. For example, a 24 px status bar with 16 px of padding gives 40.
 */
package com.kwai.theater.component.mine.utils;

import android.content.Context;

import com.kwai.theater.utility.ViewUtils;

public class MineUtil {
    public static int getMineBarHeight(Context context) {
        int statusBarHeight = ViewUtils.getStatusBarHeight(context);
        int paddingTop = ViewUtils.dip2px(context, 8);
        return statusBarHeight + paddingTop;
    }
}
