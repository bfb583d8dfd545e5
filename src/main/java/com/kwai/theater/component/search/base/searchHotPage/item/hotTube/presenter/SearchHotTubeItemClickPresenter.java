/*
 * Turns a tap on a hot-list tube row into an app event and log records. onBind stores the
 * context's model in mModel and sets a root-view click listener. The listener records the
 * interaction and posts a HotTubeBoardClickEvent with the context's viewType and the model. It
 * then calls logBtnClick for the search-board and element-click logs, and logAdClick for the ad
 * click log. The helpers read mModel when the click happens, so onBind must have run first.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.SearchHotTubeCallerContext;
import com.kwai.theater.component.search.home.event.HotTubeBoardClickEvent;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

import org.greenrobot.eventbus.EventBus;

public class SearchHotTubeItemClickPresenter extends Presenter {

  /**
   * Set on every bind; the listener and both log helpers read this field, not a captured copy.
   */
  private TubeInfo mModel;

  private void logAdClick() {
    // Every method here opens with this guard: when PatchProxy reports the call handled, the body
    // is skipped.
    if (PatchProxy.applyVoid(this, SearchHotTubeItemClickPresenter.class, "3")) {
      return;
    }
    // Only ad tubes get an ad click record; the tube's tubeId goes in as the serial id.
    if (!TubeInfoHelper.isTubeAd(mModel)) {
      return;
    }
    AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdPhotoClick(TubeInfoHelper.getAdInfo2FromTubeAd(mModel))
        .setExtData(AdLogExpParam.obtain().setSerialId(mModel.tubeId).build()));
  }

  private void logBtnClick() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemClickPresenter.class, "2")) {
      return;
    }
    SearchMonitor.reportSearchHotBoardClickAction(mModel.name, "TUBE");
    // The show index is 1-based, so the row at mCurrentPosition 0 logs index 1; viewType 3 logs
    // HOT_PLAY and every other type logs HOT_SEARCH.
    ConanLogReporter.logClickEvent(ClickMetaData.obtain(mModel)
        .setPageName("TUBE_SEARCH_HOME")
        .setElementName("TUBE_PLAY_PHOTO")
        .setElementParams(ConanLogExpParam.obtain()
            .setTubeInfo(mModel)
            .setShowIndex(((SearchHotTubeCallerContext) getCallerContext()).mCurrentPosition + 1)
            .setEnterAction("FEED")
            .setListModule(((SearchHotTubeCallerContext) getCallerContext()).viewType == 3 ? "HOT_PLAY" : "HOT_SEARCH")
            .build()
            ));
  }

  @Override
  @CallSuper
  public void onBind() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemClickPresenter.class, "1")) {
      return;
    }
    mModel = ((SearchHotTubeCallerContext) getCallerContext()).mModel;
    if (mModel == null) {
      getRootView().setOnClickListener(null);
      return;
    }
    // The listener is installed only when a model is bound; a null model clears any earlier
    // listener on the root view.
    getRootView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
          return;
        }
        // The click is recorded and the event is posted before either log call runs.
        RunLogTrace.INSTANCE.recordUserInteraction("hot_tube_container", "click", null);
        // viewType is read from the caller context at click time, not cached at bind.
        EventBus.getDefault().post(new HotTubeBoardClickEvent(((SearchHotTubeCallerContext) getCallerContext()).viewType, mModel));
        logBtnClick();
        logAdClick();
      }
    });
  }
}
