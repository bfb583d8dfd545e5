/*
 * Recognises a single-direction swipe on a view and hands it to the SwipeAction registered for
 * that direction. A DOWN records the raw starting point, which view edges it lies near, and
 * whether it falls inside an ignored view. The first MOVE beyond touch slop fixes one direction
 * for the rest of the gesture, and the gesture is claimed only if a valid action exists and no
 * interceptor vetoes it. Claimed moves and the final up or cancel go to that action, with fling
 * velocity taken from a platform GestureDetector fed through onTouchEventImpl. UP, CANCEL and
 * every new DOWN clear the per-gesture state.
 */
package com.velbeno.gifshow.util.swipe;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.ViewUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GenericGestureDetector extends TouchDetector {

    /**
     * Bits marking which view edges the DOWN landed within mEdgeSlop of; each is a distinct power
     * of two, so several can be OR-ed together.
     */
    private @interface EdgeFlag {
        int LEFT = 4;
        int RIGHT = 8;
        int TOP = 1;
        int BOTTOM = 2;
    }

    /**
     * Swipe directions, named by where the finger travels, used both as distinct bits and as keys
     * of mSwipeActions.
     */
    public @interface Direction {
        int RIGHT = 1;
        int LEFT = 2;
        int DOWN = 4;
        int UP = 8;
    }

    /**
     * Records fling data for the end of a gesture. It runs inside mGestureDetector.onTouchEvent,
     * so for an UP it fires before onUpOrCancel reads the values.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // getClass() here is the anonymous listener class, not GenericGestureDetector.
                    if (PatchProxy.isSupport(getClass())) {
                        Object result = PatchProxy.applyFourRefs(e1, e2, velocityX, velocityY, this, getClass(), "1");
                        if (result != PatchProxyResult.class) {
                            return (Boolean) result;
                        }
                    }
                    // reset clears mIsFling but not the velocities, so the velocities mean
                    // something only while mIsFling is true.
                    mIsFling = true;
                    mVelocityX = velocityX;
                    mVelocityY = velocityY;
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            };

    /**
     * Created lazily in onTouchEventImpl, because it needs the view's Context.
     */
    private GestureDetector mGestureDetector;
    private SparseArray<SwipeAction> mSwipeActions;

    /**
     * Becomes true once checkCanHandling approves a gesture and stays true until reset; both touch
     * entry points return it.
     */
    private boolean mIsHandlingTouch = false;
    /**
     * Guards the up/cancel callback, so an action only hears the end of a gesture for which it
     * received at least one onMove.
     */
    private boolean mHasCalledOnMove = false;
    private boolean mIsFling;
    private float mVelocityX;
    private float mVelocityY;

    /**
     * Raw screen coordinates of the DOWN, used as the origin for every dx/dy and passed to the
     * action.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * Zero doubles as "not yet read"; see initDataAssociatedWithView.
     */
    private float mEdgeSlop;
    private float mTouchSlop;
    private int mViewWidth;
    private int mViewHeight;
    private @EdgeFlag int mDownEventEdgeFlags = 0;
    /**
     * Set at DOWN; when true, checkCanHandling refuses the whole gesture.
     */
    private boolean mIsDownEventInIgnoreArea;

    /**
     * Zero means no swipe was granted; with mIsDirectionFound true, this blocks any later claim in
     * the same gesture.
     */
    private int mActiveDirection;
    private SwipeAction mActiveSwipeAction;
    private boolean mIsDirectionFound;

    /**
     * Ignore views are checked only at DOWN, and interceptors only when a direction is first
     * chosen.
     */
    private Set<View> mIgnoreViews;
    private Set<HorizontalTouchInterceptor> mHorizontalTouchInterceptors;
    private Set<VerticalTouchInterceptor> mVerticalTouchInterceptors;

    public GenericGestureDetector() {
        if (PatchProxy.applyVoid(this, GenericGestureDetector.class, "1")) {
            return;
        }
        mIgnoreViews = new HashSet<>();
        mHorizontalTouchInterceptors = new HashSet<>();
        mVerticalTouchInterceptors = new HashSet<>();
        mSwipeActions = new SparseArray<>();
    }

    @Override
    public boolean onInterceptTouchEventImpl(View view, MotionEvent event) {
        // A PatchProxy value other than the PatchProxyResult.class sentinel replaces the result;
        // most methods here start with the same check.
        Object result = PatchProxy.applyTwoRefs(view, event, this, GenericGestureDetector.class, "19");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        initDataAssociatedWithView(view);

        // Computed before the switch, so on a DOWN these use the previous origin, but the DOWN
        // branch does not read them.
        float dx = event.getRawX() - mInitialMotionX;
        float dy = event.getRawY() - mInitialMotionY;

        // getAction() is compared unmasked, so secondary-pointer actions match no case and leave
        // the state as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                doOnDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only decides whether to claim the gesture; no SwipeAction callback is made from
                // this method.
                if (!mIsHandlingTouch) {
                    mIsHandlingTouch = checkCanHandling(view, dx, dy, event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Resets without telling the action; the up/cancel callback comes only from
            // onTouchEventImpl.
            case MotionEvent.ACTION_UP: {
                reset();
                break;
            }
        }

        return mIsHandlingTouch;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onTouchEventImpl(View view, MotionEvent event) {
        Object result = PatchProxy.applyTwoRefs(view, event, this, GenericGestureDetector.class, "20");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        initDataAssociatedWithView(view);

        // The detector gets a copy placed at raw screen coordinates, so fling velocity does not
        // depend on the view's position. The copy is recycled, and the caller's event stays
        // untouched.
        MotionEvent eventCopy = MotionEvent.obtain(event);
        eventCopy.setLocation(event.getRawX(), event.getRawY());
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(view.getContext(), mGestureListener);
        }
        // Fed before the switch so that, on an UP, onFling has already set mIsFling and the
        // velocities that onUpOrCancel passes on.
        mGestureDetector.onTouchEvent(eventCopy);
        eventCopy.recycle();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                doOnDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onMove(view, event);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Dispatch must come before reset, which clears mActiveSwipeAction and
                // mIsHandlingTouch.
                onUpOrCancel(true, event);
                reset();
                break;
            }
            case MotionEvent.ACTION_UP: {
                onUpOrCancel(false, event);
                reset();
                break;
            }
        }

        return mIsHandlingTouch;
    }

    /**
     * 忽略掉某些View上的滑动
     */
    @SuppressWarnings("unused")
    public void addIgnoreView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, GenericGestureDetector.class, "10")) {
            return;
        }
        // Null views are dropped; a view must be attached and VISIBLE at DOWN time to count.
        if (view != null) {
            mIgnoreViews.add(view);
        }
    }

    @SuppressWarnings("unused")
    public void removeIgnoreView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, GenericGestureDetector.class, "11")) {
            return;
        }
        mIgnoreViews.remove(view);
    }

    @SuppressWarnings("unused")
    public void clearIgnoreViews() {
        if (PatchProxy.applyVoid(this, GenericGestureDetector.class, "12")) {
            return;
        }
        mIgnoreViews.clear();
    }

    public void addHorizontalTouchInterceptor(HorizontalTouchInterceptor interceptor) {
        if (PatchProxy.applyVoidOneRefs(interceptor, this, GenericGestureDetector.class, "2")) {
            return;
        }
        if (interceptor != null) {
            mHorizontalTouchInterceptors.add(interceptor);
        }
    }

    @SuppressWarnings("unused")
    public void addHorizontalTouchInterceptor(Collection<HorizontalTouchInterceptor> interceptors) {
        if (PatchProxy.applyVoidOneRefs(interceptors, this, GenericGestureDetector.class, "3")) {
            return;
        }
        if (interceptors != null) {
            mHorizontalTouchInterceptors.addAll(interceptors);
        }
    }

    @SuppressWarnings("unused")
    public void removeHorizontalTouchInterceptor(HorizontalTouchInterceptor interceptor) {
        if (PatchProxy.applyVoidOneRefs(interceptor, this, GenericGestureDetector.class, "4")) {
            return;
        }
        mHorizontalTouchInterceptors.remove(interceptor);
    }

    @SuppressWarnings("unused")
    public void removeHorizontalTouchInterceptor(Collection<HorizontalTouchInterceptor> interceptors) {
        if (PatchProxy.applyVoidOneRefs(interceptors, this, GenericGestureDetector.class, "5")) {
            return;
        }
        mHorizontalTouchInterceptors.removeAll(interceptors);
    }

    public void addVerticalTouchInterceptor(VerticalTouchInterceptor interceptor) {
        if (PatchProxy.applyVoidOneRefs(interceptor, this, GenericGestureDetector.class, "6")) {
            return;
        }
        if (interceptor != null) {
            mVerticalTouchInterceptors.add(interceptor);
        }
    }

    public void addVerticalTouchInterceptor(Collection<VerticalTouchInterceptor> interceptors) {
        if (PatchProxy.applyVoidOneRefs(interceptors, this, GenericGestureDetector.class, "7")) {
            return;
        }
        if (interceptors != null) {
            mVerticalTouchInterceptors.addAll(interceptors);
        }
    }

    @SuppressWarnings("unused")
    public void removeVerticalTouchInterceptor(VerticalTouchInterceptor interceptor) {
        if (PatchProxy.applyVoidOneRefs(interceptor, this, GenericGestureDetector.class, "8")) {
            return;
        }
        mVerticalTouchInterceptors.remove(interceptor);
    }

    @SuppressWarnings("unused")
    public void removeVerticalTouchInterceptor(Collection<VerticalTouchInterceptor> interceptors) {
        if (PatchProxy.applyVoidOneRefs(interceptors, this, GenericGestureDetector.class, "9")) {
            return;
        }
        mVerticalTouchInterceptors.removeAll(interceptors);
    }

    /**
     * Replaces any earlier action for this direction; a null or invalid action makes
     * checkCanHandling refuse swipes that way.
     */
    public void setSwipeRightAction(SwipeAction action) {
        if (PatchProxy.applyVoidOneRefs(action, this, GenericGestureDetector.class, "16")) {
            return;
        }
        mSwipeActions.put(Direction.RIGHT, action);
    }

    public void setSwipeLeftAction(SwipeAction action) {
        if (PatchProxy.applyVoidOneRefs(action, this, GenericGestureDetector.class, "17")) {
            return;
        }
        mSwipeActions.put(Direction.LEFT, action);
    }

    @SuppressWarnings("unused")
    public void setSwipeDownAction(SwipeAction action) {
        if (PatchProxy.applyVoidOneRefs(action, this, GenericGestureDetector.class, "18")) {
            return;
        }
        mSwipeActions.put(Direction.DOWN, action);
    }

    @SuppressWarnings("unused")
    public void setSwipeAction(@Direction int direction, SwipeAction action) {
        if (PatchProxy.applyVoidIntObject(GenericGestureDetector.class, "14", this, direction, action)) {
            return;
        }
        // Keys other than the four Direction values are stored but never looked up by
        // checkCanHandling.
        mSwipeActions.put(direction, action);
    }

    @SuppressWarnings("unused")
    public SwipeAction getSwipeAction(@Direction int direction) {
        Object result = PatchProxy.applyInt(GenericGestureDetector.class, "15", this, direction);
        if (result != PatchProxyResult.class) {
            return (SwipeAction) result;
        }
        return mSwipeActions.get(direction);
    }

    private void doOnDown(MotionEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, GenericGestureDetector.class, "21")) {
            return;
        }
        // Clears state left by a gesture that ended without UP or CANCEL; a second call for the
        // same DOWN computes the same values.
        reset();
        mInitialMotionX = event.getRawX();
        mInitialMotionY = event.getRawY();
        // Edge flags use view-local getX/getY, while the origin uses raw coordinates.
        mDownEventEdgeFlags = calculateDownEventEdgeFlags(event);
        mIsDownEventInIgnoreArea = isTouchInIgnoreArea(event);
    }

    private void reset() {
        mIsHandlingTouch = false;
        mHasCalledOnMove = false;
        mIsFling = false;
        mActiveSwipeAction = null;
        mActiveDirection = 0;
        mIsDirectionFound = false;
    }

    /**
     * The result is only returned, and doOnDown stores it. Example: with mEdgeSlop 20 in a
     * 1080x1920 view, a DOWN at (10, 15) lies within slop of the left and top, giving LEFT|TOP =
     * 5; a DOWN at (540, 960) gives 0.
     */
    private @EdgeFlag int calculateDownEventEdgeFlags(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, GenericGestureDetector.class, "25");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        int mDownEventEdgeFlags = 0;
        float xFromLeft = event.getX();
        float xFromRight = mViewWidth - xFromLeft;

        float yFromTop = event.getY();
        float yFromBottom = mViewHeight - yFromTop;

        if (xFromLeft < mEdgeSlop) {
            mDownEventEdgeFlags = mDownEventEdgeFlags | EdgeFlag.LEFT;
        }

        if (xFromRight < mEdgeSlop) {
            mDownEventEdgeFlags = mDownEventEdgeFlags | EdgeFlag.RIGHT;
        }

        if (yFromTop < mEdgeSlop) {
            mDownEventEdgeFlags = mDownEventEdgeFlags | EdgeFlag.TOP;
        }

        if (yFromBottom < mEdgeSlop) {
            mDownEventEdgeFlags = mDownEventEdgeFlags | EdgeFlag.BOTTOM;
        }

        return mDownEventEdgeFlags;
    }

    private void initDataAssociatedWithView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, GenericGestureDetector.class, "23")) {
            return;
        }
        // Slop values are read once; if getEdgeSlop returned 0, they would be read again on every
        // event.
        if (mEdgeSlop == 0f) {
            mEdgeSlop = ViewUtils.getEdgeSlop(view.getContext());
            ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
            mTouchSlop = (float) configuration.getScaledTouchSlop();
        }

        // Size is refreshed on every event, so edge flags follow layout changes.
        mViewWidth = view.getWidth();
        mViewHeight = view.getHeight();
    }

    private boolean isTouchInIgnoreArea(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, GenericGestureDetector.class, "13");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // One Rect is reused across views, and rawX/rawY are truncated to int for the contains
        // test.
        final Rect rect = new Rect();
        for (View view : mIgnoreViews) {
            if (ViewCompat.isAttachedToWindow(view) && view.getVisibility() == View.VISIBLE) {
                view.getGlobalVisibleRect(rect);
                if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fixes at most one direction per gesture and returns whether the gesture is claimed. Example:
     * with mTouchSlop 8, dx=30 and dy=-10 give |dx| > |dy| with dx > 0, so RIGHT. dx=5 and dy=5
     * return false without fixing a direction, so the next MOVE retries. Equal magnitudes fall to
     * the vertical branch.
     */
    private boolean checkCanHandling(View view, float dx, float dy, MotionEvent event) {
        if (PatchProxy.isSupport(GenericGestureDetector.class)) {
            Object result = PatchProxy.applyFourRefs(view, dx, dy, event, this, GenericGestureDetector.class, "24");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        if (mIsDownEventInIgnoreArea) {
            return false;
        }

        // Once a direction is fixed, later moves repeat that verdict; a refused direction stays
        // refused until reset.
        if (mIsDirectionFound) {
            return mActiveDirection != 0;
        }

        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);

        if (absDx < mTouchSlop && absDy < mTouchSlop) {
            return false;
        }

        int targetDirection = 0;

        if (absDx > absDy) {
            targetDirection = dx > 0 ? Direction.RIGHT : Direction.LEFT;
        } else {
            targetDirection = dy > 0 ? Direction.DOWN : Direction.UP;
        }

        if (targetDirection == 0) {
            return false;
        }

        // Locked before the action checks, so a missing, invalid or vetoed action ends recognition
        // for this gesture.
        mIsDirectionFound = true;

        SwipeAction swipeAction = mSwipeActions.get(targetDirection);
        if (swipeAction == null || !swipeAction.isValid()) {
            return false;
        }

        // Interceptors are skipped only when the DOWN was at the edge the swipe starts from and
        // the action allows edge enhancement. In every other case, any interceptor returning true
        // refuses the gesture.
        boolean swipeActionAllowEdgeEnhancement = swipeAction.allowEdgeEnhancement();

        //如果从屏幕边缘滑动进来，则不拦截
        if (!checkIsMoveFromEdge(targetDirection, mDownEventEdgeFlags) || !swipeActionAllowEdgeEnhancement) {

            if (targetDirection == Direction.LEFT || targetDirection == Direction.RIGHT) {
                // True for a left-to-right swipe, that is, Direction.RIGHT.
                boolean isFromLeft = (targetDirection == Direction.RIGHT);
                for (HorizontalTouchInterceptor interceptor : mHorizontalTouchInterceptors) {
                    if (interceptor.shouldIntercept(event, isFromLeft)) {
                        return false;
                    }
                }
            } else {
                boolean isFromTop = (targetDirection == Direction.DOWN);
                for (VerticalTouchInterceptor interceptor : mVerticalTouchInterceptors) {
                    if (interceptor.shouldIntercept(event, isFromTop)) {
                        return false;
                    }
                }
            }
        }

        // Stored only on success; dispatchOnMove and dispatchOnUpOrCancel rely on them.
        mActiveSwipeAction = swipeAction;
        mActiveDirection = targetDirection;

        return true;
    }

    /**
     * Maps a direction to the edge it starts from: RIGHT needs the LEFT flag, and DOWN needs TOP.
     * Example: edges 5 (LEFT|TOP) with RIGHT gives 5 & 4 = 4, so true; with UP, 5 & 2 = 0, so
     * false.
     */
    private boolean checkIsMoveFromEdge(@Direction int direction, @EdgeFlag int edges) {
        switch (direction) {
            case Direction.RIGHT:
                return (edges & EdgeFlag.LEFT) > 0;
            case Direction.LEFT:
                return (edges & EdgeFlag.RIGHT) > 0;
            case Direction.DOWN:
                return (edges & EdgeFlag.TOP) > 0;
            case Direction.UP:
                return (edges & EdgeFlag.BOTTOM) > 0;
        }
        return false;
    }

    private void onMove(View view, MotionEvent event) {
        if (PatchProxy.applyVoidTwoRefs(view, event, this, GenericGestureDetector.class, "22")) {
            return;
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        float dx = rawX - mInitialMotionX;
        float dy = rawY - mInitialMotionY;

        // Can claim the gesture here even when the intercept path did not, and the move that
        // claims it is dispatched at once.
        if (!mIsHandlingTouch) {
            mIsHandlingTouch = checkCanHandling(view, dx, dy, event);
        }

        if (!mIsHandlingTouch) {
            return;
        }

        dispatchOnMove(event);
    }

    private void dispatchOnMove(MotionEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, GenericGestureDetector.class, "27")) {
            return;
        }
        if (mActiveSwipeAction != null) {
            // Passes the raw DOWN origin so the action can measure the total drag.
            mActiveSwipeAction.onMove(mInitialMotionX, mInitialMotionY, event);
            mHasCalledOnMove = true;
        }
    }

    private void onUpOrCancel(boolean isCancel, MotionEvent event) {
        if (PatchProxy.applyVoidBooleanObject(GenericGestureDetector.class, "26", this, isCancel, event)) {
            return;
        }
        // Gestures that were never claimed end silently.
        if (!mIsHandlingTouch) {
            return;
        }

        dispatchOnUpOrCancel(isCancel, event, mIsFling, mVelocityX, mVelocityY);
    }

    private void dispatchOnUpOrCancel(boolean isCancel,
                                      MotionEvent event,
                                      boolean isFling,
                                      float velocityX,
                                      float velocityY) {
        if (PatchProxy.isSupport(GenericGestureDetector.class) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(isCancel),
                event, Boolean.valueOf(isFling), Float.valueOf(velocityX), Float.valueOf(velocityY)}, this,
                GenericGestureDetector.class, "28")) {
            return;
        }
        // A gesture claimed in onInterceptTouchEventImpl whose UP arrives with no MOVE through
        // onTouchEventImpl gets no end callback.
        if (mActiveSwipeAction == null || !mHasCalledOnMove) {
            return;
        }

        mActiveSwipeAction.onUpOrCancel(
                isCancel,
                mInitialMotionX,
                mInitialMotionY,
                event,
                isFling,
                velocityX,
                velocityY);
    }
}
