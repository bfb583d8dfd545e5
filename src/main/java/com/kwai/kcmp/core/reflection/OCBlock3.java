/*
 * Wraps a three-argument Kotlin lambda over NativeObject values that returns Unit, and keeps it
 * unchanged from the constructor to getBlock.
 */
package com.kwai.kcmp.core.reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public final class OCBlock3 {
    @NotNull
    private final Function3<NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit> block;

    public OCBlock3(@NotNull Function3<? super NativeObject<?>, ? super NativeObject<?>, ? super NativeObject<?>, Unit> block) {
        // An unchecked raw cast turns each of the three "? super" parameter types into the field's
        // exact type, and the instance is kept as is.
        this.block = (Function3<NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit>) (Function3) block;
    }

    @NotNull
    public final Function3<NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit> getBlock() {
        return this.block;
    }
}
