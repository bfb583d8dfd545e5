/*
 * Bridges a script runtime to FocusInterceptView instances: createView builds the view, hasProp
 * and hasMethod answer capability queries by name, and applyProp, applyAttr, applyAttrs,
 * invokeMethod and getProp turn a string name into a call on the target view. Every public method
 * first asks PatchProxy for a replacement result. It runs its own switch only when the proxy
 * returns the PatchProxyResult.class sentinel, or false for the void variants. The name lists in
 * hasProp, applyProp and getProp match one another, as do those in hasMethod and invokeMethod, so
 * a new prop or method must be added on both sides. Unknown names are logged only when
 * DebugFlags.isDebug() is set.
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
 * The class holds no fields, so one manager can serve many views; all view state lives in the
 * target passed to each call.
 */
public class FocusInterceptViewManager implements ViewManager2<FocusInterceptView> {

    @Override
    public FocusInterceptView createView(NativeModuleInitParams nativeModuleInitParams) {
        // Robust hot-patch hook: a patched result replaces the default behaviour
        Object result = PatchProxy.applyOneRefs(nativeModuleInitParams, this, FocusInterceptViewManager.class, "1");
        // Any return other than the sentinel is treated as the patched view and cast, including
        // null, because null is not equal to PatchProxyResult.class.
        if (result != PatchProxyResult.class) {
            return (FocusInterceptView) result;
        }
        // With no patch, every call builds a fresh view from the init params; nothing is cached or
        // reused between calls.
        return new FocusInterceptView(nativeModuleInitParams);
    }

    @Override
    public boolean hasProp(String name) {
        // Each method passes its own id string, from "1" to "8", alongside the class; the ids in
        // this class are all distinct.
        Object result = PatchProxy.applyOneRefs(name, this, FocusInterceptViewManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // A switch on a String throws NullPointerException for a null name, so callers must pass a
        // non-null name.
        switch (name) {
            case "enabled":
            case "onPress":
            case "disallowParentInterceptTouchEvent":
            case "onLongPress":
            case "style":
            case "clipChildren":
            case "pivotPoint":
            case "nativeID":
                // These eight names are exactly the ones applyProp and getProp handle; if a name
                // is reported here but missing there, it falls into their default branches.
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasMethod(String name) {
        // This list, unlike the NonInterceptingLayout manager's, also contains getWindowFocusState
        // and setOnWindowFocusChangeListener, and invokeMethod dispatches both.
        Object result = PatchProxy.applyOneRefs(name, this, FocusInterceptViewManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        switch (name) {
            case "addAnimation":
            case "addEventListener":
            case "appendChild":
            case "getElementById":
            case "getLocationOnScreen":
            case "getOrigin":
            case "getSize":
            case "getWindowFocusState":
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
            case "setOnWindowFocusChangeListener":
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
        // Returns true once a known prop has been forwarded to the view and false for an unknown
        // name, so the caller can tell whether the prop was consumed.
        Object result = PatchProxy.applyThreeRefs(target, name, value, this, FocusInterceptViewManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean handled = false;
        // The cast throws ClassCastException if target is not a FocusInterceptView, before the
        // name is even examined.
        FocusInterceptView focusInterceptView = (FocusInterceptView) target;
        switch (name) {
            // enabled, disallowParentInterceptTouchEvent and clipChildren are cast straight to
            // Boolean, so a value of another type throws ClassCastException instead of being
            // coerced.
            case "enabled":
                focusInterceptView.V0((Boolean) value);
                break;
            // Callback and map props go through V8ObjectUtilsQuick.getValue before their cast:
            // V8Function for onPress and onLongPress, HashMap for style and pivotPoint. The
            // Boolean and String props skip that step.
            case "onPress":
                focusInterceptView.Z0((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "disallowParentInterceptTouchEvent":
                focusInterceptView.U0((Boolean) value);
                break;
            case "onLongPress":
                focusInterceptView.Y0((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "style":
                focusInterceptView.i1((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            case "clipChildren":
                focusInterceptView.D1((Boolean) value);
                break;
            case "pivotPoint":
                focusInterceptView.b1((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            case "nativeID":
                focusInterceptView.p1((String) value);
                break;
            // An unknown prop is not an error. Release builds return false silently, and debug
            // builds also log the name.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("FocusInterceptView", "call applyProp() with unsupported prop: " + name);
                }
                return handled;
        }
        return true;
    }

    @Override
    public void applyAttr(Object target, String name, Object value) {
        // Attributes form a name space separate from props, and there is no hasAttr, so an unknown
        // attribute is dropped after the optional debug log. Because this method returns nothing,
        // callers cannot detect the drop.
        if (PatchProxy.applyVoidThreeRefs(target, name, value, this, FocusInterceptViewManager.class, "7")) {
            return;
        }
        // The cast still checks the target type, but the setters below are called through a
        // TKBaseView reference. Each of them is therefore declared on TKBaseView or a supertype,
        // not only on this view class.
        TKBaseView view = (FocusInterceptView) target;
        switch (name) {
            case "gradientBgColor":
                view.W0((String) value);
                break;
            // Numeric attributes are cast to Number before conversion, so an Integer or a Double
            // both work, while a String such as "0.5" throws ClassCastException. opacity and
            // borderWidth become float, and the five radius attributes become int.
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
            // backgroundColor is passed uncast, so L0 receives whatever type the script sent;
            // invokeMethod's setBackgroundColor calls the same L0 with its first argument.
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
            // visibility calls the same q1 as the setVisibility method, and gradientBgColor the
            // same W0 as setGradientBgColor, so the attribute and method paths reach one setter.
            case "visibility":
                view.q1((String) value);
                break;
            case "topLeftRadius":
                view.j1(NumberUtils2.toInt((Number) value));
                break;
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("FocusInterceptView", "call applyAttr() with unsupported attr: " + name);
                }
                break;
        }
    }

    @Override
    public void applyAttrs(Object target, Map<String, Object> map) {
        // A patch on id "6" replaces the whole batch. Otherwise each entry also passes through
        // applyAttr's own check on id "7".
        if (PatchProxy.applyVoidTwoRefs(target, map, this, FocusInterceptViewManager.class, "6")) {
            return;
        }
        // Entries are applied one by one in the map's iteration order, and a null map throws
        // NullPointerException here.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            applyAttr(target, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object invokeMethod(Object target, String name, @Nullable Object[] args) {
        // args may be null; every argument is read by index through ArgsUtils instead of indexing
        // the array directly.
        Object result = PatchProxy.applyThreeRefs(target, name, args, this, FocusInterceptViewManager.class, "8");
        if (result != PatchProxyResult.class) {
            return result;
        }
        FocusInterceptView focusInterceptView = (FocusInterceptView) target;
        switch (name) {
            case "addAnimation":
                focusInterceptView.V((V8Object) ArgsUtils.getArg(args, 0), (String) ArgsUtils.getArg(args, 1));
                return null;
            case "addEventListener":
                // The third argument is read with getBooleanArg, while the event name and callback
                // use plain getArg with casts.
                focusInterceptView.addEventListener((String) ArgsUtils.getArg(args, 0), (V8Function) ArgsUtils.getArg(args, 1), (Boolean) ArgsUtils.getBooleanArg(args, 2));
                return null;
            case "appendChild":
                focusInterceptView.w1((V8Object) ArgsUtils.getArg(args, 0));
                return null;
            case "getElementById":
                // getElementById, the three geometry getters, getWindowFocusState and
                // invokeNativeFunctionWithJSONString return the view's result to the script; every
                // other case returns null.
                return focusInterceptView.y1((String) ArgsUtils.getArg(args, 0));
            case "getLocationOnScreen":
                return focusInterceptView.h0();
            case "getOrigin":
                return focusInterceptView.i0();
            case "getSize":
                return focusInterceptView.k0();
            case "getWindowFocusState":
                return focusInterceptView.getWindowFocusState();
            case "insertBefore":
                focusInterceptView.z1((V8Object) ArgsUtils.getArg(args, 0), (V8Object) ArgsUtils.getArg(args, 1));
                return null;
            case "invokeNativeFunctionWithJSONString":
                return focusInterceptView.z0((String) ArgsUtils.getArg(args, 0), (String) ArgsUtils.getArg(args, 1), (V8Function) ArgsUtils.getArg(args, 2));
            case "layout":
                focusInterceptView.u0();
                return null;
            case "observeNextLayout":
                focusInterceptView.w0((V8Function) ArgsUtils.getArg(args, 0));
                return null;
            case "pauseAnimations":
                focusInterceptView.C0();
                return null;
            case "removeAll":
                focusInterceptView.B1();
                return null;
            case "removeAllAnimation":
                focusInterceptView.F0();
                return null;
            case "removeAnimation":
                focusInterceptView.G0((String) ArgsUtils.getArg(args, 0));
                return null;
            case "removeChild":
                focusInterceptView.A1((V8Object) ArgsUtils.getArg(args, 0));
                return null;
            case "removeEventListener":
                focusInterceptView.H0((String) ArgsUtils.getArg(args, 0), (V8Function) ArgsUtils.getArg(args, 1));
                return null;
            case "removeSelf":
                focusInterceptView.I0();
                return null;
            case "replaceChild":
                focusInterceptView.C1((V8Object) ArgsUtils.getArg(args, 0), (V8Object) ArgsUtils.getArg(args, 1));
                return null;
            case "resumeAnimations":
                focusInterceptView.J0();
                return null;
            case "setBackgroundColor":
                focusInterceptView.L0(ArgsUtils.getArg(args, 0));
                return null;
            case "setGradientBgColor":
                focusInterceptView.W0((String) ArgsUtils.getArg(args, 0));
                return null;
            case "setOnWindowFocusChangeListener":
                focusInterceptView.setOnWindowFocusChangeListener((V8Function) ArgsUtils.getArg(args, 0));
                return null;
            // Each transform setter reads argument 0 with getNumberArg, casts it to Number and
            // converts it to double, so integer and floating script numbers are both accepted.
            case "setRotate":
                focusInterceptView.c1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setRotateX":
                focusInterceptView.d1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setRotateY":
                focusInterceptView.e1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setScaleX":
                focusInterceptView.f1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setScaleY":
                focusInterceptView.g1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setTranslateX":
                focusInterceptView.m1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setTranslateY":
                focusInterceptView.n1(NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 0)));
                return null;
            case "setVisibility":
                focusInterceptView.q1((String) ArgsUtils.getArg(args, 0));
                return null;
            case "startViewAnimation":
                // Takes four positional arguments: a String at index 0, index 1 converted to int,
                // and indexes 2 and 3 converted to double. For arguments ("x", 300, 0, 1) the view
                // receives "x", 300, 0.0 and 1.0.
                focusInterceptView.r1((String) ArgsUtils.getArg(args, 0), NumberUtils2.toInt((Number) ArgsUtils.getNumberArg(args, 1)), NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 2)), NumberUtils2.toDouble((Number) ArgsUtils.getNumberArg(args, 3)));
                return null;
            case "_setVNode":
                focusInterceptView.o1((V8Object) ArgsUtils.getArg(args, 0));
                return null;
            // An unknown name returns null, just as a successful void call does, so hasMethod is
            // the way to tell them apart.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("FocusInterceptView", "can't find method ---> " + name);
                }
                return null;
        }
    }

    @Override
    @Nullable
    public Object getProp(Object target, String name) {
        // Reads the view's fields directly instead of calling getters, so the result is whatever
        // each field holds right now, returned without conversion.
        Object result = PatchProxy.applyTwoRefs(target, name, this, FocusInterceptViewManager.class, "5");
        if (result != PatchProxyResult.class) {
            return result;
        }
        FocusInterceptView focusInterceptView = (FocusInterceptView) target;
        switch (name) {
            case "enabled":
                return focusInterceptView.B;
            case "onPress":
                return focusInterceptView.w;
            case "disallowParentInterceptTouchEvent":
                return focusInterceptView.C;
            case "onLongPress":
                return focusInterceptView.y;
            case "style":
                return focusInterceptView.s;
            case "clipChildren":
                return focusInterceptView.k0;
            case "pivotPoint":
                return focusInterceptView.F;
            case "nativeID":
                return focusInterceptView.v;
            // An unknown name returns null, which looks the same as a known prop whose field is
            // null; use hasProp to test membership.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("FocusInterceptView", "call getProp() with unsupported prop: " + name);
                }
                return null;
        }
    }
}
