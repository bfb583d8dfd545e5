/*
 * Dims a view while it is pressed: it takes the given alpha on press and returns to full opacity
 * on release or cancel.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class TouchAlphaHelper {
    public static boolean onTouchAlpha(View v, float alpha, View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> v.setAlpha(alpha);
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.setAlpha(1.0f);
            default -> {
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own press and click handling
        // still run.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void bindTouchAlpha(View v, float alpha) {
        // A null view is ignored; otherwise any touch listener already set is replaced.
        if (v == null) return;
        v.setOnTouchListener((view, event) -> onTouchAlpha(v, alpha, view, event));
    }
}
