/*
 * Ten auto-read speed gears, GEAR_1 to GEAR_10, stored as ints 0 to 9, with GEAR_3 as the default;
 * the annotation itself is kept at runtime.
 */
package com.kuaishou.novel.read.business.autoread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoReadSpeedGear {

    /**
     * Each GEAR_n holds n minus 1, so the ten gears span 0 to 9.
     */
    int GEAR_1 = 0;
    int GEAR_2 = 1;
    int GEAR_3 = 2;
    int GEAR_4 = 3;
    int GEAR_5 = 4;
    int GEAR_6 = 5;
    int GEAR_7 = 6;
    int GEAR_8 = 7;
    int GEAR_9 = 8;
    int GEAR_10 = 9;

    /**
     * Value 2; AutoReadPrefUtil returns it when a stored gear is out of range.
     */
    int GEAR_DEFAULT = GEAR_3;

    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;

    /**
     * Repeats the same values as static fields. Here GEAR_DEFAULT is the literal 2, so it does not
     * follow GEAR_3 automatically if that changes.
     */
    final class Companion {
        public static final int GEAR_1 = 0;
        public static final int GEAR_2 = 1;
        public static final int GEAR_3 = 2;
        public static final int GEAR_4 = 3;
        public static final int GEAR_5 = 4;
        public static final int GEAR_6 = 5;
        public static final int GEAR_7 = 6;
        public static final int GEAR_8 = 7;
        public static final int GEAR_9 = 8;
        public static final int GEAR_10 = 9;

        public static final int GEAR_DEFAULT = 2;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
