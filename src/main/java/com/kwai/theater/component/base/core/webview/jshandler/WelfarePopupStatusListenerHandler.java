package com.kwai.theater.component.base.core.webview.jshandler;

/**
 * The welfare popup listener that a TK card registers ("registerWelfarePopupStatusListener"), under
 * the name that {@code TKLoadInterface} hands its pages: a popup over the card shows or closes.
 */
public class WelfarePopupStatusListenerHandler extends RegisterWelfarePopupStatusHandler {

    public void onShow() {
        showPopup();
    }

    public void onClose() {
        hidePopup();
    }
}
