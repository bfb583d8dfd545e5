/*
 * Holds the two empty toast lambda bodies as composable lambda instances, built once when the
 * class is initialized and returned by getters. Each key given to composableLambdaInstance equals
 * the key traced inside its body, and false marks the lambda as untracked.
 */
package com.kwai.kcmp.compose.foundation.kcmp.toast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * INSTANCE gives the getters a receiver; the lambdas themselves are static fields.
 */
public final class ComposableSingletons$ToastKt {
    @NotNull
    public static final ComposableSingletons$ToastKt INSTANCE = new ComposableSingletons$ToastKt();

    /**
     * Public and not final, so any caller can reassign it, and the getter returns whatever it
     * holds at the time.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1573056535, false, ComposableSingletons$ToastKt$1.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(792090757, false, ComposableSingletons$ToastKt$2.INSTANCE);

    /**
     * Returns the current lambda_1 field value, with no copy or caching.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$compose_release() {
        return lambda_1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_2$compose_release() {
        return lambda_2;
    }
}
