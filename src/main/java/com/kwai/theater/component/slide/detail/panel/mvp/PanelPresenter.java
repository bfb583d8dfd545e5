/*
 * Base presenter that casts the caller context to PanelModel on bind and keeps it in model for
 * subclasses to read.
 */
package com.kwai.theater.component.slide.detail.panel.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * 面板Presenter
 */
public class PanelPresenter extends Presenter {

    public PanelModel model;

    @Override
    public void onBind() {
        super.onBind();
        this.model = (PanelModel) getCallerContext();
    }

}
