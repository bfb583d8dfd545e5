/*
 * Routes script-side calls on a dialog native module to the matching DialogViewModule methods by
 * name. invokeMethod, hasMethod and createModule each first ask PatchProxy for a replacement
 * result. If that result is anything other than the PatchProxyResult.class sentinel, they return
 * it and skip their own body. invokeMethod and hasMethod recognise the same nine method names.
 * Property access is not supported: reads return null or false, and writes do nothing.
 */
package com.kwad.tachikoma.dialog;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;

import nativemodule.NumberConverter;
import nativemodule.PropertyHandler;
import tkutil.ArgsReader;
import tkutil.DebugFlags;

import java.util.Map;

public class DialogViewModuleFactory implements PropertyHandler<DialogViewModule> {
    @Override
    public Object invokeMethod(Object nativeModuleInstance, String property, @Nullable Object[] args) {
        // hot-fix patch hook: a patched implementation replaces this body
        Object patchResult = PatchProxy.applyThreeRefs(nativeModuleInstance, property, args, this, DialogViewModuleFactory.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return patchResult;
        }
        // The cast assumes the caller passes a DialogViewModule; any other instance throws
        // ClassCastException before dispatch.
        DialogViewModule dialogViewModule = (DialogViewModule) nativeModuleInstance;
        // Switching on a null property name throws NullPointerException, so callers must pass a
        // name.
        switch (property) {
            case "setTemplateInfo":
                // Each argument is read from position 0 of args through ArgsReader, so every
                // method here takes a single argument.
                dialogViewModule.setTemplateInfo(ArgsReader.getArg(args, 0));
                break;
            case "setWithInOutAnimation":
                dialogViewModule.setWithInOutAnimation(ArgsReader.getBooleanArg(args, 0));
                break;
            case "setPopupInOutAnimationType":
                // The raw script number is passed through NumberConverter before it reaches the
                // module, rather than being cast directly.
                dialogViewModule.setPopupInOutAnimationType(NumberConverter.convert(ArgsReader.getNumberArg(args, 0)));
                break;
            case "setBackgroundColor":
                dialogViewModule.setBackgroundColor(ArgsReader.getArg(args, 0));
                break;
            case "setViewKey":
                dialogViewModule.setViewKey(ArgsReader.getArg(args, 0));
                break;
            case "show":
                dialogViewModule.show(ArgsReader.getArg(args, 0));
                break;
            case "dismiss":
                dialogViewModule.dismiss();
                break;
            case "registerBridge":
                dialogViewModule.registerBridge(ArgsReader.getArg(args, 0));
                break;
            case "setOnDismissListener":
                dialogViewModule.setOnDismissListener(ArgsReader.getArg(args, 0));
                break;
            // An unknown name does nothing and still returns null. It is logged only when
            // DebugFlags reports a debug build, so release builds drop it silently.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKDialogView", "can't find method ---> " + property);
                }
                break;
        }
        // Every dispatched method yields null to the script, so no module return value is passed
        // back.
        return null;
    }

    @Nullable
    @Override
    public Object getProperty(Object nativeModuleInstance, String property) {
        return null;
    }

    @Override
    public boolean setProperty(Object nativeModuleInstance, String property, Object value) {
        return false;
    }

    @Override
    public boolean hasProperty(String property) {
        return false;
    }

    @Override
    public boolean hasMethod(String property) {
        // A patched result is unboxed as Boolean, so a patch must return a non-null Boolean here.
        Object patchResult = PatchProxy.applyOneRefs(property, this, DialogViewModuleFactory.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        // This list must stay in step with the invokeMethod cases. A name listed only here would
        // be reported as present but would only reach the default log.
        switch (property) {
            case "setTemplateInfo":
            case "setWithInOutAnimation":
            case "setPopupInOutAnimationType":
            case "setBackgroundColor":
            case "setViewKey":
            case "show":
            case "dismiss":
            case "registerBridge":
            case "setOnDismissListener":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setProperties(Object nativeModuleInstance, Map<String, Object> properties) {

    }

    @Override
    public void updateProperty(Object nativeModuleInstance, String property, Object value) {

    }

    @Override
    public DialogViewModule createModule(NativeModuleInitParams initParams) {
        Object patchResult = PatchProxy.applyOneRefs(initParams, this, DialogViewModuleFactory.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (DialogViewModule) patchResult;
        }
        // A new module is built on every call; nothing is cached or shared between instances.
        return new DialogViewModule(initParams);
    }
}
