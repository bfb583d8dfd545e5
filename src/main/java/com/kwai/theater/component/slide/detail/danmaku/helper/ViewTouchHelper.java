/*
 * Gives a view press feedback: it dims to the given alpha while touched and goes back to full
 * opacity on release or cancel.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.robust.PatchProxy;

public class ViewTouchHelper {
    /**
     * Throws AssertionError unless PatchProxy takes the call, so the class is used only through
     * its static method.
     */
    private ViewTouchHelper() {
        if (!PatchProxy.applyVoid(this, ViewTouchHelper.class, "1")) {
            throw new AssertionError("No instance");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setTouchAlpha(View v, final float alpha) {
        if (!PatchProxy.applyVoidObjectFloat(ViewTouchHelper.class, "2", null, v, alpha)) {
            if (v == null) {
                return;
            }
            v.setOnTouchListener((view, event) -> {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(alpha);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click and touch
                // handling still runs; a null view is ignored, and any touch listener set earlier
                // is replaced.
                return false;
            });
        }
    }
}
