/*
 * Runs the title bar of the ad page. onCreate finds the title, back and close views under the
 * root, and onBind attaches click handling and fills in the title from the params. Back moves
 * through the WebView history while it can and otherwise hands the click to the params callback;
 * close always goes to the callback. onCreate must run before onBind, because onBind uses the
 * views it finds.
 */
package com.kwai.theater.component.base.ad.convert.web.view.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.ResourceIds;
import com.kwai.theater.component.base.ad.convert.web.log.WebAdLogger;
import com.kwai.theater.component.base.ad.convert.web.view.AdActionListener;
import com.kwai.theater.component.base.ad.convert.web.view.AdWebParams;
import com.kwai.theater.component.base.ad.convert.web.view.mvp.AdWebBasePresenter;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;

/**
 * 广告Web 浏览器 Toolbar
 */
public class AdWebToolbarPresenter extends AdWebBasePresenter implements View.OnClickListener {

    public AdWebView webView;
    public AdWebParams params;
    public AdActionListener callback;
    public WebAdLogger logger;

    public TextView titleView;
    public ImageView backView;
    public ImageView closeView;

    @Override
    public void onBind() {
        super.onBind();
        closeView.setOnClickListener(this);
        backView.setOnClickListener(this);

        webView = model.webView;
        params = model.params;
        logger = model.logger;
        callback = params.callback;

        // A null title and an empty title both fall back to the fixed default text.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
        } else {
            titleView.setText("详情页面");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = (TextView) findViewById(ResourceIds.ad_web_title);
        backView = (ImageView) findViewById(ResourceIds.ad_web_back);
        closeView = (ImageView) findViewById(ResourceIds.ad_web_close);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            handleCloseClick(v);
        } else if (v == backView) {
            handleBackClick(v);
        }
    }

    public final void handleBackClick(final View v) {
        // While history remains, back stays inside the page. For example, after one in-page link
        // the first press returns to the landing page and the second press reaches the callback.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (callback != null) {
                callback.onBack(v);
            }
        }
    }

    public final void handleCloseClick(View v) {
        // With no callback set, close does nothing, and neither does back once there is no history
        // left.
        if (callback != null) {
            callback.onClose(v);
        }
    }
}
