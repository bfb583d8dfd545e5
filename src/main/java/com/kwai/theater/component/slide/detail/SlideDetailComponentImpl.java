/*
 * Provides the slide-detail component. It registers itself with the component manager, opens
 * either the tube detail page or a preview page built from uploaded episode info, records the
 * last-watched episode and shows an actors dialog. Opening a preview is a two-step sequence: the
 * converted episode list is first stored in TubeDataCacheManager, and only then is the preview
 * activity launched. The last-watch and actor methods both read VideoCacheManager's last-watch
 * entry for the given tube id. The DetailPanelApi methods delegate to these entries and to
 * DefaultComponents' init bookkeeping.
 */
package com.kwai.theater.component.slide.detail;

import android.app.Activity;
import android.content.Context;

import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorsDialog;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.preview.PreviewEpisodeHomeActivity;
import com.kwai.theater.component.slide.detail.preview.PugcEpisodeInfoHelper;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.Utils;

import java.util.List;

public class SlideDetailComponentImpl extends DefaultComponents
        implements SlideDetailComponent, DetailPanelApi {

    @Override
    public void init(Context context) {
        // The older generation's callers look the page entries up as DetailPanelApi.
        ComponentManager.registerComponent(getApiClass(), this);
    }

    @Override
    public Class<SlideDetailComponent> getComponentsType() {
        return SlideDetailComponent.class;
    }

    @Override
    public void openTubeSlidePage(Activity activity, SlideHomeParam param) {
        SlideDetailHomeActivity.launch(activity, param);
    }

    @Override
    public void openPreviewSlidePage(SlideHomeParam param,
                                     String pugcId,
                                     String pugcTitle,
                                     List<PugcEpisodeInfo> episodeList) {
        // The list is converted and cached before the activity check below, so the cache is
        // replaced even when no page ends up being opened.
        final List<DetailInfo> infoList =
                PugcEpisodeInfoHelper.convertPugcEpisodeListToAdList(pugcId, pugcTitle, episodeList);
        // 设置预览数据缓存
        TubeDataCacheManager.getInstance().setPreviewDataList(infoList);

        // With no current activity, or one that is finishing or destroyed, the preview is not
        // launched and the call returns without any signal.
        Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            PreviewEpisodeHomeActivity.launch(activity, param);
        }
    }

    @Override
    public boolean isPreviewActivityResumed() {
        // The current activity is resolved through WrapperUtils before the instanceof check. The
        // result is true only while the current activity resolves to a PreviewEpisodeHomeActivity.
        Object realActivity = WrapperUtils.getActivityProxy(ActivityContext.getInstance()
                .getCurrentOptimizeActivity());
        return realActivity instanceof PreviewEpisodeHomeActivity;
    }

    @Override
    public void saveDetailLastWatch(final String tubeId, final int episodeNum) {
        // Re-saves the cached last-watch entry for the tube, and nothing happens when that entry
        // is not valid data. A positive episodeNum must equal the entry's episode number. For
        // example, if the entry is at episode 5, then 5 saves and 3 does not. An episodeNum of 0
        // or less saves without this check.
        DetailInfo lastWatch = VideoCacheManager.getInstance().getLastWatch(tubeId);
        if (DetailInfoHelper.isValidData(lastWatch)) {
            //只有指定这集是这个剧的，episodeNum才是有效的.
            if (episodeNum > 0) {
                int tubeEpisodeNum = CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(lastWatch));
                if (episodeNum == tubeEpisodeNum) {
                    VideoCacheManager.getInstance().save(lastWatch);
                }
            } else {
                VideoCacheManager.getInstance().save(lastWatch);
            }
        }
    }

    @Override
    public void showActorsDetailPagePanel(String tubeId, int posInLeads) {
        // The lookup and the dialog both run later, on the UI thread, so the activity used is
        // whichever is current at that moment rather than at call time.
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                DetailInfo datas = VideoCacheManager.getInstance().getLastWatch(tubeId);
                Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                // posInLeads indexes leadingActors, and the size check rejects positions past the
                // end. For example, 3 actors allow positions 0 to 2.
                if (DetailInfoHelper.isValidData(datas)
                        && datas.tubeInfo != null
                        && datas.tubeInfo.leadingActors != null
                        && datas.tubeInfo.leadingActors.size() > posInLeads) {
                    ActorsDialog actorsDialog = new ActorsDialog();
                    // The dialog receives the whole tubeInfo together with the actorId of the
                    // chosen leading actor.
                    actorsDialog.showDialog(activity, null, datas.tubeInfo, datas.tubeInfo.leadingActors.get(posInLeads).actorId, false, "详情介绍页");
                }
            }
        });
    }

    // DetailPanelApi: the older generation's names of the entries above, and its component
    // bookkeeping over this component's. openPugcEpisodePanel's third argument (the episode to
    // start at) goes where openPreviewSlidePage takes the tube's name.

    @Override
    public void openDetailPage(Activity activity, SlideHomeParam slideHomeParam) {
        openTubeSlidePage(activity, slideHomeParam);
    }

    @Override
    public void openPugcEpisodePanel(SlideHomeParam slideInfo, String tubeId, String defaultEpisodeId,
                                     List<PugcEpisodeInfo> tubeInfoList) {
        openPreviewSlidePage(slideInfo, tubeId, defaultEpisodeId, tubeInfoList);
    }

    @Override
    public boolean isPanelShowing() {
        return isPreviewActivityResumed();
    }

    @Override
    public void showDetailPagePanel(String from, int position) {
        // from is used as the tube id and position as the episode number, so the
        // saveDetailLastWatch rule applies. A position of 0 or less saves without the episode
        // check.
        saveDetailLastWatch(from, position);
    }

    @Override
    public Class getApiClass() {
        return DetailPanelApi.class;
    }

    @Override
    public void initOnce(Context context) {
        initWrapper(context);
    }

    @Override
    public boolean isAllowedBeforeConsent() {
        // Returning false marks this component as not allowed to run before user consent.
        return false;
    }

    @Override
    public boolean isInited() {
        // Both interfaces' init flags map onto DefaultComponents' single flag through hasInit and
        // setInit, so they cannot disagree.
        return hasInit();
    }

    @Override
    public void setInited(boolean inited) {
        setInit(inited);
    }
}
