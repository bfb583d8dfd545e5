/*
 * Draws a horizontal seek bar around the view's centre and maps touch drags to an integer progress
 * between a minimum and a maximum. The seek bar has a background bar, a secondary progress bar, a
 * primary progress bar and a rounded thumb. Geometry is kept in rects whose origin is the view
 * centre: onMeasure rebuilds it through initViewSize, setProgress and moveToPoint place the thumb
 * and progress edge, and onDraw scales the bars vertically by mProgressScale. Touch input arrives
 * either through onTouchEvent or, when another view forwards its gesture, through
 * handleOutSideTouchEvent; both feed move and up, which turn pixel deltas into progress and notify
 * weakly held listeners. Entering the light state animates the thumb and bar scales, and each
 * animation frame requests a layout so the geometry is rebuilt.
 */
package com.kwai.theater.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.kwai.theater.utility.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ScaleAnimSeekBar extends View {
    private static final boolean DEFAULT_OVERSPREAD_ENABLE = false;
    private static final boolean DEFAULT_THUMB_MOVE_ANIMATION_ENABLE = false;

    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_MIN_PROGRESS = 0;
    private static final int DEFAULT_THUMB_RADIUS = 4;
    private static final int DEFAULT_SCALE_ANIMATION_DURATION_MILLISECOND = 200;
    private static final int DEFAULT_MOVE_ANIMATION_DURATION_MILLISECOND = 300;

    /**
     * Bar rects use centre-origin coordinates: horizontally they span from -mProgressLength/2 to
     * +mProgressLength/2, and vertically from -2 * mProgressHeight up to 0, before drawProgress
     * applies vertical scaling.
     */
    private Rect mProgressRect;
    private Rect mProgressBackgroundRect;
    private Rect mSecondaryProgressRect;
    private int mProgressCorner;

    private int mProgressBackgroundColor;
    private int mProgressColor;
    private int mSecondaryProgressColor;
    private GradientDrawable mProgressDrawable;
    private GradientDrawable mProgressBackgroundDrawable;
    private GradientDrawable mSecondaryProgressDrawable;

    /**
     * Thumb bounds in the same centre-origin space; moveToPoint sets the horizontal edges and
     * initViewSize sets the vertical extent from mThumbScale.
     */
    private RectF mThumbDestRect;
    // seekbar初次touch down时的位置X
    private int mInitDownX;
    private int mInitDownY;
    /**
     * X of the previous processed move; until a drag starts it stays at the down point, so the
     * slop check in move measures total travel from there.
     */
    private int mLastX;
    /**
     * Progress at the last listener notification; setProgress compares against it to suppress
     * repeated callbacks, and move adds drag deltas to its coordinate.
     */
    private int mLastProgress;
    /**
     * Set once a gesture's start position is recorded; while it is cleared, the next event in
     * handleTouchEvent only records positions.
     */
    private boolean mSeekTouchEventStarted = false;
    private int mCurrProgress;
    private int mMinProgress;
    private int mMaxProgress = DEFAULT_MAX_PROGRESS;
    private int mSecondaryProgress;
    /**
     * Pixel width of the track; every conversion between progress and coordinate divides by it.
     */
    private int mProgressLength;
    /**
     * Horizontal inset on each side of the track, scaled by how far the thumb is from full size.
     */
    private int mLightPadding;
    private int mThumbRadius;
    /**
     * Extra margin in pixels added around the thumb and track when hit-testing a touch-down.
     */
    private int mThumbTouchOffset;
    // 进度条高度的一半，单位px
    private int mProgressHeight;
    private boolean mOverspreadEnable = DEFAULT_OVERSPREAD_ENABLE;
    private int mViewWidth;
    private int mViewHeight;
    private boolean mIsLightState;
    private Drawable mThumbDrawable = null;
    /**
     * True while a drag is active: set on a thumb touch-down or once movement passes twice the
     * touch slop, and cleared in up.
     */
    private boolean mCanMove = false;
    // 当TouchEvent被外部接管时为true
    private boolean mIsHandleOutTouchEvent = false;
    private boolean mIsClickOnThumb = false;
    private boolean mIsClickOnProgress = false;
    /**
     * True only while onProgressChanged callbacks run for a user-driven change, so listeners can
     * read it through isFromUser.
     */
    private boolean mIsFromUser = false;
    private boolean mThumbVisible = true;
    private int mShowStyle = SeekBarShowStyle.DEFAULT;
    private boolean mScaleAnimationEnable = true;
    private boolean mThumbMoveAnimationEnable = DEFAULT_THUMB_MOVE_ANIMATION_ENABLE;
    private boolean mIsThumbEnable = true;

    // 缩放、移动
    private float mThumbScale = 1f;
    private float mMaxThumbScale = 2f;
    private float mProgressScale = 1f;
    private float mMaxProgressScale = 8f;
    private ValueAnimator mThumbScaleAnimator;
    private ValueAnimator mProgressScaleAnimator;
    private ValueAnimator mThumbMoveAnimator;
    private Paint mThumbPaint;

    private boolean mIsLandscape;

    /**
     * Listeners are held weakly, so a listener nothing else references can be collected and is
     * then skipped; duplicates are allowed.
     */
    private List<WeakReference<OnSeekBarChangedListener>> mOnProgressListenerRefList;

    public ScaleAnimSeekBar(final Context context) {
        this(context, null);
    }

    public ScaleAnimSeekBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleAnimSeekBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Dimensions and colours are filled in by initParams only when the view is inflated with
     * attributes; a view built with just a Context keeps zero radius, height, padding and colours
     * until setters supply them. The drawables are created after initParams so they pick up its
     * colours.
     */
    private void init(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            initParams(context);
        }

        mThumbPaint = new Paint();
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setAntiAlias(true);

        mProgressBackgroundDrawable = new GradientDrawable();
        mProgressBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        mProgressBackgroundDrawable.setColor(mProgressBackgroundColor);

        mProgressDrawable = new GradientDrawable();
        mProgressDrawable.setShape(GradientDrawable.RECTANGLE);
        mProgressDrawable.setColor(mProgressColor);

        mSecondaryProgressDrawable = new GradientDrawable();
        mSecondaryProgressDrawable.setShape(GradientDrawable.RECTANGLE);
        mSecondaryProgressDrawable.setColor(mSecondaryProgressColor);

        mProgressBackgroundRect = new Rect();
        mProgressRect = new Rect();
        mThumbDestRect = new RectF();
        mSecondaryProgressRect = new Rect();

        mCurrProgress = mMinProgress;

    }

    public void initParams(Context context) {
        mScaleAnimationEnable = true;

        // Dimensions are converted from dp, so they follow screen density; the landscape thumb
        // radius applies only if mIsLandscape was already set when this runs.
        mLightPadding = ViewUtils.dip2px(context, 10);
        mThumbRadius = ViewUtils.dip2px(context, mIsLandscape ? 2 : DEFAULT_THUMB_RADIUS);
        mThumbTouchOffset = ViewUtils.dip2px(context, 20);
        mThumbDrawable = null;
        mThumbMoveAnimationEnable = DEFAULT_THUMB_MOVE_ANIMATION_ENABLE;

        mProgressHeight = ViewUtils.dip2px(context, 0.5f);
        mProgressCorner = ViewUtils.dip2px(context, 1);
        mProgressBackgroundColor = 0x26FFFFFF;
        mSecondaryProgressColor = 0x40FFFFFF;
        mProgressColor = 0xFF9C9C9C;

        mMinProgress = DEFAULT_MIN_PROGRESS;
        mMaxProgress = DEFAULT_MAX_PROGRESS;
        mOverspreadEnable = DEFAULT_OVERSPREAD_ENABLE;
    }

    /**
     * Rebuilds all geometry from the view size and current scales, and does nothing while either
     * side is zero. In portrait with scale animation, the inset shrinks as the thumb grows: width
     * 1000, mLightPadding 30 and mMaxThumbScale 2 give 1000 - 60 * (2 - 1) = 940 at thumb scale 1
     * and 1000 at scale 2. The progress and secondary rects start with zero width at the left end
     * and are widened by the setProgress and setSecondaryProgress calls at the end.
     */
    private void initViewSize(int mViewWidth, int mViewHeight) {
        if (mViewWidth > 0 && mViewHeight > 0) {
            if (mScaleAnimationEnable && !mIsLandscape) {
                mProgressLength = (int) (mViewWidth - 2 * mLightPadding * (mMaxThumbScale - mThumbScale));
            } else {
                mProgressLength = mViewWidth - 2 * mLightPadding;
            }

            // 背景条
            mProgressBackgroundRect.top = -2 * mProgressHeight;
            mProgressBackgroundRect.bottom = 0;
            // With overspread, the background covers the full view width instead of only the
            // track.
            mProgressBackgroundRect.left = (mOverspreadEnable ? -mViewWidth : -mProgressLength) / 2;
            mProgressBackgroundRect.right = (mOverspreadEnable ? mViewWidth : mProgressLength) / 2;

            // 进度条
            mProgressRect.top = -2 * mProgressHeight;
            mProgressRect.bottom = 0;
            mProgressRect.left = (mOverspreadEnable ? -mViewWidth : -mProgressLength) / 2;
            mProgressRect.right = -mProgressLength / 2;

            // 缓冲条
            mSecondaryProgressRect.top = -2 * mProgressHeight;
            mSecondaryProgressRect.bottom = 0;
            mSecondaryProgressRect.left = (mOverspreadEnable ? -mViewWidth : -mProgressLength) / 2;
            mSecondaryProgressRect.right = -mProgressLength / 2;

            // At scale 1 the thumb is centred on the bar; when scaled it stretches upward to
            // follow the enlarged bar. With radius 12, bar height 2, mMaxProgressScale 8 and thumb
            // scale 2, top is -12 - 2 * 2 * 8 * 1 = -44 and bottom is 12, versus -13 and 11 at
            // scale 1.
            mThumbDestRect.top = (float) -mThumbRadius - (mThumbScale == 1 ? (float) mProgressHeight / 2 : (float) mProgressHeight * 2 * mMaxProgressScale * (mThumbScale - 1));
            mThumbDestRect.bottom = (float) mThumbRadius - (mThumbScale == 1 ? (float) mProgressHeight / 2 : 0);
            // These edges place the thumb at the track's left end; setProgress below moves it to
            // mCurrProgress.
            mThumbDestRect.left = -mProgressLength / 2f - mThumbRadius;
            mThumbDestRect.right = -mProgressLength / 2f + mThumbRadius;

            setThumbDrawable(mThumbDrawable);
            // Re-applies the stored progress so rect edges match the new track length; listeners
            // are notified only if progress differs from mLastProgress.
            setProgress(mCurrProgress);
            setSecondaryProgress(mSecondaryProgress);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Non-exact specs fall back to the current size, so a wrap_content view measured before
        // its first layout gets 0, and initViewSize does nothing until a later pass.
        if (modeWidth == MeasureSpec.EXACTLY) {
            mViewWidth = sizeWidth;
        } else {
            mViewWidth = getWidth();
        }

        if (modeHeight == MeasureSpec.EXACTLY) {
            mViewHeight = sizeHeight;
        } else {
            mViewHeight = getHeight();
        }
        // Each measure pass rebuilds geometry; the scale animators rely on this by calling
        // requestLayout every frame.
        initViewSize(mViewWidth, mViewHeight);
        setMeasuredDimension(mViewWidth, mViewHeight); // 这一步需要用于将测量结果存储在mMeasuredWidth中
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // In landscape, the enlarged bar is pushed 4dp below the centre.
        if (mIsLandscape && mProgressScale > 1) {
            canvas.translate(mViewWidth / 2f, mViewHeight / 2f + ViewUtils.dip2px(getContext(), 4));
        } else {
            canvas.translate(mViewWidth / 2f, mViewHeight / 2f);
        }
        // The drawing order puts the primary progress over the secondary, and both over the
        // background.
        drawProgress(canvas, mProgressBackgroundRect, mProgressBackgroundDrawable);
        drawProgress(canvas, mSecondaryProgressRect, mSecondaryProgressDrawable);
        drawProgress(canvas, mProgressRect, mProgressDrawable);
        // The thumb is drawn only in the light state or the deep-gray style.
        if (mThumbVisible && (mIsLightState || mShowStyle == SeekBarShowStyle.DEEP_GRAY)) {
            drawThumb(canvas);
        }
        canvas.restore();
    }

    /**
     * Only the vertical edges are multiplied by mProgressScale; since bottom is 0, the bar grows
     * upward from the centre line, e.g. top -4 at scale 8 becomes -32. Working on a copy leaves
     * the stored rect unscaled for the next frame.
     */
    private void drawProgress(Canvas canvas, Rect progressRect, GradientDrawable drawable) {
        canvas.save();
        Rect rect = new Rect();

        rect.top = (int) (progressRect.top * mProgressScale);
        rect.bottom = (int) (progressRect.bottom * mProgressScale);
        rect.left = progressRect.left;
        rect.right = progressRect.right;

        drawable.setBounds(rect);
        drawable.setCornerRadius(mProgressCorner * mProgressScale);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void drawThumb(Canvas canvas) {
        canvas.save();
        // An unscaled thumb is drawn grey and any scaled state white; because the comparison is
        // exact, mid-animation frames are already white.
        if (mThumbScale == 1) {
            mThumbPaint.setColor(Color.parseColor("#C6C6C6"));
        } else {
            mThumbPaint.setColor(Color.WHITE);
        }

        float rx = ViewUtils.dip2px(getContext(), mIsLandscape ? 2 : 4);
        float ry = ViewUtils.dip2px(getContext(), mIsLandscape ? 2 : 4);
        canvas.drawRoundRect(mThumbDestRect, rx, ry, mThumbPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While another view feeds events through handleOutSideTouchEvent, returning false here
        // keeps this view's own events from driving a second drag.
        if (mIsHandleOutTouchEvent) {
            return false;
        }

        // Coordinates are shifted to the centre origin used by the rects; mViewWidth / 2 is
        // integer division.
        float x = event.getX() - mViewWidth / 2;
        float y = event.getY() - mViewHeight / 2;
        ViewParent parent = getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mIsThumbEnable) {
                    // The thumb is tested first, so a touch-down inside both padded areas counts
                    // as a thumb grab, which starts dragging at once and grows the bar.
                    if (clickOnThumb(x, y)) {
                        dealThumbAnim(true);
                        mIsClickOnThumb = true;
                        mCanMove = true;
                        notifySeekBarChangedListeners(listener -> { listener.onStartTrackingTouch(this, false, false, true); });
                        if (parent != null) {
                            // 拖动thumb事件交给seekbar，不传递给父类处理
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (clickOnProgress(x, y)) {
                        mIsClickOnProgress = true;
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true); // 拖动thumb事件不应该传递给父类处理
                        }
                    } else {
                        // Returning false on a miss declines the gesture, so the rest of it is not
                        // delivered to this view.
                        return false;
                    }
                    if (!mSeekTouchEventStarted) {
                        mInitDownX = (int) event.getX();
                        mInitDownY = (int) event.getY();
                        mLastX = mInitDownX;
                        mSeekTouchEventStarted = true;
                    }
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_MOVE:
                // A drag that began on the track still needs movement past the slop inside move
                // before progress changes.
                move(event, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture ends a drag but is not a click on the bar.
                    mIsClickOnProgress = false;
                }
                // 处理滑动过程中情况
                up(event.getX(), event.getY());
                // Flags are reset only after up, because up reads mIsClickOnProgress to choose
                // between the stop-tracking and click callbacks.
                mIsClickOnProgress = false;
                mSeekTouchEventStarted = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return true;
    }

    /**
     * Converts horizontal travel into progress. Until a drag is active, movement must reach twice
     * the touch slop from mLastX, which still holds the down point; once the slop is crossed, the
     * whole travel applies at once. The new position is the coordinate of mLastProgress plus dx:
     * with track length 940 and range 0..100, mLastProgress 50 maps to 0, dx 47 gives 47, and
     * coordinate2Progress returns round(517 * 100 / 940) = 55. ignoreSlop is only passed on to
     * listeners.
     */
    private void move(MotionEvent event, boolean ignoreSlop) {
        getMeasuredWidth();
        int x = (int) event.getX();

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int touchSlop = configuration.getScaledTouchSlop();
        // 向左拖动进度减小，向右拖动进度增加
        if (!mCanMove) {
            if (Math.abs(x - mLastX) >= touchSlop * 2) {
                mCanMove = true;
                mIsClickOnThumb = true;
                notifySeekBarChangedListeners(listener -> { listener.onStartTrackingTouch(this, false, ignoreSlop, false); });
                // Calls View.setAlpha through super, restoring full opacity when a drag begins.
                super.setAlpha(1.0f);
            }
        }
        if (mCanMove) {
            int dx = x - mLastX;
            int pos = (int) progress2Coordinate(mLastProgress) + dx;
            setProgress(coordinate2Progress(pos), mThumbMoveAnimationEnable, true);
            mLastX = x;
        }
    }

    /**
     * A drag ends with onStopTrackingTouch; a touch-down on the track that never became a drag is
     * reported as onUnusedSeekBarClick, with raw view-local x and y rather than centred ones.
     * Neither callback fires when no drag started and no track touch was recorded.
     */
    private void up(float x, float y) {
        if (mCanMove) {
            notifySeekBarChangedListeners(listener -> { listener.onStopTrackingTouch(this); });
        } else if (mIsClickOnProgress) {
            notifySeekBarChangedListeners(listener -> { listener.onUnusedSeekBarClick(this, x, y); });
        }
        mInitDownX = 0;
        mCanMove = false;
        mIsClickOnThumb = false;
        invalidate();
    }

    /**
     * Lets another view forward its gesture here. The first call records its x as mLastX and sets
     * mIsHandleOutTouchEvent, which makes onTouchEvent ignore events until handleTouchEvent sees
     * up or cancel. Returns true while the forwarded gesture is still in progress.
     */
    public boolean handleOutSideTouchEvent(MotionEvent event, boolean ignoreSlop) {
        if (!mIsHandleOutTouchEvent) {
            mLastX = (int) event.getX();
            mIsHandleOutTouchEvent = true;
        }
        return handleTouchEvent(event, ignoreSlop);
    }

    /**
     * The first event after mSeekTouchEventStarted is cleared only records start positions,
     * whatever its action; later events are dispatched by masked action. Up and cancel both end
     * tracking and clear the outside-handling flag, so the result becomes false.
     */
    private boolean handleTouchEvent(MotionEvent event, boolean ignoreSlop) {
        if (event == null) {
            return false;
        }
        if (!mSeekTouchEventStarted) {
            mInitDownX = (int) event.getX();
            mInitDownY = (int) event.getY();
            mLastX = mInitDownX;
            mSeekTouchEventStarted = true;
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mSeekTouchEventStarted) {
                        move(event, ignoreSlop);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    up(event.getX(), event.getY());
                    mSeekTouchEventStarted = false;
                    mIsHandleOutTouchEvent = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    up(event.getX(), event.getY());
                    mSeekTouchEventStarted = false;
                    mIsHandleOutTouchEvent = false;
                    break;
            }
        }

        return mSeekTouchEventStarted;
    }

    /**
     * Places the thumb and progress edge at centre-origin x. Near either end the thumb is pinned
     * inside the track instead of centred: with track length 940 and radius 12, x = -465 gives
     * -477 <= -470, so the thumb spans -465..-441 and the progress edge sits at its centre, -453.
     * In the middle, the progress edge is x itself. Only horizontal edges change here.
     */
    private void moveToPoint(float x) {
        // drawThumb时，是从-mProgressLength/2开始的，这点需要注意
        mProgressRect.right = (int) x;
        if (x - mThumbRadius <= -mProgressLength / 2) {
            mThumbDestRect.left = (int) x;
            mThumbDestRect.right = (int) (x + 2 * mThumbRadius);
            mProgressRect.right = (int) (x + mThumbRadius);
        } else if (x + mThumbRadius >= mProgressLength / 2) {
            mThumbDestRect.left = (int) x - 2 * mThumbRadius;
            mThumbDestRect.right = (int) x;
            mProgressRect.right = (int) x - mThumbRadius;
        } else {
            mThumbDestRect.left = (int) (x - mThumbRadius);
            mThumbDestRect.right = (int) (x + mThumbRadius);
            mProgressRect.right = (int) x;
        }
        invalidate();
    }

    /**
     * Without animation, progress and geometry jump to dest. With animation, the thumb glides
     * between clamped coordinates over 300ms, and each frame writes mCurrProgress back from the
     * animated coordinate, so getProgress reports intermediate values during the glide.
     */
    private void toDestProgress(boolean anim, int dest) {
        if (anim) {
            float start = checkCoordinate(progress2Coordinate(mCurrProgress));
            float end = checkCoordinate(progress2Coordinate(dest));
            if (mThumbMoveAnimator == null) {
                mThumbMoveAnimator = new ValueAnimator();
                mThumbMoveAnimator.setDuration(DEFAULT_MOVE_ANIMATION_DURATION_MILLISECOND);
                mThumbMoveAnimator.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // Cubic ease-out: f(0) = 0, f(1) = 1 and f(0.5) = 1 - 0.125 = 0.875, so
                        // most of the travel happens early.
                        return (input - 1) * (input - 1) * (input - 1) + 1;
                    }
                });
                mThumbMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mCurrProgress = coordinate2Progress((int) value);
                        moveToPoint(value);
                    }
                });
            } else {
                // A glide in progress is cancelled so the new one starts from the current
                // position.
                mThumbMoveAnimator.cancel();
            }
            mThumbMoveAnimator.setFloatValues(start, end);
            mThumbMoveAnimator.start();
        } else {
            mCurrProgress = dest;
            moveToPoint(checkCoordinate(progress2Coordinate(dest)));
        }
    }

    /**
     * 坐标转进度
     *
     * @param coordinate 坐标点
     * @return 对应的进度
     */
    private int coordinate2Progress(int coordinate) {
        // Positions beyond the track clamp to the range ends; inside it, the offset from the left
        // end is scaled to the range and rounded. If mProgressLength is 0, a coordinate of 0 gives
        // a NaN float quotient, which Math.round turns into 0, so the result is mMinProgress.
        if (coordinate > mProgressLength / 2) {
            return mMaxProgress;
        } else if (coordinate < -mProgressLength / 2) {
            return mMinProgress;
        } else {
            return Math.round(((float) mProgressLength / 2 + coordinate) * (mMaxProgress - mMinProgress) / mProgressLength) + mMinProgress;
        }
    }

    /**
     * 进度转坐标
     *
     * @param progress 进度
     * @return 进度点对应的坐标，以View的中心为(0,0)
     */
    private float progress2Coordinate(int progress) {
        // Inverse of coordinate2Progress, without clamping: for track length 940 and range 0..100,
        // progress 25 gives 235 - 470 = -235.
        return (float) mProgressLength * (progress - mMinProgress) / (mMaxProgress - mMinProgress) - (float) mProgressLength / 2;
    }

    /**
     * 检查坐标是否在进度条范围内
     */
    private float checkCoordinate(float coordinate) {
        // The bounds use the integer half-length, so an odd length such as 941 clamps to ±470.
        float realCoordinate = coordinate;
        if (coordinate > (float) (mProgressLength / 2)) {
            realCoordinate = (float) (mProgressLength / 2);
        } else if (coordinate < -(float) (mProgressLength / 2)) {
            realCoordinate = -(float) (mProgressLength / 2);
        }
        return realCoordinate;
    }

    /**
     * Animates the bar height scale linearly over 200ms toward mMaxProgressScale or 1; each frame
     * requests a layout so onMeasure rebuilds geometry and onDraw uses the new scale.
     */
    private void changeProgressScale(boolean toMaxScale) {

        final float fromScale = mProgressScale;
        final float toScale = toMaxScale ? mMaxProgressScale : 1f;
        if (mProgressScaleAnimator == null) {
            mProgressScaleAnimator = new ValueAnimator();
            mProgressScaleAnimator.setDuration(DEFAULT_SCALE_ANIMATION_DURATION_MILLISECOND);
            mProgressScaleAnimator.setInterpolator(new LinearInterpolator());
            mProgressScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgressScale = (float) animation.getAnimatedValue();
                    requestLayout();// 先调用onMeasure，再调用onLayout，最后调用onDraw,measure->layout->draw
                }
            });
        } else {
            mProgressScaleAnimator.cancel();
        }
        mProgressScaleAnimator.setFloatValues(fromScale, toScale);
        mProgressScaleAnimator.start();

        // The end listener is replaced after start, so only one stays attached. Because the swap
        // happens after cancel, cancelling a running animation still runs the previous end
        // listener, since Animator.cancel also delivers onAnimationEnd.
        mProgressScaleAnimator.removeAllListeners();
        mProgressScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On completion, colours are chosen by light state, style and orientation, and
                // then geometry is rebuilt.
                if (mIsLightState) {
                    if (mShowStyle == SeekBarShowStyle.DEEP_GRAY) {
                        if (mIsLandscape) {
                            setProgressColor(0x36ffffff);
                            setProgressBackgroundColor(0x26FFFFFF);
                        } else {
                            setProgressBackgroundColor(0xFF444444);
                        }
                    } else {
                        setProgressBackgroundColor(0x26FFFFFF);
                    }
                } else {
                    if (mIsLandscape) {
                        setProgressColor(0x4dffffff);
                        setProgressBackgroundColor(0x26FFFFFF);
                    } else {
                        setProgressBackgroundColor(0x26FFFFFF);
                    }

                }
                initViewSize(mViewWidth, mViewHeight);
            }
        });


    }

    /**
     * Works like changeProgressScale but for the thumb and with no end listener; thumb scale also
     * changes the track length in initViewSize.
     */
    private void changeThumbScale(boolean toMaxScale) {
        final float fromScale = mThumbScale;
        final float toScale = toMaxScale ? mMaxThumbScale : 1f;
        if (mThumbScaleAnimator == null) {
            mThumbScaleAnimator = new ValueAnimator();
            mThumbScaleAnimator.setDuration(DEFAULT_SCALE_ANIMATION_DURATION_MILLISECOND);
            mThumbScaleAnimator.setInterpolator(new LinearInterpolator());
            mThumbScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mThumbScale = (float) animation.getAnimatedValue();
                    requestLayout();// 先调用onMeasure，再调用onLayout，最后调用onDraw,measure->layout->draw
                }
            });
        } else {
            mThumbScaleAnimator.cancel();
        }
        mThumbScaleAnimator.setFloatValues(fromScale, toScale);
        mThumbScaleAnimator.start();

    }

    /**
     * Hit-tests the track in centre-origin space; a degenerate background rect, as before the
     * first measure, never matches. Bounds are multiplied by mProgressScale and padded by
     * mThumbTouchOffset: with top -4, scale 8 and offset 60, y must lie between -92 and 60.
     */
    private boolean clickOnProgress(float x, float y) {
        // 确保这个区域内
        if (mProgressBackgroundRect.left >= mProgressBackgroundRect.right || mProgressBackgroundRect.top >= mProgressBackgroundRect.bottom) {
            return false;
        }
        return x >= mProgressBackgroundRect.left * mProgressScale - mThumbTouchOffset && x <= mProgressBackgroundRect.right * mProgressScale + mThumbTouchOffset
                && y >= mProgressBackgroundRect.top * mProgressScale - mThumbTouchOffset && y <= mProgressBackgroundRect.bottom * mProgressScale + mThumbTouchOffset;

    }

    private boolean clickOnThumb(float x, float y) {
        // Before the first measure the thumb rect is empty, so no touch can grab it.
        if (mThumbDestRect.left >= mThumbDestRect.right || mThumbDestRect.top >= mThumbDestRect.bottom) {
            return false;
        }
        // The thumb rect is padded by mThumbTouchOffset, so a touch near a small thumb still
        // grabs it.
        return x >= mThumbDestRect.left - mThumbTouchOffset && x <= mThumbDestRect.right + mThumbTouchOffset
                && y >= mThumbDestRect.top - mThumbTouchOffset && y <= mThumbDestRect.bottom + mThumbTouchOffset;
    }

    /**
     * Rounds half up: at density 2.75, 10dp gives 27.5 + 0.5 = 28px.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void addOnSeekBarChangeListener(OnSeekBarChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (mOnProgressListenerRefList == null) {
            mOnProgressListenerRefList = new ArrayList<>();
        }

        // The same listener added twice is wrapped twice and notified twice.
        mOnProgressListenerRefList.add(new WeakReference<>(listener));
    }

    /**
     * Removes only the first reference whose target equals listener; cleared references stay in
     * the list.
     */
    public void removeSeekBarChangeListener(OnSeekBarChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (mOnProgressListenerRefList != null) {
            Iterator<WeakReference<OnSeekBarChangedListener>> iterator = mOnProgressListenerRefList.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnSeekBarChangedListener> ref = iterator.next();
                OnSeekBarChangedListener tempListener = ref.get();
                if (Objects.equals(tempListener, listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Delivers to each still-reachable listener in registration order. Callbacks must not add or
     * remove listeners, since the for-each over an ArrayList would throw
     * ConcurrentModificationException.
     */
    private void notifySeekBarChangedListeners(ConsumerCompat<OnSeekBarChangedListener> consumer) {
        if (mOnProgressListenerRefList == null) {
            return;
        }

        for (WeakReference<OnSeekBarChangedListener> ref : mOnProgressListenerRefList) {
            OnSeekBarChangedListener listener = ref.get();
            if (listener != null) {
                consumer.accept(listener);
            }
        }
    }

    /**
     * 是否是光（灯）的状态
     *
     * @param isLightState true 是灯状态，false 不是灯状态
     */
    public void changeToLightState(boolean isLightState) {
        // Entering the light state grows the thumb and bar and leaving it shrinks them, unless
        // scale animation is disabled.
        mIsLightState = isLightState;
        dealThumbAnim(isLightState);
    }

    /**
     * Current progress is not re-clamped here; the next setProgress clamps against the new
     * maximum.
     */
    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.mMinProgress = minProgress;
        if (mCurrProgress < mMinProgress) {
            mCurrProgress = mMinProgress;
        }
    }

    /**
     * Clamps, moves, then notifies. Callbacks fire only if mCurrProgress differs from the last
     * notified value, so calling with 40 twice notifies once. The check sits inside the consumer,
     * so with no listeners registered nothing fires but mLastProgress still advances. mIsFromUser
     * is true only during each callback.
     */
    public void setProgress(int progress, boolean smooth, boolean fromUser) {
        if (progress <= mMinProgress) {
            progress = mMinProgress;
        } else if (progress >= mMaxProgress) {
            progress = mMaxProgress;
        }
        toDestProgress(smooth, progress);
        notifySeekBarChangedListeners(listener -> {
            if (this.mLastProgress != this.mCurrProgress) {
                this.mIsFromUser = fromUser;
                listener.onProgressChanged(this, this.mCurrProgress, fromUser);
                this.mIsFromUser = false;
            }
        });
        this.mLastProgress = this.mCurrProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false, false);
    }

    public void setProgressHeight(float progressHeight) {
        // The corner radius is set equal to the new height in px, and geometry is rebuilt at once.
        this.mProgressHeight = ViewUtils.dip2px(getContext(), progressHeight);
        this.mProgressCorner = this.mProgressHeight;
        initViewSize(mViewWidth, mViewHeight);
        invalidate();
    }

    public void setProgressColor(@ColorInt int progressColor) {
        mProgressColor = progressColor;
        mProgressDrawable.setColor(progressColor);
    }

    public int getProgress() {
        return mCurrProgress;
    }

    public void setProgressBackgroundColor(@ColorInt int progressBackgroundColor) {
        mProgressBackgroundColor = progressBackgroundColor;
        mProgressBackgroundDrawable.setColor(progressBackgroundColor);
    }

    public void setSecondaryProgressColor(@ColorInt int secondaryProgressColor) {
        mSecondaryProgressColor = secondaryProgressColor;
        mSecondaryProgressDrawable.setColor(secondaryProgressColor);
    }

    public int getSecondaryProgress() {
        return mSecondaryProgress;
    }

    public int getProgressLength() {
        return mProgressLength;
    }

    public int getProgressX() {
        // Adds the thumb's half-width at maximum scale to the view's x.
        return (int) (getX() + mThumbRadius * mMaxThumbScale);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (secondaryProgress <= mMinProgress) {
            secondaryProgress = mMinProgress;
        } else if (secondaryProgress >= mMaxProgress) {
            secondaryProgress = mMaxProgress;
        }
        mSecondaryProgress = secondaryProgress;
        // Only the right edge moves; the left edge stays where initViewSize put it.
        float secondaryCoordinator = progress2Coordinate(secondaryProgress);
        mSecondaryProgressRect.right = (int) checkCoordinate(secondaryCoordinator);
        invalidate();
    }

    public void setIsLandscape(boolean isLandscape) {
        // Geometry is not rebuilt here; the smaller radius reaches the thumb rect at the next
        // initViewSize.
        this.mIsLandscape = isLandscape;
        if (mIsLandscape) {
            mThumbRadius = ViewUtils.dip2px(getContext(), 2);

            setProgressColor(0x4dffffff);
            setProgressBackgroundColor(0x26FFFFFF);
        }
    }

    public void setShowStyle(int style) {
        // Each style sets its own bar height and maximum bar scale and rebuilds geometry; only the
        // non-deep-gray branch resets the background colour.
        mShowStyle = style;
        if (mShowStyle == SeekBarShowStyle.DEEP_GRAY) {
            setProgressColor(mIsLandscape ? 0x4dffffff : 0xFFC6C6C6);
            mProgressHeight = ViewUtils.dip2px(getContext(), 1f);
            mMaxProgressScale = 5;
            initViewSize(mViewWidth, mViewHeight);
        } else {
            setProgressColor(mIsLandscape ? 0x36ffffff : 0xFF9C9C9C);
            setProgressBackgroundColor(0x26FFFFFF);
            mProgressHeight = ViewUtils.dip2px(getContext(), 0.5f);
            mMaxProgressScale = 10;
            initViewSize(mViewWidth, mViewHeight);
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setThumbScale(float thumbScale) {
        // Takes effect at the next measure, when initViewSize reads it.
        this.mThumbScale = thumbScale;
    }

    public void setThumbVisible(boolean thumbVisible) {
        this.mThumbVisible = thumbVisible;
        invalidate();
    }

    public boolean isFromUser() {
        return mIsFromUser;
    }

    public void setThumbTouchOffset(int offset) {
        this.mThumbTouchOffset = offset;
        invalidate();
    }

    private void dealThumbAnim(boolean needAnim) {
        // Thumb and bar scales always animate together.
        if (!mScaleAnimationEnable) {
            return;
        }
        if (needAnim) {
            changeThumbScale(true);
            changeProgressScale(true);
        } else {
            changeThumbScale(false);
            changeProgressScale(false);
        }
    }

    public void setThumbDrawable(Drawable thumb) {
        // A null drawable keeps the previous one.
        if (thumb == null) {
            return;
        }
        mThumbDrawable = thumb;
    }

    public void setThumbEnable(boolean enable) {
        // When disabled, a touch-down falls through to View's default handling instead of
        // hit-testing.
        mIsThumbEnable = enable;
    }

    public boolean isFinished() {
        // True when no thumb drag or track touch is being tracked.
        return !mIsClickOnProgress && !mIsClickOnThumb;
    }


    public void setSeekTouchEventStarted(boolean seekTouchEventStarted) {
        // Clearing it makes the next forwarded event record a fresh start position in
        // handleTouchEvent.
        mSeekTouchEventStarted = seekTouchEventStarted;
    }

    /**
     * Single-method callback type that passes per-listener actions to
     * notifySeekBarChangedListeners.
     */
    public interface ConsumerCompat<T> {

        void accept(T t);
    }

    public interface OnSeekBarChangedListener {

        void onProgressChanged(ScaleAnimSeekBar seekBar, int progress, boolean fromUser);

        /**
         * fromClick is true when tracking starts on a thumb touch-down and false when it starts by
         * crossing the slop.
         */
        void onStartTrackingTouch(ScaleAnimSeekBar seekBar, boolean isMoveEvent, boolean ignoreSlop, boolean fromClick);

        void onUnusedSeekBarClick(ScaleAnimSeekBar seekBar, float x, float y);

        void onStopTrackingTouch(ScaleAnimSeekBar seekBar);

        void onClickProgress(ScaleAnimSeekBar seekBar);
    }
}
