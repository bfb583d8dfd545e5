/*
 * Declares a bridge service that posts an event object under a string key.
 */
package com.kwai.bridge.service.extend;

import com.kwai.bridge.service.BridgeService;

/**
 *
 * <p>
 * native event事件发送者
 */
public interface NativeEventPoster extends BridgeService {

    void postEvent(String key, Object event);
}
