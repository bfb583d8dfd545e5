/*
 * Holds a no-argument Kotlin lambda returning Unit, set once in the constructor and handed back
 * unchanged by getBlock.
 */
package com.kwai.kcmp.core.reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class OCBlock0 {
    @NotNull
    private final Function0<Unit> block;

    public OCBlock0(@NotNull Function0<Unit> block) {
        this.block = block;
    }

    @NotNull
    public final Function0<Unit> getBlock() {
        return this.block;
    }
}
