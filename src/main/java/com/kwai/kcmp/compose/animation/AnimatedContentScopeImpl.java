/*
 * Implements the content scope by holding another AnimatedVisibilityScope and forwarding
 * animateEnterExit and getTransition to it, so both scopes give the same modifiers and transition.
 * Each method first lets PatchProxy return a value, and forwards only when PatchProxy returns the
 * PatchProxyResult class as a marker.
 */
package com.kwai.kcmp.compose.animation;

import com.kwai.kcmp.compose.animation.core.Transition;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AnimatedContentScopeImpl implements AnimatedContentScope, AnimatedVisibilityScope {
    /**
     * Set once in the constructor and checked to be non-null there, so the forwarding calls always
     * have a target.
     */
    private final AnimatedVisibilityScope delegate;

    public AnimatedContentScopeImpl(@NotNull AnimatedVisibilityScope animatedVisibilityScope) {
        Intrinsics.checkNotNullParameter(animatedVisibilityScope, "animatedVisibilityScope");
        this.delegate = animatedVisibilityScope;
    }

    @Override // com.kwai.kcmp.compose.animation.AnimatedVisibilityScope
    @NotNull
    public Modifier animateEnterExit(@NotNull Modifier modifier, @NotNull EnterTransition enterTransition, @NotNull ExitTransition exitTransition, @NotNull String str) {
        Object apply = PatchProxy.applyFourRefs(modifier, enterTransition, exitTransition, str, this, AnimatedContentScopeImpl.class, "2");
        if (apply != PatchProxyResult.class) {
            return (Modifier) apply;
        }
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(enterTransition, "enter");
        Intrinsics.checkNotNullParameter(exitTransition, "exit");
        Intrinsics.checkNotNullParameter(str, "label");
        return this.delegate.animateEnterExit(modifier, enterTransition, exitTransition, str);
    }

    @Override // com.kwai.kcmp.compose.animation.AnimatedVisibilityScope
    @NotNull
    public Transition<EnterExitState> getTransition() {
        Object apply = PatchProxy.apply(this, AnimatedContentScopeImpl.class, "1");
        if (apply != PatchProxyResult.class) {
            return (Transition) apply;
        }
        // Returns the delegate's transition object, so callers see the same EnterExitState
        // transition as the wrapped scope.
        return this.delegate.getTransition();
    }
}
