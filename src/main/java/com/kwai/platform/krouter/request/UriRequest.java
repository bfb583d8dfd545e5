/*
 * Concrete KRouterRequest; the static create method does the same as calling the constructor.
 */
package com.kwai.platform.krouter.request;

import android.content.Context;

import androidx.annotation.NonNull;

public class UriRequest extends KRouterRequest {

	public UriRequest(@NonNull Context context, @NonNull String uri) {
		super(context, uri);
	}

	public static UriRequest create(@NonNull Context context, @NonNull String uri) {
		return new UriRequest(context, uri);
	}

}
