/*
 * Turns a horizontal finger drag on a SwipeLayout into a rightward scroll of that layout, then on
 * release animates it either fully off to the right or back to zero. SwipeLayout passes touch
 * events to handlerInterceptTouchEvent and handlerTouchEvent. A drag counts once checkIsSliding
 * accepts it, and from then on onMove scrolls the layout by 1.5 times each finger step. onUp picks
 * the end state and starts the Scroller; handlerComputeScroll advances it and, once it stops,
 * reports onSwiped or onRestore once through the status callback. setTargetView must run before
 * any touch or release, since it supplies both the layout and the Scroller.
 */
package com.velbeno.gifshow.util.swip;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.Log;
import com.velbeno.utility.ViewUtil;
import com.kwai.theater.utility.ViewUtils;

/**
 * 右滑动作处理类
 * 滑动过程中，预览view(target)平移跟手
 */
public class SwipeRightMovement extends SwipeHandler implements SwipeRightListener {
    private static final float ACTIVITY_OFFSET_THRESHOLD = 0.3f; //前一页面视差偏移比例
    /**
     * Example: a 10 px finger step to the right becomes a scrollBy of -15 px.
     */
    private static final float SWIPE_SPEED = 1.5f; //滑动速度放大系数
    /**
     * A slow release finishes once the layout has moved at least half of mWidth, for example 540
     * px on a 1080 px display.
     */
    private static final float DISTANCE_THRESHOLD = 0.5f; //松手超过半屏就直接finish

    /**
     * Duration in ms for both the restore and the swiped Scroller animations.
     */
    private static final int ANIM_DURATION = 300;//手指松开，回弹/swiped

    /**
     * Display width in px; it stays 0 until ensureTarget measures it, and ensureTarget keeps
     * retrying while it is still 0.
     */
    private int mWidth;

    /**
     * Raw screen coordinates of the last ACTION_DOWN; every drag offset is measured from here.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;

    private SwipeLayout mSwipeLayout;
    private Activity mActivity;

    private float mTouchSlop;// 最小触发滑动距离
    private boolean mIsSliding;

    /**
     * Index 0 holds the previous raw x and index 1 the latest. DOWN sets them to 0 and the down x,
     * and onUp resets both to 0.
     */
    private float[] mLastTwoMotionX = new float[2]; //上一次和这一次手指的位移

    private boolean mEnabled = true;//是否可用

    private Scroller mScroller;//松手时平滑移动

    private SwipeParam mSwipeParam;

    private OnInterceptSwipedListener mInterceptSwipedListener;//给产品特化过扩展
    /**
     * True from onSwipedRight or restore until handlerComputeScroll reports the end; while it is
     * set, canHandlerEvent drops every touch event.
     */
    private boolean mIsAnimStarted = false;

    /**
     * Each flag limits one callback to a single firing. The start-move flag is reset on DOWN, UP
     * and CANCEL; the finish and restore flags are cleared when handlerComputeScroll fires
     * onSwiped or onRestore.
     */
    private boolean mHasCalledStartMove = false;
    private boolean mHasCalledFinish = false;
    private boolean mHasCalledRestore = false;

    private SwipeStatusCallback mSwipedStatusCallback; //滑动过程回调

    private View mFrontContentView; // 滑动滚动的view
    private boolean mEnable = true;
    /**
     * When positive, dragging stops and the finish animation ends this many px short of the full
     * width, and handlerComputeScroll treats that point as fully swiped.
     */
    private int mSlideEdgeOffset; // 离屏幕边缘留多少距离
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private int mVideoWidthOffset;//视频图片需要的偏移量

    /**
     * Set by the gesture detector's onFling and cleared after each UP or CANCEL, once onUp has
     * read it.
     */
    private boolean mIsFling;
    private GestureDetector mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (PatchProxy.isSupport(SwipeRightMovement$1.class)) {
                Object o = PatchProxy.applyFourRefs(e1, e2, velocityX, velocityY, this, SwipeRightMovement$1.class, "1");
                if (o != PatchProxyResult.class) return (boolean) o;
            }
            mIsFling = true;
            // Only records the fling; the default return value passes through unchanged.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    };

    public SwipeRightMovement(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, SwipeRightMovement.class, "1")) {
            return;
        }
        this.mActivity = activity;
        // Default parameter until setSwipeParam replaces it.
        mSwipeParam = new SwipeParam(0, SwipeType.RIGHT);
        // Shadow strip width: 10 dp converted to px.
        this.mShadowWidth = ViewUtil.dip2px(activity.getApplicationContext(), 10);
    }

    private void ensureTarget() {
        if (PatchProxy.applyVoid(this, SwipeRightMovement.class, "8")) {
            return;
        }
        // Setup runs once a nonzero width has been measured, and the gesture detector is created
        // only once.
        if (mWidth > 0) {
            return;
        }
        mWidth = ViewUtil.getDisplayWidth(mActivity);
        mTouchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mActivity, mGestureListener);
        }
    }

    /**
     * 判断事件属于活动范围（屏幕），否则不响应
     */
    private boolean canHandlerEvent(MotionEvent event) {
        Object o = PatchProxy.applyOneRefs(event, this, SwipeRightMovement.class, "9");
        if (o != PatchProxyResult.class) return (boolean) o;
        if (!mEnable) {
            return false;
        }
        if (mSwipeLayout == null) {
            return false;
        }
        // Order matters here. A running animation blocks every event, while a drag already in
        // progress keeps getting events even inside the layout's ignore area, which only blocks
        // new gestures.
        if (mIsAnimStarted) { // 播放动画期间
            return false;
        }
        if (mIsSliding) { // 事件被消耗了，继续消耗
            return true;
        }
        if (mSwipeLayout.isInIgnoreArea(event)) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否开始右滑
     */
    private boolean checkIsSliding(float offsetX, float offsetY, MotionEvent event) {
        if (PatchProxy.isSupport(SwipeRightMovement.class)) {
            Object o = PatchProxy.applyThreeRefs(offsetX, offsetY, event, this, SwipeRightMovement.class, "10");
            if (o != PatchProxyResult.class) return (boolean) o;
        }
        if (!mEnabled) {
            return false;
        }

        if (mIsSliding) { // 事件被消耗了，继续消耗
            return true;
        }

        // 外部处理拦截逻辑
        if (mInterceptSwipedListener != null) {
            // The interceptor is told whether the gesture began within touch slop of either screen
            // edge. Returning true vetoes the swipe for this event only, so a later move can still
            // start it.
            if (mInterceptSwipedListener.onInterceptSliding((mInitialMotionX <= mTouchSlop
                    || mInitialMotionX >= (mWidth - mTouchSlop)), event)) {
                return false;
            }
        }

        // 横向移动距离不够
        if (offsetX < mTouchSlop) {
            return false;
        }

        // 纵向移动距离大于横向移动距离
        if (Math.abs(offsetX) < Math.abs(offsetY) * 2) {
            return false;
        }

        // A drag that began within touch slop of the left edge always qualifies. Anywhere else it
        // starts only when ViewUtils.canChildScrollHorizontally finds no child under the touch
        // point able to scroll in direction -1, so inner horizontal scrollers keep their own
        // gestures.
        return mInitialMotionX < mTouchSlop || !ViewUtils.canChildScrollHorizontally(mSwipeLayout, -1, (int) event.getX(), (int) event.getY());
    }

    /**
     * 首次移动时，动态隐藏背景
     */
    private void onStartMove() {
        if (PatchProxy.applyVoid(this, SwipeRightMovement.class, "12")) {
            return;
        }
        // Acts only on the first qualifying move of a gesture; the flag is cleared on DOWN, UP and
        // CANCEL.
        if (!mIsSliding || mHasCalledStartMove) {
            return;
        }
        mHasCalledStartMove = true;
        // Clears the parent's background so whatever lies behind the layout shows through as it
        // moves.
        if ((mSwipeLayout.getParent() instanceof View)) {
            ((View) mSwipeLayout.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
        if (mSwipedStatusCallback != null) {
            mSwipedStatusCallback.onStartMove(SwipeType.RIGHT);
        }
    }

    /**
     * 滑动
     */
    private void onMove(MotionEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, SwipeRightMovement.class, "11")) {
            return;
        }
        float x = event.getRawX();
        float y = event.getRawY();

        // Offsets use raw coordinates, so they are measured on the screen rather than relative to
        // the layout.
        float deltaX = x - mInitialMotionX;
        float deltaY = y - mInitialMotionY;

        // Shifts the sample window. Right after an interception, index 1 still holds the down x,
        // so the first scroll covers the whole distance since DOWN.
        mLastTwoMotionX[0] = mLastTwoMotionX[1];
        mLastTwoMotionX[1] = x;

        if (!mIsSliding) {
            mIsSliding = checkIsSliding(deltaX, deltaY, event);
        }

        if (!mIsSliding) {
            return;
        }

        onStartMove();

        // Previous minus current, so a rightward step gives a negative value, and a negative
        // scrollX shifts the content right. Example: x moving from 200 to 210 gives a move of -15.
        float move = (mLastTwoMotionX[0] - mLastTwoMotionX[1]) * SWIPE_SPEED;

        // Clamps scrollX so it never goes above 0. With an edge offset it also never goes below
        // -width + offset, for example -980 for width 1080 and offset 100.
        if (mSwipeLayout.getScrollX() + move >= 0) {
            move = -mSwipeLayout.getScrollX();
        } else if (mSlideEdgeOffset > 0 && mSwipeLayout.getScrollX() + move <= -mSwipeLayout.getWidth() + mSlideEdgeOffset) {
            move = -mSwipeLayout.getScrollX() - mSwipeLayout.getWidth() + mSlideEdgeOffset;
        }

        // The int cast drops the fraction of each step, so -15.6 becomes -15.
        mSwipeLayout.scrollBy((int) move, 0);
        notifyTranslation();
    }

    /**
     * 动画移动
     */
    @Override
    public void handlerComputeScroll() {
        if (PatchProxy.applyVoid(this, SwipeRightMovement.class, "6")) {
            return;
        }
        // While the Scroller runs, the layout follows its current x and is invalidated to request
        // the next frame.
        if (mScroller != null &&  mScroller.computeScrollOffset()) {

            mSwipeLayout.scrollTo(mScroller.getCurrX(), 0);
            mSwipeLayout.invalidate();
            notifyTranslation();
        } else if (-mSwipeLayout.getScrollX() >= (mSwipeLayout.getWidth() - mSlideEdgeOffset) && mHasCalledFinish) {
            mHasCalledFinish = false;
            mIsAnimStarted = false;
            notifyTranslation();
            if (mSwipedStatusCallback != null) {
                mSwipedStatusCallback.onSwiped(SwipeType.RIGHT);
            }
        } else if (-mSwipeLayout.getScrollX() <= 0 && mHasCalledRestore) {
            mHasCalledRestore = false;
            mIsAnimStarted = false;
            if (mFrontContentView != null) {
                mFrontContentView.scrollTo(0, 0);
            }
            if (mSwipedStatusCallback != null) {
                mSwipedStatusCallback.onRestore(SwipeType.RIGHT);
            }
        }
        super.handlerComputeScroll();
    }

    /**
     * 手指松开时,回弹或者完成
     */
    private void onUp(MotionEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, SwipeRightMovement.class, "14")) {
            return;
        }
        if (!mIsSliding) {
            return;
        }

        // Uses the previous sample, index 0, rather than the release point. Example with width
        // 1080 and slop 24: 704 px of finger travel gives 1056, which forces a finish even without
        // a fling.
        if (Math.abs(mLastTwoMotionX[0] - mInitialMotionX) * SWIPE_SPEED >= (mWidth - mTouchSlop)) {
            Log.d("dev_user", "inside right edge，so swiped");
            onSwipedRight();
        } else if (mIsFling) {
            if (mLastTwoMotionX[1] >= mLastTwoMotionX[0]) {
                Log.d("dev_user", "fast move and move right，so swiped");
                onSwipedRight();
            } else {
                Log.d("dev_user", "fast move but move left，so restore");
                restore();
            }
        } else if (Math.abs(mSwipeLayout.getScrollX()) >= mWidth * DISTANCE_THRESHOLD) {
            Log.d("dev_user", "slow move and distance enough，so swiped");
            onSwipedRight();
        } else {
            Log.d("dev_user", "slow move and distance not enough，so restore");
            restore();
        }

        mLastTwoMotionX[0] = mLastTwoMotionX[1] = 0;
    }

    /**
     * 结束本次滑动
     */
    private void restore() {
        if (PatchProxy.applyVoid(this, SwipeRightMovement.class, "15")) {
            return;
        }
        mHasCalledRestore = true;
        mIsAnimStarted = true;
        if (mActivity != null) {
            // Clears FLAG_NOT_TOUCHABLE so the window accepts touches again; the two flags set
            // above are read by handlerComputeScroll.
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        int startX = mSwipeLayout.getScrollX();
        int dx = -mSwipeLayout.getScrollX();
        // Animates from the current scrollX back to 0 over 300 ms; mScroller exists only after
        // setTargetView.
        mScroller.startScroll(startX, 0, dx, 0, ANIM_DURATION);
        mSwipeLayout.invalidate();
    }

    /**
     * 派发滑动完成
     */
    private void onSwipedRight() {
        if (PatchProxy.applyVoid(this, SwipeRightMovement.class, "16")) {
            return;
        }
        mHasCalledFinish = true;
        mIsAnimStarted = true;
        if (mActivity != null) {
            // Makes the window ignore touches while the page animates out; in this code only
            // restore clears the flag again.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        int startX = mSwipeLayout.getScrollX();
        // The target scrollX is -width + edge offset. Example: width 1080, offset 0 and scrollX
        // -600 give dx -480, ending at -1080.
        int dx = -mSwipeLayout.getScrollX() - mSwipeLayout.getWidth() + mSlideEdgeOffset;
        mScroller.startScroll(startX, 0, dx, 0, ANIM_DURATION);
        mSwipeLayout.invalidate();
    }

    /**
     * 通知预览图滑动
     */
    private void notifyTranslation() {
        if (PatchProxy.applyVoid(this, SwipeRightMovement.class, "13")) {
            return;
        }
        if (mFrontContentView == null) {
            return;
        }
        float activityOffSet = mWidth * ACTIVITY_OFFSET_THRESHOLD;
        // Maps layout travel to an offset for the front view. With mWidth 1080 the base is 324, a
        // scrollX of -540 gives 324 - 540 * 324 / 1080 = 162, and a full width gives 0.
        float scrollX = Math.max(0f, activityOffSet - Math.abs(mSwipeLayout.getScrollX()) * activityOffSet / mWidth);

        mFrontContentView.scrollTo((int) scrollX, 0);
    }

    @Override
    public void setTargetView(SwipeLayout swipeLayout) {
        if (PatchProxy.applyVoidOneRefs(swipeLayout, this, SwipeRightMovement.class, "2")) {
            return;
        }
        this.mSwipeLayout = swipeLayout;
        // The Scroller is created here, so this call must come before any release that animates.
        mScroller = new Scroller(swipeLayout.getContext());
    }

    @Override
    public void setSwipeParam(SwipeParam swipeParam) {
        this.mSwipeParam = swipeParam;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (PatchProxy.applyVoidIntInt(SwipeRightMovement.class, "3", this, videoWidth, videoHeight)) {
            return;
        }
        // For videos wider than the screen's aspect ratio the offset is half of the scaled width
        // that overflows; any other video resets it to 0.
        if (videoHeight > 0 && ViewUtil.getDisplayHeight(mActivity) * videoWidth > ViewUtil.getScreenWidth(mActivity) * videoHeight) {
            // Example: display height 2000, screen width 1000 and a 1920x1080 video give 3,840,000
            // > 1,080,000, so the offset is (1920 * 2000 / 1080 - 1000) / 2, about 1277. A
            // videoHeight of 0 or less leaves the previous offset in place.
            mVideoWidthOffset = (int) (((videoWidth * ViewUtil.getDisplayHeight(mActivity) / videoHeight) - ViewUtil.getScreenWidth(mActivity)) / 2);
        } else if (videoHeight > 0) {
            mVideoWidthOffset = 0;
        }
    }

    @Override
    public void setOnInterceptSwipedListener(OnInterceptSwipedListener listener) {
        this.mInterceptSwipedListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    public boolean handlerInterceptTouchEvent(MotionEvent ev) {
        Object o = PatchProxy.applyOneRefs(ev, this, SwipeRightMovement.class, "4");
        if (o != PatchProxyResult.class) {
            return (boolean) o;
        }

        // Measures width, touch slop and the gesture detector lazily on the first event.
        ensureTarget();
        if (!canHandlerEvent(ev)) {
            return false;
        }

        final int action = ev.getAction();
        // Only ACTION_DOWN resets gesture state. Each MOVE re-evaluates checkIsSliding, and
        // returning true takes the gesture away from the children.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getRawX();
                mInitialMotionY = ev.getRawY();
                mIsSliding = false;
                mHasCalledStartMove = false;
                mLastTwoMotionX[0] = 0;
                mLastTwoMotionX[1] = mInitialMotionX;
                break;
            case MotionEvent.ACTION_MOVE:
                float x1 = ev.getRawX() - mInitialMotionX;
                float y1 = ev.getRawY() - mInitialMotionY;
                mIsSliding = checkIsSliding(x1, y1, ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                mHasCalledStartMove = false;
                break;
            case MotionEvent.ACTION_UP:
                mHasCalledStartMove = false;
                break;
        }
        return mIsSliding;
    }

    @Override
    public boolean handlerTouchEvent(MotionEvent ev) {
        Object o = PatchProxy.applyOneRefs(ev, this, SwipeRightMovement.class, "5");
        if (o != PatchProxyResult.class) {
            return (boolean) o;
        }
        ensureTarget();
        if (!canHandlerEvent(ev)) {
            return false;
        }
        // Every accepted event, including the final UP, reaches the detector before onUp, so a
        // fling is recorded before onUp reads mIsFling.
        mGestureDetector.onTouchEvent(ev);
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getRawX();
                mInitialMotionY = ev.getRawY();
                mIsSliding = false;
                mHasCalledStartMove = false;
                mLastTwoMotionX[0] = 0;
                mLastTwoMotionX[1] = mInitialMotionX;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev);
                break;
            // CANCEL settles the swipe exactly like UP; mIsFling is cleared only after onUp has
            // used it.
            case MotionEvent.ACTION_CANCEL:
                onUp(ev);
                mIsFling = false;
                mHasCalledStartMove = false;
                break;
            case MotionEvent.ACTION_UP:
                onUp(ev);
                mIsFling = false;
                mHasCalledStartMove = false;
                break;
        }
        // mIsSliding is not reset on UP or CANCEL, so these return the last sliding state.
        return mIsSliding;
    }

    @Override
    public void setSwipeStatusCallback(SwipeStatusCallback swipedStatusCallback) {
        this.mSwipedStatusCallback = swipedStatusCallback;
    }

    @Override
    public void handlerDrawShadow(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, SwipeRightMovement.class, "7")) {
            return;
        }
        if (mShadowDrawable == null) {
            return;
        }
        // Draws the shadow strip just left of the layout's origin, shifted further left by the
        // video offset. The save and restore pair keeps this translation from affecting later
        // drawing.
        this.mShadowDrawable.setBounds(0, 0, mShadowWidth, mSwipeLayout.getHeight());
        canvas.save();
        canvas.translate(-mShadowWidth - mVideoWidthOffset, 0);
        mShadowDrawable.draw(canvas);
        canvas.restore();
        super.handlerDrawShadow(canvas);
    }

    /**
     * Read by onMove, onSwipedRight and handlerComputeScroll; a value of 0 turns off the edge
     * limit in onMove.
     */
    public void setSlideEdgeOffset(int offset) {
        this.mSlideEdgeOffset = offset;
    }
}
