/*
 * Callback that receives metrics as a route string and a log string.
 */
package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;

@Keep
public interface WebSocketMetricsReporter {
    @Keep
    void onMetrics(String route, String log);
}
