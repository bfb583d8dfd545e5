/*
 * Typed base for presenters of purchased-detail rows, so each one receives a PurchasedInfo model
 * and the purchased-detail row context.
 */
package com.kwai.theater.component.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedDetailItemBasePresenter
        extends RecyclerItemBasePresenter<PurchasedInfo, PurchasedDetailItemCallerContext> {
}
