/*
 * Component interface for web features: opening a web container page described by a
 * WebViewContainerParam, opening a logoff page, creating ICommonWebView instances, opening a page
 * from a YodaWebParam, supplying merchant cookies and handling merchant or generic URL jumps.
 */
package com.kwai.theater.component.api.web;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.host.yoda.ICommonWebView;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.framework.core.components.Components;

import java.util.Map;

public interface WebComponent extends Components {

    void gotoWebViewContainer(Context context, @NonNull WebViewContainerParam param);

    void gotoLogoffs(@NonNull Activity activity);

    /**
     * 创建 WebView 对象
     */
    ICommonWebView createWebView(FragmentActivity fragmentActivity, String adServer);

    void openKwaiWebPage(
            @NonNull FragmentActivity activity,
            @NonNull YodaWebParam webParam);

    boolean supportAdTransactionLoop();

    Map<String, String> getMerchantCookie();

    /**
     * url is Nullable, so implementations must accept a missing URL. The final modifiers on these
     * interface parameters place no requirement on implementing methods.
     */
    boolean openMerchantWeb(@NonNull final FragmentActivity activity, @Nullable final String url);

    boolean handleWbeUrlJump(
            @NonNull final Activity activity, @Nullable final String url,
            @Nullable final Map<String, Object> extraParam);
}
