/*
 * Contract for an object that initializes asynchronously, reporting an IWindMillSDK or a
 * WindMillError through a Result callback, and then exposes its provider, core object and
 * int-keyed adapters.
 */
package com.velrilio.sdk.core.api;

import android.content.Context;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.common.function.Result;
import com.velrilio.sdk.host.IWindMillAdProvider;

public interface IAthena {
    void init(Context context, IWindMillAdProvider provider, IWMSDKConfig config,
              Result<IWindMillSDK, WindMillError> callback);

    Object getCore();

    Object getAdapter(int name);

    IWindMillAdProvider getProvider();

    boolean isInitialized();
}
