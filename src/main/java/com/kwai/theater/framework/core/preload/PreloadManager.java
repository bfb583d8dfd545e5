/*
 * Counts how often each page name is recorded, stores the most frequent names as a comma-separated
 * string in key-value storage, and preloads them through registered callbacks. init must run with
 * the switch on to restore the stored list, seeding each name with count 1. After that,
 * updatePageRecord raises counts and rewrites storage whenever the top list changes. The first
 * launchFinish call schedules a delayed run that passes the top names to every callback, then
 * clears the callbacks and refuses new ones.
 */
package com.kwai.theater.framework.core.preload;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreloadManager {
    public static final String KEY_PRELOAD = "preloadPageName";
    private static final String TAG = "PreLoadManager";
    /**
     * Visit count per page name; it is cleared and reseeded by init.
     */
    private Map<String, Integer> pageMap;
    /**
     * Last joined top list that was read or written, used to skip storage writes that would change
     * nothing.
     */
    private String lastPageNamesRecord;
    /**
     * Number of top names to preload and persist; the default is 5, and init replaces it only when
     * the switch is on.
     */
    private int mPreLoadCount;
    private boolean funcSwitch;
    /**
     * Makes launchFinish schedule preloading at most once per instance.
     */
    private boolean firstPageFinished;
    /**
     * Once true, addPreloadCallback ignores new callbacks.
     */
    private boolean preloadIsFinished;
    /**
     * Delay in milliseconds between the first launch finish and preloading; init overrides it only
     * with a positive value.
     */
    private long preloadDelayTime;
    /**
     * Copy-on-write lets preLoadCorePages iterate while callbacks are added or removed.
     */
    private List<PreloadCallback> mPreloadCallbacks;

    private PreloadManager() {
        if (PatchProxy.applyVoid(this, PreloadManager.class, "1")) {
            return;
        }
        lastPageNamesRecord = "";
        mPreLoadCount = 5;
        funcSwitch = false;
        firstPageFinished = false;
        preloadIsFinished = false;
        preloadDelayTime = 300;
        mPreloadCallbacks = new CopyOnWriteArrayList<>();
        pageMap = new HashMap<>(128);
    }

    public static PreloadManager getInstance() {
        return instanceHolder.sInstance;
    }

    private void preLoadCorePages() {
        if (PatchProxy.applyVoid(this, PreloadManager.class, "7")) {
            return;
        }
        Logger.d(TAG, "preLoadCorePages, size:" + mPreloadCallbacks.size());
        for (PreloadCallback callback : mPreloadCallbacks) {
            // The top list is recomputed for each callback, so all callbacks get the same names
            // unless counts change in between.
            List<String> top = getTopPageList(mPreLoadCount);
            Logger.d(TAG, "preLoadCorePages: " + top);
            for (String name : top) {
                callback.preload(name);
            }
        }
        preloadIsFinished = true;
        // Together with the flag set above, this ensures the callbacks are used for one run only.
        mPreloadCallbacks.clear();
    }

    /**
     * Returns the keys by descending count, for example {a=3, b=1, c=2} gives [a, c, b].
     */
    public static List<String> sortByValue(Map<String, Integer> map) {
        Object result =
                PatchProxy.applyOneRefs(map, null, PreloadManager.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // 将Map.Entry对象按照值降序排序
        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(map.entrySet());
        // Below API level N no sort happens, and the keys keep HashMap iteration order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // List.sort is stable, so equal counts keep their HashMap order.
            entryList.sort((o1, o2) -> o2.getValue() - o1.getValue());
        }
        List<String> sortedKeys = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : entryList) {
            sortedKeys.add(entry.getKey());
        }
        return sortedKeys;
    }

    public void addPreloadCallback(PreloadCallback callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PreloadManager.class, "8")) {
            return;
        }
        if (preloadIsFinished) {
            return;
        }
        mPreloadCallbacks.add(callback);
    }

    public List<String> getTopPageList(int topCount) {
        Object result =
                PatchProxy.applyInt(PreloadManager.class, "4", this, topCount);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // 将Map中的值按照降序排序
        List<String> sortedKeys = sortByValue(pageMap);

        // 返回前topCount个值
        if (topCount >= sortedKeys.size()) {
            return sortedKeys;
        }
        return sortedKeys.subList(0, topCount);
    }

    public void init(boolean readySwitch, int topCount, long preloadDelay) {
        if (PatchProxy.isSupport(PreloadManager.class)
                && PatchProxy.applyVoidThreeRefs(readySwitch, topCount, preloadDelay, this,
                PreloadManager.class, "3")) {
            return;
        }
        funcSwitch = readySwitch;
        Logger.d(TAG, "init: " + readySwitch + " mPreLoadCount:" + topCount);
        // With the switch off, the earlier counts, top count and delay stay as they were.
        if (!funcSwitch) {
            return;
        }
        mPreLoadCount = topCount;
        if (preloadDelay > 0) {
            preloadDelayTime = preloadDelay;
        }
        pageMap.clear();
        String pageNamesRecord = KvUtils.getString("th_sp_common", KEY_PRELOAD, "");
        // This is kept so that updatePageRecord does not rewrite an unchanged list.
        lastPageNamesRecord = pageNamesRecord;
        if (TextUtils.isEmpty(pageNamesRecord)) {
            return;
        }
        Logger.d(TAG, "init: " + pageNamesRecord);
        // For example, "home,,mine" yields home and mine with count 1 each, because empty segments
        // are skipped.
        String[] split = pageNamesRecord.split(",");
        for (String name : split) {
            if (!TextUtils.isEmpty(name)) {
                pageMap.put(name, 1);
            }
        }
    }

    public void launchFinish(String pageName) {
        if (PatchProxy.applyVoidOneRefs(pageName, this, PreloadManager.class, "6")) {
            return;
        }
        Logger.d(TAG, "launchFinish: " + pageName);
        if (!firstPageFinished) {
            firstPageFinished = true;
            // A main-looper handler means preLoadCorePages, and so every callback, runs on the
            // main thread after preloadDelayTime.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    preLoadCorePages();
                }
            }, preloadDelayTime);
        }
    }

    public void removePreloadCallback(PreloadCallback callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, PreloadManager.class, "9")) {
            return;
        }
        // A null callback is ignored.
        if (mPreloadCallbacks != null && callback != null) {
            mPreloadCallbacks.remove(callback);
        }
    }

    public void updatePageRecord(String pageName) {
        if (PatchProxy.applyVoidOneRefs(pageName, this, PreloadManager.class, "2")) {
            return;
        }
        if (!funcSwitch) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            Logger.e(TAG, "updatePageRecord: " + pageName + " is empty");
        }
        //先添加，再排序，取值
        if (!pageMap.containsKey(pageName)) {
            pageMap.put(pageName, 1);
        } else {
            if (pageMap.get(pageName) != null) {
                int count = pageMap.get(pageName);
                pageMap.put(pageName, count + 1);
            } else {
                pageMap.put(pageName, 1);
            }
        }
        List<String> top5 = getTopPageList(mPreLoadCount);
        // For example, [home, mine] becomes "home,mine", the same format that init splits.
        String name = String.join(",", top5);
        if (!TextUtils.equals(lastPageNamesRecord, name)) {
            Logger.d(TAG, "updatePageRecord: " + name
                    + " last:" + lastPageNamesRecord);
            lastPageNamesRecord = name;
            KvUtils.putString("th_sp_common",
                    KEY_PRELOAD, name);
        }
    }

    /**
     * The holder class is initialised only on first access, so the instance is created lazily and
     * once, under the JVM's class-initialisation locking.
     */
    public static final class instanceHolder {
        public static final PreloadManager sInstance = new PreloadManager();

        private instanceHolder() {}
    }
}
