package com.kwai.platform.krouter.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class KRouterUtils {
	/** The URI a request names, or null for an empty one. */
	@Nullable
	public static Uri parseUri(@Nullable String uri) {
		if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(uri.trim())) {
			return null;
		}
		return Uri.parse(uri.trim());
	}
}
