/*
 * Reports a one-time show event for each liked episode when its row becomes visible. The
 * visibility listener is attached on bind and detached on unbind. A flag on the model, not on the
 * presenter, stops repeat reports, so rebinding a row to an already reported model sends nothing.
 */
package com.kwai.theater.component.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class LikeDetailItemShowPresenter extends LikeDetailItemBasePresenter {
    private KSLinearLayout mItemRoot;
    /**
     * Fires on the row's first visibility and routes to logShow, which applies the once-per-model
     * check.
     */
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        public void onFirstVisible(View view) {
            LikeDetailItemShowPresenter.this.logShow();
        }
    };

    private void logShow() {
        // The flag lives on the model, so it holds for as long as the same model object is reused
        // across rebinds.
        if (mCallerContext.mModel.mHasReportLogShow) {
            return;
        }
        mCallerContext.mModel.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_MY_LIKE")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeId(mCallerContext.mModel.tubeId)
                        .setEpisodeNumber(mCallerContext.mModel.likeEpisodeNumber)
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setLlsid(mCallerContext.mModel.llsid)
                        .setEnterAction("FEED")
                        .setTubeName(mCallerContext.mModel.name)
                        .build())
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        mItemRoot = (KSLinearLayout) findViewById(R.id.tube_item_root);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // Checks visibility right at bind time. If the listener later fires as well, logShow's
        // flag prevents a second report.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaches the listener so the view stops calling back into this presenter after unbind.
        mItemRoot.setViewVisibleListener(null);
    }
}
