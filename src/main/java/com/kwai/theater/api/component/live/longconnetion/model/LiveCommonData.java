/*
 * Holds the common live-room fields read by name from a JSON object.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.util.IJsonParse;

import org.json.JSONObject;

public class LiveCommonData implements IJsonParse {
	public String serverExpTag;
	public int streamType;
	public String liveStreamId;
	public boolean multiTabLive;
	public String attach;
	public String locale;

	@Override
	public void parseJson(@Nullable JSONObject json) {
		if (json == null) return;

		serverExpTag = json.optString("serverExpTag", "");
		// When a key is missing, streamType becomes 0 and multiTabLive becomes false, while the
		// string fields fall back to an empty string.
		streamType = json.optInt("streamType");
		liveStreamId = json.optString("liveStreamId", "");
		multiTabLive = json.optBoolean("multiTabLive");
		attach = json.optString("attach", "");
		locale = json.optString("locale", "");
	}
}
