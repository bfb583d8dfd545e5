package com.kwad.sdk.core.webview.jshandler.model;

/**
 * A click on an ad that a TK card reports to its page ({@code TKLoadInterface.onAdClicked}).
 */
public class AdClickData {
}
