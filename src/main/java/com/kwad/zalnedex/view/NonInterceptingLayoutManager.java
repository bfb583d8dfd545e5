/*
 * Connects script calls to NonInterceptingLayout views by name, with the same shape as
 * FocusInterceptViewManager. createView constructs the view, the has* methods report supported
 * names, and the apply*, invokeMethod and getProp switches forward values to the target view. A
 * PatchProxy check runs first in every method, and the local logic runs only when that check
 * reports no patch. Prop names match across hasProp, applyProp and getProp, and method names
 * across hasMethod and invokeMethod. Unlike the focus-intercept manager, neither method list
 * includes window-focus calls.
 */
package com.kwad.zalnedex.view;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;
import com.tk.core.component.TKBaseView;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;
import com.tkruntime.v8.utils.V8ObjectUtilsQuick;

import java.util.HashMap;
import java.util.Map;

import bridge.NumberUtils2;
import bridge.ViewManager2;
import util.ArgsUtils;
import util.DebugFlags;

/**
 * Stateless: every call works only on the target argument, so one instance can be shared by any
 * number of layouts.
 */
public class NonInterceptingLayoutManager implements ViewManager2<NonInterceptingLayout> {

    @Override
    public NonInterceptingLayout createView(NativeModuleInitParams nativeModuleInitParams) {
        // Robust hot-patch hook: a patched result replaces the default behaviour
        Object result = PatchProxy.applyOneRefs(nativeModuleInitParams, this, NonInterceptingLayoutManager.class, "1");
        // Only the PatchProxyResult.class sentinel means "no patch"; any other value, even null,
        // is cast and returned as the view.
        if (result != PatchProxyResult.class) {
            return (NonInterceptingLayout) result;
        }
        // Without a patch, a new layout is built from the init params on every call.
        return new NonInterceptingLayout(nativeModuleInitParams);
    }

    @Override
    public boolean hasProp(String name) {
        Object result = PatchProxy.applyOneRefs(name, this, NonInterceptingLayoutManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // A null name makes this String switch throw NullPointerException rather than return
        // false.
        switch (name) {
            case "enabled":
            case "onPress":
            case "disallowParentInterceptTouchEvent":
            case "onLongPress":
            case "style":
            case "clipChildren":
            case "pivotPoint":
            case "nativeID":
                // Must list exactly the names applyProp and getProp switch on, or a prop reported
                // present would hit their default branches.
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasMethod(String name) {
        Object result = PatchProxy.applyOneRefs(name, this, NonInterceptingLayoutManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Same as the focus-intercept list minus getWindowFocusState and
        // setOnWindowFocusChangeListener; invokeMethod has no cases for them either.
        switch (name) {
            case "addAnimation":
            case "addEventListener":
            case "appendChild":
            case "getElementById":
            case "getLocationOnScreen":
            case "getOrigin":
            case "getSize":
            case "insertBefore":
            case "invokeNativeFunctionWithJSONString":
            case "layout":
            case "observeNextLayout":
            case "pauseAnimations":
            case "removeAll":
            case "removeAllAnimation":
            case "removeAnimation":
            case "removeChild":
            case "removeEventListener":
            case "removeSelf":
            case "replaceChild":
            case "resumeAnimations":
            case "setBackgroundColor":
            case "setGradientBgColor":
            case "setRotate":
            case "setRotateX":
            case "setRotateY":
            case "setScaleX":
            case "setScaleY":
            case "setTranslateX":
            case "setTranslateY":
            case "setVisibility":
            case "startViewAnimation":
            case "_setVNode":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean applyProp(Object target, String name, Object value) {
        // The result tells the caller whether the prop was consumed: true after forwarding a known
        // prop, false for an unknown name.
        Object result = PatchProxy.applyThreeRefs(target, name, value, this, NonInterceptingLayoutManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean handled = false;
        // ClassCastException is thrown here for a target of any other type, even for an unknown
        // prop name.
        NonInterceptingLayout nonInterceptingLayout = (NonInterceptingLayout) target;
        switch (name) {
            // Boolean props are cast directly, so a number or string value throws
            // ClassCastException rather than being coerced.
            case "enabled":
                nonInterceptingLayout.V0((Boolean) value);
                break;
            // The two callbacks and the two map props are unwrapped with
            // V8ObjectUtilsQuick.getValue before the cast; the scalar props use the raw value.
            case "onPress":
                nonInterceptingLayout.Z0((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "disallowParentInterceptTouchEvent":
                nonInterceptingLayout.U0((Boolean) value);
                break;
            case "onLongPress":
                nonInterceptingLayout.Y0((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "style":
                nonInterceptingLayout.i1((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            case "clipChildren":
                nonInterceptingLayout.D1((Boolean) value);
                break;
            case "pivotPoint":
                nonInterceptingLayout.b1((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            case "nativeID":
                nonInterceptingLayout.p1((String) value);
                break;
            // Release builds ignore unknown props silently and return false; debug builds log the
            // name first.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("NonInterceptingLayout", "call applyProp() with unsupported prop: " + name);
                }
                return handled;
        }
        return true;
    }

    @Override
    public void applyAttr(Object target, String name, Object value) {
        // Attributes are a separate name space with no hasAttr; an unsupported one is skipped with
        // at most a debug log, and the void return gives the caller no signal.
        if (PatchProxy.applyVoidThreeRefs(target, name, value, this, NonInterceptingLayoutManager.class, "7")) {
            return;
        }
        // The setters are invoked through a TKBaseView reference, so they are declared on
        // TKBaseView or a supertype; the cast to NonInterceptingLayout only checks the target.
        TKBaseView view = (NonInterceptingLayout) target;
        switch (name) {
            case "gradientBgColor":
                view.W0((String) value);
                break;
            // Numeric values are cast to Number first, so Integer or Double are accepted and a
            // String throws. opacity and borderWidth convert to float, and the four corner radii
            // and borderRadius convert to int.
            case "opacity":
                view.a1(NumberUtils2.toFloat((Number) value));
                break;
            case "bottomRightRadius":
                view.T0(NumberUtils2.toInt((Number) value));
                break;
            case "shadow":
                view.h1((String) value);
                break;
            case "borderColor":
                view.O0((String) value);
                break;
            case "borderStyle":
                view.Q0((String) value);
                break;
            case "borderWidth":
                view.R0(NumberUtils2.toFloat((Number) value));
                break;
            // The value is handed to L0 without a cast, so whatever type the script sent reaches
            // it; setBackgroundColor in invokeMethod uses the same L0.
            case "backgroundColor":
                view.L0(value);
                break;
            case "backgroundImage":
                view.N0((String) value);
                break;
            case "borderRadius":
                view.P0(NumberUtils2.toInt((Number) value));
                break;
            case "topRightRadius":
                view.k1(NumberUtils2.toInt((Number) value));
                break;
            case "bottomLeftRadius":
                view.S0(NumberUtils2.toInt((Number) value));
                break;
            // Same q1 as the setVisibility method, just as gradientBgColor above uses the same W0
            // as setGradientBgColor.
            case "visibility":
                view.q1((String) value);
                break;
            case "topLeftRadius":
                view.j1(NumberUtils2.toInt((Number) value));
                break;
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("NonInterceptingLayout", "call applyAttr() with unsupported attr: " + name);
                }
                break;
        }
    }

    @Override
    public void applyAttrs(Object target, Map<String, Object> map) {
        // Patch id "6" can replace the whole batch. Without it, each entry is routed through
        // applyAttr and its separate id "7" check.
        if (PatchProxy.applyVoidTwoRefs(target, map, this, NonInterceptingLayoutManager.class, "6")) {
            return;
        }
        // Entries apply in the map's iteration order, and a null map throws NullPointerException
        // at this loop.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            applyAttr(target, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object invokeMethod(Object target, String name, @Nullable Object[] args) {
        // args may be null; arguments are fetched by position through ArgsUtils rather than read
        // from the array directly.
        Object result = PatchProxy.applyThreeRefs(target, name, args, this, NonInterceptingLayoutManager.class, "8");
        if (result != PatchProxyResult.class) {
            return result;
        }
        NonInterceptingLayout nonInterceptingLayout = (NonInterceptingLayout) target;
        switch (name) {
            case "addAnimation":
                nonInterceptingLayout.V((V8Object) ArgsUtils.getArg(args, 0), (String) ArgsUtils.getArg(args, 1));
                return null;
            case "addEventListener":
                // Only the capture flag at index 2 is read with getBooleanArg; the event name and
                // callback come from getArg with casts.
                nonInterceptingLayout.addEventListener((String) ArgsUtils.getArg(args, 0),
                        (V8Function) ArgsUtils.getArg(args, 1), (Boolean) ArgsUtils.getBooleanArg(args, 2));
                return null;
            case "appendChild":
                nonInterceptingLayout.w1((V8Object) ArgsUtils.getArg(args, 0));
                return null;
            case "getElementById":
                // Value-returning cases are getElementById, getLocationOnScreen, getOrigin,
                // getSize and invokeNativeFunctionWithJSONString; all other cases return null
                // after the call.
                return nonInterceptingLayout.y1((String) ArgsUtils.getArg(args, 0));
            case "getLocationOnScreen":
                return nonInterceptingLayout.h0();
            case "getOrigin":
                return nonInterceptingLayout.i0();
            case "getSize":
                return nonInterceptingLayout.k0();
            case "insertBefore":
                nonInterceptingLayout.z1((V8Object) ArgsUtils.getArg(args, 0), (V8Object) ArgsUtils.getArg(args, 1));
                return null;
            case "invokeNativeFunctionWithJSONString":
                return nonInterceptingLayout.z0((String) ArgsUtils.getArg(args, 0),
                        (String) ArgsUtils.getArg(args, 1), (V8Function) ArgsUtils.getArg(args, 2));
            case "layout":
                nonInterceptingLayout.u0();
                return null;
            case "observeNextLayout":
                nonInterceptingLayout.w0((V8Function) ArgsUtils.getArg(args, 0));
                return null;
            case "pauseAnimations":
                nonInterceptingLayout.C0();
                return null;
            case "removeAll":
                nonInterceptingLayout.B1();
                return null;
            case "removeAllAnimation":
                nonInterceptingLayout.F0();
                return null;
            case "removeAnimation":
                nonInterceptingLayout.G0((String) ArgsUtils.getArg(args, 0));
                return null;
            case "removeChild":
                nonInterceptingLayout.A1((V8Object) ArgsUtils.getArg(args, 0));
                return null;
            case "removeEventListener":
                nonInterceptingLayout
                        .H0((String) ArgsUtils.getArg(args, 0), (V8Function) ArgsUtils.getArg(args, 1));
                return null;
            case "removeSelf":
                nonInterceptingLayout.I0();
                return null;
            case "replaceChild":
                nonInterceptingLayout
                        .C1((V8Object) ArgsUtils.getArg(args, 0), (V8Object) ArgsUtils.getArg(args, 1));
                return null;
            case "resumeAnimations":
                nonInterceptingLayout.J0();
                return null;
            case "setBackgroundColor":
                nonInterceptingLayout.L0(ArgsUtils.getArg(args, 0));
                return null;
            case "setGradientBgColor":
                nonInterceptingLayout.W0((String) ArgsUtils.getArg(args, 0));
                return null;
            // Each rotate, scale and translate setter reads argument 0 with getNumberArg and
            // converts it to double, so integer and fractional numbers both work.
            case "setRotate":
                nonInterceptingLayout.c1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setRotateX":
                nonInterceptingLayout.d1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setRotateY":
                nonInterceptingLayout.e1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setScaleX":
                nonInterceptingLayout.f1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setScaleY":
                nonInterceptingLayout.g1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setTranslateX":
                nonInterceptingLayout.m1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setTranslateY":
                nonInterceptingLayout.n1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setVisibility":
                nonInterceptingLayout.q1((String) ArgsUtils.getArg(args, 0));
                return null;
            case "startViewAnimation":
                // Index 0 is a String, index 1 is converted to int, and indexes 2 and 3 to double.
                // Arguments ("x", 300, 0, 1) reach the view as "x", 300, 0.0 and 1.0.
                nonInterceptingLayout.r1((String) ArgsUtils.getArg(args, 0),
                        NumberUtils2.toInt((Number) ArgsUtils.getNumberArg(args, 1)),
                        NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 2)),
                        NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 3)));
                return null;
            case "_setVNode":
                nonInterceptingLayout.o1((V8Object) ArgsUtils.getArg(args, 0));
                return null;
            // Unknown names return null exactly like a completed void method, so callers rely on
            // hasMethod to distinguish them.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("NonInterceptingLayout", "can't find method ---> " + name);
                }
                return null;
        }
    }

    @Override
    @Nullable
    public Object getProp(Object target, String name) {
        // Fields are read directly, not through getters, so each value is returned as currently
        // stored and unconverted.
        Object result = PatchProxy.applyTwoRefs(target, name, this, NonInterceptingLayoutManager.class, "5");
        if (result != PatchProxyResult.class) {
            return result;
        }
        NonInterceptingLayout nonInterceptingLayout = (NonInterceptingLayout) target;
        switch (name) {
            case "enabled":
                return nonInterceptingLayout.B;
            case "onPress":
                return nonInterceptingLayout.w;
            case "disallowParentInterceptTouchEvent":
                return nonInterceptingLayout.C;
            case "onLongPress":
                return nonInterceptingLayout.y;
            case "style":
                return nonInterceptingLayout.s;
            case "clipChildren":
                return nonInterceptingLayout.k0;
            case "pivotPoint":
                return nonInterceptingLayout.F;
            case "nativeID":
                return nonInterceptingLayout.v;
            // Returning null here cannot be told apart from a known prop whose field is null;
            // hasProp is the membership test.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("NonInterceptingLayout", "call getProp() with unsupported prop: " + name);
                }
                return null;
        }
    }
}
