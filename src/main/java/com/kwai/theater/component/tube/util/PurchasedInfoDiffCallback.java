/*
 * Tells the recycler diff whether two PurchasedInfo entries match. Both checks reduce to equals,
 * so a pair counts as the same item only when the two are equal, and areContentsTheSame is then
 * true as well.
 */
package com.kwai.theater.component.tube.util;

import com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedInfoDiffCallback extends ItemCallback<PurchasedInfo> {
    @Override // com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback
    public boolean areContentsTheSame(PurchasedInfo purchasedInfo, PurchasedInfo purchasedInfo2) {
        return purchasedInfo.equals(purchasedInfo2);
    }

    @Override // com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback
    public boolean areItemsTheSame(PurchasedInfo purchasedInfo, PurchasedInfo purchasedInfo2) {
        return purchasedInfo.equals(purchasedInfo2);
    }
}
