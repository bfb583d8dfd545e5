/*
 * Handles taps on a recommended series row in the introduction panel. On bind it attaches a click
 * listener to the row root. On a tap it drops fast repeat clicks and saves the series' last
 * watched episode back to the video cache when valid. It then opens the episode player with this
 * series plus up to four following series to preload, and finally sends an ad click log and a
 * click log. onCreate must run before onBind, because onBind uses the root view it looks up.
 */
package com.kwai.theater.component.panel.introduction.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.ct.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.component.panel.introduction.item.mvp.PanelItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.video.VideoCacheManager;
import com.kwai.theater.component.tube.slide.TubeEpisodeHomeActivity;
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
     * Builds the preload list: the bound series first, then the items at positions current+1
     * through current+4. For example, with current position 3 and six items, only positions 4 and
     * 5 are in range and get added, so the list holds at most five entries.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new LoadMoreTubeInfo(((PanelItemCallerContext) this.mCallerContext).mModel.tubeId, ((PanelItemCallerContext) this.mCallerContext).mModel.totalEpisodeCount));
        for (int i = 1; i < 5; i++) {
            TubeInfo model = null;
            int currentPosition = ((PanelItemCallerContext) this.mCallerContext).mCurrentPosition + i;
            List items = ((PanelItemCallerContext) this.mCallerContext).mPageList.getItems();
            // Guards against a null item list and against positions past the end, so rows near the
            // bottom just contribute fewer entries.
            if (items != null && currentPosition >= 0 && currentPosition < items.size()) {
                model = (TubeInfo) items.get(currentPosition);
            }
            if (model != null) {
                String tubeId = model.tubeId;
                int totalEpisodeCount = model.totalEpisodeCount;
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeId, totalEpisodeCount);
                // Skips an entry that equals one already in the list, as judged by
                // LoadMoreTubeInfo's equality, so a repeated series is not queued twice.
                if (!arrayList.contains(loadMoreTubeInfo)) {
                    arrayList.add(loadMoreTubeInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns early unless the bound series is an ad, so ordinary series send only the click log
     * from logBtnClick.
     */
    private void logAdClick() {
        if (!TubeInfoHelper.isTubeAd(this.mTubeInfo)) {
            return;
        }
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdPhotoClick(TubeInfoHelper.getAdInfo2FromTubeAd(this.mTubeInfo)).setExtData(AdLogExpParam.obtain().setSerialId(this.mTubeInfo.tubeId).build()));
    }

    private void logBtnClick() {
        logAdClick();
        TubeInfo model = ((PanelItemCallerContext) this.mCallerContext).mModel;
        ConanLogExpParam obtain = ConanLogExpParam.obtain();
        ConanLogExpParam tubeInfo = obtain.setTubeInfo(model);
        PresenterHolder.RecyclerContext recyclerContext = this.mCallerContext;
        // Show index is one-based, so the row at position 0 is logged as index 1.
        ConanLogExpParam llsid = tubeInfo.setShowIndex(((PanelItemCallerContext) recyclerContext).mCurrentPosition + 1).setEnterAction("FEED").setLlsid(((PanelItemCallerContext) recyclerContext).mModel.llsid);
        TubeInfo tubeInfo2 = ((PanelItemCallerContext) recyclerContext).mModel;
        ConanLogExpParam tagId = llsid.setTubeName(tubeInfo2.name).setTagName(tubeInfo2.comprehensiveTagText).setTagId(((PanelItemCallerContext) this.mCallerContext).mModel.comprehensiveTagType);
        ClickMetaData elementParams = ClickMetaData.obtain(model).setPageName("TUBE_INTRODUCE_DETAIL").setElementName("TUBE_PLAY_PHOTO").setElementParams(tagId.build());
        // Page params carry "FULL" or "HALF" from the caller context flag, so the same row logs
        // differently in the two panel modes.
        elementParams.setPageParams(ConanLogExpParam.obtain().setTubeInfo(model).setPageType(((PanelItemCallerContext) this.mCallerContext).mIsFullPage ? "FULL" : "HALF").build());
        ConanLogReporter.logClickEvent(elementParams);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Caches the model for the click handler's lastWatch lookup; the listener is set again on
        // every bind, so a recycled row never keeps an old item's handler.
        this.mTubeInfo = ((PanelItemCallerContext) this.mCallerContext).mModel;
        this.mTubeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that ViewUtils treats as too quick after the previous one, so the
                // player is not launched twice.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                TubeInfo tubeInfo = ((PanelItemCallerContext) PanelItemClickPresenter.this.mCallerContext).mModel;
                // Looks up the cached last watched episode for this series and saves it again only
                // when CtAdTemplateHelper accepts it as valid.
                CtAdTemplate lastWatch = VideoCacheManager.getInstance().getLastWatch(PanelItemClickPresenter.this.mTubeInfo.tubeId);
                if (CtAdTemplateHelper.isValidData(lastWatch)) {
                    VideoCacheManager.getInstance().save(lastWatch);
                }
                // The load-more limit comes from the series' maximum expected unlock count, and
                // the first shown episode comes from its watch progress. Ad callback and business
                // context are read from the series' tube ad.
                TubeEpisodeHomeActivity.launch(PanelItemClickPresenter.this.getActivity(), SlideHomeParam.obtain().setClickSource(ClickSource.PANEL_DERAIL_RECO_COVER).setLoadMorePositionLimit(tubeInfo.getMaxExpectUnlockCount()).setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setTubeId(tubeInfo.tubeId).setLoadMoreTubeList(PanelItemClickPresenter.this.getPreloadMoreTubeList()).setSlideAdParam(SlideAdParam.obtain().setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo)))));
                // Logging runs after the launch call, so both logs reflect a tap that has already
                // started navigation.
                PanelItemClickPresenter.this.logBtnClick();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looks up the row root once per presenter; onBind uses it to attach the click listener.
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_item_root);
    }
}
