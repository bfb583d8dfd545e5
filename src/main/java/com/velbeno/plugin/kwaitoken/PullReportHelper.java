/*
 * Sends a pull report through AerothApiService.sendPullReport, passing the given fields with the
 * URI converted to a string. Both callbacks are empty, so the call gives callers no result or
 * error. Unlike the other classes here, it checks PatchProxy.isSupport before asking PatchProxy to
 * handle the call.
 */
package com.velbeno.plugin.kwaitoken;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.kwai.middleware.azeroth.utils.Callback;
import com.kwai.robust.PatchProxy;
import com.velbeno.plugin.kwaitoken.model.ActionResponse;
import com.velbeno.plugin.kwaitoken.network.AerothApiService;

public class PullReportHelper {
    private static final String TAG = "PullReportHelper";

    public static void sendPullReportRequest(@NonNull Uri currentUri, String tEntryPrevInfo, String showToken, String decodeScene, String pullId, String pullFrom) {
        if (PatchProxy.isSupport(PullReportHelper.class) && PatchProxy.applyVoid(new Object[]{currentUri, tEntryPrevInfo, showToken, decodeScene, pullId, pullFrom}, null, PullReportHelper.class, "1")) {
            return;
        }
        // currentUri.toString() is evaluated as an argument, so a null URI throws before the
        // request is sent.
        AerothApiService.sendPullReport(new Callback<ActionResponse>() {
            @Override
            public void onSuccess(ActionResponse tokenResponse) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }, tEntryPrevInfo, showToken, decodeScene, currentUri.toString(), pullId, pullFrom);
    }
}
