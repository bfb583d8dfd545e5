/*
 * Status codes 0 to 7 for ad action reports, kept with runtime retention. The same values are
 * declared twice, once on the annotation and once on the nested Companion class, which is
 * reachable through the companion field.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActionAdStatus {

    // default
    int UNKNOWN = 0;

    int LOAD_START = 1;

    int LOAD_SUCCESS = 2;

    int LOAD_FAIL = 3;

    int AD_SHOW = 4;

    int AD_SHOW_FAIL = 5;

    int AD_CLICK = 6;

    // 上报完成任务
    int TASK_REPORT = 7;

    @NotNull
    Companion companion = Companion.$$INSTANCE;

    /**
     * Companion repeats each constant on its own, so a change to one list must also be made to the
     * other. Its private constructor leaves $$INSTANCE as the only instance.
     */
    final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        // default
        public static final int UNKNOWN = 0;

        public static final int LOAD_START = 1;

        public static final int LOAD_SUCCESS = 2;

        public static final int LOAD_FAIL = 3;

        public static final int AD_SHOW = 4;

        public static final int AD_SHOW_FAIL = 5;

        public static final int AD_CLICK = 6;

        // 上报完成任务
        public static final int TASK_REPORT = 7;

        private Companion() {
        }
    }
}
