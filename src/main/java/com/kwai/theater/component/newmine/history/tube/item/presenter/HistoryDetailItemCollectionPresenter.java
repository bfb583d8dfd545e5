/*
 * Drives the collect button on a history item. It draws the button from the model's isFavorite
 * flag and logs a show event when the row is or becomes visible. On tap it flips the icon at once,
 * sends a collect or uncollect request for that single tube, and logs the click. The request
 * callback shows a toast and logs the result on success, and restores the icon on error.
 * mIsRequesting blocks further taps until a callback for the same model clears it, and onUnbind
 * also resets it. The button is hidden while the list is in edit mode.
 */
package com.kwai.theater.component.newmine.history.tube.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.newmine.history.tube.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;

public class HistoryDetailItemCollectionPresenter extends HistoryDetailItemBasePresenter {
    private KSRelativeLayout mItemRoot;
    private ImageView mCollectionImage;
    /**
     * True from a tap until its callback runs; it is also cleared in onUnbind so a recycled row is
     * never left locked by another item's request.
     */
    private boolean mIsRequesting;

    @Override
    public void onCreate() {
        super.onCreate();
        mItemRoot = (KSRelativeLayout) findViewById(R.id.ksad_tube_history_item_root);
        mCollectionImage = (ImageView) findViewById(R.id.mine_tube_history_collection_img);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Captured so the callbacks can tell whether the row still shows this tube when the
        // request finishes.
        final TubeInfo tubeInfo = mCallerContext.mModel;
        updateButtonStyle(tubeInfo.isFavorite);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // If the row is already visible at bind time, the show event is logged now; otherwise the
        // listener logs it through onFirstVisible.
        if (mItemRoot.checkViewVisible()) {
            logCollectBtnShow();
        }
        mCollectionImage.setVisibility(mCallerContext.mHistoryDetailCallerContext.isEditing
                ? View.GONE : View.VISIBLE);
        mCollectionImage.setOnClickListener(new ClickProxy(view -> {
            if (mIsRequesting) {
                return;
            }
            mIsRequesting = true;
            //更新UI
            updateButtonStyle(!tubeInfo.isFavorite);
            FavoriteRequestListenerAdapter favoriteRequestListener = new FavoriteRequestListenerAdapter() {
                @Override
                public void onSuccess() {
                    AppToastUtil.showToast(HistoryDetailItemCollectionPresenter.this.getContext(),
                            CollectChaseTextHelper.getCollectToastText(tubeInfo.isFavorite));
                    // The row may have been rebound to another tube while the request was in
                    // flight; in that case onUnbind has already reset the flag, so only the
                    // original binding clears it here.
                    if (mCallerContext.mModel == tubeInfo) {
                        mIsRequesting = false;
                    }
                    //log
                    logResult(!tubeInfo.isFavorite, tubeInfo);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    AppToastUtil.showToast(HistoryDetailItemCollectionPresenter.this.getContext(),
                            CollectChaseTextHelper.getCollectErrorToastText(!tubeInfo.isFavorite));
                    // The icon is restored only if the row still shows this tube, so a late
                    // failure cannot repaint another item's button.
                    if (mCallerContext.mModel == tubeInfo) {
                        updateButtonStyle(tubeInfo.isFavorite);
                        mIsRequesting = false;
                    }
                }
            };
            // An already favorited tube sends a request with false and is logged as a cancel; any
            // other tube sends true and is logged as a collect.
            if (tubeInfo.isFavorite) {
                FavoriteRequestManager.getInstance()
                        .requestCollect(false, Collections.singletonList(tubeInfo), favoriteRequestListener);
                logBtnClick(true);
            } else {
                FavoriteRequestManager.getInstance()
                        .requestCollect(true, Collections.singletonList(tubeInfo), favoriteRequestListener);
                logBtnClick(false);
            }
        }));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mIsRequesting = false;
        mItemRoot.setViewVisibleListener(null);
    }

    /**
     * Held as a field so the same instance can be attached on bind and detached with null on
     * unbind.
     */
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logCollectBtnShow();
        }
    };

    private void logCollectBtnShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(mCallerContext.mModel)
                        .setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                .setTubeInfo(mCallerContext.mModel)
                                .build()));
    }

    @UiThread
    private void updateButtonStyle(boolean isCollected) {
        // true selects the filled icon and false the empty one; the drawable is loaded fresh from
        // resources on each call.
        if (isCollected) {
            mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.collect_36));
        } else {
            mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.uncollect_36));
        }
    }

    private void logBtnClick(boolean isCancel) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mCallerContext.mModel)
                .setPageName("TUBE_HISTORY")
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(mCallerContext.mModel)
                        .setButtonType(isCancel ? "cancel_collect" : "collect")
                        .build()));
    }

    private void logResult(boolean isCancel, TubeInfo model) {

        // Any Throwable from building or sending the event is reported and swallowed, so a logging
        // failure cannot break the success callback that calls this.
        try {
            ClientEvent.ElementPackage actionElementPackage = new ClientEvent.ElementPackage();
            actionElementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            actionElementPackage.params = ConanLogExpParam.obtain()
                    .setButtonResult(isCancel ? "cancel_collect" : "collect")
                    .setTubeInfo(model)
                    .build();

            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = "TUBE_HISTORY";
            urlPackage.params = ConanLogExpParam.obtain().setTubeInfo(model).build();

            ConanLogReporter.logTaskEvent(model,
                    LogEventBuilder.TaskEventBuilder.newBuilder(
                                    7,
                                    "TUBE_COLLECT_TUBE_RESULT")
                            .setUrlPackage(urlPackage)
                            .setElementPackage(actionElementPackage)
            );
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

}
