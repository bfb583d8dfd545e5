/*
 * Binds script-side names to a NonInterceptingLayoutView. hasProp and hasMethod report which names
 * are supported, create builds the view, and applyProp, getProp, applyAttr and invokeMethod
 * dispatch each name through a string switch to a view setter, field or method. Script values are
 * unwrapped with V8ObjectUtilsQuick or converted with NumberConverter before the view sees them.
 * Every public method first asks PatchProxy, and a result other than the PatchProxyResult.class
 * sentinel, or true for void methods, replaces the body. Unknown names are logged only when
 * DebugFlags.isDebug() is true and are otherwise ignored.
 */
package com.kwad.zalnedex.view;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;
import com.tkruntime.v8.utils.V8ObjectUtilsQuick;

import java.util.HashMap;
import java.util.Map;

import binding.NumberConverter;
import binding.PropertyHandler;
import support.ArgsReader;
import support.DebugFlags;

public class NonInterceptingLayoutPropertyHandler implements PropertyHandler<NonInterceptingLayoutView> {
  @Override
  public void applyAttrs(Object nativeElement, Map<String, Object> oldProps) {
    if (PatchProxy.applyVoidTwoRefs(nativeElement, oldProps, this, NonInterceptingLayoutPropertyHandler.class, "6")) {
      return;
    }
    // Every entry is passed to applyAttr in the map's iteration order, so an empty map changes
    // nothing and an unknown key is skipped without stopping the loop.
    for (Map.Entry<String, Object> entry : oldProps.entrySet()) {
      applyAttr(nativeElement, entry.getKey(), entry.getValue());
    }
  }

  @Override
  public boolean hasProp(String propKey) {
    Object result = PatchProxy.applyOneRefs(propKey, this, NonInterceptingLayoutPropertyHandler.class, "2");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    // These names must match the cases in applyProp and getProp. A name added here but not there
    // would be reported as supported, yet still fall to their default branches.
    switch (propKey) {
    case "style":
    case "nativeID":
    case "onPress":
    case "onLongPress":
    case "enabled":
    case "pivotPoint":
    case "disallowParentInterceptTouchEvent":
    case "clipChildren":
    return true;
    default:
      return false;
    }
  }

  @Override
  public boolean hasMethod(String methodKey) {
    Object result = PatchProxy.applyOneRefs(methodKey, this, NonInterceptingLayoutPropertyHandler.class, "3");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    // These names must match the cases in invokeMethod. There, an unknown name returns null just
    // like a void method, so the return value alone cannot show whether a call was handled.
    switch (methodKey) {
    case "appendChild":
    case "insertBefore":
    case "removeChild":
    case "layout":
    case "getOrigin":
    case "getSize":
    case "getLocationOnScreen":
    case "setScaleX":
    case "setScaleY":
    case "setRotate":
    case "setRotateX":
    case "setRotateY":
    case "setTranslateX":
    case "setTranslateY":
    case "setGradientBgColor":
    case "setBackgroundColor":
    case "startViewAnimation":
    case "addAnimation":
    case "removeAnimation":
    case "removeAllAnimation":
    case "addEventListener":
    case "removeEventListener":
    case "setVisibility":
    case "_setVNode":
    case "invokeNativeFunctionWithJSONString":
    case "observeNextLayout":
    case "replaceChild":
    case "removeAll":
    case "getElementById":
    case "resumeAnimations":
    case "pauseAnimations":
    case "removeSelf":
    return true;
    default:
      return false;
    }
  }

  @Override
  public NonInterceptingLayoutView create(NativeModuleInitParams params) {
        Object result = PatchProxy.applyOneRefs(params, this, NonInterceptingLayoutPropertyHandler.class, "1");
        if (result != PatchProxyResult.class) {
          return (NonInterceptingLayoutView) result;
        }
        // A new view is built on every call. The handler keeps no reference to it, so later calls
        // receive the element back as nativeElement.
        return new NonInterceptingLayoutView(params);
  }

  @Override
  public boolean applyProp(Object nativeElement, String prop, Object value) {
    Object result = PatchProxy.applyThreeRefs(nativeElement, prop, value, this, NonInterceptingLayoutPropertyHandler.class, "4");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    // There is no type check before this cast, so an element not built by create throws
    // ClassCastException here. The same holds in getProp, applyAttr and invokeMethod.
    NonInterceptingLayoutView view = (NonInterceptingLayoutView) nativeElement;
    switch (prop) {
    case "style":
    // style and pivotPoint arrive as script objects and are unwrapped before the cast to HashMap.
    // A value that unwraps to another type throws ClassCastException instead of returning false.
    view.i1((HashMap) V8ObjectUtilsQuick.getValue(value));
    return true;
    case "nativeID":
    view.p1((String) value);
    return true;
    case "onPress":
    view.Z0((V8Function) V8ObjectUtilsQuick.getValue(value));
    return true;
    case "onLongPress":
    view.Y0((V8Function) V8ObjectUtilsQuick.getValue(value));
    return true;
    case "enabled":
    view.V0((Boolean) value);
    return true;
    case "pivotPoint":
    view.b1((HashMap) V8ObjectUtilsQuick.getValue(value));
    return true;
    case "disallowParentInterceptTouchEvent":
    view.U0((Boolean) value);
    return true;
    case "clipChildren":
    view.D1((Boolean) value);
    return true;
    // false tells the caller the prop was not applied. The known cases all return true, even for a
    // null value.
    default:
    if (DebugFlags.isDebug()) {
      Log.e("NonInterceptingLayout", "call applyProp() with unsupported prop: " + prop);
    }
    return false;
    }
  }

  @Nullable
  @Override
  public Object getProp(Object nativeElement, String prop) {
    Object result = PatchProxy.applyTwoRefs(nativeElement, prop, this, NonInterceptingLayoutPropertyHandler.class, "5");
    if (result != PatchProxyResult.class) {
      return result;
    }
    NonInterceptingLayoutView view = (NonInterceptingLayoutView) nativeElement;
    // Each prop maps to one view field that is read directly, with no getter call or conversion,
    // so getProp returns whatever type the field holds.
    switch (prop) {
    case "style":
    return view.s;
    case "nativeID":
    return view.v;
    case "onPress":
    return view.w;
    case "onLongPress":
    return view.y;
    case "enabled":
    return view.B;
    case "pivotPoint":
    return view.F;
    case "disallowParentInterceptTouchEvent":
    return view.C;
    case "clipChildren":
    return view.f0;
    default:
    if (DebugFlags.isDebug()) {
      Log.e("NonInterceptingLayout", "call getProp() with unsupported prop: " + prop);
    }
    return null;
    }
  }

  @Override
  public void applyAttr(Object nativeElement, String attr, Object value) {
    if (PatchProxy.applyVoidThreeRefs(nativeElement, attr, value, this, NonInterceptingLayoutPropertyHandler.class, "7")) {
      return;
    }
    NonInterceptingLayoutView view = (NonInterceptingLayoutView) nativeElement;
    // Attrs are not listed in hasProp and this method returns nothing, so an unknown attr shows up
    // only in the debug log.
    switch (attr) {
      case "borderRadius":
        // The radius, width and opacity attrs accept any Number and are narrowed by
        // NumberConverter to the int or float the view method takes. A non-Number value throws
        // ClassCastException.
        view.P0(NumberConverter.toInt((Number) value));
        return;
      case "topLeftRadius":
        view.j1(NumberConverter.toInt((Number) value));
        return;
      case "topRightRadius":
        view.k1(NumberConverter.toInt((Number) value));
        return;
      case "bottomRightRadius":
        view.T0(NumberConverter.toInt((Number) value));
        return;
      case "bottomLeftRadius":
        view.S0(NumberConverter.toInt((Number) value));
        return;
      case "backgroundColor":
        // The raw value is passed without a cast, so any type reaches L0. The setBackgroundColor
        // method below forwards its argument to L0 the same way.
        view.L0(value);
        return;
      case "gradientBgColor":
        // The gradientBgColor attr and the setGradientBgColor method both end in W0 with a String.
        view.W0((String) value);
        return;
      case "borderColor":
        view.O0((String) value);
        return;
      case "borderStyle":
        view.Q0((String) value);
        return;
      case "borderWidth":
        view.R0(NumberConverter.toFloat((Number) value));
        return;
      case "backgroundImage":
        view.N0((String) value);
        return;
      case "opacity":
        view.a1(NumberConverter.toFloat((Number) value));
        return;
      case "shadow":
        view.h1((String) value);
        return;
      case "visibility":
        // The visibility attr and the setVisibility method both end in q1 with a String.
        view.q1((String) value);
        return;
      default:
        if (DebugFlags.isDebug()) {
          Log.e("NonInterceptingLayout", "call applyAttr() with unsupported attr: " + attr);
        }
    }
  }

  @Override
  public Object invokeMethod(Object nativeElement, String methodName, @Nullable Object[] args) {
    Object result = PatchProxy.applyThreeRefs(nativeElement, methodName, args, this, NonInterceptingLayoutPropertyHandler.class, "8");
    if (result != PatchProxyResult.class) {
      return result;
    }
    NonInterceptingLayoutView view = (NonInterceptingLayoutView) nativeElement;
    // Arguments are read by position through ArgsReader: get for objects, strings and functions,
    // getNumber for numbers, and getFlag for the Boolean third argument of addEventListener.
    switch (methodName) {
    case "appendChild":
    // Child-tree calls pass script objects as children. insertBefore and replaceChild forward
    // args[0] and then args[1] in that order.
    view.w1((V8Object) ArgsReader.get(args, 0));
    return null;
    case "insertBefore":
    view.z1((V8Object) ArgsReader.get(args, 0),(V8Object) ArgsReader.get(args, 1));
    return null;
    case "removeChild":
    view.A1((V8Object) ArgsReader.get(args, 0));
    return null;
    case "layout":
    view.u0();
    return null;
    // Only getOrigin, getSize, getLocationOnScreen, invokeNativeFunctionWithJSONString and
    // getElementById return the view's result. Every other case returns null.
    case "getOrigin":
    return view.i0();
    case "getSize":
    return view.k0();
    case "getLocationOnScreen":
    return view.h0();
    case "setScaleX":
    view.f1(NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 0)));
    return null;
    case "setScaleY":
    view.g1(NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 0)));
    return null;
    case "setRotate":
    view.c1(NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 0)));
    return null;
    case "setRotateX":
    view.d1(NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 0)));
    return null;
    case "setRotateY":
    view.e1(NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 0)));
    return null;
    case "setTranslateX":
    view.m1(NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 0)));
    return null;
    case "setTranslateY":
    view.n1(NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 0)));
    return null;
    case "setGradientBgColor":
    view.W0((String) ArgsReader.get(args, 0));
    return null;
    case "setBackgroundColor":
    view.L0(ArgsReader.get(args, 0));
    return null;
    case "startViewAnimation":
    // Takes four arguments: a String at index 0, an int at index 1 and doubles at indexes 2 and 3.
    view.r1((String) ArgsReader.get(args, 0),
          NumberConverter.toInt((Number) ArgsReader.getNumber(args, 1)),
          NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 2)),
          NumberConverter.toDouble((Number) ArgsReader.getNumber(args, 3)));
    return null;
    case "addAnimation":
    view.V((V8Object) ArgsReader.get(args, 0),(String) ArgsReader.get(args, 1));
    return null;
    case "removeAnimation":
    view.G0((String) ArgsReader.get(args, 0));
    return null;
    case "removeAllAnimation":
    view.F0();
    return null;
    case "addEventListener":
    view.addEventListener((String) ArgsReader.get(args, 0),(V8Function) ArgsReader.get(args, 1),(Boolean) ArgsReader.getFlag(args, 2));
    return null;
    case "removeEventListener":
    // Removal forwards only the event name and function; the flag given to addEventListener is not
    // passed.
    view.H0((String) ArgsReader.get(args, 0),(V8Function) ArgsReader.get(args, 1));
    return null;
    case "setVisibility":
    view.q1((String) ArgsReader.get(args, 0));
    return null;
    case "_setVNode":
    view.o1((V8Object) ArgsReader.get(args, 0));
    return null;
    case "invokeNativeFunctionWithJSONString":
    return view.z0((String) ArgsReader.get(args, 0),(String) ArgsReader.get(args, 1),(V8Function) ArgsReader.get(args, 2));
    case "observeNextLayout":
    view.w0((V8Function) ArgsReader.get(args, 0));
    return null;
    case "replaceChild":
    view.C1((V8Object) ArgsReader.get(args, 0),(V8Object) ArgsReader.get(args, 1));
    return null;
    case "removeAll":
    view.B1();
    return null;
    case "getElementById":
    return view.y1((String) ArgsReader.get(args, 0));
    case "resumeAnimations":
    view.J0();
    return null;
    case "pauseAnimations":
    view.C0();
    return null;
    case "removeSelf":
    view.I0();
    return null;
    default:
    if (DebugFlags.isDebug()) {
      Log.e("NonInterceptingLayout", "can't find method ---> " + methodName);
    }
    return null;
    }
  }
}
