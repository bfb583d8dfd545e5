/*
 * Source-retained int annotation listing why the send guide was not shown, with values from -1 for
 * already shown up to 4; the declaration order does not follow the numbers.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SendGuideNoShowReason {
    int PHOTO = 0;
    int EMPTY_DATA = 2;
    int USER = 4;
    int NET_ERROR = 1;
    int NO_DATA = 3;
    int SHOWED = -1;
    @NotNull
    CompanionObject Companion = CompanionObject.INSTANCE;

    /**
     * Empty singleton exposed as Companion; it declares no members beyond its own instance.
     */
    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
