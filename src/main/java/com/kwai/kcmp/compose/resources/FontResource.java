/*
 * Wraps one String key for a font as a value type. The static *_impl methods take the raw String,
 * and the instance methods equals, hashCode and toString forward the stored value to them.
 * constructor_impl checks the value, box_impl wraps it, and unbox_impl returns it. Each patched
 * method first asks PatchProxy and returns that answer whenever it is not PatchProxyResult.class.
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
public final class FontResource {

    @NotNull
    private final String value;

    @InternalResourceApi
    private FontResource(String value) {
        this.value = value;
    }

    public static final FontResource box_impl(String value) {
        // Wraps the String directly; the null check lives only in constructor_impl.
        return new FontResource(value);
    }

    @InternalResourceApi
    @NotNull
    public static String constructor_impl(@NotNull String value) {
        Object result = PatchProxy.applyOneRefs(value, null, FontResource.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Throws on null, so a wrapped FontResource never holds a null key.
        Intrinsics.checkNotNullParameter(value, "value");
        return value;
    }

    public static boolean equals_impl(String value, Object other) {
        Object result = PatchProxy.applyTwoRefs(value, other, null, FontResource.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Requires the other object to be a FontResource with an equal String; any other type,
        // including a bare String, compares unequal.
        return (other instanceof FontResource) && Intrinsics.areEqual(value, ((FontResource) other).unbox_impl());
    }

    public static final boolean equals_impl0(String value1, String value2) {
        Object result = PatchProxy.applyTwoRefs(value1, value2, null, FontResource.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Compares unboxed keys, and two nulls count as equal here.
        return Intrinsics.areEqual(value1, value2);
    }

    public static int hashCode_impl(String value) {
        Object result = PatchProxy.applyOneRefs(value, null, FontResource.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Dereferences the value, so it relies on the non-null rule that constructor_impl
        // enforces.
        return value.hashCode();
    }

    public static String toString_impl(String value) {
        Object result = PatchProxy.applyOneRefs(value, null, FontResource.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // For the value "body" this produces FontResource(value=body).
        return "FontResource(value=" + value + ')';
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        Object result = PatchProxy.applyOneRefs(other, this, FontResource.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Forwards to equals_impl with the stored key, keeping boxed and unboxed equality
        // consistent.
        return equals_impl(this.value, other);
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object result = PatchProxy.apply(this, FontResource.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return hashCode_impl(this.value);
    }

    @Override // java.lang.Object
    public String toString() {
        Object result = PatchProxy.apply(this, FontResource.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return toString_impl(this.value);
    }

    public final String unbox_impl() {
        // Plain accessor with no patch hook.
        return this.value;
    }
}
