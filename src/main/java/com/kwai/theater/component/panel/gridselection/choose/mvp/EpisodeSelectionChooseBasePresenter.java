/*
 * Shared base for the panel presenters: after the framework bind, it casts the caller context to
 * TubePanelCallerContext and stores it in a public field that subclasses read.
 */
package com.kwai.theater.component.panel.gridselection.choose.mvp;

import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.tube.panel.mvp.TubePanelCallerContext;

/**
 * The caller context is expected to be a {@link TubePanelCallerContext}.
 */
public class EpisodeSelectionChooseBasePresenter
        extends RecyclerViewBasePresenter<CtAdTemplate, EpisodeSelectionChooseCallerContext> {

    /**
     * Null until onBind runs, so subclasses must call super.onBind() before they use it.
     */
    public TubePanelCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (TubePanelCallerContext) getCallerContext();
    }


}
