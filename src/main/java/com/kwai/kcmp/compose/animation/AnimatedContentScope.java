/*
 * Scope for animated content that adds no members to AnimatedVisibilityScope. Its DefaultImpls
 * class gives Java callers a static animateEnterExit that checks its four arguments and then uses
 * the visibility scope's default with the content scope as receiver.
 */
package com.kwai.kcmp.compose.animation;

import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface AnimatedContentScope extends AnimatedVisibilityScope {
    final class DefaultImpls {
        @NotNull
        public static Modifier animateEnterExit(AnimatedContentScope animatedContentScope, Modifier modifier, EnterTransition enterTransition, ExitTransition exitTransition, String str) {
            if (PatchProxy.isSupport(DefaultImpls.class)) {
                Object apply = PatchProxy.apply(new Object[]{animatedContentScope, modifier, enterTransition, exitTransition, str}, null, DefaultImpls.class, "1");
                if (apply != PatchProxyResult.class) {
                    return (Modifier) apply;
                }
            }
            Intrinsics.checkNotNullParameter(modifier, "$receiver");
            Intrinsics.checkNotNullParameter(enterTransition, "enter");
            Intrinsics.checkNotNullParameter(exitTransition, "exit");
            Intrinsics.checkNotNullParameter(str, "label");
            // Passes the content scope itself as the receiver, so enter and exit behave as they do
            // for any visibility scope.
            return AnimatedVisibilityScope.DefaultImpls.animateEnterExit(animatedContentScope, modifier, enterTransition, exitTransition, str);
        }
    }
}
