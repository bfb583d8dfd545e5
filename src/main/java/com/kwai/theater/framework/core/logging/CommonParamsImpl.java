/*
 * Builds the shared query, body, header, cookie and signature parameters that ICommonParams
 * attaches to outgoing okhttp requests. Each map builder follows the same order. It starts from
 * the global map in AccessParamsManager, unless the matching remove-all hook is true, then drops
 * the excluded keys, then adds business params through AccessUtil.addParams. Because of that
 * order, business params are never removed by exclusions. By default the exclusion sets and
 * business maps are empty and the remove-all hooks return false; these hooks are not final, so a
 * subclass can change them. The header builder runs the cookie builder and folds its result into a
 * single "Cookie" header, and the no-argument overloads pass a null request.
 */
package com.kwai.theater.framework.core.logging;

import android.text.TextUtils;

import collections.Maps;
import collections.Sets;

import com.kuaishou.gifshow.network.degrade.RequestTiming;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.ICommonParams;
import com.velbeno.retrofit.Sign;
import com.velbeno.utility.PhoneUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonParamsImpl implements ICommonParams, ICommonParamsExpand {

    @NotNull
    public static final String TAG = "CommonParamsImpl:";
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * 是否在debug模式
     *
     * @return 是否
     */
    private final boolean isDebug() {
        return false;
    }

    /**
     * Returns true for every request, null included, so the global-parameter branches depend only
     * on the remove-all hooks.
     */
    @Override
    public final boolean shouldAddCommonParamsWithRequest(@Nullable Request request) {
        return true;
    }

    @Override
    public boolean isRemoveAllQueryParams() {
        return false;
    }

    @Override
    public boolean isRemoveAllBodyParams() {
        return false;
    }

    @Override
    public boolean isRemoveAllHeaderParams() {
        return false;
    }

    @Override
    public boolean isRemoveAllCookieParams() {
        return false;
    }

    @NotNull
    @Override
    public Set<String> getExcludedQueryKeys() {
        // An empty set by default; override it to strip keys from the global query params before
        // business params are added.
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "5");
        if (result != PatchProxyResult.class) {
            return (Set<String>) result;
        }

        return Sets.emptySet();
    }

    @NotNull
    @Override
    public Set<String> getExcludedBodyKeys() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Set<String>) result;
        }

        return Sets.emptySet();
    }

    @NotNull
    @Override
    public Set<String> getExcludedHeaderKeys() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "7");
        if (result != PatchProxyResult.class) {
            return (Set<String>) result;
        }

        return Sets.emptySet();
    }

    @NotNull
    @Override
    public Set<String> getExcludedCookieKeys() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "8");
        if (result != PatchProxyResult.class) {
            return (Set<String>) result;
        }

        return Sets.emptySet();
    }

    @NotNull
    @Override
    public Map<String, String> getBusinessQueryParams() {
        // An empty map by default; entries added by an override are applied after the exclusions,
        // so excluded keys cannot remove them.
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        return Maps.emptyMap();
    }

    @NotNull
    @Override
    public Map<String, String> getBusinessBodyParams() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        return Maps.emptyMap();
    }

    @NotNull
    @Override
    public Map<String, String> getBusinessHeaderParams() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "3");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        return Maps.emptyMap();
    }

    @NotNull
    @Override
    public Map<String, String> getBusinessCookieParams() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "4");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        return Maps.emptyMap();
    }

    @NotNull
    @Override
    public String getClientSalt() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // Taken from the access params provider; getSignatureParamsMap falls back to this when the
        // caller passes no salt.
        return AccessParamsManager.Companion.getInstance().getParams().getUserTokenClientSalt();
    }

    private Map<String, String> getCookieParamsMap(Request request) {
        Object result = PatchProxy.applyOneRefs(request, this, CommonParamsImpl.class, "17");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        // A HashMap, so the cookie order passed to toCookieString follows hash iteration, not
        // insertion order.
        Map<String, String> cookieParams = new HashMap<>();
        if (!isRemoveAllCookieParams()) {
            cookieParams.putAll(AccessParamsManager.Companion.getInstance()
                    .getGlobalCookieParamsMap()); // 添加全局Cookie
        }

        // 1.删除设定的所有key
        Set<String> keys = getExcludedCookieKeys();
        for (String key : keys) {
            cookieParams.remove(key);
        }

        // 2，添加各个业务独有参数
        Map<String, String> params = getBusinessCookieParams();
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            AccessUtil.INSTANCE.addParams(cookieParams, entry.getKey(), entry.getValue());
        }
        return cookieParams;
    }

    @NotNull
    @Override
    public final Map<String, String> getQueryParamsMap(@Nullable Request request) {
        Object result = PatchProxy.applyOneRefs(request, this, CommonParamsImpl.class, "14");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        // LinkedHashMap keeps insertion order: apiInvokeTiming first, then the globals,
        // supportIPv6 and the business params.
        Map<String, String> queryParamsMap = new LinkedHashMap<>();

        IAccessParamsProvider provider = AccessParamsManager.Companion.getInstance().getParams();

        // 添加请求queryParams定时
        if (request != null) {
            // The timing param sits outside the remove-all check, so it is added even when global
            // query params are suppressed. An excluded "apiInvokeTiming" key still removes it.
            RequestTiming requestTiming = provider.getRequestTiming(request);
            // apiInvokeTiming表示网络请求时机的参数，默认不做注入
            if (requestTiming != RequestTiming.DEFAULT) {
                AccessUtil.INSTANCE.addParams(queryParamsMap, "apiInvokeTiming",
                        requestTiming.toString());
            }
        }

        // 添加全局Query参数
        if (!isRemoveAllQueryParams() && shouldAddCommonParamsWithRequest(request)) {
            // putAll runs after the timing param, so a global "apiInvokeTiming" key would
            // overwrite its value.
            queryParamsMap.putAll(
                    AccessParamsManager.Companion.getInstance().getGlobalQueryParamsMap());
            // 添加ipv6请求参数
            if (request != null) {
                // The IPv6 flag is chosen from the request URL path, and a null answer leaves the
                // key out.
                String supportIPv6 =
                        provider.isSupportIPv6WithPath(request.url().url().getPath());
                if (supportIPv6 != null) {
                    AccessUtil.INSTANCE.addParams(queryParamsMap, "supportIPv6", supportIPv6);
                }
            }
        }

        // 1.删除设定的所有key
        Set<String> keys = getExcludedQueryKeys();
        for (String key : keys) {
            queryParamsMap.remove(key);
        }

        // 2，添加各个业务独有参数
        Map<String, String> params = getBusinessQueryParams();
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            AccessUtil.INSTANCE.addParams(queryParamsMap, entry.getKey(), entry.getValue());
        }

        return queryParamsMap;
    }

    @NotNull
    @Override
    public final Map<String, String> getBodyParamsMap(@Nullable Request request) {
        Object result = PatchProxy.applyOneRefs(request, this, CommonParamsImpl.class, "15");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        Map<String, String> formParamsMap = new LinkedHashMap<>();

        // 添加全局formParams参数
        if (!isRemoveAllBodyParams() && shouldAddCommonParamsWithRequest(request)) {
            formParamsMap.putAll(
                    AccessParamsManager.Companion.getInstance().getGlobalBodyParamsMap());
            // Only a non-null, non-empty log context is added. With the no-argument overload the
            // request passed here is null.
            String commonLogCtx = AccessUtil.INSTANCE.getCommonLogCtxParam(request);
            if (!(commonLogCtx == null || commonLogCtx.length() == 0)) {
                AccessUtil.INSTANCE.addParams(formParamsMap, "common_log_ctx", commonLogCtx);
            }
        }

        // 1. 删除设定的所有key
        Set<String> keys = getExcludedBodyKeys();
        for (String key : keys) {
            formParamsMap.remove(key);
        }

        // 2，添加各个业务独有参数
        Map<String, String> businessFormParams = getBusinessBodyParams();
        for (Map.Entry<String, String> entry : businessFormParams.entrySet()) {
            AccessUtil.INSTANCE.addParams(formParamsMap, entry.getKey(), entry.getValue());
        }

        // Runs last, after the business params, so "imei" and "imeis" are dropped from every
        // source when the provider context lacks phone-state permission.
        if (!PhoneUtils.hasPhoneStatePermission(
                AccessParamsManager.Companion.getInstance().getParams().getContext())) {
            formParamsMap.remove("imei");
            formParamsMap.remove("imeis");
        }

        return formParamsMap;
    }

    @NotNull
    @Override
    public final Map<String, String> getHeaderParamsMap(@Nullable Request request) {
        Object result = PatchProxy.applyOneRefs(request, this, CommonParamsImpl.class, "16");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        Map<String, String> headerParamsMap = new LinkedHashMap<>();

        if (!isRemoveAllHeaderParams() && shouldAddCommonParamsWithRequest(request)) {
            headerParamsMap.putAll(AccessParamsManager.Companion.getInstance()
                    .getGlobalHeaderParamsMap()); // 添加全局Header

            // The cookie string is built inside the header branch, so suppressing header params
            // also drops the cookie. Listing "Cookie" as an excluded header key removes it in the
            // loop below.
            String cookieString = AccessUtil.INSTANCE.toCookieString(getCookieParamsMap(request));
            if (!TextUtils.isEmpty(cookieString)) {
                // Uses put rather than addParams, so it replaces any global "Cookie" header.
                headerParamsMap.put("Cookie", cookieString);
            }
        }

        // 1.删除设定的所有key
        Set<String> keys = getExcludedHeaderKeys();
        for (String key : keys) {
            headerParamsMap.remove(key);
        }

        // 2，添加各个业务独有参
        Map<String, String> params = getBusinessHeaderParams();
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            AccessUtil.INSTANCE.addParams(headerParamsMap, entry.getKey(), entry.getValue());
        }
        return headerParamsMap;
    }

    @NotNull
    @Override
    public final Map<String, String> getSignatureParamsMap(@NotNull Request request,
                                                           @Nullable String clientSalt) {
        Object result = PatchProxy.applyTwoRefs(request, clientSalt, this, CommonParamsImpl.class, "18");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        // Returns an empty map when common params are off for the request; with this class's hook
        // that never happens.
        if (!shouldAddCommonParamsWithRequest(request)) {
            return new HashMap<>();
        }
        // A null or empty salt falls back to getClientSalt.
        if (clientSalt == null || clientSalt.length() == 0) {
            clientSalt = getClientSalt();
        }
        final Iterable<Sign> signList =
                AccessParamsManager.Companion.getInstance().getParams().getSignSupplier()
                        .get(request, clientSalt);
        final Map<String, String> signMap = new HashMap<>();
        // If two Sign entries share a key, the later one wins.
        for (Sign sign : signList) {
            signMap.put(sign.getKey(), sign.getValue());
        }
        return signMap;
    }

    @NotNull
    @Override
    public final Map<String, String> getQueryParamsMap() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "9");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        // A null request means no apiInvokeTiming and no supportIPv6 entry.
        return getQueryParamsMap(null);
    }

    @Override
    @NotNull
    public final Map<String, String> getBodyParamsMap() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "10");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        return getBodyParamsMap(null);
    }

    @NotNull
    @Override
    public final Map<String, String> getHeaderParamsMap() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "11");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        return getHeaderParamsMap(null);
    }

    @NotNull
    @Override
    public final Map<String, String> getCookieParamsMap() {
        Object result = PatchProxy.apply(this, CommonParamsImpl.class, "12");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }

        // Delegates to the private cookie builder with a null request.
        return getCookieParamsMap(null);
    }
}
