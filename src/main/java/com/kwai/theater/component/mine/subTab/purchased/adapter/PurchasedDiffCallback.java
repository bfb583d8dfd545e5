/*
 * Diff rules for the purchased list that rely entirely on PurchasedInfo.equals.
 */
package com.kwai.theater.component.mine.subTab.purchased.adapter;

import com.kwai.theater.component.base.widget.recycler.diff.DiffCallback2;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedDiffCallback extends DiffCallback2<PurchasedInfo> {

    /**
     * Both checks use equals, so any pair judged the same item also has the same contents. No pair
     * ever counts as the same item with changed contents.
     */
    @Override
    public boolean areItemsTheSame(PurchasedInfo oldItem, PurchasedInfo newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(PurchasedInfo oldItem, PurchasedInfo newItem) {
        return oldItem.equals(newItem);
    }
}
