/*
 * Wraps a layout so that an optional listener sees each touch event first and can consume it. When
 * the listener is absent or returns false, the event goes through the layout's normal dispatch.
 */
package com.kwad.tachikoma.view;

import android.content.Context;
import android.view.MotionEvent;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kp.BaseLayout;

public class InterceptTouchView extends BaseLayout {
    private TouchInterceptListener listener;

    public interface TouchInterceptListener {
        boolean dispatchTouchEvent(MotionEvent motionEvent);
    }

    public InterceptTouchView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When the proxy returns anything other than the PatchProxyResult class marker, that value
        // is returned in place of the whole method body.
        Object applyOneRefs = PatchProxy.applyOneRefs(motionEvent, this, InterceptTouchView.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        TouchInterceptListener touchInterceptListener = this.listener;
        if (touchInterceptListener != null) {
            boolean dispatchTouchEvent = touchInterceptListener.dispatchTouchEvent(motionEvent);
            // Only a true result stops here; false falls through so the children still receive the
            // event.
            if (dispatchTouchEvent) {
                return dispatchTouchEvent;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setListener(TouchInterceptListener touchInterceptListener) {
        this.listener = touchInterceptListener;
    }
}
