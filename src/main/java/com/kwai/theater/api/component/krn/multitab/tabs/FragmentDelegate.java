/*
 * Holds what one tab needs to build and restore its fragment: the tab, the fragment class, its
 * arguments, the live fragment and its saved state. Callers set the fragment and saved state;
 * onFragmentCreated is an empty hook that subclasses may override.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;

import com.kwai.robust.PatchProxy;

public class FragmentDelegate<T extends Fragment> {
    private PagerSlidingTabStrip.Tab mTab;
    private Class<T> mFragmentClass;
    private Fragment mFragment;
    private Fragment.SavedState mSavedState;
    private Bundle mArgs;
    /**
     * Public and not touched by any shown method of this class; it is kept apart from mFragment.
     */
    public Fragment mPreloadFragment;

    public FragmentDelegate(PagerSlidingTabStrip.Tab tab, Class<T> fragmentClass, Bundle args) {
        // If PatchProxy reports that it handled construction, none of the three fields is assigned
        // and all stay null.
        if (PatchProxy.applyVoidThreeRefs(tab, fragmentClass, args, this, FragmentDelegate.class, "1")) {
            return;
        }
        mTab = tab;
        mFragmentClass = fragmentClass;
        mArgs = args;
    }

    public void onFragmentCreated(final int position, T fragment) {
    }

    public PagerSlidingTabStrip.Tab getTab() {
        return mTab;
    }

    public Class<T> getFragmentClass() {
        return mFragmentClass;
    }

    public Bundle getArgs() {
        return mArgs;
    }

    public void setArgs(Bundle args) {
        this.mArgs = args;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public Fragment.SavedState getSavedState() {
        return mSavedState;
    }

    public void setSavedState(Fragment.SavedState savedState) {
        this.mSavedState = savedState;
    }
}
