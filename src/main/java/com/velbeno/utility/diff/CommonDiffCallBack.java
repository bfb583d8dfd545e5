/*
 * Tells DiffUtil how two lists of models compare: sizes come from the stored lists, and each pair
 * of positions is checked first for identity and then for content. Models implementing
 * ContentEquals decide both checks themselves. Other models fall back to equals for identity and
 * always count as unchanged in content. The lists are held by reference, so they must be non-null
 * and left unmodified until the diff has been computed.
 */
package com.velbeno.utility.diff;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;

@Deprecated
public class CommonDiffCallBack<MODEL> extends DiffUtil.Callback {

    public List<MODEL> mOldData;
    public List<MODEL> mNewData;

    public CommonDiffCallBack(
            @Nullable List<MODEL> oldData, @Nullable List<MODEL> newData) {
        if (PatchProxy.applyVoidTwoRefs(oldData, newData, this, CommonDiffCallBack.class, "1")) {
            return;
        }
        // The references are stored as given, with no copy and no null check.
        mOldData = oldData;
        mNewData = newData;
    }

    @Override
    public int getOldListSize() {
        Object applyResult = PatchProxy.apply(this, CommonDiffCallBack.class, "2");
        if (applyResult != PatchProxyResult.class) {
            return ((Number) applyResult).intValue();
        }
        return mOldData.size();
    }

    @Override
    public int getNewListSize() {
        Object applyResult = PatchProxy.apply(this, CommonDiffCallBack.class, "3");
        if (applyResult != PatchProxyResult.class) {
            return ((Number) applyResult).intValue();
        }
        return mNewData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object applyResult = PatchProxy.applyIntInt(CommonDiffCallBack.class, "4", this, oldItemPosition, newItemPosition);
        if (applyResult != PatchProxyResult.class) {
            return (boolean) applyResult;
        }
        // Null items are handled first: two nulls count as the same item, while a null against a
        // non-null does not.
        final MODEL oldItem = mOldData.get(oldItemPosition);
        final MODEL newItem = mNewData.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        // Both sides must implement ContentEquals; if only one does, identity falls back to
        // equals. For example, two separate instances that are content-equal count as the same
        // item even when their equals compares references.
        if (oldItem instanceof ContentEquals && newItem instanceof ContentEquals) {
            return ((ContentEquals) oldItem).contentEquals(newItem);
        }
        return oldItem.equals(newItem);
    }

    /**
     * DiffUtil asks this only for pairs that areItemsTheSame accepted, and returning true means no
     * change is dispatched for that pair.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object applyResult = PatchProxy.applyIntInt(CommonDiffCallBack.class, "5", this, oldItemPosition, newItemPosition);
        if (applyResult != PatchProxyResult.class) {
            return (boolean) applyResult;
        }
        final MODEL oldItem = mOldData.get(oldItemPosition);
        final MODEL newItem = mNewData.get(newItemPosition);
        if (oldItem instanceof ContentEquals && newItem instanceof ContentEquals) {
            return ((ContentEquals) oldItem).contentEquals(newItem);
        }
        // Nulls and models without ContentEquals land here, so edits to them are never reported as
        // changes.
        return true;
    }
}
