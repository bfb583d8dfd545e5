/*
 * Declares an empty marker interface; it has no methods of its own.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public interface ScpMarker {
}
