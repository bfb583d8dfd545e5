/*
 * Reports a show event for a tube row when it becomes visible. The constructor builds one
 * ViewVisibleListener, which the presenter attaches to the row root on each bind and detaches on
 * unbind, so a recycled view stops reporting for a model it no longer shows. onBind also checks
 * visibility at once and logs if the root is already visible. A flag stored on the model limits
 * reporting to one event per model object.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.presenter;

import com.kwai.theater.component.mine.ViewIds;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.CollectDetailItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class CollectDetailItemShowPresenter extends CollectDetailItemBasePresenter {
    private static final String TAG = "ChannelDetailItemVisiblePresenter";
    private KSLinearLayout mItemRoot;

    private ViewVisibleListener mVisibleListener;

    public CollectDetailItemShowPresenter() {
        if (PatchProxy.applyVoid(this, CollectDetailItemShowPresenter.class, "1")) {
            return;
        }
        // Created once per presenter and reused across binds; it reads mCallerContext at call
        // time, so it logs the row that is bound at that moment.
        mVisibleListener = new ViewVisibleListener() {
            @Override
            public void onFirstVisible(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                Logger.d(TAG, "onFirstVisible position =" + mCallerContext.mCurrentPosition);
                logShow();
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CollectDetailItemShowPresenter.class, "2")) {
            return;
        }
        super.onBind();

        mItemRoot = (KSLinearLayout) findViewById(ViewIds.ksad_tube_item_root);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // Both this check and onFirstVisible can call logShow during the same bind; the flag on
        // the model lets only the first one report.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CollectDetailItemShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        mItemRoot.setViewVisibleListener(null);
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, CollectDetailItemShowPresenter.class, "4")) {
            return;
        }
        TubeInfo model = mCallerContext.mModel;
        // A tube is logged at most once per model object, even when it scrolls away and back; rows
        // marked mIsHoldBlank are never logged, and their flag stays false.
        if (!model.mHasReportLogShow && !model.mIsHoldBlank) {
            model.mHasReportLogShow = true;
            // It uses the same 1-based show index as the click log and also attaches the watched
            // episode number.
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(model)
                    .setPageName(mCallerContext.mFragment.getPage2())
                    .setPageParams(ConanLogExpParam.obtain().build())
                    .setElementName("TUBE_SHOW_PHOTO")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setShowIndex(mCallerContext.mCurrentPosition + 1)
                            .setTubeInfo(model)
                            .setEpisodeNumber(model.watchEpisodeNum)
                            .setEnterAction("FEED")
                            .setTagName(model.comprehensiveTagText)
                            .setTabName("FOLLOWING")
                            .build()));
        }
    }
}
