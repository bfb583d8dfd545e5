/*
 * Holds the state that the ad web presenters share for one bind: context, root view, WebView,
 * params, logger and a page-state listener. Setting the listener also turns on
 * canInterceptBackClick, which AdWebContainerView exposes through getCanInterceptBackClick.
 * notifyPageBack forwards a back event to that listener and does nothing while none is set.
 */
package com.kwai.theater.component.base.ad.convert.web.view.mvp;

import android.content.Context;
import android.view.ViewGroup;

import com.kwai.theater.component.base.ad.convert.web.log.WebAdLogger;
import com.kwai.theater.component.base.ad.convert.web.view.AdWebParams;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;
import com.kwai.theater.component.base.core.webview.jshandler.PageStateJsHandler;
import com.kwai.theater.framework.core.mvp.BaseModel;

public class AdWebModel extends BaseModel {
    public Context context;
    public ViewGroup rootView;

    public WebAdLogger logger;
    public AdWebView webView;
    public AdWebParams params;

    public boolean canInterceptBackClick = false;

    public PageStateJsHandler.PageStateListener pageCallback;

    public boolean getCanInterceptBackClick() {
        return canInterceptBackClick;
    }

    public void notifyPageBack() {
        if (pageCallback != null) {
            pageCallback.onPageBack();
        }
    }

    public void setPageCallback(PageStateJsHandler.PageStateListener pageCallback) {
        this.pageCallback = pageCallback;
        setCanInterceptBackClick(true);
    }

    public final void setCanInterceptBackClick(boolean canInterceptBackClick) {
        this.canInterceptBackClick = canInterceptBackClick;
    }

    @Override
    public void release() {

    }
}
