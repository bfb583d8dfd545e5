/*
 * Specializes YodaWebCookie so that the cookies written to web hosts come from
 * MerchantCookieSetting. injectMainCookie writes them to the cookie guard's root host and records
 * that host in the injected-host set. injectResourceCookie derives a host from a URL and writes
 * only when the set does not already hold it. Empty hosts are logged and skipped.
 */
package com.kwai.theater.api.component.merchant.cookie;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.kernel.cookie.CookieSetResult;
import com.kwai.yoda.kernel.cookie.YodaCookie;
import com.kwai.yoda.kernel.cookie.YodaWebCookie;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import collections.MapUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MerchantYodaWebCookie extends YodaWebCookie {

    @NotNull
    private String TAG;

    public MerchantYodaWebCookie() {
        if (PatchProxy.applyVoid(this, MerchantYodaWebCookie.class, "1")) {
            return;
        }
        TAG = "MerchantYodaWebCookie";
    }

    @Override // com.kwai.yoda.kernel.cookie.YodaWebCookie
    @NotNull
    public CookieSetResult injectMainCookie() {
        Object apply = PatchProxy.apply(this, MerchantYodaWebCookie.class, "2");
        if (apply != PatchProxyResult.class) {
            return (CookieSetResult) apply;
        }
        // A null or empty root host produces a result with two empty maps, and no host is
        // recorded.
        String cookieRootHost = getCookieGuard().getCookieRootHost();
        boolean hostEmpty = cookieRootHost == null || cookieRootHost.length() == 0;
        if (hostEmpty) {
            YodaLogcat.INSTANCE.w("The main root domain for cookie is null or empty");
            Map<String, String> emptyMap = MapUtil.emptyMap();
            return new CookieSetResult(emptyMap, MapUtil.emptyMap());
        }
        // The first map of the result holds the cookies just written; the second is always empty
        // here.
        Map<String, String> cookie = MerchantCookieSetting.setCookie(cookieRootHost);
        Intrinsics.checkNotNullExpressionValue(cookie, "setCookie(rootHost)");
        CookieSetResult cookieSetResult = new CookieSetResult(cookie, MapUtil.emptyMap());
        // Recording the host after writing lets a later injectResourceCookie for the same host
        // skip its own write. This method does not consult the set, so each call writes again.
        getInjectedHost().add(cookieRootHost);
        return cookieSetResult;
    }

    @Override // com.kwai.yoda.kernel.cookie.YodaWebCookie
    public void injectResourceCookie(@Nullable String url) {
        if (PatchProxy.applyVoidOneRefs(url, this, MerchantYodaWebCookie.class, "3")) {
            return;
        }
        String cookieHost = YodaCookie.INSTANCE.getCookieHost(url, null);
        boolean hostEmpty = cookieHost == null || cookieHost.length() == 0;
        if (hostEmpty) {
            YodaLogcat.INSTANCE.w("The resource root domain for cookie is null or empty");
        } else {
            // This check makes resource injection happen at most once per host while that host
            // stays in the set.
            if (getInjectedHost().contains(cookieHost)) {
                YodaLogcat.INSTANCE.i("The resource root domain has injected cookie, skip this time.");
                return;
            }
            MerchantCookieSetting.setCookie(cookieHost);
            getInjectedHost().add(cookieHost);
        }
    }
}
