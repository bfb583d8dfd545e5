/*
 * Ties the generic recycler item presenter to TransactionsInfo rows, paired with the package item
 * caller context.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageItemBasePresenter extends RecyclerItemBasePresenter<TransactionsInfo, TubePackageItemCallerContext> {
}
