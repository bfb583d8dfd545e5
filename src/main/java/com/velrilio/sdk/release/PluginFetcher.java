/*
 * Checks a remote server for plugin updates in one namespace and installs what it returns.
 * loadRemotePlugin builds a JSON POST describing the host, device, network, device identifiers and
 * the locally stored plugin versions, then sends it through the registered IHttpService with a
 * RemotePluginCallback2 built around this fetcher. handleResponse parses a reply body and falls
 * back to local copies when the body is empty, unparsable, lists no plugins or targets another
 * host or API version. Otherwise it passes each entry to processPluginUpdate, which either settles
 * the entry at once or starts a GET download. Every entry writes its PluginResult into one shared
 * array slot and calls checkComplete, which decrements a shared counter and reports the whole
 * array when the counter reaches zero.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selnovel.sdk.api.service.AthenaHub;
import com.selnovel.sdk.api.service.HttpRequest;
import com.selnovel.sdk.api.service.IDeviceIdProvider;
import com.selnovel.sdk.api.service.IHttpService;
import com.selnovel.sdk.api.service.IUpdateCallback;
import com.selnovel.sdk.api.service.IUpdateService;
import com.selnovel.sdk.api.service.PluginResult;
import com.selnovel.sdk.core.AthenaOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin downloader and updater. Implements IUpdateService.
 * Requests plugin updates from a remote server and performs downloads using IHttpService.
 */
public final class PluginFetcher implements IUpdateService {

    /**
     * 应用上下文
     */
    public Context context;


    /**
     * Starts a silent check with no options and no callback. Host, app and user fields therefore
     * stay null in the request. Every fallback or completion path that needs a callback returns
     * without reporting anything.
     */
    @Override
    public final void checkUpdate(String namespace, String url) {
        PluginFetcher fetcher = this;
        fetcher.loadRemotePlugin("silent", namespace, url, null, null);

    }

    /**
     * 从远端加载插件。
     */
    public final void loadRemotePlugin(final String checkMode,
                                  final String namespace,
                                  final String url,
                                  final AthenaOptions options,
                                  final RemotePluginCallback callback) {
        // 检查 IHttpService 是否已注册
        IHttpService httpService = AthenaHub.getService(IHttpService.class);
        // Without an HTTP service the remote check cannot run. The local fallback decides between
        // reporting NO_UPDATE for an installed core and reporting an error.
        if (httpService == null) {
            LoggerHolder.logger.e(() -> "PluginFetcher:loadRemotePlugin; no IHttpService registered, namespace=" + namespace
                    + ", url=" + url + ", checkMode=" + checkMode);
            fallbackToLocalCore(namespace, callback, "IHttpService not registered");
            return;
        }

        // This snapshot is taken before the request goes out and is handed to the response
        // callback. It reflects the local state at request time, not at reply time.
        boolean hasLocalCoreSnapshot = ConfigHolder.finder.getDefaultOrLatest(namespace) != null;

        // 构建请求体
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.namespace = namespace;
        // The context field must be set before any call; it is read here without a null check.
        updateRequest.appPackageName = context.getPackageName();
        // 生成请求追踪ID
        updateRequest.loadId = UUID.randomUUID().toString();
        // With no options, the host package, host version and API version stay null. The target
        // check in handleResponse then only accepts entries whose matching fields are also null.
        if (options != null) {
            updateRequest.hostPackageName = options.hostPackageName;
            updateRequest.hostVersionName = options.hostVersionName;
            updateRequest.apiVersionName = options.apiVersionName;
            updateRequest.appId = options.appId;
            updateRequest.userId = options.userId;
            updateRequest.appType = options.appType;
            // Extras are flattened to strings and null values become empty strings, so every key
            // survives. For example, {"a": 3, "b": null} is sent as {"a":"3","b":""}.
            if (options.extras != null && !options.extras.isEmpty()) {
                updateRequest.extras = new HashMap<String, String>();
                for (Map.Entry<String, Object> entry : options.extras.entrySet()) {
                    Object val = entry.getValue();
                    updateRequest.extras.put(entry.getKey(), val != null ? val.toString() : "");
                }
            }
        }

        // 设备信息
        DeviceInfo2 deviceInfo = new DeviceInfo2();
        deviceInfo.brand = Build.BRAND;
        deviceInfo.model = Build.MODEL;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.os = "android";
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.sdkInt = Build.VERSION.SDK_INT;
        // Any failure while reading display metrics is swallowed, leaving width and height unset,
        // so a missing resource never blocks the update request.
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The size is converted from pixels to density-independent units and the fraction is
            // truncated. For example, 1080 px at density 2.625 gives 411.43, stored as 411.
            deviceInfo.width = (int) (dm.widthPixels / dm.density);
            deviceInfo.height = (int) (dm.heightPixels / dm.density);
        } catch (Exception ignored) {
        }
        updateRequest.device = deviceInfo;

        // 网络信息
        NetworkState networkInfo = new NetworkState();
        // The network type stays null when no ConnectivityManager is available. It is "unknown"
        // when there is no connected network or the type is neither wifi nor mobile.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    int networkType = activeNetwork.getType();
                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                        networkInfo.type = "wifi";
                    } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                        networkInfo.type = "cellular";
                    } else {
                        networkInfo.type = "unknown";
                    }
                } else {
                    networkInfo.type = "unknown";
                }
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkInfo.carrier = tm.getNetworkOperatorName();
            }
        } catch (Exception e) {
            // An exception from the telephony lookup also lands here. It overwrites an already
            // detected wifi or cellular type with "unknown", while any carrier name read before
            // the failure is kept.
            networkInfo.type = "unknown";
        }
        updateRequest.network = networkInfo;

        // 设备标识
        DeviceIdInfo deviceIdInfo = new DeviceIdInfo();
        // Device identifiers come only from the caller-supplied provider. Without one, an empty
        // DeviceIdInfo object is still attached and serialized.
        if (options != null && options.deviceIdProvider != null) {
            IDeviceIdProvider provider = options.deviceIdProvider;
            deviceIdInfo.androidId = provider.getAndroidId();
            deviceIdInfo.oaid = provider.getOaid();
            deviceIdInfo.gaid = provider.getGaid();
            deviceIdInfo.imei = provider.getImei();
        }
        updateRequest.deviceId = deviceIdInfo;

        // 本地插件信息
        PluginFinder finder = ConfigHolder.finder;
        ArrayList<LocalPluginInfo> localPlugins = new ArrayList<LocalPluginInfo>();
        // Each locally known plugin reports its current and pending version name and code, plus
        // every stored version name. The codes stay at their defaults when there is no current or
        // pending plugin. verifySignature later reads these codes as ic and cc.
        PluginFinder.NamespaceState nsState = finder.getNamespaceState(namespace);
        for (Map.Entry<String, PluginEntry> entry : nsState.plugins.entrySet()) {
            String pluginName = entry.getKey();
            PluginEntry pe = entry.getValue();
            LocalPluginInfo localInfo = new LocalPluginInfo();
            localInfo.pluginName = pluginName;
            if (pe.currentPlugin != null) {
                localInfo.version = pe.currentPlugin.versionName;
                localInfo.versionCode = pe.currentPlugin.versionCode;
            }
            if (pe.pendingPlugin != null) {
                localInfo.pendingVersion = pe.pendingPlugin.versionName;
                localInfo.pendingVersionCode = pe.pendingPlugin.versionCode;
            }
            localInfo.versions = new ArrayList<String>(pe.versions.keySet());
            localPlugins.add(localInfo);
        }
        updateRequest.plugins = localPlugins;

        // 序列化为 JSON
        String jsonBody;
        try {
            JSONObject root = new JSONObject();

            // 宿主/身份核心
            root.put("namespace", updateRequest.namespace);
            root.put("appPackageName", updateRequest.appPackageName);
            // On Android's JSONObject, putting a null value removes the key. So fields left null
            // by missing options are simply absent from the body instead of being sent as JSON
            // null.
            root.put("hostPackageName", updateRequest.hostPackageName);
            root.put("hostVersionName", updateRequest.hostVersionName);
            root.put("apiVersionName", updateRequest.apiVersionName);
            root.put("appId", updateRequest.appId);
            root.put("userId", updateRequest.userId);
            root.put("appType", updateRequest.appType);
            root.put("loadId", updateRequest.loadId);

            // 附加环境
            if (updateRequest.device != null) {
                root.put("device", updateRequest.device.toJson());
            }
            if (updateRequest.network != null) {
                JSONObject network = new JSONObject();
                try {
                    // The nested try only rewraps the failure with a message naming the network
                    // part. The outer handler would otherwise report it as a generic request
                    // failure.
                    network.put("type", updateRequest.network.type);
                    network.put("carrier", updateRequest.network.carrier);
                } catch (JSONException e) {
                    throw new RuntimeException("Failed to serialize NetworkInfo", e);
                }
                root.put("network", network);
            }
            if (updateRequest.deviceId != null) {
                root.put("deviceId", updateRequest.deviceId.toJson());
            }
            if (updateRequest.extras != null) {
                JSONObject extrasJson = new JSONObject();
                for (Map.Entry<String, String> entry : updateRequest.extras.entrySet()) {
                    extrasJson.put(entry.getKey(), entry.getValue());
                }
                root.put("extras", extrasJson);
            }

            // 本地插件列表
            if (updateRequest.plugins != null) {
                JSONArray pluginsArr = new JSONArray();
                for (LocalPluginInfo p : updateRequest.plugins) {
                    pluginsArr.put(p.toJson());
                }
                root.put("plugins", pluginsArr);
            }
            jsonBody = root.toString();
        } catch (JSONException e) {
            // Serialization failures propagate to the caller as unchecked exceptions instead of
            // going through fallbackToLocalCore, so the callback is not invoked in that case.
            throw new RuntimeException("Failed to serialize UpdateRequest", e);
        }

        // The retry count in this log is a literal and matches the maxRetries(2) passed to the
        // request builder below.
        LoggerHolder.logger.d(() -> "PluginFetcher:loadRemotePlugin; request" +
                ", checkMode=" + checkMode +
                ", namespace=" + namespace +
                ", url=" + url +
                ", loadId=" + updateRequest.loadId +
                ", hostPackage=" + updateRequest.hostPackageName +
                ", hostVersion=" + updateRequest.hostVersionName +
                ", apiVersion=" + updateRequest.apiVersionName +
                ", localPluginCount=" + (updateRequest.plugins != null ? updateRequest.plugins.size() : 0) +
                ", maxRetries=2");
        // 发送更新请求前，上报宿主信息
        EventBus2 eventBus = EventBus2.instances.get(namespace);
        // Analytics events are posted only when an EventBus2 instance is registered under this
        // namespace; otherwise the request proceeds silently.
        if (eventBus != null) {
            Map<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("namespace", namespace);
            reqParams.put("host_package_name", updateRequest.hostPackageName);
            reqParams.put("host_version_name", updateRequest.hostVersionName);
            reqParams.put("api_version_name", updateRequest.apiVersionName);
            eventBus.post("plugin_update_request", reqParams);
        }

        // 构造 HttpRequest 并通过 IHttpService.execute() 发起 POST 请求
        HttpRequest httpRequest = new HttpRequest.Builder(url)
                .post(jsonBody)
                .header("Content-Type", "application/json")
                .maxRetries(2)
                .build();

        // The call is asynchronous, so loadRemotePlugin returns before any response. The callback
        // object carries the request model so handleResponse can compare host fields and rebuild
        // the signed string.
        httpService.execute(httpRequest,
                new RemotePluginCallback2(this, namespace, updateRequest, url, callback, hasLocalCoreSnapshot)
        );
    }

    /**
     * 下载失败时兜底查找本地已安装的可信版本，校验失败则删除该版本。
     */
    public static PluginResult downloadFallback(String namespace, String pluginName, String reason) {
        // Used when a download cannot happen. The newest locally available version is checked on
        // disk. If it passes, the slot reports NO_UPDATE, because a usable copy remains. If it
        // fails, it is deleted so later lookups skip it, and the slot reports DOWNLOAD_FAILED
        // carrying the reason.
        PluginFinder finder = ConfigHolder.finder;
        PluginInfo latest = finder.getLatestAvailable(namespace, pluginName);
        if (latest != null) {
            File file = PluginChecker.files.getBaseFile(latest);
            boolean ok = PluginFinder.verifyPluginFile(file, latest, true);
            if (ok) {
                LoggerHolder.logger.w(() -> "PluginFetcher:download fallback local" +
                        ", namespace=" + namespace +
                        ", plugin=" + pluginName +
                        ", version=" + latest.versionName +
                        ", hash=" + latest.fileHash +
                        ", reason=" + reason);
                return new PluginResult(pluginName, PluginResult.Status.NO_UPDATE);
            }
            finder.deleteVersion(namespace, pluginName, latest.versionName);
        }
        PluginResult result = new PluginResult(pluginName, PluginResult.Status.DOWNLOAD_FAILED);
        result.setErrorMessage(reason);
        return result;
    }

    /**
     * 远端检查失败时，若本地存在可信插件则返回 NO_UPDATE，否则回调错误。
     */
    public static void fallbackToLocalCore(String namespace, IUpdateCallback callback, String reason) {
        // A null callback makes this a no-op: nothing is verified or deleted, and checkUpdate
        // relies on this.
        if (callback == null) {
            return;
        }
        PluginFinder finder = ConfigHolder.finder;
        // The lookup is namespace-wide, not per plugin, so the success path reports a one-element
        // list naming just that plugin.
        PluginInfo latest = finder.getDefaultOrLatest(namespace);
        if (latest == null) {
            callback.onError(-1, reason);
            return;
        }
        File file = PluginChecker.files.getBaseFile(latest);
        boolean ok = PluginFinder.verifyPluginFile(file, latest, true);
        if (!ok) {
            // The invalid copy is deleted before the error is reported, so a later fallback looks
            // at the next candidate instead of failing on the same file again.
            finder.deleteVersion(namespace, latest.pluginName, latest.versionName);
            callback.onError(-1, reason + "; local core invalid");
            return;
        }
        LoggerHolder.logger.w(() -> "PluginFetcher:fallbackToLocalCore" +
                ", namespace=" + namespace +
                ", reason=" + reason +
                ", plugin=" + latest.pluginName +
                ", version=" + latest.versionName +
                ", hash=" + latest.fileHash);
        callback.onPluginResult(Collections.singletonList(
                new PluginResult(latest.pluginName, PluginResult.Status.NO_UPDATE)));
    }

    /**
     * 解析插件更新响应，对每个插件条目判断是否需要下载/校验。
     */
    public final void handleResponse(String namespace, UpdateRequest localInfo, String url, String body, int code, IUpdateCallback callback) {
        // The HTTP status code is only logged and posted in events. A non-success status that
        // still carries a body is parsed like any other reply.
        if (body == null || body.isEmpty()) {
            LoggerHolder.logger.w(() -> "PluginFetcher:handleResponse; empty response, namespace=" + namespace
                    + ", loadId=" + localInfo.loadId
                    + ", httpStatus=" + code);
            // 空响应：尝试用本地已安装的可信版本兜底
            fallbackToLocalCore(namespace, callback, "empty response body");
            return;
        }

        // 解析 UpdateResponse
        UpdateResponse2 resp;
        try {
            // Any parse exception, not just malformed JSON, is turned into a local fallback
            // carrying the exception message as the reason.
            resp = JsonModel.createFromString(UpdateResponse2.class, body);
        } catch (Exception e) {
            LoggerHolder.logger.e(() -> "PluginFetcher:handleResponse; parse error, namespace=" + namespace
                    + ", loadId=" + localInfo.loadId
                    + ", httpStatus=" + code
                    + ", bodyLength=" + body.length()
                    + ", error=" + e.getMessage());
            // 解析异常：尝试用本地已安装的可信版本兜底
            fallbackToLocalCore(namespace, callback, "parse error: " + e.getMessage());
            return;
        }
        LoggerHolder.logger.d(() -> "PluginFetcher:handleResponse; parsed, namespace=" + namespace
                + ", loadId=" + localInfo.loadId
                + ", httpStatus=" + code
                + ", pluginCount=" + (resp.plugins != null ? resp.plugins.size() : 0)
                + ", bodyLength=" + body.length());

        // 解析成功后，上报请求状态和响应内容
        EventBus2 eventBus = EventBus2.instances.get(namespace);
        if (eventBus != null) {
            Map<String, Object> respParams = new HashMap<String, Object>();
            respParams.put("namespace", namespace);
            respParams.put("host_package_name", localInfo.hostPackageName);
            respParams.put("host_version_name", localInfo.hostVersionName);
            respParams.put("api_version_name", localInfo.apiVersionName);
            // 请求状态
            respParams.put("request_download_url", url);
            // 响应内容
            respParams.put("plugin_count", String.valueOf(resp.plugins != null ? resp.plugins.size() : 0));
            // Entries without a name are left out of plugin_names, so the reported plugin count
            // can exceed the number of listed names.
            if (resp.plugins != null) {
                ArrayList<String> names = new ArrayList<String>();
                for (PluginUpdateConfig p : resp.plugins) {
                    if (p.pluginName != null) names.add(p.pluginName);
                }
                respParams.put("plugin_names", names.toString());
            }
            respParams.put("response_status_code", String.valueOf(code));
            eventBus.post("plugin_update_response", respParams);
        }

        // An empty or missing plugin list is treated like a failed check, so an installed core is
        // still reported as NO_UPDATE.
        if (resp.plugins == null || resp.plugins.isEmpty()) {
            LoggerHolder.logger.w(() -> "PluginFetcher:handleResponse; empty plugin list, namespace=" + namespace
                    + ", loadId=" + localInfo.loadId);
            // 插件列表为空：尝试用本地已安装的可信版本兜底
            fallbackToLocalCore(namespace, callback, "empty plugin list");
            return;
        }

        // 安全校验：确认云控返回的 hostPackageName/hostVersionName/apiVersionName 与本地一致。
        if (resp.plugins != null) {
            // Each entry's target must match the request on host package, host version and API
            // version. A null field matches only null, and other values need exact string
            // equality; for example, a local "2.1" against a server "2.1.0" is a mismatch. The
            // first mismatching entry abandons the whole reply before any entry is processed or
            // downloaded.
            for (PluginUpdateConfig cfg : resp.plugins) {
                if (cfg != null && cfg.newPlugin != null) {
                    PluginInfo np = cfg.newPlugin;
                    boolean mismatch = false;
                    if ((np.hostPackageName == null) ? (localInfo.hostPackageName != null) : !np.hostPackageName.equals(localInfo.hostPackageName)) {
                        mismatch = true;
                    } else if ((np.hostVersionName == null) ? (localInfo.hostVersionName != null) : !np.hostVersionName.equals(localInfo.hostVersionName)) {
                        mismatch = true;
                    } else if ((np.apiVersionName == null) ? (localInfo.apiVersionName != null) : !np.apiVersionName.equals(localInfo.apiVersionName)) {
                        mismatch = true;
                    }
                    if (mismatch) {
                        LoggerHolder.logger.e(() -> "PluginFetcher:handleResponse; plugin target mismatch, namespace=" + namespace
                                + ", loadId=" + localInfo.loadId
                                + ", expectedHostPackage=" + localInfo.hostPackageName
                                + ", expectedHostVersion=" + localInfo.hostVersionName
                                + ", expectedApiVersion=" + localInfo.apiVersionName);
                        fallbackToLocalCore(namespace, callback, "plugin target mismatch");
                        return;
                    }
                }
            }
        }

        // 遍历 plugins 列表，对每个插件执行下载流程
        final PluginResult[] results = new PluginResult[resp.plugins.size()];
        final AtomicInteger remaining = new AtomicInteger(resp.plugins.size());

        for (int i = 0; i < resp.plugins.size(); i++) {
            PluginUpdateConfig pluginUpdate = resp.plugins.get(i);
            final int idx = i;
            // Entries are dispatched in order on this thread, but downloads finish asynchronously.
            // Each writes only its own slot, so the reported list keeps the server's order.
            processPluginUpdate(namespace, localInfo, resp.publicKey, pluginUpdate, results, idx, remaining, callback);
        }
    }

    /**
     * 处理单个插件的升级决策。
     * 1. 配置校验：检查插件名、版本等必要字段是否完整。
     * 2. 跳过被禁用的版本，并在有签名时验签。
     * 3. 清理与目标版本不匹配的本地版本。
     * 4. 若目标文件已存在且校验通过 → 写入 release note、登记版本并返回 NO_UPDATE。
     * 5. 否则走下载流程。
     */
    public final void processPluginUpdate(String namespace, UpdateRequest localInfo, String respPublicKey, PluginUpdateConfig pluginUpdate, PluginResult[] results, int idx, AtomicInteger remaining, IUpdateCallback callback) {
        // A null entry or an entry without newPlugin still uses its slot. It is counted as
        // NO_UPDATE, named "unknown" when the entry itself is null.
        if (pluginUpdate == null || pluginUpdate.newPlugin == null) {
            LoggerHolder.logger.d(() -> "PluginFetcher:processPluginUpdate; no update item, namespace=" + namespace
                    + ", loadId=" + localInfo.loadId
                    + ", plugin=" + (pluginUpdate != null ? pluginUpdate.pluginName : "unknown"));
            results[idx] = new PluginResult(pluginUpdate != null ? pluginUpdate.pluginName : "unknown", PluginResult.Status.NO_UPDATE);
            checkComplete(results, remaining, callback);
            return;
        }

        String pluginName = pluginUpdate.pluginName;
        String incomingVersion = pluginUpdate.newPlugin.versionName;
        // Name and version must both be non-empty, because they build the disable key and the file
        // paths. Otherwise the slot records DOWNLOAD_FAILED.
        if (pluginName == null || pluginName.isEmpty() || incomingVersion == null || incomingVersion.isEmpty()) {
            LoggerHolder.logger.e(() -> "PluginFetcher:processPluginUpdate; invalid metadata, namespace=" + namespace
                    + ", loadId=" + localInfo.loadId
                    + ", plugin=" + (pluginName != null ? pluginName : "unknown")
                    + ", version=" + (incomingVersion != null ? incomingVersion : "null"));
            PluginResult invalidResult = new PluginResult(pluginName != null ? pluginName : "unknown", PluginResult.Status.DOWNLOAD_FAILED);
            invalidResult.setErrorMessage("invalid plugin metadata");
            results[idx] = invalidResult;
            checkComplete(results, remaining, callback);
            return;
        }
        // The parsed entry is changed in place. Later file lookups and registration that receive
        // newPlugin then see the request's namespace when the server omitted it.
        if (pluginUpdate.newPlugin.namespace == null || pluginUpdate.newPlugin.namespace.isEmpty()) {
            pluginUpdate.newPlugin.namespace = namespace;
        }
        LoggerHolder.logger.d(() -> "PluginFetcher:processPluginUpdate; item" +
                ", namespace=" + namespace +
                ", loadId=" + localInfo.loadId +
                ", plugin=" + pluginName +
                ", version=" + pluginUpdate.newPlugin.versionName +
                ", versionCode=" + pluginUpdate.newPlugin.versionCode +
                ", hash=" + pluginUpdate.newPlugin.fileHash +
                ", size=" + pluginUpdate.newPlugin.size +
                ", type=" + pluginUpdate.newPlugin.pluginType +
                ", hasUrl=" + (pluginUpdate.pluginUrl != null && !pluginUpdate.pluginUrl.isEmpty()) +
                ", keepNum=" + pluginUpdate.keepNum +
                ", localVersionMapSize=" + (pluginUpdate.localVersionMap != null ? pluginUpdate.localVersionMap.size() : 0));

        // 禁用版本检查：被禁用的版本跳过下载
        SharedPreferences prefs = context.getSharedPreferences("athena_update_prefs", Context.MODE_PRIVATE);
        // One disabled version is stored per namespace and plugin, compared by exact version name.
        // For example, namespace "main" and plugin "core" read the key "disable_main_core". Only
        // the version stored there is skipped; other versions proceed.
        String disabledKey = "disable_" + namespace + "_" + pluginName;
        String disabledVersion = prefs.getString(disabledKey, null);
        if (incomingVersion.equals(disabledVersion)) {
            LoggerHolder.logger.w(() -> "PluginFetcher:processPluginUpdate; version disabled, namespace=" + namespace
                    + ", plugin=" + pluginName
                    + ", version=" + incomingVersion);
            results[idx] = new PluginResult(pluginName, PluginResult.Status.NO_UPDATE);
            checkComplete(results, remaining, callback);
            return;
        }

        // 签名验证：云控返回 sign + publicKey 时，必须验签通过才允许下载
        if (respPublicKey != null && !respPublicKey.isEmpty()
                && pluginUpdate.sign != null && !pluginUpdate.sign.isEmpty()) {
            if (!verifySignature(respPublicKey, localInfo, pluginUpdate)) {
                LoggerHolder.logger.e(() -> "PluginFetcher:processPluginUpdate; signature verify failed, namespace=" + namespace
                        + ", loadId=" + localInfo.loadId
                        + ", plugin=" + pluginName
                        + ", version=" + pluginUpdate.newPlugin.versionName
                        + ", hash=" + pluginUpdate.newPlugin.fileHash);

                EventBus2 eb = EventBus2.instances.get(namespace);
                if (eb != null) {
                    Map<String, Object> sigParams = new HashMap<String, Object>();
                    sigParams.put("plugin_namespace", namespace);
                    sigParams.put("request_id", localInfo.loadId);
                    sigParams.put("plugin_name", pluginName);
                    sigParams.put("plugin_version", pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.versionName : "");
                    sigParams.put("plugin_hash", pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.fileHash : "");
                    sigParams.put("plugin_size", String.valueOf(pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.size : 0L));
                    eb.post("plugin_signature_failed", sigParams);
                }

                // A failed signature ends the entry before any local cleanup or download, so local
                // versions are left untouched.
                PluginResult sigErr = new PluginResult(pluginName, PluginResult.Status.SIGNATURE_FAILED);
                sigErr.setErrorMessage("signature verify failed");
                results[idx] = sigErr;
                checkComplete(results, remaining, callback);
                return;
            }
        }

        PluginFinder finder = ConfigHolder.finder;
        PluginInfo latest = finder.getLatestAvailable(namespace, pluginName);
        PluginInfo tup = pluginUpdate.newPlugin;
        if (tup != null) {
            // Local versions that do not match the target are removed first. latest is then read
            // again, so the first-install decision below reflects only the versions that survived
            // the cleanup.
            finder.deleteVersionsNotMatchingTarget(namespace, pluginName, tup, tup.versionCode);
        }
        // 清理后重新获取本地最新版本
        latest = finder.getLatestAvailable(namespace, pluginName);

        // The base file name depends on pluginType: 0 maps to base.apk and 1 maps to base.dex. Any
        // other value leaves baseFile null, which is rejected only after the URL check, so a
        // missing URL is reported first.
        File rootDir = PluginFiles.getPluginRootDir(context, namespace, tup);
        File baseFile = null;
        if (rootDir != null && tup != null) {
            if (tup.pluginType == 0) {
                baseFile = new File(rootDir, "base.apk");
            } else if (tup.pluginType == 1) {
                baseFile = new File(rootDir, "base.dex");
            }
        }
        // 本地已存在目标版本的 base 文件且校验通过时，跳过下载
        if (baseFile != null && baseFile.exists()) {
            final File baseFileRef = baseFile;
            // If an existing file passes verification against the server's metadata, the version
            // is registered without downloading. The release note is written first because
            // registerNewVersion takes its PluginLoadResult.
            if (PluginFinder.verifyPluginFile(baseFile, pluginUpdate.newPlugin, true)) {
                LoggerHolder.logger.d(() -> "PluginFetcher:processPluginUpdate; target exists, namespace=" + namespace
                        + ", plugin=" + pluginName
                        + ", version=" + incomingVersion
                        + ", targetFile=" + baseFileRef.getAbsolutePath());
                PluginLoadResult loadResult = writeReleaseNote(namespace, pluginUpdate);
                finder.registerNewVersion(namespace, pluginName, pluginUpdate.newPlugin, loadResult);
                // The server's retention count and version map are applied even when nothing is
                // downloaded.
                finder.updateConfig(namespace, pluginName, pluginUpdate.keepNum, pluginUpdate.localVersionMap);
                results[idx] = new PluginResult(pluginName, PluginResult.Status.NO_UPDATE);
                checkComplete(results, remaining, callback);
                return;
            }
            // 校验失败，重新下载
            LoggerHolder.logger.w(() -> "PluginFetcher:processPluginUpdate; target invalid, redownload, namespace=" + namespace
                    + ", plugin=" + pluginName
                    + ", version=" + incomingVersion
                    + ", targetFile=" + baseFileRef.getAbsolutePath());
        }

        if (pluginUpdate.pluginUrl == null || pluginUpdate.pluginUrl.isEmpty()) {
            LoggerHolder.logger.e(() -> "PluginFetcher:processPluginUpdate; no pluginUrl, namespace=" + namespace
                    + ", plugin=" + pluginName
                    + ", version=" + incomingVersion);
            PluginResult noUrl = new PluginResult(pluginName, PluginResult.Status.DOWNLOAD_FAILED);
            noUrl.setErrorMessage("no pluginUrl");
            results[idx] = noUrl;
            checkComplete(results, remaining, callback);
            return;
        }

        // baseFile 为 null（如 pluginType 非法）时拒绝下载
        if (baseFile == null) {
            LoggerHolder.logger.e(() -> "PluginFetcher:processPluginUpdate; unknown pluginType, namespace=" + namespace
                    + ", plugin=" + pluginName
                    + ", version=" + incomingVersion
                    + ", pluginType=" + tup.pluginType);
            PluginResult typeErr = new PluginResult(pluginName, PluginResult.Status.DOWNLOAD_FAILED);
            typeErr.setErrorMessage("unknown pluginType: " + tup.pluginType);
            results[idx] = typeErr;
            checkComplete(results, remaining, callback);
            return;
        }
        // 本地无可用版本时视为首次安装
        boolean firstInstallFallback = latest == null;
        final File targetFile = baseFile;
        // The flag and the file are copied into effectively final locals so the logging lambda can
        // capture them.
        LoggerHolder.logger.d(() -> describeDownloadRequired(namespace, localInfo, pluginUpdate, firstInstallFallback, targetFile));
        this.downloadPlugin(namespace, localInfo.loadId, pluginUpdate, rootDir, targetFile, firstInstallFallback, results, idx, remaining, callback);
    }

    /**
     * 生成“需要下载”的日志内容。
     */
    public static String describeDownloadRequired(String namespace, UpdateRequest localInfo, PluginUpdateConfig pluginUpdate,
                                                  boolean isNew, File targetFile) {
        // Only builds the log text. It dereferences newPlugin and targetFile, so it is called only
        // after both are known to be non-null.
        return "PluginFetcher:processPluginUpdate; download required, namespace=" + namespace
                + ", loadId=" + localInfo.loadId
                + ", plugin=" + pluginUpdate.pluginName
                + ", pluginUrl=" + pluginUpdate.pluginUrl
                + ", pluginType=" + pluginUpdate.newPlugin.pluginType
                + ", version=" + pluginUpdate.newPlugin.versionName
                + ", isNew=" + isNew
                + ", targetFile=" + targetFile.getAbsolutePath();
    }

    /**
     * 下载单个插件，使用 IHttpService 请求。
     */
    public final void downloadPlugin(final String namespace, final String loadId, PluginUpdateConfig pluginUpdate,
                                 File destDir, File destFile, final boolean fallbackAllowed,
                                 final PluginResult[] results, final int resultIdx,
                                 final AtomicInteger remaining, final IUpdateCallback callback) {
        // The start time is handed to the download callback, which can measure elapsed download
        // time from it.
        final long startTimeMs = System.currentTimeMillis();
        LoggerHolder.logger.d(() -> "PluginFetcher:downloadPlugin; start" +
                ", namespace=" + namespace +
                ", requestId=" + loadId +
                ", plugin=" + pluginUpdate.pluginName +
                ", version=" + (pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.versionName : "") +
                ", hash=" + (pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.fileHash : "") +
                ", url=" + pluginUpdate.pluginUrl +
                ", targetFile=" + (destFile != null ? destFile.getAbsolutePath() : "null") +
                ", maxRetries=2");
        // 插件下载开始
        EventBus2 eventBus = EventBus2.instances.get(namespace);
        if (eventBus != null) {
            Map<String, Object> dlParams = new HashMap<String, Object>();
            dlParams.put("plugin_namespace", namespace);
            dlParams.put("request_id", loadId);
            dlParams.put("plugin_name", pluginUpdate.pluginName);
            dlParams.put("plugin_version", pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.versionName : "");
            dlParams.put("plugin_hash", pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.fileHash : "");
            dlParams.put("plugin_size", String.valueOf(pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.size : 0L));
            dlParams.put("plugin_url", pluginUpdate.pluginUrl);
            eventBus.post("plugin_download_start", dlParams);
        }

        // 使用 IHttpService.execute() 发起下载
        IHttpService httpService = AthenaHub.getService(IHttpService.class);
        // Without an HTTP service the slot takes the downloadFallback result: NO_UPDATE if a
        // verified local copy exists, DOWNLOAD_FAILED otherwise. A failure event is still posted
        // in both cases.
        if (httpService == null) {
            PluginResult fallback = downloadFallback(namespace, pluginUpdate.pluginName, "IHttpService not registered");
            // IHttpService 未注册 → 下载失败
            if (eventBus != null) {
                Map<String, Object> failParams = new HashMap<String, Object>();
                failParams.put("plugin_namespace", namespace);
                failParams.put("request_id", loadId);
                failParams.put("plugin_name", pluginUpdate.pluginName);
                failParams.put("plugin_version", pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.versionName : "");
                failParams.put("plugin_hash", pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.fileHash : "");
                failParams.put("plugin_size", String.valueOf(pluginUpdate.newPlugin != null ? pluginUpdate.newPlugin.size : 0L));
                failParams.put("plugin_url", pluginUpdate.pluginUrl);
                failParams.put("reason", "IHttpService not registered");
                eventBus.post("plugin_download_failed", failParams);
            }
            results[resultIdx] = fallback;
            checkComplete(results, remaining, callback);
            return;
        }

        // The plugin is fetched with a plain GET and up to two retries. Writing destFile and
        // filling the result slot are left to PluginDownloadCallback.
        HttpRequest downloadRequest = new HttpRequest.Builder(pluginUpdate.pluginUrl)
                .get()
                .maxRetries(2)
                .build();

        httpService.execute(downloadRequest,
                new PluginDownloadCallback(this, namespace, loadId, pluginUpdate, results, resultIdx, remaining, callback, destDir, destFile, startTimeMs, fallbackAllowed)
        );
    }

    /**
     * 检查是否所有插件都处理完毕，完毕后回调结果。
     */
    public static void checkComplete(final PluginResult[] results, final AtomicInteger remaining, final IUpdateCallback callback) {
        // decrementAndGet is atomic, so when downloads finish on different threads exactly one
        // caller sees zero and reports. The counter is decremented even with a null callback, and
        // the slots are copied into a new mutable list.
        int left = remaining.decrementAndGet();
        if (left == 0 && callback != null) {
            LoggerHolder.logger.d(() -> "PluginFetcher:checkComplete; resultCount=" + results.length);
            callback.onPluginResult(new ArrayList<PluginResult>(Arrays.asList(results)));
        }
    }

    /**
     * 保存 release note 到 namespace 的 ph 目录下。
     */
    public final PluginLoadResult writeReleaseNote(String namespace, PluginUpdateConfig pluginUpdate) {
        // The PluginLoadResult is built from the server's entry, not from the downloaded file, so
        // the note records what the server announced.
        String hostPackageName = pluginUpdate.newPlugin.hostPackageName;
        String hostVersionName = pluginUpdate.newPlugin.hostVersionName;
        String apiVersionName = pluginUpdate.newPlugin.apiVersionName;
        String pluginName = pluginUpdate.pluginName;
        int versionCode = pluginUpdate.newPlugin.versionCode;
        String versionName = pluginUpdate.newPlugin.versionName;
        String fileHash = pluginUpdate.newPlugin.fileHash;
        long timestamp = pluginUpdate.newPlugin.timestamp;
        PluginLoadResult loadResult = new PluginLoadResult(hostPackageName, hostVersionName, apiVersionName,
                pluginName, versionCode, versionName, fileHash, timestamp);

        // Notes live under the app's files directory at namespace/ph, one file per
        // PluginLoadResult.fileName().
        File notDir = new File(this.context.getFilesDir(), namespace + "/ph");
        notDir.mkdirs();
        notDir.mkdirs();
        File recFile = new File(notDir, loadResult.fileName());
        String releaseNotePath = recFile.getAbsolutePath();
        if (!TextUtils.isEmpty(releaseNotePath)) {
            JSONObject json = new JSONObject();
            try {
                json.put("hostPackageName", hostPackageName);
                json.put("hostVersionName", hostVersionName);
                json.put("apiVersionName", apiVersionName);
                // Only pluginName is checked explicitly; null string values in the other puts drop
                // their keys as well.
                if (pluginName != null) {
                    json.put("pluginName", pluginName);
                }
                json.put("versionName", versionName);
                json.put("versionCode", versionCode);
                json.put("fileHash", fileHash);
                json.put("timestamp", timestamp);
                // Any write or JSON failure is swallowed and the stack trace is printed only in
                // debug mode. The caller still receives loadResult and registration continues.
                FileUtils2.writeFile(releaseNotePath, json.toString());
            } catch (Exception e) {
                // 写入失败不影响主流程
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            }

        }
        LoggerHolder.logger.d(() -> "PluginFetcher:writeReleaseNote" +
                ", namespace=" + namespace +
                ", plugin=" + pluginUpdate.pluginName +
                ", hostPkg=" + pluginUpdate.newPlugin.hostPackageName +
                ", hostVer=" + pluginUpdate.newPlugin.hostVersionName +
                ", apiVer=" + pluginUpdate.newPlugin.apiVersionName +
                ", version=" + pluginUpdate.newPlugin.versionName +
                ", file=" + releaseNotePath);
        return loadResult;
    }

    /**
     * 计算文件的 SHA-256 哈希值（小写十六进制）。
     */
    public static String calculateFileHash(PluginFetcher fetcher, File file) throws IOException, NoSuchAlgorithmException {
        // The file is read in 8 KB chunks so large plugins are never fully loaded into memory. The
        // stream is closed in finally, even when a read fails.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        FileInputStream stream = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            stream.close();
        }
        byte[] hash = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // Each byte becomes two lowercase hex digits, and negative bytes are formatted
            // unsigned. For example, -1 gives "ff" and 10 gives "0a", so a SHA-256 digest always
            // yields 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * 签名验证。
     * 使用控制台返回的公钥和签名，验证插件信息是否被篡改。
     * 签名数据 = l, a, ap, hp, hv, av, ic, cc, nu, nt, nc, nh, ns 按字典序排序拼接。
     *
     * @param publicKey 控制台返回的公钥
     * @param info      云控请求上报信息
     * @return true 表示签名验证通过
     */
    public static boolean verifySignature(String publicKey, UpdateRequest info, PluginUpdateConfig plugin) {
        // The local and pending codes come from the first request entry with the same plugin name.
        // They stay 0 when the plugin was not installed, so the server must sign with 0 for a
        // first install.
        try {
            // 查找当前插件的本地版本码
            int localCode = 0;
            int pendingCode = 0;
            if (info.plugins != null) {
                for (LocalPluginInfo lp : info.plugins) {
                    if (lp.pluginName != null && lp.pluginName.equals(plugin.pluginName)) {
                        localCode = lp.versionCode;
                        pendingCode = lp.pendingVersionCode;
                        break;
                    }
                }
            }

            // TreeMap orders the keys as a, ap, av, cc, hp, hv, ic, l, nc, nh, ns, nt, nu. A null
            // value is appended by StringBuilder as the text "null"; for example, a missing appId
            // contributes "a=null".
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("l", info.loadId);
            map.put("a", info.appId);
            map.put("ap", info.appPackageName);
            map.put("hp", info.hostPackageName);
            map.put("hv", info.hostVersionName);
            map.put("av", info.apiVersionName);
            // ic=current版本码, cc=pending版本码
            map.put("ic", String.valueOf(localCode));
            map.put("cc", String.valueOf(pendingCode));
            map.put("nu", URLEncoder.encode(plugin.pluginUrl));
            map.put("nt", String.valueOf(plugin.newPlugin.timestamp));
            map.put("nc", String.valueOf(plugin.newPlugin.versionCode));
            map.put("nh", plugin.newPlugin.fileHash);
            map.put("ns", String.valueOf(plugin.newPlugin.size));

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // The trailing separator is dropped, giving a string such as "a=1&ap=pkg&...&nu=...".
            // This is the message checked against the entry's sign.
            String toSign = sb.substring(0, sb.length() - 1);
            PublicKey publicKey0 = RsaSignatureVerifier.parsePublicKey(publicKey);
            boolean flag = RsaSignatureVerifier.verifySignature(toSign, plugin.sign, publicKey0);
            return flag;
        } catch (Exception e) {
            LoggerHolder.logger.e(() -> "PluginFetcher:verifySignature; error" +
                    ", loadId=" + info.loadId +
                    ", plugin=" + (plugin != null ? plugin.pluginName : "null") +
                    ", version=" + (plugin != null && plugin.newPlugin != null ? plugin.newPlugin.versionName : "null") +
                    ", error=" + e.getMessage());
            return false;
        }
    }

}
