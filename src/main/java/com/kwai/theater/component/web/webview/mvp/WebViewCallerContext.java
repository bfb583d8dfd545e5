/*
 * Holds the per-page inputs that the web-view presenters read after bind: the URL and title to
 * show, data handed to the page, flags that choose the JavaScript bridge, the page name, and the
 * hosting fragment with its visibility helper. release() hands cleanup to the visibility helper
 * when one was set.
 */
package com.kwai.theater.component.web.webview.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.webview.H5PageName;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class WebViewCallerContext extends CallerContext {
    public String url;
    public String title;

    public String h5Data;
    public boolean showKwaiPrivacy;
    public boolean useCommonJsBridge;

    @H5PageName
    public String pageName;

    public BaseKSFragment mFragment;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public boolean fromTask;

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, WebViewCallerContext.class, "1")) {
            return;
        }
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }
}
