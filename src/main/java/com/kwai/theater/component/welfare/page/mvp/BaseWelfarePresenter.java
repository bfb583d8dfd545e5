/*
 * Base presenter that reads the welfare page model from its caller context when bound.
 */
package com.kwai.theater.component.welfare.page.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class BaseWelfarePresenter extends Presenter {
    public WelfarePageModel pageModel;

    @Override
    public void onBind() {
        super.onBind();
        // The cast throws ClassCastException if the caller context is a different model type.
        pageModel = (WelfarePageModel) this.getCallerContext();
    }
}
