/*
 * Base for the ad web presenters; it caches the bound AdWebModel in model during onBind.
 */
package com.kwai.theater.component.base.ad.convert.web.view.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class AdWebBasePresenter extends Presenter {

    public AdWebModel model;

    @Override
    public void onBind() {
        super.onBind();
        model = (AdWebModel) getCallerContext();
    }
}
