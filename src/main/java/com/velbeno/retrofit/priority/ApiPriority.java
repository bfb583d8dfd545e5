/*
 * Runtime-retained annotation that marks an int as a request priority, limited to NORMAL (0) or
 * HIGH (1), with HIGH as the default.
 */
package com.velbeno.retrofit.priority;

import androidx.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiPriority {

  int NORMAL = 0;

  int HIGH = 1;

  @IntRange(from = NORMAL, to = HIGH)
  int value() default HIGH;
}
