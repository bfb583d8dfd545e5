/*
 * WebView subclass that acts as a nested-scrolling child, offering vertical drags and flings to a
 * nested-scrolling parent before the page handles them. onTouchEvent drives it: down starts a
 * vertical nested scroll, move offers the delta to the parent and reports the rest through
 * dispatchNestedScroll, and up or cancel computes fling velocity and stops the nested scroll. The
 * NestedScrollingChild methods all delegate to one NestedScrollingChildHelper created in init, so
 * init must run before any of them.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.VelocityTrackerCompat;

import com.kwad.sdk.core.webview.BitcodeUpdater;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class NestedChildWebView extends BitcodeUpdater implements NestedScrollingChild {
    /**
     * True while the parent has consumed part of the current drag. It makes up or cancel send a
     * synthetic cancel to the page and makes performHapticFeedback drop long-press feedback. It is
     * cleared on down and on moves the parent does not take.
     */
    private boolean mBlockWebViewTouchEvent;
    private NestedScrollingChildHelper mChildHelper;
    private OnTouchCallback mOnTouchDownCallback;
    /**
     * Accumulated vertical shift of this view within the window during one gesture, reset to 0 on
     * down. Incoming events are offset by it, so their Y stays in a frame that does not move with
     * the view.
     */
    private int mNestedYOffset;
    private int mLastMotionX;
    private int mLastMotionY;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    /**
     * Set by onOverScrolled when vertical scroll is clamped and cleared on each down.
     * isReachedContentTop reads it only when the page content fits in the view.
     */
    public boolean mIsReachedContentTop;
    /**
     * scroll cache
     */
    private int[] mScrollOffset = new int[2];
    /**
     * Index 1 holds the vertical value written by the helper. mScrollOffset serves as the
     * offsetInWindow output of both the pre-scroll and the scroll dispatch.
     */
    private int[] mScrollConsumed = new int[2];

    public interface OnTouchCallback {
        void onTouchCallback(MotionEvent ev);
    }

    /**
     * Each constructor runs init unless PatchProxy reports that it handled the call, in which case
     * the helper is left unset.
     */
    public NestedChildWebView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, NestedChildWebView.class, "1")) {
            return;
        }
        init();
    }

    public NestedChildWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, NestedChildWebView.class, "2")) {
            return;
        }
        init();
    }

    public NestedChildWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(NestedChildWebView.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }
        init();
    }

    /**
     * The helper is created before setNestedScrollingEnabled, which delegates to it. Fling
     * thresholds come from the platform's scaled values for this context.
     */
    private void init() {
        if (PatchProxy.applyVoid(this, NestedChildWebView.class, "4")) {
            return;
        }
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();

        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    private boolean needCheckOverScroll() {
        Object apply = PatchProxy.apply(this, NestedChildWebView.class, "9");
        // True when the scaled content fits the view height. For example, content height 801 at
        // scale 1.0 gives 800, which does not exceed a height of 800.
        return apply != PatchProxyResult.class ? ((Boolean) apply).booleanValue() : (((float) (getContentHeight() - 1)) * getScale()) <= ((float) getHeight());
    }

    private void tryOverScroll(final MotionEvent motionEvent, final int deltaY) {
        if (PatchProxy.applyVoidObjectInt(NestedChildWebView.class, "6", this, motionEvent, deltaY)) {
            return;
        }
        // Only for negative deltas (finger moving down) on content that fits: the copy is nudged
        // down by 1 pixel and passed to the superclass touch handling.
        if (deltaY < 0 && needCheckOverScroll()) {
            motionEvent.offsetLocation(0.0f, 1.0f);
            super.onTouchEvent(motionEvent);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        Object applyThreeRefs;
        if (PatchProxy.isSupport(NestedChildWebView.class) && (applyThreeRefs = PatchProxy.applyThreeRefs(Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed), this, NestedChildWebView.class, "19")) != PatchProxyResult.class) {
            return ((Boolean) applyThreeRefs).booleanValue();
        }
        // While the page is scrolled away from the top, the fling is reported as consumed and
        // never reaches the parent. Only at scroll position 0 is it forwarded.
        return getScrollY() == 0 ? mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed) : true;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        Object applyFloatFloat = PatchProxy.applyFloatFloat(NestedChildWebView.class, "20", this, velocityX, velocityY);
        if (applyFloatFloat != PatchProxyResult.class) {
            return ((Boolean) applyFloatFloat).booleanValue();
        }
        // Same top-only rule as dispatchNestedFling.
        return getScrollY() == 0 ? mChildHelper.dispatchNestedPreFling(velocityX, velocityY) : true;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        Object applyFourRefs;
        if (PatchProxy.isSupport(NestedChildWebView.class) && (applyFourRefs = PatchProxy.applyFourRefs(Integer.valueOf(dx), Integer.valueOf(dy), consumed, offsetInWindow, this, NestedChildWebView.class, "18")) != PatchProxyResult.class) {
            return ((Boolean) applyFourRefs).booleanValue();
        }
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        Object apply;
        if (PatchProxy.isSupport(NestedChildWebView.class) && (apply = PatchProxy.apply(new Object[]{Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), offsetInWindow}, this, NestedChildWebView.class, "17")) != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        Object apply = PatchProxy.apply(this, NestedChildWebView.class, "16");
        if (apply != PatchProxyResult.class)
            return ((Boolean) apply).booleanValue();

        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        Object apply = PatchProxy.apply(this, NestedChildWebView.class, "13");
        if (apply != PatchProxyResult.class)
            return ((Boolean) apply).booleanValue();

        return mChildHelper.isNestedScrollingEnabled();
    }

    public boolean isReachedContentTop() {
        Object apply = PatchProxy.apply(this, NestedChildWebView.class, "8");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        // When content fits, the page cannot scroll, so the clamp flag from onOverScrolled
        // decides. Otherwise the top is reached when the page cannot scroll further up.
        return needCheckOverScroll() ? this.mIsReachedContentTop : !canScrollVertically(-1);
    }

    @Override // android.webkit.WebView, android.view.View
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (PatchProxy.isSupport(NestedChildWebView.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(scrollX), Integer.valueOf(scrollY), Boolean.valueOf(clampedX), Boolean.valueOf(clampedY), this, NestedChildWebView.class, "10")) {
            return;
        }
        // Only sets the flag. Clearing happens on the next down.
        if (clampedY) {
            this.mIsReachedContentTop = true;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override // android.webkit.WebView, android.view.View
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (PatchProxy.isSupport(NestedChildWebView.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY), this, NestedChildWebView.class, "11")) {
            return;
        }
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (!hasFocus()) {
            requestFocus();
        }
    }

    @Override // android.webkit.WebView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object applyOneRefs = PatchProxy.applyOneRefs(motionEvent, this, NestedChildWebView.class, "5");
        if (applyOneRefs != PatchProxyResult.class)
            return ((Boolean) applyOneRefs).booleanValue();

        int action;
        int pointerId;
        // Set for up and cancel, which add the event to the tracker before computing velocity, so
        // the event is not added a second time at the end.
        boolean skipVelocityTracking = false;
        // A copy that is offset and fed to the WebView during moves. It is recycled once the
        // event has been handled.
        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
        boolean onTouchEvent = false;
        int targetOffsetY = 0;
        action = MotionEventCompat.getActionMasked(motionEvent);
        // Action 0 is ACTION_DOWN, so a new gesture starts with no nested offset.
        if (action == 0) {
            this.mNestedYOffset = 0;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = android.view.VelocityTracker.obtain();
        }
        pointerId = MotionEventCompat.getActionIndex(motionEvent);
        // Both oy and the copy above are taken before the offset is applied, so they hold
        // untranslated coordinates while motionEvent is shifted by mNestedYOffset.
        int oy = (int) motionEvent.getY();
        motionEvent.offsetLocation(0.0f, (float) this.mNestedYOffset);
        // The callback receives every event in its shifted form, not only downs.
        if (this.mOnTouchDownCallback != null) {
            this.mOnTouchDownCallback.onTouchCallback(motionEvent);
        }
        switch (action) {
            case 0:
                this.mLastMotionY = oy;
                this.mLastMotionX = (int) motionEvent.getX();
                // Axis 2 is vertical. The caches are zeroed so values from the previous gesture do
                // not carry into the first move.
                startNestedScroll(2);
                this.mScrollConsumed[0] = 0;
                this.mScrollConsumed[1] = 0;
                this.mScrollOffset[0] = 0;
                this.mScrollOffset[1] = 0;
                this.mIsReachedContentTop = false;
                onTouchEvent = super.onTouchEvent(motionEvent);
                this.mBlockWebViewTouchEvent = false;
                break;
            case 2:
                // ACTION_MOVE. A positive delta means the finger moved up: a last Y of 500 and a
                // current Y of 480 give 20.
                targetOffsetY = this.mLastMotionY - oy;
                if (dispatchNestedPreScroll(0, targetOffsetY, this.mScrollConsumed, this.mScrollOffset)) {
                    // With a delta of 20 and 5 consumed by the parent, 15 is left. The copy and
                    // running offset then follow the view's shift, and a long-click listener that
                    // returns true stops the page's long press.
                    targetOffsetY -= this.mScrollConsumed[1];
                    cancelEvent.offsetLocation(0.0f, (float) this.mScrollOffset[1]);
                    this.mNestedYOffset += this.mScrollOffset[1];
                    setOnLongClickListener(new View.OnLongClickListener() {
                        @Override // android.view.View.OnLongClickListener
                        public boolean onLongClick(View view) {
                            return true;
                        }
                    });
                    this.mBlockWebViewTouchEvent = true;
                } else {
                    tryOverScroll(cancelEvent, targetOffsetY);
                    this.mBlockWebViewTouchEvent = false;
                }
                int scrollY = getScrollY();
                // The window shift is subtracted so the next delta is measured against the view's
                // new position.
                this.mLastMotionY = oy - this.mScrollOffset[1];
                // This view's share keeps scroll from going below 0. With scrollY 10 and delta
                // -30, consumed is -10 and unconsumed is -20. With scrollY 0 and delta 15,
                // consumed is 15 and unconsumed is 0.
                int max = Math.max(0, scrollY + targetOffsetY);
                int unconsumedY = targetOffsetY - (max - scrollY);
                if (dispatchNestedScroll(0, max - scrollY, 0, unconsumedY, this.mScrollOffset)) {
                    this.mLastMotionY -= this.mScrollOffset[1];
                    cancelEvent.offsetLocation(0.0f, (float) this.mScrollOffset[1]);
                    this.mNestedYOffset += this.mScrollOffset[1];
                    // The page receives this move only when dispatchNestedScroll returns true, and
                    // then gets the shifted copy.
                    onTouchEvent = super.onTouchEvent(cancelEvent);
                }
                break;
            // ACTION_UP and ACTION_CANCEL end the gesture.
            case 1:
            case 3:
                if (this.mBlockWebViewTouchEvent) {
                    // Synthetic ACTION_CANCEL so the page drops the gesture whose moves went to
                    // the parent.
                    MotionEvent cancel = MotionEvent.obtain(0, 0, 3, 0.0f, 0.0f, 0);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                setOnLongClickListener(null);
                this.mVelocityTracker.addMovement(motionEvent);
                this.mVelocityTracker.computeCurrentVelocity(1000, (float) this.mMaximumVelocity);
                int findPointerIndex = MotionEventCompat.getPointerId(motionEvent, pointerId);
                // Velocity is in pixels per second, capped at the scaled maximum and negated so
                // its sign matches the scroll delta.
                float velocityY = -VelocityTrackerCompat.getYVelocity(this.mVelocityTracker, findPointerIndex);
                // Slow flings are ignored. Otherwise the parent gets the pre-fling first, and the
                // fling is dispatched as consumed only when that pre-fling was declined and a
                // parent exists.
                if (Math.abs(velocityY) > ((float) this.mMinimumVelocity) && !dispatchNestedPreFling(0.0f, velocityY)) {
                    if (hasNestedScrollingParent()) {
                        dispatchNestedFling(0.0f, velocityY, true);
                    }
                }
                onTouchEvent = super.onTouchEvent(motionEvent);
                stopNestedScroll();
                if (((float) Math.abs(motionEvent.getY() - this.mLastMotionY)) < 10.0f) {
                    Math.abs(motionEvent.getX() - this.mLastMotionX);
                }
                skipVelocityTracking = true;
                break;
            // ACTION_POINTER_DOWN: a second finger ends the nested scroll, and the event goes
            // straight to the page.
            case 5:
                stopNestedScroll();
                onTouchEvent = super.onTouchEvent(motionEvent);
                break;
        }
        // The copy is recycled on every path, including actions the switch does not handle.
        cancelEvent.recycle();
        if (skipVelocityTracking) {
            return onTouchEvent;
        }
        this.mVelocityTracker.addMovement(motionEvent);
        return onTouchEvent;
    }

    @Override // android.view.View
    public boolean performHapticFeedback(int feedbackConstant, int flags) {
        Object applyIntInt = PatchProxy.applyIntInt(NestedChildWebView.class, "7", this, feedbackConstant, flags);
        if (applyIntInt != PatchProxyResult.class) {
            return ((Boolean) applyIntInt).booleanValue();
        }
        // Constant 0 is LONG_PRESS. It is swallowed while the parent owns the drag.
        if (feedbackConstant == 0 && this.mBlockWebViewTouchEvent) {
            return false;
        }
        return super.performHapticFeedback(feedbackConstant, flags);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (PatchProxy.applyVoidBoolean(NestedChildWebView.class, "12", this, enabled)) {
            return;
        }
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * A null callback is allowed, and onTouchEvent then skips the call.
     */
    public void setOnTouchDownCallback(OnTouchCallback onTouchCallback) {
        this.mOnTouchDownCallback = onTouchCallback;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        Object applyInt = PatchProxy.applyInt(NestedChildWebView.class, "14", this, axes);
        if (applyInt != PatchProxyResult.class) {
            return ((Boolean) applyInt).booleanValue();
        }
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        if (PatchProxy.applyVoid(this, NestedChildWebView.class, "15")) {
            return;
        }
        mChildHelper.stopNestedScroll();
    }
}
