/*
 * Records whether the view was created with a saved-state bundle: onCreateView sets the flag for a
 * non-null bundle, and onDestroyView clears it.
 */
package com.kwai.theater.api.component.krn.multitab.recycler;

import android.os.Bundle;

public class RecyclerManager {
    private boolean mIsFromNeverRetainActivity;

    public boolean isAttachToParent() {
        return this.mIsFromNeverRetainActivity;
    }

    public void onCreateView(Bundle bundle) {
        this.mIsFromNeverRetainActivity = bundle != null;
    }

    public void onDestroyView() {
        this.mIsFromNeverRetainActivity = false;
    }
}
