package com.kwai.theater.framework.core.utils;

import android.view.View;

import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;

/**
 * One-off checks whether a view shows on screen with at least the given percent of its area.
 */
public class ViewVisibleUtil {

    public static boolean isVisibleInScreen(View view, int visiblePercent) {
        return view != null && new ViewVisibleHelper(view, visiblePercent).isVisibleInScreen();
    }

    /** As above; with needWindowFocus the view's window must also hold the focus. */
    public static boolean isVisibleInScreen(View view, int visiblePercent, boolean needWindowFocus) {
        return isVisibleInScreen(view, visiblePercent) && (!needWindowFocus || view.hasWindowFocus());
    }
}
