/*
 * Tracks, per namespace, which plugin versions are on disk, which load records exist for them, and
 * which version should be loaded. ensureNamespaceReady runs a one-time setup under the lock: it
 * loads the bundled default from assets, reads and prunes the record files under
 * <files>/<namespace>/ph, then scans the version directories under <files>/<namespace>/p and keeps
 * only the ones that match the host, appear in the records and pass a hash check. The results live
 * in NamespaceState and PluginEntry objects in the namespaces map. getLatestAvailable walks those
 * objects, skips versions whose crash data crosses its thresholds, and falls back to the bundled
 * default. The other methods register new versions and delete versions by config, by target or by
 * name, keeping the cache, history, crash data and files in step.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.selnovel.sdk.core.AthenaOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Holds one NamespaceState per namespace key. Lookups go through getNamespaceState or
 * getPluginState, which create missing entries, so neither of them returns null.
 */
public final class PluginFinder {
    /**
     * Maps a namespace string to its NamespaceState. The map is raw-typed, so every read casts the
     * value.
     */
    public final ConcurrentHashMap namespaces;
    /**
     * The constructor leaves this null. Every method here that needs a Context of its own falls
     * back to ContextHolder.instance.context while this stays null.
     */
    public Context context;
    /**
     * Only ensureNamespaceReady takes this lock; no other method here acquires it.
     */
    public final ReentrantLock lock;

    /**
     * Null-safe equality: stringEquals(null, null) is true, and stringEquals(null, "a") is false.
     */
    public static boolean stringEquals(String v1, String v2) {
        return v1 == null ? v2 == null : v1.equals(v2);
    }

    /**
     * Returns the state for a namespace, creating and storing an empty NamespaceState on first
     * use, so the result is never null.
     */
    public final NamespaceState getNamespaceState(String namespace) {
        Object nsObj = namespaces.get(namespace);
        NamespaceState state;
        if (nsObj == null) {
            state = new NamespaceState();
            namespaces.put(namespace, state);
        } else {
            state = (NamespaceState) nsObj;
        }
        return state;
    }

    /**
     * Creates the namespace state and then the PluginEntry when either is missing. readHistory,
     * readDefault and handleLocalPlugins bring plugin entries into existence through this method.
     */
    public final PluginEntry getPluginState(String namespace, String pluginName) {
        NamespaceState nsState = getNamespaceState(namespace);
        PluginEntry entry = (PluginEntry) nsState.plugins.get(pluginName);
        if (entry == null) {
            entry = new PluginEntry();
            nsState.plugins.put(pluginName, entry);
        }
        return entry;
    }

    /**
     * Starts with no namespaces and a null context, so Context lookups go through ContextHolder
     * until context is assigned.
     */
    public PluginFinder() {
        namespaces = new ConcurrentHashMap();
        lock = new ReentrantLock();
        context = null;
    }

    /**
     * Loads the persisted load records for a namespace and drops those whose host package, host
     * version or API version differ from the values in nsState. It then assigns each surviving
     * record to a plugin entry, sorts each history and trims it to keepLimit. Rejected and trimmed
     * records also have their files deleted, so the directory and the in-memory history end up
     * holding the same set.
     */
    public final void readHistory(Context context, String namespace, NamespaceState nsState) {
        String hostPackageName;
        String hostVersionName;
        String apiVersionName;
        String pluginName;
        // Each record is one JSON file under <files>/<namespace>/ph. mkdirs means a first run sees
        // an empty directory rather than a missing one.
        File defaultDirParent = new File(context.getFilesDir(), namespace + "/ph");
        defaultDirParent.mkdirs();
        File[] historyDirs = defaultDirParent.listFiles();
        LoggerHolder.logger.d(() -> {
            return (new StringBuilder())
                    .append("PluginFinder:readHistory, namespace=").append(namespace)
                    .append(", dir=").append(defaultDirParent != null ? defaultDirParent.getAbsolutePath() : "null")
                    .append(", exists=").append(defaultDirParent != null && defaultDirParent.exists())
                    .append(", fileCount=").append(historyDirs != null ? historyDirs.length : 0)
                    .toString();
        });
        // An empty or unlistable directory returns here and leaves every plugin's history as it
        // was.
        if (!defaultDirParent.exists() || defaultDirParent.listFiles() == null || defaultDirParent.listFiles().length == 0) {
            return;
        }

        // Records that pass the host check are buffered here, so distribution to plugins starts
        // only after every file has been parsed or deleted.
        ArrayList validHistoryLogs = new ArrayList();

        File[] historyFiles = defaultDirParent.listFiles();
        for (File historyFile : historyFiles) {
            // Each record file is noted in the shared load state before it is parsed.
            PluginState.holder.loadState = new LoadState(LoadType2.READ_HISTORY, historyFile, null);

            PluginLoadResult log = null;

            String path = historyFile.getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                // A failure of any kind, including a missing required key or unreadable content,
                // leaves log null. That sends the file down the rejection path below, where it is
                // deleted.
                String content = FileUtils2.readFile(path);
                try {
                    JSONObject jsonObj = new JSONObject(content);

                    // hostPackageName, apiVersionName, versionCode, versionName, fileHash and
                    // timestamp are required, and getString, getInt and getLong throw when they
                    // are absent. hostVersionName and pluginName fall back to null.
                    hostPackageName = jsonObj.getString("hostPackageName");
                    hostVersionName = jsonObj.optString("hostVersionName", (String) null);
                    apiVersionName = jsonObj.getString("apiVersionName");

                    pluginName = jsonObj.optString("pluginName", (String) null);
                    int versionCode = jsonObj.getInt("versionCode");
                    String versionName = jsonObj.getString("versionName");
                    String fileHash = jsonObj.getString("fileHash");
                    long timestamp = jsonObj.getLong("timestamp");

                    log = new PluginLoadResult(hostPackageName, hostVersionName, apiVersionName, pluginName, versionCode, versionName, fileHash, timestamp);
                } catch (Exception e) {
                    if (LoggerHolder.logger.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }

            boolean valid = false;
            if (log != null) {
                hostPackageName = log.hostPackageName;
                hostVersionName = log.hostVersionName;
                apiVersionName = log.apiVersionName;
                // All three host fields must be non-empty and equal to the namespace's match
                // values. A record without hostVersionName parses with null there and so always
                // fails this check.
                if (hostPackageName != null && hostPackageName.length() != 0 && hostPackageName.equals(nsState.matchPackageName) && hostVersionName != null && hostVersionName.length() != 0 && hostVersionName.equals(nsState.matchHostVersionName) && apiVersionName != null && apiVersionName.length() != 0 && apiVersionName.equals(nsState.matchApiVersion)) {
                    validHistoryLogs.add(log);
                    valid = true;
                }
            }

            // This branch covers both a record that failed to parse and one that parsed but does
            // not match the host. In the second case the warning shows the parsed values.
            if (!valid) {
                PluginLoadResult rejectedLog = log;
                LoggerHolder.logger.w(() -> buildRejectNoteMessage(namespace, historyFile, rejectedLog, nsState));

                // Deleting the file means a rejected record is not read again on any later start.
                historyFile.delete();
            }
        }

        // Second pass: valid records go to plugin entries. readDefault has run before this, so
        // defaultInfo is already set when a record without a plugin name needs a target.
        Iterator validIt = validHistoryLogs.iterator();

        PluginLoadResult versionLog;

        while (validIt.hasNext()) {
            versionLog = (PluginLoadResult) validIt.next();
            String targetPluginName = versionLog.pluginName;
            if (targetPluginName == null || targetPluginName.isEmpty()) {
                // Without a plugin name, attach to the first plugin that has a default, else "core".
                targetPluginName = "core";
                // The map's iteration order decides which plugin wins when several have a default.
                Iterator pluginIt = nsState.plugins.entrySet().iterator();

                while (pluginIt.hasNext()) {
                    Map.Entry<String, PluginEntry> entry = (Map.Entry) pluginIt.next();
                    PluginEntry state = (PluginEntry) entry.getValue();
                    if (state.defaultInfo != null) {
                        targetPluginName = (String) entry.getKey();
                        break;
                    }
                }
            }

            // getPluginState creates the entry when a record names a plugin that has no default,
            // so history can exist for plugins that readDefault never saw.
            PluginEntry state = getPluginState(namespace, targetPluginName);
            state.history.add(versionLog);
        }

        // Third pass, once per plugin: sort the history newest first and prune it. This covers
        // every plugin entry in the namespace, including entries filled by earlier calls.
        Iterator pluginIt = nsState.plugins.entrySet().iterator();

        while (pluginIt.hasNext()) {
            Map.Entry<String, PluginEntry> entry = (Map.Entry) pluginIt.next();
            PluginEntry state = (PluginEntry) entry.getValue();
            if (!state.history.isEmpty()) {
                // The history is copied, cleared and refilled rather than sorted in place.
                // compareByVersionCode gives descending versionCode order.
                ArrayList<PluginLoadResult> sortedList = new ArrayList<>(state.history);
                state.history.clear();
                Collections.sort(sortedList, PluginFinder::compareByVersionCode);
                state.history.addAll(sortedList);
            }

            // The first (highest) version code is the reference; later entries with an equal or
            // higher code, and entries beyond the keep limit, are dropped.
            ArrayList toRemove = new ArrayList();
            // keepCount holds the versionCode of the first, highest record once it has been seen.
            // While it is 0, the next record becomes the reference.
            int keepCount = 0;
            int rank = 0;

            // Worked example with keepLimit 3 and sorted codes 9, 9, 7, 5. Rank 0 sets the
            // reference to 9. Rank 1 has 9 >= 9 and is removed. Rank 3 has rank + 1 = 4 > 3 and is
            // removed. That leaves 9 and 7.
            for (Iterator historyIt = state.history.iterator(); historyIt.hasNext(); ++rank) {
                versionLog = (PluginLoadResult) historyIt.next();
                if (keepCount == 0) {
                    keepCount = versionLog.versionCode;
                } else if (versionLog.versionCode >= keepCount) {
                    toRemove.add(versionLog);
                }

                // A record caught by both checks is added to toRemove twice. The file delete and
                // removeAll below still remove it only once.
                if (rank + 1 > state.keepLimit) {
                    toRemove.add(versionLog);
                }
            }

            Iterator removeIt = toRemove.iterator();

            while (removeIt.hasNext()) {
                PluginLoadResult log = (PluginLoadResult) removeIt.next();
                // fileName() gives the same name that removeHistoryLog uses, so the matching file
                // under ph is removed.
                File historyFile = new File(defaultDirParent, log.fileName());
                historyFile.delete();
            }

            // Records leave history only at the end, so the loop above runs over the full sorted
            // list.
            state.history.removeAll(toRemove);
        }

    }

    /**
     * Builds the warning text for a rejected record. log is null when the file failed to parse, so
     * each record field prints as "null" while the expected values still come from nsState.
     */
    public static String buildRejectNoteMessage(String namespace, File historyFile, PluginLoadResult log, NamespaceState nsState) {
        return (new StringBuilder())
                .append("PluginFinder:readHistory; reject note, namespace=").append(namespace)
                .append(", file=").append(historyFile.getAbsolutePath())
                .append(", hostPkg=").append(log != null ? log.hostPackageName : "null")
                .append(", hostVer=").append(log != null ? log.hostVersionName : "null")
                .append(", apiVer=").append(log != null ? log.apiVersionName : "null")
                .append(", expectedHostPkg=").append(nsState.matchPackageName)
                .append(", expectedHostVer=").append(nsState.matchHostVersionName)
                .append(", expectedApiVer=").append(nsState.matchApiVersion)
                .toString();
    }

    /**
     * Reads the bundled descriptor from the asset athena/<namespace>/p.json. When it names a
     * plugin, it becomes that plugin's defaultInfo once ensurePluginFile confirms the bundled file
     * is on disk.
     */
    public final void readDefault(Context context, String namespace) {
        // Marks the shared load state as reading the default. No file is attached because the
        // source is an asset.
        PluginState.holder.loadState = new LoadState(LoadType2.READ_DEFAULT, (File) null, null);

        try {
            String assetPath = "athena/" + namespace + "/p.json";
            String jsonStr = FileUtils2.readAssetFile(context, assetPath);
            // A missing or empty asset returns without creating any plugin entry.
            if (jsonStr != null && !jsonStr.isEmpty()) {
                PluginInfo info = (PluginInfo) JsonModel.createFromString(PluginInfo.class, jsonStr);

                // A descriptor without pluginName is ignored, so this namespace has no default.
                if (info.pluginName != null) {
                    // The namespace must be filled in before ensurePluginFile runs, because that
                    // method derives the target directory from info.namespace.
                    if (info.namespace == null || info.namespace.isEmpty()) {
                        info.namespace = namespace;
                    }

                    // The entry is created before the file check, so it still exists, with a null
                    // defaultInfo, when the check fails.
                    PluginEntry state = this.getPluginState(namespace, info.pluginName);
                    boolean ensured = ensurePluginFile(context, namespace, info);
                    if (ensured) {
                        state.defaultInfo = info;
                    } else {
                        state.defaultInfo = null;
                        LoggerHolder.logger.w(() -> {
                            return (new StringBuilder())
                                    .append("PluginFinder:readDefault; default unavailable, namespace=").append(namespace)
                                    .append(", plugin=").append(info.pluginName)
                                    .append(", version=").append(info.versionName)
                                    .toString();
                        });

                    }
                    return;
                }
            }

            return;
        } catch (Throwable e) {
            LoggerHolder.logger.e(() -> {
                return "PluginFinder:readDefault[" + namespace + "]; error: " + e.getMessage();
            });
        }

        return;
    }

    /**
     * Orders records by descending versionCode. For example, first with code 3 and second with
     * code 5 gives Long.compare(5, 3) = 1, so the code-5 record sorts ahead.
     */
    public static int compareByVersionCode(PluginLoadResult first, PluginLoadResult second) {
        return Long.compare(second.versionCode, first.versionCode);
    }

    /**
     * Scans the version directories under <files>/<namespace>/p. It keeps the default plugin's
     * directories and those that pass the host, history and hash checks, and deletes the rest once
     * the scan is over. It must run after readHistory, because a directory is kept only when its
     * versionName appears in the plugin's history. It must also run after readDefault, whose keys
     * protect the default directories.
     */
    public final void handleLocalPlugins(Context context, String namespace, NamespaceState nsState) {
        File defaultDirParent = new File(context.getFilesDir(), namespace + "/p");
        defaultDirParent.mkdirs();

        // When the directory is empty, nothing is deleted and no event is posted.
        if (defaultDirParent.exists() && defaultDirParent.listFiles() != null && defaultDirParent.listFiles().length != 0) {
            // deletedByPlugin maps a plugin name to its rejected versionNames for the event at the
            // end. filesToDelete gathers directories so that nothing is removed while fileList is
            // still being walked.
            HashMap deletedByPlugin = new HashMap();
            Set filesToDelete = new HashSet();
            // Holds the directory names of the default versions, built with the same
            // buildPluginKey that ensurePluginFile uses to name their directories.
            Set historyKeepSet = new HashSet();

            // Directories of default plugins are never touched.
            for (Iterator stateIt = nsState.plugins.values().iterator(); stateIt.hasNext(); ) {
                PluginEntry entryState = (PluginEntry) stateIt.next();
                PluginInfo def = entryState.defaultInfo;
                if (def != null) {
                    String key = PluginFiles.buildPluginKey(def);
                    if (key != null) {
                        historyKeepSet.add(key);
                    }
                }
            }

            File[] fileList = defaultDirParent.listFiles();
            PluginEntry pluginState;
            for (int index = 0; index < fileList.length; ++index) {
                File file = fileList[index];
                if (file != null) {
                    // A loose file at this level is deleted at once instead of being queued.
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        String hkey = file.getName();
                        if (!historyKeepSet.contains(hkey)) {
                            File infoFile = new File(file, "p.json");
                            // A directory without a regular p.json file cannot be identified, so
                            // it is queued for deletion.
                            if (!infoFile.exists() || !infoFile.isFile()) {
                                filesToDelete.add(file);
                            } else {
                                // The descriptor being read is noted in the shared load state, as
                                // readHistory does for record files.
                                PluginState.holder.loadState = new LoadState(LoadType2.READ_PB, infoFile, null);

                                try {
                                    String content = FileUtils2.readFile(infoFile.getAbsolutePath());
                                    // continue moves straight to the next directory; the queued
                                    // directory is still deleted after the loop.
                                    if (content == null || content.isEmpty()) {
                                        filesToDelete.add(file);
                                        continue;
                                    }

                                    PluginInfo fileInfo = (PluginInfo) JsonModel.createFromString(PluginInfo.class, content);
                                    // As in readDefault, an empty namespace in the descriptor
                                    // takes the namespace being scanned.
                                    if (fileInfo.namespace == null || fileInfo.namespace.isEmpty()) {
                                        fileInfo.namespace = namespace;
                                    }

                                    String pluginName = fileInfo.pluginName;
                                    // Descriptors without a plugin name are filed under "core",
                                    // the same fallback readHistory uses.
                                    if (pluginName == null) {
                                        pluginName = "core";
                                    }

                                    pluginState = this.getPluginState(namespace, pluginName);
                                    // Two directories can carry the same versionName. The newer
                                    // timestamp wins, and on an equal timestamp the higher
                                    // versionCode wins. If both are equal, the cached one is kept.
                                    // The loser's root directory is deleted. A newer directory
                                    // that fails the host, history or hash check loses.
                                    PluginInfo current = (PluginInfo) pluginState.versionCache.get(fileInfo.versionName);
                                    // Worked case: the cached version has timestamp 100 and code
                                    // 5, and this directory has timestamp 100 and code 6 and
                                    // passes isVerifiedLocalPlugin. The first clause is then
                                    // false, so this directory wins and the cached version's root
                                    // directory is queued.
                                    if (current != null) {
                                        PluginInfo best;
                                        if ((fileInfo.timestamp <= current.timestamp && (fileInfo.timestamp < current.timestamp || fileInfo.versionCode <= current.versionCode)) || !isVerifiedLocalPlugin(fileInfo, pluginState, nsState)) {
                                            best = current;
                                        } else {
                                            best = fileInfo;
                                        }

                                        PluginInfo toDelete = best == current ? fileInfo : current;
                                        // The losing directory comes from getPluginRootDir rather
                                        // than from the scanned file, so it also resolves when the
                                        // loser is the cached entry found in an earlier directory.
                                        filesToDelete.add(PluginFiles.getPluginRootDir(context, namespace, toDelete));

                                        if (best == fileInfo) {
                                            pluginState.versionCache.put(fileInfo.versionName, fileInfo);
                                        }
                                    } else {
                                        // This is the first directory seen for this versionName.
                                        // It must match the host fields, appear in history and
                                        // pass the hash check before it enters versionCache.
                                        String infoKey = fileInfo.hostPackageName;
                                        String infoName = fileInfo.hostVersionName;
                                        String infoApi = fileInfo.apiVersionName;
                                        boolean valid = false;
                                        if (infoKey != null && infoKey.length() != 0 && infoKey.equals(nsState.matchPackageName) && infoName != null && infoName.length() != 0 && infoName.equals(nsState.matchHostVersionName) && infoApi != null && infoApi.length() != 0 && infoApi.equals(nsState.matchApiVersion)) {
                                            valid = true;
                                        }

                                        if (!valid) {
                                            PluginInfo finalFileInfo = fileInfo;
                                            LoggerHolder.logger.w(() -> {
                                                return (new StringBuilder())
                                                        .append("PluginFinder:handleLocalPlugins; reject plugin, namespace=").append(namespace)
                                                        .append(", plugin=").append(finalFileInfo.pluginName)
                                                        .append(", version=").append(finalFileInfo.versionName)
                                                        .append(", hostPkg=").append(finalFileInfo.hostPackageName)
                                                        .append(", hostVer=").append(finalFileInfo.hostVersionName)
                                                        .append(", apiVer=").append(finalFileInfo.apiVersionName)
                                                        .append(", expectedHostPkg=").append(nsState.matchPackageName)
                                                        .append(", expectedHostVer=").append(nsState.matchHostVersionName)
                                                        .append(", expectedApiVer=").append(nsState.matchApiVersion)
                                                        .append(", dir=").append(file.getAbsolutePath())
                                                        .toString();
                                            });
                                            // Host mismatches, and versions missing from history
                                            // below, are recorded in deletedByPlugin for the
                                            // plugin_deleted event. Hash failures, losing
                                            // duplicates and parse errors are deleted without
                                            // being recorded.
                                            filesToDelete.add(file);
                                            ((Set) deletedByPlugin.computeIfAbsent(pluginName, (k) -> {
                                                return new HashSet();
                                            })).add(fileInfo.versionName);
                                        } else {
                                            String targetVersion = fileInfo.versionName;
                                            Iterator historyIt = pluginState.history.iterator();

                                            PluginLoadResult logEntry;
                                            // Linear search of history for a record with the same
                                            // versionName. logEntry ends as null when none
                                            // matches.
                                            do {
                                                if (!historyIt.hasNext()) {
                                                    logEntry = null;
                                                    break;
                                                }

                                                Object logObj = historyIt.next();
                                                logEntry = (PluginLoadResult) logObj;
                                            } while (!logEntry.versionName.equals(targetVersion));

                                            if (logEntry == null) {
                                                LoggerHolder.logger.w(() -> {
                                                    return (new StringBuilder())
                                                            .append("PluginFinder:handleLocalPlugins; not in history, namespace=").append(namespace)
                                                            .append(", plugin=").append(fileInfo.pluginName)
                                                            .append(", version=").append(fileInfo.versionName)
                                                            .append(", dir=").append(file.getAbsolutePath())
                                                            .toString();
                                                });
                                                filesToDelete.add(file);
                                                ((Set) deletedByPlugin.computeIfAbsent(pluginName, (k) -> {
                                                    return new HashSet();
                                                })).add(fileInfo.versionName);
                                            } else {
                                                // The directory is cached only when its base file
                                                // exists and its checksum matches fileHash.
                                                // delIfInvalid is false because the whole directory
                                                // is queued instead.
                                                File baseFile = PluginChecker.files.getBaseFile(fileInfo);
                                                boolean ok = verifyPluginFile(baseFile, fileInfo, false);
                                                if (!ok) {
                                                    filesToDelete.add(file);
                                                } else {
                                                    // Later directories with the same versionName are
                                                    // compared against this cached descriptor.
                                                    pluginState.versionCache.put(fileInfo.versionName, fileInfo);
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    // Any exception while reading or parsing a descriptor queues
                                    // its directory for deletion.
                                    filesToDelete.add(file);
                                }
                            }
                        }
                    }
                }
            }

            // Deletion runs after the full scan, so fileList and every duplicate comparison saw
            // the directories as they were at the start.
            Iterator deleteIt = filesToDelete.iterator();

            while (deleteIt.hasNext()) {
                File file = (File) deleteIt.next();
                FileUtils2.deleteRecursively(file);
            }

            // The summary is logged after the deletions, so it shows the versionCache entries that
            // survived.
            logPluginStates(namespace, nsState);

            if (!deletedByPlugin.isEmpty()) {
                // The event is posted only when an EventBus2 is registered for this namespace.
                EventBus2 bus = (EventBus2) EventBus2.instances.get(namespace);
                if (bus != null) {
                    HashMap params = new HashMap();
                    params.put("namespace", namespace);
                    HashSet pluginSet = new HashSet();
                    Iterator deletedIt = deletedByPlugin.entrySet().iterator();

                    while (deletedIt.hasNext()) {
                        Map.Entry<String, Set<String>> entry = (Map.Entry) deletedIt.next();
                        pluginSet.add(entry.getKey());
                    }

                    // delete_versions receives the keys of deletedByPlugin, which are plugin
                    // names, joined with commas; for example plugins a and b give "a,b".
                    ArrayList deletedPlugins = new ArrayList(pluginSet);
                    String deletedVersions = joinWithComma(deletedPlugins);
                    params.put("delete_versions", deletedVersions);
                    bus.post("plugin_deleted", params);
                }
            }
        }

    }

    /**
     * Decides whether a newer duplicate may replace the cached version. It needs the three host
     * fields to match, a history record with the same versionName, and a base file whose checksum
     * matches; any failure returns false.
     */
    private static boolean isVerifiedLocalPlugin(PluginInfo info, PluginEntry pluginState, NamespaceState nsState) {
        if (TextUtils.isEmpty(info.hostPackageName) || !info.hostPackageName.equals(nsState.matchPackageName)
                || TextUtils.isEmpty(info.hostVersionName) || !info.hostVersionName.equals(nsState.matchHostVersionName)
                || TextUtils.isEmpty(info.apiVersionName) || !info.apiVersionName.equals(nsState.matchApiVersion)) {
            return false;
        }
        // Only the first matching history record counts. Its result is the hash check of the
        // descriptor's own base file.
        for (PluginLoadResult log : (CopyOnWriteArrayList<PluginLoadResult>) pluginState.history) {
            if (log != null && stringEquals(log.versionName, info.versionName)) {
                return verifyPluginFile(PluginChecker.files.getBaseFile(info), info, false);
            }
        }
        return false;
    }

    /**
     * Builds one summary string for every plugin in the namespace and logs it at debug level. The
     * summary is built eagerly; only the final message concatenation sits inside the lambda.
     */
    public static void logPluginStates(String namespace, NamespaceState nsState) {
        StringBuilder sb = new StringBuilder();
        Iterator pluginIt = nsState.plugins.entrySet().iterator();

        while (pluginIt.hasNext()) {
            Map.Entry<String, PluginEntry> entry = (Map.Entry) pluginIt.next();
            String pluginName = (String) entry.getKey();
            PluginEntry pluginState = (PluginEntry) entry.getValue();
            if (sb.length() > 0) {
                sb.append("; ");
            }

            ArrayList historyVersions = new ArrayList();
            if (pluginState.history != null) {
                for (PluginLoadResult log : (CopyOnWriteArrayList<PluginLoadResult>) pluginState.history) {
                    if (log != null) {
                        historyVersions.add(log.versionName);
                    }
                }
            }

            // Each plugin renders as name{default=..., current=..., history=[...],
            // versionCacheMap=[...]}, with "null" for a missing default or current version.
            sb.append(pluginName).append("{default=").append(pluginState.defaultInfo != null ? pluginState.defaultInfo.versionName : "null").append(", current=").append(pluginState.currentInfo != null ? pluginState.currentInfo.versionName : "null").append(", history=").append(historyVersions).append(", versionCacheMap=").append(pluginState.versionCache.keySet()).append('}');
        }

        String statesSummary = sb.toString();
        LoggerHolder.logger.d(() -> {
            return (new StringBuilder())
                    .append("PluginFinder:handleLocalPlugins; pluginStates, namespace=").append(namespace)
                    .append(", pluginCount=").append(nsState.plugins.size())
                    .append(", map=").append(statesSummary)
                    .toString();
        });
    }

    /**
     * One-time setup for a namespace. The lock makes concurrent callers wait instead of scanning
     * the same directories at the same time. Match values from options are applied on every call,
     * even after the namespace is ready, but the disk scan runs only while ready is false.
     */
    public final void ensureNamespaceReady(Context context, String namespace, AthenaOptions options) {
        this.lock.lock();

        try {
            NamespaceState nsState = this.getNamespaceState(namespace);
            // Null option fields keep the previous match values, so a partial options object
            // overrides only what it sets.
            if (options != null) {
                if (options.hostPackageName != null) {
                    nsState.matchPackageName = options.hostPackageName;
                }

                if (options.hostVersionName != null) {
                    nsState.matchHostVersionName = options.hostVersionName;
                }

                if (options.apiVersionName != null) {
                    nsState.matchApiVersion = options.apiVersionName;
                }
            }

            // If any step below throws, ready stays false and the finally block still releases the
            // lock, so the next call repeats the whole setup.
            if (nsState.ready) {
                return;
            }

            Context appCtx = this.context != null ? this.context : ContextHolder.instance.context;
            // The preference file name includes the namespace, so each namespace keeps its own
            // keep_limit; updateConfig writes the same key. Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sp = appCtx.getSharedPreferences("tobid_sp_p_" + namespace, 0);
            // keepLimit must be loaded before readHistory, which prunes each plugin's history to
            // this many records. 3 is used when nothing was stored.
            nsState.keepLimit = sp.getInt("keep_limit", 3);
            LoggerHolder.logger.d(() -> {
                return (new StringBuilder())
                        .append("PluginFinder:ensureNamespaceReady, namespace=").append(namespace)
                        .append(", matchPackageName=").append(nsState.matchPackageName)
                        .append(", matchHostVersionName=").append(nsState.matchHostVersionName)
                        .append(", matchApiVersion=").append(nsState.matchApiVersion)
                        .append(", keepLimit=").append(nsState.keepLimit)
                        .toString();
            });
            // The order matters. readHistory uses the defaultInfo set by readDefault to place
            // records without a plugin name, and handleLocalPlugins needs both the defaults and
            // the history to decide which directories to keep.
            readDefault(context, namespace);
            readHistory(context, namespace, nsState);
            handleLocalPlugins(context, namespace, nsState);
            // scanCrashDir runs on the same CrashLogs.manager whose records and counts
            // getLatestAvailable reads.
            CrashLogs.manager.scanCrashDir(context, namespace);
            // Set last, so a namespace is marked ready only after every step has finished.
            nsState.ready = true;
        } finally {
            this.lock.unlock();
        }

    }

    /**
     * Makes sure the bundled plugin file for info is on disk with the expected hash, copying it
     * from assets when it is missing or fails its checksum. Returns true when an existing file
     * verifies or the copy completes, and false when the copy fails.
     */
    public static boolean ensurePluginFile(Context context, String namespace, PluginInfo info) {
        PluginFiles files = PluginChecker.files;
        // The directory is derived from info.namespace, which readDefault fills in beforehand. The
        // asset path below uses the namespace argument instead.
        String normalizedNamespace = PluginFiles.normalizeName(info.namespace);
        File pluginParent;
        if (normalizedNamespace == null) {
            String pluginKey = PluginFiles.buildPluginKey(info);
            // With no usable namespace, the key sits directly under the app files directory.
            pluginParent = new File(files.appContext.getFilesDir(), pluginKey);
            pluginParent.mkdirs();
        } else {
            Context appCtx = files.appContext;
            String resourceName = PluginFiles.buildPluginKey(info);
            File namespaceDir = new File(appCtx.getFilesDir(), normalizedNamespace + "/p");
            namespaceDir.mkdirs();
            pluginParent = new File(namespaceDir, resourceName);
            pluginParent.mkdirs();
        }

        File baseFile = files.getBaseFile(info);
        // A verified existing file skips the copy, so repeated starts do not rewrite it.
        if (baseFile != null && baseFile.exists()) {
            boolean ok = FileChecksum.verify(baseFile, info.fileHash);
            if (ok) {
                return true;
            }

            // On a checksum mismatch the whole plugin directory is removed. The copy below
            // recreates the parent directory it needs.
            FileUtils2.deleteRecursively(pluginParent);
        }

        // Copy the bundled plugin out of the assets.
        try {
            // The asset is named after the plugin and sits in athena/<namespace>, next to the
            // p.json descriptor that readDefault reads.
            String assetPath = "athena/" + namespace + "/" + info.pluginName;
            if (baseFile != null) {
                InputStream inputStream = context.getAssets().open(assetPath);
                String dstPath = baseFile.getAbsolutePath();
                if (inputStream != null) {
                    File dstFile = new File(dstPath);
                    File dir = dstFile.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }

                    try {
                        // If the destination cannot be opened, the asset stream is closed and
                        // false is returned. Any later failure also returns false.
                        FileUtils2.copyStream(inputStream, new FileOutputStream(dstFile));
                    } catch (FileNotFoundException e) {
                        if (LoggerHolder.logger.debugEnabled) {
                            e.printStackTrace();
                        }
                        inputStream.close();
                        return false;
                    }
                }

                // Once written, the file is made read-only and registered with
                // SharedRegistry.instance for this descriptor.
                baseFile.setReadOnly();
                SharedRegistry.instance.register(info, baseFile);
            }

            return true;
        } catch (Throwable e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Returns the version to load for a plugin and caches it in currentInfo. When nothing is
     * cached, it walks history from its first record and takes the first version that is in
     * versionCache, matches the host and has not crossed a crash threshold. Otherwise it falls
     * back to defaultInfo, which may be null.
     */
    public final PluginInfo getLatestAvailable(String namespace, String pluginName) {
        NamespaceState nsState = this.getNamespaceState(namespace);
        PluginEntry state = (PluginEntry) nsState.plugins.get(pluginName);
        // An unknown plugin returns null without creating an entry, unlike getPluginState.
        if (state == null) {
            LoggerHolder.logger.d(() -> {
                return "PluginFinder:getLatestAvailable; no plugin state, namespace=" + namespace + ", plugin=" + pluginName + ", availablePlugins=" + nsState.plugins.keySet();
            });
            return null;
        }

        if (state.currentInfo == null) {
            LoggerHolder.logger.d(() -> {
                return "PluginFinder:getLatestAvailable; resolve, namespace=" + namespace + ", plugin=" + pluginName + ", historySize=" + state.history.size() + ", cacheMapSize=" + state.versionCache.size() + ", defaultVersion=" + (state.defaultInfo != null ? state.defaultInfo.versionName : "null");
            });
            // Crash data comes from the shared CrashLogs.manager: records holds a Pair per key and
            // counts holds an Integer per key.
            CrashLogManager crash = CrashLogs.manager;
            ConcurrentHashMap records = crash.records;
            ConcurrentHashMap countRecords = crash.counts;

            // History is newest first, because readHistory sorts by descending versionCode and
            // registerNewVersion inserts at index 0. The first version that passes is therefore
            // the newest usable one.
            for (PluginLoadResult h : (CopyOnWriteArrayList<PluginLoadResult>) state.history) {
                PluginInfo info = (PluginInfo) state.versionCache.get(h.versionName);
                // A record whose directory handleLocalPlugins did not keep has no versionCache
                // entry and is skipped.
                if (info == null) {
                    continue;
                }

                String hostPkg = info.hostPackageName;
                String hostVer = info.hostVersionName;
                String apiVer = info.apiVersionName;
                boolean matches = false;
                if (hostPkg != null && hostPkg.length() != 0 && hostPkg.equals(nsState.matchPackageName) && hostVer != null && hostVer.length() != 0 && hostVer.equals(nsState.matchHostVersionName) && apiVer != null && apiVer.length() != 0 && apiVer.equals(nsState.matchApiVersion)) {
                    matches = true;
                }

                if (matches) {
                    // Both crash maps are read with the same key, built from the namespace, plugin
                    // name and version.
                    String crashKey = CrashLogManager.buildKey(namespace, info.pluginName, h.versionName);
                    Integer crashCount = (Integer) countRecords.get(crashKey);

                    // A version that crashed too often is skipped and reported as rolled back.
                    boolean rolledBack;
                    EventBus2 bus;
                    // Counts of 3 or more trigger reason 0; a missing count never triggers it.
                    if (crashCount != null && crashCount > 2) {
                        rolledBack = true;
                        HashMap params = new HashMap();
                        params.put("plugin_namespace", namespace);
                        params.put("plugin_name", info.pluginName);
                        params.put("plugin_version", h.versionName);
                        params.put("plugin_hash", info.fileHash);
                        params.put("plugin_size", String.valueOf(info.fileSize));
                        // Every rollback event carries the same six fields; only the reason value,
                        // 0 to 4, shows which rule fired.
                        params.put("reason", String.valueOf(0));
                        bus = (EventBus2) EventBus2.instances.get(namespace);
                        if (bus != null) {
                            bus.post("plugin_rollback", params);
                        }
                    } else {
                        rolledBack = false;
                    }

                    String logKey = crashKey;
                    Pair accessLog = (Pair) records.get(logKey);
                    // The records pair is consulted only when the count rule did not fire and both
                    // parts are present. first is read as an Integer and second as a Long.
                    if (!rolledBack && accessLog != null && accessLog.first != null && accessLog.second != null) {
                        HashMap params;
                        // The tiers are tested in order and the first match wins. Example: second
                        // 15 and first 5 fails the first tier because 15 > 10, then passes the
                        // second because 15 <= 20 and 5 > 4, giving reason 2. Second 15 with first
                        // 4 passes no tier, so the version stays eligible.
                        if ((Long) accessLog.second <= 10L && (Integer) accessLog.first > 3) {
                            rolledBack = true;
                            params = new HashMap();
                            params.put("plugin_namespace", namespace);
                            params.put("plugin_name", info.pluginName);
                            params.put("plugin_version", h.versionName);
                            params.put("plugin_hash", info.fileHash);
                            params.put("plugin_size", String.valueOf(info.fileSize));
                            params.put("reason", String.valueOf(1));
                            bus = (EventBus2) EventBus2.instances.get(namespace);
                            if (bus != null) {
                                bus.post("plugin_rollback", params);
                            }
                        } else if ((Long) accessLog.second <= 20L && (Integer) accessLog.first > 4) {
                            rolledBack = true;
                            params = new HashMap();
                            params.put("plugin_namespace", namespace);
                            params.put("plugin_name", info.pluginName);
                            params.put("plugin_version", h.versionName);
                            params.put("plugin_hash", info.fileHash);
                            params.put("plugin_size", String.valueOf(info.fileSize));
                            params.put("reason", String.valueOf(2));
                            bus = (EventBus2) EventBus2.instances.get(namespace);
                            if (bus != null) {
                                bus.post("plugin_rollback", params);
                            }
                        } else if ((Long) accessLog.second <= 50L && (Integer) accessLog.first > 5) {
                            rolledBack = true;
                            params = new HashMap();
                            params.put("plugin_namespace", namespace);
                            params.put("plugin_name", info.pluginName);
                            params.put("plugin_version", h.versionName);
                            params.put("plugin_hash", info.fileHash);
                            params.put("plugin_size", String.valueOf(info.fileSize));
                            params.put("reason", String.valueOf(3));
                            bus = (EventBus2) EventBus2.instances.get(namespace);
                            if (bus != null) {
                                bus.post("plugin_rollback", params);
                            }
                        } else if ((Long) accessLog.second > 50L && (Integer) accessLog.first > 8) {
                            rolledBack = true;
                            params = new HashMap();
                            params.put("plugin_namespace", namespace);
                            params.put("plugin_name", info.pluginName);
                            params.put("plugin_version", h.versionName);
                            params.put("plugin_hash", info.fileHash);
                            params.put("plugin_size", String.valueOf(info.fileSize));
                            params.put("reason", String.valueOf(4));
                            bus = (EventBus2) EventBus2.instances.get(namespace);
                            if (bus != null) {
                                bus.post("plugin_rollback", params);
                            }
                        }
                    }

                    // The first version that survives both rules is cached, so later calls skip
                    // the walk until something resets currentInfo. Each skipped version posts its
                    // rollback event again on every such walk.
                    if (!rolledBack) {
                        state.currentInfo = info;
                        return info;
                    }
                }
            }
        }

        // With no usable history version, the default is cached instead. When defaultInfo is also
        // null, currentInfo stays null and the walk repeats on the next call.
        if (state.currentInfo == null) {
            state.currentInfo = state.defaultInfo;
        }

        return state.currentInfo;
    }

    /**
     * Picks the version to load when no plugin is named. The first entry in the plugins map's
     * iteration order that has a default is resolved through getLatestAvailable, which then
     * returns at least that default.
     */
    public final PluginInfo getDefaultOrLatest(String namespace) {
        NamespaceState nsState = this.getNamespaceState(namespace);
        Iterator it = nsState.plugins.entrySet().iterator();

        Map.Entry entry;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            PluginEntry state = (PluginEntry) entry.getValue();
            if (state.defaultInfo != null) {
                return this.getLatestAvailable(namespace, (String) entry.getKey());
            }
        }

        // Second pass, for namespaces without any default: the first plugin whose history yields a
        // usable version wins, and the result is null when none does.
        it = nsState.plugins.entrySet().iterator();

        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            PluginInfo latest = this.getLatestAvailable(namespace, (String) entry.getKey());
            if (latest != null) {
                return latest;
            }
        }

        return null;
    }

    /**
     * Removes every history record with the given versionName and deletes each one's file under
     * <files>/<namespace>/ph. Removing inside the loop works because history is a
     * CopyOnWriteArrayList, whose iterator walks a snapshot.
     */
    public final void removeHistoryLog(String namespace, String versionName, PluginEntry state) {
        Context appCtx = this.context != null ? this.context : ContextHolder.instance.context;

        for (PluginLoadResult log : (CopyOnWriteArrayList<PluginLoadResult>) state.history) {
            if (log != null && stringEquals(log.versionName, versionName)) {
                state.history.remove(log);
                File historyDir = new File(appCtx.getFilesDir(), namespace + "/ph");
                historyDir.mkdirs();
                String fName = log.fileName();
                File historyFile = new File(historyDir, fName);
                historyFile.delete();
            }
        }
    }

    /**
     * Deletes one version completely: its crash data, its history records, currentInfo when it is
     * that version, and its root directory. versionCache is left alone, so callers remove the
     * cache entry themselves. Returns false only for a null info.
     */
    public final boolean deletePlugin(String namespace, PluginInfo info, PluginEntry state) {
        if (info == null) {
            return false;
        } else {
            Context appCtx = this.context != null ? this.context : ContextHolder.instance.context;
            CrashLogManager.clearCrash(appCtx, namespace, info.pluginName, info.versionName);
            this.removeHistoryLog(namespace, info.versionName, state);
            // Clearing currentInfo makes the next getLatestAvailable pick another version instead
            // of the deleted one.
            if (state.currentInfo != null && state.currentInfo.versionName.equals(info.versionName)) {
                state.currentInfo = null;
            }

            File pluginRootDir = PluginFiles.getPluginRootDir(appCtx, namespace, info);

            FileUtils2.deleteRecursively(pluginRootDir);

            return true;
        }
    }

    /**
     * Applies a keep count and per-version switches for one plugin. keepNum is stored only when
     * positive, and only the pruning in readHistory applies it, so history already in memory is
     * not trimmed here. In versionMap only an explicit Boolean.FALSE deletes a version; missing or
     * true entries are kept.
     */
    public final void updateConfig(String namespace, String pluginName, int keepNum, HashMap versionMap) {
        NamespaceState nsState = this.getNamespaceState(namespace);
        Context appCtx;
        SharedPreferences sp;
        if (keepNum > 0) {
            nsState.keepLimit = keepNum;
            appCtx = this.context != null ? this.context : ContextHolder.instance.context;
            sp = appCtx.getSharedPreferences("tobid_sp_p_" + namespace, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("keep_limit", keepNum).apply();
        }

        if (versionMap != null && !versionMap.isEmpty()) {
            PluginEntry state = this.getPluginState(namespace, pluginName);
            Set versionsToDelete = new HashSet();
            Iterator it = state.versionCache.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, PluginInfo> entry = (Map.Entry) it.next();
                String version = (String) entry.getKey();
                PluginInfo info = (PluginInfo) entry.getValue();
                // The version matching the bundled default is never deleted here, whatever
                // versionMap says.
                if (state.defaultInfo == null || !state.defaultInfo.versionName.equals(version)) {
                    Boolean info1 = (Boolean) versionMap.get(version);
                    if (Boolean.FALSE.equals(info1)) {
                        if (this.deletePlugin(namespace, info, state)) {
                            versionsToDelete.add(version);
                        }

                        // The cache entry is removed through the iterator even if deletePlugin
                        // returns false, so the version is no longer selectable either way.
                        it.remove();
                    }
                }
            }

            if (!versionsToDelete.isEmpty()) {
                LoggerHolder.logger.d(() -> {
                    return (new StringBuilder()).append("PluginFinder:updateConfig; deleted, namespace=").append(namespace).append(", plugin=").append(pluginName).append(", versions=").append(versionsToDelete).append(", keepNum=").append(keepNum).toString();
                });
            }

        }
    }

    /**
     * Deletes versions that conflict with a target: anything with a versionCode above
     * latestVersionCode, and anything at that code that differs from targetInfo. The cache pass
     * protects the default version, but the history pass does not check the default. currentInfo
     * is cleared when it falls under the same rule.
     */
    public final void deleteVersionsNotMatchingTarget(String namespace, String pluginName, PluginInfo targetInfo, int latestVersionCode) {
        PluginEntry state = this.getPluginState(namespace, pluginName);
        Set versionsToRemove = new HashSet();
        Iterator cacheIt = state.versionCache.entrySet().iterator();

        Iterator it;
        while (cacheIt.hasNext()) {
            Map.Entry<String, PluginInfo> entry = (Map.Entry) cacheIt.next();
            PluginInfo info = (PluginInfo) entry.getValue();
            if (info != null) {
                boolean shouldDelete = shouldDeleteVersion(info, targetInfo, latestVersionCode);
                if (shouldDelete) {
                    boolean deleted = false;
                    if (state.defaultInfo == null || !stringEquals(state.defaultInfo.versionName, info.versionName)) {
                        deleted = this.deletePlugin(namespace, info, state);
                        if (deleted) {
                            versionsToRemove.add(entry.getKey());
                        }

                        // A cached default version is skipped entirely and stays. Any other
                        // version that matched the rule leaves the cache even if deletePlugin
                        // returned false.
                        cacheIt.remove();
                    }
                }
            }
        }

        Set historyToRemove = new HashSet();
        it = state.history.iterator();

        while (it.hasNext()) {
            PluginLoadResult log = (PluginLoadResult) it.next();
            if (log != null) {
                boolean shouldDelete = false;
                // Example with latestVersionCode 10 and a target named b: a record with code 12 is
                // removed, a record with code 10 named a is removed, a record with code 10 named b
                // with the same hash and plugin name stays, and code 9 always stays. pluginType is
                // not compared in this pass.
                if (log.versionCode > latestVersionCode) {
                    shouldDelete = true;
                } else if (targetInfo != null && log.versionCode >= latestVersionCode) {
                    shouldDelete = !stringEquals(log.versionName, targetInfo.versionName) || !stringEquals(log.fileHash, targetInfo.fileHash) || !stringEquals(log.pluginName, targetInfo.pluginName);
                }

                if (shouldDelete) {
                    historyToRemove.add(log.versionName);
                }
            }
        }

        // removeHistoryLog drops every record carrying a collected versionName, along with each
        // record's file.
        it = historyToRemove.iterator();

        while (it.hasNext()) {
            String versionName = (String) it.next();
            this.removeHistoryLog(namespace, versionName, state);
            versionsToRemove.add(versionName);
        }

        // Clearing currentInfo makes the next getLatestAvailable walk history again instead of
        // returning a deleted version.
        if (state.currentInfo != null && shouldDeleteVersion(state.currentInfo, targetInfo, latestVersionCode)) {
            state.currentInfo = null;
        }

        if (!versionsToRemove.isEmpty()) {
            LoggerHolder.logger.d(() -> {
                return (new StringBuilder()).append("PluginFinder:deleteVersionsNotMatchingTarget; deleted, namespace=").append(namespace).append(", plugin=").append(pluginName).append(", maxVersionCode=").append(latestVersionCode).append(", targetVersion=").append(targetInfo != null ? targetInfo.versionName : "null").append(", targetHash=").append(targetInfo != null ? targetInfo.fileHash : "null").append(", versions=").append(versionsToRemove).toString();
            });
        }

    }

    /**
     * Shared by the cache pass and the currentInfo check. A null info is never deleted. A
     * versionCode above latestVersionCode is always deleted. A code equal to it is deleted when it
     * differs from targetInfo in versionName, fileHash, pluginName or pluginType. Anything lower
     * is kept. With a null targetInfo, only codes above the limit are deleted.
     */
    public static boolean shouldDeleteVersion(PluginInfo info, PluginInfo targetInfo, int latestVersionCode) {
        if (info == null) {
            return false;
        } else {
            boolean shouldDelete = false;
            if (info.versionCode > latestVersionCode) {
                shouldDelete = true;
            } else if (targetInfo != null && info.versionCode >= latestVersionCode) {
                shouldDelete = !stringEquals(info.versionName, targetInfo.versionName) || !stringEquals(info.fileHash, targetInfo.fileHash) || !stringEquals(info.pluginName, targetInfo.pluginName) || info.pluginType != targetInfo.pluginType;
            }

            return shouldDelete;
        }
    }

    /**
     * Deletes one version of a plugin; the hash argument is used as a versionCache key and
     * compared with versionName. When that version is not cached, only the matching history
     * records and their files are removed, crash data is left, and nothing is logged.
     */
    public final void deleteVersion(String namespace, String pluginName, String hash) {
        PluginEntry state = this.getPluginState(namespace, pluginName);
        PluginInfo info = (PluginInfo) state.versionCache.remove(hash);
        boolean deleted = false;
        if (info != null) {
            deleted = this.deletePlugin(namespace, info, state);
        } else {
            this.removeHistoryLog(namespace, hash, state);
        }

        if (state.currentInfo != null && stringEquals(state.currentInfo.versionName, hash)) {
            state.currentInfo = null;
        }

        if (deleted) {
            LoggerHolder.logger.d(() -> {
                return (new StringBuilder()).append("PluginFinder:deleteVersion; deleted, namespace=").append(namespace).append(", plugin=").append(pluginName).append(", version=").append(hash).toString();
            });
        }

    }

    /**
     * Records a new version. It replaces any cached descriptor with the same versionName and
     * deletes the old directory when the replacement differs and lives elsewhere. It then puts the
     * record at the head of history and clears currentInfo so the next getLatestAvailable
     * reconsiders. A null info or pluginName makes the call do nothing.
     */
    public final void registerNewVersion(String namespace, String pluginName, PluginInfo info, PluginLoadResult log) {
        if (info != null && pluginName != null) {
            if (info.namespace == null || info.namespace.isEmpty()) {
                info.namespace = namespace;
            }

            PluginEntry state = this.getPluginState(namespace, pluginName);
            PluginInfo oldInfo = (PluginInfo) state.versionCache.put(info.versionName, info);
            // The old directory is at risk only when the same versionName now carries a different
            // hash, plugin name, type or code. Re-registering an identical descriptor leaves the
            // files alone.
            if (oldInfo != null && oldInfo.versionName != null && info.versionName != null && oldInfo.versionName.equals(info.versionName) && (!stringEquals(oldInfo.fileHash, info.fileHash) || !stringEquals(oldInfo.pluginName, info.pluginName) || oldInfo.pluginType != info.pluginType || oldInfo.versionCode != info.versionCode)) {
                Context appCtx = this.context != null ? this.context : ContextHolder.instance.context;
                File oldRootDir = PluginFiles.getPluginRootDir(appCtx, namespace, oldInfo);
                File newRootDir = PluginFiles.getPluginRootDir(appCtx, namespace, info);
                // When both descriptors map to the same root directory it is kept, because the new
                // version's files are there too.
                if (oldRootDir == null || newRootDir == null || !stringEquals(oldRootDir.getAbsolutePath(), newRootDir.getAbsolutePath())) {
                    Context delCtx = this.context != null ? this.context : ContextHolder.instance.context;
                    File delRootDir = PluginFiles.getPluginRootDir(delCtx, namespace, oldInfo);
                    FileUtils2.deleteRecursively(delRootDir);
                }
            }
            // Index 0 places the new record ahead of all others, so getLatestAvailable tries it
            // first.
            state.history.add(0, log);
            state.currentInfo = null;
            LoggerHolder.logger.d(() -> {
                return (new StringBuilder()).append("PluginFinder:registerNewVersion, namespace=").append(namespace).append(", plugin=").append(pluginName).append(", version=").append(info.versionName).append(", versionCode=").append(info.versionCode).append(", hash=").append(info.fileHash).toString();
            });
        }
    }

    /**
     * True only when both arguments are non-null, the file exists and FileChecksum.verify accepts
     * it against info.fileHash. With delIfInvalid set, a failing file is deleted; every caller in
     * this class passes false.
     */
    public static boolean verifyPluginFile(File baseFile, PluginInfo info, boolean delIfInvalid) {
        if (baseFile != null && info != null) {
            boolean exists = baseFile.exists();
            boolean valid = exists && FileChecksum.verify(baseFile, info.fileHash);
            if (valid) {
                return true;
            } else {
                if (delIfInvalid) {
                    baseFile.delete();
                }

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Joins names with commas: ["a", "b"] builds "a,b," and the substring drops the trailing comma
     * to give "a,b". An empty list gives the empty string.
     */
    public static String joinWithComma(ArrayList names) {
        if (names.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator it = names.iterator();

            while (it.hasNext()) {
                String name = (String) it.next();
                sb.append(name).append(',');
            }

            return sb.substring(0, sb.length() - 1);
        }
    }
}
