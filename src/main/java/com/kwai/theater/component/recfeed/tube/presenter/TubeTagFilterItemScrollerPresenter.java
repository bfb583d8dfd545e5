/*
 * Reacts to a tag-selection event by moving the matching chip in the header's horizontal tag list
 * to the center, and switches between the arrow view and a tag-count badge. When the tag is found,
 * a chip already on screen is centered at once. A chip off screen is first scrolled into view by
 * the RecyclerView, and a posted task then centers it. CenterSmoothScroller sets both the speed
 * and the centering offset. Views are looked up in onCreate, so it must run before any event
 * arrives, and the EventBus subscription lasts from onBind to onUnbind.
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
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelBasePresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagFilterAdapter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagSelectEvent;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TubeTagFilterItemScrollerPresenter extends TubeChannelBasePresenter {

    private KsRecyclerView mRecyclerView;
    private LinearLayout mTagCountLayout;
    private TextView mTagCountNum;
    private KSFrameLayout mArrowView;

    @Override
    public void onCreate() {
        super.onCreate();
        // The tag list RecyclerView sits inside the tag-filter root, so it is found through that
        // container.
        mRecyclerView = (KsRecyclerView) findViewById(R.id.ksad_tube_header_tag_filter_root).findViewById(R.id.ksad_history_item_rec);
        mTagCountLayout = (LinearLayout) findViewById(R.id.ksad_tube_header_tag_count_layout);
        mTagCountNum = (TextView) findViewById(R.id.ksad_tube_header_tag_count_num);
        mArrowView = (KSFrameLayout) findViewById(R.id.ksad_tag_filter_arrow);
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEvent(TubeTagSelectEvent event) {
        Integer tagId = event.tagId;
        // A null tag ID means no tag is selected: the arrow is shown, the count badge is hidden,
        // and the list is not scrolled.
        if (tagId == null) {
            mArrowView.setVisibility(View.VISIBLE);
            mTagCountLayout.setVisibility(View.GONE);
            return;
        }

        // The adapter is cast to TubeTagFilterAdapter to get the tag list that positions are
        // matched against.
        TubeTagFilterAdapter adapter = (TubeTagFilterAdapter) mRecyclerView.getAdapter();
        List<TagInfo> list = adapter.getList();
        // Despite its name, this flag stays true only when no item in the list has the selected
        // ID.
        boolean hasTag = true;
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            if (list.get(i).id == tagId) {
                if (isItemVisible(position)) {
                    smoothScrollToPosition(position);
                } else {
                    // The RecyclerView scroll brings the item near the viewport first, and the
                    // posted task then centers it on a later frame, once the list has moved.
                    mRecyclerView.smoothScrollToPosition(position);
                    mRecyclerView.post(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            smoothScrollToPosition(position);
                        }
                    });
                }
                hasTag = false;
            }
        }

        // An unmatched tag hides the arrow and shows the count badge with the text "1".
        if (hasTag) {
            mArrowView.setVisibility(View.GONE);
            mTagCountLayout.setVisibility(View.VISIBLE);
            mTagCountNum.setText("1");
        } else {
            mArrowView.setVisibility(View.VISIBLE);
            mTagCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断指定item是否处于可见范围内
     *
     * @param index 索引
     * @return 结果
     */
    private boolean isItemVisible(final int index) {
        // Any layout manager other than LinearLayoutManager counts as not visible, which sends
        // callers down the two-step scroll path.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager finalLayoutManager = (LinearLayoutManager) layoutManager;
            int firstItem = finalLayoutManager.findFirstVisibleItemPosition();
            int lastItem = finalLayoutManager.findLastVisibleItemPosition();
            // The visible range includes both ends. Example: with positions 3 to 7 on screen,
            // index 3 and index 7 are visible, while index 8 is not.
            if (index < firstItem || index > lastItem) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 平滑滚动到指定位置并居中显示
     *
     * @param position 要显示的位置
     */
    private void smoothScrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // The scroll vector comes from the LinearLayoutManager, which gives the scroller its
            // direction toward the target. Any other layout manager leaves the method without
            // scrolling.
            CenterSmoothScroller smoothScroller = new CenterSmoothScroller(mRecyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ((LinearLayoutManager) layoutManager).computeScrollVectorForPosition(
                            targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A LinearSmoothScroller that runs at a fixed physical speed and lands the target view
     * centered in the RecyclerView instead of aligned to an edge.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {

        //动画滑动速度
        private final static float MILLISECONDS_PER_INCH = 160f;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Converts 160 ms per inch into ms per pixel. Example: at 480 dpi, 160 / 480 ≈ 0.33 ms
            // per pixel.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }

        @Override
        public int calculateDtToFit(
                int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance between the box center and the view center, and ignores
            // snapPreference. Example: box 0 to 1000 and view 100 to 300 give 500 − 200 = 300,
            // which moves the view center onto 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
