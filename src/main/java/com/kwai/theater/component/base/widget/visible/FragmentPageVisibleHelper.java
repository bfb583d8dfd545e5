package com.kwai.theater.component.base.widget.visible;

import android.view.View;

import com.kwai.theater.api.core.fragment.KSFragment;

/**
 * Watches a fragment's page: it counts as visible while the fragment is resumed, shown to the user
 * and at least the given percent of its container view shows on screen. The fragment calls
 * {@link #onFragmentPause()} from its onPause.
 */
public class FragmentPageVisibleHelper extends BaseVisibleHelper {
    private final KSFragment mFragment;

    public FragmentPageVisibleHelper(KSFragment fragment, View view, int visiblePercent) {
        super(view, visiblePercent);
        mFragment = fragment;
    }

    @Override
    protected boolean isPageConditionMet() {
        return mFragment.isAdded() && mFragment.isResumed() && !mFragment.isHidden()
                && mFragment.getUserVisibleHint();
    }

    public void onFragmentPause() {
        setPageVisible(false);
    }
}
