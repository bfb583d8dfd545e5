package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BaseListenerBridge;

/**
 * The horizontal swipe listener that a web or TK card registers ("registerHorizontalSwipeListener");
 * its page keeps it to tell the card of swipes.
 */
public class WebCardHorizontalSwipeHandler extends BaseListenerBridge {

    @NonNull
    @Override
    public String getKey() {
        return "registerHorizontalSwipeListener";
    }
}
