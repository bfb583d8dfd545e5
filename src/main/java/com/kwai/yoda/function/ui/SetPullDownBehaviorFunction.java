/*
 * Applies a page's pull-down behavior request. params is parsed with Gson into PullDownTypeParams,
 * and input that parses to nothing is rejected with YodaException 125007. Valid params are passed
 * to the page action manager on the UI thread. The page then gets success, or error 125002 with
 * the thrown message.
 */
package com.kwai.yoda.function.ui;

import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import org.json.JSONException;

public class SetPullDownBehaviorFunction extends YodaBridgeFunction {
    @Override
    public void handler(final YodaBaseWebView webView, final String url, final String function, String params, final String callback) throws YodaException, JSONException {
        if (PatchProxy.isSupport(SetPullDownBehaviorFunction.class) && PatchProxy.applyVoid(new Object[]{webView, url, function, params, callback}, this, SetPullDownBehaviorFunction.class, "1")) {
            return;
        }
        PullDownTypeParams pullDownTypeParams = null;
        // Parse failures are only logged and leave the value null, so they end in the 125007 check
        // below rather than escaping as a Gson exception.
        try {
            pullDownTypeParams = GsonHelper.fromJson(params, PullDownTypeParams.class);
        } catch (Exception e) {
            YodaLogcat.w(getClass().getSimpleName(), e.getMessage());
        }
        // This rejection is thrown out of handler, unlike later failures, which are sent to the
        // page through callback.
        if (pullDownTypeParams == null) {
            throw new YodaException(125007, "The Input is invalid: root params should be object.");
        }
        // A final copy is needed because the lambda below captures it.
        final PullDownTypeParams finalPullDownTypeParams = pullDownTypeParams;
        // The work is posted to the UI thread, so handler may return before the callback fires;
        // any Throwable there, including a missing manager provider, is reported as 125002.
        Utils.runOnUiThread(() -> {
            try {
                webView.getManagerProvider().getPageActionManager().setPullDownBehavior(finalPullDownTypeParams);
                generateSuccessResult(webView, url, function, callback);
            } catch (Throwable t) {
                generateErrorResult(webView, url, function, 125002, t.getMessage(), callback);
            }
        });
    }
}
