/*
 * Exposes an InterceptTouchView to the script runtime as KSAdTouchInterceptView, so script code
 * can decide whether a touch-down is swallowed. createView builds the native view.
 * setTouchDownInterceptor keeps the script function in a JsFunctionHolder and installs a listener
 * on that view. The listener calls the function on each ACTION_DOWN with the touch coordinates.
 * The held function is released when a new one replaces it and when unRetainAllJsObj runs.
 */
package com.kwad.tachikoma.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwad.tachikoma.utils.JsFunctionHolder;
import com.kwad.tachikoma.utils.ScreenUtils;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.core.component.view.TKView;
import com.tkruntime.v8.V8Function;

import java.util.HashMap;
import java.util.Map;

@TK_EXPORT_CLASS("KSAdTouchInterceptView")
public class TouchInterceptView extends TKView<InterceptTouchView> {
    /**
     * Holds the current script interceptor and stays null until setTouchDownInterceptor is first
     * called.
     */
    private JsFunctionHolder touchDownInterceptor;

    public TouchInterceptView(NativeModuleInitParams params) {
        super(params);
    }

    @Override
    public InterceptTouchView createView(@NonNull Context context) {
        Object applyOneRefs = PatchProxy.applyOneRefs(context, this, TouchInterceptView.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (InterceptTouchView) applyOneRefs;
        }
        return new InterceptTouchView(context);
    }

    @TK_EXPORT_METHOD("setTouchDownInterceptor")
    public void setTouchDownInterceptor(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, TouchInterceptView.class, "2")) {
            return;
        }
        // The earlier holder is released before the field is overwritten, because no reference to
        // it remains after this point.
        JsFunctionHolder jsFunctionHolder = this.touchDownInterceptor;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        this.touchDownInterceptor = new JsFunctionHolder(v8Function, getJSContext());
        ((InterceptTouchView) getView()).setListener(new InterceptTouchView.TouchInterceptListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent) {
                Object applyOneRefs = PatchProxy.applyOneRefs(motionEvent, this, getClass(), "1");
                if (applyOneRefs != PatchProxyResult.class) {
                    return ((Boolean) applyOneRefs).booleanValue();
                }
                // Only ACTION_DOWN (action 0) reaches the script, and every other action returns
                // false so it falls through to normal dispatch. For example, a tap at pixel (300,
                // 150) on a density-2.0 screen is sent as x=150, y=75.
                if (TouchInterceptView.this.touchDownInterceptor != null && motionEvent.getAction() == 0) {
                    Map hashMap = new HashMap();
                    // Report the touch position in density-independent units
                    float density = ScreenUtils.getDensity(TouchInterceptView.this.getContext());
                    hashMap.put("x", Float.valueOf(motionEvent.getX() / density));
                    hashMap.put("y", Float.valueOf(motionEvent.getY() / density));
                    Object call = TouchInterceptView.this.touchDownInterceptor.call(null, hashMap);
                    // A non-Boolean or null script result counts as not consumed, so the layout
                    // still dispatches the event normally.
                    if (call instanceof Boolean) {
                        return ((Boolean) call).booleanValue();
                    }
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void unRetainAllJsObj() {
        if (PatchProxy.applyVoid(this, TouchInterceptView.class, "3")) {
            return;
        }
        // Runs the base cleanup first, then releases the interceptor holder if one was set.
        super.unRetainAllJsObj();
        JsFunctionHolder jsFunctionHolder = this.touchDownInterceptor;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
    }
}
