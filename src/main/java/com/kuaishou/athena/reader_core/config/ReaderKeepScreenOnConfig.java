/*
 * Fixed set of keep-screen-on choices, each a singleton subclass carrying a time value and a
 * display title: Default with -1, LV1 with 5, LV2 with 10, LV3 with 30 and Always with
 * Integer.MAX_VALUE. Companion.get turns a stored time back into the matching singleton.
 */
package com.kuaishou.athena.reader_core.config;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.u_2;

import org.jetbrains.annotations.NotNull;

public abstract class ReaderKeepScreenOnConfig {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Only set in the constructor and never changed afterwards, so each singleton's time and title
     * stay as built.
     */
    private int time;
    @NotNull
    private String title;

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }

        /**
         * Compares against LV1, LV2, LV3 and Always in turn and falls back to Default for anything
         * else. For example, get(10) yields LV2, while get(15) and get(-1) both yield Default, the
         * last because -1 matches none of the four checks.
         */
        @NotNull
        public final ReaderKeepScreenOnConfig get(int i) {
            ReaderKeepScreenOnConfig readerKeepScreenOnConfig;
            Object applyInt = PatchProxy.applyInt(Companion.class, "1", this, i);
            if (applyInt != PatchProxyResult.class) {
                return (ReaderKeepScreenOnConfig) applyInt;
            }
            LV1 lv1 = LV1.INSTANCE;
            if (i != lv1.getTime()) {
                LV2 lv2 = LV2.INSTANCE;
                if (i != lv2.getTime()) {
                    LV3 lv3 = LV3.INSTANCE;
                    if (i != lv3.getTime()) {
                        Always always = Always.INSTANCE;
                        if (i != always.getTime()) {
                            readerKeepScreenOnConfig = Default.INSTANCE;
                        } else {
                            readerKeepScreenOnConfig = always;
                        }
                    } else {
                        readerKeepScreenOnConfig = lv3;
                    }
                } else {
                    readerKeepScreenOnConfig = lv2;
                }
            } else {
                readerKeepScreenOnConfig = lv1;
            }
            return readerKeepScreenOnConfig;
        }
    }

    private ReaderKeepScreenOnConfig(int time, String title) {
        if (PatchProxy.applyVoidIntObject(ReaderKeepScreenOnConfig.class, "1", this, time, title)) {
            return;
        }
        this.time = time;
        this.title = title;
    }

    public final int getTime() {
        return this.time;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }


    /**
     * The constructor each subclass calls; the u_2 argument is ignored, and the subclasses here
     * pass null.
     */
    public ReaderKeepScreenOnConfig(int time, String title, u_2 marker) {
        this(time, title);
    }

    public static final class Default extends ReaderKeepScreenOnConfig {
        @NotNull
        public static final Default INSTANCE = new Default();

        private Default() {
            // The -1 time differs from every other choice, and get returns this singleton for any
            // unmatched time.
            super(-1, "系统", null);
        }
    }

    public static final class LV1 extends ReaderKeepScreenOnConfig {
        @NotNull
        public static final LV1 INSTANCE = new LV1();

        private LV1() {
            super(5, "5分钟", null);
        }
    }

    public static final class LV2 extends ReaderKeepScreenOnConfig {
        @NotNull
        public static final LV2 INSTANCE = new LV2();

        private LV2() {
            super(10, "10分钟", null);
        }
    }

    public static final class LV3 extends ReaderKeepScreenOnConfig {
        @NotNull
        public static final LV3 INSTANCE = new LV3();

        private LV3() {
            super(30, "30分钟", null);
        }
    }

    public static final class Always extends ReaderKeepScreenOnConfig {
        @NotNull
        public static final Always INSTANCE = new Always();

        private Always() {
            // Uses Integer.MAX_VALUE as its time, the largest of the five values.
            super(Integer.MAX_VALUE, "常亮", null);
        }
    }
}
