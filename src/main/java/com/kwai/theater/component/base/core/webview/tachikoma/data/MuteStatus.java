package com.kwai.theater.component.base.core.webview.tachikoma.data;

import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The mute state that a TK card asks its page to take ({@code TKLoadInterface.onUpdateMuteStatus}).
 * Registered with {@code MuteStatusHolder}; no page reads a field of it, so it holds none.
 */
public class MuteStatus extends JsonModel {
}
