/*
 * Handles TagSelectEvent by scrolling the tag strip so the matching tag is centered, and by
 * switching between the feed container and an empty layout. A null tag id only restores the feed
 * container. Otherwise the adapter's tag list is searched by id. A visible match is centered with
 * CenterSmoothScroller; an off-screen match is first brought in with the list's own smooth scroll
 * and then centered from a posted task. When no tag matches, the feed container is hidden and the
 * empty layout shown. The subscription lasts from onBind to onUnbind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagFilterAdapter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagSelectEvent;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TagFilterPresenter extends TubePresenter {
    public KsRecyclerView recyclerView;

    public TextView emptyText;
    public LinearLayout emptyLayout;

    public KSFrameLayout frameLayout;

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        // The tag list is looked up inside the tag filter layout rather than directly in the
        // presenter's root view.
        recyclerView = (KsRecyclerView) findViewById(FeedResIds.tagFilterLayout).findViewById(FeedResIds.tagRecyclerView);
        emptyLayout = (LinearLayout) findViewById(FeedResIds.emptyLayout);
        emptyText = (TextView) findViewById(FeedResIds.emptyText);
        frameLayout = (KSFrameLayout) findViewById(FeedResIds.feedContainer);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the first and last visible positions, so a partly shown item counts as visible; any
     * layout manager that is not a LinearLayoutManager gives false.
     */
    public final boolean isPositionVisible(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            return position >= firstVisibleItemPosition && position <= lastVisibleItemPosition;
        }
        return false;
    }

    public final void smoothScrollTo(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Create a smooth scroller
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ((LinearLayoutManager) layoutManager).computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            // Starting a new smooth scroll through the layout manager stops one that is already
            // running.
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Smooth scroller that always aims to put the target item's center on the list's center.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores the snap preference and returns the shift that aligns the view's center with
            // the box's center. Example: a box of 0..1000 has center 500 and a view of 700..900
            // has center 800, so the result is -300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        /**
         * Returns milliseconds per pixel; at 480 dpi this is 160/480, about 0.33 ms, so a 300 px
         * move takes roughly 100 ms.
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Adjust the speed to make the scrolling smoother, if needed
            return 160f / displayMetrics.densityDpi;
        }
    }


    /**
     * With no thread mode given, EventBus delivers on the posting thread, and this handler changes
     * views, so the event has to be posted from the main thread.
     */
    @Subscribe
    public void onEvent(TagSelectEvent event) {
        Integer tagId = event.tagId;
        if (tagId == null) {
            frameLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            return;
        }

        // Assumes the tag strip's adapter is a TagFilterAdapter.
        TagFilterAdapter adapter = (TagFilterAdapter) recyclerView.getAdapter();
        List<TagInfo> list = adapter.getTagList();

        // 找到要滑动到的位置
        boolean hasTab = false;
        // The loop does not stop at the first match, so every tag carrying this id starts a
        // scroll.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == tagId) {
                // 判断当前 position 是否整个显示到屏
                if (isPositionVisible(i)) {
                    // 全部显示到屏幕，使用平滑滑动
                    smoothScrollTo(i);
                } else {
                    // 先快速滑动到目标位置
                    recyclerView.smoothScrollToPosition(i);
                    // 然后调整到居中
                    int position = i;
                    // Centering starts on a later pass of the message loop instead of inline, and
                    // it replaces the smooth scroll begun just above.
                    recyclerView.post(new TaskRunnable() {
                        @Override
                        public void doTask() {
                            smoothScrollTo(position);
                        }
                    });
                }
                hasTab = true;
            }
        }
        // hasTab is false only when no entry in the list carried the requested id, including the
        // case of an empty list.
        if (!hasTab) {
            frameLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("1");
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
