package com.kwai.theater.api.component.web.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.component.merchant.cookie.MerchantCookieSetting;
import com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.JsInjectKwai;
import com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.JsInterfaceExternalInterceptor;
import com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.YodaCompatRegister;
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;
import com.kwai.theater.api.core.compact.BaseKSFragment;
import com.kwai.theater.api.host.yoda.YodaWebParam;

import java.util.Map;

/**
 * The host's web page: shows YodaWebParam's URL in a KwaiYodaWebView, full screen in
 * KwaiYodaWebViewActivity or inside the half-screen container. A merchant page gets the
 * merchant cookies for its URL first; its pages get the "Kwai" object (JsInjectKwaiRegister). The back key goes back in the page's history; on its first
 * page it leaves the web view, which the host may take over (JsInterfaceExternalInterceptor).
 */
public class KwaiYodaWebViewFragment extends BaseKSFragment {
    public static final String KEY_WEB_VIEW_PARAM = "KEY_WEB_VIEW_PARAM";

    @Nullable
    private KwaiYodaWebView mWebView;
    @Nullable
    private JsInterfaceExternalInterceptor mJsInterfaceExternalInterceptor;

    public static KwaiYodaWebViewFragment newInstance(YodaWebParam webParam) {
        KwaiYodaWebViewFragment fragment = new KwaiYodaWebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_WEB_VIEW_PARAM, webParam);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setJsIntefaceExternalInterceptor(@Nullable JsInterfaceExternalInterceptor interceptor) {
        mJsInterfaceExternalInterceptor = interceptor;
    }

    @Nullable
    public YodaWebParam getWebParam() {
        Bundle arguments = getArguments();
        return arguments != null ? (YodaWebParam) arguments.getSerializable(KEY_WEB_VIEW_PARAM) : null;
    }

    @Nullable
    public KwaiYodaWebView getWebView() {
        return mWebView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        mWebView = new KwaiYodaWebView(inflater.getContext());
        return mWebView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        YodaWebParam webParam = getWebParam();
        if (webParam == null || TextUtils.isEmpty(webParam.url) || mWebView == null) {
            return;
        }
        if (!TextUtils.isEmpty(webParam.title) && getActivity() != null) {
            getActivity().setTitle(webParam.title);
        }
        if (webParam.useMerchantConfig) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (Map.Entry<String, String> cookie : MerchantCookieSetting.createCookie().entrySet()) {
                cookieManager.setCookie(webParam.url, cookie.getKey() + "=" + cookie.getValue());
            }
        }
        JsInjectKwai injectKwai = new JsInjectKwai();
        injectKwai.init(requireActivity(), mWebView, null);
        injectKwai.setExternalInterceptor(mJsInterfaceExternalInterceptor);
        YodaCompatRegister<JsInjectKwai> kwaiRegister = injectKwai.createCompatRegister(injectKwai, "Kwai");
        kwaiRegister.setWebView(mWebView);
        kwaiRegister.registerCompatBridge();
        mWebView.loadPage(webParam.url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * Back in the page's history first; on the first page the host's interceptor may take the
     * exit, else the handlers registered on this fragment; false lets the container close.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (mJsInterfaceExternalInterceptor != null && mJsInterfaceExternalInterceptor.exitWebView()) {
            return true;
        }
        return super.onBackPressed();
    }
}
