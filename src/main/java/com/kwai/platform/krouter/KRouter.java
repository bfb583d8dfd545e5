package com.kwai.platform.krouter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.platform.krouter.request.UriRequest;
import com.kwai.platform.krouter.result.UriResult;

/**
 * Opens the page that a URI names. No page registers itself with the router in this app
 * ({@link KRouterHelper#registerKRouterInvoke} has no registrations), so a request goes to the
 * activity that views its URI: this app's own when it has one, else any that the system offers.
 * The callback hears 200 when a page was started and 404 when none handles the URI.
 */
public class KRouter {

	public static void startUriRequest(@NonNull UriRequest request, @Nullable UriResultCallback callback) {
		Context context = request.getContext();
		if (request.uri == null) {
			KRouterHelper.rejectRequest(request, callback);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, request.uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Intent own = new Intent(intent).setPackage(context.getPackageName());
		if (own.resolveActivity(context.getPackageManager()) != null) {
			intent = own;
		}
		int code = UriResult.CODE_SUCCESS;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			code = UriResult.CODE_NOT_FOUND;
		}
		if (callback != null) {
			callback.onResult(new UriResult(code));
		}
	}
}
