/*
 * Hosts one React Native page inside a tab and delays building it until the tab first becomes
 * visible to the user. onUserVisibleChanged calls loadRnFragment, which reads the launch model
 * from the arguments, adapts it with the parent fragment and places a KwaiRnFragment into the
 * inflated container. contentLoaded stops later visibility changes from loading the page again.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kuaishou.krn.model.LaunchModel;
import com.kwai.theater.api.component.krn.KrnIds;
import com.kwai.theater.api.component.krn.KrnLayoutIds;
import com.kwai.theater.api.component.krn.multitab.helper.KrnMultiTransformHelper;
import com.kwai.theater.api.component.krn.multitab.listener.FragmentVisibilityListener;
import com.kwai.theater.api.core.compact.BaseKSFragment;

public class KrnTabFragment extends BaseKSFragment implements FragmentVisibilityListener {

    /**
     * Set only by loadRnFragment. It stays false if the fragment was not added at load time, so
     * the next visible event tries again.
     */
    public boolean contentLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(KrnLayoutIds.tab_fragment, viewGroup, false);
    }

    @Override
    public Fragment getHostFragment() {
        return getParentFragment();
    }

    public final void loadRnFragment() {
        // The arguments must hold a LaunchModel under "rn_launch_model". The child fragment is
        // built before the isAdded check and is thrown away when this fragment is not added.
        KwaiRnFragment rnFragment = KwaiRnFragment.newInstance(
                KrnMultiTransformHelper.configShareEngine(getParentFragment(), (LaunchModel) getArguments().getParcelable("rn_launch_model")));
        if (isAdded()) {
            // commitAllowingStateLoss lets the replace go through even after state was saved,
            // though the transaction may then be lost on restore.
            getChildFragmentManager().beginTransaction().replace(KrnIds.container, rnFragment).commitAllowingStateLoss();
            contentLoaded = true;
        } else {
            contentLoaded = false;
        }
    }

    public void onUserVisibleChanged(boolean visible) {
        if (!contentLoaded && visible) {
            loadRnFragment();
        }
    }

    /**
     * Host visibility is ignored; only the user-visible signal drives loading.
     */
    public void onHostVisibleChanged(boolean visible) {
    }
}
