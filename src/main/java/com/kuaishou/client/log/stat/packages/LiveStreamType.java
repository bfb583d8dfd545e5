/*
 * Marks ints that should carry one of four codes, 0 to 3, declared in a singleton holder and
 * repeated as interface fields, so either name resolves to the same value. Retention is CLASS in
 * Java and BINARY in Kotlin.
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
public @interface LiveStreamType {

  int UNKNOWN2 = Companion.UNKNOWN2;
  int VIDEO = Companion.VIDEO;
  int AUDIO = Companion.AUDIO;
  int STREAM_TYPE_VOICE_PARTY = Companion.STREAM_TYPE_VOICE_PARTY;

  @NotNull
  static final Companion companion = Companion.$$INSTANCE;

  static final class Companion {
    public static final Companion $$INSTANCE = new Companion();
    /**
     * Zero is the unknown code; a code added after 3 also needs an interface alias to be reachable
     * from the annotation.
     */
    public static final int UNKNOWN2 = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int STREAM_TYPE_VOICE_PARTY = 3;

    private Companion() {
    }
  }}
