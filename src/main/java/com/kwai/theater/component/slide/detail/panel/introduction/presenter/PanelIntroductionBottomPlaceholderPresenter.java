/*
 * Shows the bottom placeholder view in the half-page introduction panel and hides it in the
 * full-page one, where the collect presenter shows its bottom bar. onCreate finds the view and
 * onBind sets its visibility.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;

import kotlin.jvm.internal.Intrinsics;

public final class PanelIntroductionBottomPlaceholderPresenter extends PanelIntroductionBasePresenter {
    /**
     * Set in onCreate, so onBind must run after it.
     */
    private View mPlaceholderView;

    @Override // com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomPlaceholderPresenter.class, "2")) {
            return;
        }
        super.onBind();
        if (this.mCallerContext.mTubePanelParam.mIsFullPage) {
            View view = this.mPlaceholderView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPlaceholderView");
                view = null;
            }
            view.setVisibility(8);
            return;
        }
        View view2 = this.mPlaceholderView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlaceholderView");
            view2 = null;
        }
        view2.setVisibility(0);
    }

    @Override // com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomPlaceholderPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        View findViewById = findViewById(R.id.detail_page_bottom_placeholder_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.detail…_bottom_placeholder_view)");
        this.mPlaceholderView = findViewById;
    }

    @Override // com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomPlaceholderPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
