/*
 * Drives the collect and uncollect button on a history row, together with its show, click and
 * result logging. On bind, the button is styled from the model's isFavorite flag and hidden while
 * the page is editing. A tap flips the style at once and sends a single-item collect or uncollect
 * request. The callbacks then keep that style on success or restore it on error. The show event
 * fires when the row root first becomes visible, or immediately on bind if the root already
 * reports visible. Callbacks compare the row's current model with the tube captured at tap time,
 * so a rebound row is not restyled by an old request.
 */
package com.kwai.theater.component.history.tube.item.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;

public class HistoryDetailItemCollectionPresenter extends HistoryDetailItemBasePresenter {
  private LinearLayout mCollectionButton;
  private ImageView mCollectionImage;
  private TextView mCollectedStatusText;
  /**
   * Blocks repeated taps while a collect request is in flight. It is cleared on unbind, and in
   * onError and onSuccess while the row still shows the tube of the request.
   */
  private boolean mIsRequesting;
  private KSRelativeLayout mItemRoot;

  /**
   * The listener is attached on bind and removed on unbind, so only a bound row reports its first
   * visibility.
   */
  private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
    @Override
    public void onFirstVisible(View view) {
      logCollectBtnShow();
    }
  };

  // 收藏按钮点的打点
  private void logBtnClick(boolean isCancel) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(this.mCallerContext.mModel)
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanLogExpParam.obtain()
                                  .setTubeInfo(this.mCallerContext.mModel)
                                  .setButtonType(isCancel ? "cancel_collect" : "collect")
                                  .build()));
  }

  // 收藏按钮的show打点
  private void logCollectBtnShow() {
    TubeInfo tubeInfo = this.mCallerContext.mModel;
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain(this.mCallerContext.mModel)
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanLogExpParam.obtain()
                                  .setShowIndex(this.mCallerContext.mCurrentPosition + 1)
                                  .setTubeInfo(tubeInfo)
                                  .build()));
  }

  // 收藏结果打点
  private void logResult(boolean isCancel, TubeInfo tubeInfo) {
    // The body is wrapped so a logging failure inside the success callback is reported rather than
    // escaping from onSuccess.
    try {
      ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
      elementPackage.params = ConanLogExpParam.obtain()
                                  .setButtonResult(isCancel ? "cancel_collect" : "collect")
                                  .setTubeInfo(tubeInfo)
                                  .build();
      ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
      urlPackage.page2 = "TUBE_HISTORY";
      urlPackage.params = ConanLogExpParam.obtain().setTubeInfo(tubeInfo).build();
      ConanLogReporter.logTaskEvent(
          tubeInfo,
          LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT")
              .setUrlPackage(urlPackage)
              .setElementPackage(elementPackage));
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  @UiThread
  private void updateButtonStyle(boolean isFavorite) {
    // The collected state hides the icon and uses the second background, while the uncollected
    // state shows the icon. The text color is white in both states.
    if (isFavorite) {
      mCollectedStatusText.setText(CollectChaseTextHelper.getCollectedButtonText());
      mCollectedStatusText.setTextColor(Color.parseColor("#FFFFFF"));
      mCollectionImage.setVisibility(View.GONE);
      mCollectionButton.setBackground(getContext().getResources().getDrawable(
          R.drawable.ksad_tube_collect_button_bg2));
    } else {
      mCollectedStatusText.setText(CollectChaseTextHelper.getCollectChaseText());
      mCollectedStatusText.setTextColor(Color.parseColor("#FFFFFF"));
      mCollectionImage.setVisibility(View.VISIBLE);
      mCollectionButton.setBackground(getContext().getResources().getDrawable(
          R.drawable.ksad_tube_collect_button_bg));
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mItemRoot = findViewById(R.id.ksad_tube_history_item_base);
    mCollectionButton = findViewById(R.id.ksad_tube_history_collection_btn);
    mCollectionImage = findViewById(R.id.ksad_tube_history_collection_img);
    mCollectedStatusText = findViewById(R.id.ksad_tube_history_collection_status);
  }

  @Override
  public void onBind() {
    super.onBind();
    // Captured as final so the click lambda and its callbacks keep pointing at the tube bound
    // here, even after the row shows another tube.
    final TubeInfo tubeInfo = this.mCallerContext.mModel;
    updateButtonStyle(tubeInfo.isFavorite);

    mItemRoot.setViewVisibleListener(mVisibleListener);
    if (mItemRoot.checkViewVisible()) {
      logCollectBtnShow();
    }

    // The button is hidden while editing, when the row is used for selection instead.
    mCollectionButton.setVisibility(
        this.mCallerContext.mHistoryDetailCallerContext.isEditing ? View.GONE : View.VISIBLE);

    mCollectionButton.setOnClickListener(new ClickProxy(v -> {
      // Drops taps while a request started from this row is still pending.
      if (mIsRequesting) {
        return;
      }
      mIsRequesting = true;
      // The style is flipped optimistically to the target state before any reply arrives;
      // isFavorite itself is not changed here.
      updateButtonStyle(!tubeInfo.isFavorite);
      FavoriteRequestListenerAdapter listenter = new FavoriteRequestListenerAdapter() {
        @Override
        public void onError(
            int errorCode,
            String errorMsg) {
          super.onError(errorCode, errorMsg);
          AppToastUtil.showToast(
              getContext(), CollectChaseTextHelper.getCollectErrorToastText(!tubeInfo.isFavorite));
          // The style is restored and the guard unlocked only if the row still shows the same
          // tube. If the row was rebound, onUnbind has already cleared the flag and onBind has
          // restyled it.
          if (mCallerContext.mModel == tubeInfo) {
            updateButtonStyle(tubeInfo.isFavorite);
            mIsRequesting = false;
          }
        }

        @Override
        public void onSuccess() {
          // Success keeps the optimistic style. The toast and the result log still run even if the
          // row now shows another tube.
          AppToastUtil.showToast(
              getContext(), CollectChaseTextHelper.getCollectToastText(tubeInfo.isFavorite));
          if (mCallerContext.mModel == tubeInfo) {
            mIsRequesting = false;
          }
          logResult(!tubeInfo.isFavorite, tubeInfo);
        }
      };
      // A collected tube sends an uncollect request (false) and logs a cancel click. Otherwise the
      // code sends a collect request (true) and logs a collect click.
      if (tubeInfo.isFavorite) {
        FavoriteRequestManager.getInstance().requestCollect(
            false, Collections.singletonList(tubeInfo), listenter);
        logBtnClick(true);
      } else {
        FavoriteRequestManager.getInstance().requestCollect(
            true, Collections.singletonList(tubeInfo), listenter);
        logBtnClick(false);
      }
    }));
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Resetting the guard lets a recycled row accept taps while an old request is still pending.
    // The old callbacks then skip their own reset, because the model no longer matches.
    mIsRequesting = false;
    mItemRoot.setViewVisibleListener(null);
  }
}
