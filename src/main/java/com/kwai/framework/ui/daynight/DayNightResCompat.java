/*
 * Static helpers that resolve colors, color state lists, drawables and themed attributes for a
 * day/night mode passed as appTag. Each family has View and Context overloads that forward with
 * UI_MODE_DEFAULT. A Context-plus-appTag form reads from DayNightUtil.getContext(context, appTag),
 * and an appTag-only form serves Application contexts through DayNightUtil.getApplication. The
 * fetch methods pass Resources or a TypedArray to a callback instead of returning a value.
 * getDrawableWithTint and isInNightMode stand apart from these families.
 */
package com.kwai.framework.ui.daynight;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.Log;
import com.velbeno.utility.SystemUtil;

public class DayNightResCompat {
  private static final String TAG = "DayNightResCompat";

  private DayNightResCompat() {
  }

  public static void fetchResources(int appTag, ResourceFetcher fetcher) {
    if (PatchProxy.applyVoidIntObject(DayNightResCompat.class, "13", null, appTag, fetcher)) {
      return;
    }
    // Reads from the application's resources for appTag, so no activity theme is involved.
    fetcher.fetchResources(DayNightUtil.getApplication(appTag).getResources());
  }

  public static void fetchResources(@NonNull View view, ResourceFetcher fetcher) {
    if (PatchProxy.applyVoidTwoRefs(view, fetcher, null, DayNightResCompat.class, "14")) {
      return;
    }
    // Uses the view's context with UI_MODE_DEFAULT as appTag.
    fetchResources(view.getContext(), DayNightMode.UI_MODE_DEFAULT, fetcher);
  }

  public static void fetchResources(@NonNull Context context, ResourceFetcher fetcher) {
    if (PatchProxy.applyVoidTwoRefs(context, fetcher, null, DayNightResCompat.class, "15")) {
      return;
    }
    fetchResources(context, DayNightMode.UI_MODE_DEFAULT, fetcher);
  }

  public static void fetchResources(@NonNull Context context, int appTag, ResourceFetcher fetcher) {
    if (PatchProxy.applyVoidObjectIntObject(DayNightResCompat.class, "16", null, context, appTag, fetcher)) {
      return;
    }
    // Application contexts take the appTag-only path; all other contexts go through
    // DayNightUtil.getContext with the same appTag.
    if (context instanceof Application) {
      fetchResources(appTag, fetcher);
    } else {
      fetcher.fetchResources(DayNightUtil.getContext(context, appTag).getResources());
    }
  }

  /**
   * Don't refer to R.attr to styleable
   *
   * @param styleable don't use R.attr
   */
  public static void fetchThemeResources(@NonNull View view, @StyleableRes int[] styleable, ThemeResourceFetcher fetcher) {
    if (PatchProxy.applyVoidThreeRefs(view, styleable, fetcher, null, DayNightResCompat.class, "17")) {
      return;
    }
    fetchThemeResources(view.getContext(), styleable, fetcher);
  }

  /**
   * Don't refer to R.attr to styleable
   *
   * @param styleable don't use R.attr
   */
  public static void fetchThemeResources(@NonNull Context context, @StyleableRes int[] styleable, ThemeResourceFetcher fetcher) {
    if (PatchProxy.applyVoidThreeRefs(context, styleable, fetcher, null, DayNightResCompat.class, "18")) {
      return;
    }
    // Forwards with UI_MODE_DEFAULT as appTag.
    fetchThemeResources(context,styleable,DayNightMode.UI_MODE_DEFAULT,fetcher);
  }

  /**
   * Don't refer to R.attr to styleable
   *
   * @param styleable don't use R.attr
   */
  public static void fetchThemeResources(@NonNull Context context, @StyleableRes int[] styleable, int appTag, ThemeResourceFetcher fetcher) {
    if (PatchProxy.isSupport(DayNightResCompat.class)) {
      if (PatchProxy.applyVoidFourRefs(context, styleable, appTag, fetcher, null, DayNightResCompat.class, "19")) {
        return;
      }
    }
    // Themed attributes need a non-application context here, so an Application context only logs
    // an error and the callback never runs.
    if (context instanceof Application) {
      Log.e(TAG, "fetchThemeResources can't use application context!");
      return;
    }
    TypedArray typedArray = DayNightUtil.getContext(context, appTag)
            .getTheme()
            .obtainStyledAttributes(styleable);
    // recycle runs in finally, even when the callback throws, so the fetcher must not keep the
    // TypedArray after it returns.
    try {
      fetcher.fetchResources(typedArray);
    } finally {
      typedArray.recycle();
    }
  }

  @Nullable
  public static Drawable getDrawableWithTint(Context context, @DrawableRes int picId, @ColorRes int tintId) {
    Object result = PatchProxy.applyObjectIntInt(DayNightResCompat.class, "20", null, context, picId, tintId);
    if (result != PatchProxyResult.class) {
      return (Drawable) result;
    }
    ILogger logger = DayNightSettings.getLogger();
    // A null context yields null and is reported only when a logger is configured.
    if (context == null) {
      if (logger != null) {
        logger.logCustomEvent("NightMode", "context null ");
      }
      return null;
    }
    Drawable drawable = AppCompatResources.getDrawable(context, picId);
    // In debug builds a missing drawable throws with its id in the message; in release builds it
    // is logged when possible and null is returned.
    if (drawable == null) {
      if (SystemUtil.isDebug()) {
        throw new NullPointerException("drawable is null " + picId);
      } else {
        if (logger != null) {
          logger.logCustomEvent("NightMode", "drawable null " + picId);
        }
        return null;
      }
    }
    // The same context resolves both the drawable and the tint list, so both follow that context's
    // mode. The returned wrapper, not the original drawable, carries the tint.
    final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, tintId);
    Drawable wrapDrawable = DrawableCompat.wrap(drawable);
    DrawableCompat.setTintList(wrapDrawable, colorStateList);
    return wrapDrawable;
  }

  public static boolean isInNightMode(Resources resources) {
    Object result = PatchProxy.applyOneRefs(resources, null, DayNightResCompat.class, "21");
    if (result != PatchProxyResult.class) {
      return (boolean) result;
    }
    // Masks out the night bits. For example, uiMode 0x21 (normal type, night yes) gives 0x21 &
    // 0x30 = 0x20, which is UI_MODE_NIGHT_YES. 0x11 gives 0x10, which is night no.
    return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
  }

  public static int getColor(@NonNull View view, @ColorRes int id) {
    Object result = PatchProxy.applyObjectInt(DayNightResCompat.class, "2", null, view, id);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Resolves through the view's context, which then follows the Context overload's default path.
    return getColor(view.getContext(), id);
  }

  public static int getColor(@NonNull Context context, @ColorRes int id) {
    Object result = PatchProxy.applyObjectInt(DayNightResCompat.class, "3", null, context, id);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Forwards with UI_MODE_DEFAULT as appTag.
    return getColor(context, id, DayNightMode.UI_MODE_DEFAULT);
  }

  public static int getColor(@ColorRes int id, final int appTag) {
    Object result = PatchProxy.applyIntInt(DayNightResCompat.class, "1", null, id, appTag);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // ContextCompat.getColor resolves the id against the application returned for appTag.
    return ContextCompat.getColor(DayNightUtil.getApplication(appTag), id);
  }

  public static int getColor(@NonNull Context context, @ColorRes int id, final int appTag) {
    Object result = PatchProxy.applyObjectIntInt(DayNightResCompat.class, "4", null, context, id, appTag);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Application contexts skip DayNightUtil.getContext and go to the appTag-only overload.
    // getColorStateList and getDrawable split the same way.
    if(context instanceof Application){
      return getColor(id, appTag);
    }
    return ContextCompat.getColor(DayNightUtil.getContext(context, appTag), id);
  }

  public static ColorStateList getColorStateList(@NonNull View view, @ColorRes int id) {
    Object result = PatchProxy.applyObjectInt(DayNightResCompat.class, "6", null, view, id);
    if (result != PatchProxyResult.class) {
      return ((ColorStateList) result);
    }
    return getColorStateList(view.getContext(), id);
  }

  public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int id) {
    Object result = PatchProxy.applyObjectInt(DayNightResCompat.class, "7", null, context, id);
    if (result != PatchProxyResult.class) {
      return ((ColorStateList) result);
    }
    // Forwards with UI_MODE_DEFAULT as appTag.
    return getColorStateList(context, id, DayNightMode.UI_MODE_DEFAULT);
  }

  public static ColorStateList getColorStateList(@ColorRes int id, final int appTag) {
    Object result = PatchProxy.applyIntInt(DayNightResCompat.class, "5", null, id, appTag);
    if (result != PatchProxyResult.class) {
      return ((ColorStateList) result);
    }
    // AppCompatResources is used so that color state lists with theme attributes resolve on older
    // platform versions too.
    return AppCompatResources.getColorStateList(DayNightUtil.getApplication(appTag), id);
  }

  public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int id, final int appTag) {
    Object result = PatchProxy.applyObjectIntInt(DayNightResCompat.class, "8", null, context, id, appTag);
    if (result != PatchProxyResult.class) {
      return ((ColorStateList) result);
    }
    // Application contexts go to the appTag-only overload, as in getColor.
    if(context instanceof Application){
      return getColorStateList(id, appTag);
    }
    return AppCompatResources.getColorStateList(DayNightUtil.getContext(context, appTag), id);
  }

  public static Drawable getDrawable(@NonNull View view, @DrawableRes int id) {
    Object result = PatchProxy.applyObjectInt(DayNightResCompat.class, "10", null, view, id);
    if (result != PatchProxyResult.class) {
      return ((Drawable) result);
    }
    return getDrawable(view.getContext(), id);
  }

  public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
    Object result = PatchProxy.applyObjectInt(DayNightResCompat.class, "11", null, context, id);
    if (result != PatchProxyResult.class) {
      return ((Drawable) result);
    }
    // Forwards with UI_MODE_DEFAULT as appTag.
    return getDrawable(context, id, DayNightMode.UI_MODE_DEFAULT);
  }

  public static Drawable getDrawable(@DrawableRes int id, final int appTag) {
    Object result = PatchProxy.applyIntInt(DayNightResCompat.class, "9", null, id, appTag);
    if (result != PatchProxyResult.class) {
      return ((Drawable) result);
    }
    // AppCompatResources.getDrawable also inflates vector drawables on older platform versions.
    return AppCompatResources.getDrawable(DayNightUtil.getApplication(appTag), id);
  }

  public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id, final int appTag) {
    Object result = PatchProxy.applyObjectIntInt(DayNightResCompat.class, "12", null, context, id, appTag);
    if (result != PatchProxyResult.class) {
      return ((Drawable) result);
    }
    // Application contexts go to the appTag-only overload; others read from
    // DayNightUtil.getContext.
    if(context instanceof Application){
      return getDrawable(id,appTag);
    }
    return AppCompatResources.getDrawable(DayNightUtil.getContext(context, appTag), id);
  }
}
