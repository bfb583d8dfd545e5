/*
 * Supplies the fixed answers the container's bottom-sheet callback delegates to: never intercept
 * the view search, and always report two views as equal.
 */
package com.kwai.theater.api.component.web.page.half;

import android.view.View;

public final class BottomSheetCallbackDefaults {

    public static boolean interceptFindView(ContainerBottomSheetBehavior.BottomSheetCallback callback, View scrollingChild) {
        return false;
    }

    public static boolean checkViewEquals(ContainerBottomSheetBehavior.BottomSheetCallback callback, View a, View b) {
        return true;
    }
}
