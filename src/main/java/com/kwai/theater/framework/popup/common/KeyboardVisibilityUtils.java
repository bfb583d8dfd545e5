package com.kwai.theater.framework.popup.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a window's listeners when the soft keyboard opens or closes: on each layout of the
 * window's content, the part of the window that the keyboard covers (the window's height less
 * its visible frame) is compared with the last one; a cover taller than a fifth of the window
 * counts as the keyboard.
 */
public class KeyboardVisibilityUtils {

    private static final Map<OnKeyboardVisibilityListener, Watcher> sWatchers = new HashMap<>();

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow(int keyboardSize);

        void onKeyboardHide(int keyboardSize);
    }

    public static void registerListener(Window window, OnKeyboardVisibilityListener listener) {
        if (window == null || listener == null) {
            return;
        }
        unregisterListener(window, listener);
        Watcher watcher = new Watcher(window.getDecorView(), listener);
        sWatchers.put(listener, watcher);
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(watcher);
    }

    public static void unregisterListener(Window window, OnKeyboardVisibilityListener listener) {
        Watcher watcher = sWatchers.remove(listener);
        if (watcher != null) {
            watcher.mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
        }
    }

    private static final class Watcher implements ViewTreeObserver.OnGlobalLayoutListener {
        final View mRoot;
        final OnKeyboardVisibilityListener mListener;
        boolean mShowing;

        Watcher(View root, OnKeyboardVisibilityListener listener) {
            mRoot = root;
            mListener = listener;
        }

        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            mRoot.getWindowVisibleDisplayFrame(frame);
            int height = mRoot.getRootView().getHeight();
            int covered = height - frame.bottom;
            boolean showing = height > 0 && covered > height / 5;
            if (showing == mShowing) {
                return;
            }
            mShowing = showing;
            if (showing) {
                mListener.onKeyboardShow(covered);
            } else {
                mListener.onKeyboardHide(covered);
            }
        }
    }
}
