/*
 * Single no-argument callback for reacting to an ad conversion.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.listener;

public interface AdConvertListener {
    void onAdConvert();
}
