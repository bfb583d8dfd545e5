/*
 * Exposes a "requestUtil" module whose request method converts the JS options map into a Java map,
 * passes it to the host plugin data service's request and settles the promise with the reply
 * string.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.Map;

public class KRNRequestBridge extends KrnBridge {

    public KRNRequestBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "requestUtil";
    }

    @ReactMethod
    public void request(ReadableMap readableMap, final Promise promise) {
        HostServerProvider.getPluginDataService().request(parseReadableMap(readableMap), new IKRNRequestListener() {
            @Override
            public void onSuccess(String successMsg) {
                if (promise != null) {
                    promise.resolve(successMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (promise != null) {
                    // Failures also resolve rather than reject, so this promise never rejects; JS
                    // must tell an error from a success by the content of the string.
                    promise.resolve(errorMsg);
                }
            }
        });


    }

    /**
     * Converts the bridge map into the plain Java map the service takes.
     */
    private Map<String, Object> parseReadableMap(ReadableMap readableMap) {
        return readableMap.toHashMap();
    }
}
