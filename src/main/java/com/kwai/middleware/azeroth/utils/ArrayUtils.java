package com.kwai.middleware.azeroth.utils;

import androidx.annotation.Nullable;

/**
 * Null-safe array checks.
 */
public final class ArrayUtils {
  private ArrayUtils() {
  }

  public static <T> boolean isEmpty(@Nullable T[] array) {
    return array == null || array.length == 0;
  }
}
