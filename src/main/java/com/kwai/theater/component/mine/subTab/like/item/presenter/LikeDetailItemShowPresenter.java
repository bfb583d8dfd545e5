package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

/**
 * Reports one show event per liked model when its card becomes visible. The constructor creates a
 * ViewVisibleListener whose first-visible callback calls logShow. onBind attaches that listener to
 * the item root and logs at once if the root is already visible; onUnbind detaches it. logShow
 * sets mHasReportLogShow on the model itself, so repeated triggers report only once. These
 * triggers are the listener, the direct visibility check and later rebinds of the same model.
 */
public class LikeDetailItemShowPresenter extends LikeDetailItemBasePresenter {
  private ViewVisibleListener mVisibleListener;
  private KSLinearLayout mItemRoot;

  public LikeDetailItemShowPresenter() {
    if (PatchProxy.applyVoid(this, LikeDetailItemShowPresenter.class, "1")) return;
    mVisibleListener = new ViewVisibleListener() {
      @Override
      public void onFirstVisible(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) return;
        logShow();
      }
    };
  }

  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, LikeDetailItemShowPresenter.class, "2")) return;
    super.onBind();
    // The root is looked up on every bind. onUnbind dereferences mItemRoot, so it depends on
    // onBind having run first.
    mItemRoot = (KSLinearLayout) findViewById(R.id.tube_item_root);
    mItemRoot.setViewVisibleListener(mVisibleListener);
    // Logs at once when the card is already visible at bind time, rather than waiting only for the
    // listener callback.
    if (mItemRoot.checkViewVisible()) {
      logShow();
    }
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, LikeDetailItemShowPresenter.class, "3")) return;
    super.onUnbind();
    // Detaching the listener keeps a recycled view from triggering logShow after its model has
    // been unbound.
    mItemRoot.setViewVisibleListener(null);
  }

  private void logShow() {
    if (PatchProxy.applyVoid(this, LikeDetailItemShowPresenter.class, "4")) return;
    MineLikeEpisodeInfo info = mCallerContext.mModel;
    // The flag lives on the model, not on the presenter, so it survives view recycling. A model
    // bound again after scrolling back is not reported a second time.
    if (info.mHasReportLogShow) {
      return;
    }
    info.mHasReportLogShow = true;
    // Unlike the click event, the show event also carries the liked episode number. Its showIndex
    // is likewise one-based.
    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
        .setPageName(mCallerContext.mFragment.getPage2())
        .setElementName("TUBE_SHOW_PHOTO")
        .setElementParams(
            ConanLogExpParam.obtain()
                .setTubeId(mCallerContext.mModel.tubeId)
                .setEpisodeNumber(mCallerContext.mModel.likeEpisodeNumber)
                .setShowIndex(mCallerContext.mCurrentPosition + 1)
                .setLlsid(mCallerContext.mModel.llsid)
                .setEnterAction("FEED")
                .setTubeName(mCallerContext.mModel.name)
                .setTabName("LIKE")
                .build())
    );
  }
}
