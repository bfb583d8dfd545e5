/*
 * Shows a row of dot views in a horizontal LinearLayout, with one filled dot marking the selected
 * page. playTo is the single entry point for selection: it sends targets at or past the count to
 * 0, grows or hides dots through updateIndicatorCount, refills the chosen dot and, for user-driven
 * changes, calls the ViewPager.OnPageChangeListener. User input reaches playTo in two ways: a down
 * event on a dot selects that dot, and a horizontal drag over the row steps one page for each
 * dot-width moved. mCurrentPage, mVisiableCount and mCicles are shared by all of these paths.
 */
package com.kwai.library.widget.viewpager.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.library.widget.viewpager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 环形Indicator
 */
public class CircleIndicatorView extends LinearLayout {
    private int mCurrentPage;
    /**
     * Number of dots currently shown. It is set only by playTo, and the drag and dot-click paths
     * read it as the page count.
     */
    private int mVisiableCount;
    private Context mContext;
    private int mColorFill = Color.BLUE;

    private float mRadius;
    /**
     * Gap added to each dot's slot. Together with mRadius it sets both the slot width and the drag
     * step size.
     */
    private float mCircleMagin;

    /**
     * X position where the current drag step started. It is reset on each down event and after
     * every step.
     */
    private float mOriginX = 0;
    /**
     * Dots in page order. The list only grows, and dots past the visible count are hidden rather
     * than removed.
     */
    private List<CircleView> mCicles = new ArrayList<>();

    private ViewPager.OnPageChangeListener mListener;

    private int mColorNormal = Color.WHITE;
    private boolean mCentered = true;

    public CircleIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public CircleIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * 初始化属性
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyle) {
        mContext = context;
        // Attribute defaults are 10 and 14 pixels for radius and gap, white for normal dots and
        // red for the filled one, so the field initializer for mColorFill is always overwritten
        // here.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleIndicatorView, defStyle, 0);
        mCentered = a.getBoolean(R.styleable.CircleIndicatorView_centered, true);
        mColorNormal = a.getColor(
                R.styleable.CircleIndicatorView_pageColor,
                0xFFFFFFFF);
        mColorFill = a.getColor(R.styleable.CircleIndicatorView_circleFillColor,
                0xFFFF0000);
        mRadius = a.getDimension(R.styleable.CircleIndicatorView_indicatorRadius,
                10);
        mCircleMagin = a.getDimension(R.styleable.CircleIndicatorView_circleMagin,
                14);
        setOrientation(LinearLayout.HORIZONTAL);
        if (mCentered) {
            setGravity(Gravity.CENTER);
        }
        // The TypedArray is recycled only after every attribute has been read, since it must not
        // be used afterwards.
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Move events are taken from the children so that a drag is handled by this view's
        // onTouchEvent. Down events pass through, so a tap still reaches the dot under it.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mOriginX = currentX;
                // Returning true claims the gesture, which keeps the later move events coming to
                // this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                // The step threshold is one dot slot, radius*2 + gap. With 10 and 14 that is 34
                // px, so a drag 35 px to the right advances one page and resets the origin, and
                // another 34 px is needed for the next step. Rightward steps stop at the last
                // visible page and leftward ones at page 0.
                if (currentX - mOriginX > mRadius * 2 + mCircleMagin && mCurrentPage < mVisiableCount - 1) {
                    playTo(mCurrentPage + 1, mVisiableCount, true);
                    mOriginX = currentX;
                } else if (currentX - mOriginX < -(mRadius * 2 + mCircleMagin)) {
                    if (mCurrentPage > 0) {
                        playTo(mCurrentPage - 1, mVisiableCount, true);
                        mOriginX = currentX;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 选中指定位置的指示点
     */
    public void playTo(final int targetPage, final int visiableCount, boolean triggerByClick) {
        // Targets at or past the count go to 0. For example, target 5 with count 5 selects page 0.
        int nPage = targetPage;
        if (nPage >= visiableCount) {
            nPage = 0;
        }

        // When both the page and the count match the current ones, nothing changes and no listener
        // fires.
        if (mCurrentPage == nPage && visiableCount == mVisiableCount) {
            return;
        }

        mCurrentPage = nPage;
        mVisiableCount = visiableCount;
        // Dots must exist before mCicles is indexed below. This call creates any missing dots and
        // sets visibility for the new count.
        updateIndicatorCount(visiableCount);

        for (CircleView child : mCicles) {
            child.setIsFill(false);
        }

        mCicles.get(nPage).setIsFill(true);
        // Only selections with triggerByClick true are reported, so a caller that passes false
        // updates the dots without getting a callback.
        if (mListener != null && triggerByClick) {
            mListener.onPageSelected(nPage);
        }
    }

    public void setListener(ViewPager.OnPageChangeListener mListener) {
        this.mListener = mListener;
    }

    public void updateIndicatorCount(int count) {
        if (mCicles == null) {
            mCicles = new ArrayList<>();
        }

        // Each dot gets a fixed slot width, truncated to int: radius 10 and gap 14 give 34 px.
        int childWidth = (int) (mRadius * 2 + mCircleMagin);
        if (count > mCicles.size()) {
            for (int i = mCicles.size(); i < count; i++) {
                // Copied into a final local so each click listener keeps its own index. The count
                // is read from mVisiableCount at the moment of the click.
                final int position = i;
                CircleView child = new CircleView(mContext, childWidth);
                child.setColorFill(mColorFill);
                child.setColorNormal(mColorNormal);
                child.setRadius(mRadius);

                child.setOnClickDownListener(new CircleView.OnClickDownListenner() {
                    @Override
                    public void onClick() {
                        playTo(position, mVisiableCount, true);
                    }
                });
                // The slot width is fixed and the height fills this layout, so the dot's width
                // spec is exact.
                addView(child, childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                mCicles.add(child);
            }
        }

        // With 5 dots and count 3, dots 0 to 2 are shown and dots 3 and 4 become GONE, so they
        // take no space.
        for (int i = 0; i < mCicles.size(); i++) {
            if (i >= count) {
                mCicles.get(i).setVisibility(View.GONE);
            } else {
                mCicles.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A single dot. It draws a circle of mRadius at its center in either the fill or the normal
     * color, and reports a down event to its click listener.
     */
    public static class CircleView extends View {
        /**
         * Fallback sizes used when the parent's spec is not EXACTLY. Each measurement replaces
         * both of them.
         */
        private int mWidth = 60;
        private int mHeight = 30;
        private int mColorFill = Color.BLUE;
        private int mColorNormal = Color.WHITE;
        private float mRadius = 10;
        private boolean mIsFill = false;
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public int getmWidth() {
            return mWidth;
        }

        private OnClickDownListenner mOnClickListener = null;

        public interface OnClickDownListenner {
            void onClick();
        }

        public void setOnClickDownListener(OnClickDownListenner onClickDislogListener) {
            mOnClickListener = onClickDislogListener;
        }

        /**
         * The width is the slot width chosen by the parent.
         */
        public CircleView(Context context, int width) {
            this(context, null);
            mWidth = width;
        }

        public CircleView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * EXACTLY specs return the spec size, while AT_MOST and UNSPECIFIED return defulatSize. A
         * MATCH_PARENT height under an AT_MOST parent height is AT_MOST, so the current mHeight,
         * 30 at first, is used.
         */
        private int getMySize(int requestSpec, int defulatSize) {
            final int specSize = MeasureSpec.getSize(requestSpec);

            switch (MeasureSpec.getMode(requestSpec)) {
                case MeasureSpec.AT_MOST:
                case MeasureSpec.UNSPECIFIED:
                    return defulatSize;
                case MeasureSpec.EXACTLY:
                default:
                    return specSize;
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            mPaint.setStyle(Paint.Style.FILL);
            if (mIsFill) {
                mPaint.setColor(mColorFill);
                // The center comes from the size stored by the last onMeasure, not from getWidth
                // or getHeight.
                canvas.drawCircle(mWidth / 2.0f,
                        mHeight / 2.0f,
                        mRadius, mPaint);
            } else {
                mPaint.setColor(mColorNormal);
                canvas.drawCircle(mWidth / 2.0f,
                        mHeight / 2.0f,
                        mRadius, mPaint);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The super call is kept, but its result is replaced by setMeasuredDimension below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Stored back so the measured size becomes both the fallback for the next non-exact
            // pass and the draw center.
            mWidth = getMySize(widthMeasureSpec, mWidth);
            mHeight = getMySize(heightMeasureSpec, mHeight);
            setMeasuredDimension(mWidth, mHeight);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                    // A dot with a listener reports the down event and returns false. The event
                    // then falls to the parent, whose onTouchEvent records the drag origin and
                    // claims the gesture.
                    return false;
                }
            }
            return super.onTouchEvent(event);
        }

        public void setColorFill(int mColorFill) {
            this.mColorFill = mColorFill;
            invalidate();
        }

        public void setColorNormal(int mColorNormal) {
            this.mColorNormal = mColorNormal;
            invalidate();
        }

        public void setIsFill(boolean mIsFill) {
            this.mIsFill = mIsFill;
            invalidate();
        }

        public void setRadius(float mRadius) {
            this.mRadius = mRadius;
            invalidate();
        }

        public void setWidth(int width) {
            this.mWidth = width;
            requestLayout();
        }
    }
}
