package com.kwai.theater.component.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * An on/off switch: a rounded track with a round thumb that slides to the right when on. A tap
 * flips it and tells the listener that the user changed it; code sets it with {@link #setSwitch}.
 */
public class SlipSwitchButton extends View {

    /** Told of each change: the switch, whether it is on now, whether the user flipped it. */
    public interface OnSwitchChangeListener2 {
        void onSwitchChanged(SlipSwitchButton view, boolean isOn, boolean fromUser);
    }

    private static final int DEFAULT_WIDTH_DP = 44;
    private static final int DEFAULT_HEIGHT_DP = 24;
    private static final long ANIMATION_DURATION = 200;
    private static final int COLOR_ON = 0xFFFE3666;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private boolean mIsOn;
    // 0 is the thumb at the left (off), 1 at the right (on).
    private float mThumbPosition;
    private ValueAnimator mAnimator;
    private OnSwitchChangeListener2 mListener;

    public SlipSwitchButton(Context context) {
        this(context, null);
    }

    public SlipSwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnSwitchChangeListener2(OnSwitchChangeListener2 listener) {
        mListener = listener;
    }

    public boolean getSwitch() {
        return mIsOn;
    }

    /** Sets the state at once, telling no listener. */
    public void setSwitch(boolean isOn) {
        setSwitch(isOn, false, false);
    }

    /** Sets the state, sliding the thumb when animate is set; the listener hears it when notify is set. */
    public void setSwitch(boolean isOn, boolean animate, boolean notify) {
        changeSwitch(isOn, animate, notify, false);
    }

    private void changeSwitch(boolean isOn, boolean animate, boolean notify, boolean fromUser) {
        mIsOn = isOn;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        float target = isOn ? 1f : 0f;
        if (animate && isAttachedToWindow() && mThumbPosition != target) {
            mAnimator = ValueAnimator.ofFloat(mThumbPosition, target);
            mAnimator.setDuration(ANIMATION_DURATION);
            mAnimator.addUpdateListener(animation -> {
                mThumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mThumbPosition = target;
            invalidate();
        }
        if (notify && mListener != null) {
            mListener.onSwitchChanged(this, isOn, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        changeSwitch(!mIsOn, true, true, true);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        mTrackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(mThumbPosition > 0.5f ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);
        float inset = height / 12f;
        float thumbRadius = radius - inset;
        float cx = mTrackRect.left + radius + (width - 2 * radius) * mThumbPosition;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, mTrackRect.centerY(), thumbRadius, mPaint);
    }
}
