/*
 * Shows and handles the collect button on a watch-history item. onBind draws the button from the
 * tube's isFavorite flag, hides it in edit mode, and logs a show event either at once, when the
 * item root is already visible, or later through the root's first-visible listener. A click
 * updates the icon immediately, sends a collect or uncollect request through
 * FavoriteRequestManager and logs the click; the callbacks show a toast, clear the in-flight flag
 * and either log the result or restore the icon. onUnbind detaches the visibility listener.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;

public class HistoryDetailItemCollectionPresenter extends HistoryDetailItemBasePresenter {
    /**
     * Set while a collect request is in flight; clicks arriving before onError or onSuccess clears
     * it are ignored.
     */
    private boolean mIsRequesting;
    private ImageView mCollectionImage;
    private KSRelativeLayout mItemRoot;
    /**
     * Created once in the constructor and attached to the item root on every bind, so each
     * first-visible event goes through logCollectBtnShow.
     */
    private ViewVisibleListener mVisibleListener;

    public HistoryDetailItemCollectionPresenter() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemCollectionPresenter.class, "1")) {
            return;
        }
        this.mVisibleListener = new ViewVisibleListener() {
            @Override
            public void onFirstVisible(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, HistoryDetailItemCollectionPresenter$1.class, "1")) {
                    return;
                }
                HistoryDetailItemCollectionPresenter.this.logCollectBtnShow();
            }
        };
    }

    private void logBtnClick(boolean isCancel) {
        if (PatchProxy.applyVoidBoolean(HistoryDetailItemCollectionPresenter.class, "5", this, isCancel)) {
            return;
        }
        // buttonType records the action the click starts: cancel_collect when the tube was a
        // favourite, collect otherwise.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(((HistoryDetailItemCallerContext) this.mCallerContext).mModel).setPageName(((HistoryDetailItemCallerContext) this.mCallerContext).mFragment.getPage2()).setElementName("TUBE_COLLECT_TUBE_BUTTON").setElementParams(ConanLogExpParam.obtain().setTubeInfo(((HistoryDetailItemCallerContext) this.mCallerContext).mModel).setButtonType(isCancel ? "cancel_collect" : "collect").build()));
    }

    private void logCollectBtnShow() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemCollectionPresenter.class, "6")) {
            return;
        }
        // showIndex is the adapter position plus one, so it counts from 1.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(((HistoryDetailItemCallerContext) this.mCallerContext).mModel).setPageName(((HistoryDetailItemCallerContext) this.mCallerContext).mFragment.getPage2()).setElementName("TUBE_COLLECT_TUBE_BUTTON").setElementParams(ConanLogExpParam.obtain().setShowIndex(((HistoryDetailItemCallerContext) this.mCallerContext).mCurrentPosition + 1).setTubeInfo(((HistoryDetailItemCallerContext) this.mCallerContext).mModel).build()));
    }

    private void logResult(boolean isCancel, TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidBooleanObject(HistoryDetailItemCollectionPresenter.class, "7", this, isCancel, tubeInfo)) {
            return;
        }
        // Building or sending the task event can throw; any Throwable is reported through
        // ServiceProvider so the success callback that calls this is not interrupted.
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain().setButtonResult(isCancel ? "cancel_collect" : "collect").setTubeInfo(tubeInfo).build();
            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = ((HistoryDetailItemCallerContext) this.mCallerContext).mFragment.getPage2();
            urlPackage.params = ConanLogExpParam.obtain().setTubeInfo(tubeInfo).build();
            ConanLogReporter.logTaskEvent(tubeInfo, LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT").setUrlPackage(urlPackage).setElementPackage(elementPackage));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @UiThread
    private void updateButtonStyle(boolean collected) {
        if (PatchProxy.applyVoidBoolean(HistoryDetailItemCollectionPresenter.class, "8", this, collected)) {
            return;
        }
        // collect_36 when collected, uncollect_36 otherwise; the drawable is reloaded on each
        // call.
        if (collected) {
            this.mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.collect_36));
        } else {
            this.mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.uncollect_36));
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemCollectionPresenter.class, "3")) {
            return;
        }
        super.onBind();
        final TubeInfo tubeInfo = ((HistoryDetailItemCallerContext) this.mCallerContext).mModel;
        updateButtonStyle(tubeInfo.isFavorite);
        this.mItemRoot.setViewVisibleListener(this.mVisibleListener);
        // The listener handles later first-visible events; an item that is already visible when
        // bound is logged directly here.
        if (this.mItemRoot.checkViewVisible()) {
            logCollectBtnShow();
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so the button disappears while the history page
        // is in edit mode.
        this.mCollectionImage.setVisibility(((HistoryDetailItemCallerContext) this.mCallerContext).mHistoryDetailCallerContext.isEditing ? 8 : 0);
        this.mCollectionImage.setOnClickListener(new DuplicatedClickListener(view -> {
            if (HistoryDetailItemCollectionPresenter.this.mIsRequesting) {
                return;
            }
            HistoryDetailItemCollectionPresenter.this.mIsRequesting = true;
            // Show the new state right away; it is reverted if the request fails
            HistoryDetailItemCollectionPresenter.this.updateButtonStyle(!tubeInfo.isFavorite);
            FavoriteRequestListenerAdapter favoriteRequestListenerAdapter = new FavoriteRequestListenerAdapter() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (PatchProxy.applyVoidIntObject(HistoryDetailItemCollectionPresenter$2.class, "2", this, errorCode, errorMsg)) {
                        return;
                    }
                    super.onError(errorCode, errorMsg);
                    // The error toast is chosen for the attempted state, the opposite of
                    // isFavorite, and the icon is then redrawn from isFavorite to undo the early
                    // update.
                    AppToastUtil.showToast(HistoryDetailItemCollectionPresenter.this.getContext(), CollectChaseTextHelper.getCollectErrorToastText(!tubeInfo.isFavorite));
                    HistoryDetailItemCollectionPresenter.this.updateButtonStyle(tubeInfo.isFavorite);
                    // Clearing the flag last re-enables clicks only after the icon has been
                    // restored.
                    HistoryDetailItemCollectionPresenter.this.mIsRequesting = false;
                }

                @Override
                public void onSuccess() {
                    if (PatchProxy.applyVoid(this, HistoryDetailItemCollectionPresenter$2.class, "1")) {
                        return;
                    }
                    // The toast and the result log read tubeInfo.isFavorite as it stands when the
                    // callback runs, not the value seen at click time.
                    AppToastUtil.showToast(HistoryDetailItemCollectionPresenter.this.getContext(), CollectChaseTextHelper.getCollectToastText(tubeInfo.isFavorite));
                    HistoryDetailItemCollectionPresenter.this.mIsRequesting = false;
                    HistoryDetailItemCollectionPresenter historyDetailItemCollectionPresenter = HistoryDetailItemCollectionPresenter.this;
                    TubeInfo info = tubeInfo;
                    // isCancel is the negation of isFavorite, so a tube reading false here is
                    // logged as cancel_collect and one reading true as collect.
                    historyDetailItemCollectionPresenter.logResult(!info.isFavorite, info);
                }
            };
            // A favourite tube is uncollected (requestCollect with false) and logged as a cancel
            // click; otherwise it is collected and logged as a collect click. Both requests carry
            // a single-item list.
            if (tubeInfo.isFavorite) {
                FavoriteRequestManager.getInstance().requestCollect(false, Collections.singletonList(tubeInfo), favoriteRequestListenerAdapter);
                HistoryDetailItemCollectionPresenter.this.logBtnClick(true);
                return;
            }
            FavoriteRequestManager.getInstance().requestCollect(true, Collections.singletonList(tubeInfo), favoriteRequestListenerAdapter);
            HistoryDetailItemCollectionPresenter.this.logBtnClick(false);
        }));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemCollectionPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mItemRoot = (KSRelativeLayout) findViewById(R.id.ksad_tube_history_item_root);
        this.mCollectionImage = (ImageView) findViewById(R.id.mine_tube_history_collection_img);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemCollectionPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Detaching the listener stops the item root from calling back into this presenter for a
        // model that is no longer bound.
        this.mItemRoot.setViewVisibleListener(null);
    }
}
