/*
 * Compares TubeBeanInfo entries for the recycler diff. Identity and contents both use equals, so
 * any pair judged the same item also has equal contents, and an unequal pair never counts as one
 * item.
 */
package com.kwai.theater.component.tube.util;

import com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanDiffCallback extends ItemCallback<TubeBeanInfo> {
    @Override // com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback
    public boolean areContentsTheSame(TubeBeanInfo tubeBeanInfo, TubeBeanInfo tubeBeanInfo2) {
        return tubeBeanInfo.equals(tubeBeanInfo2);
    }

    @Override // com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback
    public boolean areItemsTheSame(TubeBeanInfo tubeBeanInfo, TubeBeanInfo tubeBeanInfo2) {
        return tubeBeanInfo.equals(tubeBeanInfo2);
    }
}
