/*
 * Handles taps on a whole tube history row in two modes, chosen by whether the select icon is
 * visible. In normal mode, a tap logs a play click and opens the slide player on this tube,
 * together with a load-more list of up to four following history items. In operating mode, a tap
 * toggles the item's selection flag, stores it back on the TubeInfo, and redraws the icon.
 * updateSelectionIcon sets which icon is visible from the list presenter's isOperating flag. In
 * operating mode, it also calls onItemSelectionChanged on every update, including the one made
 * during bind.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.detail.DetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ViewClickListener;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.TubeHistoryItem;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.TubeHistoryItemModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class TubeHistoryPlayPresenter extends TubeHistoryItem implements View.OnClickListener {

  public ImageView selectedView;
  public ImageView unselectedView;
  public TubeInfo tubeInfo;
  /**
   * A value of 1 means selected. The toggle maps 1 to 0 and any other value to 1.
   */
  public int selectedStatus;

  @Override
  public void onCreate() {
    super.onCreate();
    // The listener sits on the root view, so a tap anywhere on the row reaches onClick.
    getRootView().setOnClickListener(new ViewClickListener(this));
    selectedView = (ImageView) findViewById(MineIds.selectIcon);
    unselectedView = (ImageView) findViewById(MineIds.collectIcon);
  }

  @Override
  public void onBind() {
    super.onBind();
    // The cached status is read from the TubeInfo, so a recycled row shows the selection stored
    // for its current item.
    selectedStatus = ((TubeHistoryItemModel) item).data.mHistorySelectedStatus;
    TubeHistoryDetailParam param = ((TubeHistoryItemModel) item).param;
    tubeInfo = ((TubeHistoryItemModel) item).data;
    updateSelectionIcon();
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
  }

  @Override
  public void onClick(View v) {
    // The select icon's visibility, set by updateSelectionIcon, tells operating mode apart from
    // normal play mode.
    if (selectedView.getVisibility() == View.VISIBLE) {
      selectedStatus = selectedStatus == 1 ? 0 : 1;
      ((TubeInfo) ((TubeHistoryItemModel) item).data).mHistorySelectedStatus = selectedStatus;
      updateSelectionIcon();
    } else {
      reportPlayClick();
      ComponentManager.get(DetailComponent.class)
              .startSlideHome(getActivity(),
                      SlideHomeParam.obtain()
                              .setClickSource("BOTTOM".equals(((TubeHistoryItemModel) item).param.enterSource)
                                      ? ClickSource.HOME_HISTORY_PAGE : ClickSource.MY_HISTORY_PAGE)
                              .setLoadMorePositionLimit(tubeInfo.getMaxExpectUnlockCount())
                              .setLoadMoreTubeList(buildLoadMoreList())
                              .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                              .setExcitingClipsList(tubeInfo.excitingClipsList)
                              .setTubeId(tubeInfo.tubeId));
    }
  }

  public final void reportPlayClick() {
    TubeInfo tv = ((TubeHistoryItemModel) item).data;
    ConanReporter.reportClick(
            ClickMetaData.obtain(tv)
                    .setPageName("TUBE_MY_PROFILE")
                    .setPageParams(ConanParams.create().build())
                    .setElementName("TUBE_PLAY_PHOTO")
                    .setElementParams(ConanParams.create()
                            .setIndex(((TubeHistoryItemModel) item).position + 1)
                            .setTubeInfo(tv)
                            .setContentType("FEED")
                            .setTagText(tv.comprehensiveTagText)
                            .setSourcePage("HISTORY")
                            .build()));
  }

  public final void updateSelectionIcon() {
    boolean isOperate = ((TubeHistoryItemModel) item).presenter.isOperating;
    // Outside operating mode, only the collect icon is shown.
    if (!isOperate) {
      selectedView.setVisibility(View.GONE);
      unselectedView.setVisibility(View.VISIBLE);
    } else {
      unselectedView.setVisibility(View.GONE);
      selectedView.setVisibility(View.VISIBLE);
      // The bitmap is decoded again on every update. Row 1 uses historySelected and any other
      // status uses historyUnselected.
      selectedView.setImageDrawable(new BitmapDrawable(getContext().getResources(),
              BitmapFactory.decodeResource(getContext().getResources(),
                      selectedStatus == 1 ? MineDrawables.historySelected : MineDrawables.historyUnselected)));
      ((TubeHistoryItemModel) item).presenter.onItemSelectionChanged();
    }
  }

  /** The current tube followed by up to four of the next items in the list. */
  public final List<LoadMoreTubeInfo> buildLoadMoreList() {
    List<LoadMoreTubeInfo> result = new ArrayList<>();
    result.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
    for (int i = 1; i < 5; i++) {
      // This local tubeInfo shadows the field; the field is used only for the first entry.
      TubeInfo tubeInfo = null;
      int position = ((TubeHistoryItemModel) item).position + i;
      List<TubeInfo> list = ((TubeHistoryItemModel) item).adapter.getItems();
      // Positions past the end of the list are skipped. For example, at position 3 in a six-item
      // list, only positions 4 and 5 are added, giving three entries in total.
      if (list != null && position >= 0 && position < list.size()) {
        tubeInfo = list.get(position);
      }
      if (tubeInfo != null) {
        LoadMoreTubeInfo loadMoreInfo =
                new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
        // A candidate equal to an entry already in the result is not added again.
        if (!result.contains(loadMoreInfo)) {
          result.add(loadMoreInfo);
        }
      }
    }

    return result;
  }
}
