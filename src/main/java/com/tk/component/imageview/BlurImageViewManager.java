/*
 * Routes script-side property, attribute and method calls by name onto a BlurImageView. A caller
 * can ask isPropSupported and isMethodSupported whether a name is handled, build the view with
 * createViewInstance, then pass values through applyProp2, applyAttrs and applyAttr2, or
 * invokeMethod, and read props back through getProp3. Each dispatcher casts the untyped target to
 * BlurImageView and each untyped value to the type its setter needs, narrowing numbers with
 * NumberConverter. The name lists in the two support checks must stay in step with the switch
 * cases below, or a name reported as supported falls to a default branch.
 */
package com.tk.component.imageview;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;
import com.tkruntime.v8.utils.V8ObjectUtilsQuick;
import bridge.NumberConverter;
import bridge.PropertyHandler;
import support.ArgsReader;
import support.DebugFlags;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no state of its own; every call works only on the target passed in, so one instance can
 * serve any number of views.
 */
public class BlurImageViewManager  implements PropertyHandler<BlurImageView> {
    @Override
    public void applyAttrs(Object target, Map<String, Object> attrs) {
        // Walks every entry once and hands it to applyAttr2; names that applyAttr2 does not know
        // are logged only when DebugFlags.isDebug() is true, so the caller gets no signal of which
        // entries were skipped.
        Iterator<Map.Entry<String, Object>> iter = attrs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String attrName = entry.getKey();
            Object attrValue = entry.getValue();
            applyAttr2(target, attrName, attrValue);
        }
    }

    @Override
    public boolean isPropSupported(String propName) {
        // Lists the twelve names that applyProp2 and getProp3 handle; attribute names such as
        // opacity or borderRadius go through applyAttr2 instead and are not reported here.
        switch (propName) {
            case "enabled":
            case "blurRadius":
            case "onPress":
            case "disallowParentInterceptTouchEvent":
            case "src":
            case "uri":
            case "onLongPress":
            case "style":
            case "fallbackImage":
            case "placeholder":
            case "pivotPoint":
            case "nativeID": return true;
            default: return false;
        }
    }

    @Override
    public boolean isMethodSupported(String methodName) {
        // Matches the case labels of invokeMethod name for name; the script-facing name _setVNode
        // is mapped there onto the view's setVNode.
        switch (methodName) {
            case "setVisibility":
            case "setPlaceholder":
            case "setCDNUrls":
            case "setImageLoadCallback":
            case "pauseAnimations":
            case "setUriWith":
            case "setTranslateX":
            case "setTranslateY":
            case "setUriWithTintColor":
            case "layout":
            case "removeAnimation":
            case "setBlurRadius":
            case "setGradientBgColor":
            case "setSrc":
            case "setUri":
            case "addEventListener":
            case "removeEventListener":
            case "setLocalSrc":
            case "resumeAnimations":
            case "getSize":
            case "startViewAnimation":
            case "setRotateX":
            case "setRotateY":
            case "getLocationOnScreen":
            case "removeAllAnimation":
            case "setRotate":
            case "setScaleX":
            case "setScaleY":
            case "getOrigin":
            case "addAnimation":
            case "removeSelf":
            case "setImageUri":
            case "invokeNativeFunctionWithJSONString":
            case "_setVNode":
            case "setBackgroundColor":
            case "observeNextLayout":
            case "setFallbackImage":
            case "setImageIconName":
            case "setUrls": return true;
            default: return false;
        }
    }

    @Override
    public BlurImageView createViewInstance(NativeModuleInitParams initParams) {
        // Each call builds a fresh view from the given init params; the manager keeps no reference
        // to it.
        return new BlurImageView(initParams);
    }

    @Override
    public boolean applyProp2(Object target, String propName, Object propValue) {
        // The cast throws ClassCastException if target is not a BlurImageView, before any prop
        // name is checked; a value of the wrong type likewise throws from its own cast rather than
        // returning false.
        BlurImageView targetT = (BlurImageView)target;
        switch (propName) {
            case "enabled": {
                targetT.setEnabled(((Boolean)propValue));
                break;
            }
            case "blurRadius": {
                // The value is taken as a generic Number and narrowed with NumberConverter.toInt,
                // since casting a Double straight to Integer would throw.
                targetT.setBlurRadius(NumberConverter.toInt(((Number)propValue)));
                break;
            }
            case "onPress": {
                // Function props are first unwrapped with V8ObjectUtilsQuick.getValue and then
                // cast, unlike the Boolean and String props, which are cast directly.
                targetT.setOnPress((V8Function)V8ObjectUtilsQuick.getValue(propValue));
                break;
            }
            case "disallowParentInterceptTouchEvent": {
                targetT.setDisallowParentInterceptTouchEvent(((Boolean)propValue));
                break;
            }
            case "src": {
                targetT.setSrc(((String)propValue));
                break;
            }
            case "uri": {
                targetT.setUri(((String)propValue));
                break;
            }
            case "onLongPress": {
                targetT.setOnLongPress((V8Function)V8ObjectUtilsQuick.getValue(propValue));
                break;
            }
            case "style": {
                // style, like pivotPoint below, also goes through getValue, and the result is cast
                // to a raw HashMap before reaching the setter.
                targetT.setStyle((HashMap)V8ObjectUtilsQuick.getValue(propValue));
                break;
            }
            case "fallbackImage": {
                targetT.setFallbackImage(((String)propValue));
                break;
            }
            case "placeholder": {
                targetT.setPlaceholder(((String)propValue));
                break;
            }
            case "pivotPoint": {
                targetT.setPivotPoint((HashMap)V8ObjectUtilsQuick.getValue(propValue));
                break;
            }
            case "nativeID": {
                targetT.setNativeID(((String)propValue));
                break;
            }
            // Unknown names return false so the caller can tell the prop was not applied; the log
            // line is written only in debug mode.
            default: {
                if (DebugFlags.isDebug()) {
                    Log.e("TKBlurImage", "call applyProp() with unsupported prop: " + propName);
                }
                return false;
            }
        }
        // Reached only after a matching case, so true means a setter ran without throwing.
        return true;
    }

    @Override
    @Nullable
    public Object getProp3(Object target, String propName) {
        // Reads the view's fields directly rather than through getters, so these fields must stay
        // accessible from this package.
        BlurImageView targetT = (BlurImageView)target;
        switch (propName) {
            case "enabled": return targetT.enabled;
            case "blurRadius": return targetT.blurRadius;
            case "onPress": return targetT.onPress;
            case "disallowParentInterceptTouchEvent": return targetT.disallowParentInterceptTouchEvent;
            case "src": return targetT.src;
            case "uri": return targetT.uri;
            case "onLongPress": return targetT.onLongPress;
            case "style": return targetT.style;
            case "fallbackImage": return targetT.fallbackImage;
            case "placeholder": return targetT.placeholder;
            case "pivotPoint": return targetT.pivotPoint;
            case "nativeID": return targetT.nativeID;
            // Unknown names yield null, which cannot be told apart from a known prop whose field
            // is null.
            default: {
                if (DebugFlags.isDebug()) {
                    Log.e("TKBlurImage", "call getProp() with unsupported prop: " + propName);
                }
                return null;
            }
        }
    }

    @Override
    public Object invokeMethod(Object target, String methodName, @Nullable Object[] args) {
        // Methods with no result return null, as do unknown names, so a null return alone does not
        // show whether the method existed; only getSize, getLocationOnScreen, getOrigin and
        // invokeNativeFunctionWithJSONString pass a value back.
        BlurImageView targetT = (BlurImageView)target;
        switch (methodName) {
            case "setVisibility": {
                // Arguments are read by position through ArgsReader, which receives args even when
                // it is null, as the annotation allows.
                targetT.setVisibility(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "setPlaceholder": {
                targetT.setPlaceholder(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "setCDNUrls": {
                // Takes six positional arguments: index 0 a string, 1 and 2 numbers narrowed to
                // int, 3 and 4 strings, 5 a number narrowed to int; for example ["a", 10.0, 20.0,
                // "b", "c", 1.0] reaches setCDNUrls as a string, two ints, two strings and an int.
                targetT.setCDNUrls(((String)ArgsReader.get(args, 0)), NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 1))), NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 2))), ((String)ArgsReader.get(args, 3)), ((String)ArgsReader.get(args, 4)), NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 5))));
                return null;
            }
            case "setImageLoadCallback": {
                // The callback is cast straight from the argument, without the getValue unwrapping
                // that applyProp2 uses for function props.
                targetT.setImageLoadCallback(((V8Function)ArgsReader.get(args, 0)));
                return null;
            }
            case "pauseAnimations": {
                targetT.pauseAnimations();
                return null;
            }
            case "setUriWith": {
                targetT.setUriWith(((String)ArgsReader.get(args, 0)), ((String)ArgsReader.get(args, 1)), ((String)ArgsReader.get(args, 2)));
                return null;
            }
            case "setTranslateX": {
                targetT.setTranslateX(NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "setTranslateY": {
                targetT.setTranslateY(NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "setUriWithTintColor": {
                targetT.setUriWithTintColor(((String)ArgsReader.get(args, 0)), ((String)ArgsReader.get(args, 1)));
                return null;
            }
            case "layout": {
                targetT.layout();
                return null;
            }
            case "removeAnimation": {
                targetT.removeAnimation(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "setBlurRadius": {
                targetT.setBlurRadius(NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "setGradientBgColor": {
                targetT.setGradientBgColor(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "setSrc": {
                targetT.setSrc(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "setUri": {
                targetT.setUri(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "addEventListener": {
                // Numbers elsewhere use ArgsReader.getNumber and the third argument here uses
                // ArgsReader.getBoolean, while strings and functions use the plain get.
                targetT.addEventListener(((String)ArgsReader.get(args, 0)), ((V8Function)ArgsReader.get(args, 1)), ((Boolean)ArgsReader.getBoolean(args, 2)));
                return null;
            }
            case "removeEventListener": {
                targetT.removeEventListener(((String)ArgsReader.get(args, 0)), ((V8Function)ArgsReader.get(args, 1)));
                return null;
            }
            case "setLocalSrc": {
                targetT.setLocalSrc(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "resumeAnimations": {
                targetT.resumeAnimations();
                return null;
            }
            case "getSize": {
                return targetT.getSize();
            }
            case "startViewAnimation": {
                // Arguments in order: a string, a number narrowed to int, then two numbers taken
                // as double.
                targetT.startViewAnimation(((String)ArgsReader.get(args, 0)), NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 1))), NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 2))), NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 3))));
                return null;
            }
            case "setRotateX": {
                targetT.setRotateX(NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "setRotateY": {
                targetT.setRotateY(NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "getLocationOnScreen": {
                return targetT.getLocationOnScreen();
            }
            case "removeAllAnimation": {
                targetT.removeAllAnimation();
                return null;
            }
            case "setRotate": {
                targetT.setRotate(NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "setScaleX": {
                targetT.setScaleX(NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "setScaleY": {
                targetT.setScaleY(NumberConverter.toDouble(((Number)ArgsReader.getNumber(args, 0))));
                return null;
            }
            case "getOrigin": {
                return targetT.getOrigin();
            }
            case "addAnimation": {
                targetT.addAnimation(((V8Object)ArgsReader.get(args, 0)), ((String)ArgsReader.get(args, 1)));
                return null;
            }
            case "removeSelf": {
                targetT.removeSelf();
                return null;
            }
            case "setImageUri": {
                targetT.setImageUri(((String)ArgsReader.get(args, 0)), ((String)ArgsReader.get(args, 1)), ((V8Function)ArgsReader.get(args, 2)));
                return null;
            }
            case "invokeNativeFunctionWithJSONString": {
                // Returns the view's result directly; the third argument is a callback function.
                return targetT.invokeNativeFunctionWithJSONString(((String)ArgsReader.get(args, 0)), ((String)ArgsReader.get(args, 1)), ((V8Function)ArgsReader.get(args, 2)));
            }
            case "_setVNode": {
                // The script name carries a leading underscore but the view method it calls does
                // not.
                targetT.setVNode(((V8Object)ArgsReader.get(args, 0)));
                return null;
            }
            case "setBackgroundColor": {
                // Passes the argument uncast, so setBackgroundColor must accept whatever type the
                // script sends; the backgroundColor attribute in applyAttr2 does the same.
                targetT.setBackgroundColor(ArgsReader.get(args, 0));
                return null;
            }
            case "observeNextLayout": {
                targetT.observeNextLayout(((V8Function)ArgsReader.get(args, 0)));
                return null;
            }
            case "setFallbackImage": {
                targetT.setFallbackImage(((String)ArgsReader.get(args, 0)));
                return null;
            }
            case "setImageIconName": {
                // Arguments: two strings, a number narrowed to int, then a callback.
                targetT.setImageIconName(((String)ArgsReader.get(args, 0)), ((String)ArgsReader.get(args, 1)), NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 2))), ((V8Function)ArgsReader.get(args, 3)));
                return null;
            }
            case "setUrls": {
                // A string followed by two numbers narrowed to int.
                targetT.setUrls(((String)ArgsReader.get(args, 0)), NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 1))), NumberConverter.toInt(((Number)ArgsReader.getNumber(args, 2))));
                return null;
            }
            default: {
                if (DebugFlags.isDebug()) {
                    // Unknown method names are logged in debug mode only and then return null like
                    // a method with no result.
                    Log.e("TKBlurImage", "can't find method ---> " + methodName);
                }
                return null;
            }
        }
    }

    @Override
    public void applyAttr2(Object target, String attrName, Object attrValue) {
        // Handles attribute names that isPropSupported does not list; this method has no return
        // value, so an unknown name is dropped apart from the debug log.
        BlurImageView targetT = (BlurImageView)target;
        switch (attrName) {
            case "gradientBgColor": {
                targetT.setGradientBgColor(((String)attrValue));
                break;
            }
            case "opacity": {
                // opacity and borderWidth are narrowed to float, while the border radius and each
                // corner radius become ints.
                targetT.setOpacity(NumberConverter.toFloat(((Number)attrValue)));
                break;
            }
            case "bottomRightRadius": {
                targetT.setBottomRightRadius(NumberConverter.toInt(((Number)attrValue)));
                break;
            }
            case "resize": {
                targetT.setResize(((String)attrValue));
                break;
            }
            case "shadow": {
                targetT.setShadow(((String)attrValue));
                break;
            }
            case "borderColor": {
                targetT.setBorderColor(((String)attrValue));
                break;
            }
            case "borderStyle": {
                targetT.setBorderStyle(((String)attrValue));
                break;
            }
            case "borderWidth": {
                targetT.setBorderWidth(NumberConverter.toFloat(((Number)attrValue)));
                break;
            }
            case "backgroundColor": {
                targetT.setBackgroundColor(attrValue);
                break;
            }
            case "backgroundImage": {
                targetT.setBackgroundImage(((String)attrValue));
                break;
            }
            case "borderRadius": {
                targetT.setBorderRadius(NumberConverter.toInt(((Number)attrValue)));
                break;
            }
            case "topRightRadius": {
                targetT.setTopRightRadius(NumberConverter.toInt(((Number)attrValue)));
                break;
            }
            case "bottomLeftRadius": {
                targetT.setBottomLeftRadius(NumberConverter.toInt(((Number)attrValue)));
                break;
            }
            case "visibility": {
                // Reaches the same setVisibility that the setVisibility method in invokeMethod
                // calls.
                targetT.setVisibility(((String)attrValue));
                break;
            }
            case "topLeftRadius": {
                targetT.setTopLeftRadius(NumberConverter.toInt(((Number)attrValue)));
                break;
            }
            default: {
                if (DebugFlags.isDebug()) {
                    Log.e("TKBlurImage", "call applyAttr() with unsupported attr: " + attrName);
                }
                // Break rather than return keeps the void contract, and the loop in applyAttrs
                // goes on with the next entry.
                break;
            }
        }
    }

}
