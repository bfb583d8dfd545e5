/*
 * Tells the list differ whether two TubeBeanInfo entries are the same row and whether their
 * contents match. Both checks delegate to TubeBeanInfo.equals. As a result, two entries are never
 * treated as the same row with changed contents: an entry is either equal in full or counted as a
 * different row.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.adapter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanDiffCallback extends ItemCallback<TubeBeanInfo> {
    @Override
    public boolean areContentsTheSame(TubeBeanInfo oldItem, TubeBeanInfo newItem) {
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, TubeBeanDiffCallback.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(TubeBeanInfo oldItem, TubeBeanInfo newItem) {
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, TubeBeanDiffCallback.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return oldItem.equals(newItem);
    }
}
