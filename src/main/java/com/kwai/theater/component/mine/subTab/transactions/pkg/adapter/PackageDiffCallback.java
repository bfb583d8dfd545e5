/*
 * Decides RecyclerView diff results for transaction rows by equals alone, so the identity check
 * and the content check always agree. A row that is not equal counts as a different item, not an
 * updated one.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.adapter;

import com.kwai.theater.component.base.widget.recycler.diff.DiffCallback2;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class PackageDiffCallback extends DiffCallback2<TransactionsInfo> {
    @Override
    public boolean areItemsTheSame(TransactionsInfo oldData, TransactionsInfo newData) {
        return oldData.equals(newData);
    }

    @Override
    public boolean areContentsTheSame(TransactionsInfo oldData, TransactionsInfo newData) {
        return oldData.equals(newData);
    }
}
