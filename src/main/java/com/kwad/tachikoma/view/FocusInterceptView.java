/*
 * A view whose native element is a FocusStateView, letting the script read the window focus state
 * and register a callback for focus changes. One listener object is created the first time a
 * callback is set and is attached to that native view then. It calls whichever JS callback is
 * current, so later registrations only swap the holder. J() releases the holder on teardown.
 */
package com.kwad.tachikoma.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.tachikoma.utils.JsFunctionHolder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.core.component.view.TKView;
import com.tkruntime.v8.V8Function;

import kp.d_2;

@TK_EXPORT_CLASS("KSAdFocusInterceptView")
public class FocusInterceptView extends TKView {
    private FocusStateView.FocusChangeListener focusListener;

    private JsFunctionHolder callback;

    public FocusInterceptView(NativeModuleInitParams env) {
        super(env);
    }

    @NonNull
    @Override
    public d_2 a0(@NonNull Context context) {
        Object proxyResult = PatchProxy.applyOneRefs(context, this, FocusInterceptView.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (d_2) proxyResult;
        }

        // getWindowFocusState and the listener code below test n0() against this FocusStateView
        // type.
        return new FocusStateView(context);
    }

    @TK_EXPORT_METHOD("setOnWindowFocusChangeListener")
    public void setOnWindowFocusChangeListener2(V8Function callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, FocusInterceptView.class, "2")) {
            return;
        }

        // The new holder is stored before the old one is released, so the field never points at a
        // released holder.
        JsFunctionHolder previous = this.callback;
        this.callback = new JsFunctionHolder(callback, H());
        if (previous != null) {
            previous.release();
        }
        // Created once. The listener reads the callback field at call time, so later registrations
        // take effect without attaching again.
        if (focusListener == null) {
            // Forwards window focus changes to the current JS callback
            focusListener = new FocusStateView.FocusChangeListener() {
                @Override
                public void onFocusChanged(int state) {
                    if (PatchProxy.applyVoidInt(getClass(), "1", this, state)) {
                        return;
                    }
                    if (FocusInterceptView.this.callback != null) {
                        // The state int is the only script argument, with null as the first
                        // argument to call.
                        FocusInterceptView.this.callback.call(null, state);
                    }
                }
            };
            // Attachment happens only in the call that creates the listener. If n0() is not a
            // FocusStateView at that moment, later calls do not try again.
            if (n0() != null && n0() instanceof FocusStateView) {
                ((FocusStateView) n0()).setOnWindowFocusChangeListener(focusListener);
            }
        }
    }

    @TK_EXPORT_METHOD("getWindowFocusState")
    public int getWindowFocusState() {
        Object proxyResult = PatchProxy.apply(this, FocusInterceptView.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).intValue();
        }

        if (n0() != null && n0() instanceof FocusStateView) {
            return ((FocusStateView) n0()).getFocusState();
        }
        // Falls back to 0 when n0() is null or not a FocusStateView.
        return 0;
    }

    @Override
    public void J() {
        if (PatchProxy.applyVoid(this, FocusInterceptView.class, "4")) {
            return;
        }

        // The callback is released after base teardown runs.
        super.J();
        if (callback != null) {
            callback.release();
        }
    }
}
