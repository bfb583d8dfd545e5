/*
 * Marks int parameters and type uses that should hold one of six codes, 0 to 5, declared in a
 * nested singleton holder and mirrored as interface fields. The compiler does not check that an
 * annotated int is one of them. The annotation is kept in class files only, not for runtime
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
public @interface LivePlayerType {

  // Zero is the code for an unknown value, which is also an int's default.
  int UNKNOWN = Companion.UNKNOWN;
  int FULLSCREEN = Companion.FULLSCREEN;
  int FLOATING_WINDOW = Companion.FLOATING_WINDOW;
  int BACKGROUND = Companion.BACKGROUND;
  int END_SCREEN = Companion.END_SCREEN;
  int LIVE_PREVIEW = Companion.LIVE_PREVIEW;

  @NotNull
  static final Companion companion = Companion.$$INSTANCE;

  static final class Companion {
    public static final Companion $$INSTANCE = new Companion();
    public static final int UNKNOWN = 0;
    public static final int FULLSCREEN = 1;
    public static final int FLOATING_WINDOW = 2;
    public static final int BACKGROUND = 3;
    public static final int END_SCREEN = 4;
    public static final int LIVE_PREVIEW = 5;

    private Companion() {
    }
  }}
