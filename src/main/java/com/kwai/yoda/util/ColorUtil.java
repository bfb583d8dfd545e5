package com.kwai.yoda.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Checks the colour strings that pages send before they are parsed. */
public class ColorUtil {

  /** "#RGB" is not accepted: Color.parseColor takes "#RRGGBB" and "#AARRGGBB" only. */
  private static final Pattern COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

  private ColorUtil() {
  }

  public static boolean matchColorString(String color) {
    return !TextUtils.isEmpty(color) && COLOR.matcher(color).matches();
  }
}
