/*
 * Routes script calls by name to a NativeAdBridge without reflection. hasMethod declares the four
 * callable names, create builds the bridge, and invoke unpacks the argument array by position and
 * calls the matching method. The bridge has no script properties, so every property hook does
 * nothing or reports absence.
 */
package com.kwad.tachikoma.ad;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.Nullable;

import invoker.PropertyHandler;

import util.ArgsReader;
import util.DebugFlags;

import java.util.Map;

public class NativeAdInvoker implements PropertyHandler<NativeAdBridge> {

    @Override
    public void setProperties(Object holder, Map<String, Object> props) {

    }

    @Override
    public boolean hasProperty(String prop) {
        // No properties are exposed, so script reads of fields on the ad object find nothing.
        return false;
    }

    @Override
    public boolean trySetProperty(Object obj, String prop, Object value) {
        return false;
    }

    @Nullable
    @Override
    public Object getProperty(Object obj, String prop) {
        return null;
    }

    @Override
    public void setProperty(Object obj, String prop, Object value) {

    }

    @Override
    public boolean hasMethod(String methodName) {
        // Must list exactly the names handled in invoke. A name added to only one of the two is
        // either rejected or never dispatched.
        switch (methodName) {
            case "getAdData":
            case "putExt":
            case "getExt":
            case "registerViewForInteraction":
                return true;
            default:
                return false;
        }
    }

    @Override
    public NativeAdBridge create(NativeModuleInitParams moduleParams) {
        return new NativeAdBridge(moduleParams);
    }

    @Override
    public Object invoke(Object holder, String methodName, @Nullable Object[] args) {
        // The holder is expected to be the bridge that create returned; any other type throws
        // ClassCastException.
        NativeAdBridge nativeAdBridge = (NativeAdBridge) holder;
        switch (methodName) {
            case "getAdData":
                return nativeAdBridge.getAdData();
            case "putExt":
                // Arguments are read by position, so the script call order (key, value) must match
                // the Java parameter order.
                nativeAdBridge.putExt(ArgsReader.get(args, 0), ArgsReader.get(args, 1));
                return null;
            case "getExt":
                return nativeAdBridge.getExt(ArgsReader.get(args, 0));
            case "registerViewForInteraction":
                // The four script arguments are passed in order as root view, child view array, ad
                // callback and download callback. Their types are checked only by the bridge's own
                // casts.
                nativeAdBridge.registerViewForInteraction(
                        ArgsReader.get(args, 0), ArgsReader.get(args, 1),
                        ArgsReader.get(args, 2), ArgsReader.get(args, 3)
                );
                return null;
            default:
                // Unknown names return null in every build; only debug builds also log them.
                if (DebugFlags.isDebug()) {
                    Log.e("TKNativeAd", "can't find method ---> " + methodName);
                }
                return null;
        }
    }
}
