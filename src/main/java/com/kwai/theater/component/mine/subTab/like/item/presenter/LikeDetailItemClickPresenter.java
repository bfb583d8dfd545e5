/*
 * Opens the series slide player when a liked item is tapped, then reports the click. onCreate
 * attaches a DuplicatedClickListener that wraps this presenter to the item's root view, so taps
 * reach onClick. onClick builds the launch parameters from the bound model and then calls
 * logClick. logClick reads the same model, the item position and the fragment's page name from the
 * caller context.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;

public class LikeDetailItemClickPresenter extends LikeDetailItemBasePresenter
    implements View.OnClickListener {

  @Override
  public void onCreate() {
    if (PatchProxy.applyVoid(this, LikeDetailItemClickPresenter.class, "1")) return;
    super.onCreate();
    // The listener is set once at creation, not on bind. Because onClick always reads the current
    // mCallerContext.mModel, the one listener serves whichever model is bound when the tap
    // happens.
    getRootView().setOnClickListener(new DuplicatedClickListener(this));
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, LikeDetailItemClickPresenter.class, "2")) return;
    super.onUnbind();
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.applyVoidOneRefs(v, this, LikeDetailItemClickPresenter.class, "3")) return;
    // Playback opens on the liked episode of this tube. The item's exciting clip list is passed
    // along, and the page is tagged with the LIKE_PAGE click source. The click is logged only
    // after the open call returns.
    ComponentsManager.get(SlideDetailComponent.class)
        .openTubeSlidePage(getActivity(), SlideHomeParam.obtain()
            .setClickSource(ClickSource.LIKE_PAGE)
            .setFirstShowEpisodeNum(mCallerContext.mModel.likeEpisodeNumber)
            .setExcitingClipsList(mCallerContext.mModel.excitingClipsList)
            .setTubeId(mCallerContext.mModel.tubeId));
    logClick();
  }

  private void logClick() {
    if (PatchProxy.applyVoid(this, LikeDetailItemClickPresenter.class, "4")) return;
    ConanLogReporter.logClickEvent(ClickMetaData.obtain()
        .setPageName(mCallerContext.mFragment.getPage2())
        .setElementName("TUBE_PLAY_PHOTO")
        .setElementParams(ConanLogExpParam.obtain()
            .setTubeId(mCallerContext.mModel.tubeId)
            .setShowIndex(mCallerContext.mCurrentPosition + 1)
            .setLlsid(mCallerContext.mModel.llsid)
            .setEnterAction("FEED")
            .setTubeName(mCallerContext.mModel.name)
            .setTabName("LIKE")
            .build()));
  }
}
