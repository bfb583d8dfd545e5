/*
 * Names the int codes for a live stream's content type as constants on a Java annotation that
 * marks parameters and type uses, kept in class files only and given matching Kotlin targets. Each
 * code is declared twice, once as an annotation field and once in the nested Companion, whose
 * single instance is exposed through Companion_2, so callers can read either copy and get the same
 * number.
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
 * 直播渠道的枚举<br/>
 * 0 default<br/>
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.TYPE_USE})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY})
public @interface LiveStreamContentType {
  // Codes run from 0 to 18 with no gaps and no repeats, and the fields here are in name order, so
  // the next free code is 19, not one past whatever sits last in this list.
  int LIVE_STREAM_CONTENT_TYPE_DEFAULT = 0;
  int LIVE_STREAM_CONTENT_TYPE_FOLLOW_LIVE = 5;
  int LIVE_STREAM_CONTENT_TYPE_FREQUENTLY_VISITED_AUTHOR = 17;
  int LIVE_STREAM_CONTENT_TYPE_GZONE_BANNER = 11;
  int LIVE_STREAM_CONTENT_TYPE_GZONE_COMPETITION_BANNER = 15;
  int LIVE_STREAM_CONTENT_TYPE_GZONE_LIVE_CARD_AUTO_PLAY = 13;
  int LIVE_STREAM_CONTENT_TYPE_GZONE_LIVE_NORMAL = 9;
  int LIVE_STREAM_CONTENT_TYPE_GZONE_LIVE_SLIDE = 10;
  int LIVE_STREAM_CONTENT_TYPE_GZONE_SLIDE = 8;
  int LIVE_STREAM_CONTENT_TYPE_HOT_PREVIEW = 14;
  int LIVE_STREAM_CONTENT_TYPE_KTV = 7;
  int LIVE_STREAM_CONTENT_TYPE_LIVE_AGGREGATE = 4;
  int LIVE_STREAM_CONTENT_TYPE_LIVE_MORE_SQUARE_LIVE = 12;
  int LIVE_STREAM_CONTENT_TYPE_LIVE_PREVIEW_BEAUTIFUL_TIME = 18;
  int LIVE_STREAM_CONTENT_TYPE_MUSIC_STATION = 1;
  int LIVE_STREAM_CONTENT_TYPE_NORMAL_SLIDE = 3;
  int LIVE_STREAM_CONTENT_TYPE_PROFILE_LIVE = 16;
  int LIVE_STREAM_CONTENT_TYPE_THANOS = 2;
  int LIVE_STREAM_CONTENT_TYPE_VOICE_PARTY = 6;
  // Named apart from the nested class so both can be declared in Java.
  @NotNull
  Companion Companion_2 = Companion.$$INSTANCE;

  // Repeats every code above in numeric order, 0 through 18; a code added to the annotation fields
  // needs the same name and value here or the two copies drift apart.
  final class Companion {
    public static final int LIVE_STREAM_CONTENT_TYPE_DEFAULT = 0;

    public static final int LIVE_STREAM_CONTENT_TYPE_MUSIC_STATION = 1;

    public static final int LIVE_STREAM_CONTENT_TYPE_THANOS = 2;

    public static final int LIVE_STREAM_CONTENT_TYPE_NORMAL_SLIDE = 3;

    public static final int LIVE_STREAM_CONTENT_TYPE_LIVE_AGGREGATE = 4;

    public static final int LIVE_STREAM_CONTENT_TYPE_FOLLOW_LIVE = 5;

    public static final int LIVE_STREAM_CONTENT_TYPE_VOICE_PARTY = 6;

    public static final int LIVE_STREAM_CONTENT_TYPE_KTV = 7;

    public static final int LIVE_STREAM_CONTENT_TYPE_GZONE_SLIDE = 8;

    public static final int LIVE_STREAM_CONTENT_TYPE_GZONE_LIVE_NORMAL = 9;

    public static final int LIVE_STREAM_CONTENT_TYPE_GZONE_LIVE_SLIDE = 10;

    public static final int LIVE_STREAM_CONTENT_TYPE_GZONE_BANNER = 11;

    public static final int LIVE_STREAM_CONTENT_TYPE_LIVE_MORE_SQUARE_LIVE = 12;

    public static final int LIVE_STREAM_CONTENT_TYPE_GZONE_LIVE_CARD_AUTO_PLAY = 13;

    public static final int LIVE_STREAM_CONTENT_TYPE_HOT_PREVIEW = 14;

    public static final int LIVE_STREAM_CONTENT_TYPE_GZONE_COMPETITION_BANNER = 15;

    public static final int LIVE_STREAM_CONTENT_TYPE_PROFILE_LIVE = 16;

    public static final int LIVE_STREAM_CONTENT_TYPE_FREQUENTLY_VISITED_AUTHOR = 17;

    public static final int LIVE_STREAM_CONTENT_TYPE_LIVE_PREVIEW_BEAUTIFUL_TIME = 18;

    private Companion() {
    }

    /**
     * Created once when the class initializes, and the private constructor above keeps this the
     * only instance.
     */
    public static final Companion $$INSTANCE = new Companion();
  }
}
