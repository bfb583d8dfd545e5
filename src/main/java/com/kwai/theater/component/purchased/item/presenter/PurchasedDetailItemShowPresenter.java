/*
 * Reports a show event for a purchased-detail row once it becomes visible. onBind registers a
 * visibility listener on the row root and also checks visibility right away, so a row already on
 * screen is reported at bind time. The once-only flag lives on the PurchasedInfo model, so
 * rebinding the same item does not report it again.
 */
package com.kwai.theater.component.purchased.item.presenter;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.purchased.item.mvp.PurchasedDetailItemBasePresenter;
import com.kwai.theater.component.purchased.item.mvp.PurchasedDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class PurchasedDetailItemShowPresenter extends PurchasedDetailItemBasePresenter {
    private KSRelativeLayout mItemRoot;

    /**
     * The listener is created once per presenter and routes every visibility callback into
     * logShow.
     */
    private final ViewVisibleListener mVisibleListener = view -> logShow();

    private void logShow() {
        PurchasedInfo purchasedInfo = mCallerContext.mModel;
        // The flag is set before reporting, so a later visibility callback or rebind for the same
        // model returns here.
        if (purchasedInfo.mHasReportLogShow) {
            return;
        }
        purchasedInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_PURCHASED")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeId(purchasedInfo.tubeId)
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setEnterAction("FEED")
                        .setTubeName(purchasedInfo.name)
                        .setTagName(purchasedInfo.comprehensiveTagText)
                        .build()));
    }

    @Override
    public void onBind() {
        super.onBind();
        // The root is looked up on every bind rather than once in onCreate.
        mItemRoot = (KSRelativeLayout) findViewById(R.id.ksad_tube_purchased_item);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // Without this check, a row that is already visible would be reported only when the
        // listener next fires.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The listener is cleared so that visibility changes after unbind no longer call logShow.
        mItemRoot.setViewVisibleListener(null);
    }
}
