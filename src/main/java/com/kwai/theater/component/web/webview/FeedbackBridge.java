/*
 * Lets page script close the hosting activity through closePage, which is exposed to JavaScript;
 * once destroy clears the held activity, closePage does nothing.
 */
package com.kwai.theater.component.web.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.kwai.robust.PatchProxy;

public class FeedbackBridge {

    private Activity mActivity;

    public FeedbackBridge(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, FeedbackBridge.class, "1")) {
            return;
        }
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void closePage() {
        if (PatchProxy.applyVoid(this, FeedbackBridge.class, "2")) {
            return;
        }
        Activity activity = this.mActivity;
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * Call when the page is torn down; clearing the reference turns any later script call into a
     * no-op.
     */
    public void destroy() {
        this.mActivity = null;
    }
}
