/*
 * Handles taps on a history row, where a tap means one of two things depending on edit mode. While
 * the page is editing, the row shows a selection icon, and a tap flips the tube's selected flag
 * between 0 and 1, stores it on the model and redraws. Otherwise a tap logs a click event and
 * opens the slide player for the tube. It passes the player the current tube plus up to four
 * following rows for preloading. Selection state is read back from the model on each bind, so it
 * survives row recycling.
 */
package com.kwai.theater.component.history.tube.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailItemClickPresenter extends HistoryDetailItemBasePresenter
    implements View.OnClickListener {
  private TubeInfo mTubeInfo;

  private ImageView mSelectionIcon;
  /**
   * Mirrors the model's mHistorySelectedStatus. A value of 1 shows the selected drawable, and any
   * other value shows the unselected one.
   */
  private int mSelectedStatus;

  private TubeHistoryDetailParam mParam;

  // 当前短剧及其后最多4个条目，用于预加载
  private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
    List<LoadMoreTubeInfo> loadMoreTubeList = new ArrayList<>();
    LoadMoreTubeInfo currentTubeInfo =
        new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount);
    loadMoreTubeList.add(currentTubeInfo);
    // Looks at offsets 1 to 4 after the current row, skipping indices past the end, null entries
    // and entries that contains() reports as already present. For example, row 8 of a 10-item list
    // adds only item 9, so the list holds two entries in total.
    for (int i = 1; i < 5; ++i) {
      TubeInfo tubeInfo = null;
      int position = mCallerContext.mCurrentPosition + i;
      List<TubeInfo> list = mCallerContext.mPageList.getItems();
      if (list != null && 0 <= position && position < list.size()) {
        tubeInfo = list.get(position);
      }
      if (tubeInfo == null) {
        continue;
      }
      LoadMoreTubeInfo loadMoreTubeInfo =
          new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
      if (!loadMoreTubeList.contains(loadMoreTubeInfo)) {
        loadMoreTubeList.add(loadMoreTubeInfo);
      }
    }
    return loadMoreTubeList;
  }

  // 打点
  private void logClick() {
    TubeInfo tubeInfo = mCallerContext.mModel;
    // The reported index is 1-based, so the first row logs 1.
    int showIndex = mCallerContext.mCurrentPosition + 1;
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(tubeInfo)
            .setPageName("TUBE_HISTORY")
            .setPageParams(ConanLogExpParam.obtain().setSource(mEnterSource).build())
            .setElementName("TUBE_PLAY_PHOTO")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setShowIndex(showIndex)
                    .setTubeInfo(tubeInfo)
                    .setEnterAction("FEED")
                    .setTagName(tubeInfo.comprehensiveTagText)
                    .build()));
  }

  private void updateItemSelectedViewStatus() {
    if (!mCallerContext.mHistoryDetailCallerContext.isEditing) {
      mSelectionIcon.setVisibility(View.GONE);
    } else {
      mSelectionIcon.setVisibility(View.VISIBLE);
      BitmapDrawable bmpDrawable = new BitmapDrawable(
          getContext().getResources(),
          BitmapFactory.decodeResource(
              getContext().getResources(),
              (mSelectedStatus == 1) ? R.drawable.ksad_tube_selected
                                     : R.drawable.ksad_tube_unselected));
      mSelectionIcon.setImageDrawable(bmpDrawable);
      // This also runs on every bind in edit mode, not only after taps, so the page is notified
      // each time a row is bound while editing.
      mCallerContext.mHistoryDetailCallerContext.notifyItemSelectionChanged();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // ClickProxy wraps this presenter, and onClick then chooses between toggling the selection and
    // starting playback.
    getRootView().setOnClickListener(new ClickProxy(this));
    mSelectionIcon = findViewById(R.id.ksad_tube_history_selection_icon);
  }

  @Override
  public void onBind() {
    super.onBind();
    mSelectedStatus = mCallerContext.mModel.mHistorySelectedStatus;
    mParam = mCallerContext.mHistoryDetailParam;
    mTubeInfo = mCallerContext.mModel;
    updateItemSelectedViewStatus();
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
  }

  @Override
  public void onClick(View v) {
    // Icon visibility stands in for edit mode here, because updateItemSelectedViewStatus shows the
    // icon only while isEditing is true.
    if (mSelectionIcon.getVisibility() == View.VISIBLE) {
      mSelectedStatus = mSelectedStatus == 1 ? 0 : 1;
      // The status is written back to the model so the choice persists when this row is rebound.
      mCallerContext.mModel.mHistorySelectedStatus = mSelectedStatus;
      updateItemSelectedViewStatus();
    } else {
      logClick();
      // An enter source of "BOTTOM" maps to the home history click source. Every other source,
      // including null, maps to the my-history one.
      ComponentsManager.get(SlideDetailComponent.class)
          .openTubeSlidePage(
              getActivity(),
              SlideHomeParam.obtain()
                  .setClickSource(
                      "BOTTOM".equals(mCallerContext.mHistoryDetailParam.enterSource)
                          ? ClickSource.HOME_HISTORY_PAGE
                          : ClickSource.MY_HISTORY_PAGE)
                  .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                  .setLoadMoreTubeList(getPreloadMoreTubeList())
                  .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                  .setExcitingClipsList(mTubeInfo.excitingClipsList)
                  .setTubeId(mTubeInfo.tubeId));
    }
  }
}
