/*
 * Base presenter type for panel recommendation rows, binding a TubeInfo with a
 * PanelItemCallerContext.
 */
package com.kwai.theater.component.panel.introduction.item.mvp;

import com.kwai.theater.component.ct.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class PaneItemBasePresenter extends RecyclerItemBasePresenter<TubeInfo, PanelItemCallerContext> {
}
