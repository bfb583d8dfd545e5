/*
 * A tab page that starts as an empty container and, the first time it is selected, fills it with a
 * KwaiRnFragment. That fragment is built from the LaunchModel stored in its arguments under
 * "rn_launch_model", after KrnMultiTransformHelper.configShareEngine has processed it with the
 * parent fragment. mTabLoaded makes later selections do nothing once the child fragment has been
 * committed.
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
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.helper.KrnMultiTransformHelper;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnMultiSubTab;
import com.kwai.theater.api.core.compact.BaseKSFragment;

public class KrnMultiTabSubFragment extends BaseKSFragment implements IKrnMultiSubTab {

    /**
     * Becomes true only after the replace transaction is committed. It stays false when loading
     * happens while the fragment is detached, so a later selection tries again.
     */
    private boolean mTabLoaded;

    public KrnMultiTabSubFragment() {
        if (PatchProxy.applyVoid(this, KrnMultiTabSubFragment.class, "1")) {
            return;
        }
        mTabLoaded = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Object result = PatchProxy.applyThreeRefs(inflater, container, savedInstanceState, this, KrnMultiTabSubFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // Inflates with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.rn_multi_tab_sub_container_layout, container, false);
    }


    @Override
    public void setSelectState(boolean isSelected) {

    }

    /**
     * Returns the parent fragment, or null if this fragment is not nested in one.
     */
    @Override
    public Fragment getMultiTabFragment() {
        final Object result = PatchProxy.apply(this, KrnMultiTabSubFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (Fragment) result;
        }
        return getParentFragment();
    }


    /**
     * Only a selection (true) while nothing is loaded starts a load. Deselection and repeated
     * selections are ignored.
     */
    @Override
    public void selectTab(boolean isSelected) {
        if (PatchProxy.applyVoidBoolean(KrnMultiTabSubFragment.class, "5", this, isSelected)) {
            return;
        }
        if (!mTabLoaded && isSelected) {
            loadKrnFragment();
        }
    }

    private void loadKrnFragment() {
        if (PatchProxy.applyVoid(this, KrnMultiTabSubFragment.class, "3")) {
            return;
        }
        // getArguments() must be non-null and hold a parcelable LaunchModel under
        // "rn_launch_model", or this line fails.
        final LaunchModel launchModel = (LaunchModel) getArguments().getParcelable("rn_launch_model");
        final KwaiRnFragment fragment = KwaiRnFragment.newInstance(
                KrnMultiTransformHelper.configShareEngine(getParentFragment(), launchModel));
        if (isAdded()) {
            // commitAllowingStateLoss lets the commit go through even after the host's state has
            // been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.dynamic_rn_fragment_container, fragment)
                    .commitAllowingStateLoss();
            mTabLoaded = true;
        } else {
            mTabLoaded = false;
        }
    }
}
