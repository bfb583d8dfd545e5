/*
 * Finds the Activity behind a View or Context by unwrapping ContextWrapper layers, returning null
 * when none is reached.
 */
package com.kwai.emotionsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.UiThread;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Act相关的工具类
 */

public class ActivityUtil {

  /**
   * Find {@link Activity} from {@link View#getContext()}, or return null
   */
  @UiThread
  public static Activity getActivity(View view) {
    Object result = PatchProxy.applyOneRefs(view, null, ActivityUtil.class, "1");
    if (result != PatchProxyResult.class) {
      return (Activity) result;
    }
    return getActivityFromContext(view.getContext());
  }

  /**
   * Find {@link Activity} from {@link Context}, or return null
   */
  @UiThread
  public static Activity getActivityFromContext(Context context) {
    Object result = PatchProxy.applyOneRefs(context, null, ActivityUtil.class, "2");
    if (result != PatchProxyResult.class) {
      return (Activity) result;
    }
    // Walks down getBaseContext while the context is a wrapper, so a ContextThemeWrapper around an
    // Activity is resolved on the second pass. A null context, or a chain ending in a context that
    // is not a ContextWrapper, yields null.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }
}
