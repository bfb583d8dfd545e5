/*
 * Source-retained int annotation whose constants run from SOURCE_USER_CLOSE = 1 to AUTO_CLOSE = 5
 * and name hide sources for a floating window. It is dropped at compile time, so the values exist
 * only as plain ints at runtime.
 */
package com.kwai.theater.component.slide.detail.floatwindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface FloatingWindowHideSource {
  public static final int AUTO_CLOSE = 5;

  // Qualified access: the simple name would refer to this field itself.
  @NotNull public static final Companion Companion = FloatingWindowHideSource.Companion.$$INSTANCE;
  public static final int SOURCE_ACTIVITY_DESTROYED = 3;
  public static final int SOURCE_RETURN_TO_APP = 2;
  public static final int SOURCE_SCREEN_OFF = 4;
  public static final int SOURCE_USER_CLOSE = 1;

  /**
   * Repeats each outer constant with the same value. The private constructor leaves $$INSTANCE,
   * exposed as the outer Companion field, as its only instance.
   */
  public static final class Companion {
    public static final int AUTO_CLOSE = 5;
    public static final Companion $$INSTANCE = new Companion();
    public static final int SOURCE_ACTIVITY_DESTROYED = 3;
    public static final int SOURCE_RETURN_TO_APP = 2;
    public static final int SOURCE_SCREEN_OFF = 4;
    public static final int SOURCE_USER_CLOSE = 1;

    private Companion() {
    }
  }
}
