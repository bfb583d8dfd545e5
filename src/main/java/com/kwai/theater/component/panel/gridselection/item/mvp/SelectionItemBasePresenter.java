/*
 * Binds the generic recycler item presenter to CtAdTemplate models and the selection item context
 * used by grid cells.
 */
package com.kwai.theater.component.panel.gridselection.item.mvp;

import com.kwai.theater.component.ct.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.model.response.model.CtAdTemplate;

public class SelectionItemBasePresenter extends RecyclerItemBasePresenter<CtAdTemplate, SelectionItemCallerContext> {
}
