package com.kwai.yoda.util;

/**
 * String constants of the SDK.
 */
public final class StringUtil {

  public static final String EMPTY_STRING = "";

  private StringUtil() {
  }
}
