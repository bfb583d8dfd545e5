/*
 * Single-method callback whose retry() is called to request another attempt.
 */
package com.kwai.theater.component.mine.subTab.listener;

public interface OnRetryListener {

    void retry();
}
