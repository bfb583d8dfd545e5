/*
 * Detects the on-screen keyboard by measuring how far the window's visible frame falls short of
 * the display height on every global layout pass. A fresh layout observer is registered on attach.
 * On detach it is removed, and both the observer and the client listener are cleared. Each pass
 * records the open state and keyboard height and forwards them to the client listener. The
 * listener fires on every pass, not just when the state flips.
 */
package com.kwai.theater.framework.core.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.kwai.theater.framework.core.wrapper.WrapperUtils;

/**
 * 可以监听输入法打开关闭的LinearLayout
 */
public class KeyboardLayout extends LinearLayout {

    private KeyboardOnGlobalChangeListener mGlobalChangeListener;
    private KeyboardLayoutListener mListener;

    private boolean mIsKeyboardActive = false;
    private int mKeyboardHeight = 0;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void removeKeyboardListeners() {
        // The listener must be cleared here, since each attach adds a new instance that would
        // otherwise pile up on the tree observer.
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalChangeListener);
        mGlobalChangeListener = null;
        mListener = null;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    public KeyboardLayoutListener getKeyboardListener() {
        return mListener;
    }

    public boolean isKeyboardActive() {
        return mIsKeyboardActive;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mGlobalChangeListener = new KeyboardOnGlobalChangeListener();
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalChangeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // mListener is cleared too, so a view that is reattached reports nothing until
        // setKeyboardListener is called again.
        removeKeyboardListeners();
        super.onDetachedFromWindow();
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    public interface KeyboardLayoutListener {

        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    public class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * 缓存的屏幕高度，首次使用时获取
         */
        public int mScreenHeight = 0;

        private KeyboardOnGlobalChangeListener() {
        }

        @Override
        public void onGlobalLayout() {
            final Rect rect = new Rect();
            Activity activity = WrapperUtils.getActivityFromContext(getContext());
            if (activity != null) {
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            }

            final int rootViewVisibleHeight = getScreenHeight();
            // Display height minus the bottom of the visible frame; e.g. 2000 - 1200 gives 800.
            final int keyboardHeight = rootViewVisibleHeight - rect.bottom;

            boolean isKeyboardActive;
            // The open threshold is a quarter of the display height; with 2000 the limit is 500,
            // so 800 means open and a 100px inset means closed.
            if (Math.abs(keyboardHeight) > rootViewVisibleHeight / 4) {
                // This is written only while open, so after closing, getKeyboardHeight still
                // returns the last open height.
                mKeyboardHeight = keyboardHeight;
                isKeyboardActive = true;
            } else {
                isKeyboardActive = false;
            }

            mIsKeyboardActive = isKeyboardActive;

            if (mListener != null) {
                // The raw difference is passed even when closed, so it may be a small nonzero
                // value.
                mListener.onKeyboardStateChanged(isKeyboardActive, keyboardHeight);
            }
        }

        private int getScreenHeight() {
            // The height is read once, then reused for this observer's lifetime.
            if (mScreenHeight > 0) {
                return mScreenHeight;
            }
            return mScreenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getHeight();
        }
    }
}
