/*
 * Holds state shared by the grid selection panel presenters, adding episode-specific fields to the
 * RecyclerView caller context; its flags are written by one presenter and read by others.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTabAdapter;

public class SelectionCallerContext extends RecyclerViewCallerContext<DetailResultData, DetailInfo> {
    public int mCurrentSelectedPCursor;
    public DetailInfo mEnterTemplate;
    /**
     * Read when item shows are logged: values 1 and 3 report a feed entry, and 3 also marks the
     * event as full screen.
     */
    public int mHalfScreenDialogType;
    public boolean mHasClickedPanelTab;
    public boolean mIsRequestingData;
    /**
     * Set by the scroll listener on the first drag; tab syncing on scroll waits until then.
     */
    public boolean mIsUserScroll;
    public SelectionParam mSelectionParam;
    public SlideLocalScene mSlideScene;
    public TubeTabAdapter mTubeTabAdapter;
    public boolean mIsFirstOpenPanel;

    public SelectionCallerContext() {
        if (PatchProxy.applyVoid(this, SelectionCallerContext.class, "1")) {
            return;
        }
        mIsFirstOpenPanel = true;
    }
}
