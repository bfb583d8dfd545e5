/*
 * Holds a two-argument Kotlin lambda whose arguments are both NativeObject values, fixed in the
 * constructor and read back through getBlock.
 */
package com.kwai.kcmp.core.reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class OCBlock2 {
    @NotNull
    private final Function2<NativeObject<?>, NativeObject<?>, Unit> block;

    public OCBlock2(@NotNull Function2<? super NativeObject<?>, ? super NativeObject<?>, Unit> block) {
        // Going through raw Function2 lets the contravariant argument types fit the stored field
        // type, an unchecked cast of the same object.
        this.block = (Function2<NativeObject<?>, NativeObject<?>, Unit>) (Function2) block;
    }

    @NotNull
    public final Function2<NativeObject<?>, NativeObject<?>, Unit> getBlock() {
        return this.block;
    }
}
