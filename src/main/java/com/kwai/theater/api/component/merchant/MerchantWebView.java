/*
 * Web view for merchant pages that works like KwaiYodaWebView but uses MerchantYodaWebCookie as
 * its cookie handler; all four constructors pass straight to the parent.
 */
package com.kwai.theater.api.component.merchant;

import android.content.Context;
import android.util.AttributeSet;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.merchant.cookie.MerchantYodaWebCookie;
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;
import com.kwai.yoda.kernel.cookie.YodaWebCookie;
import com.kwai.yoda.session.ContainerSession;

public class MerchantWebView extends KwaiYodaWebView {

    public MerchantWebView(Context context) {
        super(context);
    }

    public MerchantWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MerchantWebView(Context context, ContainerSession session) {
        super(context, session);
    }



    @Override
    public YodaWebCookie getYodaWebCookie() {
        Object result = PatchProxy.apply(this, MerchantWebView.class, "1");
        if (result != PatchProxyResult.class) {
            return (YodaWebCookie) result;
        }
        // The cookie object is built on first request and kept in the inherited mWebCookie field,
        // so later calls return the same instance.
        if (mWebCookie == null) {
            mWebCookie = new MerchantYodaWebCookie();
        }
        return mWebCookie;
    }
}
