/*
 * Parses a start-play response by reading its startPlayInfoFromLive object and filling the nested
 * server and common-data holders through JsonUtil. Missing objects, blank input and thrown errors
 * all yield null.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.util.JsonUtil;
import android.text.TextUtils;

import org.json.JSONObject;

public class KSLiveStartInfo {

	public LiveCommonData commonData;
	public WebSocketLiveServer webSocketLiveServer;

	/**
	 * Both holders are created up front, and JsonUtil only receives the references, so a returned
	 * info never has null holders.
	 */
	public KSLiveStartInfo() {
		webSocketLiveServer = new WebSocketLiveServer();
		commonData = new LiveCommonData();
	}

	@Nullable
	public static KSLiveStartInfo parseJson(String response) {
		try {
			if (TextUtils.isEmpty(response)) {
				return null;
			}

			JSONObject object = new JSONObject(response);
			JSONObject start = object
					.optJSONObject("startPlayInfoFromLive");
			if (start == null) {
				return null;
			}

			KSLiveStartInfo info = new KSLiveStartInfo();
			JsonUtil.parseJson(info.webSocketLiveServer, start.optString("webSocketLiveServer"));
			JsonUtil.parseJson(info.commonData, start.optString("commonData"));
			return info;
		} catch (Throwable t) {
			return null;
		}
	}

}
