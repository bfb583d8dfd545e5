/*
 * Gives the int codes for how a user leaves a screen, as constants on a class-retained annotation
 * for parameters and type uses, with a Kotlin-facing Companion copy of each. The codes fill 0 to 9
 * once each, with UNKNOWN3 at 0.
 */
package com.kuaishou.client.log.packages;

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
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY})
public @interface LeaveAction {
    int BACK = 4;
    int DROP_DOWN = 3;
    int HOME = 6;
    int SLIDE_DOWN = 7;
    int SLIDE_UP = 8;
    int SWIPE_FROM_LEFT_EDGE = 5;
    int SWIPE_TO_LEFT = 2;
    int SWIPE_TO_RIGHT = 1;
    int SYSTEM_BACK = 9;
    int UNKNOWN3 = 0;
    // Named apart from the nested class so both can be declared in Java.
    @NotNull
    Companion Companion_2 = Companion.$$INSTANCE;

    // Mirrors the ten annotation fields in numeric order, and both copies must keep equal values;
    // for example BACK is 4 in each, while SYSTEM_BACK is a separate code, 9.
    final class Companion {
        public static final int UNKNOWN3 = 0;

        public static final int SWIPE_TO_RIGHT = 1;

        public static final int SWIPE_TO_LEFT = 2;

        public static final int DROP_DOWN = 3;

        public static final int BACK = 4;

        public static final int SWIPE_FROM_LEFT_EDGE = 5;

        public static final int HOME = 6;

        public static final int SLIDE_DOWN = 7;

        public static final int SLIDE_UP = 8;

        // 返回键
        public static final int SYSTEM_BACK = 9;

        private Companion() {
        }

        public static final LeaveAction.Companion $$INSTANCE = new LeaveAction.Companion();
    }
}
