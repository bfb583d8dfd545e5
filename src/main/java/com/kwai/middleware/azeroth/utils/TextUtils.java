package com.kwai.middleware.azeroth.utils;

import androidx.annotation.Nullable;

/**
 * The middleware's null-safe string helpers; the work is done by {@link com.velbeno.utility.TextUtils}.
 */
public final class TextUtils {
  private TextUtils() {
  }

  public static boolean isEmpty(@Nullable CharSequence text) {
    return com.velbeno.utility.TextUtils.isEmpty(text);
  }

  public static boolean equals(@Nullable CharSequence a, @Nullable CharSequence b) {
    return com.velbeno.utility.TextUtils.equals(a, b);
  }

  public static String emptyIfNull(@Nullable String text) {
    return com.velbeno.utility.TextUtils.emptyIfNull(text);
  }

  /** The text, or the default when it is null or empty. */
  public static String defaultIfEmpty(@Nullable String text, String defaultText) {
    return isEmpty(text) ? defaultText : text;
  }
}
