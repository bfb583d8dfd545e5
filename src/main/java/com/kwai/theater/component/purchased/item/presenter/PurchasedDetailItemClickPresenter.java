/*
 * When a purchased-detail row is tapped, opens the slide player for its tube and then logs a click
 * event. The row root gets this listener once, in onCreate. onBind caches the bound PurchasedInfo,
 * so onClick and logItemClick both read the model of the row currently shown. Fast repeat taps are
 * dropped before any navigation or logging happens.
 */
package com.kwai.theater.component.purchased.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.purchased.item.mvp.PurchasedDetailItemBasePresenter;
import com.kwai.theater.component.purchased.item.mvp.PurchasedDetailItemCallerContext;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailItemClickPresenter extends
        PurchasedDetailItemBasePresenter implements View.OnClickListener {
    private PurchasedInfo mPurchasedInfo;

    /**
     * The show index is 1-based, so the row at position 0 is reported as index 1. The tag name
     * comes from the comprehensive tag text, which may be empty.
     */
    private void logItemClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_PURCHASED")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeId(mPurchasedInfo.tubeId)
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setEnterAction("FEED")
                        .setTubeName(mPurchasedInfo.name)
                        .setTagName(mPurchasedInfo.comprehensiveTagText)
                        .build()));
    }

    @Override
    public void onBind() {
        super.onBind();
        // This must be refreshed on every bind. The click listener is attached only once, and a
        // recycled view can show a different item later.
        mPurchasedInfo = mCallerContext.mModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The whole row root is the tap target, not a single child view.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    public void onClick(View view) {
        // A dropped tap skips both opening the page and logging the click.
        if (ViewUtils.isFastClick()) {
            return;
        }
        SlideHomeParam param = SlideHomeParam.obtain()
                .setClickSource(ClickSource.PAY_PAGE)
                .setTubeId(mPurchasedInfo.tubeId);
        ComponentsManager.get(SlideDetailComponent.class)
                .openTubeSlidePage(getActivity(), param);
        // The click is logged after the open call, with the same cached model.
        logItemClick();
    }
}
