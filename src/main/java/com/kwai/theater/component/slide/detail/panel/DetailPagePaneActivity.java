/*
 * Shows a tube's introduction panel and turns an episode chosen there into an opened slide detail
 * page. show picks the route: on hosts with API version 18 or higher it opens a host RN page with
 * the detail JSON and an optional background-colour map, doing nothing if that service is absent;
 * on older hosts it registers the proxy and starts this activity. onCreate reads a
 * DetailPagePanelParam back from the intent, hosts a PanelIntroductionFragment and registers on
 * EventBus. onResume and onPause keep a visibility flag, and a TubePanelChooseEvent is only acted
 * on while the page is visible, by building a SlideHomeParam and opening the slide page.
 */
package com.kwai.theater.component.slide.detail.panel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.IntroduceDetailBgManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.introduction.PanelIntroductionFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ObjectUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailPagePaneActivity extends BaseKSFragmentActivity {

    public static final String KEY_TUBE_PANEL_HOME_PARAM = "key_tube_panel_home_param";

    private PanelIntroductionFragment mHomeFragment;
    /**
     * Set by handleIntent and passed to the fragment in onCreate.
     */
    private DetailPagePanelParam sPanelParam;

    /**
     * True between onResume and onPause, so only a foreground panel reacts to choose events.
     */
    private boolean mPageVisible;

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        // If PatchProxy reports the call as handled, the method returns at once; each method in
        // this class starts with this check.
        if (PatchProxy.applyVoid(null, DetailPagePaneActivity.class, "1")) return;
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity1.class, DetailPagePaneActivity.class);
    }

    public static void show(FragmentActivity mActivity, DetailPagePanelParam data) {
        if (PatchProxy.applyVoidTwoRefs(mActivity, data, null, DetailPagePaneActivity.class, "2")) {
            return;
        }
        // On hosts with API version 18 or higher this activity is not started at all; when the KRN
        // service is missing, the call does nothing.
        if (AppEnv.HOST_API_VERSION >= 18) {
            IHostKRNService mKRNHostService = ServiceProvider.getHostService(IHostKRNService.class);
            if (mKRNHostService != null) {
                Map<String, String> paramMap = new HashMap<>();
                // data and data.mEnterTemplate are dereferenced here, so both must be non-null on
                // this route.
                paramMap.put("detailInfo", data.mEnterTemplate.toJson().toString());
                Map<String, String> bgColorMap = IntroduceDetailBgManager.getInstance().get(data.mEnterTemplate);
                // bgColor is sent only when the manager has an entry for this template, as the
                // map's toString text.
                if (bgColorMap != null) {
                    paramMap.put("bgColor", bgColorMap.toString());
                }
                // The RN page opens on the activity from ActivityContext, not on the mActivity
                // argument.
                mKRNHostService.showRNActivityWithParam(ActivityContext.getInstance().getCurrentOptimizeActivity(), "CommercialXifanIntroductionDesc", "CommercialXifanIntroductionDesc", paramMap);
            }
        } else {
            // init must run before the intent so the FragmentActivity1 proxy maps to this
            // activity.
            init();
            Intent intent = new Intent(mActivity, ProxyFragmentActivity.FragmentActivity1.class);
            intent.putExtra(KEY_TUBE_PANEL_HOME_PARAM, data);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, DetailPagePaneActivity.class, "6")) {
            return;
        }
        // The fragment gets the first chance at back presses; if it consumes one, the activity
        // stays open.
        if (mHomeFragment != null && mHomeFragment.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, DetailPagePaneActivity.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration happens only after the param has been read, so an activity that finishes
        // early never subscribes.
        if (!handleIntent()) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_single_fragment);
        // Immersive mode uses a transparent bar colour; the boolean's meaning is set by
        // AppImmersiveUtils.
        AppImmersiveUtils.startImmersiveMode(getActivity(), Color.TRANSPARENT, true);
        mHomeFragment = PanelIntroductionFragment.newInstance(sPanelParam);
        getSupportFragmentManager().beginTransaction().
                replace(SlideDetailIds.ksad_fragment_container, mHomeFragment).
                commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, DetailPagePaneActivity.class, "5")) {
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.applyVoid(this, DetailPagePaneActivity.class, "8")) {
            return;
        }
        super.onPause();
        mPageVisible = false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.applyVoid(this, DetailPagePaneActivity.class, "7")) {
            return;
        }
        super.onResume();
        mPageVisible = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTubePanelChooseEvent(TubePanelChooseEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, DetailPagePaneActivity.class, "9")) {
            return;
        }
        // Events arriving while the page is paused or hidden are dropped.
        if (!mPageVisible) return;
        DetailInfo detailInfo = event.getChooseDetailInfo();
        // Both a chosen DetailInfo and a non-empty data list are required; otherwise nothing
        // opens.
        if (detailInfo == null || !ObjectUtil.isNotEmpty(event.getDataList())) {
            return;
        }
        SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
        if (slideDetailComponent == null) {
            return;
        }

        TubeInfo tubeInfo = detailInfo.tubeInfo;
        TubeEpisode tubeEpisode = DetailInfoHelper.getTubeEpisode(detailInfo);
        // The first episode shown is the photo's own episode number when TubeInfoHelper rates it
        // exciting for this tube, else the tube episode's number. Example: photo episode 5
        // exciting gives 5; not exciting with tubeEpisode.episodeNumber 3 gives 3.
        SlideHomeParam param = SlideHomeParam.obtain()
                .setClickSource(ClickSource.PANEL_DERAIL_EPISODE_SELECT)
                .setLoadMorePositionLimit(tubeInfo)
                .setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo), tubeInfo) ? DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) : tubeEpisode.episodeNumber)
                .setExcitingClipsList(tubeInfo.excitingClipsList)
                .setTubeId(tubeInfo.tubeId);
        slideDetailComponent.openTubeSlidePage(getActivity(), param);
    }

    /**
     * Returns true only when the extra is a DetailPagePanelParam; if reading it throws, the extra
     * is logged and removed so later reads return null, and false is returned.
     */
    private boolean handleIntent() {
        Object result = PatchProxy.apply(this, DetailPagePaneActivity.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            Serializable serializable = getIntent().getSerializableExtra(KEY_TUBE_PANEL_HOME_PARAM);
            if (serializable instanceof DetailPagePanelParam) {
                sPanelParam = (DetailPagePanelParam) serializable;
                return true;
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            try {
                getIntent().removeExtra(KEY_TUBE_PANEL_HOME_PARAM);
            } catch (Throwable ignore) {
            }
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "DetailPagePaneActivity";
    }
}
