/*
 * Base router request that holds a context, a Uri parsed from the given string by
 * KRouterUtils.parseUri, and a mutable params map.
 */
package com.kwai.platform.krouter.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.kwai.platform.krouter.utils.KRouterUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class KRouterRequest {
	public Context context;
	public Uri uri;
	/**
	 * The map reference is final but its contents are not, so callers add request parameters here.
	 */
	public final Map<String, Object> params = new HashMap<>();

	public KRouterRequest(@NonNull Context context, @NonNull String uri) {
		this.uri = KRouterUtils.parseUri(uri);
		this.context = context;
	}


	@NonNull
	public Context getContext() {
		return context;
	}

	@Override
	public String toString() {
		// Prints the parsed Uri, so the text reflects what parseUri produced rather than the raw
		// input string.
		return uri.toString();
	}

}
