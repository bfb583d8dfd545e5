package com.kwai.theater.component.model.ad;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.model.AdResultData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds loaded ads in memory for the pages that show them: an ad can't travel in a fragment's
 * arguments, so the page that creates the fragment stores the ad here and puts only the returned
 * key in the arguments; the fragment reads the ad back with that key (and takes it out once read).
 */
public class AdMemCacheManager {

    private static final AdMemCacheManager INSTANCE = new AdMemCacheManager();

    private final Map<Integer, AdResultData> mAds = new ConcurrentHashMap<>();
    private final AtomicInteger mNextKey = new AtomicInteger(0);

    public static AdMemCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the ad and returns the key to read it back with; each call gets a new key.
     */
    public int storeAd(AdResultData adResultData) {
        int key = mNextKey.incrementAndGet();
        if (adResultData != null) {
            mAds.put(key, adResultData);
        }
        return key;
    }

    /**
     * The ad stored under the key, or null; with remove, the entry is taken out.
     */
    @Nullable
    public AdResultData getAdForKey(int key, boolean remove) {
        return remove ? mAds.remove(key) : mAds.get(key);
    }
}
