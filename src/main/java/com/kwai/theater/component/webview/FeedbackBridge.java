/*
 * Lets page script close the hosting activity through a JavaScript-exposed method; once destroy
 * clears the held activity, closePage does nothing.
 */
package com.kwai.theater.component.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class FeedbackBridge {
    private Activity mActivity;

    public FeedbackBridge(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @JavascriptInterface
    public void closePage() {
        Activity activity = this.mActivity;
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    public void destroy() {
        this.mActivity = null;
    }
}
