/*
 * Wraps a one-argument Kotlin lambda that receives a NativeObject, stored once at construction and
 * exposed through getBlock.
 */
package com.kwai.kcmp.core.reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class OCBlock1 {
    @NotNull
    private final Function1<NativeObject<?>, Unit> block;

    public OCBlock1(@NotNull Function1<? super NativeObject<?>, Unit> block) {
        // The raw cast narrows the wildcard parameter type to the field's exact type, and the same
        // instance is kept.
        this.block = (Function1<NativeObject<?>, Unit>) (Function1) block;
    }

    @NotNull
    public final Function1<NativeObject<?>, Unit> getBlock() {
        return this.block;
    }
}
