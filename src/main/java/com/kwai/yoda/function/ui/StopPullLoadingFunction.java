/*
 * Ends a pull-to-refresh loading state at the page's request. params is decoded with Gson into
 * PullLoadingResultParams, and a null decode raises YodaException 125007 to the caller. The page
 * action manager then stops loading on the UI thread. Success is reported afterwards, or error
 * 125002 carries the throwable's message.
 */
package com.kwai.yoda.function.ui;

import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.PullLoadingResultParams;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import org.json.JSONException;

public class StopPullLoadingFunction extends YodaBridgeFunction {

    @Override
    public void handler(final YodaBaseWebView webView, final String url, final String function, String params, final String callback) throws YodaException, JSONException {
        if (PatchProxy.isSupport(StopPullLoadingFunction.class) && PatchProxy.applyVoid(new Object[]{webView, url, function, params, callback}, this, StopPullLoadingFunction.class, "1")) {
            return;
        }
        PullLoadingResultParams pullLoadingResultParams = null;
        try {
            // Any exception from decoding is swallowed after a warning log, leaving the variable
            // null for the check that follows.
            pullLoadingResultParams = GsonHelper.fromJson(params, PullLoadingResultParams.class);
        } catch (Exception e) {
            YodaLogcat.w(getClass().getSimpleName(), e.getMessage());
        }
        // Both malformed input and input that decodes to null end here, before any UI work is
        // scheduled.
        if (pullLoadingResultParams == null) {
            throw new YodaException(125007, "The Input is invalid: root params should be object.");
        }
        // Copied into a final local so the UI-thread lambda may capture it.
        final PullLoadingResultParams finalPullLoadingResultParams = pullLoadingResultParams;
        // Runs later on the UI thread; the try ensures the page gets a reply even when the manager
        // chain or stopPullLoading throws.
        Utils.runOnUiThread(() -> {
            try {
                webView.getManagerProvider().getPageActionManager().stopPullLoading(finalPullLoadingResultParams);
                generateSuccessResult(webView, url, function, callback);
            } catch (Throwable t) {
                generateErrorResult(webView, url, function, 125002, t.getMessage(), callback);
            }
        });
    }
}
