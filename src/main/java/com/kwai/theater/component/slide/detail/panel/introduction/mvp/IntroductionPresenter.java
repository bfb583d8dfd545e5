/*
 * Base presenter for the introduction panel. On bind it casts the caller context to
 * IntroductionView and keeps it in view for its subclasses to read.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public class IntroductionPresenter extends Presenter {
    public IntroductionView view;

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onBind() {
        super.onBind();
        this.view = (IntroductionView) getCallerContext();
    }
}
