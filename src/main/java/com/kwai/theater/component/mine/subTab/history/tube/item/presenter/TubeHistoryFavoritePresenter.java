/*
 * Drives the favorite toggle on one tube history row. On bind, it sets the icon from the item's
 * TubeInfo.isFavorite flag, hides the icon while the list presenter is operating, and logs an
 * exposure either at once (if the row is already visible) or through the first-visible listener. A
 * tap flips the icon immediately and asks FavoriteManager to add or remove the tube. The callback
 * then shows a toast and either restores the icon on error or logs a result event on success.
 * onCreate must run before onBind, because it looks up the views that onBind touches.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.favorite.FavoriteCallback2;
import com.kwai.theater.component.base.favorite.FavoriteManager;
import com.kwai.theater.component.base.utils.CollectTextUtils;
import com.kwai.theater.component.base.utils.ViewClickListener;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.TubeHistoryItem;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.TubeHistoryItemModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;

public class TubeHistoryFavoritePresenter extends TubeHistoryItem {

  public ImageView favoriteIcon;
  public KSRelativeLayout visibleLayout;

  /**
   * One listener instance is kept for the presenter's life. onUnbind detaches it so the layout
   * stops calling back into this presenter.
   */
  public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
    @Override
    public void onFirstVisible(View view) {
      reportCollectShow();
    }
  };
  /**
   * Set by a tap and cleared only inside the favorite callback, so taps made while a request is
   * pending are ignored.
   */
  public boolean favoriteInProgress = false;

  @Override
  public void onBind() {
    super.onBind();
    TubeInfo tv = ((TubeHistoryItemModel) item).data;
    setFavoriteIcon(tv.isFavorite);
    visibleLayout.setViewVisibleListener(visibleListener);
    // Logs exposure straight away for a row that is already on screen when it is bound.
    if (visibleLayout.isViewVisible()) {
      reportCollectShow();
    }
    // While the list presenter is in operating mode, the favorite icon is hidden entirely.
    favoriteIcon.setVisibility(((TubeHistoryItemModel) item).presenter.isOperating
            ? View.GONE : View.VISIBLE);
    // The TubeInfo captured here is the one whose favorite state each tap changes.
    favoriteIcon.setOnClickListener(new ViewClickListener(v -> onFavoriteClick(tv, v)));
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    visibleLayout.setViewVisibleListener(null);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    visibleLayout = (KSRelativeLayout) findViewById(MineIds.itemContainer);
    favoriteIcon = (ImageView) findViewById(MineIds.collectIcon);
  }

  /** 收藏 */
  private void onFavoriteClick(final TubeInfo tubeInfo, final View view) {
    if (favoriteInProgress) {
      return;
    }
    favoriteInProgress = true;
    // Shows the new state before the request returns; onError puts the icon back to the flag's
    // value.
    setFavoriteIcon(!tubeInfo.isFavorite);
    FavoriteCallback2 callback = new FavoriteCallback2() {
      @Override
      public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        // The failure text is chosen from the negated flag, and the icon is then reset to the flag
        // as it stands.
        ToastUtils.show(TubeHistoryFavoritePresenter.this.getContext(),
                CollectTextUtils.getFailedText(!tubeInfo.isFavorite));
        setFavoriteIcon(tubeInfo.isFavorite);
        favoriteInProgress = false;
      }

      @Override
      public void onSuccess() {
        ToastUtils.show(TubeHistoryFavoritePresenter.this.getContext(),
                CollectTextUtils.getSuccessText(tubeInfo.isFavorite));
        favoriteInProgress = false;
        reportCollectResult(!tubeInfo.isFavorite, tubeInfo);
      }
    };
    // A favorited tube is removed with changeFavorite(false) and logged as a cancel click; an
    // unfavorited tube is added with changeFavorite(true) and logged as a collect click.
    if (tubeInfo.isFavorite) {
      FavoriteManager.getInstance().changeFavorite(false,
              Collections.singletonList(tubeInfo), callback);
      reportCollectClick(true);
    } else {
      FavoriteManager.getInstance().changeFavorite(true,
              Collections.singletonList(tubeInfo), callback);
      reportCollectClick(false);
    }
  }

  public final void reportCollectClick(boolean isCancelCollect) {
    ConanReporter.reportClick(ClickMetaData.obtain(((TubeHistoryItemModel) item).data)
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanParams.create().setTubeInfo(((TubeHistoryItemModel) item).data)
                    .setClickType(isCancelCollect ? "cancel_collect" : "collect")
                    .build()));
  }

  public final void reportCollectShow() {
    ConanReporter.reportShow(ShowMetaData.obtain(((TubeHistoryItemModel) item).data)
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanParams.create().setIndex(((TubeHistoryItemModel) item).position + 1)
                    .setTubeInfo(((TubeHistoryItemModel) item).data)
                    .build()));
  }

  /**
   * 收藏动作的事件结果上报
   */
  public final void reportCollectResult(boolean isFavorite, final TubeInfo tv) {
    // Any exception while building or sending the result event goes to ServiceProvider.reportError
    // instead of propagating out of the favorite callback.
    try {
      final ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
      elementPackage.params = ConanParams.create().setActionResult(isFavorite
              ? "cancel_collect" : "collect").setTubeInfo(tv).build();

      final ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
      urlPackage.page2 = "TUBE_HISTORY";
      urlPackage.params = ConanParams.create().setTubeInfo(tv).build();

      ConanReporter.reportTaskEvent(tv, LogEventBuilder.TaskEventBuilder.newBuilder(7,
                      "TUBE_COLLECT_TUBE_RESULT")
              .setUrlPackage(urlPackage)
              .setElementPackage(elementPackage));
    } catch (Throwable e) {
      ServiceProvider.reportError(e);
    }
  }

  @UiThread
  public final void setFavoriteIcon(boolean isFavorite) {
    // The flag picks between the collected and uncollected drawables, loaded fresh on each call.
    if (isFavorite) {
      favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), MineDrawables.collected));
    } else {
      favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), MineDrawables.uncollected));
    }
  }
}
