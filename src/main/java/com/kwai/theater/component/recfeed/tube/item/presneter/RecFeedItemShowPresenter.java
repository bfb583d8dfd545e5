/*
 * Logs show events for one recommended-feed tube item, driven by the visibility of its root
 * layout. onCreate looks up the root KSLinearLayout. onBind stores the bound TubeInfo, attaches
 * the visibility listener and logs at once if the root is already visible, and onUnbind detaches
 * the listener. Every show goes through logShow, which runs ad impression reporting and then
 * element show logging. Each of the two is guarded by its own flag on the TubeInfo, so each is
 * sent at most once per TubeInfo object, even across repeated binds. Items whose tag type is the
 * ranking type also log a ranking-tag show.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport;
import com.kwai.theater.component.base.widget.RecTagUtils;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.JsonData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.item.mvp.RecFeedItemCallerContext;
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

import gw.f0_2;
import gw.u_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecFeedItemShowPresenter extends TubeItemBasePresenter {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final String TAG = "TubeItemShowPresenter";

    /**
     * Copied from the caller context's model in onBind; logAdShow and logHotBoardShow read the
     * item from here.
     */
    private TubeInfo mTubeInfo;

    /**
     * Looked up in onCreate; onBind and onUnbind dereference it, so they depend on onCreate having
     * run and on the layout containing R.id.ksad_tube_item_root.
     */
    @Nullable
    private KSLinearLayout mTubeRoot;

    /**
     * Built in the constructor and attached to mTubeRoot only between onBind and onUnbind; each
     * callback from the root leads to logShow.
     */
    @NotNull
    private ViewVisibleListener mVisibleListener;

    public RecFeedItemShowPresenter() {
        // When PatchProxy.applyVoid returns true the rest of the constructor is skipped, including
        // the listener assignment.
        if (PatchProxy.applyVoid(this, RecFeedItemShowPresenter.class, "1")) {
            return;
        }

        // The lambda ignores the view argument; duplicate callbacks are harmless because logShow's
        // flags stop repeat reports.
        this.mVisibleListener = (view) -> {
            if (PatchProxy.applyVoidTwoRefsWithListener(RecFeedItemShowPresenter.this, view, null, RecFeedItemShowPresenter.class, "8")) {
                return;
            }
            f0_2.p(RecFeedItemShowPresenter.this, "this$0");
            RecFeedItemShowPresenter.this.logShow();
            PatchProxy.onMethodExit(RecFeedItemShowPresenter.class, "8");
        };
    }

    /**
     * Runs only for ad tubes and only once per TubeInfo. It sends an ad impression with enter
     * action "1" and the tube id as serial id. It then reports to exactly one of two places: IAA
     * tubes go to IAAMonitorReport, and other ad tubes go to SlideFeedAdComponent under page
     * "TUBE_HOME_RECO".
     */
    private final void logAdShow() {
        if (PatchProxy.applyVoid(this, RecFeedItemShowPresenter.class, "6")) {
            return;
        }

        TubeInfo tubeInfo = this.mTubeInfo;
        TubeInfo reportInfo = null;
        if (tubeInfo == null) {
            f0_2.S("mTubeInfo");
            tubeInfo = null;
        }
        if (!TubeInfoHelper.isTubeAd(tubeInfo)) {
            return;
        }
        TubeInfo shownInfo = this.mTubeInfo;
        if (shownInfo == null) {
            f0_2.S("mTubeInfo");
            shownInfo = null;
        }
        if (shownInfo.mHasReportAdLogShow) {
            return;
        }
        TubeInfo markInfo = this.mTubeInfo;
        if (markInfo == null) {
            f0_2.S("mTubeInfo");
            markInfo = null;
        }
        // The flag is set before any report is sent, so if a later report call throws, the
        // impression is not retried on the next show.
        markInfo.mHasReportAdLogShow = true;
        TubeInfo impressionInfo = this.mTubeInfo;
        if (impressionInfo == null) {
            f0_2.S("mTubeInfo");
            impressionInfo = null;
        }
        AdLogMetaData adLogMetaData = AdLogMetaData.obtainAdItemImpression(TubeInfoHelper.getAdInfo2(impressionInfo)).setEnterAction("1");
        AdLogExpParam expParam = AdLogExpParam.obtain();
        TubeInfo serialInfo = this.mTubeInfo;
        if (serialInfo == null) {
            f0_2.S("mTubeInfo");
            serialInfo = null;
        }
        // The serial id attached to the ad log is the tube's tubeId.
        AdPbReportManager.reportAdlog(adLogMetaData.setExtData(expParam.setSerialId(serialInfo.tubeId).build()));
        TubeInfo iaaCheckInfo = this.mTubeInfo;
        if (iaaCheckInfo == null) {
            f0_2.S("mTubeInfo");
            iaaCheckInfo = null;
        }
        // The return at the end of this branch means IAA tubes skip the SlideFeedAdComponent
        // report below.
        if (TubeInfoHelper.isTubeIaa(iaaCheckInfo)) {
            TubeInfo iaaInfo = this.mTubeInfo;
            if (iaaInfo == null) {
                f0_2.S("mTubeInfo");
            } else {
                reportInfo = iaaInfo;
            }
            IAAMonitorReport.logIaaShow(reportInfo);
            return;
        }
        // The component returned by ComponentsManager is used without a null check.
        SlideFeedAdComponent slideFeedAdComponent = ComponentsManager.get(SlideFeedAdComponent.class);
        TubeInfo feedInfo = this.mTubeInfo;
        if (feedInfo == null) {
            f0_2.S("mTubeInfo");
        } else {
            reportInfo = feedInfo;
        }
        slideFeedAdComponent.reportAdShow("TUBE_HOME_RECO", reportInfo);
    }

    /**
     * Logs the ranking tag icon shown on the home recommendation page and passes the tube's
     * trendingDesc as "tag_title"; logShow calls it only for tag type 2.
     */
    private final void logHotBoardShow() {
        if (PatchProxy.applyVoid(this, RecFeedItemShowPresenter.class, "7")) {
            return;
        }

        ShowMetaData showMetaData = ShowMetaData.obtain().setPageName("TUBE_HOME_RECO").setElementName("TUBE_RANKING_TAG_ICON");
        JsonData jsonData = JsonData.obtain();
        TubeInfo tubeInfo = this.mTubeInfo;
        if (tubeInfo == null) {
            f0_2.S("mTubeInfo");
            tubeInfo = null;
        }
        ConanLogReporter.logElementShowEvent(showMetaData.setElementParams(jsonData.put("tag_title", tubeInfo.trendingDesc).build()));
    }

    /**
     * Called both from onBind and from the visibility listener.
     */
    private final void logShow() {
        if (PatchProxy.applyVoid(this, RecFeedItemShowPresenter.class, "5")) {
            return;
        }
        // Ad reporting runs before the element-show guard because it has its own flag; an ad item
        // can still have its ad impression logged even when the element show was sent earlier.
        logAdShow();
        // Reads the model straight from the caller context, which is the same object onBind stored
        // in mTubeInfo.
        TubeInfo tubeInfo = ((RecFeedItemCallerContext) this.mCallerContext).mModel;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        // The flag is set before the event is built, so this element show is logged once per
        // TubeInfo.
        tubeInfo.mHasReportLogShow = true;
        // The show index is 1-based, so a position of 0 is logged as 1. The filter id and name
        // lists from RecFeedCallerContext are passed as they are, along with the item's
        // comprehensive tag text and type.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo).setPageName("TUBE_HOME_RECO")
                .setPageParams(ConanLogExpParam.obtain().setTubeInfo(tubeInfo).build()).setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                .setShowIndex(((RecFeedItemCallerContext) this.mCallerContext).mCurrentPosition + 1)
                .setTubeInfo(((RecFeedItemCallerContext) this.mCallerContext).mModel).setEnterAction("FEED")
                .setComprehensiveId(((RecFeedItemCallerContext) this.mCallerContext).mComprehensiveIdList)
                .setComprehension(((RecFeedItemCallerContext) this.mCallerContext).mComprehensiveList)
                .setSortId(((RecFeedItemCallerContext) this.mCallerContext).mSortIdList)
                .setSort(((RecFeedItemCallerContext) this.mCallerContext).mSortList)
                .setChannelId(((RecFeedItemCallerContext) this.mCallerContext).mChannelIdList)
                .setChannel(((RecFeedItemCallerContext) this.mCallerContext).mChannelList)
                .setSeriesId(((RecFeedItemCallerContext) this.mCallerContext).mSeriesIdList)
                .setSeries(((RecFeedItemCallerContext) this.mCallerContext).mSeriesList)
                .setGenreId(((RecFeedItemCallerContext) this.mCallerContext).mGenreIdList)
                .setGenre(((RecFeedItemCallerContext) this.mCallerContext).mGenreList)
                .setTagName(tubeInfo.comprehensiveTagText).setTagId(tubeInfo.comprehensiveTagType).setEnterAction("FEED")
                .build()));
        f0_2.o(tubeInfo, "tubeInfo");
        // tag type 2 marks a hot board (ranking) tag
        if (2 == RecTagUtils.showTagType(tubeInfo)) {
            logHotBoardShow();
        }
    }

    /**
     * Has no members; the public constructor taking a u_2 only delegates to the private one, and
     * the static field above is built with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }

    /**
     * After super.onBind it caches the model and attaches the listener. It also checks visibility
     * directly, so an item that is already on screen when bound is logged without waiting for a
     * listener callback.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecFeedItemShowPresenter.class, "3")) {
            return;
        }
        super.onBind();
        TubeInfo tubeInfo = (TubeInfo) ((RecFeedItemCallerContext) this.mCallerContext).mModel;
        f0_2.o(tubeInfo, "mCallerContext.mModel");
        this.mTubeInfo = tubeInfo;
        KSLinearLayout tubeRoot = this.mTubeRoot;
        f0_2.m(tubeRoot);
        tubeRoot.setViewVisibleListener(this.mVisibleListener);
        KSLinearLayout visibleRoot = this.mTubeRoot;
        f0_2.m(visibleRoot);
        if (visibleRoot.checkViewVisible()) {
            logShow();
        }
    }

    /**
     * Looks up the item root once per presenter creation; the cast assumes the view with that id
     * is a KSLinearLayout.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, RecFeedItemShowPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_item_root);
    }

    /**
     * Clears the listener so the root stops calling logShow after this item is unbound.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, RecFeedItemShowPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        KSLinearLayout tubeRoot = this.mTubeRoot;
        f0_2.m(tubeRoot);
        tubeRoot.setViewVisibleListener(null);
    }
}
