/*
 * Keeps a horizontal, one-item-per-page episode list in step with a current-position index and
 * tells one listener when that index changes. The constructor installs a horizontal
 * LinearLayoutManager subclass and a PagerSnapHelper. Scroll events ask the snap helper for the
 * snapped child and pass its adapter position to updateCurrentPosition. hardSeek sets the index
 * and then jumps without animation. smoothSeek only starts a custom scroller that centers the
 * target, so the index follows later through the scroll listener. After a layout in which the
 * index has moved, each child's cover is hidden for the current item and shown for the others only
 * once that item's cover has loaded.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoSerialEpisodeAdapter;
import com.kwai.theater.core.log.Logger;

/**
 * 横屏剧集滑动控件，用于控制横屏剧集页面的剧集切换
 * 提供以下功能：
 * 1. 支持软seek和硬seek两种切换模式
 * 2. 提供剧集位置监听机制
 * 3. 自动处理封面显示/隐藏
 * 4. 支持平滑滚动动画
 * 5. 支持禁用滚动功能
 */
public class SlideHorizonVideoControlRecyclerView extends RecyclerView {
    private static final String TAG = "SlideHorizonVideoControlRecyclerView";

    /**
     * 位置变化监听器接口
     * 用于通知外部控件当前位置发生变化
     */
    public interface OnPositionChangeListener {
        /**
         * 当位置发生变化时调用
         *
         * @param position 新的位置
         */
        void onPositionChanged(int position);
    }

    /**
     * Time in milliseconds handed to Action.update each time a smooth seek finds its target;
     * setAnimationDuration changes it only for scrolls that find their target afterwards.
     */
    private int animationDuration = 200;
    /**
     * Control points (0.65, 0) and (0.35, 1) form a symmetric ease-in-out curve.
     */
    private Interpolator animationInterpolator = new PathInterpolator(0.65f, 0, 0.35f, 1);

    /**
     * Assigned only in setAdapter, through a cast; while it is null, most getters return null, 0
     * or -1.
     */
    private PhotoSerialEpisodeAdapter mAdapter;
    private PageAutoScrollLayoutManager manager;
    /**
     * Snaps flings to one item and is also queried in onScrolled to find the item closest to the
     * center.
     */
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    private OnPositionChangeListener onPositionChangedListener;

    /**
     * Starts at 0 and changes only through updateCurrentPosition, which rejects negative,
     * out-of-range and unchanged values, so it is never negative.
     */
    private int currentPosition = 0;  // 当前剧集位置
    /**
     * Starts at -1 so the first layout always refreshes the covers; it is set once the current
     * item's cover has actually been hidden.
     */
    private int lastPosition = -1;    // 上次隐藏封面的位置
    private boolean enableScroll = true;

    public SlideHorizonVideoControlRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideHorizonVideoControlRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideHorizonVideoControlRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        manager = new PageAutoScrollLayoutManager(this.getContext());
        this.setLayoutManager(manager);
        this.setNestedScrollingEnabled(false);
        this.setItemAnimator(null);
        this.setHasFixedSize(true);
        // attachToRecyclerView throws IllegalStateException if a different OnFlingListener is
        // already installed, so the helper is attached only when none is set.
        if (this.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(this);
        }
        // 添加滚动监听器
        this.addOnScrollListener(onScrollListener);
    }

    private OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 获取当前对齐的视图
            View snapView = snapHelper.findSnapView(manager);
            if (snapView != null) {
                // 获取该视图的位置
                int snapPosition = getChildAdapterPosition(snapView);
                // A child that is being removed, or whose adapter update is pending, reports
                // NO_POSITION and is ignored.
                if (snapPosition != RecyclerView.NO_POSITION) {
                    updateCurrentPosition(snapPosition);
                }
            }
        }
    };

    /**
     * Returns true when the position can NOT be used: no adapter, negative, or not below the item
     * count. For example, with 10 items, -1 and 10 return true and 9 returns false.
     */
    private boolean checkPosition(int position) {
        return mAdapter == null || position < 0 || position >= mAdapter.getItemCount();
    }

    private void updateCurrentPosition(int position) {
        if (checkPosition(position)) return;

        // Duplicates are dropped, so the listener fires only on a real change, not on every scroll
        // frame.
        if (position == currentPosition) {
            return;
        }

        this.currentPosition = position;

        Logger.d(TAG, "updateCurrentPosition: " + position);

        if (onPositionChangedListener != null) {
            onPositionChangedListener.onPositionChanged(currentPosition);
        }
    }

    /**
     * 硬seek模式切换到指定位置（瞬间跳转，无动画）
     *
     * @param position 目标位置
     */
    public void hardSeek(int position) {
        Logger.d(TAG, "hardSeek: from " + currentPosition + " to " + position + ", tubeName=" + DetailInfoHelper.getTubeName(mAdapter.getData().get(currentPosition)));
        // The index and the listener change first, so the listener sees the new position before
        // the jump is laid out; offset 0 puts the target's start at the list's start.
        this.updateCurrentPosition(position);
        this.manager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * 软seek模式切换到指定位置（带平滑滚动动画）
     *
     * @param position 目标位置
     */
    public void smoothSeek(int position) {
        if (checkPosition(position)) {
            Logger.w(TAG, "smoothSeek: invalid position=" + position + ", itemCount=" + getItemCount());
            return;
        }

        // 检查是否需要切换：目标位置与当前位置相同时跳过
        if (position == currentPosition) {
            Logger.d(TAG, "smoothSeek: already at position=" + position + ", skipping");
            return;
        }
        Logger.d(TAG, "smoothSeek: from " + currentPosition + " to " + position + ", tubeName=" + DetailInfoHelper.getTubeName(mAdapter.getData().get(currentPosition)));
        // currentPosition is not set here; it follows the snapped view during the animation, so
        // going from 2 to 5 may report 3 and 4 on the way.
        manager.smoothScrollToPosition(this, null, position);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        mAdapter = (PhotoSerialEpisodeAdapter) adapter;
    }

    /**
     * 注册位置变化监听器
     *
     * @param listener 位置变化监听器
     */
    public void registerPositionChangedListener(@Nullable OnPositionChangeListener listener) {
        this.onPositionChangedListener = listener;
    }

    /**
     * 取消注册位置变化监听器
     */
    public void unregisterPositionChangedListener() {
        this.onPositionChangedListener = null;
    }

    /**
     * 获取当前剧集位置
     *
     * @return 当前位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 检查是否为第一个剧集
     *
     * @return true表示是第一个剧集
     */
    public boolean isFirstPage() {
        return currentPosition == 0;
    }

    /**
     * 检查是否为最后一个剧集
     *
     * @param detailInfo 当前DetailInfo对象
     * @return true表示是最后一个剧集
     */
    public boolean isLastPage(DetailInfo detailInfo) {
        // Compares the position of the given detailInfo in the adapter, not currentPosition, with
        // the last index.
        return mAdapter != null && getPlayingPos(detailInfo) == mAdapter.getItemCount() - 1;
    }

    /**
     * 根据DetailInfo获取当前播放位置
     *
     * @param detailInfo 剧集信息对象
     * @return 当前播放位置
     */
    public int getPlayingPos(DetailInfo detailInfo) {
        if (mAdapter == null) return -1;
        return mAdapter.getItemPosition(detailInfo);
    }

    /**
     * 获取当前选中的剧集信息
     *
     * @return 当前剧集的DetailInfo对象
     */
    public DetailInfo getSelectEpisode() {
        if (mAdapter == null) return null;

        // Only the upper bound needs checking, because currentPosition is never negative.
        if (currentPosition >= mAdapter.getData().size()) return null;

        return mAdapter.getData().get(currentPosition);
    }

    /**
     * 获取指定位置的剧集信息
     *
     * @param position 剧集位置
     * @return 指定位置的DetailInfo对象
     */
    public DetailInfo getPositionDetailInfo(int position) {
        if (mAdapter == null) return null;
        // No bounds check is done here, so callers must pass a valid index; updateItemsVisibility
        // filters with checkPosition first.
        return mAdapter.getData().get(position);
    }

    /**
     * 获取下一个剧集
     *
     * @param currentPosition 当前剧集位置
     * @return 下一个剧集的DetailInfo对象
     */
    public DetailInfo getNextEpisode(int currentPosition) {
        if (mAdapter == null) return null;
        return mAdapter.getNextEpisode(currentPosition);
    }

    /**
     * 获取上一个剧集
     *
     * @param currentPosition 当前剧集位置
     * @return 上一个剧集的DetailInfo对象
     */
    public DetailInfo getPreEpisode(int currentPosition) {
        if (mAdapter == null) return null;
        return mAdapter.getPreEpisode(currentPosition);
    }

    /**
     * 获取总剧集数量
     *
     * @return 总剧集数量
     */
    public int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public int getPageCount() {
        // Returns the same value as getItemCount.
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * 设置动画时长
     *
     * @param time 动画时长（毫秒）
     */
    public void setAnimationDuration(int time) {
        animationDuration = time;
    }

    /**
     * 布局完成回调
     * 在布局完成后更新各个item的显示状态（封面显示/隐藏）
     *
     * @param changed 是否发生变化
     * @param left    左边界
     * @param top     上边界
     * @param right   右边界
     * @param bottom  下边界
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Covers are refreshed only while the index differs from the last position whose cover was
        // hidden. If the current item is not laid out yet, lastPosition stays behind and the
        // refresh repeats on the next layout.
        if (lastPosition != currentPosition) {
            updateItemsVisibility();
        }
    }

    /**
     * 更新各个item的封面显示状态
     * currentPosition位置的item隐藏封面，其他item仅在封面已加载时显示
     */
    private void updateItemsVisibility() {
        // Only attached children are visited, including those laid out in the extra space on both
        // sides.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                int position = getChildAdapterPosition(child);
                // 检查位置合法性
                if (checkPosition(position)) continue;

                View coverImage = child.findViewById(R.id.episode_cover_image);
                if (coverImage != null) {
                    // 如果该位置需要隐藏封面，强制隐藏
                    if (position == currentPosition) {
                        // Recording lastPosition inside the loop means the refresh counts as done
                        // only when the current item's cover view was found and hidden.
                        lastPosition = currentPosition;
                        coverImage.setVisibility(View.INVISIBLE);
                        Logger.d(TAG, "Hide cover at position: " + position);
                        continue;
                    }
                    // 如果该位置需要显示封面（cover已加载），正常显示
                    DetailInfo detailInfo = getPositionDetailInfo(position);
                    // A cover that is not yet loaded stays INVISIBLE rather than showing an empty
                    // image.
                    if (detailInfo != null && detailInfo.isCoverLoaded) {
                        coverImage.setVisibility(View.VISIBLE);
                        continue;
                    }
                    // cover未加载的item保持隐藏
                    coverImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 设置是否启用滚动功能
     *
     * @param enable true表示启用滚动，false表示禁用
     */
    public void setEnableScroll(boolean enable) {
        enableScroll = enable;
    }

    /**
     * 获取滚动功能启用状态
     *
     * @return true表示已启用滚动功能
     */
    public boolean getEnableScroll() {
        return enableScroll;
    }

    /**
     * 自定义自动横滑布局管理器
     * 继承LinearLayoutManager，提供平滑滚动和滚动控制功能
     */
    public class PageAutoScrollLayoutManager extends LinearLayoutManager {
        public PageAutoScrollLayoutManager(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        /**
         * 启用自动测量
         */
        @Override
        public boolean isAutoMeasureEnabled() {
            // Lets RecyclerView measure itself from its laid-out children when it uses
            // wrap_content sizes.
            return true;
        }

        /**
         * 计算额外的布局空间
         * 设置左右两侧预加载宽度与实际宽度相同
         */
        @Override
        public void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
            // One full width of extra layout on each side keeps the neighbours bound. For example,
            // at a width of 1080 px, items up to 1080 px beyond each edge are laid out, so a
            // smooth seek to an adjacent page finds its target at once.
            extraLayoutSpace[0] = getWidth(); // 设置预加载左侧宽度与实际宽度相同
            extraLayoutSpace[1] = getWidth(); // 设置预加载右侧宽度与实际宽度相同
        }

        /**
         * 控制水平方向是否可滚动
         *
         * @return true表示可以滚动，false表示不可以
         */
        @Override
        public boolean canScrollHorizontally() {
            // isShown is false while this view or any ancestor is not visible, so user drags are
            // blocked then as well as when enableScroll is off.
            return enableScroll && isShown();
        }

        /**
         * 平滑滚动到指定位置
         *
         * @param recyclerView 目标RecyclerView
         * @param state        当前状态
         * @param targetIndex  目标索引
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int targetIndex) {
            // A new scroller is built for each call, and state is not read, which is why
            // smoothSeek can pass null.
            LinearSmoothScroller linearSmoothScroller = new AutoPlayLinearSmoothScroller(recyclerView.getContext());
            linearSmoothScroller.setTargetPosition(targetIndex);
            startSmoothScroll(linearSmoothScroller);
            // The log indexes the adapter data at targetIndex, which smoothSeek has already
            // range-checked.
            Logger.d(TAG, "smoothScrollToPosition: target=" + targetIndex + ", current=" + currentPosition +
                    ", tubeName=" + DetailInfoHelper.getTubeName(mAdapter.getData().get(targetIndex)));
        }
    }

    /**
     * 自定义平滑滚动控制器
     * 用于控制目标视图滚动到屏幕中心
     */
    public class AutoPlayLinearSmoothScroller extends LinearSmoothScroller {
        /**
         * Created lazily and cached only for this scroller's lifetime, since every smooth scroll
         * builds a new scroller.
         */
        private OrientationHelper horizontalHelper;

        public AutoPlayLinearSmoothScroller(Context context) {
            super(context);
        }

        /**
         * 当目标View找到时调用
         * 计算并更新滚动距离和动画参数
         *
         * @param targetView 目标View
         * @param state      当前状态
         * @param action     滚动动作
         */
        @Override
        public void onTargetFound(@NonNull View targetView, @NonNull State state, @NonNull Action action) {
            if (null == horizontalHelper) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(getLayoutManager());
            }

            int dx = distanceToCenter(targetView, horizontalHelper);
            // Replaces the speed-based scroll with a fixed duration and curve, so the final move
            // to the target always takes animationDuration however far away it is. dy is 0 because
            // scrolling is horizontal only.
            action.update(dx, 0, animationDuration, animationInterpolator);
        }

        /**
         * 计算目标View到屏幕中心的距离
         *
         * @param targetView   目标View
         * @param helper       方向辅助类
         * @return 距离像素值
         */
        private int distanceToCenter(@NonNull View targetView, @NonNull OrientationHelper helper) {
            // Example: a child starting at 1200 px and 1080 px wide has its center at 1740. With
            // no padding and 1080 px of total space, the container's center is 540, so dx is 1200
            // and the list scrolls right.
            final int childCenter = helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2);
            final int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
            return childCenter - containerCenter;
        }
    }
}
