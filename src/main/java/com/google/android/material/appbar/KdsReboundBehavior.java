/*
 * Adds a bottom rebound to an AppBarLayout inside a CoordinatorLayout: when rebound is enabled and
 * the bar is at least as tall as its content, pulls past the end grow reboundOffset, which
 * stretches the rebound view and is reported to registered callbacks as a fraction of the maximum.
 * Offset requests from n and o funnel into a0, which chooses between normal clamped movement and
 * rebound. Ending a nested scroll, or calling l, animates any leftover rebound back to zero, and
 * starting a new nested scroll cancels that animation. contentHeight is refreshed while measuring
 * and gates every rebound step, and the bar's top follows a dependency view's height.
 */
package com.google.android.material.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KdsReboundBehavior extends KdsCustomAppBarLayoutBehavior {

    /**
     * Built lazily by animateRebound and reused for every later settle, always animating from the
     * current reboundOffset down to 0.
     */
    public ValueAnimator reboundAnimator;
    public int reboundViewHeight;//底部反弹区域view的起始高度
    public int contentHeight;// 内容总高度
    public View reboundView;// 底部反弹view
    public int screenWidth;
    /**
     * Written only by applyReboundOffset, which rejects out-of-range values, so it stays within
     * 0..maxReboundOffset.
     */
    public int reboundOffset;// 底部反弹区域反弹的偏移距离
    public final int maxReboundOffset;// 底部反弹区域最大反弹的偏移距离
    /**
     * Gap between the clamped offset and the value actually passed to e() in a0; k() adds it back
     * so callers see the clamped value.
     */
    public int offsetAdjust;// Y轴偏移量补偿
    public List<KdsReboundOffsetCallback> offsetCallbacks;
    public boolean reboundEnabled;
    public ReboundScrollListener reboundListener;
    /**
     * Lets onDependentViewChanged tell a repeated zero height from a first one.
     */
    public int lastDependentHeight;
    /**
     * Filled on the first measure pass only, so both keep the first parent and bar seen.
     */
    public WeakReference<AppBarLayout> appBarRef;
    public WeakReference<CoordinatorLayout> coordinatorRef;

    static {
        KdsReboundBehavior.class.toString();
    }

    /**
     * maxReboundOffset is both the upper bound for reboundOffset and the divisor for the callback
     * fraction.
     */
    public KdsReboundBehavior(f_2 config) {
        super(config);
        this.maxReboundOffset = config.e;
        this.reboundEnabled = config.h;
    }

    @Override
    public void l(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        // Runs the superclass work first, then pulls back any leftover rebound.
        super.l(coordinatorLayout, appBarLayout);
        settleRebound(coordinatorLayout, appBarLayout);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        boolean ret = super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
        // 测量高度为0时不统计
        if ((contentHeight != child.getMeasuredHeight()) && (child.getMeasuredHeight() != 0)) {
            contentHeight = computeContentHeight(child);
        }
        // 初始化WeakReference
        if (coordinatorRef == null) {
            // Null checks make these one-time assignments; later measures with other views leave
            // them unchanged.
            coordinatorRef = new WeakReference<>(parent);
        }
        if (appBarRef == null) {
            appBarRef = new WeakReference<>(child);
        }
        return ret;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        boolean ret = super.onStartNestedScroll(coordinatorLayout, child, directTargetChild,
                target, nestedScrollAxes, type);
        // Cancels only when the nested scroll is accepted, so a new drag takes over from the
        // settle animation instead of competing with it.
        if (ret && (reboundAnimator != null) && reboundAnimator.isRunning()) {
            reboundAnimator.cancel();
        }
        return ret;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        settleRebound(coordinatorLayout, child);
    }

    // 统一转到a0处理，在此协调监听
    @Override
    public int o(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
                 int offset, int minOffset, int maxOffset) {
        // Type -1 matches neither the touch nor the non-touch constant, so applyRebound's
        // non-touch early return never applies on this path.
        return a0(coordinatorLayout, appBarLayout, offset, minOffset, maxOffset, -1);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // For a negative unconsumed dy during a non-touch scroll, the listener gets the would-be
        // offset capped at 0: with k() at -50 and dy -20 it gets -30, with k() at -10 and dy -20
        // it gets 0.
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_NON_TOUCH && reboundListener != null) {
            int curOffset = k() - dyUnconsumed < 0 ? k() - dyUnconsumed : 0;
            reboundListener.onRebound(curOffset, -child.getDownNestedScrollRange());
        }
        super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type);
    }

    @Override
    public int k() {
        // For example, a superclass value of -100 with offsetAdjust 3 reports -97.
        return super.c() + offsetAdjust;
    }

    @Override
    public int n(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int offset) {
        // Unbounded limits make the clamp in a0 leave the requested offset as it is.
        return o(coordinatorLayout, appBarLayout, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    // 底部反弹
    @Override
    public int a0(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int offset, int minOffset, int maxOffset, int type) {
        // The listener hears every raw request, even when rebound is disabled.
        if (reboundListener != null) {
            reboundListener.onRebound(offset, minOffset);
        }
        if (!reboundEnabled) {
            return super.a0(coordinatorLayout, appBarLayout, offset, minOffset, maxOffset, type);
        }
        int curOffset = k();
        // While a rebound is showing on a full-height bar, every request goes to the rebound, so
        // the bar itself stays put until the rebound is gone.
        if ((reboundOffset > 0) && (appBarLayout.getHeight() >= contentHeight)) {
            return applyRebound(coordinatorLayout, appBarLayout, type, offset);
        }
        int scrollRange = U();
        // For requests at or below the current offset: with U() not positive the whole delta is
        // reported consumed (current -20, request -50 returns 30); otherwise with U() 100 and
        // request -120, e(-100) is applied and -20 returned.
        if ((offset - curOffset) <= 0) {
            if (scrollRange <= 0) {
                return curOffset - offset;
            }
            int newOffset = scrollRange + offset;
            if (newOffset <= 0) {
                e(-scrollRange);
                return newOffset;
            }
        }
        // No range to scroll, or a current offset already out of bounds, clears the compensation
        // and consumes nothing.
        if ((minOffset == 0) || (curOffset < minOffset) || (curOffset > maxOffset)) {
            offsetAdjust = 0;// 重置偏移量补偿
            return 0;
        }
        // For example, a request of -300 in [-200, 0] becomes -200; with current -150 the consumed
        // amount is 50.
        int clampedOffset = MathUtils.clamp(offset, minOffset, maxOffset);
        if (curOffset != clampedOffset) {
            int interpolatedOffset = appBarLayout.i() ? C(appBarLayout, clampedOffset) : clampedOffset;
            boolean offsetChanged = e(interpolatedOffset);
            offsetAdjust = clampedOffset - interpolatedOffset;
            int consumed = curOffset - clampedOffset;
            // Dependents are still notified when e() reports no change while i() holds.
            if (!offsetChanged && appBarLayout.i()) {
                coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
            }
            // The direction argument is -1 when moving to a smaller offset and 1 otherwise.
            Q(coordinatorLayout, appBarLayout, clampedOffset, clampedOffset < curOffset ? -1 : 1, false);
            return consumed;
        }
        // Reached only when the clamped request equals the current offset; away from minOffset the
        // request becomes rebound.
        if (curOffset != minOffset) {
            return applyRebound(coordinatorLayout, appBarLayout, type, offset);
        }
        return 0;
    }

    /**
     * The list is created on first use; duplicates are kept, and applyReboundOffset calls them
     * newest first.
     */
    public void addOffsetCallback(KdsReboundOffsetCallback callback) {
        if (offsetCallbacks == null) {
            offsetCallbacks = new ArrayList<>();
        }
        offsetCallbacks.add(callback);
    }

    public final void animateRebound(final CoordinatorLayout coordinatorLayout, final AppBarLayout appBarLayout) {
        if (reboundAnimator == null) {
            reboundAnimator = new ValueAnimator();
            reboundAnimator.setDuration(200);
            reboundAnimator.setInterpolator(new DecelerateInterpolator());
            // The listener captures the views from the first call, and later calls reuse those
            // views even if others are passed.
            reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    KdsReboundBehavior.dispatchReboundOffset(KdsReboundBehavior.this, coordinatorLayout, appBarLayout,
                            (int) animator.getAnimatedValue(), 2);
                }
            });
        } else if (reboundAnimator.isRunning()) {
            reboundAnimator.cancel();
        }
        // Animates from the current rebound to 0 with a decelerating curve over 200 ms, each frame
        // applied with type 2.
        reboundAnimator.setIntValues(reboundOffset, 0);
        reboundAnimator.start();
    }

    // 有回弹偏移时动画收回
    public final void settleRebound(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        if (reboundOffset > 0) {
            animateRebound(coordinatorLayout, appBarLayout);
        }
    }

    // 统计AppBarLayout所有子View的高度（含margin）之和
    public final int computeContentHeight(AppBarLayout appBarLayout) {
        int childCount = appBarLayout.getChildCount();
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = appBarLayout.getChildAt(i);
            AppBarLayout.LayoutParams childParams = (AppBarLayout.LayoutParams) child.getLayoutParams();
            totalHeight += childParams.topMargin + child.getMeasuredHeight() + childParams.bottomMargin;
        }
        return Math.max(0, totalHeight);
    }

    public View getReboundView() {
        return reboundView;
    }

    public void setReboundListener(ReboundScrollListener reboundListener) {
        this.reboundListener = reboundListener;
    }

    public void setReboundView(View reboundView) {
        this.reboundView = reboundView;
        // The starting height is read now, so calling this before the view is measured records 0.
        reboundViewHeight = reboundView.getMeasuredHeight();
        screenWidth = getScreenWidth(reboundView.getContext());
    }

    public final int applyRebound(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int type, int offset) {
        // A non-touch request on a full-height bar is returned unchanged and does not rebound.
        if (appBarLayout.getHeight() >= contentHeight && type == ViewCompat.TYPE_NON_TOUCH) {
            return offset;
        }
        // Only a third of the request is added, truncated toward zero: rebound 30 with offset 45
        // gives 45, and offset -120 gives -10, floored to 0.
        int scrollOffset = reboundOffset + offset / 3;
        reboundToOffset(coordinatorLayout, appBarLayout, scrollOffset < 0 ? 0 : scrollOffset);
        return k() - offset;
    }

    // 满足条件的话就分发偏移量给需要的view，更新底部反弹View高度
    public static void dispatchReboundOffset(KdsReboundBehavior behavior, CoordinatorLayout coordinatorLayout,
                                             AppBarLayout appBarLayout, int offset, int type) {
        behavior.applyReboundOffset(coordinatorLayout, appBarLayout, offset, type);
    }

    /**
     * Type 1 marks direct drag updates; cancelling first stops the animator from overwriting them.
     */
    public final void reboundToOffset(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int offset) {
        if (reboundAnimator != null && reboundAnimator.isRunning()) {
            reboundAnimator.cancel();
        }
        applyReboundOffset(coordinatorLayout, appBarLayout, offset, 1);
    }

    public final void applyReboundOffset(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int offset, int type) {
        // Out-of-range values are dropped, not clamped: with max 200 and rebound 190, a request of
        // 210 leaves 190.
        if (appBarLayout.getHeight() < contentHeight || offset < 0 || offset > maxReboundOffset) {
            return;
        }

        reboundOffset = offset;
        if (offsetCallbacks != null && reboundEnabled) {
            // For example, an offset of 50 with max 200 gives 0.25.
            float fraction = offset * 1.0f / maxReboundOffset;
            for (int i = offsetCallbacks.size() - 1; i >= 0; i--) {
                offsetCallbacks.get(i).onReboundOffset(type, fraction, reboundOffset);
            }
        }

        if (reboundView != null) {
            ViewGroup.LayoutParams params = reboundView.getLayoutParams();
            // The view grows from its recorded starting height by the rebound and is forced to the
            // screen width.
            params.height = reboundViewHeight + offset;
            if (params.width != screenWidth) {
                params.width = screenWidth;
            }
            reboundView.setLayoutParams(params);
            // Notifying dependents here reaches onDependentViewChanged when the rebound view is
            // one this behavior depends on.
            if ((reboundView instanceof e_2) && ((e_2) reboundView).a(reboundViewHeight + offset)) {
                coordinatorLayout.dispatchDependentViewsChanged(reboundView);
            }
        }
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View dependency) {
        // Only e_2 views are dependencies, which ties onDependentViewChanged to the rebound view.
        return dependency instanceof e_2;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View dependency) {
        // The bar is shifted so its top equals the dependency's layout height: height 60 with top
        // 20 shifts it by 40.
        int dependentHeight = dependency.getLayoutParams().height;
        int curOffset = child.getTop();
        int topAdjustment = 0;
        // When both the current and previous heights are 0 but the bar is displaced, the bar
        // aligns to the dependency's bottom instead.
        if (dependentHeight == 0 && lastDependentHeight == 0 && curOffset != 0) {
            topAdjustment = dependency.getBottom() - curOffset;
        } else {
            topAdjustment = dependentHeight - curOffset;
        }
        ViewCompat.offsetTopAndBottom(child, topAdjustment);
        lastDependentHeight = dependentHeight;
        return true;
    }

    /**
     * Reads the default display's width in pixels from window metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Receives a0's raw request with its lower bound, and the capped fling value from
     * onNestedScroll.
     */
    public interface ReboundScrollListener {
        void onRebound(int offset, int minOffset);
    }
}
