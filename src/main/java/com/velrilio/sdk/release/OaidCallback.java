/*
 * Single-method callback that takes an OAID string.
 */
package com.velrilio.sdk.release;

public interface OaidCallback {
    void onOaid(String oaid);
}
