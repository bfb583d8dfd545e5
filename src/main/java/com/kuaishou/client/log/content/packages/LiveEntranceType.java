/*
 * Lists the two allowed int codes for a live entrance as constants on a Java annotation that marks
 * parameters and type uses, kept in class files but not visible through runtime reflection, with
 * matching Kotlin targets.
 */
package com.kuaishou.client.log.content.packages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import org.jetbrains.annotations.NotNull;

/**
 * 直播入口的枚举<br/>
 * 0 默认入口<br/>
 * 1 音乐站入口<br/>
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.TYPE_USE})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY})
public @interface LiveEntranceType {
  int LIVE_ENTRANCE_TYPE_DEFAULT = 0;
  int LIVE_ENTRANCE_TYPE_MUSIC_STATION = 1;
  // Named apart from the nested class so both can be declared in Java.
  @NotNull
  Companion Companion_2 = Companion.$$INSTANCE;

  // Holds a second copy of both codes behind one shared instance, and each value here must match
  // its annotation field above.
  final class Companion {
    public static final int LIVE_ENTRANCE_TYPE_DEFAULT = 0;

    public static final int LIVE_ENTRANCE_TYPE_MUSIC_STATION = 1;

    private Companion() {
    }

    public static final Companion $$INSTANCE = new Companion();
  }
}
