/*
 * Finishes closing the collect tip: an animator listener holding the presenter sets the
 * presenter's tip view to GONE when the animation it listens to ends. The presenter's
 * closeCollectTipAnim adds it to the 300 ms alpha fade that runs after the Lottie animation.
 */
package com.kwai.theater.component.slide.detail.panel.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

// Hides the collect tip once its fade-out has finished.
public final class DetailPageCollectPresenter$closeCollectTipAnim$1$onAnimationEnd$1 extends AnimatorListenerAdapter {
    public final DetailPageCollectPresenter presenter;

    public DetailPageCollectPresenter$closeCollectTipAnim$1$onAnimationEnd$1(DetailPageCollectPresenter presenter) {
        super();
        // The presenter is kept so the end callback reads the tip view it holds at that moment.
        this.presenter = presenter;
    }

    @Override
    public void onAnimationEnd(@NotNull Animator animation) {
        // When PatchProxy reports that it handled the call, the body below is skipped.
        if (PatchProxy.applyVoidOneRefs(animation, this,
                DetailPageCollectPresenter$closeCollectTipAnim$1$onAnimationEnd$1.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(animation, "animation");
        super.onAnimationEnd(animation);
        View view = presenter.mPanelCollectTip;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectTip");
            view = null;
        }
        // 8 is View.GONE, so the tip stops taking layout space instead of only staying transparent
        // at alpha 0.
        view.setVisibility(8);
    }
}
