/*
 * Handles the HTTP outcome of one plugin download within a batch. Each instance fills slot index
 * of a results array shared with sibling downloads, then calls PluginFetcher.checkComplete with
 * the shared remaining counter and IUpdateCallback. Transport errors, non-success statuses, empty
 * bodies, hash mismatches and exceptions while saving all store a downloadFallback result and post
 * a failure event. On success the body goes to targetFile and is checked against
 * plugin.newPlugin.hash. The plugin is then described in p.json and a release note, registered
 * with PluginStore.finder, and reported as NEW or UPDATE with a plugin_download_complete event.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.service.HttpResponse;
import com.selnovel.sdk.api.service.IHttpService;
import com.selnovel.sdk.api.service.IUpdateCallback;
import com.selnovel.sdk.api.service.PluginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 插件下载回调
 *
 * 下载成功后依次执行：写入文件 → 哈希校验 → 写入 p.json → 注册版本 → 埋点上报。
 */
public final class PluginDownloadCallback implements IHttpService.Callback {

    /**
     * Supplies the context for computeFileSha256 and writes the release note.
     */
    public final PluginFetcher manager;
    public final String namespace;
    public final String requestId;
    public final PluginUpdateConfig plugin;
    /**
     * Shared with the other downloads of the same batch. This instance writes only results[index],
     * while checkComplete receives the whole array.
     */
    public final PluginResult[] results;
    public final int index;
    public final AtomicInteger remaining;
    public final IUpdateCallback callback;
    /**
     * pluginDir is created before targetFile is written, and it also receives p.json.
     */
    public final File pluginDir;
    public final File targetFile;
    /**
     * Durations are the current time minus this value, so a start of 1000 and a finish of 3500
     * give 2500 ms.
     */
    public final long startTimeMs;
    /**
     * Selects NEW rather than UPDATE as the status of the success result.
     */
    public final boolean isNew;

    public PluginDownloadCallback(PluginFetcher manager,
                            String namespace,
                            String requestId,
                            PluginUpdateConfig plugin,
                            PluginResult[] results,
                            int index,
                            AtomicInteger remaining,
                            IUpdateCallback callback,
                            File pluginDir,
                            File targetFile,
                            long startTimeMs,
                            boolean isNew) {
        this.manager = manager;
        this.namespace = namespace;
        this.requestId = requestId;
        this.plugin = plugin;
        this.results = results;
        this.index = index;
        this.remaining = remaining;
        this.callback = callback;
        this.pluginDir = pluginDir;
        this.targetFile = targetFile;
        this.startTimeMs = startTimeMs;
        this.isNew = isNew;
    }

    /**
     * Nothing is written to disk here. The slot gets a fallback result with the reason "download
     * failed: " plus the exception message.
     */
    @Override
    public final void onFailure(Exception e) {
        LoggerHolder.logger.e(() -> StringConcat.concatStrings(
                "PluginFetcher:downloadPlugin; request failed, namespace=",
                namespace,
                ", requestId=",
                requestId,
                ", plugin=").append(plugin.pluginName)
                        .append(", url=")
                        .append(plugin.pluginUrl)
                        .append(", error=")
                        .append(e.getMessage())
                        .toString());
        PluginResult result = PluginFetcher.downloadFallback(namespace, plugin.pluginName,
                "download failed: " + e.getMessage());

        // 发射插件下载失败埋点
        EventBus2 eventBus = EventBus2.registry.get(namespace);
        // Events are posted only when an EventBus2 is registered for this namespace. Version, hash
        // and size fall back to "", "" and "0" when newPlugin is null.
        if (eventBus != null) {
            Map<String, String> data = new HashMap<>();
            data.put("plugin_namespace", namespace);
            data.put("request_id", requestId);
            data.put("plugin_name", plugin.pluginName);
            data.put("plugin_version", plugin.newPlugin != null ? plugin.newPlugin.version : "");
            data.put("plugin_hash", plugin.newPlugin != null ? plugin.newPlugin.hash : "");
            data.put("plugin_size", String.valueOf(plugin.newPlugin != null ? plugin.newPlugin.size : 0L));
            data.put("plugin_url", plugin.pluginUrl);
            data.put("reason", "download failed: " + e.getMessage());
            eventBus.post("plugin_download_failed", data);
        }

        results[index] = result;
        PluginFetcher.checkComplete(results, remaining, callback);
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        // A response that arrived with a non-success status takes the same failure path. The
        // result reason reads "download HTTP error: 404" while the event reason reads "HTTP error:
        // 404".
        if (!response.isSuccessful()) {
            LoggerHolder.logger.e(() -> StringConcat.concatStrings(
                    "PluginFetcher:downloadPlugin; HTTP error, namespace=",
                    namespace,
                    ", requestId=",
                    requestId,
                    ", plugin=").append(plugin.pluginName)
                            .append(", status=")
                            .append(response.getStatusCode())
                            .append(", url=")
                            .append(plugin.pluginUrl)
                            .toString());
            PluginResult result = PluginFetcher.downloadFallback(namespace, plugin.pluginName,
                    "download HTTP error: " + response.getStatusCode());

            // 发射插件下载失败埋点
            EventBus2 eventBus = EventBus2.registry.get(namespace);
            if (eventBus != null) {
                Map<String, String> data = new HashMap<>();
                data.put("plugin_namespace", namespace);
                data.put("request_id", requestId);
                data.put("plugin_name", plugin.pluginName);
                data.put("plugin_version", plugin.newPlugin != null ? plugin.newPlugin.version : "");
                data.put("plugin_hash", plugin.newPlugin != null ? plugin.newPlugin.hash : "");
                data.put("plugin_size", String.valueOf(plugin.newPlugin != null ? plugin.newPlugin.size : 0L));
                data.put("plugin_url", plugin.pluginUrl);
                data.put("reason", "HTTP error: " + response.getStatusCode());
                eventBus.post("plugin_download_failed", data);
            }

            results[index] = result;
            PluginFetcher.checkComplete(results, remaining, callback);
            return;
        }

        byte[] data = response.getData();
        // A null or zero-length body fails before any file is opened, so an existing targetFile is
        // left untouched.
        if (data == null || data.length == 0) {
            LoggerHolder.logger.e(() -> StringConcat.concatStrings(
                    "PluginFetcher:downloadPlugin; empty response data, namespace=",
                    namespace,
                    ", requestId=",
                    requestId,
                    ", plugin=").append(plugin.pluginName)
                            .append(", url=")
                            .append(plugin.pluginUrl)
                            .toString());
            PluginResult result = PluginFetcher.downloadFallback(namespace, plugin.pluginName, "empty download data");

            // 发射插件下载失败埋点
            EventBus2 eventBus = EventBus2.registry.get(namespace);
            if (eventBus != null) {
                Map<String, String> map = new HashMap<>();
                map.put("plugin_namespace", namespace);
                map.put("request_id", requestId);
                map.put("plugin_name", plugin.pluginName);
                map.put("plugin_version", plugin.newPlugin != null ? plugin.newPlugin.version : "");
                map.put("plugin_hash", plugin.newPlugin != null ? plugin.newPlugin.hash : "");
                map.put("plugin_size", String.valueOf(plugin.newPlugin != null ? plugin.newPlugin.size : 0L));
                map.put("plugin_url", plugin.pluginUrl);
                map.put("reason", "empty response data");
                eventBus.post("plugin_download_failed", map);
            }

            results[index] = result;
            PluginFetcher.checkComplete(results, remaining, callback);
            return;
        }

        // reported means results[index] is already set and checkComplete already called, so a
        // later exception cannot record a second result. registered means the finder holds the new
        // version, which keeps the file from being deleted.
        boolean reported = false;
        boolean registered = false;
        try {
            // The mkdirs result is ignored. A missing directory shows up as an exception from
            // FileOutputStream and is handled in the catch as a write error.
            pluginDir.mkdirs();
            // The stream is closed before hashing so that the hash reads back the complete file.
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                fos.write(data);
            }

            // 校验下载文件的哈希值是否与配置中的 hash 一致
            String actualHash = PluginFetcher.computeFileSha256(manager, targetFile);
            // The comparison ignores case, so an uppercase hex hash in the config matches a
            // lowercase computed one.
            if (!actualHash.equalsIgnoreCase(plugin.newPlugin.hash)) {
                LoggerHolder.logger.e(() -> StringConcat.concatStrings(
                        "PluginFetcher:downloadPlugin; hash mismatch, namespace=",
                        namespace,
                        ", requestId=",
                        requestId,
                        ", plugin=").append(plugin.pluginName)
                                .append(", expected=")
                                .append(plugin.newPlugin.hash)
                                .append(", actual=")
                                .append(actualHash)
                                .append(", targetFile=")
                                .append(targetFile.getAbsolutePath())
                                .toString());
                // 删除不匹配的文件
                targetFile.delete();

                // 发射 hash 校验失败事件
                EventBus2 eventBus = EventBus2.registry.get(namespace);
                // Unlike the download-failed events, this event carries no url or reason.
                if (eventBus != null) {
                    Map<String, String> hashFailData = new HashMap<>();
                    hashFailData.put("plugin_namespace", namespace);
                    hashFailData.put("request_id", requestId);
                    hashFailData.put("plugin_name", plugin.pluginName);
                    hashFailData.put("plugin_version", plugin.newPlugin != null ? plugin.newPlugin.version : "");
                    hashFailData.put("plugin_hash", plugin.newPlugin != null ? plugin.newPlugin.hash : "");
                    hashFailData.put("plugin_size", String.valueOf(plugin.newPlugin != null ? plugin.newPlugin.size : 0L));
                    eventBus.post("plugin_hash_failed", hashFailData);
                }

                PluginResult failResult = PluginFetcher.downloadFallback(namespace, plugin.pluginName,
                        "hash mismatch");
                results[index] = failResult;
                // Set before checkComplete, so if that call throws, the catch returns and this
                // failure result is not overwritten.
                reported = true;
                PluginFetcher.checkComplete(results, remaining, callback);
                return;
            }

            // dexName 为空时使用批次的 namespace
            String dexName = plugin.newPlugin.dexName;
            // dexName is filled in place before serialisation. With namespace "ads" and an empty
            // dexName, p.json records dexName "ads".
            if (dexName == null || dexName.isEmpty()) {
                plugin.newPlugin.dexName = namespace;
            }

            // 写入 p.json
            File newConfigFile = new File(pluginDir, "p.json");
            try (FileWriter fw = new FileWriter(newConfigFile)) {
                fw.write(plugin.newPlugin.toJson().toString());
            }

            // 写入 release_note
            PluginLoadResult loadResult = manager.writeReleaseNote(namespace, plugin);

            // 注册新版本
            PluginFinder finder = PluginStore.finder;
            finder.registerNewVersion(namespace, plugin.pluginName,
                    plugin.newPlugin, loadResult);
            // From here on the file backs a registered version. If updateConfig or a later step
            // throws, the catch keeps the file but still stores a fallback result in this slot.
            registered = true;
            // Passes the plugin's keepNum and localVersionMap to the finder once the new version
            // is registered.
            finder.updateConfig(namespace, plugin.pluginName,
                    plugin.keepNum, plugin.localVersionMap);

            LoggerHolder.logger.d(() -> StringConcat.concatStrings(
                    "PluginFetcher:downloadPlugin; done, namespace=",
                    namespace,
                    ", requestId=",
                    requestId,
                    ", plugin=").append(plugin.pluginName)
                            .append(", version=")
                            .append(plugin.newPlugin.version)
                            .append(", hash=")
                            .append(plugin.newPlugin.hash)
                            .append(", targetFile=")
                            .append(targetFile.getAbsolutePath())
                            .append(", durationMs=")
                            .append(System.currentTimeMillis() - startTimeMs)
                            .toString());

            // 发射插件下载完成埋点
            EventBus2 eventBus = EventBus2.registry.get(namespace);
            if (eventBus != null) {
                Map<String, String> completeData = new HashMap<>();
                completeData.put("plugin_namespace", namespace);
                completeData.put("request_id", requestId);
                completeData.put("plugin_name", plugin.pluginName);
                completeData.put("plugin_version", plugin.newPlugin != null ? plugin.newPlugin.version : "");
                completeData.put("plugin_hash", plugin.newPlugin != null ? plugin.newPlugin.hash : "");
                completeData.put("plugin_size", String.valueOf(plugin.newPlugin != null ? plugin.newPlugin.size : 0L));
                completeData.put("plugin_url", plugin.pluginUrl);
                completeData.put("download_time", String.valueOf(System.currentTimeMillis() - startTimeMs));
                eventBus.post("plugin_download_complete", completeData);
            }

            PluginResult result = new PluginResult(plugin.pluginName,
                    isNew ? PluginResult.Status.NEW : PluginResult.Status.UPDATE);
            results[index] = result;
            reported = true;
            PluginFetcher.checkComplete(results, remaining, callback);
        } catch (Exception e) {
            LoggerHolder.logger.e(() -> StringConcat.concatStrings(
                    "PluginFetcher:downloadPlugin; write error, namespace=",
                    namespace,
                    ", requestId=",
                    requestId,
                    ", plugin=").append(plugin.pluginName)
                            .append(", targetFile=")
                            .append(targetFile != null ? targetFile.getAbsolutePath() : "null")
                            .append(", error=")
                            .append(e.getMessage())
                            .toString());
            // The result is already stored and checkComplete already called, so only the log line
            // applies.
            if (reported) {
                return;
            }
            // A partly written file is deleted on any exception thrown before registration.
            if (!registered && targetFile.exists()) {
                targetFile.delete();
            }
            // The same "write error: " text plus the message is used for both the result and the
            // event reason.
            PluginResult result = PluginFetcher.downloadFallback(namespace, plugin.pluginName,
                    "write error: " + e.getMessage());

            // 发射插件下载失败埋点
            EventBus2 eventBus = EventBus2.registry.get(namespace);
            if (eventBus != null) {
                Map<String, String> map = new HashMap<>();
                map.put("plugin_namespace", namespace);
                map.put("request_id", requestId);
                map.put("plugin_name", plugin.pluginName);
                map.put("plugin_version", plugin.newPlugin != null ? plugin.newPlugin.version : "");
                map.put("plugin_hash", plugin.newPlugin != null ? plugin.newPlugin.hash : "");
                map.put("plugin_size", String.valueOf(plugin.newPlugin != null ? plugin.newPlugin.size : 0L));
                map.put("plugin_url", plugin.pluginUrl);
                map.put("reason", "write error: " + e.getMessage());
                eventBus.post("plugin_download_failed", map);
            }

            results[index] = result;
            PluginFetcher.checkComplete(results, remaining, callback);
        }
    }
}
