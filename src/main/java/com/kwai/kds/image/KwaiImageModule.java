/*
 * Exposes image size lookup and batch preloading to JavaScript under the module name KwaiImageView
 * by forwarding to a React Native ImageLoaderModule created with the same context. Preloading
 * wraps the caller's promise in a PromisePrefetch sized to the request list, so that one promise
 * settles after every uri in the batch has reported back.
 */
package com.kwai.kds.image;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.image.ImageLoaderModule;

@ReactModule(name = KwaiImageModule.NAME)
public class KwaiImageModule extends ReactContextBaseJavaModule {
    public static final String NAME = "KwaiImageView";
    private ImageLoaderModule mDelegateModule;

    public KwaiImageModule(ReactApplicationContext context) {
        super(context);
        mDelegateModule = new ImageLoaderModule(context);
    }

    @ReactMethod
    public void getSize(String uri, Promise promise) {
        mDelegateModule.getSize(uri, promise);
    }

    @ReactMethod
    public void preload(ReadableArray params, Promise promise) {
        // Created before any prefetch starts, so its expected total equals the number of entries
        // in params.
        Promise promisePrefetch = new PromisePrefetch(params.size(), promise);

        for (int i = 0; i < params.size(); i++) {
            // Each entry's uri hash code becomes its prefetch request id, so repeated uris share
            // an id.
            ReadableMap map = params.getMap(i);
            String uri = map.getString("uri");
            // A map without "uri" gives a null uri here, which the delegate rejects.
            mDelegateModule.prefetchImage(uri, uri == null ? 0 : uri.hashCode(), promisePrefetch);
        }

    }

    @Override
    public String getName() {
        return NAME;
    }
}
