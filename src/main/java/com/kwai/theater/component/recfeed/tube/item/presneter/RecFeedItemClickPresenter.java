/*
 * Handles a tap on a feed item. It opens the slide detail page for the tapped tube and logs the
 * click. onCreate finds the item root. onBind caches the model and sets a click listener on the
 * root. On a tap the listener drops fast repeat clicks, saves a last-watch entry, opens the page
 * with a preload list of nearby tubes, then writes an ad log for ad tubes and a Conan click event
 * that carries the current filter selections.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RecFeedItemClickPresenter extends TubeItemBasePresenter {

    /**
     * Cached at bind time; logAdClick reads it, while the click listener reads
     * mCallerContext.mModel directly.
     */
    private TubeInfo mTubeInfo;
    private KSLinearLayout mTubeRoot;

    /**
     * The first entry is always the tapped tube. After it come up to four following items from the
     * page list, read by position. For example, at position 10 in a list of 12 items only index 11
     * is in range, so the list holds 2 entries.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        Object result = PatchProxy.apply(this, RecFeedItemClickPresenter.class, "3");
        if (result != PatchProxyResult.class) {
            return (List<LoadMoreTubeInfo>) result;
        }
        List<LoadMoreTubeInfo> list = new ArrayList<>();
        list.add(new LoadMoreTubeInfo(
                mCallerContext.mModel.tubeId,
                mCallerContext.mModel.totalEpisodeCount));
        // i runs from 1 to 4, which looks at the next four positions.
        for (int i = 1; i < 5; i++) {
            TubeInfo preloadTube = null;
            int index = mCallerContext.mCurrentPosition + i;
            List<TubeInfo> models = mCallerContext.mPageList.getItems();
            // A null item list or an index past the end leaves preloadTube as null, and that slot
            // is skipped.
            if (models != null && index >= 0 && index < models.size()) {
                preloadTube = models.get(index);
            }
            if (preloadTube != null) {
                LoadMoreTubeInfo preloadTubeInfo = new LoadMoreTubeInfo(preloadTube.tubeId, preloadTube.totalEpisodeCount);
                // An entry equal to one already in the list is not added again.
                if (!list.contains(preloadTubeInfo)) {
                    list.add(preloadTubeInfo);
                }
            }
        }
        return list;
    }

    /**
     * Returns at once for tubes that are not ads. Ad tubes get an item-click ad log with the tube
     * id as serial id, and IAA tubes also get an IAA monitor click.
     */
    private void logAdClick() {
        if (PatchProxy.applyVoid(this, RecFeedItemClickPresenter.class, "5")) {
            return;
        }
        if (!TubeInfoHelper.isTubeAd(this.mTubeInfo)) {
            return;
        }
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemClick(
                TubeInfoHelper.getAdInfo2FromTubeAd(this.mTubeInfo))
                .setItemClickType(18)
                .setExtData(AdLogExpParam.obtain()
                        .setSerialId(this.mTubeInfo.tubeId)
                        .build()));
        if (TubeInfoHelper.isTubeIaa(this.mTubeInfo)) {
            IAAMonitorReport.logIaaClick(this.mTubeInfo);
        }
    }

    /**
     * Builds the Conan click parameters from the tube and from every filter list in the caller
     * context.
     */
    private void logBtnClick() {
        if (PatchProxy.applyVoid(this, RecFeedItemClickPresenter.class, "4")) {
            return;
        }
        TubeInfo tube = mCallerContext.mModel;
        // The show index is 1-based: position 0 is logged as 1.
        ConanLogExpParam param = ConanLogExpParam.obtain()
                .setTubeInfo(tube)
                .setShowIndex(mCallerContext.mCurrentPosition + 1)
                .setEnterAction("FEED")
                .setLlsid(tube.llsid)
                .setTubeName(tube.name)
                .setComprehensiveId(mCallerContext.mComprehensiveIdList)
                .setComprehension(mCallerContext.mComprehensiveList)
                .setSortId(mCallerContext.mSortIdList)
                .setSort(mCallerContext.mSortList)
                .setChannelId(mCallerContext.mChannelIdList)
                .setChannel(mCallerContext.mChannelList)
                .setSeriesId(mCallerContext.mSeriesIdList)
                .setSeries(mCallerContext.mSeriesList)
                .setGenreId(mCallerContext.mGenreIdList)
                .setGenre(mCallerContext.mGenreList)
                .setTagName(tube.comprehensiveTagText)
                .setTagId(tube.comprehensiveTagType);

        // The page name matches RecFeedFragment.getPage2.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(tube)
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(param.build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecFeedItemClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mTubeInfo = mCallerContext.mModel;
        // Each bind replaces the root's previous listener, so a recycled view only ever acts on
        // its current model.
        mTubeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                    return;
                }
                // Repeat taps in quick succession are ignored, so the detail page does not open
                // twice.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                TubeInfo tube = mCallerContext.mModel;
                SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
                // The last-watch entry for this tube is saved before the detail page opens.
                slideDetailComponent.saveDetailLastWatch(tube.tubeId, -1);
                // The page starts at the tube's watchEpisodeNum and gets the preload list. Its ad
                // parameters are taken from the tube's ad info.
                slideDetailComponent.openTubeSlidePage(
                        getActivity(),
                        SlideHomeParam.obtain()
                                .setClickSource(ClickSource.REC_FEED)
                                .setLoadMorePositionLimit(tube)
                                .setFirstShowEpisodeNum(tube.watchEpisodeNum)
                                .setTubeId(tube.tubeId)
                                .setLoadMoreTubeList(getPreloadMoreTubeList())
                                .setSlideAdParam(SlideAdParam.obtain()
                                        .setFormIAAAd(TubeInfoHelper.isTubeIaaAd(tube))
                                        .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tube)))
                                        .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tube)))));
                // Both logs run after the page open is requested: the ad log first, then the Conan
                // click.
                logAdClick();
                logBtnClick();
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, RecFeedItemClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // The cast requires ksad_tube_item_root to be a KSLinearLayout in the item layout; any
        // other view type fails here.
        mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_item_root);
    }
}
