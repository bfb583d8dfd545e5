/*
 * Connects a script runtime to a live-player view: it creates the view, reports which property and
 * method names the view accepts, and dispatches each name to a setter, field read or action on
 * that view. Every public entry point first calls PatchProxy. If that call supplies a result
 * (anything other than the PatchProxyResult.class sentinel, or true for the void variants), the
 * result is returned and the local code is skipped. Properties have seven names, and supportsProp,
 * applyProp and getProp all cover the same seven. Attributes are a separate set handled by
 * applyAttr, one at a time or in a batch through applyAttrs. Methods go through invokeMethod with
 * positional arguments read by ArgsReader. Unknown names are logged only when DebugFlags.isDebug()
 * is true; otherwise they are ignored.
 */
package com.kwad.zalnedex.live;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;
import com.tk.core.component.TKBaseView;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;
import com.tkruntime.v8.utils.V8ObjectUtilsQuick;

import bridge.NumberConverter;
import bridge.PropertyHandler;

import util.ArgsReader;
import util.DebugFlags;

import java.util.HashMap;
import java.util.Map;

/**
 * PropertyHandler for LivePlayerView. The class declares no fields, so one instance can dispatch
 * for any number of views; all per-view state lives on the view passed into each call.
 */
public class LivePlayerPropBridge implements PropertyHandler<LivePlayerView> {

    @Override
    public LivePlayerView createView(NativeModuleInitParams initParams) {
        // The string argument is a per-method key passed to PatchProxy. The eight methods here use
        // the keys "1" to "8", each exactly once, so a new method needs a key that is not already
        // taken.
        Object applyRet = PatchProxy.applyOneRefs(initParams, this, LivePlayerPropBridge.class, "1");
        // PatchProxyResult.class is the sentinel meaning that no patch answered. Any other value,
        // including null, replaces the local result, so a patch can return null to suppress view
        // creation.
        if (applyRet != PatchProxyResult.class) {
            return (LivePlayerView) applyRet;
        }
        return new LivePlayerView(initParams);
    }

    @Override
    public void applyAttrs(Object view, Map<String, Object> attr) {
        // The void variant returns true when a patch has handled the call, in which case none of
        // the entries are applied here.
        if (PatchProxy.applyVoidTwoRefs(view, attr, this, LivePlayerPropBridge.class, "6")) {
            return;
        }
        // Each entry goes through applyAttr, so each one gets its own PatchProxy check and its own
        // unsupported-name logging. The code imposes no order between keys. When both
        // "borderRadius" and a corner radius such as "topLeftRadius" are present, the map's
        // iteration order decides which setter runs last. A null map throws NullPointerException
        // here.
        for (Map.Entry<String, Object> entry : attr.entrySet()) {
            applyAttr(view, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public boolean supportsProp(String name) {
        Object applyRet = PatchProxy.applyOneRefs(name, this, LivePlayerPropBridge.class, "2");
        if (applyRet != PatchProxyResult.class) {
            return ((Boolean) applyRet).booleanValue();
        }
        // Only these seven names are reported as supported properties, matching the cases in
        // applyProp and getProp. A switch on a null String throws NullPointerException, so callers
        // must pass a non-null name. Attribute names such as "opacity" return false here even
        // though applyAttr accepts them.
        switch (name) {
            case "disallowParentInterceptTouchEvent":
            case "enabled":
            case "nativeID":
            case "onLongPress":
            case "onPress":
            case "pivotPoint":
            case "style":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean supportsMethod(String name) {
        Object applyRet = PatchProxy.applyOneRefs(name, this, LivePlayerPropBridge.class, "3");
        if (applyRet != PatchProxyResult.class) {
            return ((Boolean) applyRet).booleanValue();
        }
        // This list must stay in step with the cases in invokeMethod. A name added here but not
        // there falls through to the default branch and silently returns null.
        switch (name) {
            case "_setVNode":
            case "addAnimation":
            case "addEventListener":
            case "getLocationOnScreen":
            case "getOrigin":
            case "getSize":
            case "initAdLivePlayer":
            case "invokeNativeFunctionWithJSONString":
            case "layout":
            case "observeNextLayout":
            case "pause":
            case "pauseAnimations":
            case "removeAllAnimation":
            case "removeAnimation":
            case "removeEventListener":
            case "removeSelf":
            case "resume":
            case "resumeAnimations":
            case "setBackgroundColor":
            case "setForceGetAudioFocus":
            case "setGradientBgColor":
            case "setMuted":
            case "setOnFailed":
            case "setOnFinish":
            case "setOnFirstFrame":
            case "setOnLiveEnd":
            case "setOnLiveMessageData":
            case "setOnLiveShopInfo":
            case "setOnMuteChange":
            case "setOnProgress":
            case "setOnStatusCallback":
            case "setPageDataKey":
            case "setRotate":
            case "setRotateX":
            case "setRotateY":
            case "setScaleX":
            case "setScaleY":
            case "setTranslateX":
            case "setTranslateY":
            case "setVisibility":
            case "startViewAnimation":
            case "stop":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean applyProp(Object view, String name, Object value) {
        Object applyRet = PatchProxy.applyThreeRefs(view, name, value, this, LivePlayerPropBridge.class, "4");
        if (applyRet != PatchProxyResult.class) {
            return ((Boolean) applyRet).booleanValue();
        }
        // The cast to LivePlayerView throws ClassCastException for any other view type. The result
        // is held as TKBaseView, so only setters from the base view are used for properties.
        TKBaseView baseView = (LivePlayerView) view;
        switch (name) {
            case "disallowParentInterceptTouchEvent":
                // The value is cast without a check. A non-Boolean value raises
                // ClassCastException, which propagates out of applyProp instead of producing a
                // false return.
                baseView.setDisallowParentInterceptTouchEvent((Boolean) value);
                break;
            case "enabled":
                baseView.setEnabled((Boolean) value);
                break;
            case "nativeID":
                baseView.setNativeID((String) value);
                break;
            case "onLongPress":
                // The incoming value is first passed through V8ObjectUtilsQuick.getValue and only
                // then cast. Callbacks and maps therefore arrive as the runtime's wrapper objects
                // rather than as V8Function or HashMap directly.
                baseView.setOnLongPress((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "onPress":
                baseView.setOnPress((V8Function) V8ObjectUtilsQuick.getValue(value));
                break;
            case "pivotPoint":
                baseView.setPivotPoint((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            case "style":
                baseView.setStyle((HashMap) V8ObjectUtilsQuick.getValue(value));
                break;
            default:
                // Returning false tells the caller that the name was not applied. The log line
                // appears only in debug builds.
                if (DebugFlags.isDebug()) {
                    Log.e("TKLivePlayer", "call applyProp() with unsupported prop: " + name);
                }
                return false;
        }
        // Every recognised property reaches this line, so true means only that a setter was
        // called, not that the value was valid.
        return true;
    }

    @Override
    @Nullable
    public Object getProp(Object view, String name) {
        Object applyRet = PatchProxy.applyTwoRefs(view, name, this, LivePlayerPropBridge.class, "5");
        if (applyRet != PatchProxyResult.class) {
            return applyRet;
        }
        // Values are read straight from public fields on the view rather than through getters. The
        // names differ in places: "nativeID" maps to nativeId, and the two press handlers map to
        // onPressFunction and onLongPressFunction.
        LivePlayerView livePlayerView = (LivePlayerView) view;
        switch (name) {
            case "disallowParentInterceptTouchEvent":
                return livePlayerView.disallowParentInterceptTouchEvent;
            case "enabled":
                return livePlayerView.enabled;
            case "nativeID":
                return livePlayerView.nativeId;
            case "onLongPress":
                return livePlayerView.onLongPressFunction;
            case "onPress":
                return livePlayerView.onPressFunction;
            case "pivotPoint":
                return livePlayerView.pivotPoint;
            case "style":
                return livePlayerView.style;
            default:
                // Unknown names and known properties whose field holds null both return null, so a
                // caller cannot tell them apart from the return value alone.
                if (!DebugFlags.isDebug()) {
                    return null;
                }
                Log.e("TKLivePlayer", "call getProp() with unsupported prop: " + name);
                return null;
        }
    }

    @Override
    public Object invokeMethod(Object view, String name, @Nullable Object[] args) {
        Object applyRet = PatchProxy.applyThreeRefs(view, name, args, this, LivePlayerPropBridge.class, "8");
        if (applyRet != PatchProxyResult.class) {
            return applyRet;
        }
        // Only getLocationOnScreen, getOrigin, getSize and invokeNativeFunctionWithJSONString
        // return a value from the view. Every other case returns null after acting, so null is
        // also what a successful void method returns. Arguments are read by position from args,
        // which may be null.
        LivePlayerView livePlayerView = (LivePlayerView) view;
        switch (name) {
            case "_setVNode":
                livePlayerView.setVNode((V8Object) ArgsReader.getArg(args, 0));
                return null;
            case "addAnimation":
                livePlayerView.addAnimation((V8Object) ArgsReader.getArg(args, 0), (String) ArgsReader.getArg(args, 1));
                return null;
            case "addEventListener":
                // The third argument, the Boolean flag, is read through getBooleanArg rather than
                // getArg, while the event name and the callback are read through the generic
                // getArg.
                livePlayerView.addEventListener((String) ArgsReader.getArg(args, 0), (V8Function) ArgsReader.getArg(args, 1), (Boolean) ArgsReader.getBooleanArg(args, 2));
                return null;
            case "getLocationOnScreen":
                return livePlayerView.getLocationOnScreen();
            case "getOrigin":
                return livePlayerView.getOrigin();
            case "getSize":
                return livePlayerView.getSize();
            case "initAdLivePlayer":
                // initAdLivePlayer takes exactly three String arguments, in positions 0, 1 and 2.
                // A non-String value in any of those positions raises ClassCastException.
                livePlayerView.initAdLivePlayer((String) ArgsReader.getArg(args, 0), (String) ArgsReader.getArg(args, 1), (String) ArgsReader.getArg(args, 2));
                return null;
            case "invokeNativeFunctionWithJSONString":
                // This case passes through whatever object the view returns, unlike most other
                // cases here, which return null.
                return livePlayerView.invokeNativeFunctionWithJSONString((String) ArgsReader.getArg(args, 0), (String) ArgsReader.getArg(args, 1), (V8Function) ArgsReader.getArg(args, 2));
            case "layout":
                livePlayerView.layout();
                return null;
            case "observeNextLayout":
                livePlayerView.observeNextLayout((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "pause":
                livePlayerView.pause();
                return null;
            case "pauseAnimations":
                livePlayerView.pauseAnimations();
                return null;
            case "removeAllAnimation":
                livePlayerView.removeAllAnimation();
                return null;
            case "removeAnimation":
                livePlayerView.removeAnimation((String) ArgsReader.getArg(args, 0));
                return null;
            case "removeEventListener":
                livePlayerView.removeEventListener((String) ArgsReader.getArg(args, 0), (V8Function) ArgsReader.getArg(args, 1));
                return null;
            case "removeSelf":
                livePlayerView.removeSelf();
                return null;
            case "resume":
                livePlayerView.resume();
                return null;
            case "resumeAnimations":
                livePlayerView.resumeAnimations();
                return null;
            case "setBackgroundColor":
                // The colour argument is passed uncast, as in the "backgroundColor" attribute, so
                // the view's setter receives whatever type the script supplied.
                livePlayerView.setBackgroundColor(ArgsReader.getArg(args, 0));
                return null;
            case "setForceGetAudioFocus":
                livePlayerView.setForceGetAudioFocus((Boolean) ArgsReader.getBooleanArg(args, 0));
                return null;
            case "setGradientBgColor":
                livePlayerView.setGradientBgColor((String) ArgsReader.getArg(args, 0));
                return null;
            case "setMuted":
                livePlayerView.setMuted((Boolean) ArgsReader.getBooleanArg(args, 0));
                return null;
            case "setOnFailed":
                livePlayerView.setOnFailed((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnFinish":
                livePlayerView.setOnFinish((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnFirstFrame":
                livePlayerView.setOnFirstFrame((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnLiveEnd":
                livePlayerView.setOnLiveEnd((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnLiveMessageData":
                livePlayerView.setOnLiveMessageData((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnLiveShopInfo":
                livePlayerView.setOnLiveShopInfo((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnMuteChange":
                livePlayerView.setOnMuteChange((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnProgress":
                livePlayerView.setOnProgress((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setOnStatusCallback":
                livePlayerView.setOnStatusCallback((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setPageDataKey":
                livePlayerView.setPageDataKey((String) ArgsReader.getArg(args, 0));
                return null;
            case "setRotate":
                // Each transform argument is read as a Number and converted to a double by
                // NumberConverter, so any Number subclass is accepted. The same pattern repeats
                // for the rotate, scale and translate cases below.
                livePlayerView.setRotate(NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setRotateX":
                livePlayerView.setRotateX(NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setRotateY":
                livePlayerView.setRotateY(NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setScaleX":
                livePlayerView.setScaleX(NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setScaleY":
                livePlayerView.setScaleY(NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setTranslateX":
                livePlayerView.setTranslateX(NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setTranslateY":
                livePlayerView.setTranslateY(NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setVisibility":
                livePlayerView.setVisibility((String) ArgsReader.getArg(args, 0));
                return null;
            case "startViewAnimation":
                // The arguments, in order, are a String name, an int and two doubles, each read at
                // its fixed position 0 to 3. A missing position is handed to the converters as
                // whatever ArgsReader returns for it.
                livePlayerView.startViewAnimation((String) ArgsReader.getArg(args, 0), NumberConverter.toInt((Number) ArgsReader.getNumberArg(args, 1)), NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 2)), NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 3)));
                return null;
            case "stop":
                livePlayerView.stop();
                return null;
            // An unknown method name returns null, the same as a successful void method. Only the
            // debug log reveals the miss.
            default:
                if (!DebugFlags.isDebug()) {
                    return null;
                }
                Log.e("TKLivePlayer", "can't find method ---> " + name);
                return null;
        }
    }

    @Override
    public void applyAttr(Object view, String name, Object value) {
        if (PatchProxy.applyVoidThreeRefs(view, name, value, this, LivePlayerPropBridge.class, "7")) {
            return;
        }
        // Attribute values arrive already unwrapped and are cast directly, without going through
        // V8ObjectUtilsQuick as applyProp does.
        LivePlayerView livePlayerView = (LivePlayerView) view;
        switch (name) {
            case "backgroundColor":
                livePlayerView.setBackgroundColor(value);
                return;
            case "backgroundImage":
                livePlayerView.setBackgroundImage((String) value);
                return;
            case "borderColor":
                livePlayerView.setBorderColor((String) value);
                return;
            case "borderRadius":
                // Radii are converted to int, while "borderWidth" and "opacity" are converted to
                // float, so a fractional radius passes through NumberConverter.toInt before
                // reaching the view.
                livePlayerView.setBorderRadius(NumberConverter.toInt((Number) value));
                return;
            case "borderStyle":
                livePlayerView.setBorderStyle((String) value);
                return;
            case "borderWidth":
                livePlayerView.setBorderWidth(NumberConverter.toFloat((Number) value));
                return;
            case "bottomLeftRadius":
                livePlayerView.setBottomLeftRadius(NumberConverter.toInt((Number) value));
                return;
            case "bottomRightRadius":
                livePlayerView.setBottomRightRadius(NumberConverter.toInt((Number) value));
                return;
            case "gradientBgColor":
                livePlayerView.setGradientBgColor((String) value);
                return;
            case "opacity":
                livePlayerView.setOpacity(NumberConverter.toFloat((Number) value));
                return;
            case "shadow":
                livePlayerView.setShadow((String) value);
                return;
            case "topLeftRadius":
                livePlayerView.setTopLeftRadius(NumberConverter.toInt((Number) value));
                return;
            case "topRightRadius":
                livePlayerView.setTopRightRadius(NumberConverter.toInt((Number) value));
                return;
            // The "visibility" attribute and the "setVisibility" method both call setVisibility
            // with a String, so either route updates the view in the same way.
            case "visibility":
                livePlayerView.setVisibility((String) value);
                return;
            // Unknown attributes are dropped without any return signal, because applyAttr is void.
            // The only trace is the log line in debug builds.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKLivePlayer", "call applyAttr() with unsupported attr: " + name);
                    return;
                }
                return;
        }
    }
}
