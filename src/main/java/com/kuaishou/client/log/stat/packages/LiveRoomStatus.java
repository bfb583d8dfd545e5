/*
 * Marks int parameters, type uses and, from Kotlin, properties that should carry one of four
 * codes, 0 to 3. The codes are stored in a nested holder and re-exported as interface fields.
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
public @interface LiveRoomStatus {

  int UNKNOWN7 = Companion.UNKNOWN7;
  int PLAYING = Companion.PLAYING;
  int FINISHED = Companion.FINISHED;
  int ERROR = Companion.ERROR;

  @NotNull
  static final Companion companion = Companion.$$INSTANCE;

  // The constructor is private, so $$INSTANCE is the holder's only instance, and the companion
  // field above refers to it.
  static final class Companion {
    public static final Companion $$INSTANCE = new Companion();
    public static final int UNKNOWN7 = 0;
    public static final int PLAYING = 1;
    public static final int FINISHED = 2;
    public static final int ERROR = 3;

    private Companion() {
    }
  }}
