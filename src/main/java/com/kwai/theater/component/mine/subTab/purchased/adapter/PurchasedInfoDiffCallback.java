/*
 * Settles list diff results for PurchasedInfo by equals alone, so the item check and the content
 * check always give the same answer.
 */
package com.kwai.theater.component.mine.subTab.purchased.adapter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedInfoDiffCallback extends ItemCallback<PurchasedInfo> {
    @Override
    public boolean areItemsTheSame(PurchasedInfo oldItem, PurchasedInfo newItem) {
        Object patchResult = PatchProxy.applyTwoRefs(oldItem, newItem, this,
                PurchasedInfoDiffCallback.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        // oldItem must be non-null; without an equals override this is reference equality, and a
        // reloaded copy counts as a different item.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(PurchasedInfo oldItem, PurchasedInfo newItem) {
        Object patchResult = PatchProxy.applyTwoRefs(oldItem, newItem, this,
                PurchasedInfoDiffCallback.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        // This is the same test as areItemsTheSame, so an item matched as the same is never
        // reported as changed.
        return oldItem.equals(newItem);
    }
}
