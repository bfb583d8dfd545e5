/*
 * Turns a rightward drag on a SwipeLayout into a swipe-back gesture that either completes by
 * sliding the layout off to the right or springs back. Touch events reach it through
 * handlerInterceptTouchEvent and handlerTouchEvent: ACTION_DOWN records the start point, moves
 * decide through checkIsSliding whether a slide begins and then scroll the layout to negative
 * scrollX, and release picks finish or restore. Both outcomes start a Scroller animation that
 * handlerComputeScroll advances frame by frame, and it notifies registered callbacks once the end
 * position is reached. Events are ignored until setTargetView supplies the layout and creates the
 * Scroller.
 */
package com.kwai.theater.framework.base.compact.swipe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.R;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.Log;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class SwipeRightMovement extends SwipeHandler implements SwipeRightListener {
    private static final String TAG = "SwipeRightMovement";

    private static final int ANIM_DURATION = 300;

    /**
     * Fraction of the width used as the largest front-view offset in notifyTranslation; a width of
     * 1080 gives a range of 324 pixels.
     */
    private static final float ACTIVITY_OFFSET_THRESHOLD = 0.3f;

    /**
     * Each move's finger delta is multiplied by this, so the layout travels 1.5 times as far as
     * the finger; onUp scales the travelled distance by the same factor.
     */
    private static final float SWIPE_SPEED = 1.5f;
    // 规则：当手势停留在屏幕的距离达到一半，释放时会执行退出，否则回弹
    private static final float DISTANCE_THRESHOLD = 0.5f;

    /**
     * Multiplier applied to the system touch slop in ensureTarget, doubling the distance needed
     * before a slide can start.
     */
    private static final int SIZE_TYPE = 2;

    private BaseKSFragmentActivity mActivity;
    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    private float mTouchSlop;
    private SwipeLayout mSwipeLayout;
    private View mFrontContentView;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private boolean mIsFling;
    private boolean mIsSliding;
    private boolean mIsAnimStarted;
    private boolean mHasCalledStartMove;
    private boolean mHasCalledFinish;
    private boolean mHasCalledRestore;
    /**
     * Set by setEnableSwipeBack and checked in canHandlerEvent, so when false every event is
     * refused, including those of a slide already in progress.
     */
    private boolean mEnable;
    private float mSlideEdgeRange;
    private SwipeParam mSwipeParam;

    /**
     * Index 1 holds the newest raw X and index 0 the one before it; onMove scrolls by their
     * difference and onUp reads fling direction and travelled distance from them.
     */
    private float[] mLastTwoMotionX = new float[2];

    private Drawable mShadowDrawable;
    private int mShadowWidth;
    private int mWidth;

    private List<SwipeStatusCallback> mSwipedStatusCallbackList;

    /**
     * Derived from mSet and checked only in checkIsSliding, so it can stop a new slide from
     * starting but does not interrupt one already running.
     */
    private boolean mEnabled;
    /**
     * One bit per disabling reason passed to setEnabledWithReason.
     */
    private BitSet mSet;
    private OnInterceptSwipedListener mInterceptSwipedListener;
    /**
     * Pixels of the layout left on screen at a full swipe; scrolling and the finish animation stop
     * at -(width - offset).
     */
    private int mSlideEdgeOffset;

    /**
     * Extra leftward shift of the edge shadow, computed in setVideoSize.
     */
    private int mVideoWidthOffset;
    private boolean mSlideBackForce;

    public SwipeRightMovement(BaseKSFragmentActivity activity) {
        this.mSwipedStatusCallbackList = new ArrayList<>();
        this.mShadowWidth = ViewUtils.dip2px(ServiceProvider.getContext(), 10f);
        mEnabled = true;
        mSet = new BitSet();
        mIsSliding = false;
        mIsAnimStarted = false;
        mHasCalledStartMove = false;
        mHasCalledFinish = false;
        mHasCalledRestore = false;
        mEnable = true;
        mSlideBackForce = false;
        this.mActivity = activity;
        mSwipeParam = new SwipeParam(0, SwipeType.RIGHT);
    }

    /**
     * The checks run in order: a running animation refuses input, and an active slide is accepted
     * before the ignore-area test, so a drag that moves over an ignored area is not dropped
     * midway.
     */
    private boolean canHandlerEvent(MotionEvent e) {
        if (!this.mEnable) {
            return false;
        }
        if (this.mSwipeLayout == null) {
            return false;
        }
        if (this.mIsAnimStarted) {
            return false;
        }
        if (this.mIsSliding) {
            return true;
        }
        if (this.mSwipeLayout.isInIgnoreArea(e)) {
            return false;
        }
        return true;
    }


    /**
     * A slide starts only if the intercept listener does not veto it, the horizontal move is
     * rightward and at least the slop, and it is at least twice the vertical move; with a slop of
     * 50, deltaX 40 fails, and deltaX 60 with deltaY 35 also fails because 60 < 70.
     */
    private boolean checkIsSliding(float deltaX, float deltaY, MotionEvent e) {
        if (!this.mEnabled) {
            return false;
        }
        if (this.mIsSliding) {
            return true;
        }

        if (mInterceptSwipedListener != null) {

            // Counts as an edge start when the down point lies within the slop of either screen
            // edge, measured in raw X.
            boolean isEdgeStart =
                    mInitialMotionX <= mTouchSlop ||
                            mInitialMotionX >= (mWidth - mTouchSlop);

            boolean intercept = mInterceptSwipedListener.onInterceptSliding(
                    isEdgeStart, mSwipeParam.mType, e);
            if (intercept) {
                return false;
            }
        }
        if (deltaX < mTouchSlop || Math.abs(deltaX) < Math.abs(deltaY) * 2) {
            return false;
        }

        // 如果强制生效，则忽略最底层的子view是否可以横行进行滑动的逻辑
        if (mSlideBackForce) {
            return true;
        }

        int currX = (int) e.getX();
        int currY = (int) e.getY();
        // Unless forced, a child under the touch point that ViewUtils reports as scrollable in
        // direction -1 keeps the gesture for itself.
        return !ViewUtils.canChildScrollHorizontally(mSwipeLayout, -1, currX, currY);
    }

    /**
     * Null entries in the callback list are skipped; the same pattern is used by the other two
     * dispatch methods.
     */
    private void dispatchOnRestored() {
        final int size = this.mSwipedStatusCallbackList.size();
        for (int i = 0; i < size; i++) {
            final SwipeStatusCallback callback = this.mSwipedStatusCallbackList.get(i);
            if (callback != null) {
                callback.onRestore(SwipeType.RIGHT);
            }
        }
    }

    private void dispatchOnStartMove() {
        final int size = this.mSwipedStatusCallbackList.size();
        for (int i = 0; i < size; i++) {
            final SwipeStatusCallback callback = this.mSwipedStatusCallbackList.get(i);
            if (callback != null) {
                callback.onStartMove(SwipeType.RIGHT);
            }
        }
    }

    private void dispatchOnSwiped() {
        final int size = this.mSwipedStatusCallbackList.size();
        for (int i = 0; i < size; i++) {
            final SwipeStatusCallback callback = this.mSwipedStatusCallbackList.get(i);
            if (callback != null) {
                callback.onSwiped(SwipeType.RIGHT);
            }
        }
    }

    /**
     * Runs once: a positive mWidth marks it done, so while the display width reads as 0 it repeats
     * on every event.
     */
    private void ensureTarget() {
        if (this.mWidth > 0) {
            return;
        }
        mWidth = ViewUtils.getDisplayWidth(mActivity.getActivity());
        mTouchSlop = ViewConfiguration.get(ServiceProvider.getContext()).getScaledTouchSlop() * SIZE_TYPE;
        mSlideEdgeRange = ViewUtils.dip2px(ServiceProvider.getContext(), 30f);
        if (this.mGestureDetector == null) {
            this.mGestureDetector = new GestureDetector(ServiceProvider.getContext(),
                    this.mGestureListener);
        }
        mShadowDrawable = ServiceProvider.getContext().getResources().
                getDrawable(R.drawable.image_nav_shadow);
    }


    /**
     * Only records that a fling happened; onUp reads the flag and handlerTouchEvent clears it
     * after each release.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    mIsFling = true;
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            };

    private void notifyTranslation() {
        if (this.mFrontContentView == null) {
            return;
        }
        float range = mWidth * ACTIVITY_OFFSET_THRESHOLD;
        // The offset shrinks linearly as the layout scrolls: width 1000 gives range 300, and
        // scrollX -500 gives 300 - 150 = 150; at a full swipe it reaches 0 and never goes
        // negative.
        float xPos = Math.max(0, range - Math.abs(mSwipeLayout.getScrollX()) * range / mWidth);
        mFrontContentView.scrollTo((int) xPos, 0);
    }

    private void onMove(MotionEvent e) {
        final float currX = e.getRawX();
        final float currY = e.getRawY();
        final float deltaX = currX - mInitialMotionX;
        final float deltaY = currY - mInitialMotionY;

        mLastTwoMotionX[0] = mLastTwoMotionX[1];
        mLastTwoMotionX[1] = currX;

        // The intercept path may already have set the flag, in which case the check is skipped
        // here.
        if (!mIsSliding) {
            mIsSliding = checkIsSliding(deltaX, deltaY, e);
        }
        if (!mIsSliding) {
            return;
        }
        onStartMove();

        // A finger moving right by 20 gives -30, and scrollBy(-30) moves the content 30 pixels
        // right.
        float velocity = SWIPE_SPEED * (mLastTwoMotionX[0] - mLastTwoMotionX[1]);
        // Stops a leftward drag at the starting position by scrolling exactly back to 0 instead of
        // past it.
        if ((velocity + mSwipeLayout.getScrollX()) >= 0) {
            velocity = -mSwipeLayout.getScrollX();
        } else if (mSlideEdgeOffset > 0 && ((velocity +
                mSwipeLayout.getScrollX()) <= (-mSwipeLayout.getWidth() + mSlideEdgeOffset))) {
            // With width 1080, offset 100 and scrollX -950, a delta of -60 would reach -1010, past
            // -980, so it is cut to 950 - 1080 + 100 = -30 and lands on -980.
            velocity = -mSwipeLayout.getScrollX() - mSwipeLayout.getWidth() + mSlideEdgeOffset;
        }
        mSwipeLayout.scrollBy((int) velocity, 0);
        notifyTranslation();
    }

    private void onStartMove() {
        // 只会执行一次
        if (this.mIsSliding && !this.mHasCalledStartMove) {
            this.mHasCalledStartMove = true;
            if (this.mSwipeLayout.getParent() instanceof View) {
                ((View) this.mSwipeLayout.getParent()).setBackgroundColor(Color.TRANSPARENT);
            }
            dispatchOnStartMove();
            SwipeRightHelper swipeRightHelper = SwipeRightHelper.get(mSwipeParam.mIdentity);
            if (swipeRightHelper != null) {
                swipeRightHelper.onStartMove();
            }
        }
    }

    /**
     * ACTION_CANCEL also arrives here, so a cancelled slide still finishes or springs back rather
     * than staying half open.
     */
    private void onUp(MotionEvent e) {
        if (!this.mIsSliding) {
            return;
        }

        // Uses the second-to-last sample: with width 1080 and slop 16, the finger must have
        // travelled at least 1064 / 1.5, about 709 pixels.
        if (Math.abs(mLastTwoMotionX[0] - mInitialMotionX) * SWIPE_SPEED >= mWidth - mTouchSlop) {
            Log.d("swipe_debug", "inside right edge，so swiped");
            onSwipedRight();
        } else if (mIsFling) {
            // A fling finishes only if the last two samples show rightward or no movement; a fling
            // ending leftward springs back.
            if (mLastTwoMotionX[1] >= mLastTwoMotionX[0]) {
                Log.d("swipe_debug", "fast move and move right，so swiped");
                onSwipedRight();
            } else {
                Log.d("swipe_debug", "fast move but move left，so restore");
                restore();
            }
        } else {
            // Without a fling, the layout must be scrolled at least half the width; width 1080
            // needs scrollX of -540 or less.
            if (Math.abs(mSwipeLayout.getScrollX()) >= mWidth * DISTANCE_THRESHOLD) {
                Log.d("swipe_debug", "slow move and distance enough，so swiped");
                onSwipedRight();
            } else {
                Log.d("swipe_debug", "slow move and distance not enough，so restore");
                restore();
            }
        }
        mLastTwoMotionX[1] = 0;
        mLastTwoMotionX[0] = 0;
    }

    /**
     * Animates scrollX back to 0; mIsAnimStarted makes canHandlerEvent refuse input until
     * handlerComputeScroll clears it at the end.
     */
    private void restore() {
        mHasCalledRestore = true;
        mIsAnimStarted = true;
        int destX = mSwipeLayout.getScrollX();
        int destY = 0;
        int dx = -mSwipeLayout.getScrollX();
        int dy = 0;
        mScroller.startScroll(destX, destY, dx, dy, ANIM_DURATION);
        mSwipeLayout.invalidate();
    }

    @Override
    public void addSwipeStatusCallback(SwipeStatusCallback l) {
        this.mSwipedStatusCallbackList.add(l);
    }

    @Override
    public void handlerComputeScroll() {
        // While the Scroller runs, each frame applies its position and invalidates again to
        // request the next frame.
        if (this.mScroller != null && mScroller.computeScrollOffset()) {
            this.mSwipeLayout.scrollTo(this.mScroller.getCurrX(), 0);
            this.mSwipeLayout.invalidate();
            notifyTranslation();
        } else if (-mSwipeLayout.getScrollX() >= mSwipeLayout.getWidth() - mSlideEdgeOffset &&
                mHasCalledFinish) {
            // onswiped
            mHasCalledFinish = false;
            mIsAnimStarted = false;
            notifyTranslation();
            dispatchOnSwiped();
        } else if (-mSwipeLayout.getScrollX() <= 0 && mHasCalledRestore) {
            mHasCalledRestore = false;
            mIsAnimStarted = false;
            if (mFrontContentView != null) {
                mFrontContentView.scrollTo(0, 0);
            }
            dispatchOnRestored();
        }
        super.handlerComputeScroll();
    }

    @Override
    public void handlerDrawShadow(Canvas canvas) {
        if (mShadowDrawable == null) {
            return;
        }
        // The drawable is placed just left of the content's left edge by translating by its own
        // width, plus the video offset.
        mShadowDrawable.setBounds(0, 0, mShadowWidth, mSwipeLayout.getHeight());
        canvas.save();
        canvas.translate(-mShadowWidth - mVideoWidthOffset, 0);
        mShadowDrawable.draw(canvas);
        canvas.restore();
        super.handlerDrawShadow(canvas);
    }

    /**
     * Only decides whether to take over the gesture: it returns true once sliding starts so later
     * events go to handlerTouchEvent, and it does not scroll or feed the gesture detector.
     */
    @Override
    public boolean handlerInterceptTouchEvent(MotionEvent e) {
        ensureTarget();
        if (!canHandlerEvent(e)) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsSliding = false;
                mInitialMotionX = e.getRawX();
                mInitialMotionY = e.getRawY();
                mHasCalledStartMove = false;
                mLastTwoMotionX[0] = 0;
                mLastTwoMotionX[1] = mInitialMotionX;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsSliding = checkIsSliding(e.getRawX() - mInitialMotionX,
                        e.getRawY() - mInitialMotionY, e);
                break;
            case MotionEvent.ACTION_UP:
                mHasCalledStartMove = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mHasCalledStartMove = false;
                break;
        }
        return mIsSliding;
    }

    @Override
    public boolean handlerTouchEvent(MotionEvent e) {
        ensureTarget();
        if (!canHandlerEvent(e)) {
            return false;
        }
        // The detector sees ACTION_UP before onUp runs, so a fling on release sets mIsFling in
        // time for the decision.
        this.mGestureDetector.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsSliding = false;
                mInitialMotionX = e.getRawX();
                mInitialMotionY = e.getRawY();
                mHasCalledStartMove = false;
                mLastTwoMotionX[0] = 0;
                mLastTwoMotionX[1] = mInitialMotionX;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(e);
                break;
            case MotionEvent.ACTION_UP:
                onUp(e);
                mIsFling = false;
                mHasCalledStartMove = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                onUp(e);
                mIsFling = false;
                mHasCalledStartMove = false;
                break;
        }
        return mIsSliding;
    }

    /**
     * Targets scrollX of -(width - offset): with width 1080, offset 0 and scrollX -600, dx is
     * -480.
     */
    public void onSwipedRight() {
        // 执行动画，移到最后
        mHasCalledFinish = true;
        mIsAnimStarted = true;
        int destX = mSwipeLayout.getScrollX();
        int destY = 0;
        int dx = -mSwipeLayout.getScrollX() - mSwipeLayout.getWidth() + mSlideEdgeOffset;
        int dy = 0;
        mScroller.startScroll(destX, destY, dx, dy, ANIM_DURATION);
        mSwipeLayout.invalidate();
    }

    @Override
    public void removeSwipeStatusCallback(SwipeStatusCallback l) {
        this.mSwipedStatusCallbackList.remove(l);
    }

    public void setEnableSwipeBack(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        setEnabledWithReason(enabled, 0);
    }

    @Override
    public void setEnabledWithReason(boolean enabled, int reason) {
        Log.d(TAG, String.format("setEnabledWithFlags %b, reason: %d, current: %s",
                enabled, reason, mSet.toString()));

        if (enabled) {
            mSet.clear(reason);
        } else {
            mSet.set(reason);
        }

        mEnabled = (mSet.cardinality() == 0);
    }

    @Override
    public void setOnInterceptSwipedListener(OnInterceptSwipedListener lsn) {
        mInterceptSwipedListener = lsn;
    }

    public void setSlideBackForce(boolean slideBackForce) {
        mSlideBackForce = slideBackForce;
    }

    public void setSlideEdgeOffset(int offset) {
        mSlideEdgeOffset = offset;
    }

    @Override
    public void setSwipeParam(SwipeParam param) {
        this.mSwipeParam = param;
    }

    @Override
    public void setTargetView(SwipeLayout swipeLayout) {
        this.mSwipeLayout = swipeLayout;
        // A new Scroller is created whenever a layout is attached.
        this.mScroller = new Scroller(this.mSwipeLayout.getContext());
    }

    /**
     * Cross-multiplying compares aspect ratios without division; when the video is wider than the
     * screen at display height, the offset is half the overflow, e.g. 1920x1080 with display
     * height 2340 and screen width 1080 gives (4160 - 1080) / 2 = 1540.
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoHeight <= 0) {
            return;
        }
        if (videoWidth * ViewUtils.getDisplayHeight(mActivity.getActivity()) >
                ViewUtils.getScreenWidth(mActivity.getActivity()) * videoHeight) {
            mVideoWidthOffset = (videoWidth * ViewUtils.getDisplayHeight(mActivity.getActivity()) /
                    videoHeight - ViewUtils.getScreenWidth(mActivity.getActivity())) / 2;
        } else {
            mVideoWidthOffset = 0;
        }
    }
}
