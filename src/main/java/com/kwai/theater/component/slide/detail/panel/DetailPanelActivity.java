/*
 * Shows a drama introduction panel, reached through launch(). Depending on config and SDK level,
 * launch() either asks the host service to show the page or starts a proxy activity carrying the
 * panel param as an extra. onCreate reads that extra back, finishes at once if it is missing, then
 * registers for EventBus events and hosts an IntroductionPanelFragment. Back presses go to that
 * fragment first. Episode-select events open the detail page, but only while this activity is in
 * the foreground.
 */
package com.kwai.theater.component.slide.detail.panel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.base.detail.DetailColorManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.event.EpisodeSelectEvent;
import com.kwai.theater.component.slide.detail.panel.introduction.IntroductionPanelFragment;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.ServiceRegistry;
import com.kwai.theater.utility.CollectionUtils3;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：剧集简介面板页
 */
public class DetailPanelActivity extends BaseActivity {
    /**
     * Filled by parseIntentParam and handed to the introduction fragment; if parsing fails,
     * onCreate finishes before anything reads it.
     */
    public DetailPagePanelParam panelParam;
    public IntroductionPanelFragment introFragment;
    /** 当前页面是否在前台 */
    public boolean resumed;

    /**
     * The annotation marks this as called from ServiceRegistry's initComponentProxyForInvoker.
     * launch calls it too, so the proxy-to-activity mapping exists before the intent is started.
     */
    @InvokeBy(
            invokerClass = ServiceRegistry.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void registerProxyActivity() {
        ServiceRegistry.registerProxy(ProxyFragmentActivity.FragmentActivity1.class, DetailPanelActivity.class);
    }

    public static void launch(
            FragmentActivity activity, DetailPagePanelParam param
    ) {
        // Two routes: a non-zero introduction type together with SDK level JELLY_BEAN_MR2 or above
        // hands the page to the host service. Otherwise the native activity is used. The method
        // returns on the first route even when the service is absent, so nothing is shown then.
        if (AppConfig.tubeDetailConfig.getValue().getIntroductionKrnType() != 0 && SdkVersion.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            IHostKRNService hostKRNService = ServiceProvider.get(IHostKRNService.class);
            if (hostKRNService != null) {
                Map<String, String> params = new HashMap<>();
                // The entry template goes over as JSON text; the color map, when present, goes as
                // its Map.toString form.
                params.put("detailInfo", param.mEnterTemplate.toJson().toString());
                Map<String, String> bgColor = DetailColorManager.getInstance().getColorMap(param.mEnterTemplate);
                if (bgColor != null) {
                    params.put("bgColor", bgColor.toString());
                }
                hostKRNService.showRNActivityWithParam(
                        LifecycleManager.getInstance().getCurrentActivity(),
                        "CommercialXifanIntroductionDesc",
                        "CommercialXifanIntroductionDesc", params);
            }
            return;
        }
        registerProxyActivity();
        // The intent targets the proxy class rather than this one, and the param rides as a
        // Serializable extra under the same key parseIntentParam reads.
        Intent intent = new Intent(activity, ProxyFragmentActivity.FragmentActivity1.class);
        intent.putExtra("key_tube_panel_home_param", param);
        activity.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The fragment gets the press first; the default back behavior runs only when it reports
        // the press as unhandled.
        if (introFragment != null && introFragment.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unreadable param ends the activity before any layout, fragment or EventBus
        // registration happens.
        final boolean res = parseIntentParam();
        if (!res) {
            finish();
            return;
        }
        // Paired with the unregister in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setContentView(SlideDetailLayouts.activityDetailPanel);
        CompactUtils.setStatusBarStyle(getActivity(), Color.TRANSPARENT, true);
        introFragment = IntroductionPanelFragment.newInstance(panelParam);
        // commitAllowingStateLoss lets the transaction go through even after instance state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(SlideDetailResourceIds.panelFragmentContainer, introFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTubePanelChooseEvent(EpisodeSelectEvent event) {
        // resumed is set in onResume and cleared in onPause, so a paused instance ignores the
        // event and does not open a page.
        if (!resumed) {
            return;
        }
        DetailInfo info = event.getDetailInfo();
        // Both a selected DetailInfo and a non-empty list are required; otherwise nothing opens.
        if (info == null || !CollectionUtils3.isNotEmpty(event.getDetailInfoList())) {
            return;
        }
        DetailPanelApi component = ComponentManager.getComponent(DetailPanelApi.class);
        if (component != null) {
            TubeInfo tubeInfo = info.tubeInfo;
            TubeEpisode tubeEpisode = DetailInfoHelper.getTubeEpisode(info);
            // Opens at the DetailInfo's episode number when the tube accepts it as valid;
            // otherwise it falls back to the episode object's episodeNumber.
            int openPage = TubeEpisodeHelper.isValidEpisodeNum(DetailInfoHelper.getEpisodeNum(info), tubeInfo)
                    ? DetailInfoHelper.getEpisodeNum(info) : tubeEpisode.episodeNumber;
            component.openDetailPage(getActivity(),
                    SlideHomeParam.obtain()
                            .setClickSource(ClickSource.PANEL_DERAIL_EPISODE_SELECT)
                            .setLoadMorePositionLimit(tubeInfo)
                            .setFirstShowEpisodeNum(openPage)
                            .setExcitingClipsList(tubeInfo.excitingClipsList)
                            .setTubeId(tubeInfo.tubeId));
        }
    }

    /**
     * Returns true only when the extra is a DetailPagePanelParam. It returns false when the extra
     * is absent, of another type, or throws while being read.
     */
    public final boolean parseIntentParam() {
        try {
            Intent intent = getIntent();
            Serializable obj = intent.getSerializableExtra("key_tube_panel_home_param");
            if (obj instanceof DetailPagePanelParam) {
                panelParam = (DetailPagePanelParam) obj;
                return true;
            }
        } catch (Throwable e) {
            // After logging, the failing extra is removed from the intent; a failure during
            // removal is swallowed as well.
            Logger2.printStackTrace(e);
            try {
                getIntent().removeExtra("key_tube_panel_home_param");
            } catch (Throwable ignore) {
            }
        }
        return false;
    }
}
