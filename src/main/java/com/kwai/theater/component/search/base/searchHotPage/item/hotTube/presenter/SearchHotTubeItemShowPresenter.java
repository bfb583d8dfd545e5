/*
 * Logs a tube row's exposure once it is on screen. On bind, the row is logged at once if the
 * container reports it visible. Otherwise the shared mVisibleListener is set and calls logShow
 * when the container reports visibility. logShow first tries the ad impression, then the
 * element-show log. Each is written once per TubeInfo through flags stored on the model. onUnbind
 * removes the listener from the container.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter;

import androidx.annotation.CallSuper;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.ViewIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.SearchHotTubeCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class SearchHotTubeItemShowPresenter extends Presenter {

  private KSRelativeLayout mHotTubeItemContainer;
  private TubeInfo mModel;
  /**
   * Built once in the constructor, so the same instance is set in onBind and cleared in onUnbind.
   */
  private ViewVisibleListener mVisibleListener;

  public SearchHotTubeItemShowPresenter() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemShowPresenter.class, "1")) {
      return;
    }
    mVisibleListener = view -> logShow();
  }

  private void logAdShow() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemShowPresenter.class, "5")) {
      return;
    }
    if (!TubeInfoHelper.isTubeAd(mModel)) {
      return;
    }
    // The flag lives on the model, so a TubeInfo bound again to another row does not report a
    // second ad impression; it is set before the report call.
    if (mModel.mHasReportAdLogShow) {
      return;
    }
    mModel.mHasReportAdLogShow = true;
    AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdPhotoImpression(TubeInfoHelper.getAdInfo2(mModel))
            .setEnterAction("1")
            .setExtData(AdLogExpParam.obtain().setSerialId(mModel.tubeId).build()));
  }

  private void logShow() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemShowPresenter.class, "4")) {
      return;
    }
    // The ad check runs before the regular-show flag test and uses its own flag, so each record is
    // deduplicated separately.
    logAdShow();
    if (mModel.mHasReportLogShow) {
      return;
    }
    mModel.mHasReportLogShow = true;
    // Same 1-based index and HOT_PLAY/HOT_SEARCH choice as the click log.
    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mModel)
            .setPageName("TUBE_SEARCH_HOME")
            .setElementName("TUBE_SHOW_PHOTO")
            .setElementParams(ConanLogExpParam.obtain()
            .setTubeInfo(mModel)
            .setShowIndex(((SearchHotTubeCallerContext) getCallerContext()).mCurrentPosition + 1)
            .setEnterAction("FEED")
            .setListModule(((SearchHotTubeCallerContext) getCallerContext()).viewType == 3 ? "HOT_PLAY" : "HOT_SEARCH")
            .build()));
  }

  @Override
  @CallSuper
  public void onBind() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemShowPresenter.class, "3")) {
      return;
    }
    mModel = ((SearchHotTubeCallerContext) getCallerContext()).mModel;
    // With no model, neither a log nor a listener is set.
    if (mModel == null) {
      return;
    }

    // Visible now means log now; otherwise logging waits for the listener.
    if (mHotTubeItemContainer.checkViewVisible()) {
      logShow();
    } else {
      mHotTubeItemContainer.setViewVisibleListener(mVisibleListener);
    }
  }

  @Override
  public void onCreate() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemShowPresenter.class, "2")) {
      return;
    }
    mHotTubeItemContainer = (KSRelativeLayout) findViewById(ViewIds.hot_tube_item_container);
  }

  @Override
  @CallSuper
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemShowPresenter.class, "6")) {
      return;
    }
    // Clearing the listener stops a recycled row from calling logShow after it is unbound.
    mHotTubeItemContainer.setViewVisibleListener(null);
  }
}
