/*
 * Binds VideoPlayerView to the script runtime by name. a() builds the view. c() and d() report
 * which prop and method names are handled. f() and g() write and read those props, h() dispatches
 * method calls, and b() and i() apply style attributes. Every public method first offers its
 * arguments to PatchProxy and, when that returns something other than PatchProxyResult.class (or
 * true for void methods), uses that result and skips its own body. Unmatched names fall to an
 * error log that is written only when j.a() returns true, and the call then yields false, null or
 * nothing.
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

import dq.e;

import iq.j;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so one instance can serve any number of views, each passed in as the Object
 * argument and cast back.
 */
public class VideoPlayerModule implements dq.a_2<VideoPlayerView> {

    @Override
    public void b(Object obj, Map<String, Object> props) {
        // Each entry is routed through i(), so the keys here are attribute names such as opacity
        // or borderRadius, not the props that c() lists.
        if (PatchProxy.applyVoidTwoRefs(obj, props, this, VideoPlayerModule.class, "6")) return;

        // Entries are applied in the map's iteration order. An empty map changes nothing, and a
        // key that i() does not know is only logged.
        for (Map.Entry<String, Object> e : props.entrySet()) {
            i(obj, e.getKey(), e.getValue());
        }
    }

    @Override
    public boolean c(String prop) {
        Object proxyResult = PatchProxy.applyOneRefs(prop, this, VideoPlayerModule.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        // Accepts exactly the seven props that f() writes and g() reads, so a new prop must go
        // into all three switches. A null name throws NullPointerException from the String switch.
        switch (prop) {
            case "enabled":
            case "onPress":
            case "disallowParentInterceptTouchEvent":
            case "onLongPress":
            case "style":
            case "pivotPoint":
            case "nativeID":
                return true;

            default:
                break;
        }

        return false;
    }

    @Override
    public boolean d(String method) {
        Object proxyResult = PatchProxy.applyOneRefs(method, this, VideoPlayerModule.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        // Each name here has a matching case in h(), listed in the same order, so a new method
        // goes into both switches.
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
                break;
        }

        return false;
    }

    @Override
    public VideoPlayerView a(NativeModuleInitParams env) {
        Object proxyResult = PatchProxy.applyOneRefs(env, this, VideoPlayerModule.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (VideoPlayerView) proxyResult;
        }

        // A fresh view is created per call, and the module keeps no reference to it.
        return new VideoPlayerView(env);
    }

    @Override
    public boolean f(Object view, String prop, Object value) {
        Object proxyResult = PatchProxy.applyThreeRefs(view, prop, value, this, VideoPlayerModule.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        // The cast throws ClassCastException for any other view type. The variable is typed
        // TKBaseView, so every setter below is resolved on that base class.
        TKBaseView vv = (VideoPlayerView) view;

        switch (prop) {
            case "enabled":
                // A non-Boolean value throws ClassCastException here, and the same holds for
                // disallowParentInterceptTouchEvent.
                vv.V0((Boolean) value);
                break;
            case "onPress":
                // Function- and map-valued props pass through V8ObjectUtilsQuick.getValue before
                // the cast, while enabled, disallowParentInterceptTouchEvent and nativeID are cast
                // as they arrive.
                vv.Z0((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "disallowParentInterceptTouchEvent":
                vv.U0((Boolean) value);
                break;
            case "onLongPress":
                vv.Y0((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "style":
                // style and pivotPoint are unwrapped to a raw HashMap before being handed to the
                // view.
                vv.i1((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            case "pivotPoint":
                vv.b1((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            case "nativeID":
                vv.p1((String) value);
                break;
            default:
                // An unknown prop returns false, so the caller can tell the value was not applied.
                if (j.a())
                    Log.e("VideoPlayer", "call applyProp() with unsupported prop: "
                            + prop);
                return false;
        }

        return true;
    }

    @Override
    @Nullable
    public Object g(Object view, String prop) {
        Object proxyResult = PatchProxy.applyTwoRefs(view, prop, this, VideoPlayerModule.class, "5");
        if (proxyResult != PatchProxyResult.class) {
            return proxyResult;
        }

        // Each of the seven props is answered from a field declared on TKBaseView, returned as
        // stored, without the unwrapping f() performs.
        TKBaseView vv = (VideoPlayerView) view;

        switch (prop) {
            case "enabled":
                return vv.B;
            case "onPress":
                return vv.w;
            case "disallowParentInterceptTouchEvent":
                return vv.C;
            case "onLongPress":
                return vv.y;
            case "style":
                return vv.s;
            case "pivotPoint":
                return vv.F;
            case "nativeID":
                return vv.v;
            default:
                if (j.a())
                    Log.e("VideoPlayer", "call getProp() with unsupported prop: " + prop);
                // Null is also the answer for an unknown prop, so a stored null and an unsupported
                // name look the same to the caller.
                return null;
        }
    }

    @Override
    public Object h(Object obj, String methodName,
                    @Nullable Object[] args) {
        Object proxyResult = PatchProxy.applyThreeRefs(obj, methodName, args, this, VideoPlayerModule.class, "8");
        if (proxyResult != PatchProxyResult.class) {
            return proxyResult;
        }

        // The cast throws ClassCastException unless a VideoPlayerView is passed.
        VideoPlayerView vv = (VideoPlayerView) obj;

        // Only getSize, getLocationOnScreen, getOrigin and invokeNativeFunctionWithJSONString
        // return a value to the script. Every other case returns null after its call.
        switch (methodName) {
            case "setOnProgress":
                // Each iq.a_2 call receives args with an index 0, 1, 2 and so on. Its result is
                // cast to the type the view method takes, and a mismatched value throws
                // ClassCastException.
                vv.setOnProgress((V8Function) iq.a_2.a(args, 0));
                return null;
            case "setOnMuteChange":
                vv.setOnMuteChange((V8Function) iq.a_2.a(args, 0));
                return null;
            case "setVisibility":
                // Uses the same q1 setter as the visibility attribute in i(), so the method and
                // the attribute have the same effect.
                vv.q1((String) iq.a_2.a(args, 0));
                return null;
            case "setAnimation":
                // Numeric arguments go through a helper on e first: e.d here and in seekToTime,
                // e.c for gravity and adapt strategy, and e.b for translate, rotate and scale.
                vv.setAnimation(e.d((Number) iq.a_2.c(args, 0)), (V8Function) iq.a_2.a(args, 1));
                return null;
            case "setVideoGravity":
                vv.setVideoGravity(e.c((Number) iq.a_2.c(args, 0)));
                return null;
            case "setOnStatusCallback":
                vv.setOnStatusCallback((V8Function) iq.a_2.a(args, 0));
                return null;
            case "pauseAnimations":
                vv.C0();
                return null;
            case "setTranslateX":
                vv.m1(e.b((Number) iq.a_2.c(args, 0)));
                return null;
            case "setTranslateY":
                vv.n1(e.b((Number) iq.a_2.c(args, 0)));
                return null;
            case "setOnFailed":
                vv.setOnFailed((V8Function) iq.a_2.a(args, 0));
                return null;
            case "setOnFinish":
                vv.setOnFinish((V8Function) iq.a_2.a(args, 0));
                return null;
            case "layout":
                vv.u0();
                return null;
            case "setForceGetAudioFocus":
                vv.setForceGetAudioFocus((Boolean) iq.a_2.b(args, 0));
                return null;
            case "removeAnimation":
                vv.G0((String) iq.a_2.a(args, 0));
                return null;
            case "replay":
                vv.replay();
                return null;
            case "resume":
                vv.resume();
                return null;
            case "setGradientBgColor":
                // Uses the same W0 call as the gradientBgColor attribute in i().
                vv.W0((String) iq.a_2.a(args, 0));
                return null;
            case "setURL":
                vv.setURL((String) iq.a_2.a(args, 0));
                return null;
            case "addEventListener":
                // Takes three arguments: a name, a function, and a third value read through
                // iq.a_2.b and cast to Boolean. removeEventListener takes only the first two.
                vv.addEventListener((String) iq.a_2.a(args, 0), (V8Function) iq.a_2.a(args, 1), (Boolean) iq.a_2.b(args, 2));
                return null;
            case "removeEventListener":
                vv.H0((String) iq.a_2.a(args, 0), (V8Function) iq.a_2.a(args, 1));
                return null;
            case "seekToTime":
                vv.seekToTime(e.d((Number) iq.a_2.c(args, 0)));
                return null;
            case "resumeAnimations":
                vv.J0();
                return null;
            case "getSize":
                // The view's result goes straight back to the script without conversion, as do
                // getLocationOnScreen and getOrigin.
                return vv.k0();
            case "startViewAnimation":
                // Index 1 goes through e.c and indexes 2 and 3 through e.b, so the four arguments
                // are not converted alike.
                vv.r1((String) iq.a_2.a(args, 0), e.c((Number) iq.a_2.c(args, 1)), e.b((Number) iq.a_2.c(args, 2)), e.b((Number) iq.a_2.c(args, 3)));
                return null;
            case "play":
                vv.play();
                return null;
            case "stop":
                vv.stop();
                return null;
            case "setRotateX":
                vv.d1(e.b((Number) iq.a_2.c(args, 0)));
                return null;
            case "setRotateY":
                vv.e1(e.b((Number) iq.a_2.c(args, 0)));
                return null;
            case "pause":
                vv.pause();
                return null;
            case "getLocationOnScreen":
                return vv.h0();
            case "setEnableCache":
                vv.setEnableCache((Boolean) iq.a_2.b(args, 0));
                return null;
            case "removeAllAnimation":
                vv.F0();
                return null;
            case "setRotate":
                vv.c1(e.b((Number) iq.a_2.c(args, 0)));
                return null;
            case "setScaleX":
                vv.f1(e.b((Number) iq.a_2.c(args, 0)));
                return null;
            case "setScaleY":
                vv.g1(e.b((Number) iq.a_2.c(args, 0)));
                return null;
            case "getOrigin":
                return vv.i0();
            case "addAnimation":
                vv.V((V8Object) iq.a_2.a(args, 0), (String) iq.a_2.a(args, 1));
                return null;
            case "removeSelf":
                vv.I0();
                return null;
            case "prepareToPlay":
                vv.prepareToPlay();
                return null;
            case "invokeNativeFunctionWithJSONString":
                return vv.z0((String) iq.a_2.a(args, 0), (String) iq.a_2.a(args, 1), (V8Function) iq.a_2.a(args, 2));
            case "setOnFirstFrame":
                vv.setOnFirstFrame((V8Function) iq.a_2.a(args, 0));
                return null;
            case "setMuted":
                vv.setMuted((Boolean) iq.a_2.b(args, 0));
                return null;
            case "setVideoAdaptStrategy":
                vv.setVideoAdaptStrategy(e.c((Number) iq.a_2.c(args, 0)));
                return null;
            case "_setVNode":
                vv.o1((V8Object) iq.a_2.a(args, 0));
                return null;
            case "setBackgroundColor":
                // Passed uncast, as in the backgroundColor attribute, so L0 receives whatever
                // value type the script sent.
                vv.L0(iq.a_2.a(args, 0));
                return null;
            case "observeNextLayout":
                vv.w0((V8Function) iq.a_2.a(args, 0));
                return null;
            default:
                break;
        }

        // Reached only when no case matched. The null result equals what the void cases return, so
        // the caller cannot tell an unknown method from a completed one by the result.
        if (j.a())
            Log.e("VideoPlayer", "can't find method ---> " + methodName);
        return null;
    }

    @Override
    public void i(Object obj, String prop, Object value) {
        if (PatchProxy.applyVoidThreeRefs(obj, prop, value, this, VideoPlayerModule.class, "7")) {
            return;
        }

        // None of these attributes has a c() entry or a getter in g(), so they are written here
        // and never read back through this module.
        VideoPlayerView vv = (VideoPlayerView) obj;

        switch (prop) {
            // String attributes are cast directly. Numbers go through e.a for opacity and
            // borderWidth and through e.c for every radius.
            case "gradientBgColor":
                vv.W0((String) value);
                break;
            case "opacity":
                vv.a1(e.a((Number) value));
                break;
            case "bottomRightRadius":
                vv.T0(e.c((Number) value));
                break;
            case "shadow":
                vv.h1((String) value);
                break;
            case "borderColor":
                vv.O0((String) value);
                break;
            case "borderStyle":
                vv.Q0((String) value);
                break;
            case "borderWidth":
                vv.R0(e.a((Number) value));
                break;
            case "backgroundColor":
                vv.L0(value);
                break;
            case "backgroundImage":
                vv.N0((String) value);
                break;
            case "borderRadius":
                vv.P0(e.c((Number) value));
                break;
            case "topRightRadius":
                vv.k1(e.c((Number) value));
                break;
            case "bottomLeftRadius":
                vv.S0(e.c((Number) value));
                break;
            case "visibility":
                vv.q1((String) value);
                break;
            case "topLeftRadius":
                vv.j1(e.c((Number) value));
                break;
            // An unknown attribute is logged when j.a() is true and otherwise ignored, so b()
            // keeps going after a bad key.
            default:
                if (j.a())
                    Log.e("VideoPlayer", "call applyAttr() with unsupported attr: "
                            + prop);
                break;
        }
    }

}
