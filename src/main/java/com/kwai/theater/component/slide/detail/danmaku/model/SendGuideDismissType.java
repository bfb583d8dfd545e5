/*
 * Source-retained int annotation listing how the send guide closed: send 0, auto close 1, and two
 * manual closes 2 and 3.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SendGuideDismissType {

    int MANUAL_CLOSE_NOT_RECORD = 3;
    int MANUAL_CLOSE_RECORD = 2;
    int AUTO_CLOSE = 1;
    int SEND = 0;

    @NotNull
    public static final CompanionObject Companion = CompanionObject.INSTANCE;

    /**
     * Empty singleton exposed as Companion; it declares no members beyond its own instance.
     */
    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
