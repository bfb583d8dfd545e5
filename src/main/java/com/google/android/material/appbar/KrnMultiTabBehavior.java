/*
 * Lets an AppBarLayout header be pulled past its fully expanded position with damping (rebound),
 * springs it back, coordinates with pull-to-refresh containers (PtrFrameLayout,
 * SwipeRefreshLayout), and switches a sticky offset on or off based on a tagged view inside the
 * scrolling content. Nested-scroll callbacks from the content flow into setHeaderTopBottomOffset.
 * That method either clamps the header to its scrollable range, feeds the rebound path
 * (updateReboundByScroll then updateReboundHeaderHeight), or defers to the superclass. When a
 * scroll or fling stops, checkShouldReboundRecover animates mOffsetRebound back to zero, resizing
 * mReboundView and notifying ReboundOffsetCallbacks on each frame. mPreHeadHeight, recomputed in
 * onMeasureChild, gates every rebound step: rebound only applies while the header is at least that
 * tall.
 */
package com.google.android.material.appbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.kuaishou.krn.widget.react.KrnReactRootView;
import com.kwai.kds.pulltorefresh.refresh.PtrFrameLayout;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabStickyConfig;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnMultiTabNestedScrollView;
import com.kwai.theater.api.component.krn.multitab.scrollview.NestedScrollViewPager;
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabFragment;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.singleton.Singleton;

import sticky.KrnMultiTabStickyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持 AppBarLayout 头部过度下拉和 PullToRefresh 组件拖拽交互。
 */
public class KrnMultiTabBehavior extends CustomAppBarLayoutBehavior implements KrnMultiTabStickyManager.ViewFoundListener {

    /**
     * 默认上拉和下拉最大的弹性距离（头部区域能再拉动的最远距离）
     */
    private static final int DEFAULT_REBOUND_MAX_OFFSET = 150;

    /**
     * Passed as the type by the shorter setHeaderTopBottomOffset overloads; it matches neither
     * ViewCompat.TYPE_TOUCH nor TYPE_NON_TOUCH, so the non-touch shortcut in updateReboundByScroll
     * never fires for these calls.
     */
    private static final int TYPE_UNKNOWN = -1;

    /**
     * Duration in milliseconds of the animation that returns mOffsetRebound to zero.
     */
    private static final int REBOUND_ANIM_TIME = 200;

    private static final String TAG = "KrnMultiTabBehavior";

    /**
     * 是否关闭内部滚动的View
     */
    private boolean mDisableNestedScroll = false;
    /**
     * 头部完全展开时的高度
     */
    private int mPreHeadHeight;
    /**
     * Behavior需要限制的上拉和下拉最大距离
     */
    private int mReboundMaxOffset;
    /**
     * 实时header拖拽的距离偏移量
     */
    private int mOffsetRebound;
    /**
     * 实时header拖拽距离的百分比:[0, 1]
     */
    private float mReboundProgress;
    /**
     * PullToRefresh 类型，1 和 2 表示支持下拉刷新交互
     */
    private int mRefreshType;
    /**
     * When false, setHeaderTopBottomOffset defers to the superclass, and pull-to-refresh can be
     * enabled while the header is fully expanded; when true, every enablePullRefresh call passes
     * false.
     */
    private boolean mEnableRebound;
    private KrnMultiTabStickyConfig mKrnMultiTabStickyConfig;
    /**
     * Tagged view found in the scrolling target by KrnMultiTabStickyManager; its on-screen y
     * decides whether the sticky offset is applied.
     */
    private View mTagStickyView;
    // 底部cell顶部距离scrollView顶部距离
    private int mTargetStickyViewPosition;
    // 吸顶距离
    private int mStickyOffset;
    /**
     * Target scrollY at the last sticky check; listenTargetStickyViewPosition skips work until
     * scrollY has moved at least 50 px from this value.
     */
    private int mLastScrollY;
    /**
     * Set only when the content moves up while the tagged view is still below the screen top; if
     * the tagged view later cannot be found, a true value drops the sticky offset.
     */
    private boolean mSlidingUp = false;
    /**
     * Bottom padding forced onto the nested-scroll target in onNestedPreScroll; it is always
     * either mStickyOffset or 0, matching the value last sent to the fragment.
     */
    private int mPaddingBottom = 0;
    /**
     * Created lazily in animateReboundRecover and reused; a new nested scroll or a drag-driven
     * rebound cancels it.
     */
    private ValueAnimator mReboundRecoverAnimator;
    /**
     * Captured once on the first measure pass; a WeakReference does not keep the layout from being
     * collected.
     */
    private WeakReference<CoordinatorLayout> mCoordinatorReference;
    /**
     * Created on the first addReboundOffsetCallback; each rebound update notifies the entries from
     * last to first.
     */
    private List<ReboundOffsetCallback> mReboundOffsetCallbacks;
    /**
     * Difference between the clamped offset and the interpolated offset actually set on the view;
     * getTopBottomOffsetForScrollingSibling adds it back. It is reset to 0 when the current offset
     * falls outside [minOffset, maxOffset].
     */
    private int mOffsetDelta;
    private WeakReference<AppBarLayout> mAppBartReference;
    /**
     * True from a nested-scroll start with a sticky config until the tagged view is next found;
     * while true, a missing tagged view clears mSlidingUp.
     */
    private boolean mTouchEventReset = false;
    /**
     * Receives updateStickyOffset calls. It must be assigned before setOlyStickyConfig, or the
     * initial sticky offset and padding are not applied.
     */
    public KrnMultiTabFragment mKrnMultiTabFragment;

    /**
     * 记录最后一次嵌套滚动过程消费的View，
     * 用于在{@link #canDragView}中判断AppBarLayout是否可以被拖动
     */
    private WeakReference<View> mLastNestedScrollingChildRef;
    /**
     * When set, canDragView returns its answer and skips the scroll-child check entirely.
     */
    private AppBarLayout.BaseBehavior.BaseDragCallback<AppBarLayout> mOnDragCallback;

    /**
     * Resized to mReboundViewOriginHeight plus the current rebound offset; after recovery ends its
     * height becomes WRAP_CONTENT.
     */
    private View mReboundView;
    private int mReboundViewOriginHeight;
    /**
     * Target from the most recent onStartNestedScroll, recorded even when the nested scroll is
     * refused; scrollToTop acts on it.
     */
    private View mTargetScrollView;

    /**
     * 头部拖动监听
     */
    private HeaderTopBottomOffsetChangeListener mHeaderTopBottomOffsetChangeListener;
    /**
     * Gets the first share of each pre-scroll: its return value is written to consumed[1] and
     * subtracted from dy before the superclass runs.
     */
    private NestedPreScrollInterceptor mNestedPreScrollInterceptor;

    /**
     * 处理 头部 header 部分拖动监听器
     */
    public interface HeaderTopBottomOffsetChangeListener {

        /**
         * 处理拖动逻辑
         *
         * @param headerTopBottomOffset {@link HeaderTopBottomOffsetChangeListener#onHeaderTopBottomOffsetChange(int, int)}
         * @param expandedRange         {@link HeaderTopBottomOffsetChangeListener#onHeaderTopBottomOffsetChange(int, int)}
         */
        void onHeaderTopBottomOffsetChange(int headerTopBottomOffset, int expandedRange);
    }

    /**
     * 处理 内部滚动外嵌 ScrollView 逻辑
     */
    public interface NestedPreScrollInterceptor {

        /**
         * 处理拖动逻辑
         */
        int onNestedScrollConsume(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy,
                                  @NonNull int[] consumed, int type);
    }

    private void sendReboundProgressEvent(View mReboundView, double mOffsetRebound, double mReboundProgress) {
        Map<String, Object> data = new HashMap<>();
        data.put("offset", mOffsetRebound);
        data.put("progress", mReboundProgress);
    }

    /**
     * Takes the rebound limit and flag from params as given, with no density conversion, unlike
     * the XML constructor.
     */
    public KrnMultiTabBehavior(AppBarBehaviorParams params) {
        super(params);
        this.mReboundMaxOffset = params.mReboundMaxOffset;
        this.mEnableRebound = params.mEnableRebound;
    }

    public KrnMultiTabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = context.getResources().getDisplayMetrics().density;
        // Default limit of 150 dp in pixels, rounded to nearest: at density 2.75, 150 * 2.75 + 0.5
        // = 413.0, giving 413 px.
        final int defaultReboundMaxOffset = (int) (density * DEFAULT_REBOUND_MAX_OFFSET + 0.5f);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReboundBehavior);
        // A reboundMaxOffset attribute, read as a pixel size, replaces the default; rebound is
        // enabled unless the attribute says otherwise.
        mReboundMaxOffset = a.getDimensionPixelSize(R.styleable.ReboundBehavior_reboundMaxOffset, defaultReboundMaxOffset);
        mEnableRebound = a.getBoolean(R.styleable.ReboundBehavior_enableRebound, true);
        a.recycle();

    }

    /**
     * 添加 ReboundOffsetCallback 回调
     */
    public void addReboundOffsetCallback(ReboundOffsetCallback callback) {
        // An ArrayList allows duplicates, so adding the same callback twice means it is notified
        // twice per update.
        if (mReboundOffsetCallbacks == null) {
            mReboundOffsetCallbacks = new ArrayList<>();
        }
        mReboundOffsetCallbacks.add(callback);
    }

    @Override
    public String getNativeId() {
        // Returns an empty string until a sticky config has been set.
        return mKrnMultiTabStickyConfig != null ? mKrnMultiTabStickyConfig.nativeId : "";
    }

    @Override
    public int getTopBottomOffsetForScrollingSibling() {
        // Adding mOffsetDelta reports the clamped offset rather than the interpolated one. For
        // example, with view offset -90 and delta -10, siblings see -100.
        return getTopAndBottomOffset() + mOffsetDelta;
    }

    @Override
    public void onViewFound(View tagStickyView) {
        // Stores the tagged view that the manager reports and registers this behavior as a
        // listener.
        mTagStickyView = tagStickyView;
        KrnMultiTabStickyManager.addListener(this);
    }

    /**
     * 滚动位置恢复。
     */
    public void scrollToTop() {
        // Does nothing before the first nested scroll. Otherwise it calls the singleton-provided
        // helper with a zero distance, then jumps the target to (0, 0).
        if (mTargetScrollView != null) {
            ((IKrnMultiTabNestedScrollView) Singleton.get(122773985)).smoothScrollBy(mTargetScrollView, 0, 0);
            mTargetScrollView.scrollTo(0, 0);
        }
    }

    /**
     * 设置是否关闭内部滚动
     */
    public void setDisableNestedScroll(boolean disableNestedScroll) {
        // When true, onStartNestedScroll still records the target and sticky view but then returns
        // false, so the header does not follow this gesture.
        this.mDisableNestedScroll = disableNestedScroll;
    }

    /**
     * 设置拖拽回调。
     */
    @Override
    public void setDragCallback(@Nullable AppBarLayout.BaseBehavior.BaseDragCallback onDragCallback) {
        // Overrides the base drag callback; canDragView consults only this callback while it is
        // non-null.
        this.mOnDragCallback = onDragCallback;
    }

    /**
     * 用来判断是否可以触发上拉弹性拉伸动画交互
     */
    public void setEnableRebound(boolean enableRebound) {
        mEnableRebound = enableRebound;
    }

    /**
     * 设置 header 拖动监听器
     */
    public void setHeaderTopBottomOffsetChangeListener(HeaderTopBottomOffsetChangeListener listener) {
        this.mHeaderTopBottomOffsetChangeListener = listener;
    }

    /**
     * 设置最后一次嵌套滚动的 RecyclerView
     */
    public void setLastNestedScrollingChild(@Nullable RecyclerView recyclerView) {
        // Null clears the reference. onStartNestedScroll also clears it, and onStopNestedScroll
        // replaces it with the stopping target.
        mLastNestedScrollingChildRef = recyclerView == null ? null : new WeakReference<View>(recyclerView);
    }

    public void setNestedPreScrollInterceptor(NestedPreScrollInterceptor nestedPreScrollInterceptor) {
        this.mNestedPreScrollInterceptor = nestedPreScrollInterceptor;
    }

    /**
     * A null config is ignored and leaves any earlier config in place.
     */
    public void setOlyStickyConfig(KrnMultiTabStickyConfig olyStickyConfig) {
        if (olyStickyConfig == null) {
            return;
        }
        mKrnMultiTabStickyConfig = olyStickyConfig;
        // Both config values are in dip and converted to pixels; mStickyOffset becomes the padding
        // that onNestedPreScroll applies.
        mTargetStickyViewPosition = CommonUtil.dip2px((float) olyStickyConfig.targetPosition);
        mStickyOffset = CommonUtil.dip2px((float) olyStickyConfig.stickyOffset);
        if (mKrnMultiTabFragment != null) {
            mKrnMultiTabFragment.updateStickyOffset(mStickyOffset);
            mPaddingBottom = mStickyOffset;
        }
        // Removes the listener and adds it again after the new config is stored.
        KrnMultiTabStickyManager.removeListener(this);
        KrnMultiTabStickyManager.addListener(this);
    }

    /**
     * 设置 Behavior 最大拖动距离
     */
    public void setReboundMaxOffset(int maxOffset) {
        mReboundMaxOffset = maxOffset;
    }

    /**
     * 设置需要跟 headerView 做平移动画的 view , 计算到可点击区域会超出 headerView 的区域
     */
    public void setReboundView(@NonNull View reboundView, int originViewHeight) {
        // The view is resized in step with the rebound offset; originViewHeight is the base that
        // the offset is added to.
        mReboundView = reboundView;
        mReboundViewOriginHeight = originViewHeight;
        if (mEnableRebound) {
            //防止裁剪多层下拉时超过的高度，导致UI显示问题
            dispatchChildClipFalse(reboundView);
        }
    }

    /**
     * 设置是否支持PullToRefresh组件交互
     */
    public void setRefreshType(int refreshType) {
        // Only values 1 and 2 enable pull-to-refresh handling; any other value makes
        // enablePullRefresh a no-op.
        this.mRefreshType = refreshType;
    }

    /**
     * PullToRefresh 组件在拖动和 AppBarLayout 完全滚动到顶部时，会进行重叠交互。
     */
    @Override
    public boolean canDragView(AppBarLayout appBarLayout) {
        // Checks in order: the explicit callback; no recorded child, which allows the drag; a
        // collected child, which clears the ref and allows the drag; otherwise the drag is allowed
        // only if the child is shown and cannot scroll further up.
        if (mOnDragCallback != null) {
            return mOnDragCallback.canDrag(appBarLayout);
        }
        if (mLastNestedScrollingChildRef == null) {
            return true;
        }
        final View scrollView = mLastNestedScrollingChildRef.get();
        if (scrollView == null) {
            mLastNestedScrollingChildRef = null;
            return true;
        }
        return scrollView.isShown() && !scrollView.canScrollVertically(-1);
    }

    /**
     * 滑动结束后根据下拉距离回弹
     */
    @Override
    public void onFlingFinished(CoordinatorLayout parent, AppBarLayout layout) {
        // After the superclass finishes the fling, any remaining over-pull springs back.
        super.onFlingFinished(parent, layout);
        checkShouldReboundRecover(parent, layout);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // On each touch down, searches below the coordinator for a visible refresh container. It
        // is enabled only when rebound is off and the header is fully expanded (offset 0; negative
        // means partly collapsed).
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //仅在头部完全展开且未开启拉伸时允许下拉刷新
            boolean canRefresh = getTopAndBottomOffset() >= 0;
            enablePullRefresh(parent, true, !mEnableRebound && canRefresh);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        boolean handleBeforeSuper = super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
        // Recomputed only for a nonzero measured height that differs from the stored value. The
        // stored value is the children-plus-margins sum, which can differ from the measured
        // height.
        if (mPreHeadHeight != child.getMeasuredHeight() && child.getMeasuredHeight() != 0) {
            //获取头部完全展开时的高度
            mPreHeadHeight = getHeaderExpandedHeight(child);
        }
        // References are taken once, on the first measure pass.
        if (mCoordinatorReference == null) {
            mCoordinatorReference = new WeakReference<>(parent);
        }
        if (mAppBartReference == null) {
            mAppBartReference = new WeakReference<>(child);
        }
        return handleBeforeSuper;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                 @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        final boolean handleBeforeSuper = super.onNestedFling(coordinatorLayout, child, target, velocityX,
                velocityY, consumed);
        return handleBeforeSuper;
    }

    /**
     * 未开启拉伸时，向上惯性滑动且头部未完全展开则禁用下拉刷新
     *
     * @param velocityX x方向上拉速度
     * @param velocityY y方向上拉速度
     */
    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                    @NonNull View target, float velocityX, float velocityY) {
        //Behavior暂未开启拉伸
        if (!mEnableRebound) {
            // velocityY > 0 flings content toward its end. With the header at or above its
            // expanded position, the enclosing refresh container is disabled, found by walking up
            // from the target.
            if (velocityY > 0 && getTopAndBottomOffset() <= 0) {
                enablePullRefresh(target, false, false);
            }
        }
        final boolean handleBeforeSuper = super.onNestedPreFling(coordinatorLayout, child, target, velocityX,
                velocityY);
        return handleBeforeSuper;
    }

    /**
     * dy < 0时表示手指滑动控制内容区域向上滚动（手指下滑）;dy > 0时表示手指滑动控制内容区域向下滚动（手指上滑）
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy,
                                  @NonNull int[] consumed, int type) {
        // The sticky check runs before any offset change; dy > 0 is passed as "moving up".
        listenTargetStickyViewPosition(target, dy > 0);
        if (dy < 0) {
            final int downScrollRagne = getScrollableSize();
            final int top = getTopAndBottomOffset();
            // Only when the header sits beyond its scrollable range (top below -range) is it
            // pulled back, by -dy but not past -range. With range 300 and top -400: dy -30 gives
            // min(-370, -300) = -370, and dy -150 gives min(-250, -300) = -300.
            if (downScrollRagne + top < 0) {
                setTopAndBottomOffset(Math.min(top - dy, -downScrollRagne));
                abl.onOffsetChanged(getTopAndBottomOffset());
            }
        }
        // Keeps the target's bottom padding equal to mPaddingBottom; the left, top and right
        // padding are set to 0 in the process.
        if (target.getPaddingBottom() != mPaddingBottom) {
            target.setPadding(0, 0, 0, mPaddingBottom);
        }
        //Behavior暂未开启拉伸
        if (!mEnableRebound) {
            if (dy > 0 && getTopAndBottomOffset() <= 0) {
                enablePullRefresh(target, false, false);
            }
        }
        int scrollComsume = 0;
        if (mNestedPreScrollInterceptor != null){
            scrollComsume = mNestedPreScrollInterceptor.onNestedScrollConsume(coordinatorLayout, abl, target, dx, dy, consumed, type);
            // Overwrites consumed[1] with the interceptor's share before the superclass adds its
            // own consumption.
            consumed[1] = scrollComsume;
        }
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy - scrollComsume, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only for fling-driven scrolls whose leftover delta points down (dyUnconsumed < 0). The
        // listener gets the projected offset, e.g. current -100 minus -40 = -60, and the negative
        // downward range.
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_NON_TOUCH) {
            if (mHeaderTopBottomOffsetChangeListener != null) {
                mHeaderTopBottomOffsetChangeListener
                        .onHeaderTopBottomOffsetChange(getTopBottomOffsetForScrollingSibling() - dyUnconsumed,
                                -abl.getDownNestedScrollRange());
            }
        }
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View targetScrollView, int nestedScrollAxes, int type) {
        mTargetScrollView = targetScrollView;
        // With a sticky config, the tagged view is looked up again in the new target, and
        // mTouchEventReset marks it as not yet seen by the pre-scroll check.
        if (mKrnMultiTabStickyConfig != null) {
            mTouchEventReset = true;
            mTagStickyView = KrnMultiTabStickyManager.findStickyView(targetScrollView, mKrnMultiTabStickyConfig.nativeId);
        }
        if (mDisableNestedScroll) {
            return false;
        }
        // When the header has nothing to scroll, the singleton helper is asked to check
        // scroll-to-top. Its callback stops the pager's child nested scroll only when it reports
        // this same target view.
        if (getScrollableSize() <= 0) {
            ((IKrnMultiTabNestedScrollView) Singleton.get(122773985)).checkScrollToTop(targetScrollView, v -> {
                if (targetScrollView == v) {
                    if (directTargetChild instanceof ViewPager) {
                        ((NestedScrollViewPager)directTargetChild).stopChildNestedScroll();
                    }
                }
            });
        }
        // Cleared so that canDragView allows dragging until this gesture stops and records its
        // target.
        mLastNestedScrollingChildRef = null;
        //继承系统实现
        final boolean started = super.onStartNestedScroll(parent, child, directTargetChild, targetScrollView,
                nestedScrollAxes, type);
        if (started) {
            //如果滑动回弹动画没有结束，强制停掉。
            if (mReboundRecoverAnimator != null && mReboundRecoverAnimator.isRunning()) {
                mReboundRecoverAnimator.cancel();
            }
        }

        //仅在头部完全展开且未开启拉伸时允许下拉刷新
        boolean canRefresh = getTopAndBottomOffset() < 0 ? false : true;
        enablePullRefresh(targetScrollView, false, !mEnableRebound && canRefresh);

        return started;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Records the stopping target for canDragView, runs the superclass stop, then springs back
        // any over-pull.
        mLastNestedScrollingChildRef = new WeakReference<>(target);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        checkShouldReboundRecover(coordinatorLayout, child);
    }

    @Override
    public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset) {
        // Unbounded limits; the five-argument overload then adds TYPE_UNKNOWN.
        return setHeaderTopBottomOffset(coordinatorLayout, header, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset,
                                        int minOffset, int maxOffset) {
        return setHeaderTopBottomOffset(coordinatorLayout, header, newOffset, minOffset, maxOffset, TYPE_UNKNOWN);
    }

    @Override
    public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset,
                                        int minOffset, int maxOffset, int type) {

        // The listener sees the requested offset and minOffset before any clamping, even when the
        // header ends up not moving.
        if (mHeaderTopBottomOffsetChangeListener != null) {
            mHeaderTopBottomOffsetChangeListener.onHeaderTopBottomOffsetChange(newOffset, minOffset);
        }
        final int downScrollRagne = getScrollableSize();
        final int topBottomOffsetForScrollingSibling = getTopBottomOffsetForScrollingSibling();

        //是否正在回弹
        if (mOffsetRebound > 0 && header.getHeight() >= mPreHeadHeight) {
            return updateReboundByScroll(coordinatorLayout, header, type, newOffset);
        }

        //给予上拉最大可滚动高度
        final int dy = newOffset - topBottomOffsetForScrollingSibling;
        // With nothing to scroll, the header stays put and -dy is returned: current 0, newOffset
        // -20 gives dy -20 and returns 20.
        if (dy <= 0 && downScrollRagne <= 0) {
            return -dy;
        }
        // Clamps a collapse that would overshoot the range: range 300 and newOffset -350 set the
        // offset to -300 and return -50.
        if (dy <= 0 && downScrollRagne + newOffset <= 0) {
            final int revisedDy = downScrollRagne + newOffset;
            setTopAndBottomOffset(-downScrollRagne);
            header.onOffsetChanged(getTopAndBottomOffset());
            return revisedDy;
        }

        //Behavior暂未开启拉伸
        if (!mEnableRebound) {
            return super.setHeaderTopBottomOffset(coordinatorLayout, header, newOffset, minOffset, maxOffset, type);
        }

        // Rebound path: the current sibling-visible offset serves as curOffset.
        return getOffsetScrollUp(coordinatorLayout, header, newOffset, minOffset, maxOffset,
                topBottomOffsetForScrollingSibling, type);
    }

    /**
     * Toggles the sticky offset from where the tagged view sits on screen, throttled by scroll
     * distance. Any exception is caught and ends the check.
     */
    private void listenTargetStickyViewPosition(View target, boolean up) {
        if (mKrnMultiTabStickyConfig == null) {
            return;
        }
        try {
            int currentScrollY = target.getScrollY();
            if (Math.abs(currentScrollY - mLastScrollY) < 50) {
                return;
            }
            mLastScrollY = currentScrollY;
            mTagStickyView = KrnMultiTabStickyManager.findStickyView(target, mKrnMultiTabStickyConfig.nativeId);
            if (mTagStickyView != null) {
                mTouchEventReset = false;
                int[] location = new int[2];
                mTagStickyView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // A (0, 0) screen position is ignored unless mSlidingUp is already set.
                if (x == 0 && y == 0 && !mSlidingUp) {
                    return;
                }
                if (y > 0 && up) {
                    mSlidingUp = true;
                } else {
                    mSlidingUp = false;
                }
                // Moving up with the tagged view above mTargetStickyViewPosition drops the sticky
                // offset: target 200, y 150 gives 0.
                if (y < mTargetStickyViewPosition && up) {
                    if (mKrnMultiTabFragment != null) {
                        mKrnMultiTabFragment.updateStickyOffset(0);
                        mPaddingBottom = 0;
                    }
                } else if (!up && y + mTagStickyView.getHeight() > mTargetStickyViewPosition - mStickyOffset) {
                    if (mKrnMultiTabFragment != null) {
                        mKrnMultiTabFragment.updateStickyOffset(mStickyOffset);
                        mPaddingBottom = mStickyOffset;
                    }
                }
            } else {
                // Tagged view not found: a fresh gesture clears mSlidingUp first, so only a
                // slide-up seen during this gesture drops the offset.
                if (mTouchEventReset) {
                    mSlidingUp = false;
                }
                if (mSlidingUp) {
                    if (mKrnMultiTabFragment != null) {
                        mKrnMultiTabFragment.updateStickyOffset(0);
                        mPaddingBottom = 0;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 父类逻辑，header可正常拖起
     *
     * @param coordinatorLayout {@link #setHeaderTopBottomOffset(CoordinatorLayout, AppBarLayout, int, int, int, int)}
     * @param header            {@link #setHeaderTopBottomOffset(CoordinatorLayout, AppBarLayout, int, int, int, int)}
     * @param newOffset         {@link #setHeaderTopBottomOffset(CoordinatorLayout, AppBarLayout, int, int, int, int)}
     * @param minOffset         {@link #setHeaderTopBottomOffset(CoordinatorLayout, AppBarLayout, int, int, int, int)}
     * @param maxOffset         {@link #setHeaderTopBottomOffset(CoordinatorLayout, AppBarLayout, int, int, int, int)}
     * @param curOffset         当前滚动偏移
     * @return 拖动距离
     */
    private int getOffsetScrollUp(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset, int minOffset,
                                  int maxOffset, int curOffset, int type) {
        int consumed = 0;
        // Follows the base AppBarLayout rule: it acts only with a nonzero minOffset and curOffset
        // inside [minOffset, maxOffset]; otherwise nothing is consumed.
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            // If we have some scrolling range, and we're currently within the min and max
            // offsets, calculate a new offset
            final int clampedOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != clampedOffset) {
                final int interpolatedOffset =
                        header.hasChildWithInterpolator() ? interpolateOffset(header, clampedOffset) : clampedOffset;
                final boolean offsetChanged = setTopAndBottomOffset(interpolatedOffset);
                // Records how far interpolation moved the view from the clamped value, so sibling
                // offsets stay on the clamped scale.
                mOffsetDelta = clampedOffset - interpolatedOffset;
                // Positive when collapsing: cur 0 to clamped -40 consumes 40.
                consumed = curOffset - clampedOffset;
                // If the view offset did not change but an interpolator is present, dependents are
                // still told so they can re-layout.
                if (!offsetChanged && header.hasChildWithInterpolator()) {
                    coordinatorLayout.dispatchDependentViewsChanged(header);
                }
                header.onOffsetChanged(getTopAndBottomOffset());
                // Direction is -1 when collapsing and 1 when expanding.
                updateAppBarLayoutDrawableState(coordinatorLayout, header, clampedOffset,
                        clampedOffset < curOffset ? -1 : 1, false);
            } else {
                //回滚至完全展开区域需要重新计算状态
                if (curOffset != minOffset) {
                    // The clamped value equals cur but cur is at the expanded end, so the
                    // over-pull goes to rebound. For min -300, max 0, cur 0, new 30, the clamp
                    // stays 0 and rebound runs with 30.
                    consumed = updateReboundByScroll(coordinatorLayout, header, type, newOffset);
                }
            }
        } else {
            // Reset the offset delta
            mOffsetDelta = 0;
        }
        return consumed;
    }

    /**
     * 计算头部完全展开时的高度
     */
    private int getHeaderExpandedHeight(AppBarLayout child) {
        // Sums the measured height and vertical margins of each child that is not GONE.
        // AppBarLayout.LayoutParams extends LinearLayout.LayoutParams, so the margins are
        // readable.
        int childCount = child.getChildCount();
        int result = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = child.getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                LinearLayout.LayoutParams childLp =
                        (AppBarLayout.LayoutParams) childView.getLayoutParams();
                result += childLp.bottomMargin + childLp.topMargin + childView.getMeasuredHeight();
            }
        }
        return Math.max(0, result);
    }

    /**
     * 取消回弹动画并更新 header 弹性偏移
     *
     * @param newOffset 当前滚动偏移距离
     */
    private void updateReboundOffsetByScroll(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset) {
        // A drag takes over from a spring-back in progress.
        if (mReboundRecoverAnimator != null && mReboundRecoverAnimator.isRunning()) {
            mReboundRecoverAnimator.cancel();
        }
        // Flag 1 marks drag-driven updates; the recovery animation passes 2.
        updateReboundHeaderHeight(coordinatorLayout, header, newOffset, 1);
    }

    /**
     * 对 header 滚动做阻尼处理
     *
     * @param newOffset 参考坐标
     */
    private int updateReboundByScroll(CoordinatorLayout coordinatorLayout, AppBarLayout header, int type, int newOffset) {
        // A fling at full height is not damped; newOffset is returned as consumed without changing
        // the rebound.
        if (header.getHeight() >= mPreHeadHeight && type == ViewCompat.TYPE_NON_TOUCH) {
            return newOffset;
        }
        //进行阻尼处理，改变header偏移量
        updateReboundOffsetByScroll(coordinatorLayout, header, mOffsetRebound + newOffset / 3);
        return getTopBottomOffsetForScrollingSibling() - newOffset;
    }

    private void updateReboundHeaderHeight(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset,
                                           int flag) {
        // Out-of-range values are dropped rather than clamped. With a limit of 413, a request for
        // 420 leaves the previous rebound in place.
        if (header.getHeight() < mPreHeadHeight || newOffset < 0 || newOffset > mReboundMaxOffset) {
            return;
        }
        mOffsetRebound = newOffset;
        if (mReboundOffsetCallbacks != null && mEnableRebound) {
            // Progress is the rebound as a fraction of the limit: 100 / 413 ≈ 0.242.
            mReboundProgress = mOffsetRebound * 1.0f / mReboundMaxOffset;
            for (int i = mReboundOffsetCallbacks.size() - 1; i >= 0; i--) {
                mReboundOffsetCallbacks.get(i).rebound(flag, mReboundProgress, mOffsetRebound);
            }
        }
        if (mReboundView != null) {
            ViewGroup.LayoutParams lp = mReboundView.getLayoutParams();
            // The rebound view grows by exactly the rebound offset above its recorded origin
            // height.
            lp.height = mReboundViewOriginHeight + newOffset;
            mReboundView.setLayoutParams(lp);
            // Below API 26, the parent is asked to lay out again explicitly after the height
            // change.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //低版本系统需主动请求父布局重新布局
                ViewParent viewParent = mReboundView.getParent();
                if (viewParent != null) {
                    viewParent.requestLayout();
                }
            }
        }
        // Tells views that depend on the header, such as the scrolling sibling, to reposition for
        // the new rebound.
        coordinatorLayout.dispatchDependentViewsChanged(header);
    }

    /**
     * 下拉过度回弹
     */
    private void animateReboundRecover(final CoordinatorLayout parent, final AppBarLayout child) {
        // The listeners are built once and keep the parent and child from this first call; later
        // calls reuse them.
        if (mReboundRecoverAnimator == null) {
            mReboundRecoverAnimator = new ValueAnimator();
            mReboundRecoverAnimator.setDuration(REBOUND_ANIM_TIME);
            mReboundRecoverAnimator.setInterpolator(new DecelerateInterpolator());
            mReboundRecoverAnimator.addUpdateListener(animation -> {
                int newOffset = (int) animation.getAnimatedValue();
                updateReboundHeaderHeight(parent, child, newOffset, 2);
            });
            mReboundRecoverAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mReboundView != null) {
                        ViewGroup.LayoutParams lp = mReboundView.getLayoutParams();
                        // At the end, the height becomes WRAP_CONTENT instead of the origin
                        // height. ValueAnimator.cancel also fires onAnimationEnd, so a cancelled
                        // recovery resets the height too.
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mReboundView.setLayoutParams(lp);
                    }
                }
            });
        } else if (mReboundRecoverAnimator.isRunning()) {
            mReboundRecoverAnimator.cancel();
        }
        // Runs from the current rebound down to 0; the final frame sets mOffsetRebound to 0
        // through updateReboundHeaderHeight.
        mReboundRecoverAnimator.setIntValues(mOffsetRebound, 0);
        mReboundRecoverAnimator.start();
    }

    /**
     * 判断当前是否需要回弹
     */
    private void checkShouldReboundRecover(CoordinatorLayout parent, AppBarLayout child) {
        // Only a positive over-pull triggers spring-back; at 0 nothing happens.
        if (mOffsetRebound > 0) {
            sendReboundProgressEvent(child, mOffsetRebound, mReboundProgress);
            animateReboundRecover(parent, child);
        }
    }

    /**
     * Turns off child and padding clipping on this group and, recursively, on each descendant not
     * marked GONE. Children that are GONE at this moment keep their clipping.
     */
    private void dispatchChildClipFalse(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView != null && childView.getVisibility() != View.GONE) {
                    dispatchChildClipFalse(childView);
                }
            }
        }
    }

    /**
     * 设置 pullToRefresh can pull 交互
     */
    private void enablePullRefresh(View target, boolean down, boolean canPull) {
        // Does nothing unless refresh type is 1 or 2.
        if (!isSupportPullRefresh()) {
            return;
        }
        // down=true searches the target's descendants for a refresh container on screen, bounded
        // by the window's visible frame size. Otherwise it walks up the parents from the target.
        if (down) {
            Rect r = new Rect();
            target.getWindowVisibleDisplayFrame(r);
            View refreshView = findTargetView(target, r.right - r.left, r.bottom - r.top);
            if (refreshView != null) {
                refreshView.setEnabled(canPull);
            }
        } else {
            View refreshView = findParentView(target);
            if (refreshView != null) {
                refreshView.setEnabled(canPull);
            }
        }

    }

    @Nullable
    private View findParentView(View target) {
        // Returns the target itself or its nearest refresh-container ancestor; reaching a
        // KrnReactRootView ends the search with null.
        if (target instanceof PtrFrameLayout || target instanceof SwipeRefreshLayout) {
            return target;
        } else if (target instanceof KrnReactRootView) {
            return null;
        } else if (target != null && target.getParent() != null) {
            View temp = findParentView((View) target.getParent());
            if (temp != null) {
                return temp;
            }
        }
        return null;
    }

    private View findTargetView(View target, int width, int height) {
        //只返回处于屏幕可见范围内的刷新控件
        if (target instanceof PtrFrameLayout || target instanceof SwipeRefreshLayout) {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            boolean inside =
                    x + target.getWidth() > 0 && x < width && y + target.getHeight() > 0 && y < height;
            if (inside) {
                return target;
            }
        }
        if (target instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) target).getChildCount(); i++) {
                View temp = findTargetView(((ViewGroup) target).getChildAt(i), width, height);
                if (temp != null) {
                    return temp;
                }
            }
        }
        return null;
    }

    private boolean isSupportPullRefresh() {
        return mRefreshType == 1 || mRefreshType == 2;
    }

}
