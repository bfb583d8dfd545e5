/*
 * Keeps one first-page feed snapshot (video entries, tabs and a page cursor) as versioned JSON in
 * a key-value store, plus a copy in a volatile static field for the current session. readSync
 * checks memory first, then parses the stored JSON and validates it by version, non-empty list and
 * age, moving a hit into memory and clearing invalid stored data in the background. Writes run on
 * Async: saveSync trims the list, fills missing tabs from the existing cache, serializes and
 * stores, and replaces the memory copy only when asked. removeShowedItem drops a shown photo, then
 * rewrites, clears, or empties only the session copy, using isStored to compare write timestamps.
 */
package com.kwai.theater.component.recslide.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DrawSelectTab;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 「频道首屏冷启动缓存」
 *
 * <p>把首屏视频数据以版本化 JSON 写入 KV，并在内存中保留一份热缓存，
 * 供下次进入时直接读取。</p>
 *
 * <h3>约束</h3>
 * <ul>
 *   <li>TTL：{@link #EXPIRE_MS} = 1 天，超过直接视为无缓存</li>
 *   <li>最多缓存条数：{@link #MAX_ITEM_COUNT} = 1 条</li>
 *   <li>缓存 key：{@link #SP_FILE} + {@link #KEY_FIRST_PAGE}</li>
 * </ul>
 */
public class RecSlideColdCache {
    private static final String TAG = "RecSlideColdCache";

    /**
     * A single store slot: every successful save overwrites the previous entry, and clearSync
     * removes it.
     */
    private static final String SP_FILE = "rec_slide_cold_cache";
    private static final String KEY_FIRST_PAGE = "first_page";

    /**
     * 缓存过期时间：1 天。
     */
    private static final long EXPIRE_MS = 24L * 60 * 60 * 1000;

    /**
     * 最多缓存条数：只缓存 1 条。
     */
    private static final int MAX_ITEM_COUNT = 1;

    /**
     * isValid rejects any model whose version differs, so changing this makes existing stored
     * entries invalid and readSync then clears them.
     */
    private static final int VERSION = 2;

    /**
     * These keys are shared by saveSync and parse; an entry written under other keys parses with
     * defaults (version 0), which isValid rejects.
     */
    private static final String JK_VERSION = "version";
    private static final String JK_WRITE_TS = "writeTs";
    private static final String JK_PCURSOR = "pcursor";
    private static final String JK_DETAIL_LIST = "detailList";
    private static final String JK_DRAW_SELECT_TABS = "drawSelectTabs";

    /**
     * May be null, valid, expired, or differ from the stored entry after saveAsyncForNextColdStart
     * or after removeShowedItem empties only the session copy.
     */
    @Nullable
    private static volatile RecSlideColdCacheModel sMemoryCache;

    private RecSlideColdCache() {
    }

    /**
     * 只读内存热缓存，不走 SP；缓存无效时返回 null。
     */
    @Nullable
    public static RecSlideColdCacheModel peekMemoryModel() {
        // The volatile field is read once, so the check and the return use the same object even if
        // another thread swaps it.
        RecSlideColdCacheModel m = sMemoryCache;
        if (m == null) {
            return null;
        }
        if (!isValid(m)) {
            return null;
        }
        return m;
    }

    /**
     * 只读内存热缓存中的 photoId 列表，不走 SP；缓存无效时返回空列表。
     */
    @NonNull
    public static List<Long> peekMemoryPhotoIds() {
        RecSlideColdCacheModel m = sMemoryCache;
        if (m == null || m.detailInfoList == null || m.detailInfoList.isEmpty()) {
            return Collections.emptyList();
        }
        if (!isValid(m)) {
            return Collections.emptyList();
        }
        List<Long> ids = new ArrayList<>(m.detailInfoList.size());
        for (DetailInfo info : m.detailInfoList) {
            if (info == null) {
                continue;
            }
            // Entries with a non-positive id are skipped, so the result can be shorter than
            // detailInfoList.
            long photoId = DetailInfoHelper.getPhotoId(info);
            if (photoId > 0) {
                ids.add(photoId);
            }
        }
        return ids;
    }

    /**
     * 读缓存（同步）：内存已有缓存时直接返回，否则从 SP 读取并解析，
     * 命中后写入内存缓存；无效缓存会被异步清除。<b>不要在主线程调用</b>。
     */
    @Nullable
    @WorkerThread
    public static RecSlideColdCacheModel readSync() {
        RecSlideColdCacheModel memory = sMemoryCache;
        // A non-null memory copy never falls back to the store, even when invalid: the emptied
        // session copy from removeShowedItem has version 0, so this returns null although the
        // store may hold a valid next-cold-start entry.
        if (memory != null) {
            return isValid(memory) ? memory : null;
        }
        // A missing key yields the empty default and is treated as no cache.
        String raw = KvUtils.getString(SP_FILE, KEY_FIRST_PAGE, "");
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        RecSlideColdCacheModel model = parse(raw);
        if (model == null) {
            Logger.d(TAG, "readSync: parse failed");
            return null;
        }
        if (!isValid(model)) {
            Logger.d(TAG, "readSync: cache invalid, drop");
            // The clear runs later on a background thread; this call returns null at once.
            clearAsync();
            return null;
        }
        // Later reads return this object without reparsing.
        sMemoryCache = model;
        Logger.d(TAG, "readSync hit, size=" + model.detailInfoList.size()
                + ", age=" + (System.currentTimeMillis() - model.writeTimestampMs) + "ms");
        return model;
    }

    /**
     * 异步写入 SP，并同时更新内存热缓存。
     */
    public static void saveAsync(@Nullable final List<DetailInfo> detailInfoList,
                                 @Nullable final List<DrawSelectTab> drawSelectTabs,
                                 final int pcursor) {
        // An empty or null list is ignored and never replaces an existing entry; clearAsync is the
        // way to drop it.
        if (detailInfoList == null || detailInfoList.isEmpty()) {
            return;
        }
        Async.execute(new Runnable() {
            @Override
            public void run() {
                saveSync(detailInfoList, drawSelectTabs, pcursor, true);
            }
        });
    }

    /**
     * 异步写入供下次冷启动使用的缓存，<b>不覆盖当前会话的 sMemoryCache</b>。
     */
    public static void saveAsyncForNextColdStart(@Nullable final List<DetailInfo> detailInfoList,
                                                 @Nullable final List<DrawSelectTab> drawSelectTabs,
                                                 final int pcursor) {
        if (detailInfoList == null || detailInfoList.isEmpty()) {
            return;
        }
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                // With updateMemory false only the store changes, so memory keeps the current
                // session's snapshot and the two differ until the next save or clear.
                saveSync(detailInfoList, drawSelectTabs, pcursor, false);
            }
        });
    }

    /**
     * 把指定 photoId 从缓存中移除；移除后列表为空时清除整个缓存。
     */
    public static void removeShowedItem(final long photoId) {
        // Non-positive ids are ignored, matching the filter in peekMemoryPhotoIds.
        if (photoId <= 0) {
            return;
        }
        Async.execute(new Runnable() {
            @Override
            public void run() {
                RecSlideColdCacheModel model = sMemoryCache;
                if (model == null) {
                    // Called on the Async worker; a stored hit is also moved into memory as a side
                    // effect.
                    model = readSync();
                }
                if (model == null || model.detailInfoList == null || model.detailInfoList.isEmpty()) {
                    return;
                }
                List<DetailInfo> left = new ArrayList<>(model.detailInfoList.size());
                boolean hit = false;
                for (DetailInfo info : model.detailInfoList) {
                    // Every matching entry is removed, not only the first; null entries are kept
                    // in left.
                    if (info != null && DetailInfoHelper.getPhotoId(info) == photoId) {
                        hit = true;
                        continue;
                    }
                    left.add(info);
                }
                // No match means nothing is written and the write timestamp stays unchanged.
                if (!hit) {
                    return;
                }
                if (left.isEmpty()) {
                    // isStored compares write timestamps; a different stored timestamp means
                    // saveAsyncForNextColdStart replaced the store, and clearSync here would
                    // delete that entry.
                    if (!isStored(model)) {
                        // SP holds a newer entry saved for the next cold start; only the session
                        // copy is emptied so that entry stays.
                        RecSlideColdCacheModel emptied = new RecSlideColdCacheModel();
                        emptied.detailInfoList = left;
                        sMemoryCache = emptied;
                        return;
                    }
                    // The stored entry is the one just emptied, so memory and store are both
                    // dropped.
                    clearSync();
                    Logger.d(TAG, "removeShowedItem: list emptied, clear all, photoId=" + photoId);
                    return;
                }
                // 移除后重新写入 SP
                saveSync(left, model.drawSelectTabs, model.pcursor, true);
                Logger.d(TAG, "removeShowedItem ok, photoId=" + photoId + ", left=" + left.size());
            }
        });
    }

    public static void clearAsync() {
        Async.execute(new Runnable() {
            @Override
            public void run() {
                clearSync();
            }
        });
    }

    @WorkerThread
    private static void clearSync() {
        // Both the memory copy and the stored entry are removed, so the next readSync finds
        // nothing.
        sMemoryCache = null;
        KvUtils.remove(SP_FILE, KEY_FIRST_PAGE);
    }

    @WorkerThread
    private static boolean isStored(@NonNull RecSlideColdCacheModel model) {
        String raw = KvUtils.getString(SP_FILE, KEY_FIRST_PAGE, "");
        RecSlideColdCacheModel stored = TextUtils.isEmpty(raw) ? null : parse(raw);
        return stored != null && stored.writeTimestampMs == model.writeTimestampMs;
    }

    /**
     * Example: written at time T and checked at T plus 25 hours gives age 90,000,000 ms, above
     * EXPIRE_MS of 86,400,000, so invalid; a negative age after the clock moves back is invalid
     * too.
     */
    private static boolean isValid(@Nullable RecSlideColdCacheModel model) {
        if (model == null) {
            return false;
        }
        if (model.version != VERSION) {
            return false;
        }
        if (model.detailInfoList == null || model.detailInfoList.isEmpty()) {
            return false;
        }
        long age = System.currentTimeMillis() - model.writeTimestampMs;
        return age >= 0 && age <= EXPIRE_MS;
    }

    @WorkerThread
    private static void saveSync(@NonNull List<DetailInfo> detailInfoList,
                                 @Nullable List<DrawSelectTab> drawSelectTabs,
                                 int pcursor,
                                 boolean updateMemory) {
        try {
            // With MAX_ITEM_COUNT 1, a five-item list keeps only its first item.
            List<DetailInfo> trimmed = trimToMax(detailInfoList);
            List<DrawSelectTab> tabs = drawSelectTabs;
            if (tabs == null) {
                // Null tabs mean keep the previous ones: taken from memory (even an expired copy)
                // or from the store, and this readSync may load the stored entry into memory.
                RecSlideColdCacheModel memory = sMemoryCache != null ? sMemoryCache : readSync();
                tabs = memory != null ? memory.drawSelectTabs : null;
            }
            RecSlideColdCacheModel model = new RecSlideColdCacheModel();
            model.version = VERSION;
            // This timestamp is the one isValid ages and isStored compares.
            model.writeTimestampMs = System.currentTimeMillis();
            model.pcursor = pcursor;
            model.detailInfoList = trimmed;
            model.drawSelectTabs = tabs == null ? new ArrayList<DrawSelectTab>() : tabs;

            JSONObject root = new JSONObject();
            root.put(JK_VERSION, model.version);
            root.put(JK_WRITE_TS, model.writeTimestampMs);
            root.put(JK_PCURSOR, model.pcursor);

            JSONArray detailArr = new JSONArray();
            for (DetailInfo info : trimmed) {
                if (info == null) {
                    continue;
                }
                JSONObject obj = info.toJson();
                // Entries whose toJson returns null are not written, so the stored count can be
                // lower than trimmed.size().
                if (obj != null) {
                    detailArr.put(obj);
                }
            }
            root.put(JK_DETAIL_LIST, detailArr);

            JSONArray tabArr = new JSONArray();
            for (DrawSelectTab tab : model.drawSelectTabs) {
                if (tab == null) {
                    continue;
                }
                JSONObject obj = tab.toJson();
                if (obj != null) {
                    tabArr.put(obj);
                }
            }
            root.put(JK_DRAW_SELECT_TABS, tabArr);

            // The store is written before memory is updated; if serialization throws first,
            // neither changes.
            KvUtils.putString(SP_FILE, KEY_FIRST_PAGE, root.toString());
            if (updateMemory) {
                sMemoryCache = model;
            }
            Logger.d(TAG, "saveSync ok, size=" + trimmed.size() + ", tabs=" + model.drawSelectTabs.size()
                    + ", updateMemory=" + updateMemory);
        } catch (Throwable t) {
            // Failures are only logged; callers of the async saves are not told.
            Logger.printStackTrace(t);
        }
    }

    /**
     * 从头截取，保留最多 {@link #MAX_ITEM_COUNT} 条。
     */
    @NonNull
    private static List<DetailInfo> trimToMax(@NonNull List<DetailInfo> src) {
        // A new list is returned in both cases, so later changes to the caller's list do not alter
        // the saved model.
        if (src.size() <= MAX_ITEM_COUNT) {
            return new ArrayList<>(src);
        }
        return new ArrayList<>(src.subList(0, MAX_ITEM_COUNT));
    }

    @Nullable
    private static RecSlideColdCacheModel parse(@NonNull String json) {
        try {
            JSONObject root = new JSONObject(json);
            RecSlideColdCacheModel model = new RecSlideColdCacheModel();
            // Missing fields fall back to version 0 and timestamp 0, both rejected by isValid, and
            // cursor 1.
            model.version = root.optInt(JK_VERSION, 0);
            model.writeTimestampMs = root.optLong(JK_WRITE_TS, 0L);
            model.pcursor = root.optInt(JK_PCURSOR, 1);

            JSONArray detailArr = root.optJSONArray(JK_DETAIL_LIST);
            List<DetailInfo> list = new ArrayList<>();
            if (detailArr != null) {
                for (int i = 0; i < detailArr.length(); i++) {
                    JSONObject obj = detailArr.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    try {
                        DetailInfo info = new DetailInfo();
                        info.parseJson(obj);
                        // 标记为「来自本地冷缓存」
                        info.mFromColdCache = true;
                        list.add(info);
                    } catch (Throwable t) {
                        // A bad entry is skipped and the rest of the list is still kept.
                        Logger.printStackTraceOnly(t);
                    }
                }
            }
            model.detailInfoList = list;

            JSONArray tabArr = root.optJSONArray(JK_DRAW_SELECT_TABS);
            List<DrawSelectTab> tabs = new ArrayList<>();
            if (tabArr != null) {
                for (int i = 0; i < tabArr.length(); i++) {
                    JSONObject obj = tabArr.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    try {
                        DrawSelectTab tab = new DrawSelectTab();
                        tab.parseJson(obj);
                        tabs.add(tab);
                    } catch (Throwable t) {
                        Logger.printStackTraceOnly(t);
                    }
                }
            }
            model.drawSelectTabs = tabs;
            return model;
        } catch (Throwable t) {
            // Malformed JSON gives null; readSync then returns null without clearing the store.
            Logger.printStackTrace(t);
            return null;
        }
    }
}
