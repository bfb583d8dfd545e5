/*
 * Turns a tab tap from TabSelectHub into a jump to that tab's first episode. If the page list
 * already holds the rows for the tab, it notifies EpisodeSelectHub at once. Otherwise it sets
 * pendingScroll and loads. The load listener then keeps fetching until the list's current page
 * reaches model.page, and sends the deferred notification if enough rows arrived. Load start and
 * error are also mirrored into model.loading.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.GridSelectionPageList;
import com.kwai.theater.component.slide.detail.panel.listener.EpisodeSelectHub;
import com.kwai.theater.component.slide.detail.panel.listener.PanelSelectListener;
import com.kwai.theater.component.slide.detail.panel.listener.TabSelectHub;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

public class GridSelectionScrollPresenter extends GridSelectionPresenter {
  public RecyclerView recyclerView;
  public PageList<?, DetailInfo> pageList;
  public boolean pendingScroll = false;
  public TubeInfo tubeInfo;
  public final PageListListener loadListener = new PageListListenerAdapter() {
    @Override
    public final void onStartLoading(boolean z, boolean z2) {
      // Sets loading so that scroll-driven tab syncing pauses during the fetch.
      model.loading = true;
    }

    @Override
    public final void onError(boolean z, int i, String str) {
      model.loading = false;
    }

    @Override
    public final void onFinishLoading(boolean z, boolean z2) {
      // Keep loading until the selected tab page is in
      if (model.pageList instanceof GridSelectionPageList) {
        final GridSelectionPageList gridSelectionPageList = (GridSelectionPageList) model.pageList;
        final int currentPage = gridSelectionPageList.getCurrentPage();
        // Example: model.page is 3 and currentPage is 1, so another page is fetched and loading
        // stays true.
        if (currentPage < model.page) {
          // The next load is dispatched through ThreadUtils.execute rather than called inline
          // inside this callback.
          ThreadUtils.execute(new TaskRunnable() {
            @Override
            public final void doTask() {
              gridSelectionPageList.load();
            }
          });
          return;
        }
      }
      model.loading = false;
      if (pendingScroll) {
        pendingScroll = false;
        // Example: page 2 covers episodes 31 to 60. With 45 episodes in total, the end clamps to
        // 45, so at least 45 rows must be loaded.
        int i = ((model.page - 1) * 30) + 1;
        int i2 = model.page * 30;
        int size = i2 < tubeInfo.totalEpisodeCount ? i2 : tubeInfo.totalEpisodeCount;
        // If the rows are still short, nothing is sent. pendingScroll is already cleared, so the
        // jump is dropped.
        if (size <= pageList.getItems().size()) {
          // Passes the zero-based position of the tab's first episode, which is 30 for page 2.
          EpisodeSelectHub.instance.notifySelected(i - 1, false);
        }
      }
    }
  };
  public final PanelSelectListener episodeListener = new PanelSelectListener() {
    @Override
    public final void onPanelSelected(int i) {
      try {
        // Records that the user chose a tab.
        model.tabSelected = true;
        // The incoming index is 0-based and page is 1-based, so tab 1 becomes page 2.
        model.page = i + 1;
        if (model.tabModel != null) {
          model.tabModel.selectTab(model.page - 1);
        }
        // For tab 1, the range is episodes 31 to 60, and i2 - 1 = 30 is the target position.
        int i2 = (i * 30) + 1;
        int i3 = model.page * 30;
        int size = i3 < tubeInfo.totalEpisodeCount ? i3 : tubeInfo.totalEpisodeCount;
        if (size <= pageList.getItems().size()) {
          EpisodeSelectHub.instance.notifySelected(i2 - 1, false);
        } else {
          pendingScroll = true;
          // Fetches the next page, and loadListener continues until model.page is reached.
          pageList.load();
        }
      } catch (Throwable th) {
        // Any failure is reported instead of being thrown back into the hub.
        ServiceProvider.reportError(th);
      }
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    this.recyclerView = this.model.recyclerView;
    this.pageList = this.model.pageList;
    // tubeInfo is captured once per bind, and its totalEpisodeCount clamps every page range.
    this.tubeInfo = DetailInfoHelper.getTubeInfo(this.model.detailInfo);
    this.pageList.addListener(this.loadListener);
    TabSelectHub.instance.addListener(this.episodeListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Unregisters from the shared hub instance so that later tab taps no longer reach this
    // presenter.
    TabSelectHub.instance.removeListener(this.episodeListener);
    this.pageList.removeListener(this.loadListener);
  }
}
