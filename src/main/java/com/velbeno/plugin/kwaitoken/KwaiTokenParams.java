/*
 * Holds the settings passed to token init, plus a share-id blocklist shared by the whole process.
 * Instance settings use chained setters over defaults set in the constructor. Some setters write
 * static fields of AerothApiService and TokenConfig instead, so they affect every instance. The
 * blocklist is kept twice: as a synchronized list in memory and as a JSON string array in a
 * private preference file. The constructor loads that file in the background and merges it into
 * memory. Add, remove and contains act on both copies once the file is open, and contains also
 * checks the stored JSON when memory lacks the id.
 */
package com.velbeno.plugin.kwaitoken;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.async.Async;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.plugin.kwaitoken.network.AerothApiService;
import com.velbeno.plugin.kwaitoken.service.IKsService;
import com.velbeno.utility.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KwaiTokenParams {
    private boolean isIgnoreClipboardContentCopiedByUser;//是否忽略剪切板复制的内容
    private IKsService ksService;
    private int albumScanLimitCount;// 扫描图库张数
    private int shareTokenMaxLength;// 口令最大长度
    private String kpf;
    private String kpn;
    /**
     * Returned as set, with no copy, and may be null.
     */
    private JsonObject mAnyJsonParams;
    /**
     * Starts empty with capacity 3; addPathBlockList appends and keeps duplicates, and the getter
     * returns this same live list.
     */
    private ArrayList<String> pathBlockList;
    private boolean isUseRealtimeTokenConfig;

    // 分享口令黑名单
    private static final List<String> shareIdBlockList = Collections.synchronizedList(new ArrayList<>());

    /**
     * A single Gson instance serves all the static blocklist methods, which Gson allows because
     * its instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    // 分享口令黑名单持久化
    private static volatile SharedPreferences shareIdBlockPreferences;

    /**
     * The defaults are three album images per scan, a token limit of 1000 characters, ignoring
     * user-copied clipboard content, and realtime token config. The blocklist load then starts in
     * the background.
     */
    public KwaiTokenParams(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, KwaiTokenParams.class, "1")) {
            return;
        }
        albumScanLimitCount = 3;
        shareTokenMaxLength = 1000;
        isIgnoreClipboardContentCopiedByUser = true;
        pathBlockList = new ArrayList<>(3);
        isUseRealtimeTokenConfig = true;
        // Every new instance starts another load, but the merge skips ids that are already in
        // memory, so a repeat only costs one file read.
        syncPreferences(context);
    }

    public KwaiTokenParams setKsService(IKsService ksService) {
        this.ksService = ksService;
        return this;
    }

    public int getAlbumScanLimitCount() {
        return albumScanLimitCount;
    }

    public KwaiTokenParams setAlbumScanLimitCount(int albumScanLimitCount) {
        this.albumScanLimitCount = albumScanLimitCount;
        return this;
    }

    public int getShareTokenMaxLength() {
        return shareTokenMaxLength;
    }

    public KwaiTokenParams setShareTokenMaxLength(int shareTokenMaxLength) {
        this.shareTokenMaxLength = shareTokenMaxLength;
        return this;
    }

    public boolean isIgnoreClipboardContentCopiedByUser() {
        return isIgnoreClipboardContentCopiedByUser;
    }

    public KwaiTokenParams setIgnoreClipboardContentCopiedByUser(boolean ignoreClipboardContentCopiedByUser) {
        isIgnoreClipboardContentCopiedByUser = ignoreClipboardContentCopiedByUser;
        return this;
    }

    public String getKpn() {
        return kpn;
    }

    public KwaiTokenParams setKpn(String kpn) {
        this.kpn = kpn;
        return this;
    }

    public String getKpf() {
        return kpf;
    }

    public KwaiTokenParams setKpf(String kpf) {
        this.kpf = kpf;
        return this;
    }

    public IKsService getKsService() {
        return ksService;
    }

    /**
     * ZT_API_HOST is static on AerothApiService, so setZTHost on any instance changes the value
     * every instance returns here.
     */
    public String getZTHost() {
        return AerothApiService.ZT_API_HOST;
    }

    public KwaiTokenParams setZTHost(@NonNull String ztHost) {
        AerothApiService.ZT_API_HOST = ztHost;
        return this;
    }

    /**
     * Adds the id to memory once. When isCache is true and the file is open, it also appends the
     * id to the stored array. For example, with stored ["a"], adding "b" stores ["a","b"], and
     * adding "a" again returns early, leaving the stored array unchanged.
     */
    public static void addShareIdInBlockList(String shareId, boolean isCache) {
        if (PatchProxy.applyVoidObjectBoolean(KwaiTokenParams.class, "4", null, shareId, isCache)) {
            return;
        }
        if (!TextUtils.isEmpty(shareId)) {
            if (!shareIdBlockList.contains(shareId)) {
                shareIdBlockList.add(shareId);
            }
            if (isCache && shareIdBlockPreferences != null) {
                String orgJsonValue = shareIdBlockPreferences.getString("share_id_list_value", null);
                List<String> orgShareIdList = null;
                // An empty or missing stored value skips parsing, so the list below starts fresh
                // with just this id.
                if (!TextUtils.isEmpty(orgJsonValue)) {
                    try {
                        orgShareIdList = GSON.fromJson(orgJsonValue, new TypeToken<List<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (orgShareIdList != null) {
                        if (orgShareIdList.contains(shareId)) {
                            return;
                        }
                        orgShareIdList.add(shareId);
                    }
                }

                // A failed parse also leaves this null, so the stored value is replaced by a list
                // that holds only the new id.
                if (orgShareIdList == null) {
                    orgShareIdList = new ArrayList<>();
                    orgShareIdList.add(shareId);
                }
                String latestJsonValue = null;
                try {
                    latestJsonValue = GSON.toJson(orgShareIdList, new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(latestJsonValue)) {
                    shareIdBlockPreferences.edit().putString("share_id_list_value", latestJsonValue).apply();
                }
            }
        }
    }

    /**
     * Removes the id from memory and then from the stored array when it is there. When the file is
     * not open, the stored step is skipped.
     */
    public static void removeShareIdInBlockList(String shareId) {
        if (PatchProxy.applyVoidOneRefs(shareId, null, KwaiTokenParams.class, "5")) {
            return;
        }
        if (!TextUtils.isEmpty(shareId)) {
            if (shareIdBlockList.contains(shareId)) {
                shareIdBlockList.remove(shareId);
            }
            String orgJsonValue = shareIdBlockPreferences != null ? shareIdBlockPreferences.getString("share_id_list_value", null) : null;
            List<String> orgShareIdList = null;
            if (!TextUtils.isEmpty(orgJsonValue)) {
                try {
                    orgShareIdList = GSON.fromJson(orgJsonValue, new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (orgShareIdList != null && orgShareIdList.contains(shareId)) {
                // 移除元素
                orgShareIdList.remove(shareId);
                String latestJsonValue = "";
                // Removing the last id stores "" instead of "[]"; every reader here treats an
                // empty value as no list.
                if (orgShareIdList.size() > 0) {
                    try {
                        latestJsonValue = GSON.toJson(orgShareIdList, new TypeToken<List<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (shareIdBlockPreferences != null) {
                    shareIdBlockPreferences.edit().putString("share_id_list_value", latestJsonValue).apply();
                }
            }
        }
    }

    /**
     * Checks memory first, then parses the stored JSON on each call; an empty id or an unreadable
     * stored value gives false.
     */
    public static boolean containsShareIdInBlockList(String shareId) {
        Object result = PatchProxy.applyOneRefs(shareId, null, KwaiTokenParams.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (!TextUtils.isEmpty(shareId)) {
            if (shareIdBlockList.contains(shareId)) {
                return true;
            }

            String orgJsonValue = shareIdBlockPreferences != null ? shareIdBlockPreferences.getString("share_id_list_value", null) : null;
            List<String> orgShareIdList = null;
            if (!TextUtils.isEmpty(orgJsonValue)) {
                try {
                    orgShareIdList = GSON.fromJson(orgJsonValue, new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (orgShareIdList != null) {
                return orgShareIdList.contains(shareId);
            }
        }
        return false;
    }

    /**
     * Writes "" rather than removing the key, which the readers above treat the same as an empty
     * list.
     */
    public static void clearShareIdBlockList() {
        if (PatchProxy.applyVoid(null, KwaiTokenParams.class, "7")) {
            return;
        }
        if (!shareIdBlockList.isEmpty()) {
            shareIdBlockList.clear();
        }
        if (shareIdBlockPreferences != null) {
            shareIdBlockPreferences.edit().putString("share_id_list_value", "").apply();
        }
    }

    /**
     * The preference field is volatile, so other threads see the file handle once this task has
     * set it. Until then, the static methods work on memory only.
     */
    private void syncPreferences(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, KwaiTokenParams.class, "2")) {
            return;
        }
        Async.execute(() -> {
            if (shareIdBlockPreferences == null) {
                shareIdBlockPreferences = context.getSharedPreferences("share_id_block_pre", Context.MODE_PRIVATE);
            }

            List<String> orgShareIdList = null;
            String orgJsonValue = shareIdBlockPreferences.getString("share_id_list_value", null);
            if (!TextUtils.isEmpty(orgJsonValue)) {
                try {
                    orgShareIdList = GSON.fromJson(orgJsonValue, new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Skips ids already in memory, so ids added before loading are not held twice.
            if (orgShareIdList != null && !orgShareIdList.isEmpty()) {
                // A synchronizedList needs its own monitor held for compound steps; holding it
                // here keeps other list calls out while the whole stored array is merged.
                synchronized (shareIdBlockList) {
                    for (String id : orgShareIdList) {
                        if (!shareIdBlockList.contains(id)) {
                            shareIdBlockList.add(id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Null or empty input is ignored; otherwise every entry is appended, including duplicates.
     */
    public KwaiTokenParams addPathBlockList(List<String> blockList) {
        Object result = PatchProxy.applyOneRefs(blockList, this, KwaiTokenParams.class, "3");
        if (result != PatchProxyResult.class) {
            return (KwaiTokenParams) result;
        }
        if (blockList != null && blockList.size() > 0) {
            pathBlockList.addAll(blockList);
        }
        return this;
    }

    public ArrayList<String> getPathBlockList() {
        return pathBlockList;
    }

    @Nullable
    public JsonObject getAnyJsonParams() {
        return mAnyJsonParams;
    }

    public KwaiTokenParams setAnyJsonParams(@Nullable JsonObject anyJsonParams) {
        this.mAnyJsonParams = anyJsonParams;
        return this;
    }

    /**
     * SUB_BIZ is a static field of TokenConfig, so the getter and setter act on one value shared
     * by all instances.
     */
    public String getSubBiz() {
        return TokenConfig.SUB_BIZ;
    }

    public KwaiTokenParams setSubBiz(String subBiz) {
        TokenConfig.SUB_BIZ = subBiz;
        return this;
    }

    /**
     * REQUEST_USE_HTTPS is a static field of AerothApiService, so the last value set applies to
     * every request that reads it.
     */
    public KwaiTokenParams setRequestUseHttps(boolean requestUseHttps) {
        AerothApiService.REQUEST_USE_HTTPS = requestUseHttps;
        return this;
    }

    public boolean isRequestUseHttps() {
        return AerothApiService.REQUEST_USE_HTTPS;
    }

    /**
     * Defaults to true in the constructor and is read back through isUseRealtimeTokenConfig.
     */
    public KwaiTokenParams setUseRealtimeTokenConfig(boolean useRealtimeTokenConfig) {
        isUseRealtimeTokenConfig = useRealtimeTokenConfig;
        return this;
    }

    public boolean isUseRealtimeTokenConfig() {
        return isUseRealtimeTokenConfig;
    }
}
