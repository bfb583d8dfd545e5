/*
 * Drives the favorite button on a history card with an optimistic update. A tap flips the icon at
 * once and asks FavoriteManager to add or remove the single TubeInfo; on failure the icon is reset
 * from info.isFavorite. isProcessing blocks further taps until the callback for the same row
 * arrives or the row unbinds. It reports a show event when the button first becomes visible or is
 * already visible at bind, a click event per tap, and a result event on success.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.favorite.FavoriteCallbackAdapter;
import com.kwai.theater.component.base.favorite.FavoriteManager;
import com.kwai.theater.component.base.utils.FavoriteListName;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.TubeHistoryItemModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;

public class TubeHistoryItemCollectPresenter extends TubeHistoryItemModel {

    /**
     * This is set on tap and cleared by a matching callback or by onUnbind.
     */
    public boolean isProcessing;
    public KSRelativeLayout collectContainer;
    public ImageView favoriteIcon;

    private void toggleFavorite(TubeInfo info, View v) {
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        // The icon is flipped before the request, so the user sees the new state immediately.
        setFavoriteIcon(!info.isFavorite);
        FavoriteCallbackAdapter callbackAdapter = new FavoriteCallbackAdapter() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // The failure text is chosen from !info.isFavorite.
                ToastUtils.showToast(getContext(), FavoriteListName.getFailureToast(!info.isFavorite));
                // The callback can arrive after the holder has been rebound to another TubeInfo.
                // The reference check makes only the same row restore its icon and clear
                // isProcessing, leaving a newer row's icon untouched.
                if (holder.data == info) {
                    setFavoriteIcon(info.isFavorite);
                    isProcessing = false;
                }
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(getContext(), FavoriteListName.getSuccessToast(info.isFavorite));
                if (holder.data == info) {
                    isProcessing = false;
                }
                // This runs even if the holder has since been rebound, using the captured info.
                // sign_cancel is !info.isFavorite, so true is reported as "cancel_collect".
                reportCollectResult(!info.isFavorite, info);
            }
        };
        // A tube that is already a favorite gets a removal request (false) and a cancel-click
        // report. Otherwise it gets an add request (true) and a collect-click report.
        if (info.isFavorite) {
            FavoriteManager.getInstance().favoriteTubeInfos(false, Collections.singletonList(info), callbackAdapter);
            reportCollectClick(true);
        } else {
            FavoriteManager.getInstance().favoriteTubeInfos(true, Collections.singletonList(info), callbackAdapter);
            reportCollectClick(false);
        }
    }

    /**
     * onFirstVisible covers the button scrolling into view later. onBind reports directly when the
     * button is already visible.
     */
    public final ViewVisibleListener visibilityListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View v) {
            reportCollectShow();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        TubeInfo info = holder.data;
        setFavoriteIcon(info.isFavorite);
        collectContainer.setViewVisibleListener(visibilityListener);
        if (collectContainer.isViewVisible()) {
            reportCollectShow();
        }
        // The button is hidden in edit mode. It shares its view id with the click presenter's
        // check icon, which follows the same rule.
        favoriteIcon.setVisibility(holder.historyPresenter.editMode ? View.GONE : View.VISIBLE);
        // The lambda captures this bind's info, which the callback compares against holder.data.
        favoriteIcon.setOnClickListener(new SafeClickListener(v -> toggleFavorite(info, v)));
    }

    @Override
    public void onBindViews() {
        super.onBindViews();
        collectContainer = (KSRelativeLayout) findView(MineIds.collectContainerId);
        favoriteIcon = (ImageView) findView(MineIds.iconId);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener stops a reused holder from reporting a show event for its old
        // data. Clearing isProcessing keeps the next row from starting blocked when the old
        // callback is ignored.
        collectContainer.setViewVisibleListener(null);
        isProcessing = false;
    }

    /**
     * sign_cancel true sends the title "cancel_collect", and false sends "collect".
     */
    public final void reportCollectClick(boolean sign_cancel) {
        ConanReporter.reportClick(ClickMetaData.obtain(holder.data)
                .setPageName("TUBE_HISTORY")
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setTubeInfo(holder.data)
                        .setTitle(sign_cancel ? "cancel_collect" : "collect")
                        .toJsonString()));
    }

    public final void reportCollectShow() {
        ConanReporter.reportShow(ShowMetaData.obtain(holder.data)
                .setPageName("TUBE_HISTORY")
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setKindId(holder.position + 1)
                        .setTubeInfo(holder.data)
                        .toJsonString()));
    }

    /**
     * Any exception is caught and passed to ServiceProvider.reportException, so a reporting
     * failure does not escape the success callback.
     */
    public final void reportCollectResult(boolean sign_cancel, TubeInfo info) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";

            elementPackage.params = ConanRequestParams.create()
                    .setSign(sign_cancel ? "cancel_collect" : "collect")
                    .setTubeInfo(info)
                    .toJsonString();

            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = "TUBE_HISTORY";
            urlPackage.params = ConanRequestParams.create().setTubeInfo(info).toJsonString();

            ConanReporter.reportEvent(info, LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT").setUrlPackage(urlPackage).setElementPackage(elementPackage));
        } catch (Throwable e) {
            ServiceProvider.reportException(e);
        }
    }

    @UiThread
    public final void setFavoriteIcon(boolean isFavorite) {
        if (isFavorite) {
            favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    ThemeUtils.isDarkMode() ? MineDrawables.favoriteIconDark : MineDrawables.favoriteIconLight));
        } else {
            favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    ThemeUtils.isDarkMode() ? MineDrawables.unfavoriteIconDark : MineDrawables.unfavoriteIconLight));
        }
    }
}
