/*
 * Handles taps on a panel recommendation item. onBind caches the bound tube and sets a listener on
 * the item root. A tap drops fast repeats and saves the tube's last-watched record again when it
 * is valid. It then launches SlideDetailHomeActivity at the watched episode, with a preload list
 * and the tube's ad callback params, and logs the tap. The preload list is the tapped tube
 * followed by up to four tubes from the next positions of the page list. Logging sends an ad photo
 * click only for ad tubes, then a click event with index, tags and page type.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlideDetailHomeActivity;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PanelItemCallerContext;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PanelItemClickPresenter extends PaneItemBasePresenter {
    private TubeInfo mTubeInfo;
    private KSLinearLayout mTubeRoot;

    /**
     * Builds the preload list: the bound tube first, then the tubes at positions +1 to +4 in the
     * page list. For position 3 in a list of 6 items, positions 4 and 5 are added and 6 and 7 are
     * skipped, giving three entries.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        Object result = PatchProxy.apply(this, PanelItemClickPresenter.class, "3");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new LoadMoreTubeInfo(this.mCallerContext.mModel.tubeId, this.mCallerContext.mModel.totalEpisodeCount));
        for (int i = 1; i < 5; i++) {
            PanelItemCallerContext panelItemCallerContext = this.mCallerContext;
            int position = panelItemCallerContext.mCurrentPosition + i;
            List<TubeInfo> items = panelItemCallerContext.mPageList.getItems();
            TubeInfo tubeInfo = null;
            // Positions past the end, or a null item list, are skipped rather than failing.
            if (items != null && position >= 0 && position < items.size()) {
                tubeInfo = items.get(position);
            }
            if (tubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                // contains keeps out an entry equal to one already in the list.
                if (!arrayList.contains(loadMoreTubeInfo)) {
                    arrayList.add(loadMoreTubeInfo);
                }
            }
        }
        return arrayList;
    }

    private void logAdClick() {
        if (PatchProxy.applyVoid(this, PanelItemClickPresenter.class, "5")) {
            return;
        }
        // Non-ad tubes send no ad log.
        if (!TubeInfoHelper.isTubeAd(this.mTubeInfo)) {
            return;
        }
        // The ad click carries the tube id as its serial id.
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdPhotoClick(TubeInfoHelper.getAdInfo2FromTubeAd(this.mTubeInfo))
                .setExtData(AdLogExpParam.obtain().setSerialId(this.mTubeInfo.tubeId).build()));
    }

    private void logBtnClick() {
        if (PatchProxy.applyVoid(this, PanelItemClickPresenter.class, "4")) {
            return;
        }
        // The ad log, when it applies, is sent before the general click event.
        logAdClick();
        TubeInfo tubeInfo = this.mCallerContext.mModel;
        // The show index is 1-based, so the item at position 0 logs as 1.
        ConanLogExpParam eb = ConanLogExpParam.obtain().setTubeInfo(tubeInfo).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setEnterAction("FEED").setLlsid(tubeInfo.llsid).setTubeName(tubeInfo.name).setTagName(tubeInfo.comprehensiveTagText).setTagId(tubeInfo.comprehensiveTagType);
        ClickMetaData pageParams = ClickMetaData.obtain(tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setElementName("TUBE_PLAY_PHOTO").setElementParams(eb.build());
        // The page params mark the panel as FULL or HALF from mIsFullPage.
        pageParams.setPageParams(ConanLogExpParam.obtain().setTubeInfo(tubeInfo).setPageType(this.mCallerContext.mIsFullPage ? "FULL" : "HALF").build());
        ConanLogReporter.logClickEvent(pageParams);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelItemClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The bound model is cached. The tap uses it for the last-watch lookup and the ad log, and
        // reads mCallerContext.mModel again for the launch.
        this.mTubeInfo = this.mCallerContext.mModel;
        // A new listener replaces the old one on each bind, so a reused view acts for its current
        // item.
        this.mTubeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // Fast repeats return before any save, launch or log.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                TubeInfo tubeInfo = PanelItemClickPresenter.this.mCallerContext.mModel;
                DetailInfo lastWatch = VideoCacheManager.getInstance().getLastWatch(PanelItemClickPresenter.this.mTubeInfo.tubeId);
                // Only a valid last-watch record is saved back to the cache, and this happens
                // before the detail page opens.
                if (DetailInfoHelper.isValidData(lastWatch)) {
                    VideoCacheManager.getInstance().save(lastWatch);
                }
                // The launch starts at the tube's watched episode, limits load-more by this tube
                // and passes the preload list. It also forwards the callback param and biz context
                // taken from TubeInfoHelper.getTubeAd.
                SlideDetailHomeActivity.launch(PanelItemClickPresenter.this.getActivity(), SlideHomeParam.obtain().setClickSource(ClickSource.PANEL_DERAIL_RECO_COVER).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setTubeId(tubeInfo.tubeId).setLoadMoreTubeList(PanelItemClickPresenter.this.getPreloadMoreTubeList()).setSlideAdParam(SlideAdParam.obtain().setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo)))));
                // Logging runs after the launch call.
                PanelItemClickPresenter.this.logBtnClick();
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelItemClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_item_root);
    }
}
