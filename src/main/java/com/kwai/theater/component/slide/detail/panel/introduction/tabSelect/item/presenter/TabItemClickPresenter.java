/*
 * Makes each tab item clickable. onCreate registers the item as its root view's click listener,
 * and onClick reads the list and tab index from the shared TubeGridItemModel to scroll that list
 * to the tab's first episode.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeGridItem;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeGridItemModel;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

public class TabItemClickPresenter extends TubeGridItem implements View.OnClickListener {
    @Override
    public void onBind() {
        super.onBind();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Runs on the UI thread after 100 ms rather than inside the click. For example, tab index
        // 2 puts position 60 at the list's start with zero offset.
        ThreadUtils.runOnUiThreadDelay(new TaskRunnable() {
            @Override
            public void doTask() {
                // each tab covers 30 episodes
                ((LinearLayoutManager) ((TubeGridItemModel) callerContext).recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(((TubeGridItemModel) callerContext).tabIndex * 30, 0);
            }
        }, 100L);
    }
}
