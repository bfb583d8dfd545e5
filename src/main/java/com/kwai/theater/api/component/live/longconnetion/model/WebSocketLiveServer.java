/*
 * Holds the long-connection server group path and wss flag read from JSON, defaulting to an empty
 * path and false when the keys are absent.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.util.IJsonParse;

import org.json.JSONObject;

public class WebSocketLiveServer implements IJsonParse {
	public String serverGroupPath;
	public boolean enableWss;

	@Override
	public void parseJson(@Nullable JSONObject json) {
		if (json == null) return;

		serverGroupPath = json.optString("serverGroupPath", "");
		enableWss = json.optBoolean("enableWss", false);
	}
}
