/*
 * Wraps an arbitrary platform key-event object in a boxed value class. Static helpers take the
 * unwrapped object, and the instance methods pass their stored field to them. Equality uses
 * Intrinsics.areEqual on the wrapped objects, the hash is the wrapped object's own hashCode, and
 * the text embeds the wrapped object. Each helper except unbox_impl and the getter first consults
 * PatchProxy and returns any non-sentinel result instead.
 */
package com.kwai.kcmp.compose.ui.input.key;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@JvmInline
public final class KeyEvent {
    @NotNull
    private final Object nativeKeyEvent;

    /**
     * No null check is made here; only constructor_impl checks its argument.
     */
    private KeyEvent(Object nativeKeyEvent) {
        this.nativeKeyEvent = nativeKeyEvent;
    }

    /**
     * Creates a new wrapper on each call, so wrappers are compared by equals and not by reference.
     */
    public static final KeyEvent box_impl(Object nativeKeyEvent) {
        return new KeyEvent(nativeKeyEvent);
    }

    @NotNull
    public final Object getNativeKeyEvent() {
        return nativeKeyEvent;
    }

    /**
     * Returns the same object it receives after a null check, which throws when the argument is
     * null.
     */
    @NotNull
    public static Object constructor_impl(@NotNull Object nativeKeyEvent) {
        Object result = PatchProxy.applyOneRefs(nativeKeyEvent, null, KeyEvent.class, "7");
        if (result != PatchProxyResult.class) {
            return result;
        }
        Intrinsics.checkNotNullParameter(nativeKeyEvent, "nativeKeyEvent");
        return nativeKeyEvent;
    }

    @Override
    public boolean equals(Object other) {
        Object result = PatchProxy.applyOneRefs(other, this, KeyEvent.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return equals_impl(this.nativeKeyEvent, other);
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, KeyEvent.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return hashCode_impl(this.nativeKeyEvent);
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, KeyEvent.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return toString_impl(this.nativeKeyEvent);
    }

    @NotNull
    public final Object unbox_impl() {
        return this.nativeKeyEvent;
    }

    /**
     * Equal only when other is itself a KeyEvent wrapper around an equal object; passing the raw
     * native event gives false.
     */
    public static boolean equals_impl(@NotNull Object nativeKeyEvent, Object other) {
        Object result = PatchProxy.applyTwoRefs(nativeKeyEvent, other, null, KeyEvent.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (!(other instanceof KeyEvent)) {
            return false;
        }
        if (!Intrinsics.areEqual(nativeKeyEvent, ((KeyEvent) other).unbox_impl())) {
            return false;
        }
        return true;
    }

    /**
     * Compares two unwrapped objects with Intrinsics.areEqual, which is true when both are null or
     * the first equals the second.
     */
    public static final boolean equals_impl0(@NotNull Object value1, @NotNull Object value2) {
        Object result = PatchProxy.applyTwoRefs(value1, value2, null, KeyEvent.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return Intrinsics.areEqual(value1, value2);
    }

    /**
     * Taking the hash straight from the wrapped object means equal wrapped events give equal
     * hashes, as equals_impl requires.
     */
    public static int hashCode_impl(Object nativeKeyEvent) {
        Object result = PatchProxy.applyOneRefs(nativeKeyEvent, null, KeyEvent.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return nativeKeyEvent.hashCode();
    }

    @NotNull
    public static String toString_impl(Object nativeKeyEvent) {
        Object result = PatchProxy.applyOneRefs(nativeKeyEvent, null, KeyEvent.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The text relies on the wrapped object's own toString.
        return "KeyEvent(nativeKeyEvent=" + nativeKeyEvent + ")";
    }
}
