/*
 * Base presenter exposing the caller context, cast to DetailPageCallerContext, to subclasses.
 */
package com.kwai.theater.component.panel.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public class DetailPageBasePresenter extends Presenter {
    public DetailPageCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        // Set only after super.onBind, so subclasses must call super first; the cast throws if
        // another context type is supplied.
        this.mCallerContext = (DetailPageCallerContext) getCallerContext();
    }
}
