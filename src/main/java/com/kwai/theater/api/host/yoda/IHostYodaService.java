/*
 * Declares what the host provides for web pages: opening a page in an activity from a
 * YodaWebParam, hearing about login and logout, supplying merchant request cookies and creating an
 * embeddable web view.
 */
package com.kwai.theater.api.host.yoda;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.host.IHostService;

import java.util.Map;

@Keep
public interface IHostYodaService extends IHostService {

    void openKwaiWebPage(FragmentActivity activity, YodaWebParam model);
    /**
     * 退出登录后通知宿主
     */
    void notifyLogout();
    /**
     * 登录后通知宿主
     */
    void notifyLogin();


    /**
     * 获取商家请求 cookie
     */
    @TargetApiVersion(15)
    Map<String, String> getMerchantCookie();

    /**
     * May return null, so callers must check before attaching it.
     */
    @TargetApiVersion(31)
    @Nullable ICommonWebView createWebView(FragmentActivity fragmentActivity, String url);
}
