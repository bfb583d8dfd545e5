/*
 * Single-child FrameLayout that recognises horizontal swipes and reports them to an
 * OnSwipedListener. onInterceptTouchEvent follows each gesture from its down point. Once
 * resolveSwipeState finds a move long and horizontal enough in an allowed direction, it takes over
 * the touch stream. onTouchEvent then keeps tracking and, on ACTION_UP, calls notifySwipeFinished.
 * Both handlers share downX/downY, activePointerId, the edge flags and swipeState, and both reset
 * them on up or cancel.
 */
package com.kwai.theater.framework.base.widget.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;

import com.kwad.sdk.base.ui.ViewUtils;
import com.kwai.theater.framework.base.widget.WidgetAttrs;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
	/**
	 * When the touch's raw point falls inside the visible area of any of these views, both touch
	 * handlers ignore the event.
	 */
	public List<View> excludedViews = new ArrayList<>();
	/**
	 * When true, a resolved swipe reaches the listener on ACTION_UP only if
	 * gestureTracker.isValidSwipe() also returns true.
	 */
	public boolean restrictDirection;
	public Direction direction;
	/**
	 * Given in dp. It is converted to pixels with the display density and capped at one fifth of
	 * the parent's width.
	 */
	public int swipeTriggerDistance = 50; // 50 dp
	/**
	 * -1 means not yet computed. Once the parent has a width, initViews stores min(parentWidth *
	 * 0.2, distance * density) truncated to int. For a 1080 px parent at density 3 with 50 dp,
	 * this is min(216, 150) = 150.
	 */
	public float swipeTriggerPx = -1;

	/**
	 * -1 means no pointer is tracked, and moves are ignored until the next down.
	 */
	public int activePointerId = -1;
	/**
	 * When set, a RIGHT swipe must start within edgeSize of the left edge and a LEFT swipe within
	 * edgeSize of the right edge. BOTH skips this check.
	 */
	public boolean fromEdge;
	/**
	 * While true, swipes that began at an edge are still reported through the plain onRightSwiped
	 * and onLeftSwiped callbacks.
	 */
	public boolean ignoreEdge = true;
	public float edgeSize;
	public int screenWidth;
	/**
	 * Set on each down by comparing downX with edgeSize and with screenWidth - edgeSize. Used only
	 * to choose the edge callbacks.
	 */
	public boolean startedFromLeftEdge;
	public boolean startedFromRightEdge;
	/**
	 * Looked up once, as the android.R.id.content view inside the parent.
	 */
	public FrameLayout contentView;
	public float downX;
	public float downY;
	public int lastY;

	public SwipeGestureTracker gestureTracker;

	public OnSwipedListener swipeListener;

	/**
	 * The only direct child. It is bound lazily in initViews and checked for horizontal
	 * scrollability before a swipe is accepted.
	 */
	public View child;
	/**
	 * 如果横向的滑动，那么会判断 scroll-view 能否继续横向滚动，能,则不进行 SwipeBack
	 */
	public boolean adjustChildScrollHorizontally = true;

	/**
	 * 0 means no swipe, 1 rightward and 2 leftward, as returned by resolveSwipeState. A nonzero
	 * value makes onInterceptTouchEvent claim the gesture.
	 */
	public int swipeState = 0;

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Any swipe direction attribute other than "left", including a missing one, gives RIGHT. BOTH
	 * can only be set through setDirection.
	 */
	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context
				.obtainStyledAttributes(attrs, WidgetAttrs.SWIPE_LAYOUT_ATTRS, defStyle, 0);

		String swipeDirection = a.getString(WidgetAttrs.SWIPE_DIRECTION);
		if ("left".equals(swipeDirection)) {
			this.direction = Direction.LEFT;
		} else if ("right".equals(swipeDirection)) {
			this.direction = Direction.RIGHT;
		} else {
			this.direction = Direction.RIGHT;
		}

		this.fromEdge = a.getBoolean(WidgetAttrs.SWIPE_FROM_EDGE, false);

		a.recycle();

		initMetrics();
	}

	public void setSwipeHandler(SwipeHandler handler) {

	}

	public void setOnSwipedListener(OnSwipedListener swipeRightListener) {
		this.swipeListener = swipeRightListener;
	}

	public void setDirection(SwipeLayout.Direction direction) {
		this.direction = direction;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setFromEdge(boolean fromEdge) {
		this.fromEdge = fromEdge;
	}

	/**
	 * Set swiped distance to trigger action. Will be limited to one-fifth width
	 * of the parent view.
	 */
	public void setSwipeTriggerDistance(int swipeTriggerDistance) {
		// The pixel threshold is recomputed only if it was already computed. While it is still -1,
		// initViews derives it from this new distance on the next intercept.
		this.swipeTriggerDistance = swipeTriggerDistance;

		//validate measured width
		if (swipeTriggerPx > 0 && getParent() != null &&
				((View) getParent()).getWidth() > 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			swipeTriggerPx = (int) Math
					.min(((View) getParent()).getWidth() * 0.2F,
							this.swipeTriggerDistance * metrics.density);
		}
	}

	public void setIgnoreEdge(boolean ignoreEdge) {
		this.ignoreEdge = ignoreEdge;
	}

	public void setAdjustChildScrollHorizontally(boolean adjustChildScrollHorizontally) {
		this.adjustChildScrollHorizontally = adjustChildScrollHorizontally;
	}

	/**
	 * Compares raw screen coordinates with each view's global visible rect, reusing one Rect. An
	 * empty list excludes nothing.
	 */
	public boolean isTouchInExcludedView(MotionEvent ev) {
		Rect viewRect = new Rect();
		for (View v : excludedViews) {
			v.getGlobalVisibleRect(viewRect);
			if (viewRect.contains(((int) ev.getRawX()), ((int) ev.getRawY()))) {
				return true;
			}
		}
		return false;
	}

	public void setRestrictDirection(boolean restrictDirection) {
		this.restrictDirection = restrictDirection;
	}

	/**
	 * Returns false when the check is disabled. Otherwise it asks ViewUtils whether the child can
	 * scroll at the touch point, passing -1 for RIGHT and 0 for LEFT or BOTH. A true result blocks
	 * the swipe, so the child keeps its own horizontal scrolling.
	 */
	public final boolean canChildScroll(MotionEvent ev) {
		if (!adjustChildScrollHorizontally) {
			return false;
		}

		int direction = 0;
		if (this.direction == Direction.RIGHT) {
			direction = -1;
		}

		return ViewUtils.canScrollHorizontally(child, direction, (int) ev.getX(), (int) ev.getY());
	}

	/**
	 * Needs a listener and a child that cannot scroll. A rightward swipe needs dx > swipeTriggerPx
	 * and |dy| < |dx|, and a leftward one the mirror. With a 150 px threshold, dx 200 with dy 80
	 * gives 1, dx 200 with dy 220 gives 0, and dx of exactly 150 gives 0 because the tests are
	 * strict.
	 */
	public final int resolveSwipeState(float dx, float dy, MotionEvent ev) {
		float absdx = Math.abs(dx);
		float absdy = Math.abs(dy);

		if (swipeListener != null) {
			if (!canChildScroll(ev)) {
				if ((direction == Direction.RIGHT || direction == Direction.BOTH) && dx > 0 &&
						absdx > swipeTriggerPx && absdy * 1.0f < absdx) {
					return 1;
				} else if ((direction == Direction.LEFT || direction == Direction.BOTH) && dx < 0 &&
						Math.abs(dx) > swipeTriggerPx && absdy * 1.0f < absdx) {
					return 2;
				}
			}
		}
		return 0;
	}

	/**
	 * Runs on every intercept, but each step acts only once: binding the child, throwing if more
	 * than one child is hosted outside edit mode, computing the threshold once the parent has a
	 * width, and finding the content view.
	 */
	public final void initViews() {
		if (child == null) {
			if (getChildCount() > 1 && !isInEditMode()) {
				throw new IllegalStateException("SwipeLayout can host only one direct child");
			}
			child = getChildAt(0);
		}

		if (swipeTriggerPx == -1 && getParent() != null &&
				((View) getParent()).getWidth() > 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			swipeTriggerPx = (int) Math.min(((View) getParent()).getWidth() * 0.2F,
					swipeTriggerDistance * metrics.density);
		}

		if (contentView == null && getParent() != null) {
			ViewGroup decorView = (ViewGroup) getParent();
			View view = decorView.findViewById(android.R.id.content);
			contentView = (FrameLayout) view;
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	/**
	 * Edge size and screen width come from ViewUtils, and the gesture tracker is given half the
	 * screen width. setWillNotDraw(true) skips this layout's own onDraw, while its children are
	 * still drawn.
	 */
	public final void initMetrics() {
		edgeSize = ViewUtils.getEdgeSize(getContext());
		screenWidth = ViewUtils.getScreenWidth(getContext());

		gestureTracker = new SwipeGestureTracker(screenWidth / 2);
		setWillNotDraw(true);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

	}

	/**
	 * An exception thrown during dispatch is printed, and the event is reported as consumed
	 * instead of being propagated.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Called first so that the child, threshold and content view exist before any check below
		// uses them.
		initViews();

		int action = MotionEventCompat.getActionMasked(ev);

		boolean shouldIntercept = false;

		if (isEnabled() && !isTouchInExcludedView(ev)) {
			if (action == MotionEvent.ACTION_DOWN) {
				// The tracker is reset before addMovement so that it holds only the new gesture's
				// points.
				gestureTracker.reset();
			}
			gestureTracker.addMovement(ev.getX(), ev.getY(), ev.getEventTime());

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					lastY = (int) downY;

					activePointerId = MotionEventCompat.getPointerId(ev, 0);
					startedFromLeftEdge = downX <= edgeSize;
					startedFromRightEdge = downX >= screenWidth - edgeSize;
					swipeState = 0;
					break;
				case MotionEvent.ACTION_MOVE: {
					// No down point is being tracked for this gesture, so the move is not
					// considered.
					if (activePointerId == -1) {
						return false;
					}
					int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
					if (pointerIndex < 0) {
						return false;
					}
					// The edge rule is checked against the down point, so a gesture that started
					// too far from the edge is never claimed.
					if (fromEdge) {
						if (direction == Direction.RIGHT && downX > edgeSize) {
							return false;
						}
						if (direction == Direction.LEFT && downX < screenWidth - edgeSize) {
							return false;
						}
					}

					float x = MotionEventCompat.getX(ev, pointerIndex);
					float y = MotionEventCompat.getY(ev, pointerIndex);
					float dx = x - downX;
					float dy = y - downY;

					swipeState = resolveSwipeState(dx, dy, ev);
					if (swipeState == 3) {
						if (contentView.getScrollY() >= 0 && dy < 0) {
							// 已经滑到顶部了， 向上滑，那么不处理
							swipeState = 0;
						}
					}
					break;
				}
				case MotionEventCompat.ACTION_POINTER_UP:
					handlePointerUp(ev);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					swipeState = 0;
					activePointerId = -1;
					startedFromLeftEdge = startedFromRightEdge = false;
					gestureTracker.reset();
					break;
			}

			// Returning true sends a cancel to the child, and the rest of the gesture goes to
			// onTouchEvent.
			shouldIntercept = swipeState != 0;
		}
		return shouldIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);

		if (!isEnabled() || isTouchInExcludedView(ev)) {
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			gestureTracker.reset();
		}
		gestureTracker.addMovement(ev.getX(), ev.getY(), ev.getEventTime());
		switch (action) {
			// A down leads to the final return true, which lets this layout receive the rest of
			// the gesture when no child took it.
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				lastY = (int) downY;

				startedFromLeftEdge = downX <= edgeSize;
				startedFromRightEdge = downX >= screenWidth - edgeSize;

				activePointerId = MotionEventCompat.getPointerId(ev, 0);

				swipeState = 0;
				break;
			// A newly pressed finger becomes the active pointer, while dx and dy keep measuring
			// from the stored downX and downY.
			case MotionEventCompat.ACTION_POINTER_DOWN:
				final int index = MotionEventCompat.getActionIndex(ev);
				activePointerId = MotionEventCompat.getPointerId(ev, index);
				break;
			case MotionEventCompat.ACTION_POINTER_UP:
				handlePointerUp(ev);
				break;
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == -1) {
					return false;
				}

				int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				if (pointerIndex < 0) {
					return false;
				}

				if (fromEdge) {
					if (direction == Direction.RIGHT && downX > edgeSize) {
						return false;
					}
					if (direction == Direction.LEFT && downX < screenWidth - edgeSize) {
						return false;
					}
				}

				float x = MotionEventCompat.getX(ev, pointerIndex);
				float y = MotionEventCompat.getY(ev, pointerIndex);
				float dx = x - downX;
				float dy = y - downY;

				int currentY = (int) y;
				int dyy = lastY - currentY;
				lastY = currentY;

				// Once resolved, the state is kept for the rest of the gesture, so a later reverse
				// move does not change the reported direction.
				if (swipeState == 0) {
					swipeState = resolveSwipeState(dx, dy, ev);
				}

				if (swipeState == 3) {
					if (contentView.getScrollY() + dyy > 0) {
						dyy = -contentView.getScrollY();
					}
					contentView.scrollBy(0, dyy);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				// The listener fires only for a resolved swipe and, when restrictDirection is set,
				// only if the tracker also accepts it. The up then falls through to the common
				// reset.
				if (swipeState == 2 || swipeState == 1) {
					if (!restrictDirection || gestureTracker.isValidSwipe()) {
						notifySwipeFinished();
					}
					swipeState = 0;
					activePointerId = -1;
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				swipeState = 0;
				activePointerId = -1;
				startedFromLeftEdge = startedFromRightEdge = false;
				gestureTracker.reset();
				// Returns false after resetting all per-gesture state.
				return false;
			default:
				break;
		}
		return true;
	}

	/**
	 * Switches pointers only when the lifted finger was the active one. With three or more
	 * fingers, the replacement is still index 0 or 1.
	 */
	public final void handlePointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == activePointerId) {
			// This was our active pointer going up. Choose a new active
			// pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}

	/**
	 * Edge callbacks fire only when ignoreEdge is false and the swipe began at the edge it moves
	 * away from. A rightward swipe from the left edge gives onRightEdgeSwiped, and a leftward one
	 * from the right edge gives onLeftEdgeSwiped. Every other case uses the plain callbacks.
	 */
	public final void notifySwipeFinished() {
		if (swipeListener != null) {
			if (swipeState == 1) {
				if (startedFromLeftEdge && !ignoreEdge) {
					swipeListener.onRightEdgeSwiped();
				} else {
					swipeListener.onRightSwiped();
				}
			} else if (swipeState == 2) {
				if (startedFromRightEdge && !ignoreEdge) {
					swipeListener.onLeftEdgeSwiped();
				} else {
					swipeListener.onLeftSwiped();
				}
			}
		}
	}

	/**
	 * BOTH lets resolveSwipeState accept either direction. The fromEdge checks apply only to LEFT
	 * and RIGHT.
	 */
	public enum Direction {
		LEFT, RIGHT, BOTH
	}

	/**
	 * Receives at most one call per gesture, made from notifySwipeFinished on ACTION_UP.
	 */
	public interface OnSwipedListener {
		void onRightSwiped();

		void onLeftSwiped();

		void onLeftEdgeSwiped();

		void onRightEdgeSwiped();
	}
}
