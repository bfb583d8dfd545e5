/*
 * Keeps in memory the last episode number seen for each tube, keyed by tube id, in a LinkedHashMap
 * ordered from least to most recently updated. Playback code passes DetailInfo objects to
 * addOrUpdateRecord, and readers ask for one tube's episode or for the whole map. Entries can be
 * dropped one at a time or all at once. Every public method is synchronized on the single
 * INSTANCE.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.core.log.Logger;

import gu.s0_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import qv.q;

public final class TubeWatchHistoryManager {
    @NotNull
    private static final String TAG = "TubeWatchHistoryManager";
    @NotNull
    public static final TubeWatchHistoryManager INSTANCE = new TubeWatchHistoryManager();
    @NotNull
    private static final Map<String, Integer> watchHistory = new LinkedHashMap<>();

    private TubeWatchHistoryManager() {
    }

    public final synchronized void addOrUpdateRecord(@NotNull DetailInfo adTemplate) {
        if (!PatchProxy.applyVoidOneRefs(adTemplate, this, TubeWatchHistoryManager.class, "1")) {
            PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate);
            // Photos that are not tubes leave the history untouched.
            if (CtPhotoInfoHelper.isTube(photoInfo)) {
                int episodeNum = CtPhotoInfoHelper.getTubeEpisode(photoInfo).episodeNumber;
                // A negative episode is logged and not stored; zero is accepted and stored.
                if (episodeNum < 0) {
                    Logger.e("TubeWatchHistoryManager", "观看集数不能小于0");
                } else {
                    String key = DetailInfoHelper.getTubeId(adTemplate);
                    Map<String, Integer> history = watchHistory;
                    // Removing first moves the entry to the end of the insertion order
                    history.remove(key);
                    Integer episode = episodeNum;
                    // Example: recording tube a, then b, then a again at episode 5 leaves the
                    // order b, a, with a mapped to 5.
                    history.put(key, episode);
                }
            }
        }
    }

    /**
     * Like the record and lookup methods, this one and clearAllHistory are synchronized, so they
     * do not race with addOrUpdateRecord on the plain LinkedHashMap.
     */
    public final synchronized void clearHistory(@NotNull String dramaId) {
        if (!PatchProxy.applyVoidOneRefs(dramaId, this, TubeWatchHistoryManager.class, "4")) {
            watchHistory.remove(dramaId);
        }
    }

    public final synchronized void clearAllHistory() {
        if (!PatchProxy.applyVoid(this, TubeWatchHistoryManager.class, "5")) {
            watchHistory.clear();
        }
    }

    @NotNull
    public final synchronized Map<String, Integer> getAllHistory() {
        Object result = PatchProxy.apply(this, TubeWatchHistoryManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (Map)result;
        }

        // The map is handed to s0_2.D0 rather than returned directly. This read is
        // synchronized as well.
        return s0_2.D0(watchHistory);
    }

    public final synchronized int getWatchedEpisode(@NotNull String dramaId) {
        Object result = PatchProxy.applyOneRefs(dramaId, this, TubeWatchHistoryManager.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number)result).intValue();
        }

        Integer episode = watchHistory.get(dramaId);
        // A tube with no record reports 1, so this result cannot separate never watched from
        // watched episode 1. Example: after tube t is recorded at episode 4, getWatchedEpisode of
        // t gives 4 and of any unrecorded id gives 1.
        return episode != null ? episode : 1;
    }

    @Override
    @NotNull
    public synchronized String toString() {
        Object result = PatchProxy.apply(this, TubeWatchHistoryManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (String)result;
        }

        // Writes a header, then one line per tube in update order with its id and episode number;
        // q.J is called after the header and after each entry.
        StringBuilder builder = new StringBuilder();
        builder.append("\u77ed\u5267\u89c2\u770b\u5386\u53f2\u8bb0\u5f55:");
        q.J(builder);
        Iterator iterator = watchHistory.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            builder.append("短剧ID: " + (String)entry.getKey() + ", 已观看至: 第" + ((Number)entry.getValue()).intValue() + "集");
            q.J(builder);
        }

        return builder.toString();
    }
}
