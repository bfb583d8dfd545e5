/*
 * Stores the per-cell props that a list cell gets from JavaScript (module, span count and sticky
 * flag) on a React Native view group, so other code can read them back through the getters.
 */
package com.kwai.kds.synclist;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;
import com.kwai.robust.PatchProxy;

public class KdsListCellView extends ReactViewGroup {
    private String mModule;

    public int mSpanCount;
    public boolean mIsStickyCell;

    public KdsListCellView(Context context) {
        super(context);
        // A hot patch may take over initialization
        if (PatchProxy.applyVoidOneRefs(context, this, KdsListCellView.class, "1")) {
            return;
        }

        // These values match Java's field defaults, so a patched early return leaves the same
        // false and 0. mModule stays null until setModule runs.
        mIsStickyCell = false;
        mSpanCount = 0;

    }

    public String getModule() {
        return mModule;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public boolean getStickyFlag() {
        return mIsStickyCell;
    }

    public void setModule(String module) {
        mModule = module;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    public void setStickyFlag(boolean mStickyFlag) {
        this.mIsStickyCell = mStickyFlag;

    }

}
