/*
 * Reads the live author id from a JSON response, keeping an empty string when the key is absent.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.IJsonParse;
import android.text.TextUtils;

import org.json.JSONObject;

public class LiveDetailInfo implements IJsonParse {

	public String authorId;

	@Override
	public void parseJson(@Nullable JSONObject json) {
		if (json == null) return;

		authorId = json.optString("authorId", "");
	}

	/**
	 * Blank input returns null. Malformed JSON is reported through ApiEnv and still returns a new
	 * info whose authorId stays null.
	 */
	public static LiveDetailInfo parseJson(String response) {
		LiveDetailInfo info = new LiveDetailInfo();
		try {
			if (TextUtils.isEmpty(response)) {
				return null;
			}

			JSONObject object = new JSONObject(response);
			info.parseJson(object);
		} catch (Throwable t) {
			ApiEnv.reportException(t);
		}
		return info;
	}

}
