package com.kwai.bridge.service.extend;

import com.kwai.bridge.service.BridgeService;

/**
 * @decs 老版本native event事件发送者，
 * <p>
 * 新版本使用{@link NativeEventPoster}
 */
@Deprecated
public interface NativeEventOldPoster extends BridgeService{

    /**
     * Superseded by NativeEventPoster, which keeps the same postEvent signature.
     */
    void postEvent(String key, Object event);
}
