/*
 * Shared Boolean constants: ENABLED aliases TRUE, and FALSE gates the debug WebSocket host lookup.
 */
package com.kwai.theater.api.library.network;

public final class BooleanConstants {
    public static final Boolean TRUE = Boolean.TRUE;

    public static final Boolean ENABLED = com.kwai.theater.api.library.network.BooleanConstants.TRUE;

    // 为true时直播长连接可使用调试host
    public static final Boolean FALSE = Boolean.FALSE;
}
