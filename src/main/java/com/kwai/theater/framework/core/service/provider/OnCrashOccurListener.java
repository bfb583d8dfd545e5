/*
 * Callback that receives a crash type code and a message.
 */
package com.kwai.theater.framework.core.service.provider;

public interface OnCrashOccurListener {
    void onOccur(int crashType, String message);
}
