package com.kwai.theater.api.core.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

/**
 * A fragment transaction on plug-in fragments: each step is done on their host fragments.
 */
public class KSFragmentTransaction {
    private final FragmentTransaction mTransaction;

    public KSFragmentTransaction(FragmentTransaction transaction) {
        mTransaction = transaction;
    }

    public KSFragmentTransaction add(int containerViewId, KSFragment fragment) {
        mTransaction.add(containerViewId, fragment.getFragment());
        return this;
    }

    public KSFragmentTransaction add(int containerViewId, KSFragment fragment, @Nullable String tag) {
        mTransaction.add(containerViewId, fragment.getFragment(), tag);
        return this;
    }

    /** Adds a fragment with no view of its own (a headless helper), found again by its tag. */
    public KSFragmentTransaction add(KSFragment fragment, @Nullable String tag) {
        mTransaction.add(fragment.getFragment(), tag);
        return this;
    }

    public KSFragmentTransaction replace(int containerViewId, KSFragment fragment) {
        mTransaction.replace(containerViewId, fragment.getFragment());
        return this;
    }

    public KSFragmentTransaction replace(int containerViewId, KSFragment fragment, @Nullable String tag) {
        mTransaction.replace(containerViewId, fragment.getFragment(), tag);
        return this;
    }

    public KSFragmentTransaction show(KSFragment fragment) {
        mTransaction.show(fragment.getFragment());
        return this;
    }

    public KSFragmentTransaction hide(KSFragment fragment) {
        mTransaction.hide(fragment.getFragment());
        return this;
    }

    public KSFragmentTransaction remove(KSFragment fragment) {
        mTransaction.remove(fragment.getFragment());
        return this;
    }

    public int commitAllowingStateLoss() {
        return mTransaction.commitAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        mTransaction.commitNowAllowingStateLoss();
    }
}
