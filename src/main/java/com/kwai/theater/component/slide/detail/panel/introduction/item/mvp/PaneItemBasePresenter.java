/*
 * Base for panel item presenters, tying each one to a TubeInfo model and a PanelItemCallerContext.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class PaneItemBasePresenter extends RecyclerItemBasePresenter<TubeInfo, PanelItemCallerContext> {
}
