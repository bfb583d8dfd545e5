package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.kwai.theater.framework.core.json.IJsonParse;

/**
 * A bridge handler through which the host sends data to the page: the page registers its callback
 * under the handler's key, and each setData reaches it (queued until the page has registered).
 */
public abstract class JsSendDataHandler extends BaseListenerBridge {

    public void setData(IJsonParse data) {
        dispatch(data);
    }
}
