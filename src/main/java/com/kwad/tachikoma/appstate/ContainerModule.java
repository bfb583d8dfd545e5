/*
 * Lets script code place its views into one native FrameLayout supplied through setContainer. Each
 * method looks up the script view by id, gets its native View, and adds it or removes it.
 * appendChild replaces whatever the container held, so the container shows at most one child.
 * Until setContainer is called, no view is added or removed.
 */
package com.kwad.tachikoma.appstate;

import android.view.View;
import android.widget.FrameLayout;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.core.component.TKBaseView;
import com.tkruntime.v8.V8Object;

import tkmodule.TKModule;

@TK_EXPORT_CLASS(ContainerModule.MODULE_NAME)
public class ContainerModule extends TKModule {

    public static final String MODULE_NAME = "KSAdTKContainer";

    /**
     * This field is null until setContainer is called, and every method checks it before changing
     * any views.
     */
    private FrameLayout container;

    public ContainerModule(NativeModuleInitParams initParams) {
        super(initParams);
    }

    @TK_EXPORT_METHOD("appendChild")
    public void appendChild(V8Object viewId) {
        TKBaseView tkBaseView = (TKBaseView) findView(viewId);
        if (tkBaseView == null) {
            return;
        }
        tkBaseView.K();
        View realView = tkBaseView.n0();
        if (container != null && realView != null) {
            // Clearing first keeps exactly one child, so appending a second view replaces the
            // first.
            container.removeAllViews();
            container.addView(realView);
        }
    }

    @TK_EXPORT_METHOD("removeChild")
    public void removeChild(V8Object viewId) {
        TKBaseView tkBaseView = (TKBaseView) findView(viewId);
        if (tkBaseView == null) {
            return;
        }
        tkBaseView.K();
        // The native view may be any View, so no narrower cast is made.
        View realView = tkBaseView.n0();
        if (container != null && realView != null) {
            container.removeView(realView);
        }
    }

    @TK_EXPORT_METHOD("removeAll")
    public void removeAll() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setContainer(FrameLayout frameLayout) {
        container = frameLayout;
    }
}
