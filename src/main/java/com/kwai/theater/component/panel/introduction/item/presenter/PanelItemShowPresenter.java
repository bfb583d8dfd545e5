/*
 * Sends impression logs for a recommended series row when its root view becomes visible. A
 * visibility listener installed on bind calls logShow, which also fires immediately if the view is
 * already visible at bind time. Flags stored on the TubeInfo itself limit each series to one ad
 * impression and one show log, even across rebinding or recycling. The listener is cleared on
 * unbind.
 */
package com.kwai.theater.component.panel.introduction.item.presenter;

import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.component.panel.introduction.item.mvp.PanelItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class PanelItemShowPresenter extends PaneItemBasePresenter {
    private static final String TAG = "TubeItemShowPresenter";
    private TubeInfo mTubeInfo;
    private KSLinearLayout mTubeRoot;
    /**
     * Fires logShow whenever the root reports it has become visible; the flags below keep repeat
     * calls from logging again.
     */
    private final ViewVisibleListener mVisibleListener = view -> logShow();

    private void logAdShow() {
        // Only ad series report, and only while mHasReportAdLogShow is still false; the flag is
        // set before the report, so later calls skip it.
        if (TubeInfoHelper.isTubeAd(this.mTubeInfo) && !this.mTubeInfo.mHasReportAdLogShow) {
            this.mTubeInfo.mHasReportAdLogShow = true;
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdPhotoImpression(TubeInfoHelper.getAdInfo2(this.mTubeInfo)).setEnterAction("1").setExtData(AdLogExpParam.obtain().setSerialId(this.mTubeInfo.tubeId).build()));
        }
    }

    private void logShow() {
        logAdShow();
        TubeInfo model = ((PanelItemCallerContext) this.mCallerContext).mModel;
        // The flag lives on the model, so scrolling a series off screen and back does not log a
        // second show.
        if (model.mHasReportLogShow) {
            return;
        }
        model.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(model).setPageName("TUBE_INTRODUCE_DETAIL").setPageParams(ConanLogExpParam.obtain().setTubeInfo(model).setPageType(((PanelItemCallerContext) this.mCallerContext).mIsFullPage ? "FULL" : "HALF").build()).setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(((PanelItemCallerContext) this.mCallerContext).mCurrentPosition + 1).setTubeInfo(((PanelItemCallerContext) this.mCallerContext).mModel).setEnterAction("FEED").setTagName(model.comprehensiveTagText).setTagId(model.comprehensiveTagType).setEnterAction("FEED").build()));
    }

    @Override
    public void onBind() {
        super.onBind();
        this.mTubeInfo = ((PanelItemCallerContext) this.mCallerContext).mModel;
        this.mTubeRoot.setViewVisibleListener(this.mVisibleListener);
        // Covers a row that is already on screen when bound, where the listener would not report a
        // change.
        if (this.mTubeRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_item_root);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaches the listener so a recycled view cannot log shows for the item it held before.
        this.mTubeRoot.setViewVisibleListener(null);
    }
}
