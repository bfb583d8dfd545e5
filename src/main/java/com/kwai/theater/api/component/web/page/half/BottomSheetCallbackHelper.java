/*
 * Static helpers for bottom-sheet callbacks that ignore all their arguments and return fixed
 * answers.
 */
package com.kwai.theater.api.component.web.page.half;

import android.view.View;

public final class BottomSheetCallbackHelper {
  public static boolean checkViewsEqual(
      ContainerBottomSheetBehavior.BottomSheetCallback callback, View view1, View view2) {
    // Reports any two views as equal, even when either is null.
    return true;
  }

  public static boolean shouldInterceptFindView(
      ContainerBottomSheetBehavior.BottomSheetCallback callback, View tag) {
    // Never intercepts, whatever callback or view is passed.
    return false;
  }
}
