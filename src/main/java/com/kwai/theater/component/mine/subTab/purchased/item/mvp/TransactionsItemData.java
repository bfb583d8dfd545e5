/*
 * Per-row context for transaction records, holding the bound TransactionsInfo.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.PackageModel;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TransactionsItemData extends RecyclerItemHolder.ItemHolder<TransactionsInfo> {

    /**
     * Package-level presenter reference available to row presenters.
     */
    public PackageModel pkgPresenter;
    /**
     * Adapter that owns this row.
     */
    public RecyclerAdapter<TransactionsInfo, ?> adapter;
}
