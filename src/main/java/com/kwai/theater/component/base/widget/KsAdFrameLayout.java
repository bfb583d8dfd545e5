/*
 * A frame layout that also feeds each touch event to every registered gesture detector after
 * normal dispatch. Detectors are added with registerGestureDetector, which ignores null and
 * duplicates, and removed with unregisterGestureDetector.
 */
package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KsAdFrameLayout extends FrameLayout {
    private final List<GestureDetector> mGestureDetectors = new ArrayList();

    public KsAdFrameLayout(Context context) {
        this(context, null);
    }

    public KsAdFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public KsAdFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Children get the event first, then every detector sees it. The result is true if dispatch or
     * any detector handled it, and no detector is skipped once another returns true.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        Iterator<GestureDetector> it = this.mGestureDetectors.iterator();
        while (it.hasNext()) {
            if (it.next().onTouchEvent(motionEvent) || dispatchTouchEvent) {
                dispatchTouchEvent = true;
            } else {
                dispatchTouchEvent = false;
            }
        }
        return dispatchTouchEvent;
    }

    public void registerGestureDetector(GestureDetector gestureDetector) {
        if (gestureDetector == null || this.mGestureDetectors.contains(gestureDetector)) {
            return;
        }
        this.mGestureDetectors.add(gestureDetector);
    }

    public void unregisterGestureDetector(GestureDetector gestureDetector) {
        if (gestureDetector != null) {
            this.mGestureDetectors.remove(gestureDetector);
        }
    }
}
