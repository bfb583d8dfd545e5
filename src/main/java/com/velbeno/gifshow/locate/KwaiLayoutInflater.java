/*
 * Inflates Android layout resources through one shared path and lets a single global hook
 * post-process every result. Each public inflate overload first offers the call to PatchProxy, and
 * any value other than the PatchProxyResult.class sentinel is returned as is. Otherwise the call
 * falls through to performInflate with defaults filled in. performInflate picks an inflater, swaps
 * it through DayNightUtil for the requested mode, inflates, and then passes the view to the static
 * Interceptor, whose return value becomes the caller's result.
 */
package com.velbeno.gifshow.locate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.kwai.framework.ui.daynight.DayNightUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class KwaiLayoutInflater {

  /**
   * Gets the freshly inflated view plus the original arguments and returns what callers receive,
   * so it may return the view unchanged or something else. Context is null on the async path, and
   * inflater is null on every other path.
   */
  public interface Interceptor {
    View performInflate(Context context, @LayoutRes int resId,
                         @Nullable ViewGroup root, boolean attachToRoot, LayoutInflater inflater, View view);
  }

  /**
   * Set only through setInterceptor and shared by all callers; while it is null, inflated views
   * are returned untouched.
   */
  private static Interceptor sInterceptor;

  /**
   * Uses vg's context and vg for layout params, without attaching, and passes 0 as the day/night
   * mode. The cast to T is unchecked, so a wrong T fails with ClassCastException at the caller's
   * assignment.
   */
  public static <T extends View> T inflate(ViewGroup vg, int resId) {
    Object result = PatchProxy.applyObjectInt(KwaiLayoutInflater.class, "1", null, vg, resId);
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    return (T) performInflate(vg.getContext(), resId, vg, false, null, 0);
  }

  /**
   * Passes no context but keeps the caller's inflater, making this the only path where
   * performInflate receives a non-null inflater.
   */
  public static View inflateWithAsyncInflater(LayoutInflater inflater, @LayoutRes int resId,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.applyFourRefs(inflater, resId, root, attachToRoot, null, KwaiLayoutInflater.class, "15");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    return performInflate(null, resId, root, attachToRoot, inflater, 0);
  }

  /**
   * Every public entry ends here unless a patch answered first.
   */
  private static View performInflate(Context context, @LayoutRes int resId,
                                     @Nullable ViewGroup root, boolean attachToRoot, LayoutInflater inflater, int dayNightMode) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.apply(new Object[]{context, Integer.valueOf(resId), root, Boolean.valueOf(attachToRoot), inflater, Integer.valueOf(dayNightMode)}, null, KwaiLayoutInflater.class, "16");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    // Other entry points pass a null inflater, so one is obtained from the context. The async path
    // passes a null context, which is never read here because its inflater is non-null.
    LayoutInflater chosenInflater = inflater != null ? inflater : LayoutInflater.from(context);
    // The inflater returned by DayNightUtil, not the original, does the inflating.
    chosenInflater = DayNightUtil.cloneInContextWithDayNightMode(chosenInflater, dayNightMode);
    // As with LayoutInflater, a non-null root with attachToRoot true makes this return root
    // itself. For example, inflate(vg, id, true) hands back vg with the new view added as its
    // child.
    View inflateView = chosenInflater.inflate(resId, root, attachToRoot);
    // Read once into a local, so the null check and the call use the same instance even if
    // setInterceptor runs in between.
    Interceptor interceptor = sInterceptor;
    if (interceptor != null) {
      // The original inflater argument is forwarded, not chosenInflater.
      return interceptor.performInflate(context, resId, root, attachToRoot, inflater, inflateView);
    } else {
      return inflateView;
    }
  }

  /**
   * Replaces any previous interceptor rather than chaining; null turns interception off.
   */
  public static void setInterceptor(Interceptor interceptor) {
    sInterceptor = interceptor;
  }

  /**
   * Same as inflate(vg, resId) but forwards dayNightMode instead of 0.
   */
  public static <T extends View> T inflate(ViewGroup vg, int resId, int dayNightMode) {
    Object result = PatchProxy.applyObjectIntInt(KwaiLayoutInflater.class, "2", null, vg, resId, dayNightMode);
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    return (T)performInflate(vg.getContext(), resId, vg, false, null, dayNightMode);
  }

  /**
   * With attachToRoot true, the returned T is vg, not the inflated layout's root view.
   */
  public static <T extends View> T inflate(ViewGroup vg, int resId, boolean attachToRoot) {
    Object result = PatchProxy.applyObjectIntBoolean(KwaiLayoutInflater.class, "3", null, vg, resId, attachToRoot);
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    return (T)performInflate(vg.getContext(), resId, vg, attachToRoot, null, 0);
  }

  public static <T extends View> T inflate(ViewGroup vg, int resId, boolean attachToRoot, int dayNightMode) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.applyFourRefs(vg, resId, attachToRoot, dayNightMode, null, KwaiLayoutInflater.class, "4");
      if (result != PatchProxyResult.class) {
        return (T) result;
      }
    }
    return (T) performInflate(vg.getContext(), resId, vg, attachToRoot, null, dayNightMode);
  }

  /**
   * With no parent, the layout root's layout_ attributes have no ViewGroup to build LayoutParams
   * from, and the view comes back unattached.
   */
  public static <T extends View> T inflate(Context context, int resId) {
    Object result = PatchProxy.applyObjectInt(KwaiLayoutInflater.class, "5", null, context, resId);
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    return (T) performInflate(context, resId, null, false, null, 0);
  }

  public static <T extends View> T inflate(Context context, int resId, int dayNightMode) {
    Object result = PatchProxy.applyObjectIntInt(KwaiLayoutInflater.class, "6", null, context, resId, dayNightMode);
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    return (T) performInflate(context, resId, null, false, null, dayNightMode);
  }

  /**
   * Only inflater.getContext() is used, because performInflate receives null and takes a new
   * inflater from that context. attachToRoot follows root != null, so a null root gives a detached
   * view and a non-null root returns root with the view attached.
   */
  public static View inflate(LayoutInflater inflater, @LayoutRes int resId,
                             @Nullable ViewGroup root) {
    Object result = PatchProxy.applyObjectIntObject(KwaiLayoutInflater.class, "7", null, inflater, resId, root);
    if (result != PatchProxyResult.class) {
      return (View) result;
    }
    return performInflate(inflater.getContext(), resId, root, root != null, null, 0);
  }

  public static View inflate(LayoutInflater inflater, @LayoutRes int resId,
                             @Nullable ViewGroup root, int dayNightMode) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.applyFourRefs(inflater, resId, root, dayNightMode, null, KwaiLayoutInflater.class, "8");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    return performInflate(inflater.getContext(), resId, root, root != null, null, dayNightMode);
  }

  public static View inflate(LayoutInflater inflater, @LayoutRes int resId,
                             @Nullable ViewGroup root, boolean attachToRoot) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.applyFourRefs(inflater, resId, root, attachToRoot, null, KwaiLayoutInflater.class, "9");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    return performInflate(inflater.getContext(), resId, root, attachToRoot, null, 0);
  }

  public static View inflate(LayoutInflater inflater, @LayoutRes int resId,
                             @Nullable ViewGroup root, boolean attachToRoot, int dayNightMode) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.apply(new Object[]{inflater, Integer.valueOf(resId), root, Boolean.valueOf(attachToRoot), Integer.valueOf(dayNightMode)}, null, KwaiLayoutInflater.class, "10");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    return performInflate(inflater.getContext(), resId, root, attachToRoot, null, dayNightMode);
  }

  /**
   * Like the LayoutInflater variant, this attaches exactly when root is non-null.
   */
  public static View inflate(Context context, @LayoutRes int resId, @Nullable ViewGroup root) {
    Object result = PatchProxy.applyObjectIntObject(KwaiLayoutInflater.class, "11", null, context, resId, root);
    if (result != PatchProxyResult.class) {
      return (View) result;
    }
    return performInflate(context, resId, root, root != null, null, 0);
  }

  public static View inflate(Context context, @LayoutRes int resId,
                             @Nullable ViewGroup root, int dayNightMode) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.applyFourRefs(context, resId, root, dayNightMode, null, KwaiLayoutInflater.class, "12");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    return performInflate(context, resId, root, root != null, null, dayNightMode);
  }

  public static View inflate(Context context, @LayoutRes int resId, @Nullable ViewGroup root,
                             boolean attachToRoot) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.applyFourRefs(context, resId, root, attachToRoot, null, KwaiLayoutInflater.class, "13");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    return performInflate(context, resId, root, attachToRoot, null, 0);
  }

  /**
   * Most general Context overload; the others in this group fix attachToRoot or dayNightMode and
   * reach the same performInflate.
   */
  public static View inflate(Context context, @LayoutRes int resId, @Nullable ViewGroup root,
                             boolean attachToRoot, int dayNightMode) {
    if (PatchProxy.isSupport(KwaiLayoutInflater.class)) {
      Object result = PatchProxy.apply(new Object[]{context, Integer.valueOf(resId), root, Boolean.valueOf(attachToRoot), Integer.valueOf(dayNightMode)}, null, KwaiLayoutInflater.class, "14");
      if (result != PatchProxyResult.class) {
        return (View) result;
      }
    }
    return performInflate(context, resId, root, attachToRoot, null, dayNightMode);
  }
}
