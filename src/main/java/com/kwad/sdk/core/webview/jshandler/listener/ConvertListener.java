package com.kwad.sdk.core.webview.jshandler.listener;

import com.kwad.sdk.core.webview.jshandler.model.AdClickData;

/**
 * Told by {@code ConvertJsHandler} when a card's "convert" call (a click on its ad) is handled.
 */
public interface ConvertListener {
    void onConvert(AdClickData model);
}
