package com.kwad.sdk.core.webview.jshandler.listener;

/**
 * The name under which the ad pages hand {@code PerformClickHandler} its listener: a card's
 * request to click the native view of the given id.
 */
public interface NativeClickListener extends PerformClickListener {
}
