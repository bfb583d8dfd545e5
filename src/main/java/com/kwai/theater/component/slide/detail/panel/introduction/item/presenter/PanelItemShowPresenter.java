/*
 * Logs an exposure event when a recommended tube item's root view becomes visible, plus an ad
 * impression when the item is an ad. The listener built in the constructor calls logShow. onBind
 * attaches it and also logs at once if the root is already visible, and onUnbind detaches it.
 * Flags stored on the TubeInfo model keep each report to once per model object, however many
 * visibility callbacks or rebinds occur.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class PanelItemShowPresenter extends PaneItemBasePresenter {

    private static final String TAG = "TubeItemShowPresenter";

    // UI
    private KSLinearLayout mTubeRoot;

    // 数据
    private TubeInfo mTubeInfo;

    // 监听器
    private ViewVisibleListener mVisibleListener;

    public PanelItemShowPresenter() {
        if (PatchProxy.applyVoid(this, PanelItemShowPresenter.class, "1")) return;
        // The listener is created once and reused across binds, so each onBind attaches the same
        // instance.
        mVisibleListener = view -> logShow();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelItemShowPresenter.class, "2")) return;
        super.onCreate();
        mTubeRoot = findViewById(R.id.ksad_tube_item_root);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelItemShowPresenter.class, "3")) return;
        super.onBind();

        mTubeInfo = mCallerContext.mModel;

        mTubeRoot.setViewVisibleListener(mVisibleListener);
        // Covers an item that is already visible at bind time; the model flags stop this from
        // logging twice if the listener also fires.
        if (mTubeRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelItemShowPresenter.class, "4")) return;
        super.onUnbind();
        // Detaching stops visibility callbacks from logging for a model that is no longer bound.
        mTubeRoot.setViewVisibleListener(null);
    }

    /**
     * 日志打点曝光
     */
    private void logShow() {
        if (PatchProxy.applyVoid(this, PanelItemShowPresenter.class, "5")) return;
        // The ad check runs before the exposure flag check and has its own flag, so an ad
        // impression can still be sent when the exposure was already logged.
        logAdShow();

        final TubeInfo tubeInfo = mCallerContext.mModel;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        // The flag is set before reporting, so a report that throws is not retried on the next
        // visibility callback.
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(tubeInfo)
                        .setPageName("TUBE_INTRODUCE_DETAIL")
                        .setPageParams(ConanLogExpParam.obtain()
                                .setTubeInfo(tubeInfo)
                                .setPageType(mCallerContext.mIsFullPage ? "FULL" : "HALF")
                                .build())
                        .setElementName("TUBE_SHOW_PHOTO")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                .setTubeInfo(mCallerContext.mModel)
                                .setEnterAction("FEED")
                                .setTagName(tubeInfo.comprehensiveTagText)
                                .setTagId(tubeInfo.comprehensiveTagType)
                                .setEnterAction("FEED")
                                .build()));
    }

    /**
     * 广告场景
     */
    private void logAdShow() {
        if (PatchProxy.applyVoid(this, PanelItemShowPresenter.class, "6")) return;
        // Items that are not ads send no ad log.
        if (!TubeInfoHelper.isTubeAd(mTubeInfo)) {
            return;
        }

        // 添加标记，避免重复
        if (mTubeInfo.mHasReportAdLogShow) {
            return;
        }
        mTubeInfo.mHasReportAdLogShow = true;

        AdPbReportManager.reportAdlog(AdLogMetaData
                .obtainAdPhotoImpression(TubeInfoHelper.getAdInfo2(mTubeInfo))
                .setEnterAction("1")
                .setExtData(AdLogExpParam.obtain().setSerialId(mTubeInfo.tubeId).build()));
    }
}
