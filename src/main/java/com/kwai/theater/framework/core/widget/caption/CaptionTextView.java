package com.kwai.theater.framework.core.widget.caption;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The caption of an episode (and of a comment): a text view that tells a listener its size after
 * each measure (the presenters size their expand and fold animations by it), scrolls its text only
 * when allowed, and can handle presses on its clickable spans whatever its movement method.
 */
public class CaptionTextView extends AppCompatTextView {

    /** Told the measured width and height after each measure. */
    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }

    private OnMeasureListener mOnMeasureListener;
    private boolean mScrollAble;
    private boolean mForceHandlePressSpan;

    public CaptionTextView(Context context) {
        super(context);
    }

    public CaptionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasureListener(@Nullable OnMeasureListener listener) {
        mOnMeasureListener = listener;
    }

    /** Whether a drag scrolls the text (with a scrolling movement method); off by default. */
    public void setScrollAble(boolean scrollAble) {
        mScrollAble = scrollAble;
    }

    /** Whether a tap on a clickable span runs the span even when the movement method doesn't. */
    public void setForceHandlePressSpan(boolean forceHandlePressSpan) {
        mForceHandlePressSpan = forceHandlePressSpan;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOnMeasureListener != null) {
            mOnMeasureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mForceHandlePressSpan && event.getActionMasked() == MotionEvent.ACTION_UP) {
            ClickableSpan span = findClickableSpan(event);
            if (span != null) {
                span.onClick(this);
                return true;
            }
        }
        if (!mScrollAble && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan findClickableSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spannable)) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spannable) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
