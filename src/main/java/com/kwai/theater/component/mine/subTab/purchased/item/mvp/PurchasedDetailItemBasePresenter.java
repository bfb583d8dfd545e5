/*
 * Ties the generic recycler item presenter to PurchasedInfo rows and their purchased item caller
 * context.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedDetailItemBasePresenter extends RecyclerItemBasePresenter<PurchasedInfo, PurchasedDetailItemCallerContext> {
}
