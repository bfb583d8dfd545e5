package com.kwai.theater.component.base.core.webview.tachikoma.data;

/**
 * The mute state that a TK card asks its page to take ({@code TKLoadInterface.onUpdateMuteStatus}).
 */
public class MuteStatus {
}
