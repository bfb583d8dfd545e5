/*
 * Writes a fixed set of client and device cookies, plus caller-supplied extra ones, into the
 * WebView CookieManager before a page loads. injectCookie turns cookie acceptance on and expires
 * cookies on one fixed host. It then handles each configured extra host and finally the URL's own
 * domain, each time first expiring every cookie name and then writing fresh values;
 * injectCookieForUrl ends with a sync or flush. Each write is a full Set-Cookie string built by
 * encodeWebCookie, and removal uses the same string with an empty value and an expiry already in
 * the past. The two expiry strings are computed on first use and kept in static fields for the
 * rest of the process.
 */
package com.velbeno.gateway.pay.webview;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.pay.api.WebviewInitConfig;
import com.velbeno.gateway.pay.api.PayManager;
import com.velbeno.gateway.pay.utils.CollectionHelper;
import com.velbeno.gateway.pay.utils.PayDebugLog;
import com.velbeno.gateway.pay.logger.PayLogger;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.LocaleUSUtil;
import com.velbeno.utility.NetworkUtils;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class CookieInjectManager {

  private static final String TAG = "CookieInjectManager";
  /**
   * 一年后过期
   */
  private static String sExpiresTime;
  /**
   * 10秒前过期
   */
  private static String sAlreadyExpiredTime;

  /**
   * 注入Cookie, 包括导流cookies和接入者自定义cookies 注入过程中会将已报错的cookie覆盖
   *
   * @param webView 将要被注入cookies的webview.
   * @param url     即将加载的URL.
   */
  public static void injectCookie(WebView webView, String url) {
    // Each method here first asks PatchProxy; when PatchProxy takes the call, its result is used
    // and the body below is skipped.
    if (PatchProxy.applyVoidTwoRefs(webView, url, null, CookieInjectManager.class, "1")) {
      return;
    }
    try {
      //noinspection deprecation
      CookieSyncManager.createInstance(webView.getContext());
      // The createInstance call just above must have run before syncOrFlushCookie calls
      // CookieSyncManager.getInstance() on devices below Lollipop.
      CookieManager mCookieManager = CookieManager.getInstance();
      mCookieManager.setAcceptCookie(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Lets this WebView accept third-party cookies; this per-WebView setting exists only from
        // Lollipop on.
        mCookieManager.setAcceptThirdPartyCookies(webView, true);
      }
      // Order matters: the fixed host is expired first, then the extra hosts and the URL's domain
      // are each cleared and rewritten. Only injectCookieForUrl flushes, so it runs last and
      // persists all the earlier writes too.
      removeOverInjectCookies();
      injectExtraHost();
      injectCookieForUrl(url);
    } catch (Throwable t) {
      // Throwable is caught so that no error, Errors included, leaves this method; it is only
      // logged together with the URL.
      PayLogger.e(TAG, "injectCookie", t, "url", url);
    }
  }

  /**
   * 塞Cookie
   *
   * @param url 即将加载的url.
   */
  public static void injectCookieForUrl(String url) {
    if (PatchProxy.applyVoidOneRefs(url, null, CookieInjectManager.class, "2")) {
      return;
    }
    try {
      // Only URLs that PayManager accepts get cookies; any other URL still reaches the flush in
      // finally.
      if (!TextUtils.isEmpty(url) && PayManager.getInstance().isKwaiUrl(url)) {
        String host = NetworkUtils.getHost(url);
        if (!TextUtils.isEmpty(host)) {
          String domain = getWildcardDomain(host);
          List<String> rootHosts = PayManager.getInstance().getCookieForceRootHosts();
          // 域名是某个强制根域名的子域时, 改为在该根域名注入
          if (!CollectionUtils.isEmpty(rootHosts)) {
            for (String rootHost : rootHosts) {
              String rootDomain = getWildcardDomain(rootHost);
              // The domain already is this root, so it is kept and the search ends.
              if (TextUtils.equals(rootDomain, domain)) {
                break;
              }
              if (domain.endsWith(rootDomain)) {
                PayDebugLog.debug("change injectCookie domain to root, "
                        + "domain:" + domain + ", root:" + rootDomain);
                // Expires the cookies on the narrower host so that it does not keep older copies
                // next to the ones now written on the root.
                clearCookie(domain);
                domain = rootDomain;
                break;
              }
            }
          }
          PayDebugLog.debug("injectCookie: " + domain);
          // Every known name is expired before the new values are written, so each injection
          // starts from the same set.
          clearCookie(domain);
          setCookie(domain);
        }
      }
    } catch (Exception e) {
      PayLogger.e(TAG, "injectCookieForUrl", e, "url", url);
    } finally {
      // The flush runs in finally, so writes already made reach storage even when a later step
      // throws.
      syncOrFlushCookie();
    }
  }

  /**
   * 对于扩展host list中的域名，也要塞进cookie
   */
  private static void injectExtraHost() {
    if (PatchProxy.applyVoid(null, CookieInjectManager.class, "5")) {
      return;
    }
    try {
      List<String> extraHostList = PayManager.getInstance().getExtraCookieList();
      if (!CollectionHelper.isEmpty(extraHostList)) {
        for (String extraCookieHost : extraHostList) {
          if (!TextUtils.isEmpty(extraCookieHost)) {
            String domain = getWildcardDomain(extraCookieHost);
            PayDebugLog.debug("injectExtraHost: " + domain);
            clearCookie(domain);
            setCookie(domain);
          }
        }
      }
    } catch (Exception e) {
      PayLogger.e(TAG, "injectExtraHost", e);
    }
  }

  /**
   * 移除不被信任的cookie，即顶级域名
   */
  private static void removeOverInjectCookies() {
    if (PatchProxy.applyVoid(null, CookieInjectManager.class, "4")) {
      return;
    }
    try {
      // Only the cookie names that clearCookie knows are expired on this one host; a failure is
      // logged at debug level only.
      clearCookie("www.payment.example");
    } catch (Exception e) {
      PayDebugLog.debug("removeOverInjectCookies falied, " + e.getMessage());
    }
  }

  /**
   * 构造一条过期的cookie，用于清除
   *
   * @param domain 域名
   */
  private static void clearCookie(String domain) throws UnsupportedEncodingException {
    if (PatchProxy.applyVoidOneRefs(domain, null, CookieInjectManager.class, "7")) {
      return;
    }
    // Computed once; later calls reuse the same time, which stays in the past.
    if (sAlreadyExpiredTime == null) {
      sAlreadyExpiredTime = createAlreadyExpiredTime();
    }
    PayDebugLog.debug("clearCookie, host = " + domain);
    // Each known name, starting with the service id name, is rewritten with an empty value and the
    // past expiry, which makes the WebView drop it. The list matches, name for name, the one that
    // setCookie writes.
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie(PayManager.getInstance().getServiceId(), null, domain,
            sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("userId", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("did", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("sys", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("c", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("mod", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("country_code", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("appver", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("lat", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("lon", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("kpn", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("kpf", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("language", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("net", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("Kspay-Client-SDK", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("os", null, domain, sAlreadyExpiredTime));
    CookieManager.getInstance().setCookie(domain,
        buildInvaildCookie("kspay_encode", null, domain, sAlreadyExpiredTime));

    // Extra parameter names are read from PayManager at this moment, so only names currently in
    // that map are expired.
    Map<String, String> directValues = PayManager.getInstance().getExtraUrlParams();
    if (!CollectionUtils.mapIsEmpty(directValues)) {
      for (String name : directValues.keySet()) {
        CookieManager.getInstance().setCookie(domain,
            buildInvaildCookie(name, null, domain, sAlreadyExpiredTime));
      }
    }
  }

  /**
   * 塞入一组cookies
   *
   * @param domain 域名
   */
  private static void setCookie(String domain) throws UnsupportedEncodingException {
    if (PatchProxy.applyVoidOneRefs(domain, null, CookieInjectManager.class, "6")) {
      return;
    }
    // The expiry is fixed at one year after the first call in the process and is not moved forward
    // by later calls.
    if (sExpiresTime == null) {
      sExpiresTime = createExpiresTime();
    }
    String paramName;

    WebviewInitConfig config = PayManager.getInstance().getWebInitConfig();
    // Without a WebviewInitConfig, every cookie is marked secure and only the cookies forced below
    // are HttpOnly.
    boolean cookieSecure = true;
    List<String> httpOnlyKeySet = new ArrayList<>();
    if (config != null) {
      cookieSecure = config.cookieSecure();
      List<String> keys = config.getHttpOnlyKeys();
      if (keys != null) {
        httpOnlyKeySet.addAll(keys);
      }
    }

    PayDebugLog.debug("setCookie, host = " + domain + ", secure=" + cookieSecure);
    // initCommonParams is used without a null check. A null here throws, the callers catch and log
    // it, and the remaining cookies are left unwritten.
    InitCommonParams initCommonParams = PayManager.getInstance().getInitCommonParams();

    // The cookie named by the service id carries the passport token and is always HttpOnly,
    // whatever the config lists.
    paramName = PayManager.getInstance().getServiceId();
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getPassportServiceToken(),
            domain, sExpiresTime, true, cookieSecure));
    paramName = "userId";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getUserId(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "did";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getDeviceId(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "sys";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getSysRelease(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "c";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getChannel(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "mod";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getManufacturerAndModel(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "country_code";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getCountryIso(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "appver";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getAppVersion(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "lat";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, PayManager.getInstance().getLatitude(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "lon";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, PayManager.getInstance().getLongitude(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "kpn";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getProductName(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "kpf";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, initCommonParams.getPlatform(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "language";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, Utils.getAcceptLanguage(),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "net";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, NetworkUtils.getActiveNetworkTypeName(
            initCommonParams.getContext()),
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    // This cookie and kspay_encode are never HttpOnly, whatever keys are configured, so page
    // scripts can read them.
    paramName = "Kspay-Client-SDK";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, "3.4.1",
            domain, sExpiresTime, false, cookieSecure));
    paramName = "os";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, "android",
            domain, sExpiresTime, httpOnlyKeySet.contains(paramName), cookieSecure));
    paramName = "kspay_encode";
    CookieManager.getInstance().setCookie(domain,
        encodeWebCookie(paramName, "true",
            domain, sExpiresTime, false, cookieSecure));

    // Caller-supplied params are written after the fixed ones, with the same expiry, the same
    // secure flag and the same HttpOnly lookup.
    Map<String, String> extraUrlParams = PayManager.getInstance().getExtraUrlParams();
    if (!CollectionUtils.mapIsEmpty(extraUrlParams)) {
      for (String name : extraUrlParams.keySet()) {
        CookieManager.getInstance().setCookie(domain,
            encodeWebCookie(name, extraUrlParams.get(name),
                domain, sExpiresTime, httpOnlyKeySet.contains(name), cookieSecure));
      }
    }
  }

  /**
   * Builds the removal form of a cookie. A null value becomes empty in encodeWebCookie, and the
   * cookie is always secure and HttpOnly, with whatever past time the caller passes.
   */
  private static String buildInvaildCookie(String name, String value, String host,
                                           String time) throws UnsupportedEncodingException {
    Object result = PatchProxy.applyFourRefs(name, value, host, time, null,
        CookieInjectManager.class, "8");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return encodeWebCookie(name, value, host, time, true, true);
  }

  /**
   * Builds one Set-Cookie string; the value is URL-encoded as UTF-8, and a null name or value
   * becomes empty. Example: name "did", value "a b", domain ".example.com", secure and HttpOnly
   * give "did=a+b; Domain=.example.com; Path=/; expires=<time>; secure; HttpOnly".
   */
  private static String encodeWebCookie(String name, String value, String domain,
                                        String expiredTime, boolean isHttpOnly,
                                        boolean secure) throws UnsupportedEncodingException {
    if (PatchProxy.isSupport(CookieInjectManager.class)) {
      Object result = PatchProxy.apply(new Object[]{name, value, domain, expiredTime,
          Boolean.valueOf(isHttpOnly), Boolean.valueOf(secure)}, null,
          CookieInjectManager.class, "9");
      if (result != PatchProxyResult.class) {
        return (String) result;
      }
    }
    String cookieValue = LocaleUSUtil.format(
        "%s=%s; Domain=%s; Path=/; expires=%s" +
            (secure ? "; secure" : "") +
            (isHttpOnly ? "; HttpOnly" : ""),
        TextUtils.emptyIfNull(name),
        URLEncoder.encode(TextUtils.emptyIfNull(value), "UTF-8"),
        domain, expiredTime);
    PayDebugLog.debug("encodeWebCookie, name=" + name + ", domain=" + domain);
    return cookieValue;
  }

  /**
   * 合并cookies
   */
  private static void syncOrFlushCookie() {
    if (PatchProxy.applyVoid(null, CookieInjectManager.class, "3")) {
      return;
    }
    // Below Lollipop the legacy CookieSyncManager sync is used; from Lollipop on,
    // CookieManager.flush writes the cookies to storage.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      //noinspection deprecation
      CookieSyncManager.getInstance().sync();
    } else {
      CookieManager.getInstance().flush();
    }
  }

  private static String getWildcardDomain(String domain) {
    Object result = PatchProxy.applyOneRefs(domain, null, CookieInjectManager.class, "10");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (domain.startsWith("www.")) {
      domain = domain.substring(3);
    }
    return domain;
  }

  /**
   * Only static methods; never instantiated.
   */
  private CookieInjectManager() {
  }

  private static String createExpiresTime() {
    Object result = PatchProxy.apply(null, CookieInjectManager.class, "11");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Day, short month name, year and time, in GMT with US month names, for the cookie expires
    // attribute.
    SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    Calendar oneYearLater = Calendar.getInstance();
    // One year from the current moment.
    oneYearLater.add(Calendar.YEAR, 1);
    return formatter.format(new Date(oneYearLater.getTimeInMillis()));
  }

  private static String createAlreadyExpiredTime() {
    Object result = PatchProxy.apply(null, CookieInjectManager.class, "12");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    // Ten seconds before now, so a cookie carrying this time is already expired when written.
    return formatter.format(new Date(System.currentTimeMillis() - 10 * 1000));
  }
}
