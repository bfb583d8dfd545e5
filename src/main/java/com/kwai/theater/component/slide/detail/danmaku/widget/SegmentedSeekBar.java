/*
 * Draws a horizontal segmented slider: a track inset by half the thumb width, one small rounded
 * dot per list entry spaced along it, a progress fill up to the thumb, and a thumb drawable
 * centered on the selected entry. setData stores the entries, computes dot spacing through
 * refreshLineSize and places the thumb, and onSizeChanged repeats the spacing and track-bounds
 * work once the width is known. During a drag mCurrentX follows the finger and the nearest index
 * goes to the scroll listener. On release onEnd snaps to an index and reports it to the selected
 * listener. mCurrentX, mPosition and mPerLineWidth are shared by the layout, drawing and touch
 * code.
 */
package com.kwai.theater.component.slide.detail.danmaku.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwai.theater.component.slide.detail.R;
import com.velbeno.gifshow.util.CommonUtil;

import java.util.List;

public class SegmentedSeekBar extends View {
    private OnSelectedListener mOnSelectedListener;
    private OnScrollListener mOnScrollListener;

    private Paint mPaint;
    private RectF mLineBound;
    private RectF mDotDesRect;
    private Rect mIconDesRect;

    /**
     * Horizontal center of the thumb in view coordinates; follows the finger while dragging and is
     * snapped to an entry by offsetCurrentX.
     */
    private float mCurrentX;
    /**
     * Thumb x of the last snapped position, restored when a touch ends as an ignored tap.
     */
    private float mLastX;
    private int mPosition;
    private List<String> mList;

    private int mCenterY;
    /**
     * Half the thumb width; the track starts here and dot x values are measured from here, so the
     * thumb at either end stays inside the view.
     */
    private float mLeftOffset;
    /**
     * Pixel gap between neighbouring dots, recomputed by refreshLineSize from the width and the
     * entry count.
     */
    private int mPerLineWidth;

    private float mDotWidth;
    private float mDotHeight;

    private float mDotRadio;
    /**
     * -1 means no dot color attribute was read, so getDotColor colors each dot by whether the
     * thumb has reached it.
     */
    private int mDotColor = -1;

    private int mBgColor;
    private int mProgressColor;

    private float mDownX;

    private Drawable mThumbIconDrawable;
    private int mThumbWidth;
    private int mThumbHeight;

    private int mWidth;
    /**
     * Cleared by setData when there is only one entry; touches then fall through to the default
     * View handling.
     */
    private boolean mCanDrag = true;

    private boolean mIsDragging;

    private final int DOT_WIDTH = CommonUtil.dip2px(2);
    private final int DOT_RADIUS = DOT_WIDTH / 2;
    private final int LINE_HEIGHT = CommonUtil.dip2px(2);
    /**
     * A tap snaps the thumb only if it lands within this distance of the nearest entry's thumb
     * position.
     */
    private final int CLICK_HOT_AREA = CommonUtil.dip2px(37);

    public SegmentedSeekBar(Context context) {
        this(context, null);
    }

    public SegmentedSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //读取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedSeekBar);
        mBgColor = typedArray.getColor(R.styleable.SegmentedSeekBar_backgroundColor,
                getResources().getColor(R.color.color_base_white_30_transparency));
        mProgressColor = typedArray.getColor(R.styleable.SegmentedSeekBar_barColor,
                getResources().getColor(R.color.s_FF5814));
        this.mDotWidth = typedArray.getDimension(R.styleable.SegmentedSeekBar_segmentDotWidth, DOT_WIDTH);
        this.mDotHeight = typedArray.getDimension(R.styleable.SegmentedSeekBar_segmentDotHeight, DOT_WIDTH * 2);
        this.mDotRadio = typedArray.getDimension(R.styleable.SegmentedSeekBar_segmentDotRadio, DOT_RADIUS);

        if (typedArray.hasValue(R.styleable.SegmentedSeekBar_segmentDotColor)) {
            mDotColor = typedArray.getColor(R.styleable.SegmentedSeekBar_segmentDotColor,
                    getResources().getColor(R.color.color_base_white_slide_1_a80));
        }

        // Falls back to the built-in slider thumb when the attribute gives no drawable or reading
        // it throws.
        try {
            mThumbIconDrawable = typedArray.getDrawable(R.styleable.SegmentedSeekBar_barThumb);
            if (mThumbIconDrawable == null) {
                mThumbIconDrawable = ContextCompat.getDrawable(context, R.drawable.edit_btn_slider);
            }
        } catch (Exception e) {
            mThumbIconDrawable = ContextCompat.getDrawable(context, R.drawable.edit_btn_slider);
        }
        typedArray.recycle();

        // The thumb's intrinsic size sets the view height in onMeasure and the track inset at each
        // end.
        mThumbWidth = mThumbIconDrawable.getIntrinsicWidth();
        mThumbHeight = mThumbIconDrawable.getIntrinsicHeight();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mBgColor);

        mPaint.setStyle(Paint.Style.FILL);

        // 防止mDotWidth过大导致滑杆显示不多个小原点
        if (mDotWidth >= (mThumbWidth >> 1)) {
            // With a 40px thumb, for example, a dot width of 20px or more becomes 10px.
            mDotWidth = (mThumbWidth >> 2);//滑块1/4为最大的固定宽度
        }

        mLeftOffset = mThumbWidth / 2.0f;
    }

    /**
     * Builds the track rectangle LINE_HEIGHT tall on mCenterY; its right edge is set on each draw
     * by refreshLineBound, so this must run from onSizeChanged before the first onDraw.
     */
    private void initLineBound() {
        mLineBound = new RectF();
        mLineBound.left = mLeftOffset;
        mLineBound.top = mCenterY - LINE_HEIGHT / 2.0f;
        mLineBound.bottom = mCenterY + LINE_HEIGHT / 2.0f;
    }

    /**
     * left() and right() are the limits for the thumb center, half a thumb in from each view edge.
     */
    private float left() {
        return mThumbWidth >> 1;
    }

    private float right() {
        return mWidth - (mThumbWidth >> 1);
    }

    /**
     * Index 0, or a gap not yet computed (width still 0 before layout), puts the thumb at the left
     * end; other indexes use getCurrentX clamped to the limits, and the result becomes the
     * snap-back point mLastX.
     */
    private void offsetCurrentX(int position) {
        if (position == 0 || mPerLineWidth == 0) {
            mCurrentX = left();
        } else {
            float x = getCurrentX(position);
            if (x < left()) {
                mCurrentX = left();
            } else if (x > right()) {
                mCurrentX = right();
            } else {
                mCurrentX = x;
            }
        }
        mLastX = mCurrentX;
    }

    /**
     * Track start plus index times dot-plus-gap, truncated to int, with the last entry pinned to
     * right(). Width 300, thumb 40, dot 4 and five entries give a gap of 60, so entries map to 20,
     * 84, 148, 212 and 280.
     */
    private int getCurrentX(int position) {
        if (position != mList.size() - 1) {
            return (int) (mLeftOffset + position * (mDotWidth + mPerLineWidth));
        } else {
            return (int) right();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the thumb plus vertical padding; width follows the parent's spec.
        int height = getPaddingTop() + getPaddingBottom() + mThumbHeight;
        height = resolveSizeAndState(height, heightMeasureSpec, 0);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        // Center line shared by the track, the dots and the thumb.
        this.mCenterY = getPaddingTop() + mThumbHeight / 2;
        // Spacing is recomputed first so the thumb is re-placed for the new width, then the track
        // rectangle is rebuilt.
        refreshLineSize();
        initLineBound();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has stored entries.
        if (mList == null) return;

        drawLine(canvas);
        canvas.save();
        // Dots are drawn relative to the track start and center line, which is how getDotDesRectF
        // measures them.
        canvas.translate(mLeftOffset, mCenterY);
        for (int i = 0; i < mList.size(); i++) {
            drawDot(canvas, i);
        }
        canvas.restore();
        // The thumb is drawn last so it covers the track and the dot beneath it.
        mThumbIconDrawable.setBounds(getIconDesRect());
        mThumbIconDrawable.draw(canvas);
    }

    /**
     * Background track across the full width first, then the progress part from the track start to
     * the thumb center when the thumb is past the left end and the view is selected.
     */
    private void drawLine(Canvas canvas) {
        mPaint.setColor(mBgColor);
        refreshLineBound(true);
        canvas.drawRect(mLineBound, mPaint);
        if (mCurrentX > left() && isSelected()) {
            mPaint.setColor(mProgressColor);
            refreshLineBound(false);
            canvas.drawRect(mLineBound, mPaint);
        }
    }

    private void refreshLineBound(boolean isMax) {
        mLineBound.right = isMax ?
                mWidth - mLeftOffset :
                Math.round(mCurrentX);
    }

    private void drawDot(Canvas canvas, int index) {
        mPaint.setColor(getDotColor(index));
        RectF rectF = getDotDesRectF(index);
        canvas.drawRoundRect(rectF, mDotRadio, mDotRadio, mPaint);
    }

    /**
     * A single entry always gets the background color; otherwise a dot gets the progress color
     * once mCurrentX is not below its getDotStartX value.
     */
    private int getDotColor(int index) {
        if (mDotColor != -1) {
            return mDotColor;
        } else {
            if (mList.size() == 1) {
                return mBgColor;
            }
            if (mCurrentX < getDotStartX(index)) {
                return mBgColor;
            } else {
                return mProgressColor;
            }
        }
    }

    /**
     * One RectF is reused, so drawing allocates nothing per dot; the dot is mDotHeight tall,
     * centered on the translated origin.
     */
    private RectF getDotDesRectF(int index) {
        if (mDotDesRect == null) {
            mDotDesRect = new RectF();
        }
        mDotDesRect.left = getDotStartX(index);
        mDotDesRect.top = -mDotHeight / 2.0f;
        mDotDesRect.right = getDotStartX(index) + mDotWidth;
        mDotDesRect.bottom = mDotHeight / 2.0f;
        return mDotDesRect;
    }

    private Rect getIconDesRect() {
        if (mIconDesRect == null) {
            mIconDesRect = new Rect();
        }
        mIconDesRect.left = Math.round(mCurrentX - mThumbWidth / 2.0f);
        mIconDesRect.right = Math.round(mCurrentX + mThumbWidth / 2.0f);
        mIconDesRect.top = getPaddingTop();
        mIconDesRect.bottom = getPaddingTop() + mThumbHeight;
        return mIconDesRect;
    }

    /**
     * Index times dot-plus-gap from the track start, except that the last of several dots is
     * pinned so its right edge meets the track end even after the gap was truncated; in the 300px
     * example it starts at 256.
     */
    private float getDotStartX(int index) {
        if (mList.size() > 1 && index == mList.size() - 1) {
            return mWidth - (mLeftOffset * 2f) - mDotWidth;
        }
        return index * (mDotWidth + mPerLineWidth);
    }

    /**
     * 设置刻度数量
     * 若{@param aroundLine}为{@code true}则参数{@param list}的大小在[1,8]范围内
     * 若{@param aroundLine}为{@code false}则参数{@param list}的大小在[3,8]范围内
     *
     * @param list       集合
     * @param position   选中的值在{@param list}中的位置
     * @param aroundLine 两边是否存在刻度
     */
    public void setData(List<String> list, int position, boolean aroundLine) {
        // Invalid input returns early and leaves the previous entries and position as they were.
        if (list == null || list.isEmpty() || position > list.size() || list.size() > 8) {
            return;
        }
        if (!aroundLine && list.size() < 3) {
            return;
        }

        // The list is stored before refreshLineSize reads its size, and spacing exists before
        // setSelectedPosition places the thumb.
        this.mList = list;
        refreshLineSize();
        setSelected(true);
        setSelectedPosition(position);
        this.mCanDrag = this.mList.size() > 1;
    }

    /**
     * Set the data, the length of list in the range [3, 8]
     *
     * @param list     multi string data
     * @param position default selected position
     */
    public void setData(List<String> list, int position) {
        setData(list, position, false);
    }

    public void setSelectedPosition(int position) {
        // Negative positions are ignored; no listener is called from here.
        if (position < 0) return;
        this.mPosition = position;
        offsetCurrentX(this.mPosition);
        invalidate();
    }

    public void refreshLineSize() {
        if (mList == null || mList.isEmpty()) return;
        // Gap = (width minus both insets minus all dot widths) / (entries - 1), truncated, then
        // the thumb is re-placed on the current index.
        mPerLineWidth = (int) ((mWidth - mLeftOffset * 2f - (mDotWidth * mList.size())) / (mList.size() - 1));
        offsetCurrentX(mPosition);
    }

    private int calPosition(float x) {
        // Rounds the distance from the track start in dot-plus-gap steps and caps it at the last
        // index; with a 64px step, x = 110 gives round(1.41) = 1.
        int position = Math.round((x - mLeftOffset) / (mDotWidth + mPerLineWidth));
        return Math.min(position, mList != null && !mList.isEmpty() ? mList.size() - 1 : 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The thumb jumps to the raw finger x; returning true keeps later MOVE and UP
                // events coming to this view.
                mCurrentX = mDownX = event.getX();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                mCurrentX = adjustCurrentX(event.getX());
                // A move counts only once the finger is at least the touch slop from the down
                // point; then the parent may not intercept and the nearest index is reported while
                // the thumb follows the finger unsnapped.
                int mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(mCurrentX - mDownX) >= mScaledTouchSlop) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    onSlide(mCurrentX);
                }
                return super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mCurrentX = adjustCurrentX(event.getX());
                int mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A release past the slop snaps to the nearest entry. A short tap snaps only
                // inside the hot area, and a cancel without dragging restores the thumb to mLastX,
                // as does a tap outside the hot area.
                if (Math.abs(mCurrentX - mDownX) >= mScaledTouchSlop) {
                    onEnd(mCurrentX);
                } else if (!checkIsClickHotArea(mCurrentX) || (!mIsDragging && event.getAction() != MotionEvent.ACTION_UP)) {
                    mCurrentX = mLastX;
                    invalidate(getIconDesRect());
                } else {
                    onEnd(mCurrentX);
                }
                mIsDragging = false;
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clamps x to the limits for the thumb center.
     */
    private float adjustCurrentX(float x) {
        if (x < left()) {
            x = left();
        } else if (x > right()) {
            x = right();
        }
        return x;
    }

    private boolean checkIsClickHotArea(float x) {
        return Math.abs(x - getCurrentX(calPosition(x))) <= CLICK_HOT_AREA;
    }

    /**
     * mPosition tracks the nearest entry during the drag; the listener's flag is true when this
     * move changed the index.
     */
    private void onSlide(float x) {
        int old = mPosition;
        mPosition = calPosition(x);
        setSelected(true);
        invalidate();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(x, mPosition, old != mPosition);
        }
    }

    /**
     * The change flag compares with mPosition before this call, which onSlide may already have
     * moved during the drag, so after a drag it can be false even though the index changed.
     */
    private void onEnd(float x) {
        int old = mPosition;
        int position = calPosition(x);
        setSelected(true);
        offsetCurrentX(position);
        setSelectedPosition(position);
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(position, position != old);
        }
    }

    public int getListSize() {
        // Zero when no data has been set.
        return mList == null ? 0 : mList.size();
    }

    public interface OnScrollListener {
        /**
         * On scroll
         *
         * @param x        scroll position
         * @param position the position of the indicator in this refactor range
         * @param change   whether change during slide
         */
        void onScroll(float x, int position, boolean change);
    }

    public interface OnSelectedListener {
        /**
         * on selected
         *
         * @param position the position of the indicator in this refactor range
         * @param change   whether change during slide
         */
        void onSelected(int position, boolean change);
    }

    /**
     * One listener of each kind is held; setting another replaces it, and null stops the
     * callbacks.
     */
    public void setOnSelectedListener(OnSelectedListener l) {
        this.mOnSelectedListener = l;
    }

    public void setOnScrollListener(OnScrollListener l) {
        this.mOnScrollListener = l;
    }
}
