/*
 * Compares CategoryTagBlock entries for a list diff. Two blocks count as the same item, and as
 * having the same contents, exactly when equals says so. Each method first asks PatchProxy for a
 * replacement result and returns it when the answer is anything other than PatchProxyResult.class.
 */
package com.kwai.theater.component.novel.classify.util;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;

public class NovelClassifyDiffCallback extends ItemCallback<CategoryTagBlock> {

    @Override
    public boolean areItemsTheSame(
            CategoryTagBlock oldData,
            CategoryTagBlock newData) {
        Object result = PatchProxy.applyTwoRefs(oldData, newData, this,
                NovelClassifyDiffCallback.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // equals is called on oldData, so oldData must not be null once no patch result has come
        // back.
        return oldData.equals(newData);
    }

    @Override
    public boolean areContentsTheSame(
            CategoryTagBlock oldData,
            CategoryTagBlock newData) {
        Object result = PatchProxy.applyTwoRefs(oldData, newData, this,
                NovelClassifyDiffCallback.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Both checks use the same equals call, so for any pair the two answers always match.
        return oldData.equals(newData);
    }

}
