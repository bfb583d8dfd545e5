/*
 * A WebViewService that hands out a bridge context and is looked up under this interface type.
 */
package com.kwai.theater.api.component.web.service;

import com.kwai.bridge.context.BridgeContext;

public interface BridgeService extends WebViewService {
    BridgeContext getBridgeContext();
}
