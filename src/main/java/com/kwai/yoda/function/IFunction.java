/*
 * Contract for a bridge command handler: it is called on a worker thread with the namespace,
 * command, raw params and callback token, plus a start-time setter.
 */
package com.kwai.yoda.function;

import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.kwai.yoda.bridge.YodaBaseWebView;

public interface IFunction {

    @WorkerThread
    void handler(YodaBaseWebView webView, String namespace, String command,
                 String params, String callBackToken) throws Exception;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    void setInvokeStartTimestamp(long invokeStartTimestamp);

}
