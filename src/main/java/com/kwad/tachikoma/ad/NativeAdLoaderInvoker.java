/*
 * Routes script calls by name to NativeAdLoaderBridge. hasMethod lists the eight callable names,
 * create builds the bridge, and invoke reads arguments by position. Script numbers arrive through
 * ArgsReader.getNumber and are narrowed with NumberConverter to the int or long each bridge method
 * takes. The bridge exposes no properties, so each property hook does nothing or reports none.
 */
package com.kwad.tachikoma.ad;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.Nullable;

import invoker.NumberConverter;
import invoker.PropertyHandler;

import util.ArgsReader;
import util.DebugFlags;

import java.util.Map;

public class NativeAdLoaderInvoker implements PropertyHandler<NativeAdLoaderBridge> {

    @Override
    public void setProperties(Object holder, Map<String, Object> props) {

    }

    @Override
    public boolean hasProperty(String prop) {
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
        // Must match the case labels in invoke exactly; both handle the same eight names.
        switch (methodName) {
            case "loadAd":
            case "clearLastAd":
            case "preloadAd":
            case "loadAdFromCache":
            case "loadAdWithKey":
            case "getTopPriceAd":
            case "preloadKwaiOrUnionRewardAd":
            case "getTopNAd":
                return true;
            default:
                return false;

        }
    }

    @Override
    public NativeAdLoaderBridge create(NativeModuleInitParams moduleParams) {
        return new NativeAdLoaderBridge(moduleParams);
    }

    @Override
    public Object invoke(Object holder, String methodName, @Nullable Object[] args) {
        NativeAdLoaderBridge nativeAdLoaderBridge = (NativeAdLoaderBridge) holder;
        switch (methodName) {
            case "loadAd":
                // Argument order is count, id, needDownload, callback. The count is read as a
                // generic number and narrowed to int.
                nativeAdLoaderBridge.loadAd(NumberConverter.toInt(ArgsReader.getNumber(args, 0)), ArgsReader.get(args, 1),
                        ArgsReader.getBoolean(args, 2), ArgsReader.get(args, 3)
                );
                return null;
            case "clearLastAd":
                nativeAdLoaderBridge.clearLastAd(NumberConverter.toInt(ArgsReader.getNumber(args, 0)), ArgsReader.get(args, 1));
                return null;
            case "preloadAd":
                nativeAdLoaderBridge.preloadAd(NumberConverter.toInt(ArgsReader.getNumber(args, 0)), ArgsReader.get(args, 1));
                return null;
            case "loadAdFromCache":
                // Same argument layout as loadAd.
                nativeAdLoaderBridge.loadAdFromCache(NumberConverter.toInt(ArgsReader.getNumber(args, 0)),
                        ArgsReader.get(args, 1), ArgsReader.getBoolean(args, 2), ArgsReader.get(args, 3)
                );
                return null;
            case "loadAdWithKey":
                // The key takes the third slot, which moves the flag and callback one slot right:
                // count, id, key, needDownload, callback.
                nativeAdLoaderBridge.loadAdWithKey(NumberConverter.toInt(ArgsReader.getNumber(args, 0)),
                        ArgsReader.get(args, 1), ArgsReader.get(args, 2), ArgsReader.getBoolean(args, 3), ArgsReader.get(args, 4)
                );
                return null;
            case "getTopPriceAd":
                // getTopPriceAd and getTopNAd are the only cases that return the bridge's result
                // to script; the others return null.
                return nativeAdLoaderBridge.getTopPriceAd(NumberConverter.toInt(ArgsReader.getNumber(args, 0)),
                        ArgsReader.get(args, 1)
                );
            case "getTopNAd":
                return nativeAdLoaderBridge.getTopNAd(NumberConverter.toInt(ArgsReader.getNumber(args, 0)),
                        ArgsReader.get(args, 1),
                        NumberConverter.toInt(ArgsReader.getNumber(args, 2))
                );
            case "preloadKwaiOrUnionRewardAd":
                // Narrowed to long to match the bridge method, which then formats it as a string.
                nativeAdLoaderBridge.preloadKwaiOrUnionRewardAd(NumberConverter.toLong(ArgsReader.getNumber(args, 0)));
                return null;
            default:
                // Unknown names return null; only debug builds log them.
                if (DebugFlags.isDebug()) {
                    Log.e("TKNativeAdLoader", "can't find method ---> " + methodName);
                }
                return null;
        }
    }
}
