/*
 * Routes touch events through a FrameLayout in a fixed order: an optional speed-control listener,
 * then normal child dispatch, then each registered GestureDetector. setIntercepted(true) makes the
 * layout take every later event away from its children until it is reset.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.kwad.library.solder.lib.Logger;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PhotoSpeedControlFrameLayout extends KSFrameLayout {
    private static final String TAG = "PhotoSpeedControlFrameLayout";

    private List<GestureDetector> mGestureDetectors;

    private SpeedControlListener speedControlListener;

    private boolean mIntercepted = false;

    public PhotoSpeedControlFrameLayout(Context context) {
        super(context);
        mGestureDetectors = new ArrayList<>();
    }

    public PhotoSpeedControlFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetectors = new ArrayList<>();
    }

    public PhotoSpeedControlFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetectors = new ArrayList<>();
    }

    /**
     * Null and duplicate detectors are ignored, so each detector receives each event at most once.
     */
    public void registerGestureDetector(GestureDetector gestureDetector) {
        if (gestureDetector != null && !mGestureDetectors.contains(gestureDetector)) {
            mGestureDetectors.add(gestureDetector);
        }
    }

    public void unregisterGestureDetector(GestureDetector gestureDetector) {
        if (gestureDetector != null) {
            mGestureDetectors.remove(gestureDetector);
        }
    }

    public void setSpeedControlListener(SpeedControlListener l) {
        speedControlListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While set, every event is intercepted, not just the start of a new gesture.
        if(mIntercepted) {
            Logger.log(TAG, "intercept: " + ev.getAction());
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the listener consumes an event, neither the children nor the detectors see it.
        if (speedControlListener != null && speedControlListener.dispatchEvent(ev)) {
            return true;
        }

        boolean shouldIntercept = super.dispatchTouchEvent(ev);
        for (GestureDetector detector : mGestureDetectors) {
            // The detector is called before the OR is applied, so every detector in registration
            // order sees the event even after an earlier one consumed it. The result is true if
            // dispatch or any detector handled it.
            shouldIntercept = shouldIntercept | (detector.onTouchEvent(ev) || shouldIntercept);
        }
        return shouldIntercept;
    }

    public void setIntercepted(boolean intercept) {
        mIntercepted = intercept;
    }
}
