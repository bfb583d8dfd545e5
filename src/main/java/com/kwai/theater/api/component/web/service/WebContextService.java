/*
 * Service that supplies the bridge context of a web page.
 */
package com.kwai.theater.api.component.web.service;

import com.kwai.bridge.context.BridgeContext;

public interface WebContextService extends WebService{

    BridgeContext getContext();

}
