/*
 * Adapts NativeIntent objects to the PropertyHandler bridge. createInstance builds an instance
 * from init params, hasMethod reports which method names are callable, and invokeMethod passes a
 * name and an argument array to the matching NativeIntent call, unpacking each argument by
 * position. No properties are exposed, so the property hooks return false or null, or do nothing.
 * Each method that calls PatchProxy first returns that call's value whenever it is not the
 * PatchProxyResult.class sentinel, and runs its own body only otherwise.
 */
package com.kwad.zalnedex.page;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;

import bridge.NumberConverter;
import bridge.PropertyHandler;

import util.ArgsReader;
import util.DebugFlags;

import java.util.Map;

public class NativeIntentModule implements PropertyHandler<NativeIntent> {

    @Override // bridge.PropertyHandler
    public NativeIntent createInstance(NativeModuleInitParams params) {
        // A non-sentinel result from PatchProxy replaces the new instance and is cast to
        // NativeIntent.
        Object apply = PatchProxy.applyOneRefs(params, this, NativeIntentModule.class, "1");
        if (apply != PatchProxyResult.class) {
            return (NativeIntent) apply;
        }
        return new NativeIntent(params);
    }

    @Override // bridge.PropertyHandler
    public Object invokeMethod(Object instance, String methodName, @Nullable Object[] args) {
        Object apply = PatchProxy.applyThreeRefs(instance, methodName, args, this, NativeIntentModule.class, "3");
        if (apply != PatchProxyResult.class) {
            return apply;
        }
        // The cast requires instance to be a NativeIntent, such as one made by createInstance; any
        // other object throws ClassCastException here.
        NativeIntent intent = (NativeIntent) instance;
        // Arguments are read by index from args, which is marked nullable and is passed as is to
        // ArgsReader. String, V8Function and V8Object arguments are cast directly, while numeric
        // ones are fetched as Number and narrowed through NumberConverter to the int, long, float
        // or double the call takes. Setters return null, and getters return the NativeIntent
        // result unchanged.
        switch (methodName) {
            case "setPackage":
                intent.setPackage((String) ArgsReader.getArg(args, 0));
                return null;
            case "getIntArrayExtra":
                return intent.getIntArrayExtra((String) ArgsReader.getArg(args, 0));
            case "getIntExtra":
                // For typed getters the second argument becomes the second parameter, so a script
                // call getIntExtra("count", 5) reaches intent.getIntExtra("count",
                // NumberConverter.toInt(5)).
                return intent.getIntExtra((String) ArgsReader.getArg(args, 0), NumberConverter.toInt((Number) ArgsReader.getNumberArg(args, 1)));
            case "setDismissCallback":
                intent.setDismissCallback((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "getStringArrayListExtra":
                return intent.getStringArrayListExtra((String) ArgsReader.getArg(args, 0));
            case "getFloatExtra":
                return intent.getFloatExtra((String) ArgsReader.getArg(args, 0), NumberConverter.toFloat((Number) ArgsReader.getNumberArg(args, 1)));
            case "addFlags":
                intent.addFlags(NumberConverter.toInt((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "getUrl":
                return intent.getUrl();
            case "setComponentName":
                intent.setComponentName((String) ArgsReader.getArg(args, 0), (String) ArgsReader.getArg(args, 1));
                return null;
            case "registerBridge":
                intent.registerBridge((V8Object) ArgsReader.getArg(args, 0));
                return null;
            case "addCategory":
                intent.addCategory((String) ArgsReader.getArg(args, 0));
                return null;
            case "setUrl":
                intent.setUrl((String) ArgsReader.getArg(args, 0));
                return null;
            case "setViewKey":
                intent.setViewKey((String) ArgsReader.getArg(args, 0));
                return null;
            case "removeFlags":
                intent.removeFlags(NumberConverter.toInt((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "getFloatArrayExtra":
                return intent.getFloatArrayExtra((String) ArgsReader.getArg(args, 0));
            case "getClassName":
                return intent.getClassName();
            case "setAction":
                intent.setAction((String) ArgsReader.getArg(args, 0));
                return null;
            case "getLongExtra":
                return intent.getLongExtra((String) ArgsReader.getArg(args, 0), NumberConverter.toLong((Number) ArgsReader.getNumberArg(args, 1)));
            case "getLongArrayExtra":
                return intent.getLongArrayExtra((String) ArgsReader.getArg(args, 0));
            case "hasExtra":
                return intent.hasExtra((String) ArgsReader.getArg(args, 0));
            case "getIntentUri":
                return intent.getIntentUri();
            case "getBooleanExtra":
                // The second argument here comes from getBooleanArg and is cast to Boolean instead
                // of going through NumberConverter.
                return intent.getBooleanExtra((String) ArgsReader.getArg(args, 0), (Boolean) ArgsReader.getBooleanArg(args, 1));
            case "setFlags":
                intent.setFlags(NumberConverter.toInt((Number) ArgsReader.getNumberArg(args, 0)));
                return null;
            case "setTemplateString":
                intent.setTemplateString((String) ArgsReader.getArg(args, 0));
                return null;
            case "setPageStatusCallback":
                intent.setPageStatusCallback((V8Function) ArgsReader.getArg(args, 0));
                return null;
            case "setClassName":
                intent.setClassName((String) ArgsReader.getArg(args, 0));
                return null;
            case "putExtra":
                // The value is passed uncast, so whatever object type the bridge supplied reaches
                // putExtra.
                intent.putExtra((String) ArgsReader.getArg(args, 0), ArgsReader.getArg(args, 1));
                return null;
            case "getBooleanArrayExtra":
                return intent.getBooleanArrayExtra((String) ArgsReader.getArg(args, 0));
            case "getDoubleArrayExtra":
                return intent.getDoubleArrayExtra((String) ArgsReader.getArg(args, 0));
            case "getDoubleExtra":
                return intent.getDoubleExtra((String) ArgsReader.getArg(args, 0), NumberConverter.toDouble((Number) ArgsReader.getNumberArg(args, 1)));
            case "setIntentUri":
                intent.setIntentUri((String) ArgsReader.getArg(args, 0));
                return null;
            case "getStringExtra":
                return intent.getStringExtra((String) ArgsReader.getArg(args, 0));
            case "getStringArrayExtra":
                return intent.getStringArrayExtra((String) ArgsReader.getArg(args, 0));
            // Unknown names return null just as the setters do, so a caller cannot tell a
            // misspelled name from a void call. The name is logged only while debug flags are on.
            default:
                if (DebugFlags.isDebugEnabled()) {
                    Log.e("TKNativeIntent", "can't find method ---> " + methodName);
                }
                return null;
        }
    }

    /**
     * No properties are exposed: hasProperty and trySetProperty return false, getProperty returns
     * null, and both setters ignore their input.
     */
    @Override // bridge.PropertyHandler
    public void setProperties(Object obj, Map<String, Object> map) {
    }

    @Override // bridge.PropertyHandler
    public boolean hasProperty(String key) {
        return false;
    }

    @Override // bridge.PropertyHandler
    public boolean hasMethod(String key) {
        // The PatchProxy result is unboxed directly, so a patch has to supply a Boolean.
        Object apply = PatchProxy.applyOneRefs(key, this, NativeIntentModule.class, "2");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        // This list has to match the cases in invokeMethod, and both hold the same 33 names. A
        // name added only here would be reported as callable but fall through to the logging
        // default. A name added only there would run but be reported as absent.
        switch (key) {
            case "addCategory":
            case "addFlags":
            case "getBooleanArrayExtra":
            case "getBooleanExtra":
            case "getClassName":
            case "getDoubleArrayExtra":
            case "getDoubleExtra":
            case "getFloatArrayExtra":
            case "getFloatExtra":
            case "getIntArrayExtra":
            case "getIntExtra":
            case "getIntentUri":
            case "getLongArrayExtra":
            case "getLongExtra":
            case "getStringArrayExtra":
            case "getStringArrayListExtra":
            case "getStringExtra":
            case "getUrl":
            case "hasExtra":
            case "putExtra":
            case "registerBridge":
            case "removeFlags":
            case "setAction":
            case "setClassName":
            case "setComponentName":
            case "setDismissCallback":
            case "setFlags":
            case "setIntentUri":
            case "setPackage":
            case "setPageStatusCallback":
            case "setTemplateString":
            case "setUrl":
            case "setViewKey":
                return true;
            default:
                return false;
        }
    }

    @Override // bridge.PropertyHandler
    @Nullable
    public Object getProperty(Object holder, String key) {
        return null;
    }

    @Override // bridge.PropertyHandler
    public void setProperty(Object obj, String str, Object obj2) {
    }

    @Override // bridge.PropertyHandler
    public boolean trySetProperty(Object obj, String str, Object obj2) {
        return false;
    }
}
