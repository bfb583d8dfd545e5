/*
 * Reports a one-time impression for a collected-tube item when its root view first becomes
 * visible. This happens either through a visibility callback or through an immediate check at bind
 * time. The reported flag lives on the TubeInfo model, so a model is logged at most once, even
 * across rebinds.
 */
package com.kwai.theater.component.mine.collect.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.collect.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class MineCollectDetailItemShowPresenter extends CollectDetailItemBasePresenter {

    private KSLinearLayout mItemRoot;

    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logShow();
        }
    };

    private void logShow() {
        TubeInfo tubeInfo = mCallerContext.mModel;
        // Blank placeholders and the look-more item are never reported. The flag is set before
        // reporting, so a second trigger for the same model returns here.
        if (tubeInfo.mHasReportLogShow || tubeInfo.mIsHoldBlank || tubeInfo.mShowLookMoreItem) return;
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setTubeInfo(tubeInfo)
                        .setEnterAction("FEED")
                        .setTabName("COLLECT")
                        .build()));
    }

    @Override
    public void onBind() {
        super.onBind();

        mItemRoot = (KSLinearLayout) findViewById(R.id.mine_history_item_base);
        mItemRoot.setViewVisibleListener(mVisibleListener);

        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener stops this view's later visibility callbacks from reporting after
        // the presenter is unbound.
        mItemRoot.setViewVisibleListener(null);
    }
}
