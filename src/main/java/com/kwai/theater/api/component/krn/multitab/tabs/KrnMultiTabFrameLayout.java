/*
 * Frame layout that forwards size changes to at most one listener, after the base class has
 * processed them, and only when width or height actually differs from the previous value.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KrnMultiTabFrameLayout extends FrameLayout {
    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private static final String TAG = "KrnMultiTabFrameLayout";
    private OnSizeChangedListener mOnSizeChangedListener;

    public KrnMultiTabFrameLayout(@NonNull Context context) {
        super(context);
    }

    public KrnMultiTabFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KrnMultiTabFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KrnMultiTabFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            // Calls where old and new sizes are equal are filtered out, so a pass from 1080x1920
            // to 1080x1920 is not reported, while 1080x1920 to 1080x1800 is.
            if (h != oldh || oldw != w) {
                mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        mOnSizeChangedListener = onSizeChangedListener;
    }
}
