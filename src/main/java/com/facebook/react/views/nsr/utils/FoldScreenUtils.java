/*
 * Scales numeric layout and text values for narrow screens through a lazily created shared
 * instance. adjustValueForKey passes a value on to scaleValueToScreen only when it is a number,
 * its key is in sizeAndSpacingKeys and a callback is given; everything else is returned untouched.
 * Scaling reads screenWidth and pixelRatio from the callback and uses 414 logical pixels as the
 * reference width.
 */
package com.facebook.react.views.nsr.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;

import nsr.parse.ParseCallback;

public class FoldScreenUtils {
  private static FoldScreenUtils sInstance;
  /**
   * Keys whose numeric values get scaled; the list is public and mutable, and each lookup scans it
   * linearly.
   */
  public ArrayList<String> sizeAndSpacingKeys;

  public FoldScreenUtils() {
    if (PatchProxy.applyVoid(this, FoldScreenUtils.class, "1")) {
      return;
    }
    this.sizeAndSpacingKeys = new ArrayList<String>() {
      {
        add("width");
        add("height");
        add("maxWidth");
        add("maxHeight");
        add("minWidth");
        add("minHeight");
        add("width");
        add("height");
        add("padding");
        add("paddingVertical");
        add("paddingHorizontal");
        add("paddingTop");
        add("paddingBottom");
        add("paddingLeft");
        add("paddingRight");
        add("margin");
        add("marginVertical");
        add("marginHorizontal");
        add("marginTop");
        add("marginBottom");
        add("marginLeft");
        add("marginRight");
        add("top");
        add("bottom");
        add("left");
        add("right");
        add("borderWidth");
        add("borderTopWidth");
        add("borderBottomWidth");
        add("borderLeftWidth");
        add("borderRightWidth");
        add("borderRadius");
        add("borderTopLeftRadius");
        add("borderTopRightRadius");
        add("borderBottomLeftRadius");
        add("borderBottomRightRadius");
        add("fontSize");
        add("letterSpacing");
        add("wordSpacing");
        add("lineHeight");
        add("textIndent");
        add("translateX");
        add("translateY");
        add("marginStart");
        add("marginEnd");
        add("borderStartWidth");
        add("borderEndWidth");
      }
    };
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized FoldScreenUtils getInstance() {
    Object proxyResult = PatchProxy.apply(null, FoldScreenUtils.class, "2");
    if (proxyResult != PatchProxyResult.class) {
      return (FoldScreenUtils) proxyResult;
    }
    if (sInstance == null) {
      sInstance = new FoldScreenUtils();
    }
    return sInstance;
  }

  public Object adjustValueForKey(String key, Object value, ParseCallback callback) {
    Object proxyResult = PatchProxy.applyThreeRefs(key, value, callback, this, FoldScreenUtils.class, "3");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    return ((value instanceof Number) && this.sizeAndSpacingKeys.contains(key) && callback != null)
        ? scaleValueToScreen(value, callback)
        : value;
  }

  /** Scales a numeric value down for screens narrower than 414 logical pixels. */
  public Object scaleValueToScreen(Object value, ParseCallback callback) {
    Object proxyResult = PatchProxy.applyTwoRefs(value, callback, this, FoldScreenUtils.class, "4");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    // resolve must return an Integer width and a Float ratio, or the casts below throw
    // ClassCastException; if either is null, the value is left unscaled.
    Object resolvedWidth = callback.resolve("screenWidth");
    Object resolvedPixelRatio = callback.resolve("pixelRatio");
    if (resolvedWidth == null || resolvedPixelRatio == null) {
      return value;
    }
    int screenWidth = ((Integer) resolvedWidth).intValue();
    float screenPixelRatio = ((Float) resolvedPixelRatio).floatValue();
    // Width divided by ratio gives the width in logical pixels; at 414 or wider nothing changes,
    // so width 1242 with ratio 3.0, which is exactly 414, returns the value as is.
    if (Double.compare(screenWidth / screenPixelRatio, 414.0d) >= 0) {
      return value;
    }
    // The result is the value times width over 414, floored to a whole number, divided by the
    // ratio and truncated to three decimals, and it is returned as a Double; with width 1080 and
    // ratio 3.0, 16 gives 41, then 13.666.
    if (value instanceof Integer) {
      int intValue = ((Integer) value).intValue();
      // Negative values are scaled by their magnitude and then negated, so -16 gives -13.666 and
      // truncation goes toward zero on both sides.
      if (intValue < 0) {
        return (-Math.floor(
                (Math.floor(-(double) intValue * screenWidth / 414.0d) * 1000.0d)
                    / screenPixelRatio))
            / 1000.0d;
      }
      return Math.floor(
              (Math.floor((double) intValue * screenWidth / 414.0d) * 1000.0d)
                  / screenPixelRatio)
          / 1000.0d;
    } else if (!(value instanceof Double)) {
      // Numbers other than Integer and Double, such as Long or Float, are returned unscaled.
      return value;
    } else {
      double doubleValue = ((Double) value).doubleValue();
      if (Double.compare(doubleValue, 0.0d) == -1) {
        return (-Math.floor(
                (Math.floor(-doubleValue * screenWidth / 414.0d) * 1000.0d)
                    / screenPixelRatio))
            / 1000.0d;
      }
      return Math.floor(
              (Math.floor(doubleValue * screenWidth / 414.0d) * 1000.0d)
                  / screenPixelRatio)
          / 1000.0d;
    }
  }
}
