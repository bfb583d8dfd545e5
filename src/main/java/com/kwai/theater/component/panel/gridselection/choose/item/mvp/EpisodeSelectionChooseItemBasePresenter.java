/*
 * Base presenter for one episode grid item, binding a CtAdTemplate to the shared
 * TubeEpisodeChooseItemCallerContext; the item click presenter extends it.
 */
package com.kwai.theater.component.panel.gridselection.choose.item.mvp;

import com.kwai.theater.component.ct.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.tube.panel.choose.item.mvp.TubeEpisodeChooseItemCallerContext;

public class EpisodeSelectionChooseItemBasePresenter
        extends RecyclerItemBasePresenter<CtAdTemplate, TubeEpisodeChooseItemCallerContext> {
}
