/*
 * Groups the websocket group, URL, WSS flag and trace context values.
 */
package com.kuaishou.live.websocket.manager

data class WebSocketParam(
    val webSocketGroup: String?,
    val webSocketUrl: String?,
    val enableWss: Boolean,
    val traceContext: String?
)
