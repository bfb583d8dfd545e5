/*
 * Keeps the grid episode panel scrolled to the right cell: on bind it takes the panel model's
 * RecyclerView and registers a panel-state listener with the shared EpisodeSelectHub, and on
 * unbind it removes that same listener instance. Each panel-state change resets the user-scroll
 * flag and picks a target index. Scrolls run through one delayed helper, so onBind must have set
 * recyclerView before any event arrives.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionBasePresenter;
import com.kwai.theater.component.slide.detail.panel.listener.EpisodeSelectHub;
import com.kwai.theater.component.slide.detail.panel.listener.PanelStateListener;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

public class GridSelectionPresenter extends GridSelectionBasePresenter {
  /**
   * Copied from the model in onBind. scrollToIndex dereferences it when its delayed task runs.
   */
  public RecyclerView recyclerView;

  public final PanelStateListener selectionListener =
      new PanelStateListener() {
        @Override
        public void onPanelStateChanged(int position, boolean shown) {
          // Each panel event clears the user-scroll flag before the scroll is chosen.
          model.userScrolled = false;
          // Only a freshly shown panel with no tab chosen jumps to the playing episode. Every
          // other event scrolls to the position the hub passed in.
          if (shown && !model.tabSelected) {
            // scroll to the playing episode, or to the start for an exciting clip
            int number = model.selectionParam.mPlayingTubeEpisodeNumber;
            if (TubeEpisodeHelper.isExcitingClipEpisode(number, model.detailInfo.tubeInfo)) {
              scrollToIndex(0);
            } else {
              // Episode numbers count from 1 and adapter indices from 0, so episode 5 lands on
              // index 4.
              scrollToIndex(number - 1);
            }
          } else {
            scrollToIndex(position);
          }
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    recyclerView = model.recyclerView;
    EpisodeSelectHub.INSTANCE.addListener(selectionListener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    EpisodeSelectHub.INSTANCE.removeListener(selectionListener);
  }

  /**
   * Posts to the UI thread after 100 ms and puts the target item at the top edge with offset 0.
   * The layout manager must be a LinearLayoutManager, or the cast fails.
   */
  public final void scrollToIndex(final int index) {
    ThreadUtils.runOnUiThreadDelay(
        new TaskRunnable() {
          @Override
          public void doTask() {
            LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(index, 0);
          }
        },
        100L);
  }
}
