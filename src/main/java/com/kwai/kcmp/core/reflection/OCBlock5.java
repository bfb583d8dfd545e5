/*
 * Wraps a five-argument Kotlin lambda over NativeObject values returning Unit. The field is final
 * and set only here, so each getBlock call returns the same lambda passed to the constructor.
 */
package com.kwai.kcmp.core.reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

import org.jetbrains.annotations.NotNull;

public final class OCBlock5 {
    @NotNull
    private final Function5<NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit> block;

    public OCBlock5(@NotNull Function5<? super NativeObject<?>, ? super NativeObject<?>, ? super NativeObject<?>, ? super NativeObject<?>, ? super NativeObject<?>, Unit> block) {
        // The double cast through raw Function5 narrows the five "? super" parameter types to the
        // field's exact type. It is unchecked and keeps the same instance.
        this.block = (Function5<NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit>) (Function5) block;
    }

    @NotNull
    public final Function5<NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, NativeObject<?>, Unit> getBlock() {
        return this.block;
    }
}
