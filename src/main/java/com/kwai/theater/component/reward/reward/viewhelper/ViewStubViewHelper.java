/*
 * Resolves a helper's root view lazily, from a ViewStub or from a layout that is already inflated.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.IdRes;

public abstract class ViewStubViewHelper extends BaseViewHelper {

    public ViewGroup mRoot;

    @Override
    public ViewGroup getRoot() {
        return mRoot;
    }

    /**
     * The first call that finds a view fixes mRoot, and later calls return at once. If the stub is
     * gone because it was already inflated, the view is looked up by its real layout id instead.
     * If neither is found, mRoot stays null and a later call tries again.
     */
    public void initViewStub(
            ViewGroup container, @IdRes int viewStubId, @IdRes int realLayoutId) {
        if (mRoot != null) {
            return;
        }
        ViewStub content = container.findViewById(viewStubId);
        if (content != null) {
            mRoot = (ViewGroup) content.inflate();
        } else {
            mRoot = container.findViewById(realLayoutId);
        }
    }
}
