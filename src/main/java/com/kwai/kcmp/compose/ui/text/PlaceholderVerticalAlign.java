/*
 * Represents a vertical alignment as a plain int code inside an inline value class: the static
 * *_impl methods work on the raw int, and box_impl wraps it in an object when one is needed. The
 * instance equals, hashCode and toString unwrap value and delegate to those statics, and the
 * Companion exposes the seven named alignment codes as raw ints. Most public methods first ask
 * PatchProxy for a result and use it when it is not the PatchProxyResult.class sentinel.
 */
package com.kwai.kcmp.compose.ui.text;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.JvmInline;

import org.jetbrains.annotations.NotNull;

@JvmInline
public final class PlaceholderVerticalAlign {
    private final int value;

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * constructor_impl returns its argument, so the codes are 1 through 7 in declaration order; 0
     * is not a named value.
     */
    private static final int AboveBaseline = constructor_impl(1);
    private static final int Top = constructor_impl(2);
    private static final int Bottom = constructor_impl(3);
    private static final int Center = constructor_impl(4);
    private static final int TextTop = constructor_impl(5);
    private static final int TextBottom = constructor_impl(6);
    private static final int TextCenter = constructor_impl(7);

    /**
     * Getters return the raw int, not a boxed instance; each uses its own PatchProxy key.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getAboveBaseline_l0ruVI0() {
            Object result = PatchProxy.apply(this, Companion.class, "1");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return PlaceholderVerticalAlign.AboveBaseline;
        }

        public final int getBottom_l0ruVI0() {
            Object result = PatchProxy.apply(this, Companion.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return PlaceholderVerticalAlign.Bottom;
        }

        public final int getCenter_l0ruVI0() {
            Object result = PatchProxy.apply(this, Companion.class, "4");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return PlaceholderVerticalAlign.Center;
        }

        public final int getTextBottom_l0ruVI0() {
            Object result = PatchProxy.apply(this, Companion.class, "6");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return PlaceholderVerticalAlign.TextBottom;
        }

        public final int getTextCenter_l0ruVI0() {
            Object result = PatchProxy.apply(this, Companion.class, "7");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return PlaceholderVerticalAlign.TextCenter;
        }

        public final int getTextTop_l0ruVI0() {
            Object result = PatchProxy.apply(this, Companion.class, "5");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return PlaceholderVerticalAlign.TextTop;
        }

        public final int getTop_l0ruVI0() {
            Object result = PatchProxy.apply(this, Companion.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return PlaceholderVerticalAlign.Top;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Instances are created only through box_impl.
     */
    private PlaceholderVerticalAlign(int value) {
        this.value = value;
    }

    public static final PlaceholderVerticalAlign box_impl(int value) {
        return new PlaceholderVerticalAlign(value);
    }

    /**
     * Identity with no range check: an out-of-range code such as 9 is accepted and later prints as
     * Invalid.
     */
    public static int constructor_impl(int value) {
        return value;
    }

    /**
     * Compares a raw code against a boxed object: equals_impl(2, box_impl(2)) is true, but
     * equals_impl(2, Integer.valueOf(2)) is false because an Integer is not a
     * PlaceholderVerticalAlign.
     */
    public static boolean equals_impl(int value, Object other) {
        Object result = PatchProxy.applyIntObject(PlaceholderVerticalAlign.class, "5", null, value, other);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (!(other instanceof PlaceholderVerticalAlign)) {
            return false;
        }
        return value == ((PlaceholderVerticalAlign) other).unbox_impl();
    }

    /**
     * Raw-to-raw comparison with no hook; toString_impl uses it to match the named codes.
     */
    public static final boolean equals_impl0(int p1, int p2) {
        return p1 == p2;
    }

    public static int hashCode_impl(int value) {
        Object result = PatchProxy.applyInt(PlaceholderVerticalAlign.class, "3", null, value);
        // The hash is the code itself, so Top hashes to 2, matching equality on value.
        return result != PatchProxyResult.class ? ((Number) result).intValue() : value;
    }

    @NotNull
    public static String toString_impl(int value) {
        Object result = PatchProxy.applyInt(PlaceholderVerticalAlign.class, "1", null, value);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Checks the named codes in declaration order and falls back to Invalid; 5 yields TextTop,
        // while 0 or 8 yields Invalid.
        return equals_impl0(value, AboveBaseline) ? "AboveBaseline" : equals_impl0(value, Top) ? "Top" : equals_impl0(value, Bottom) ? "Bottom" : equals_impl0(value, Center) ? "Center" : equals_impl0(value, TextTop) ? "TextTop" : equals_impl0(value, TextBottom) ? "TextBottom" : equals_impl0(value, TextCenter) ? "TextCenter" : "Invalid";
    }

    @Override
    public boolean equals(Object other) {
        Object result = PatchProxy.applyOneRefs(other, this, PlaceholderVerticalAlign.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Delegates so a boxed instance and the raw-int path give the same answer.
        return equals_impl(this.value, other);
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, PlaceholderVerticalAlign.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Same delegation as equals, keeping the hash consistent with it.
        return hashCode_impl(this.value);
    }

    /**
     * Returns the wrapped code; equals_impl relies on it to unwrap the other operand.
     */
    public final int unbox_impl() {
        return this.value;
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, PlaceholderVerticalAlign.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Prints the alignment name, not the number.
        return toString_impl(this.value);
    }
}
