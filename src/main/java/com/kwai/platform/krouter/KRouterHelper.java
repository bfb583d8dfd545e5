/*
 * Static router helper: loading the class runs registerKRouterInvoke, and rejectRequest reports a
 * refusal through the caller's callback.
 */
package com.kwai.platform.krouter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.platform.krouter.request.UriRequest;
import com.kwai.platform.krouter.result.UriResult;
import com.smile.gifshow.annotation.invoker.annotation.ForInvoker;

public class KRouterHelper {

	static {
		// Runs once when the class is initialized, before any static method such as rejectRequest
		// executes.
		registerKRouterInvoke();
	}

	public static void rejectRequest(@NonNull UriRequest request, @Nullable UriResultCallback callback) {
		if (callback != null) {
			// Reports the refusal with code 407; with a null callback the refusal goes unreported.
			callback.onResult(new UriResult(407));
		}
	}

	// Body is filled in at build time by the @ForInvoker processor
	@ForInvoker(methodId = "KROUTER_INVOKE_ID")
	public static void registerKRouterInvoke() {

	}


}
