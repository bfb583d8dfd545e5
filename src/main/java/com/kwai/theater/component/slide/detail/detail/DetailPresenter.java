/*
 * A presenter that, when bound, stores its caller context cast to DetailPageModel in its public
 * model field.
 */
package com.kwai.theater.component.slide.detail.detail;

import com.kwai.theater.framework.core.mvp.Presenter;

public class DetailPresenter extends Presenter {
    public DetailPageModel model;

    @Override
    public void onBind() {
        super.onBind();
        this.model = (DetailPageModel) getCallerContext();
    }
}
