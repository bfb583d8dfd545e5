/*
 * Logs one show event per purchased item when its row is visible. onBind registers a visibility
 * listener on the row root and also reports at once if the row is already visible. onUnbind
 * removes the listener. reportShow checks and sets a flag stored on the PurchasedInfo itself, so
 * repeated visibility callbacks or rebinding the same item log nothing more.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemModel;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class PurchasedItemExposurePresenter extends PurchasedItemModel {

    public KSLinearLayout rootView;

    @Override
    public void onBind() {
        super.onBind();

        // 触发视图的曝光
        rootView = (KSLinearLayout) findViewById(MineIds.purchased_item_root);
        // The listener field is set by an instance initialiser, so it already exists at the first
        // bind.
        rootView.setViewVisibleListener(visibleListener);

        // Covers rows already on screen at bind time. The flag stops this from double-logging
        // together with a later visible callback.
        if (rootView.isViewVisible()) {
            reportShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching keeps a recycled view from logging for the item it showed before.
        rootView.setViewVisibleListener(null);
    }

    private void onVisible(View view) {
        reportShow();
    }

    public final ViewVisibleListener visibleListener = view -> onVisible(view);

    public final void reportShow() {
        PurchasedInfo info = ((PurchasedItemData) callerContext).data;
        // The flag lives on the data object rather than the presenter, so it survives view reuse.
        // It also means another PurchasedInfo instance for the same tube logs again.
        if (info.mHasReportLogShow) {
            return;
        }

        info.mHasReportLogShow = true;

        ConanReporter.logShow(
                ShowMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_SHOW_PHOTO")
                        .setElementParams(ConanRequestParams.create()
                                .setTubeId(info.tubeId)
                                .setKindId(((PurchasedItemData) callerContext).position + 1)
                                .setCoverUrl("FEED")
                                .setSchemeUrl(info.name)
                                .setSourceName(info.comprehensiveTagText)
                                .setPageSize("PURCHASED").toJsonString())
        );
    }
}
