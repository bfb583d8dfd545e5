/*
 * Resources that look up each value in the plugin's own AssetManager first and, when that lookup
 * fails, repeat it on the host application's Resources. Most getters follow one pattern: call
 * super, catch NotFoundException, log a warning naming the id and this instance, then return the
 * host's answer. A missing plugin resource therefore raises an exception only if the host lacks it
 * too. getIdentifier treats a zero result as a miss, getConfiguration and getDisplayMetrics fall
 * back on null, and several getters switch to an older host overload or a fixed default on API
 * levels that lack the newer call.
 */
package com.velrilio.sdk.release;

import static com.velrilio.sdk.release.SdkLog.logger;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class PluginResources extends Resources {
  /**
   * Fallback queried after a plugin lookup misses; it also supplies the display metrics and
   * configuration handed to super in the constructor.
   */
  public final Resources hostResources;

  /**
   * The plugin's assets are paired with the host's display metrics and configuration as they are
   * at construction, so plugin lookups use the host's density and configuration qualifiers.
   */
  public PluginResources(AssetManager assets, Resources hostResources) {
    super(assets, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
    this.hostResources = hostResources;
  }

  /**
   * Template for the fallback getters below: the plugin's NotFoundException is swallowed and the
   * same id is retried on the host, and if the host also lacks it, the host's NotFoundException
   * reaches the caller.
   */
  @Override
  public XmlResourceParser getAnimation(int id) {
    try {
      return super.getAnimation(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getAnimation; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getAnimation(id);
    }
  }

  @Override
  public boolean getBoolean(int id) {
    try {
      return super.getBoolean(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getBoolean; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getBoolean(id);
    }
  }

  @Override
  public int getColor(int id) {
    try {
      return super.getColor(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getColor; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getColor(id);
    }
  }

  @Override
  public ColorStateList getColorStateList(int id) {
    try {
      return super.getColorStateList(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getColorStateList; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getColorStateList(id);
    }
  }

  @Override
  public Configuration getConfiguration() {
    // No exception path exists here; only a null configuration from super triggers the host
    // fallback.
    Configuration conf = super.getConfiguration();
    if (conf == null) {
      logger.w(() -> "PluginResources:getConfiguration; not found in PluginResources {" + this + "}");
      conf = hostResources.getConfiguration();
    }
    return conf ;
  }

  @Override
  public float getDimension(int id) {
    try {
      return super.getDimension(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getDimension; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getDimension(id);
    }
  }

  @Override
  public int getDimensionPixelOffset(int id) {
    try {
      return super.getDimensionPixelOffset(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getDimensionPixelOffset; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getDimensionPixelOffset(id);
    }
  }

  @Override
  public int getDimensionPixelSize(int id) {
    try {
      return super.getDimensionPixelSize(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getDimensionPixelSize; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getDimensionPixelSize(id);
    }
  }

  @Override
  public DisplayMetrics getDisplayMetrics() {
    // As with getConfiguration, the fallback fires only when super returns null.
    DisplayMetrics dm = super.getDisplayMetrics();
    if (dm == null) {
      logger.w(() -> "PluginResources:getDisplayMetrics; not found in PluginResources {" + this + "}");
      dm = hostResources.getDisplayMetrics();
    }
    return dm;
  }

  @Override
  public Drawable getDrawable(int id, Theme theme) {
    try {
      return super.getDrawable(id, theme);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getDrawable; not found {%d, %s} in PluginResources {%s}",
          id, theme, this));
      // The themed host overload needs Lollipop (API 21); below that the host is asked without the
      // theme, so the caller's theme is not passed on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        return hostResources.getDrawable(id, theme);
      }
      return hostResources.getDrawable(id);
    }
  }

  @Override
  public Drawable getDrawable(int id) {
    try {
      return super.getDrawable(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getDrawable; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getDrawable(id);
    }
  }

  /**
   * The density is forwarded unchanged to the host, so both lookups target the same density
   * bucket.
   */
  @Override
  public Drawable getDrawableForDensity(int id, int density) {
    try {
      return super.getDrawableForDensity(id, density);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getDrawable; not found {%d, %d} in PluginResources {%s}",
          id, density, this));
      return hostResources.getDrawableForDensity(id, density);
    }
  }

  @Override
  public Drawable getDrawableForDensity(int id, int density, Theme theme) {
    try {
      return super.getDrawableForDensity(id, density, theme);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getDrawable; not found {%d, %d, %s} in PluginResources {%s}",
          id, density, theme, this));
      // On the host the density is always kept, but the theme is dropped below Lollipop (API 21).
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        return hostResources.getDrawableForDensity(id, density, theme);
      }
      return hostResources.getDrawableForDensity(id, density);
    }
  }

  @Override
  public float getFloat(int id) {
    try {
      return super.getFloat(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getFloat; not found {%d} in PluginResources {%s}", id, this));
      // Host getFloat exists only from Android Q (API 29); on older devices a miss returns 0.0f
      // instead of throwing, so a missing float reads like a real zero.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return hostResources.getFloat(id);
      }
      return 0.0f;
    }
  }

  @Override
  public Typeface getFont(int id) {
    try {
      return super.getFont(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getFont; not found {%d} in PluginResources {%s}", id, this));
      // Host getFont needs Android O (API 26); below that a miss returns null instead of throwing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return hostResources.getFont(id);
      }
      return null;
    }
  }

  /**
   * base and pbase are passed to the host unchanged, so a fraction found there is scaled the same
   * way it would have been in the plugin.
   */
  @Override
  public float getFraction(int id, int base, int pbase) {
    try {
      return super.getFraction(id, base, pbase);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getFraction; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getFraction(id, base, pbase);
    }
  }

  @Override
  public int[] getIntArray(int id) {
    try {
      return super.getIntArray(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getIntArray; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getIntArray(id);
    }
  }

  /**
   * Name lookups report a miss as 0 rather than throwing, so success is judged by the returned id,
   * and any Throwable from the plugin side is logged and treated like 0. Example: a name absent
   * from the plugin leaves res at 0, and the host's identifier is returned, which is itself 0 when
   * the host lacks it too.
   */
  @Override
  public int getIdentifier(String name, String defType, String defPackage) {
    int res = 0;
    try {
      res = super.getIdentifier(name, defType, defPackage);
    } catch (Throwable e) {
      logger.w(() -> "PluginResources:getIdentifier; not found {" + name + "; " + defType + "; " + defPackage + "} in PluginResources {" + this + "}");
    }
    if (res != 0){
      return res;
    }
    return hostResources.getIdentifier(name, defType, defPackage);
  }

  @Override
  public int getInteger(int id) {
    try {
      return super.getInteger(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getInteger; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getInteger(id);
    }
  }

  /**
   * The returned parser comes from whichever Resources found the layout.
   */
  @Override
  public XmlResourceParser getLayout(int id) {
    try {
      return super.getLayout(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getLayout; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getLayout(id);
    }
  }

  @Override
  public Movie getMovie(int id) {
    try {
      return super.getMovie(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getMovie; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getMovie(id);
    }
  }

  /**
   * The quantity is forwarded as is, so the host picks its own plural form for the same count.
   */
  @Override
  public String getQuantityString(int id, int quantity) {
    try {
      return super.getQuantityString(id, quantity);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getQuantityString; not found {%d, %d} in PluginResources {%s}",
          id, quantity, this));
      return hostResources.getQuantityString(id, quantity);
    }
  }

  @Override
  public CharSequence getQuantityText(int id, int quantity) {
    try {
      return super.getQuantityText(id, quantity);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getQuantityText; not found {%d, %d} in PluginResources {%s}",
          id, quantity, this));
      return hostResources.getQuantityText(id, quantity);
    }
  }

  /**
   * This getter and the three below describe the id as the first Resources that knows it, so an id
   * present in both reports the plugin's name.
   */
  @Override
  public String getResourceEntryName(int id) {
    try {
      return super.getResourceEntryName(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getResourceEntryName; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getResourceEntryName(id);
    }
  }

  @Override
  public String getResourceName(int id) {
    try {
      return super.getResourceName(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getResourceName; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getResourceName(id);
    }
  }

  @Override
  public String getResourcePackageName(int id) {
    try {
      return super.getResourcePackageName(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getResourcePackageName; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getResourcePackageName(id);
    }
  }

  @Override
  public String getResourceTypeName(int id) {
    try {
      return super.getResourceTypeName(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getResourceTypeName; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getResourceTypeName(id);
    }
  }

  @Override
  public String getString(int id) {
    try {
      return super.getString(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getString; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getString(id);
    }
  }

  @Override
  public String[] getStringArray(int id) {
    try {
      return super.getStringArray(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getStringArray; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getStringArray(id);
    }
  }

  @Override
  public CharSequence getText(int id) {
    try {
      return super.getText(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getText; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getText(id);
    }
  }

  @Override
  public CharSequence[] getTextArray(int id) {
    try {
      return super.getTextArray(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getTextArray; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getTextArray(id);
    }
  }

  /**
   * The result is written into outValue; on a miss the host call writes into the same object, so
   * the caller sees the host's data.
   */
  @Override
  public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
    try {
      super.getValue(id, outValue, resolveRefs);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getValue; not found {%d} in PluginResources {%s}", id, this));
      hostResources.getValue(id, outValue, resolveRefs);
    }
  }

  /**
   * Name-based variant of getValue with the same host fallback into the caller's outValue.
   */
  @Override
  public void getValue(String name, TypedValue outValue, boolean resolveRefs) {
    try {
      super.getValue(name, outValue, resolveRefs);
    } catch (NotFoundException e) {
      logger.w(() -> "PluginResources:getValue; not found {" + name + "} in PluginResources {" + this + "}");
      hostResources.getValue(name, outValue, resolveRefs);
    }
  }

  /**
   * Both the density and outValue go to the host unchanged on a miss.
   */
  @Override
  public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
    try {
      super.getValueForDensity(id, density, outValue, resolveRefs);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getValueForDensity; not found {%d, %d} in PluginResources {%s}",
          id, density, this));
      hostResources.getValueForDensity(id, density, outValue, resolveRefs);
    }
  }

  @Override
  public XmlResourceParser getXml(int id) {
    try {
      return super.getXml(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getXml; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.getXml(id);
    }
  }

  /**
   * A null or empty attrs array goes straight to super with no host fallback, so any exception
   * there propagates.
   */
  @Override
  public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
    if (attrs == null || attrs.length == 0) {
      return super.obtainAttributes(set, attrs);
    }
    // Only the first attribute id is read, and only to label the warning; the whole set and attrs
    // array are passed to the host on a miss.
    int id = attrs[0];
    try {
      return super.obtainAttributes(set, attrs);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:obtainAttributes; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.obtainAttributes(set, attrs);
    }
  }

  /**
   * The TypedArray returned belongs to whichever Resources resolved the id.
   */
  @Override
  public TypedArray obtainTypedArray(int id) {
    try {
      return super.obtainTypedArray(id);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:obtainTypedArray; not found {%d} in PluginResources {%s}", id, this));
      return hostResources.obtainTypedArray(id);
    }
  }

  @Override
  public int getColor(int id, Theme theme) {
    try {
      return super.getColor(id, theme);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getColor; not found {%d, %s} in PluginResources {%s}",
          id, theme, this));
      // The themed host getColor needs Marshmallow (API 23); below that the theme is dropped.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return hostResources.getColor(id, theme);
      }
      return hostResources.getColor(id);
    }
  }

  @Override
  public ColorStateList getColorStateList(int id, Theme theme) {
    try {
      return super.getColorStateList(id, theme);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getColorStateList; not found {%d, %s} in PluginResources {%s}",
          id, theme, this));
      // Same API 23 split as getColor: older devices fall back to the themeless host
      // getColorStateList.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return hostResources.getColorStateList(id, theme);
      }
      return hostResources.getColorStateList(id);
    }
  }

  /**
   * formatArgs are forwarded unchanged to the host, and the warning omits them.
   */
  @Override
  public String getQuantityString(int id, int quantity, Object... formatArgs) {
    try {
      return super.getQuantityString(id, quantity, formatArgs);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getQuantityString; not found {%d, %d, ...} in PluginResources {%s}",
          id, quantity, this));
      return hostResources.getQuantityString(id, quantity, formatArgs);
    }
  }

  /**
   * On a miss the host formats the same arguments with its own string.
   */
  @Override
  public String getString(int id, Object... formatArgs) {
    try {
      return super.getString(id, formatArgs);
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getString; not found {%d ...args} in PluginResources {%s}", id, this));
      return hostResources.getString(id, formatArgs);
    }
  }

  @Override
  public CharSequence getText(int id, CharSequence def) {
    try {
      // Super is asked with a null default so that a missing plugin entry shows up as null, and
      // only the host call receives the caller's def. Example: for an id absent from both, super
      // returns null, the null becomes NotFoundException, and the host returns def.
      CharSequence res = super.getText(id, null);
      if (res != null) {
        return res;
      }
      // Turning the null into NotFoundException sends it down the same logging and host path as a
      // real lookup failure.
      throw new NotFoundException();
    } catch (NotFoundException e) {
      logger.w(() -> String.format("PluginResources:getText; not found {%d, %s} in PluginResources {%s}",
          id, def, this));
      return hostResources.getText(id, def);
    }
  }
}
