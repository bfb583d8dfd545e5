/*
 * Matches TransactionsInfo entries for the recycler diff. Both overrides call equals on the first
 * argument, so items are the same only when equal. As a result, areContentsTheSame gives the same
 * answer as areItemsTheSame for every pair.
 */
package com.kwai.theater.component.tube.util;

import com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageDiffCallback extends ItemCallback<TransactionsInfo> {
    @Override // com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback
    public boolean areContentsTheSame(TransactionsInfo transactionsInfo, TransactionsInfo transactionsInfo2) {
        return transactionsInfo.equals(transactionsInfo2);
    }

    @Override // com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback
    public boolean areItemsTheSame(TransactionsInfo transactionsInfo, TransactionsInfo transactionsInfo2) {
        return transactionsInfo.equals(transactionsInfo2);
    }
}
