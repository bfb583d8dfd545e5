/*
 * Base presenter for the introduction panel: on each bind it casts the framework caller context to
 * PanelIntroductionCallerContext and keeps it for subclasses.
 */
package com.kwai.theater.component.panel.introduction.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public class PanelIntroductionBasePresenter extends Presenter {
    public PanelIntroductionCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = (PanelIntroductionCallerContext) getCallerContext();
    }
}
