/*
 * Base presenter for grid selection items, binding DetailInfo models with
 * SelectionItemCallerContext as their shared context; it adds no members.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.model.response.model.DetailInfo;

public class SelectionItemBasePresenter extends RecyclerItemBasePresenter<DetailInfo, SelectionItemCallerContext> {
}
