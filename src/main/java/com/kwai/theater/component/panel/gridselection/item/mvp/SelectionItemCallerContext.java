/*
 * Per-cell context that extends the recycler context for CtAdTemplate with the adapter, the
 * panel-level context, the selection parameters and the slide scene.
 */
package com.kwai.theater.component.panel.gridselection.item.mvp;

import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.ct.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.gridselection.SelectionParam;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionCallerContext;

public class SelectionItemCallerContext extends PresenterHolder.RecyclerContext<CtAdTemplate> {
    public RecyclerAdapter<CtAdTemplate, ?> mRecyclerAdapter;
    public SelectionCallerContext mSelectionCallerContext;
    public SelectionParam mSelectionParam;
    /**
     * The click presenter copies this scene's jumpSource into every feed request it builds and
     * ties parsed results to it.
     */
    public SlideLocalScene mSlideScene;
}
