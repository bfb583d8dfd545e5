package com.kwai.kcmp.compose.resources;

import androidx.compose.runtime.Immutable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Inline value class over a resource path string; most callers pass the raw String and call the
 * static *_impl methods, so boxing happens only when an object is needed.
 */
@Immutable
@JvmInline
public final class DrawableResource {

    @NotNull
    private final String value;

    @InternalResourceApi
    private DrawableResource(String value) {
        this.value = value;
    }

    /**
     * Wraps an already-checked value without repeating the null check done in constructor_impl.
     */
    public static final DrawableResource box_impl(String value) {
        return new DrawableResource(value);
    }

    @InternalResourceApi
    @NotNull
    public static String constructor_impl(@NotNull String value) {
        // Every PatchProxy call returns PatchProxyResult.class when no patch applies, and only
        // then does the normal body below run.
        Object apply = PatchProxy.applyOneRefs(value, null, DrawableResource.class, "7");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Throws if value is null, so a boxed DrawableResource never holds null.
        Intrinsics.checkNotNullParameter(value, "value");
        return value;
    }

    public static boolean equals_impl(String value, Object other) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(value, other, null, DrawableResource.class, "5");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        // A FontResource with the same string is not equal: the type must match as well as the
        // value.
        return (other instanceof DrawableResource) && Intrinsics.areEqual(value, ((DrawableResource) other).unbox_impl());
    }

    /**
     * Compares two unboxed values; Intrinsics.areEqual treats two nulls as equal.
     */
    public static final boolean equals_impl0(String value1, String value2) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(value1, value2, null, DrawableResource.class, "8");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        return Intrinsics.areEqual(value1, value2);
    }

    public static int hashCode_impl(String value) {
        Object apply = PatchProxy.applyOneRefs(value, null, DrawableResource.class, "3");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        // Needs a non-null value, which holds for any value that passed constructor_impl.
        return value.hashCode();
    }

    public static String toString_impl(String value) {
        Object apply = PatchProxy.applyOneRefs(value, null, DrawableResource.class, "1");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return "DrawableResource(value=" + value + ')';
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        Object apply = PatchProxy.applyOneRefs(other, this, DrawableResource.class, "6");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        // Instance equality, hashing and text all delegate to the static forms, so boxed and
        // unboxed values agree.
        return equals_impl(this.value, other);
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object apply = PatchProxy.apply(this, DrawableResource.class, "4");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        return hashCode_impl(this.value);
    }

    @Override // java.lang.Object
    public String toString() {
        Object apply = PatchProxy.apply(this, DrawableResource.class, "2");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return toString_impl(this.value);
    }

    public final String unbox_impl() {
        return this.value;
    }
}
