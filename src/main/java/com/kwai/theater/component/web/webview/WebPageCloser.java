/*
 * Lets page JavaScript finish the held activity. After releaseActivity clears the reference,
 * closePage does nothing.
 */
package com.kwai.theater.component.web.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebPageCloser {
    public Activity activity;

    public WebPageCloser(Activity activity2) {
        activity = activity2;
    }

    public void releaseActivity() {
        this.activity = null;
    }

    @JavascriptInterface
    public void closePage() {
        Activity activity2 = this.activity;
        if (activity2 != null) {
            activity2.finish();
        }
    }
}
