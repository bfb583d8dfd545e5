/*
 * Supplies the frame that TK content is placed into, resolving it lazily and caching it in
 * mTKContainer. Subclasses give the layout id through getNativeTKContainerId. If no view with that
 * id exists, a hidden container is built, passed to the onCreateTKContainer hook and attached to
 * the root view, which must be a FrameLayout.
 */
package com.kwai.theater.component.reward.reward.presenter.zalnedex;

import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.widget.KSFrameLayout;

public abstract class TkStandaloneTemplatePresenter extends TkBasePresenter {
    public KSFrameLayout mTKContainer;

    @IdRes
    public abstract int getNativeTKContainerId();

    @Override // com.kwai.theater.component.reward.reward.presenter.zalnedex.TkBasePresenter
    @NonNull
    public FrameLayout getTKContainer() {
        KSFrameLayout kSFrameLayout = this.mTKContainer;
        if (kSFrameLayout != null) {
            return kSFrameLayout;
        }
        // The cast requires any view with this id to be a KSFrameLayout.
        KSFrameLayout kSFrameLayout2 = (KSFrameLayout) findViewById(getNativeTKContainerId());
        this.mTKContainer = kSFrameLayout2;
        if (kSFrameLayout2 == null) {
            // No container in the layout: create a hidden full-size one and attach it to the root view
            this.mTKContainer = new KSFrameLayout(getContext());
            // 8 is View.GONE, so the created container stays hidden until something shows it.
            this.mTKContainer.setVisibility(8);
            // -1 is MATCH_PARENT in both directions, and 17 is Gravity.CENTER.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.gravity = 17;
            // The hook runs before addView, so a subclass can adjust the view or its params before
            // attachment.
            onCreateTKContainer(this.mTKContainer, layoutParams);
            ((FrameLayout) getRootView()).addView(this.mTKContainer, layoutParams);
        }
        return this.mTKContainer;
    }

    public void onCreateTKContainer(FrameLayout frameLayout, FrameLayout.LayoutParams layoutParams) {
    }
}
