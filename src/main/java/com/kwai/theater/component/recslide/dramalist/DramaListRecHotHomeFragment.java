/*
 * Shows a drama collection page rendered by an RN view obtained from the host KRN service, and
 * logs a page show event each time the page becomes visible. The view is created in onMainStart
 * inside the root container of the drama_list_home layout, with lazy loading turned on by
 * enableLazy. Visibility is tracked by a FragmentPageVisibleHelper that is set up in onViewCreated
 * and torn down in onDestroyView, and it forwards visible events to the listener built in the
 * constructor.
 */
package com.kwai.theater.component.recslide.dramalist;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import org.json.JSONObject;

public class DramaListRecHotHomeFragment extends BaseKSFragment {

    /**
     * Built once in the constructor, so the same instance can be registered and later
     * unregistered.
     */
    private PageVisibleListener mListener;

    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    private boolean mIsFromRecHot = false;

    public DramaListRecHotHomeFragment() {
        this(false);
    }

    public DramaListRecHotHomeFragment(boolean isFromRecHot) {
        if (PatchProxy.applyVoidBoolean(DramaListRecHotHomeFragment.class, "1", this, isFromRecHot)) {
            return;
        }
        // Only the visible transition does anything; becoming invisible is ignored.
        mListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                logShow();
            }

            @Override
            public void onPageInvisible() {
            }
        };
        this.mIsFromRecHot = isFromRecHot;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.drama_list_home;
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, DramaListRecHotHomeFragment.class, "2")) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, DramaListRecHotHomeFragment.class, "3")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Set up on each view creation and paired with the teardown in onDestroyView, so a
        // recreated view gets a fresh helper bound to the current mContainerView.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.registerListener(mListener);
        mFragmentPageVisibleHelper.startObserveViewVisible();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, DramaListRecHotHomeFragment.class, "5")) {
            return;
        }
        super.onDestroyView();
        // The listener is unregistered before observation stops; the helper field is not cleared,
        // so a later onViewCreated replaces it.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.unRegisterListener(mListener);
            mFragmentPageVisibleHelper.stopObserveViewVisible();
        }
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, DramaListRecHotHomeFragment.class, "4")) {
            return;
        }
        FrameLayout root_container = (FrameLayout) findViewById(R.id.root_container);
        JSONObject initialProperties = new JSONObject();

        // The host service is looked up on each start; the same name is passed in both of the
        // first two string arguments, and an empty JSON object is passed as the initial
        // properties.
        IHostKRNService service = ServiceProvider.getHostService(IHostKRNService.class);
        service.showRNViewWithParams(getActivity(), "CommercialXifanDramaCollection",
                "CommercialXifanDramaCollection",
                root_container, 0, initialProperties.toString());
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, DramaListRecHotHomeFragment.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Page parameters come from a freshly obtained ConanLogExpParam with nothing set before
        // build().
        return ConanLogExpParam.obtain().build();
    }

    @Override
    public String getPage2() {
        return "TUBE_PLAY_LIST_TAB";
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, DramaListRecHotHomeFragment.class, "7")) {
            return;
        }
        // Called from the visibility listener, so a show event is logged on every visible
        // transition rather than once per fragment.
        ConanLogReporter.logPageShowEvent(this);
    }
}
