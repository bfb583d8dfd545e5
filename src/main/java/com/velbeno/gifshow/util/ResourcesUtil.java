/*
 * Static shortcuts that resolve color, dimension, string, text and drawable ids through the
 * resources of GlobalConfig.CONTEXT. That context must be set before any of them is called. Each
 * first asks PatchProxy for a replacement result.
 */
package com.velbeno.gifshow.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Px;
import androidx.annotation.StringRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.TextUtilsExt;

public final class ResourcesUtil {

  private ResourcesUtil() {

  }

  /**
   * @param resId 颜色资源 id
   */
  @ColorInt
  public static int getColor(@ColorRes int resId) {
    Object result = PatchProxy.applyInt(ResourcesUtil.class, "1", null, resId);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Uses the single-argument Resources.getColor, so the color resolves without a theme.
    return GlobalConfig.CONTEXT.getResources().getColor(resId);
  }

  @Px
  public static int getDimensionSize(@DimenRes int resId) {
    Object result = PatchProxy.applyInt(ResourcesUtil.class, "2", null, resId);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // getDimensionPixelSize rounds to whole pixels and makes any non-zero size at least one pixel.
    return GlobalConfig.CONTEXT.getResources().getDimensionPixelSize(resId);
  }

  public static String getString(@StringRes int res, Object... formatArgs) {
    Object result = PatchProxy.applyIntObject(ResourcesUtil.class, "3", null, res, formatArgs);
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return TextUtilsExt.getString(res, formatArgs);
  }

  public static CharSequence getText(@StringRes int strResId) {
    Object result = PatchProxy.applyInt(ResourcesUtil.class, "4", null, strResId);
    if (result != PatchProxyResult.class) {
      return (CharSequence) result;
    }
    // If the first lookup fails, one identical lookup follows. Its exception is not caught and
    // reaches the caller.
    try {
      return GlobalConfig.CONTEXT.getResources().getText(strResId);
    } catch (Exception e) {
      return GlobalConfig.CONTEXT.getResources().getText(strResId);
    }
  }

  public static Drawable getDrawable(@DrawableRes int id) {
    Object result = PatchProxy.applyInt(ResourcesUtil.class, "5", null, id);
    if (result != PatchProxyResult.class) {
      return (Drawable) result;
    }
    // The single-argument getDrawable also resolves without a theme.
    return GlobalConfig.CONTEXT.getResources().getDrawable(id);
  }
}
