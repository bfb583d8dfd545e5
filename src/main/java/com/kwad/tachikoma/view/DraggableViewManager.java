/*
 * Exposes a DraggableView to script callers by method name only: a builds the view, d answers
 * which of five method names exist and h dispatches them, while the attribute and prop hooks are
 * empty stubs. Each hook that does work first checks PatchProxy and returns its result when it is
 * not the PatchProxyResult.class marker.
 */
package com.kwad.tachikoma.view;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.V8Function;

import java.util.Map;

public class DraggableViewManager implements tr.a_2<DraggableView> {

    /**
     * Attributes are ignored here and in i, so any attribute sent to this view has no effect.
     */
    @Override
    public void b(Object v0, Map<String, Object> map) {

    }

    @Override
    public void i(Object v0, String str, Object v1) {

    }

    @Override
    public boolean f(Object v0, String str, Object v1) {

        // Reports every prop as not applied, consistent with c claiming no props.
        return false;
    }

    @Nullable
    @Override
    public Object g(Object v0, String str) {

        // Every prop reads as null.
        return null;
    }

    @Override
    public boolean c(String str) {

        return false;
    }

    @Override
    public Object h(Object object, String str, @Nullable Object[] objArr) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(object, str, objArr, this, DraggableViewManager.class, "3");
        if (applyThreeRefs != PatchProxyResult.class) {
            return applyThreeRefs;
        }
        // The object must be a DraggableView or the cast throws ClassCastException.
        final DraggableView draggableView = (DraggableView) object;
        switch (str) {
            case "hide":
                draggableView.hide();
                return null;
            case "initPosition":
                // Needs six numeric arguments at indexes 0 to 5, each converted with tr.e.b;
                // setSize below takes two the same way.
                draggableView.initPosition(tr.e.b((Number) yr.a_2.c(objArr, 0)), tr.e.b((Number) yr.a_2.c(objArr, 1)), tr.e.b((Number) yr.a_2.c(objArr, 2)), tr.e.b((Number) yr.a_2.c(objArr, 3)), tr.e.b((Number) yr.a_2.c(objArr, 4)), tr.e.b((Number) yr.a_2.c(objArr, 5)));
                return null;
            case "setSize":
                draggableView.setSize(tr.e.b((Number) yr.a_2.c(objArr, 0)), tr.e.b((Number) yr.a_2.c(objArr, 1)));
                return null;
            case "setViewKey":
                draggableView.setViewKey((String) yr.a_2.a(objArr, 0));
                return null;
            case "show":
                // The only method here that takes a callback.
                draggableView.show((V8Function) yr.a_2.a(objArr, 0));
                return null;
            default:
                // An unknown name returns null like the void methods, logged only when yr.j.a()
                // returns true.
                if (yr.j.a()) {
                    Log.e("DraggableView", "can't find method ---> " + str);
                }
                return null;
        }
    }

    @Override
    public boolean d(String str) {
        Object applyOneRefs = PatchProxy.applyOneRefs(str, this, DraggableViewManager.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Accepts the same five names that h handles; any other name, or a null one via
        // NullPointerException, is not supported.
        switch (str) {
            case "initPosition":
            case "setViewKey":
            case "hide":
            case "show":
            case "setSize":
                return true;
            default:
                return false;
        }
    }

    @Override
    public DraggableView a(NativeModuleInitParams initParams) {
        Object applyOneRefs = PatchProxy.applyOneRefs(initParams, this, DraggableViewManager.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (DraggableView) applyOneRefs;
        }
        return new DraggableView(initParams);
    }
}
