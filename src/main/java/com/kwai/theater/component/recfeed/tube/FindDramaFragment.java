/*
 * Hosts the find-drama page as an RN view shown through the host's KRN service inside a container
 * of the fragment layout. onMainStart does all the setup: it sets the container's margins from the
 * status bar height, packs one config value into a JSON string for the page, shows the view and
 * registers a back handler. That handler consumes a back press with a toast and a
 * RecTabPageRefreshEvent unless it comes within 5 seconds of the last consumed one. Scroll
 * notifications are forwarded on the UI thread to the listener held in the FindDramaCallerContext,
 * which also keeps a reference to this fragment.
 */
package com.kwai.theater.component.recfeed.tube;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.event.RecTabPageRefreshEvent;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.FindDramaCallerContext;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedLastWatchViewRNPresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class FindDramaFragment extends BaseMVPFragment<FindDramaCallerContext> {

    /**
     * Time in ms of the last back press that was consumed; it starts at 0, so the first press
     * always takes the toast branch.
     */
    private long mTimeStamp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ((PatchProxy.applyVoidOneRefs(savedInstanceState, this, FindDramaFragment.class, "1")))
            return;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        if ((PatchProxy.applyVoidTwoRefs(rootView, savedInstanceState, this,
                FindDramaFragment.class, "2")))
            return;
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public void onMainStart() {
        if ((PatchProxy.applyVoid(this, FindDramaFragment.class, "3")))
            return;
        super.onMainStart();
        FrameLayout container = (FrameLayout) findViewById(R.id.root_container).findViewById(R.id.container);
        // Margin value = status bar height passed through px2dip, plus 45; a status bar that
        // converts to 24 gives 69.
        ViewUtils.setMargins(container, ViewUtils.px2dip(getContext(),
                ViewUtils.getStatusBarHeight(getContext())) + 45.0F);
        JSONObject extraDataJson = new JSONObject();
        // The page gets this JSON as text; its only key, columnCoverOptimzExp, carries the int
        // read from SdkConfigManager.
        JsonHelper.putValue(extraDataJson, "columnCoverOptimzExp", SdkConfigManager.getIntConfig(
                ConfigList.columnCoverOptimzExp));
        // Bundle id and entry name are the same string but are passed to the host service as
        // separate arguments.
        final String bundleId = "CommercialXifanFindDrama";
        final String entryName = "CommercialXifanFindDrama";
        Logger.i("FindDramaFragment", "KRN页面开始加载 bundleId=" + bundleId);
        // The view is shown into container; the 0 and the JSON text go to the host service
        // unchanged.
        ServiceProvider.getHostService(IHostKRNService.class).showRNViewWithParams(getActivity(),
                bundleId, entryName,
                container, 0, extraDataJson.toString());
        // A new back handler is added each time onMainStart runs.
        addBackPressable(new BackPressable() {
            @Override
            public boolean onBackPressed() {
                // Inside the anonymous class, this and getClass() refer to the BackPressable, not
                // to the fragment.
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                return exitWithToastAndRefreshData();
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.find_drama_fragment_layout;
    }

    @Override
    public boolean enableLazy() {
        Object result = PatchProxy.apply(this, FindDramaFragment.class, "5");
        if (result != PatchProxyResult.class)
            return (Boolean) result;
        // Lazy loading is decided at run time by ConfigManagerSingle, unlike
        // TeenageModeRecoFragment, which always returns false.
        return ConfigManagerSingle.Companion.getInstance().findDramaPageEnableLazy();
    }

    @Override
    public void onDestroyView() {
        if ((PatchProxy.applyVoid(this, FindDramaFragment.class, "6")))
            return;
        super.onDestroyView();
    }

    // Consumes the back press (with a hint and a feed refresh) unless pressed again within 5 seconds.
    private boolean exitWithToastAndRefreshData() {
        Object result = PatchProxy.apply(this, FindDramaFragment.class, "4");
        if (result != PatchProxyResult.class)
            return (Boolean) result;
        // Strictly greater than 5000: a second press 3000 ms or exactly 5000 ms after the last
        // consumed one returns false, while one at 5001 ms is consumed again and restarts the
        // window.
        if (System.currentTimeMillis() - mTimeStamp > 5000) {
            AppToastUtil.showToast("再按一次，退出App");
            // The timestamp is reset only on the consumed branch, so the window is measured from
            // the press that showed the toast.
            mTimeStamp = System.currentTimeMillis();
            // Each consumed press also posts a refresh event for REC_FEED_TUBE on the default
            // EventBus.
            EventBus.getDefault().post(new RecTabPageRefreshEvent("REC_FEED_TUBE"));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public FindDramaCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, FindDramaFragment.class, "7");
        if (result != PatchProxyResult.class)
            return (FindDramaCallerContext) result;
        FindDramaCallerContext callerContext = new FindDramaCallerContext();
        // Presenters reach this fragment through mFragment, so it is set before the context is
        // returned.
        callerContext.mFragment = this;
        return callerContext;
    }

    @Override
    public String getPage2() {
        return "TUBE_HOME_RECO";
    }

    public void notifyFindDramaScrolling(int dx, int dy) {
        if ((PatchProxy.applyVoidIntInt(FindDramaFragment.class, "8",this,dx,dy)))
            return;
        // The callback always runs through Utils.postOnUiThread, and both null checks happen when
        // it runs, so calls made before the caller context or its scroll listener exist are
        // dropped.
        Utils.postOnUiThread(() -> {
            if (mCallerContext != null && mCallerContext.mIFindDramaScrollListener != null) {
                mCallerContext.mIFindDramaScrollListener.onScrolled(dx, dy);
            }
        });
    }


    @Override
    public void onCreatePresenter(Presenter rootPresenter) {
        if ((PatchProxy.applyVoidOneRefs(rootPresenter, this, FindDramaFragment.class, "9")))
            return;
        // Only one child presenter is added here, unlike the list, loading and click presenters of
        // TeenageModeRecoFragment.
        rootPresenter.addPresenter(new RecFeedLastWatchViewRNPresenter());
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, FindDramaFragment.class, "10");
        if (result != PatchProxyResult.class)
            return (String) result;
        // Built from a fresh ConanLogExpParam.obtain() on every call.
        return ConanLogExpParam.obtain().build();
    }

}
