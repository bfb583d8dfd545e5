/*
 * Opens the detail page for a purchased row's tube id when the row is tapped, then logs the click.
 * onCreate installs the listener once on the row root. onBind refreshes purchasedInfo from the
 * item context on each bind, and onClick uses that cached value, so a reused view acts on the row
 * it currently shows.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemModel;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.utility.ViewUtils2;

public class PurchasedItemClickPresenter extends PurchasedItemModel
        implements View.OnClickListener {

    /**
     * Replaced on every onBind. Both the navigation and the click log read it.
     */
    public PurchasedInfo purchasedInfo;

    @Override
    public void onBind() {
        super.onBind();

        purchasedInfo = ((PurchasedItemData) callerContext).data;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        getRootView().setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    public final void reportClick() {
        // The logged params carry the tube id, the 1-based row position (position 0 logs 1), the
        // item name and its tag text, plus fixed labels for page, element and list.
        ConanReporter.logClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_PLAY_PHOTO")
                        .setElementParams(ConanRequestParams.create()
                                .setTubeId(purchasedInfo.tubeId)
                                .setKindId(((PurchasedItemData) callerContext).position + 1)
                                .setCoverUrl("FEED")
                                .setSchemeUrl(purchasedInfo.name)
                                .setSourceName(purchasedInfo.comprehensiveTagText)
                                .setPageSize("PURCHASED").toJsonString())
        );
    }

    @Override
    public void onClick(View view) {
        // Taps the helper treats as a fast repeat return here, so neither the page opens nor a
        // click is logged.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        ComponentManager.getComponent(DetailPanelApi.class)
                .openDetailPage(getActivity(),
                        SlideHomeParam.obtain()
                                .setClickSource(ClickSource.PAY_PAGE)
                                .setTubeId(purchasedInfo.tubeId));

        // Logging comes after the navigation call, so an exception from openDetailPage skips the
        // log.
        reportClick();
    }
}
