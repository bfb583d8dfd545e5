package com.kwai.theater.component.base.core.webview.tachikoma.data;

import com.kwai.theater.framework.core.json.JsonModel;

/**
 * A tap on a TK card's skip button, passed to its page ({@code TKLoadInterface.onSkipClick}).
 * Registered with {@code SkipVideoDataHolder}; no page reads a field of it, so it holds none.
 */
public class SkipVideoData extends JsonModel {
}
