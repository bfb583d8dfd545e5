package com.kwai.theater.api.core.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/**
 * The fragment manager as plug-in code sees it: it takes and gives plug-in fragments (KSFragment)
 * and works on the host fragment manager underneath.
 */
public class KSFragmentManager {
    private final FragmentManager mFragmentManager;

    public KSFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public KSFragmentTransaction beginTransaction() {
        return new KSFragmentTransaction(mFragmentManager.beginTransaction());
    }

    @Nullable
    public KSFragment findFragmentByTag(@Nullable String tag) {
        return KSFragment.of(mFragmentManager.findFragmentByTag(tag));
    }
}
