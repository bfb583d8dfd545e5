/*
 * Boolean flags chained by reference: every flag except DISABLED ends up true via ENABLED, so
 * changing ENABLED flips all six.
 */
package com.kwai.theater.component.slide.detail;

public final class DetailFlags {
  public static final Boolean ENABLED = true;
  public static final Boolean SMOOTH_ENABLED = ENABLED;
  public static final Boolean DEFAULT_ENABLED = SMOOTH_ENABLED;
  public static final Boolean FEATURE_ENABLED = DEFAULT_ENABLED;
  public static final Boolean DISABLED = false;
  public static final Boolean SWITCH_ENABLED = FEATURE_ENABLED;
  public static final Boolean OPTION_ENABLED = SWITCH_ENABLED;
}
