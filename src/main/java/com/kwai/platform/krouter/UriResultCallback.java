/*
 * Receives the non-null UriResult of a routing request, for example the one from rejectRequest.
 */
package com.kwai.platform.krouter;

import androidx.annotation.NonNull;

import com.kwai.platform.krouter.result.UriResult;

public interface UriResultCallback {

	void onResult(@NonNull UriResult uriResult);
}
