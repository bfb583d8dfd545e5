/*
 * Wraps an int input-mode code in a boxed value class. Static helpers work on the raw int, and the
 * instance methods pass their stored value to those helpers, so the boxed and raw forms give the
 * same equality, hash and text. Two codes are defined: Touch is 1 and Keyboard is 2, and both are
 * read through the Companion getters. Most methods first consult PatchProxy, and a result other
 * than the PatchProxyResult.class sentinel replaces the normal body.
 */
package com.kwai.kcmp.compose.ui.input;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@JvmInline
public final class InputMode {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Built through constructor_impl, which returns its argument unchanged, so these fields hold
     * exactly 1 and 2.
     */
    private static final int Touch = constructor_impl(1);
    private static final int Keyboard = constructor_impl(2);
    private final int value;

    private InputMode(int value) {
        this.value = value;
    }

    /**
     * Creates a new object on each call, so two boxes of the same code are equal but are not the
     * same reference.
     */
    public static final InputMode box_impl(int value) {
        return new InputMode(value);
    }

    /**
     * No validation is done, so any int is accepted, including codes other than 1 and 2.
     */
    public static int constructor_impl(int value) {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        Object result = PatchProxy.applyOneRefs(other, this, InputMode.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return equals_impl(this.value, other);
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, InputMode.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return hashCode_impl(this.value);
    }

    public final int unbox_impl() {
        return this.value;
    }

    /**
     * Equal only when other is a boxed InputMode with the same code; a plain Integer 1 compared
     * with Touch gives false.
     */
    public static boolean equals_impl(int value, Object other) {
        Object result = PatchProxy.applyIntObject(InputMode.class, "5", null, value, other);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (!(other instanceof InputMode)) {
            return false;
        }
        if (value != ((InputMode) other).unbox_impl()) {
            return false;
        }
        return true;
    }

    /**
     * Compares two raw codes directly and skips PatchProxy.
     */
    public static final boolean equals_impl0(int value1, int value2) {
        return value1 == value2;
    }

    /**
     * The hash is the code itself, so Keyboard hashes to 2.
     */
    public static int hashCode_impl(int value) {
        Object result = PatchProxy.applyInt(InputMode.class, "3", null, value);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return value;
    }

    @NotNull
    public static String toString_impl(int value) {
        Object result = PatchProxy.applyInt(InputMode.class, "1", null, value);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Any code that matches neither constant, such as 3, prints as "Error".
        return equals_impl0(value, Touch) ? "Touch" : equals_impl0(value, Keyboard) ? "Keyboard" : "Error";
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, InputMode.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return toString_impl(this.value);
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getTouch_TarD5lo() {
            Object result = PatchProxy.apply(this, Companion.class, "1");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return InputMode.Touch;
        }

        public final int getKeyboard_TarD5lo() {
            Object result = PatchProxy.apply(this, Companion.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return InputMode.Keyboard;
        }

        /**
         * Used by the static Companion field, which passes null; it only forwards to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
