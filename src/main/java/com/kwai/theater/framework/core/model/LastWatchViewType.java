/*
 * Integer constants for last-watched view styles, kept at runtime by RUNTIME retention, plus a
 * Companion constant set to one shared CompanionHolder.
 */
package com.kwai.theater.framework.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface LastWatchViewType {

    /**
     * 默认的
     */
    int NORMAL = 0;

    /**
     * 挂件的
     */
    int PENDANT = 1;

    /**
     * 底部bar
     */
    int BOTTOM_BAR = 2;

    /**
     * 带策略的默认样式
     */
    int NORMAL_WITH_STRATEGY = 3;

    /**
     * Its only member is its own single instance.
     */
    final class CompanionHolder {

        public static final CompanionHolder instance = new CompanionHolder();
    }

    @NotNull
    CompanionHolder Companion = CompanionHolder.instance;
}
