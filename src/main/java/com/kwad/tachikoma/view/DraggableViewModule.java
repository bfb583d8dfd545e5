/*
 * Exposes DraggableView to the script through methods only. b() and i() are empty, c() declines
 * every prop, f() returns false, and g() returns null. d() names five methods, and h() forwards
 * each of them to the view after unpacking its arguments. a() creates a view per call, and a(),
 * d() and h() use the same PatchProxy bypass as VideoPlayerModule.
 */
package com.kwad.tachikoma.view;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.V8Function;

import dq.e;

import iq.j;

import java.util.Map;

public class DraggableViewModule implements dq.a_2<DraggableView> {
    @Override
    public void b(Object obj, Map<String, Object> props) {
    }

    @Override
    public boolean c(String prop) {
        // Declines every prop name, consistent with f() returning false and g() returning null for
        // any input.
        return false;
    }

    @Override
    public boolean d(String method) {
        Object proxyResult = PatchProxy.applyOneRefs(method, this, DraggableViewModule.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        // The five names here are exactly the cases handled in h().
        switch (method) {
            case "initPosition":
            case "setViewKey":
            case "hide":
            case "show":
            case "setSize":
                return true;

            default:
                break;
        }

        return false;
    }

    @Override
    public DraggableView a(NativeModuleInitParams env) {
        Object proxyResult = PatchProxy.applyOneRefs(env, this, DraggableViewModule.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (DraggableView) proxyResult;
        }

        return new DraggableView(env);
    }

    @Override
    public boolean f(Object view, String prop, Object value) {
        return false;
    }

    @Nullable
    @Override
    public Object g(Object view, String prop) {
        return null;
    }

    @Override
    public Object h(Object obj, String methodName, @Nullable Object[] args) {
        Object proxyResult = PatchProxy.applyThreeRefs(obj, methodName, args, this, DraggableViewModule.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return proxyResult;
        }

        DraggableView vv = (DraggableView) obj;
        switch (methodName) {
            case "initPosition":
                // All six numbers go through e.b and reach the view in the order left, top, right,
                // bottom, pivotX, pivotY.
                vv.initPosition(e.b((Number) iq.a_2.c(args, 0)), e.b((Number) iq.a_2.c(args, 1)), e.b((Number) iq.a_2.c(args, 2)), e.b((Number) iq.a_2.c(args, 3)), e.b((Number) iq.a_2.c(args, 4)), e.b((Number) iq.a_2.c(args, 5)));
                return null;
            case "setViewKey":
                vv.setViewKey((String) iq.a_2.a(args, 0));
                return null;
            case "hide":
                vv.hide();
                return null;
            case "show":
                // A non-function first argument throws ClassCastException at this cast.
                vv.show((V8Function) iq.a_2.a(args, 0));
                return null;
            case "setSize":
                // Width comes from index 0 and height from index 1, each through e.b.
                vv.setSize(e.b((Number) iq.a_2.c(args, 0)), e.b((Number) iq.a_2.c(args, 1)));
                return null;
            default:
                break;

        }
        // An unknown name is logged only when j.a() is true, and the result is null either way.
        if (j.a())
            Log.e("DraggableView", "can't find method ---> " + methodName);
        return null;
    }

    @Override
    public void i(Object obj, String prop, Object value) {
    }
}
