/*
 * Immutable EnterTransition that only carries the TransitionData given at construction and returns
 * it unchanged from getData$compose_release.
 */
package com.kwai.kcmp.compose.animation;

import androidx.compose.runtime.Immutable;

import org.jetbrains.annotations.NotNull;

@Immutable
public final class EnterTransitionImpl extends EnterTransition {

    @NotNull
    private final TransitionData data;

    public EnterTransitionImpl(@NotNull TransitionData data) {
        super(null);
        this.data = data;
    }

    @Override // com.kwai.kcmp.compose.animation.EnterTransition
    @NotNull
    public TransitionData getData$compose_release() {
        return this.data;
    }
}
