/*
 * Keeps the selected filter tag in view in the horizontal tag row and switches between an arrow
 * icon and a selected-count badge. Each TubeTagSelectEvent is matched by id against the tag
 * adapter's list. Any matching item is centered with CenterSmoothScroller, or first brought toward
 * view if it is off screen. If there is no tag id, or the id is in the list, the arrow shows. If
 * the id is not in the list, the badge shows the count "1" instead.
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
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagFilterAdapter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagSelectEvent;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecFeedScrollerArrowPresenter extends RecFeedBasePresenter {
    private KsRecyclerView mRecyclerView;

    private KSFrameLayout mArrowView;
    private LinearLayout mTagCountLayout;
    private TextView mTagCountNum;

    @Override
    public void onCreate() {
        super.onCreate();
        // The tag recycler view is looked up inside the tag filter root, not in the presenter's
        // root view.
        mRecyclerView = (KsRecyclerView) findViewById(R.id.ksad_tube_header_tag_filter_root)
                .findViewById(R.id.ksad_history_item_rec);
        mTagCountLayout = (LinearLayout) findViewById(R.id.ksad_tube_header_tag_count_layout);
        mTagCountNum = (TextView) findViewById(R.id.ksad_tube_header_tag_count_num);
        mArrowView = (KSFrameLayout) findViewById(R.id.ksad_tag_filter_arrow);
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TubeTagSelectEvent event) {
        Integer curTagId = event.tagId;

        // A null id means no tag is selected, so the arrow shows and the count badge hides.
        if (null == curTagId) {
            mArrowView.setVisibility(View.VISIBLE);
            mTagCountLayout.setVisibility(View.GONE);
        } else {
            // Assumes the row's adapter is a TubeTagFilterAdapter. Every entry is checked, so each
            // one whose id matches triggers a scroll.
            List<TagInfo> dataList = ((TubeTagFilterAdapter) mRecyclerView.getAdapter()).getList();
            // Stays true only when no entry has the selected id, which is the case that shows the
            // count badge.
            boolean isTagNotVisible = true;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).id == curTagId.intValue()) {
                    isTagNotVisible = false;

                    if (isItemVisible(i)) {
                        smoothScrollToPosition(i);
                    } else {
                        // The target is off screen, so the row is first scrolled toward it. The
                        // posted task then runs the centering scroll on a later pass.
                        mRecyclerView.smoothScrollToPosition(i);

                        final int position = i;
                        mRecyclerView.post(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                smoothScrollToPosition(position);
                            }
                        });
                    }
                }
            }

            if (isTagNotVisible) {
                mArrowView.setVisibility(View.GONE);
                mTagCountLayout.setVisibility(View.VISIBLE);
                mTagCountNum.setText("1");
            } else {
                mArrowView.setVisibility(View.VISIBLE);
                mTagCountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares against the first and last visible positions of a LinearLayoutManager. With any
     * other layout manager it returns false, which sends the caller down the off-screen branch.
     */
    private boolean isItemVisible(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstPosition = manager.findFirstVisibleItemPosition();
            int lastPosition = manager.findLastVisibleItemPosition();

            return position >= firstPosition && position <= lastPosition;
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless the layout manager is a LinearLayoutManager. The anonymous subclass
     * takes its scroll direction from that manager for the target position.
     */
    private void smoothScrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(mRecyclerView.getContext()) {

                @androidx.annotation.Nullable
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ((LinearLayoutManager) layoutManager).computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * A LinearSmoothScroller that moves at a fixed physical speed and stops with the target's
     * center on the list's center.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {
        private static final float MILLISECONDS_PER_INCH = 160f;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel equals 160 divided by the screen dpi, so scrolling takes
            // about 160 ms per inch on any density. For example, at 480 dpi it is 0.333 ms per
            // pixel, and 480 px take 160 ms.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }

        @Override
        public int calculateDtToFit(
                int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // 将 view 的中心对齐到 box 的中心
            int center = boxStart + (boxEnd - boxStart) / 2;
            // Ignores snapPreference. For example, with box 0..1000 (center 500) and view 700..900
            // (center 800), it returns -300.
            int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            return center - viewCenter;
        }
    }
}
