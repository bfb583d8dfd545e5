/*
 * Marks ints that should carry one of three codes, 0 to 2, held in a nested singleton holder and
 * aliased as interface fields. The annotation is stored in class files but not kept for runtime
 * reflection.
 */
package com.kuaishou.client.log.stat.packages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.TYPE_USE})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY})
public @interface ScreenOrientationType {

  // Zero marks an unknown value, the same value an unset int field holds.
  int UNKNOWN5 = Companion.UNKNOWN5;
  int LANDSCAPE = Companion.LANDSCAPE;
  int PORTRAIT = Companion.PORTRAIT;

  @NotNull
  static final Companion companion = Companion.$$INSTANCE;

  static final class Companion {
    public static final Companion $$INSTANCE = new Companion();
    public static final int UNKNOWN5 = 0;
    public static final int LANDSCAPE = 1;
    public static final int PORTRAIT = 2;

    private Companion() {
    }
  }}
