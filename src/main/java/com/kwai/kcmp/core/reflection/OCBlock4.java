/*
 * Holds a four-argument Kotlin lambda that takes NativeObject values and returns Unit. It is set
 * in the constructor and never replaced, so getBlock always returns the constructor's argument.
 */
package com.kwai.kcmp.core.reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import org.jetbrains.annotations.NotNull;

public final class OCBlock4 {
    @NotNull
    private final Function4<NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit> block;

    public OCBlock4(@NotNull Function4<? super NativeObject<?>, ? super NativeObject<?>, ? super NativeObject<?>, ? super NativeObject<?>, Unit> block) {
        // Casting through raw Function4 changes only the static type to match the field: all four
        // wildcard parameters become NativeObject, and the same instance is kept.
        this.block = (Function4<NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit>) (Function4) block;
    }

    @NotNull
    public final Function4<NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit> getBlock() {
        return this.block;
    }
}
