/*
 * Base presenter for the episode selection panel; on bind it stores the caller context cast to
 * SelectionCallerContext for subclasses.
 */
package com.kwai.theater.component.panel.gridselection.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public class SelectionBasePresenter extends Presenter {
    public SelectionCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (SelectionCallerContext) getCallerContext();
    }
}
