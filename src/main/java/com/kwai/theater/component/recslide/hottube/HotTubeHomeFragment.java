/*
 * Fragment for the hot tube home page that renders its content through the host's KRN service and
 * logs a page-show event each time it becomes visible. onViewCreated builds a visibility helper on
 * mContainerView and registers mListener, whose visible callback calls logShow. onDestroyView
 * unregisters the listener and stops observing. onMainStart loads the bundle into root_container
 * and passes JSON params built from mIsDark and the configured rank layout style. In immersive
 * mode the container is padded down below the status bar and a 44 dp band.
 */
package com.kwai.theater.component.recslide.hottube;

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
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.ViewUtils;

import org.json.JSONObject;

public class HotTubeHomeFragment extends BaseKSFragment {
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Not used for styling here; it is only forwarded to the KRN page as "isRecHot".
     */
    private boolean mIsDark;
    private PageVisibleListener mListener;

    public HotTubeHomeFragment(boolean isDark) {
        if (PatchProxy.applyVoidBoolean(HotTubeHomeFragment.class, "1", this, isDark)) {
            return;
        }
        // Only the visible callback does anything, so a page-show event is logged on each
        // transition to visible and nothing is logged when the page is hidden.
        this.mListener = new PageVisibleListener() {
            @Override
            public void onPageInvisible() {
            }

            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                logShow();
            }
        };
        this.mIsDark = isDark;
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, HotTubeHomeFragment.class, "7")) {
            return;
        }
        ConanLogReporter.logPageShowEvent(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hot_tube_home_fragment_layout;
    }

    @Override
    public String getPage2() {
        return "TUBE_HOME_HOT";
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, HotTubeHomeFragment.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ConanLogExpParam.obtain().setTabPosition("HOME").build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, HotTubeHomeFragment.class, "2")) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, HotTubeHomeFragment.class, "5")) {
            return;
        }
        super.onDestroyView();
        // The helper exists only once onViewCreated has run, so the null check covers a view torn
        // down before that point.
        if (this.mFragmentPageVisibleHelper != null) {
            this.mFragmentPageVisibleHelper.unRegisterListener(this.mListener);
            this.mFragmentPageVisibleHelper.stopObserveViewVisible();
        }
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, HotTubeHomeFragment.class, "4")) {
            return;
        }
        // The same root_container receives the immersive top padding set in onViewCreated.
        FrameLayout containerView = (FrameLayout) findViewById(R.id.root_container);
        JSONObject extraData = new JSONObject();
        // If either putValue throws, the exception is only logged and the params still carry
        // whatever fields were already written.
        try {
            JsonHelper.putValue(extraData, "isRecHot", this.mIsDark);
            JsonHelper.putValue(extraData, "rankLayoutStyle", ConfigManagerSingle.Companion.getInstance().rankLayoutStyle());
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        String params = extraData.toString();
        // The same tag is passed as both identifier arguments of showRNViewWithParams.
        String tag = "CommercialXifanDramaCollection";
        Logger.i("HotTubeHomeFragment", "KRN页面开始加载 bundleId=" + tag);
        ServiceProvider.getHostService(IHostKRNService.class).showRNViewWithParams(getActivity(), tag, tag, containerView, 0, params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, HotTubeHomeFragment.class, "3")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The helper observes mContainerView and drives mListener, so page-show logging depends on
        // this registration.
        this.mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        this.mFragmentPageVisibleHelper.registerListener(this.mListener);
        this.mFragmentPageVisibleHelper.startObserveViewVisible();
        View lightBgTop = view.findViewById(R.id.hot_tube_light_bg_top);
        View lightBgBottom = view.findViewById(R.id.hot_tube_light_bg_bottom);
        // Both light backgrounds are always shown, whatever isDark is.
        lightBgTop.setVisibility(View.VISIBLE);
        lightBgBottom.setVisibility(View.VISIBLE);

        // Example: at density 3, 44 dp is about 132 px, so a 72 px status bar gives the container
        // a top padding of about 204 px.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
            findViewById(R.id.root_container).setPadding(0, statusBarHeight + ViewUtils.dip2px(view.getContext(), 44.0f), 0, 0);
        }
    }
}
