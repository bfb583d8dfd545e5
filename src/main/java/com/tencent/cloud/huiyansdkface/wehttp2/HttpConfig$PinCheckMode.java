/*
 * Declares three pin-check modes: DISABLE, ENABLE and ERROR; only the constants are defined here.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

public enum HttpConfig$PinCheckMode {
    DISABLE,
    ENABLE,
    ERROR
}
