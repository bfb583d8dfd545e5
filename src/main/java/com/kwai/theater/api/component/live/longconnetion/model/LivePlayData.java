/*
 * Deserializes a response with Gson into a list of CDN play URLs, returning null for blank input
 * or when Gson throws.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import android.text.TextUtils;
import com.velbeno.gifshow.model.CDNUrl;

import java.io.Serializable;
import java.util.List;

public class LivePlayData implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 2922376106522102040L;

	public List<CDNUrl> playUrls;

	@Nullable
	public static LivePlayData parseJson(String response) {
		try {
			if (TextUtils.isEmpty(response)) {
				return null;
			}

			Gson g = new Gson();
			return g.fromJson(response, LivePlayData.class);
		} catch (Throwable ignored) {
		}
		return null;
	}
}
