/*
 * Source-retained int modes; UI_MODE_DEFAULT doubles as the default appTag elsewhere.
 */
package com.kwai.framework.ui.daynight;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DayNightMode {
  int UI_MODE_DEFAULT = 0;
  int UI_MODE_LIGHT = 1;
  int UI_MODE_DARK = 2;
}
