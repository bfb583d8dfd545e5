/*
 * Hook with no arguments or result, used to signal completion.
 */
package com.velrilio.sdk.common.function;

/**
 * 完成时的回调
 */
public interface Callback {

    void onDone();
}
