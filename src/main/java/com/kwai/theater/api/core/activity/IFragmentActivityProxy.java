package com.kwai.theater.api.core.activity;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;

/**
 * The plug-in side of a fragment activity shell (BaseProxyFragmentActivity): plug-in fragments
 * (KSFragment) go through its fragment manager.
 */
public abstract class IFragmentActivityProxy extends IActivityProxy {

    public KSFragmentManager getSupportFragmentManager() {
        return new KSFragmentManager(((FragmentActivity) getActivity()).getSupportFragmentManager());
    }

    /**
     * Called when a plug-in fragment is attached to the shell.
     */
    public void onAttachFragment(KSFragment fragment) {
    }
}
