/*
 * Holds the headers, query params and body fields for a single ad log upload, all filled once in
 * the constructor. The log protobuf is completed by AdClientLogFiller, then serialized,
 * gzip-compressed, AES-encrypted and Base64-encoded into the "log" body field. The body is then
 * signed together with the query params. getUrl picks the host each time it is called and appends
 * fixed params plus every query param. The maps are returned directly, so callers see and can
 * change the live state.
 */
package com.kwad.theater.framework.library.log;

import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.logging.LogEncryptor;
import com.kwai.theater.framework.core.network.RequestParamsUtils;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;
import java.util.Base64;
import com.velbeno.utility.CompressUtils;
import com.velbeno.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PbReportRequest implements IRequest {
    private KwaiAdInfo adInfo;
    private ClientAdLog clientAdLog;
    private Map<String, String> headers;
    private HashMap<String, String> queryParams;
    private HashMap<String, String> bodyParams;

    /**
     * Order matters. fillBodyParams must run after fillQueryParams because the signature covers
     * both maps, and running it earlier would sign without the query keys.
     */
    public PbReportRequest(@NonNull KwaiAdInfo adInfo, @NonNull ClientAdLog clientAdLog) {
        if (PatchProxy.applyVoidTwoRefs(adInfo, clientAdLog, this, PbReportRequest.class, "1")) {
            return;
        }
        this.headers = new HashMap<>();
        this.queryParams = new HashMap<>(8);
        this.bodyParams = new HashMap<>(8);
        this.adInfo = adInfo;
        this.clientAdLog = clientAdLog;
        fillHeaders();
        fillQueryParams();
        fillBodyParams();
    }

    /**
     * Calls AdClientLogFiller.fill, which receives the log before serialization. Each stage then
     * consumes the previous stage's bytes.
     */
    public final String buildLogPayload() {
        Object result = PatchProxy.apply(this, PbReportRequest.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        AdClientLogFiller.fill(this.clientAdLog);
        return Base64.getEncoder().encodeToString(LogEncryptor.INSTANCE.aesEncrypt(CompressUtils.gzipCompress(MessageNano.toByteArray(this.clientAdLog))));
    }

    /**
     * Inserts a query parameter before any fragment. A null or empty param returns url unchanged,
     * and url must be non-null. Example: "a/b?x=1#top" with "&y=2" becomes "a/b?x=1&y=2#top", and
     * "a/b" with "y=2" becomes "a/b?y=2".
     */
    public static String appendParam(String url, CharSequence param) {
        Object result = PatchProxy.applyTwoRefs(url, param, null, PbReportRequest.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (isEmptySequence(param)) {
            return url;
        }
        int hashIndex = url.indexOf("#");
        String fragment = hashIndex == -1 ? "" : url.substring(hashIndex);
        if (hashIndex >= 0) {
            // A leading "#" leaves an empty base, so "#f" with "a=1" becomes "?a=1#f".
            url = hashIndex == 0 ? "" : url.substring(0, hashIndex);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!url.contains("?")) {
            sb.append("?");
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append("&");
        }
        // One leading "?" or "&" is dropped so separators are not doubled. A param that is just
        // "?" or "&" (length 1) is appended as it is.
        if (param.length() > 1 && (param.charAt(0) == '?' || param.charAt(0) == '&')) {
            sb.append(param.subSequence(1, param.length()));
        } else {
            sb.append(param);
        }
        sb.append(fragment);
        return sb.toString();
    }

    public static boolean isEmptySequence(@Nullable CharSequence charSequence) {
        Object result = PatchProxy.applyOneRefs(charSequence, null, PbReportRequest.class, "8");
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : charSequence == null || charSequence.length() == 0;
    }

    public final void fillBodyParams() {
        if (PatchProxy.applyVoid(this, PbReportRequest.class, "4")) {
            return;
        }
        this.bodyParams.put("did", AppEnv.getDeviceId());
        this.bodyParams.put("mod", Build.MANUFACTURER);
        this.bodyParams.put("ver", "3.7.2.2");
        this.bodyParams.put("client_id", "2");
        this.bodyParams.put("protocolVersion", "1.0");
        this.bodyParams.put("encoding", "gzip2");
        // The log is built here, so constructing the request serializes and encrypts it
        // immediately.
        this.bodyParams.put("log", buildLogPayload());
        // Signs the query params plus every body field added so far. "sig" itself is added
        // afterwards, so it is not part of what is signed. If the signature value is null, the
        // body goes out without it.
        Pair<String, String> buildSignature = SignUtils.buildSignature(this.queryParams, this.bodyParams);
        if (buildSignature.second != null) {
            this.bodyParams.put(buildSignature.first, buildSignature.second);
        }
    }

    public final void fillHeaders() {
        if (PatchProxy.applyVoid(this, PbReportRequest.class, "2")) {
            return;
        }
        this.headers.put("User-Agent", RequestParamsUtils.getUserAgent());
        this.headers.put("BrowserUa", RequestParamsUtils.getWebViewUserAgent());
        this.headers.put("SystemUa", RequestParamsUtils.getSystemUserAgent());
        // Every report carries the same fixed client_key cookie.
        this.headers.put("Cookie", "client_key=CLIENT_KEY_PLACEHOLDER");
    }

    public final void fillQueryParams() {
        if (PatchProxy.applyVoid(this, PbReportRequest.class, "3")) {
            return;
        }
        this.queryParams.put("os", "android");
        // Only "os" is always set. The debug fields are added when development is enabled, and
        // they then enter both the signature and the URL. In that case universeClientAdLog must be
        // non-null.
        if (BuildConfig.isDevelopEnable) {
            this.queryParams.put("posid", String.valueOf(this.clientAdLog.universeClientAdLog.posId));
            this.queryParams.put("llsid", String.valueOf(this.clientAdLog.llsid));
            this.queryParams.put("actionType", String.valueOf(this.clientAdLog.actionType));
            this.queryParams.put("creativeId", String.valueOf(this.clientAdLog.creativeId));
            this.queryParams.put("photoId", String.valueOf(this.clientAdLog.photoId));
        }
    }

    @Override // com.kwai.theater.framework.network.core.network.IRequest
    public Map<String, String> getBodyMap() {
        return this.bodyParams;
    }

    @Override // com.kwai.theater.framework.network.core.network.IRequest
    public Map<String, String> getHeader() {
        return this.headers;
    }

    @Override // com.kwai.theater.framework.network.core.network.IRequest
    public String getUrl() {
        Object result = PatchProxy.apply(this, PbReportRequest.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String currentHost = IdcManager.get().getCurrentHost("eapi", "api.adhost.example");
        String url = "https://" + currentHost + "/rest/e/v1/open/log";
        // In debug builds, unless the develop switch is on, a stored debug base URL replaces the
        // host. It is concatenated directly, so it must end with "/". An empty stored value falls
        // back to the staging host.
        if (AppEnv.DEBUG && !DevelopHelper.getDevelopConfig("KEY_AD_LOG_DEBUG_DOMAIN")) {
            String debugUrl = KvUtils.getString("ksadsdk_pref", "KEY_CLIENT_LOG_DEBUG_URL", "");
            if (!TextUtils.isEmpty(debugUrl)) {
                url = debugUrl + "rest/e/v1/open/log";
            } else {
                url = "https://staging-api.adhost.example/rest/e/v1/open/log";
            }
        }
        // kpf and kpn come first, then each query param. Query entries follow HashMap iteration
        // order, and values are not URL-encoded here.
        String requestUrl = appendParam(appendParam(url, "kpf=ANDROID_PHONE"), "kpn=XIFAN");
        for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
            requestUrl = appendParam(requestUrl, entry.getKey() + "=" + entry.getValue());
        }
        return requestUrl;
    }

    @Override // com.kwai.theater.framework.network.core.network.IRequest
    public JSONObject getBody() {
        // Returns null because PbReportNetwork posts getBodyMap instead of a JSON body.
        return null;
    }
}
