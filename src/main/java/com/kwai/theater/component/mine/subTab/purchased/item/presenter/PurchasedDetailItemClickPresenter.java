/*
 * Makes a whole purchased-list row clickable. onCreate installs the presenter as the root view's
 * click listener, and onBind caches the row's PurchasedInfo. A click then opens the slide detail
 * page for that tube and logs a click event. Because onClick reads the cached model, it depends on
 * onBind having run for the row currently shown.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailItemClickPresenter extends PurchasedDetailItemBasePresenter implements View.OnClickListener {

    /**
     * Reassigned on every bind, so it always refers to the model of the row the view currently
     * displays.
     */
    private PurchasedInfo mPurchasedInfo;

    @Override
    public void onCreate() {
        // When the patch hook reports that it handled the call, the original body is skipped; the
        // same guard opens every method here.
        if (PatchProxy.applyVoid(this, PurchasedDetailItemClickPresenter.class, "1")) return;
        super.onCreate();
        // Registered once per presenter, because the root view outlives individual binds.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemClickPresenter.class, "2")) return;
        super.onBind();
        mPurchasedInfo = mCallerContext.mModel;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemClickPresenter.class, "3")) return;
        super.onUnbind();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, PurchasedDetailItemClickPresenter.class, "4")) return;
        // A click that ViewUtils reports as too fast does nothing, so a double tap neither opens
        // the page twice nor logs twice.
        if (!ViewUtils.isFastClick()) {
            // The page is opened with the PAY_PAGE click source and only the tube id of the cached
            // row.
            ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(getActivity(),
                    SlideHomeParam.obtain().setClickSource(ClickSource.PAY_PAGE)
                            .setTubeId(mPurchasedInfo.tubeId));
            // Logging follows navigation and uses the same cached model, so both refer to the same
            // tube.
            logItemClick();
        }
    }


    /**
     * 日志上报
     */
    private void logItemClick() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemClickPresenter.class, "5"))
            return;
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain().setPageName(mCallerContext.mFragment.getPage2())
                        .setElementName("TUBE_PLAY_PHOTO").setElementParams(ConanLogExpParam
                                .obtain().setTubeId(mPurchasedInfo.tubeId)
                                .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                .setEnterAction("FEED").setTubeName(mPurchasedInfo.name)
                                .setTagName(mPurchasedInfo.comprehensiveTagText)
                                .setTabName("PURCHASED").build()));
    }
}
