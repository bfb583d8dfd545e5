/*
 * Splits touch gestures between this layout's own children and a separately bound KRN container
 * view. On each ACTION_DOWN it collects descendants whose view tag contains a consume marker. If
 * there are none, or the touch lands inside one (or, in debug builds, inside a debug-info
 * watermark view), it keeps the whole gesture and dispatches normally until UP or CANCEL. Any
 * other gesture is copied with screen coordinates and sent to the container instead. With no
 * container bound it behaves as a plain frame layout.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.utility.SystemUtil;

import viewtag.ViewTagUtil;

import java.util.ArrayList;
import java.util.List;

public class KrnMultiTabGestureEventFgLayout extends KrnMultiTabFrameLayout {

    /**
     * Matched by substring, so a view tag that merely contains this text among other content still
     * counts.
     */
    private static final String KRN_GESTURE_EVENT_CONSUME_TAG = "krn_gesture_event_consume_tag";

    /**
     * True while this layout owns the current gesture; reset on ACTION_UP or ACTION_CANCEL.
     */
    private boolean mFgConsumeTouchEvent = false;

    /**
     * Target for gestures this layout does not keep; null disables forwarding entirely.
     */
    private View mKrnContainerView;

    public KrnMultiTabGestureEventFgLayout(@NonNull Context context) {
        super(context);
    }

    public KrnMultiTabGestureEventFgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KrnMultiTabGestureEventFgLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KrnMultiTabGestureEventFgLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void bindKrnContainerView(View krnContainerView) {
        mKrnContainerView = krnContainerView;
    }

    /**
     * 按下时命中带消费标记的视图则由本层处理整个手势,否则转发给krn容器
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mKrnContainerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (mFgConsumeTouchEvent) {
            // The UP or CANCEL that ends the gesture is still dispatched here before the flag is
            // cleared.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mFgConsumeTouchEvent = false;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // The keep-or-forward choice is made only on DOWN; any other event seen while not
            // keeping the gesture goes to the container.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                List<View> krnGestureConsumeViews = getAllViewsByTag(this, KRN_GESTURE_EVENT_CONSUME_TAG);
                // With no tagged views anywhere in the tree, this layout keeps every gesture for
                // its own children.
                if (krnGestureConsumeViews == null || krnGestureConsumeViews.size() <= 0) {
                    mFgConsumeTouchEvent = true;
                    return super.dispatchTouchEvent(ev);
                } else {
                    // Tagged views exist but the touch missed all of them, so control falls
                    // through to forwarding.
                    if (inGestureConsumeTargetView(krnGestureConsumeViews, ev)) {
                        mFgConsumeTouchEvent = true;
                        return super.dispatchTouchEvent(ev);
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                mFgConsumeTouchEvent = false;
            }
        }
        if (mKrnContainerView != null) {
            // The container receives the screen-coordinate copy, not the original event. The copy
            // uses raw screen coordinates because the container view is not this layout's child
            // coordinate space.
            MotionEvent nativeEvent = MotionEvent.obtain(ev);
            // For example, an event at local (10, 20) with raw position (110, 320) reaches the
            // container at (110, 320).
            nativeEvent.setLocation(nativeEvent.getRawX(), nativeEvent.getRawY());
            boolean handled = mKrnContainerView.dispatchTouchEvent(nativeEvent);
            // The copy came from MotionEvent.obtain, so it is returned to the pool right after
            // dispatch and must not be used afterwards.
            nativeEvent.recycle();
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean inGestureConsumeTargetView(List<View> krnGestureConsumeViews, MotionEvent ev) {
        if (krnGestureConsumeViews != null && krnGestureConsumeViews.size() > 0) {
            for (int index = 0; index < krnGestureConsumeViews.size(); index++) {
                View view = krnGestureConsumeViews.get(index);
                if (inGestureConsumeTargetView(view, ev)) {
                    return true;
                }
            }
        }
        // Only in debug builds, and only after every tagged view missed, a watermark view also
        // counts as a target.
        if (!isRelease()) {
            View waterView = findWaterView(this);
            if (waterView != null) {
                return inGestureConsumeTargetView(waterView, ev);
            }
        }

        return false;
    }

    /**
     * Hit test in screen coordinates, inclusive on all edges: a view at (100, 200) that is 50 wide
     * accepts rawX from 100 to 150.
     */
    private boolean inGestureConsumeTargetView(View consumeView, MotionEvent ev) {
        if (consumeView == null) {
            return false;
        }
        int[] location = new int[2];
        consumeView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return ev.getRawX() >= left && ev.getRawX() <= left + consumeView.getWidth()
                && ev.getRawY() >= top && ev.getRawY() <= top + consumeView.getHeight();
    }

    private boolean isRelease() {
        return !SystemUtil.isDebug();
    }

    /**
     * 查找调试信息水印视图
     */
    private View findWaterView(View view) {
        // The watermark is recognised by a class name containing "KrnDebugInfoHandler$"; the
        // search is depth-first and returns the first match.
        if (view != null && view.getClass().getName().contains("KrnDebugInfoHandler$")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            View virtualNode;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View targetView = viewGroup.getChildAt(i);
                virtualNode = findWaterView(targetView);
                if (virtualNode != null) {
                    return virtualNode;
                }
            }
        }
        return null;
    }

    /**
     * Walks the whole subtree, including the root, on every DOWN; children are added before their
     * parent, and the result is never null.
     */
    private List<View> getAllViewsByTag(View view, String tag) {
        List<View> retViews = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) view;
            int nCount = vGroup.getChildCount();
            View cView;

            for (int i = 0; i < nCount; i++) {
                cView = vGroup.getChildAt(i);
                retViews.addAll(getAllViewsByTag(cView, tag));
            }
        }

        if (null != view) {
            String viewTag = ViewTagUtil.getViewTag(view);
            if (null != viewTag && viewTag.contains(tag)) {
                retViews.add(view);
            }
        }

        return retViews;
    }
}
