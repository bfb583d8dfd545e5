package com.kwai.theater.component.base.core.webview.tachikoma.data;

/**
 * A tap on a TK card's skip button, passed to its page ({@code TKLoadInterface.onSkipClick}).
 */
public class SkipVideoData {
}
