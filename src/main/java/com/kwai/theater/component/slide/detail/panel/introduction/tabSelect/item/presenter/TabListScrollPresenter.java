/*
 * Keeps the episode-range tabs in step with the list's scroll position. onBind attaches one scroll
 * listener to the model's RecyclerView, and onUnbind removes that same instance. On each scroll
 * the listener maps the last visible episode to its 30-episode page. It then marks only the tab
 * whose cursor equals that page as selected and refreshes the tab grid.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeEpisodeChooseItem;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeEpisodeChooseModel;

public class TabListScrollPresenter extends TubeEpisodeChooseItem {
    public RecyclerView recyclerView;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Does nothing if the list has no layout manager, has no visible item, or the grid
            // returns no item for that position. A layout manager that is not a
            // LinearLayoutManager would fail the cast.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                    EpisodeSelectInfo video = ((TubeEpisodeChooseModel) callerContext).gridItem.getItem(lastVisibleItemPosition);
                    if (video != null) {
                        int position = video.getEpisodeNumber();
                        int cursor = toPage(position);
                        for (TubeTab episode : ((TubeEpisodeChooseModel) callerContext).episodes) {
                            episode.setSelected(episode.getCursor() == cursor);
                        }

                        // The tab grid is refreshed only when its model exists, but the selection
                        // flags above are updated either way.
                        if (((TubeEpisodeChooseModel) callerContext).gridModel != null) {
                            ((TubeEpisodeChooseModel) callerContext).gridModel.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        recyclerView = ((TubeEpisodeChooseModel) callerContext).recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    // pages hold 30 episodes each, numbered from 1
    public final int toPage(int episodeNumber) {
        // Integer division truncates toward zero. Episode 30 gives 29/30+1 = 1, episode 31 gives
        // 30/30+1 = 2, and episode 0 gives -1/30+1 = 1.
        return (episodeNumber - 1) / 30 + 1;
    }
}
