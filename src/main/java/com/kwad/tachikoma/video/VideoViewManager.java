/*
 * Exposes a ConnectionWaiter video view to script callers by string name: a builds the view from
 * init params, c and d say which prop and method names are supported, h dispatches method calls, i
 * applies one attribute, b applies a map of attributes through i, and g and f read and write
 * props. The manager keeps no state of its own; every call except a receives the view as a plain
 * Object and casts it back, so it must be a ConnectionWaiter. Each method first asks PatchProxy
 * and returns early when that call short-circuits it.
 */
package com.kwad.tachikoma.video;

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

import tr.e;

import yr.j;

public class VideoViewManager implements tr.a_2<ConnectionWaiter> {

    @Override
    public ConnectionWaiter a(NativeModuleInitParams initParams) {
        // Any result other than the PatchProxyResult.class marker is returned in place of a new
        // view; every method in this class opens with this kind of check, each with its own id
        // string from "1" to "8".
        Object resultObject = PatchProxy.applyOneRefs(initParams, this, VideoViewManager.class, "1");
        if (resultObject != PatchProxyResult.class) {
            return (ConnectionWaiter) resultObject;
        }
        // A fresh view is built on each call; nothing is cached or reused.
        return new ConnectionWaiter(initParams);
    }

    @Override
    public void b(Object object, Map<String, Object> attrs) {
        // The void form reports true when the body must be skipped.
        if (PatchProxy.applyVoidTwoRefs(object, attrs, this, VideoViewManager.class, "6")) {
            return;
        } 
        // Attributes go one by one through i in the map's iteration order, so an unsupported key
        // only falls into i's default branch and the remaining keys still apply; a null map throws
        // NullPointerException.
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            i(object, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public boolean c(String name) {
        Object resultObject = PatchProxy.applyOneRefs(name, this, VideoViewManager.class, "2");
        if (resultObject != PatchProxyResult.class) {
            return (Boolean) resultObject;
        }
        // Accepts exactly the seven names that g reads and f writes; switching on a null name
        // throws NullPointerException.
        switch (name) {
            case "enabled":
            case "onPress":
            case "disallowParentInterceptTouchEvent":
            case "onLongPress":
            case "style":
            case "pivotPoint":
            case "nativeID":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean d(String method) {
        Object resultObject = PatchProxy.applyOneRefs(method, this, VideoViewManager.class, "3");
        if (resultObject != PatchProxyResult.class) {
            return (Boolean) resultObject;
        }
        // Every name accepted here has a matching case in h, in the same order, so both switches
        // must change together; any other name returns false.
        switch (method) {
            case "setOnProgress":
            case "setOnMuteChange":
            case "setVisibility":
            case "setAnimation":
            case "setVideoGravity":
            case "setOnStatusCallback":
            case "pauseAnimations":
            case "setTranslateX":
            case "setTranslateY":
            case "setOnFailed":
            case "setOnFinish":
            case "layout":
            case "setForceGetAudioFocus":
            case "removeAnimation":
            case "replay":
            case "resume":
            case "setGradientBgColor":
            case "setURL":
            case "addEventListener":
            case "removeEventListener":
            case "seekToTime":
            case "resumeAnimations":
            case "getSize":
            case "startViewAnimation":
            case "play":
            case "stop":
            case "setRotateX":
            case "setRotateY":
            case "pause":
            case "getLocationOnScreen":
            case "setEnableCache":
            case "removeAllAnimation":
            case "setRotate":
            case "setScaleX":
            case "setScaleY":
            case "getOrigin":
            case "addAnimation":
            case "removeSelf":
            case "prepareToPlay":
            case "invokeNativeFunctionWithJSONString":
            case "setOnFirstFrame":
            case "setMuted":
            case "setVideoAdaptStrategy":
            case "_setVNode":
            case "setBackgroundColor":
            case "observeNextLayout":
                return true;
            default:
                return false;
        }
    }

    @Override
    public Object h(Object object, String method, @Nullable Object[] args) {
        Object resultObject = PatchProxy.applyThreeRefs(object, method, args, this, VideoViewManager.class, "8");
        if (resultObject != PatchProxyResult.class) {
            return resultObject;
        } 
        // A view of any other type throws ClassCastException before dispatch.
        ConnectionWaiter view = (ConnectionWaiter) object;
        // Each argument is fetched with a yr.a_2 helper given args and its index, then cast to the
        // target parameter type, so a wrong type from script fails with ClassCastException; only
        // getSize, getLocationOnScreen, getOrigin and invokeNativeFunctionWithJSONString return a
        // value, all other cases return null.
        switch (method) {
            case "setOnProgress":
                view.setOnProgress((V8Function) yr.a_2.a(args, 0));
                return null;
            case "setOnMuteChange":
                view.setOnMuteChange((V8Function) yr.a_2.a(args, 0));
                return null;
            case "setVisibility":
                // Shares q1 with the "visibility" attribute in i, so both paths take the same
                // string.
                view.q1((String) yr.a_2.a(args, 0));
                return null;
            case "setAnimation":
                // Index 0 is a number converted with e.d and index 1 is the callback.
                view.setAnimation(e.d((Number) yr.a_2.c(args, 0)), (V8Function) yr.a_2.a(args, 1));
                return null;
            case "setVideoGravity":
                view.setVideoGravity(e.c((Number) yr.a_2.c(args, 0)));
                return null;
            case "setOnStatusCallback":
                view.setOnStatusCallback((V8Function) yr.a_2.a(args, 0));
                return null;
            case "pauseAnimations":
                view.C0();
                return null;
            case "setTranslateX":
                view.m1(e.b((Number) yr.a_2.c(args, 0)));
                return null;
            case "setTranslateY":
                view.n1(e.b((Number) yr.a_2.c(args, 0)));
                return null;
            case "setOnFailed":
                view.setOnFailed((V8Function) yr.a_2.a(args, 0));
                return null;
            case "setOnFinish":
                view.setOnFinish((V8Function) yr.a_2.a(args, 0));
                return null;
            case "layout":
                view.u0();
                return null;
            case "setForceGetAudioFocus":
                view.setForceGetAudioFocus((Boolean) yr.a_2.b(args, 0));
                return null;
            case "removeAnimation":
                view.G0((String) yr.a_2.a(args, 0));
                return null;
            case "replay":
                view.replay();
                return null;
            case "resume":
                view.resume();
                return null;
            case "setGradientBgColor":
                // Same W0 call as the "gradientBgColor" attribute in i.
                view.W0((String) yr.a_2.a(args, 0));
                return null;
            case "setURL":
                view.setURL((String) yr.a_2.a(args, 0));
                return null;
            case "addEventListener":
                // Takes three arguments, the third read with the b helper and cast to Boolean; the
                // matching removal below passes only the first two, to H0.
                view.addEventListener((String) yr.a_2.a(args, 0), (V8Function) yr.a_2.a(args, 1), (Boolean) yr.a_2.b(args, 2));
                return null;
            case "removeEventListener":
                view.H0((String) yr.a_2.a(args, 0), (V8Function) yr.a_2.a(args, 1));
                return null;
            case "seekToTime":
                view.seekToTime(e.d((Number) yr.a_2.c(args, 0)));
                return null;
            case "resumeAnimations":
                view.J0();
                return null;
            case "getSize":
                // Whatever k0 returns goes straight back to the script caller; getLocationOnScreen
                // and getOrigin below work the same way with h0 and i0.
                return view.k0();
            case "startViewAnimation":
                // Index 1 is converted with e.c while indexes 2 and 3 use e.b, so the four
                // arguments are not interchangeable.
                view.r1(
                        (String) yr.a_2.a(args, 0),
                        e.c((Number) yr.a_2.c(args, 1)),
                        e.b((Number) yr.a_2.c(args, 2)),
                        e.b((Number) yr.a_2.c(args, 3))
                );
                return null;
            case "play":
                view.play();
                return null;
            case "stop":
                view.stop();
                return null;
            case "setRotateX":
                view.d1(e.b((Number) yr.a_2.c(args, 0)));
                return null;
            case "setRotateY":
                view.e1(e.b((Number) yr.a_2.c(args, 0)));
                return null;
            case "pause":
                view.pause();
                return null;
            case "getLocationOnScreen":
                return view.h0();
            case "setEnableCache":
                view.setEnableCache((Boolean) yr.a_2.b(args, 0));
                return null;
            case "removeAllAnimation":
                view.F0();
                return null;
            case "setRotate":
                view.c1(e.b((Number) yr.a_2.c(args, 0)));
                return null;
            case "setScaleX":
                view.f1(e.b((Number) yr.a_2.c(args, 0)));
                return null;
            case "setScaleY":
                view.g1(e.b((Number) yr.a_2.c(args, 0)));
                return null;
            case "getOrigin":
                return view.i0();
            case "addAnimation":
                view.V((V8Object) yr.a_2.a(args, 0), (String) yr.a_2.a(args, 1));
                return null;
            case "removeSelf":
                view.I0();
                return null;
            case "prepareToPlay":
                view.prepareToPlay();
                return null;
            case "invokeNativeFunctionWithJSONString":
                // Three arguments (two strings and a callback); z0's return value is handed back
                // to the caller.
                return view.z0((String) yr.a_2.a(args, 0), (String) yr.a_2.a(args, 1), (V8Function) yr.a_2.a(args, 2));
            case "setOnFirstFrame":
                view.setOnFirstFrame((V8Function) yr.a_2.a(args, 0));
                return null;
            case "setMuted":
                view.setMuted((Boolean) yr.a_2.b(args, 0));
                return null;
            case "setVideoAdaptStrategy":
                view.setVideoAdaptStrategy(e.c((Number) yr.a_2.c(args, 0)));
                return null;
            case "_setVNode":
                view.o1((V8Object) yr.a_2.a(args, 0));
                return null;
            case "setBackgroundColor":
                // The argument is passed uncast, as the "backgroundColor" attribute does in i, so
                // L0 receives whatever type script sent.
                view.L0(yr.a_2.a(args, 0));
                return null;
            case "observeNextLayout":
                view.w0((V8Function) yr.a_2.a(args, 0));
                return null;
            default:
                // Logged only when j.a() returns true; an unknown method still returns null, so
                // callers cannot tell it apart from a void method.
                if (j.a()) {
                    Log.e("VideoPlayer", "can't find method ---> " + method);
                } 
                return null;
        }
    }

    @Override
    public void i(Object object, String name, Object original) {
        if (PatchProxy.applyVoidThreeRefs(object, name, original, this, VideoViewManager.class, "7")) {
            return;
        }
        // Casts like h, so a non-ConnectionWaiter object throws ClassCastException.
        ConnectionWaiter view = (ConnectionWaiter) object;
        // All four radius names go through e.c, while opacity and borderWidth go through e.a;
        // nothing is returned, so unlike f an unknown name cannot be reported back to the caller.
        switch (name) {
            case "gradientBgColor":
                view.W0((String) original);
                break;
            case "opacity":
                view.a1(e.a((Number) original));
                break;
            case "bottomRightRadius":
                view.T0(e.c((Number) original));
                break;
            case "shadow":
                view.h1((String) original);
                break;
            case "borderColor":
                view.O0((String) original);
                break;
            case "borderStyle":
                view.Q0((String) original);
                break;
            case "borderWidth":
                view.R0(e.a((Number) original));
                break;
            case "backgroundColor":
                // The raw value is passed on without a cast, unlike every other case here.
                view.L0(original);
                break;
            case "backgroundImage":
                view.N0((String) original);
                break;
            case "borderRadius":
                view.P0(e.c((Number) original));
                break;
            case "topRightRadius":
                view.k1(e.c((Number) original));
                break;
            case "bottomLeftRadius":
                view.S0(e.c((Number) original));
                break;
            case "visibility":
                // Same q1 call that h uses for "setVisibility".
                view.q1((String) original);
                break;
            case "topLeftRadius":
                view.j1(e.c((Number) original));
                break;
            default:
                // Unsupported attributes are ignored; the log line appears only when j.a() returns
                // true.
                if (j.a()) {
                    Log.e("VideoPlayer", "call applyAttr() with unsupported attr: " + name);
                }
                break;
        }
    }

    @Override
    @Nullable
    public Object g(Object object, String name) {
        Object resultObject = PatchProxy.applyTwoRefs(object, name, this, VideoViewManager.class, "5");
        if (resultObject != PatchProxyResult.class) {
            return resultObject;
        }
        // Assigned to TKBaseView so the fields read below are reached through that type;
        // ConnectionWaiter must extend it for this to compile.
        TKBaseView view = (ConnectionWaiter) object;
        // Returns the stored field as is; an unknown name also yields null, indistinguishable from
        // a supported prop whose field is null.
        switch (name) {
            case "enabled":
                return view.B;
            case "onPress":
                return view.w;
            case "disallowParentInterceptTouchEvent":
                return view.C;
            case "onLongPress":
                return view.y;
            case "style":
                return view.s;
            case "pivotPoint":
                return view.F;
            case "nativeID":
                return view.v;
            default:
                if (j.a()) {
                    Log.e("VideoPlayer", "call getProp() with unsupported prop: " + name);
                }
                return null;
        }
    }

    @Override
    public boolean f(Object object, String name, Object obj) {
        Object resultObject = PatchProxy.applyThreeRefs(object, name, obj, this, VideoViewManager.class, "4");
        if (resultObject != PatchProxyResult.class) {
            return (Boolean) resultObject;
        } 
        // Same cast rule as g and h.
        TKBaseView view = (ConnectionWaiter) object;
        // Callback and map props are unwrapped with V8ObjectUtilsQuick.getValue before the cast,
        // while enabled, disallowParentInterceptTouchEvent and nativeID are cast from obj
        // directly, so a wrongly typed value throws ClassCastException.
        switch (name) {
            case "enabled":
                view.V0((Boolean) obj);
                break;
            case "onPress":
                view.Z0((V8Function) V8ObjectUtilsQuick.getValue(obj));
                break;
            case "disallowParentInterceptTouchEvent":
                view.U0((Boolean) obj);
                break;
            case "onLongPress":
                view.Y0((V8Function) V8ObjectUtilsQuick.getValue(obj));
                break;
            case "style":
                view.i1((HashMap) V8ObjectUtilsQuick.getValue(obj));
                break;
            case "pivotPoint":
                view.b1((HashMap) V8ObjectUtilsQuick.getValue(obj));
                break;
            case "nativeID":
                view.p1((String) obj);
                break;
            default:
                if (j.a()) {
                    Log.e("VideoPlayer", "call applyProp() with unsupported prop: " + name);
                }
                // False tells the caller the prop was not applied; the seven handled names fall
                // through to return true.
                return false;
        }
        return true;
    }
}
