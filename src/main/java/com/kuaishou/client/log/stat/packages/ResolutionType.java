/*
 * Marks ints that should carry one of five codes, 0 to 4, declared once in a singleton holder and
 * aliased as interface fields that read those values.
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
public @interface ResolutionType {

  // These aliases are constant expressions, so their values are copied into compiled callers
  // rather than read at run time.
  int UNKNOWN6 = Companion.UNKNOWN6;
  int STANDARD = Companion.STANDARD;
  int HIGH = Companion.HIGH;
  int SUPER = Companion.SUPER;
  int CUSTOM = Companion.CUSTOM;

  @NotNull
  static final Companion companion = Companion.$$INSTANCE;

  // The private constructor keeps $$INSTANCE as the only object.
  static final class Companion {
    public static final Companion $$INSTANCE = new Companion();
    public static final int UNKNOWN6 = 0;
    public static final int STANDARD = 1;
    public static final int HIGH = 2;
    public static final int SUPER = 3;
    public static final int CUSTOM = 4;

    private Companion() {
    }
  }}
