/*
 * Logs a one-time exposure event for each purchased row. The constructor builds one visibility
 * listener; onBind attaches it to the row root and also logs at once if the row is already
 * visible, and onUnbind detaches it. The mHasReportLogShow flag lives on the model, so a row that
 * is rebound or becomes visible again is never reported twice.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class PurchasedDetailItemShowPresenter extends PurchasedDetailItemBasePresenter {

    private KSLinearLayout mItemRoot;
    private ViewVisibleListener mVisibleListener;

    public PurchasedDetailItemShowPresenter() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemShowPresenter.class, "1"))
            return;
        // Created once and reused across all binds of this presenter.
        mVisibleListener = view -> logShow();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemShowPresenter.class, "2"))
            return;
        super.onBind();
        // The root is looked up on each bind rather than cached in onCreate.
        mItemRoot = (KSLinearLayout) findViewById(R.id.ksad_purchased_item_root);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // A row already on screen when bound is reported immediately, without waiting for the
        // listener.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemShowPresenter.class, "3"))
            return;
        super.onUnbind();
        // Detaching keeps a reused view from logging against a model it no longer shows.
        mItemRoot.setViewVisibleListener(null);
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemShowPresenter.class, "4"))
            return;
        PurchasedInfo model = mCallerContext.mModel;
        // The flag is set before the report is sent, so even a re-entrant call cannot log the same
        // model twice.
        if (model.mHasReportLogShow) return;
        model.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain().setPageName(mCallerContext.mFragment.getPage2())
                        .setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam
                                .obtain().setTubeId(model.tubeId)
                                .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                .setEnterAction("FEED").setTubeName(model.name)
                                .setTagName(model.comprehensiveTagText)
                                .setTabName("PURCHASED").build()));
    }
}
