/*
 * Typed base for presenters of TransactionsInfo rows, tying each one to the package row context.
 */
package com.kwai.theater.component.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageItemBasePresenter extends
        RecyclerItemBasePresenter<TransactionsInfo, TubePackageItemCallerContext> {
}
