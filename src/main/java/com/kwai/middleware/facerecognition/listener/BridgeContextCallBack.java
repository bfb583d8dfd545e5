/*
 * Callback that supplies a BridgeContext for a given YodaWebView when asked.
 */
package com.kwai.middleware.facerecognition.listener;

import com.kwai.bridge.context.BridgeContext;
import com.kwai.yoda.YodaWebView;

public interface BridgeContextCallBack {

    BridgeContext onGetBridgeContext(YodaWebView api);

}
