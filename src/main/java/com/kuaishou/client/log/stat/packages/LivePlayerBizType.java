/*
 * Marks int parameters and type uses that should hold one of four codes, 0 to 3. The codes are
 * declared in a nested singleton holder and mirrored as interface fields. Retention keeps the
 * annotation in class files but not for runtime reflection.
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
public @interface LivePlayerBizType {

  // Copied from the holder, so each is a compile-time constant that is inlined into callers;
  // renumbering requires recompiling them.
  int UNKNOWN4 = Companion.UNKNOWN4;
  int LIVE = Companion.LIVE;
  int YODA = Companion.YODA;
  int RN = Companion.RN;

  @NotNull
  static final Companion companion = Companion.$$INSTANCE;

  static final class Companion {
    public static final Companion $$INSTANCE = new Companion();
    public static final int UNKNOWN4 = 0;
    public static final int LIVE = 1;
    public static final int YODA = 2;
    public static final int RN = 3;

    private Companion() {
    }
  }}
