/*
 * Wraps one String key for a drawable as a value type. The static *_impl methods work on the raw
 * String, and the instance methods equals, hashCode and toString pass the stored value to them.
 * constructor_impl checks the String, box_impl wraps it, and unbox_impl hands it back. Every
 * method except the constructor, box_impl and unbox_impl first calls PatchProxy. If PatchProxy
 * returns anything other than PatchProxyResult.class, that object is returned instead of running
 * the normal body.
 */
package com.kwai.kcmp.compose.resources;

import androidx.compose.runtime.Immutable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Immutable
@JvmInline
public final class DrawableResource {

    @NotNull
    private final String value;

    @InternalResourceApi
    private DrawableResource(String value) {
        this.value = value;
    }

    public static final DrawableResource box_impl(String value) {
        // Does no null check of its own, so the value should already have passed through
        // constructor_impl.
        return new DrawableResource(value);
    }

    @InternalResourceApi
    @NotNull
    public static String constructor_impl(@NotNull String value) {
        // Patch hook: a result other than the PatchProxyResult.class marker is returned, and the
        // null check below is skipped.
        Object result = PatchProxy.applyOneRefs(value, null, DrawableResource.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Throws if value is null, so a boxed DrawableResource never holds null.
        Intrinsics.checkNotNullParameter(value, "value");
        return value;
    }

    public static boolean equals_impl(String value, Object other) {
        Object result = PatchProxy.applyTwoRefs(value, other, null, DrawableResource.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Only another DrawableResource can match. A DrawableResource holding "a" is not equal to
        // the plain String "a" or to a FontResource holding "a".
        return (other instanceof DrawableResource) && Intrinsics.areEqual(value, ((DrawableResource) other).unbox_impl());
    }

    /**
     * Compares two unboxed values; Intrinsics.areEqual treats two nulls as equal.
     */
    public static final boolean equals_impl0(String value1, String value2) {
        Object result = PatchProxy.applyTwoRefs(value1, value2, null, DrawableResource.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return Intrinsics.areEqual(value1, value2);
    }

    public static int hashCode_impl(String value) {
        Object result = PatchProxy.applyOneRefs(value, null, DrawableResource.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Needs a non-null value, which holds for any value that passed constructor_impl.
        return value.hashCode();
    }

    public static String toString_impl(String value) {
        Object result = PatchProxy.applyOneRefs(value, null, DrawableResource.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // For the value "icon" this yields DrawableResource(value=icon).
        return "DrawableResource(value=" + value + ')';
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        Object result = PatchProxy.applyOneRefs(other, this, DrawableResource.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Gives the same result as equals_impl on the raw value, so boxed and unboxed comparisons
        // agree.
        return equals_impl(this.value, other);
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object result = PatchProxy.apply(this, DrawableResource.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return hashCode_impl(this.value);
    }

    @Override // java.lang.Object
    public String toString() {
        Object result = PatchProxy.apply(this, DrawableResource.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return toString_impl(this.value);
    }

    public final String unbox_impl() {
        // Returns the stored String unchanged, with no patch hook.
        return this.value;
    }
}
