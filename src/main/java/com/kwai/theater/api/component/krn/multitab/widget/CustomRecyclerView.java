/*
 * Extends a RecyclerView with hooks for touch handling, scrolling, drawing and deferred refresh. A
 * dispatch listener can consume whole touch events, a behavior listener gets the first say on
 * intercept and touch, and disableScroll makes this view let touches pass. scrollToPositionStep
 * scrolls in steps until the target item is visible, then aligns that item's top with the list's
 * screen top plus an offset. While the view is attached, TopShadowScrollListener keeps isAtTop
 * current, and dispatchDraw uses it to paint a top gradient band. onDraw can fill the area behind
 * the visible children with a colour. A notifyDataSetChanged deferred at detach is replayed on the
 * next attach.
 */
package com.kwai.theater.api.component.krn.multitab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SafeRecyclerView;

import com.kwai.theater.api.component.krn.ColorRes;
import com.kwai.theater.api.component.krn.multitab.listener.BehaviorTouchListener;
import com.kwai.theater.api.component.krn.multitab.recycler.NestedRecyclerAdapter;
import com.velbeno.utility.ViewUtil;

public class CustomRecyclerView extends SafeRecyclerView {
    /**
     * Gets the first say on intercept and touch events; returning true consumes them.
     */
    public BehaviorTouchListener behaviorTouchListener;

    /**
     * Union of the visible children's bounds, rebuilt by updateContentRect; null until first used.
     */
    @Nullable
    public Rect contentRect;
    @ColorInt
    public int underneathColor;

    public View.OnTouchListener dispatchTouchListener;

    /**
     * When true, scrollToPosition uses the stepwise custom scroll with an offset of 0.
     */
    public boolean useCustomScrollToPosition;

    /**
     * 是否推迟了 notifyDataSetChanged，嵌套在 recyclerView 中时 attach 后补发
     */
    public boolean pendingNotify;
    /**
     * Together with pendingNotify, lets onAttachedToWindow replay a deferred notifyDataSetChanged.
     */
    public boolean nestedInRecyclerView;
    /**
     * When true, this view neither intercepts nor handles touches, so children still receive them.
     */
    public boolean disableScroll;

    /**
     * MIN_VALUE means the list's screen top has not been measured; the first scrollToPositionStep
     * fills it in, and later calls reuse that value.
     */
    public int screenTopY = Integer.MIN_VALUE;

    public boolean scrollShowTopShadow = false;

    public Paint shadowPaint;
    public Rect topShadowRect;
    /**
     * Starts true so no shadow is drawn before the first scroll update.
     */
    public boolean isAtTop = true;

    public TopShadowScrollListener topShadowListener = new TopShadowScrollListener();

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void updateContentRect() {
        // Reuses one Rect across draws instead of allocating a new one each frame.
        if (contentRect == null) {
            contentRect = new Rect();
        } else {
            contentRect.setEmpty();
        }

        // Bounds are in this view's coordinates; invisible and gone children are skipped, so with
        // no visible child the rect stays empty and onDraw paints nothing.
        for (int i = 0, childrenCount = getChildCount(); i < childrenCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                contentRect.union(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        }
    }

    public final void prepareTopShadow() {
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
        }

        // A measured width of 0 gives an empty rect, so the band is built again on a later draw
        // once the view has been measured.
        if (topShadowRect == null || topShadowRect.isEmpty()) {
            topShadowRect = new Rect(0, 0, getMeasuredWidth(), ViewUtil.dip2px(getContext(), 4.0F));
            // Vertical gradient from the start colour at the top edge to the end colour 4dp lower,
            // clamped beyond those edges.
            LinearGradient shader = new LinearGradient(topShadowRect.left, topShadowRect.top, topShadowRect.left, topShadowRect.bottom,
                    getContext().getResources().getColor(ColorRes.sng_theater_item_layout_gradient_start), getContext().getResources().getColor(ColorRes.sng_theater_item_layout_gradient_end), Shader.TileMode.CLAMP);
            shadowPaint.setShader(shader);
        }
    }

    /**
     * @param position 指定滚动的位置，以该位置 item 最顶部为准滚动到指定位置
     * @param dy       向下滑动 dy 个像素
     */
    public void scrollToPositionCustom(final int position, final int dy) {
        // The view's height is used as the step, so far targets are approached one viewport per
        // scroll.
        scrollToPositionStep(position, getHeight(), dy);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the band lies over them, and only when enabled and the list
        // has left its top.
        if (scrollShowTopShadow && !isAtTop) {
            prepareTopShadow();
            canvas.save();
            canvas.drawRect(topShadowRect, shadowPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTouchListener != null) {
            // A true result consumes the event before the children or this view's own handling see
            // it.
            if (dispatchTouchListener.onTouch(this, event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public final void scrollToPositionStep(final int position, final int step, int offset) {
        // Screen top of the list, measured once and used as the reference line for aligning the
        // target item.
        if (screenTopY == Integer.MIN_VALUE) {
            int[] location = new int[2];
            CustomRecyclerView.this.getLocationOnScreen(location);
            screenTopY = location[1];
        }
        // view 还未生成，直接返回
        if (getLayoutManager().getChildCount() < 1
                || getLayoutManager().getChildAt(0) == null
                || getLayoutManager().getChildAt(getLayoutManager().getChildCount() - 1) == null) {
            return;
        }
        // 拿到当前展示的第一个和最后一个 view
        RecyclerView.LayoutParams firstParam = (RecyclerView.LayoutParams) getLayoutManager().getChildAt(0).getLayoutParams();
        // -1 is RecyclerView.NO_POSITION, which a child can report while it is being removed or
        // while the adapter changes.
        final int firstIndex = firstParam.getViewAdapterPosition();
        RecyclerView.LayoutParams lastParams = (RecyclerView.LayoutParams) getLayoutManager().getChildAt(getLayoutManager().getChildCount() - 1).getLayoutParams();
        final int lastIndex = lastParams.getViewAdapterPosition();
        // 不在原来的位置上，获取不到位置，直接返回
        if (firstIndex == -1 || lastIndex == -1) {
            return;
        }
        // 如果当前屏幕展示到的 view 包含该 position，直接滚动到该 view 上
        if (position >= firstIndex && position <= lastIndex) {
            // Visible children are in adapter order, so the target's child index is its distance
            // from the first visible position.
            int locationVal = position - firstIndex;
            if (getChildCount() > locationVal) {
                final View selectedView = getChildAt(locationVal);
                int[] location2 = new int[2];
                selectedView.getLocationOnScreen(location2);
                // Example: with the list top at y=200, the target top at y=650 and an offset of
                // 50, the list scrolls by 400 and the item ends up 50px below the top.
                scrollBy(0, location2[1] - screenTopY - offset);
            }
            return;
        }
        if (position > lastIndex) {
            // Stops when the step is not positive or the end has been reached; this also ends the
            // recursion when the target can never become visible.
            if (step <= 0 || !canScrollVertically(1)) {
                return;
            }
            scrollBy(0, step);
            // The recursive call re-reads the visible range after each scroll; each round moves
            // one step, so the recursion depth grows with the distance divided by the step.
            scrollToPositionStep(position, step, offset);
            return;
        } else {
            if (step <= 0 || !canScrollVertically(-1)) {
                return;
            }
            scrollBy(0, -step);
            scrollToPositionStep(position, step, offset);
            return;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached; onDetachedFromWindow removes it again.
        addOnScrollListener(topShadowListener);

        // pendingNotify was captured at the last detach; it is cleared before notifying so the
        // refresh fires only once.
        if (nestedInRecyclerView && pendingNotify) {
            pendingNotify = false;

            final Adapter adapter = getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnScrollListener(topShadowListener);
        // Reset first so that adapters other than NestedRecyclerAdapter leave nothing pending.
        pendingNotify = false;
        final Adapter adapter = getAdapter();
        if (adapter instanceof NestedRecyclerAdapter) {
            pendingNotify = ((NestedRecyclerAdapter) adapter).hasPendingNotify();
        }
    }

    @Override
    public void onDraw(Canvas c) {
        // Painted before super.onDraw, so the fill lies under the item decorations and the
        // children; the clip leaves the area past the last child with its normal background.
        if (underneathColor != 0) {
            updateContentRect();
            if (contentRect != null && !contentRect.isEmpty()) {
                c.save();
                c.clipRect(contentRect);
                c.drawColor(underneathColor);
                c.restore();
            }
        }

        super.onDraw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false means this view never intercepts, so touches go on to the children.
        if (disableScroll) {
            return false;
        }
        if (behaviorTouchListener != null) {
            if (behaviorTouchListener.onInterceptTouchEvent(e)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // If saving throws, an empty state is returned, so nothing is restored for this view
        // later.
        try {
            return super.onSaveInstanceState();
        } catch (Exception ignored) {
            return AbsSavedState.EMPTY_STATE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves the event unconsumed while scrolling is disabled.
        if (disableScroll) {
            return false;
        }
        if (behaviorTouchListener != null) {
            if (behaviorTouchListener.onTouchEvent(e)) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void scrollToPosition(int position) {
        if (useCustomScrollToPosition) {
            scrollToPositionCustom(position, 0);
        } else {
            super.scrollToPosition(position);
        }
    }

    public void setBehaviorTouchListener(BehaviorTouchListener l) {
        behaviorTouchListener = l;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void setDispatchTouchListener(View.OnTouchListener dispatchTouchListener) {
        this.dispatchTouchListener = dispatchTouchListener;
    }

    public void setNestedInRecyclerView(boolean nestedInRecyclerView) {
        this.nestedInRecyclerView = nestedInRecyclerView;
    }

    public void setScrollShowTopShadow(boolean scrollShowTopShadow) {
        this.scrollShowTopShadow = scrollShowTopShadow;
    }

    public void setUnderneathColor(@ColorInt int underneathColor) {
        this.underneathColor = underneathColor;
        // The rect is recomputed and the view invalidated so the new colour shows on the next
        // draw.
        updateContentRect();
        invalidate();
    }

    public void setUseCustomScrollToPosition(boolean useCustomScrollToPosition) {
        this.useCustomScrollToPosition = useCustomScrollToPosition;
    }

    public final class TopShadowScrollListener extends OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            refreshAtTop();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 1 is RecyclerView's dragging state, so the flag updates as soon as a drag begins,
            // before any scroll distance arrives.
            if (newState == 1) {
                refreshAtTop();
            }
        }

        public final void refreshAtTop() {
            // Skipped when there are no children, which keeps the last value; an exception also
            // leaves the value unchanged.
            if (getChildCount() > 0) {
                try {
                    // At top means the list cannot scroll any further up.
                    isAtTop = !canScrollVertically(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
