/*
 * Tells the recycler adapter's diffing whether two TransactionsInfo entries match; both checks use
 * equals, so identity and content are judged by the same rule.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.adapter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageDiffCallback extends ItemCallback<TransactionsInfo> {
    @Override
    public boolean areItemsTheSame(TransactionsInfo localHistoryInfo, TransactionsInfo localHistoryInfo2) {
        Object result = PatchProxy.applyTwoRefs(localHistoryInfo, localHistoryInfo2, this, TubePackageDiffCallback.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // If TransactionsInfo does not override equals, this is reference identity, so freshly
        // loaded but equal-looking entries count as different items.
        return localHistoryInfo.equals(localHistoryInfo2);
    }

    @Override
    public boolean areContentsTheSame(TransactionsInfo localHistoryInfo, TransactionsInfo localHistoryInfo2) {
        Object result = PatchProxy.applyTwoRefs(localHistoryInfo, localHistoryInfo2, this, TubePackageDiffCallback.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return localHistoryInfo.equals(localHistoryInfo2);
    }
}
