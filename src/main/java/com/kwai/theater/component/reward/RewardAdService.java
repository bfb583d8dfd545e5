/*
 * Keeps one process-wide instance holding per-ad-type caches, each mapping a position id to lists
 * of ad data, and removes a given ad from them. Removal is synchronized, so concurrent calls
 * cannot interleave while the cached lists are walked and edited.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.network.model.AdData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.cache.Cache;

public class RewardAdService {
    private static final String TAG = "RewardAdService";
    private static RewardAdService instance;
    private Map<Integer, Cache<Long, List<AdData>>> caches;

    public static long sKwaiLssid;

    public interface AdInternalCallback {

        /**
         * 加载成功
         */
        void onComplete(RewardAd ad);

        /**
         * 加载错误
         */
        void onError(RewardAd ad, int adType, int code, String msg);
    }

    /**
     * Both the size and the lifetime arguments are ignored; the map of per-type caches starts
     * empty.
     */
    private RewardAdService(int adCacheSize, long adCacheSeconds) {
        caches = new HashMap<>();
    }


    public static RewardAdService getInstance() {
        if (instance == null) {
            instance = new RewardAdService(10000, 1000);
        }
        return instance;
    }


    /**
     * For the ad's type, walks every cached list and removes the entry built from the ad and its
     * eCPM. Once a list becomes empty, it invalidates the key equal to the ad's position id. A
     * null ad, or a type with no cache, does nothing.
     */
    public synchronized void removeAd(RewardAd ad) {
        if (ad == null) {
            return;
        }
        Cache<Long, List<AdData>> featureMap = caches.get(ad.getAdType());
        if (featureMap != null) {
            Collection<List<AdData>> values = featureMap.asMap().values();
            for (List<AdData> value : values) {
                AdData removeData = new AdData(ad, calculateValue(ad));
                if (value != null) {
                    if (AppEnv.DEBUG && value.contains(removeData)) {
                        Logger.d(TAG, "removeAd success: " + " adType:" + removeData.data.getAdType() + " adEcpm:" + removeData.data.getECPM() + " adCreativeId" + removeData.data.getCreativeId());
                    }
                    value.remove(removeData);
                    if (value.isEmpty()) {
                        featureMap.invalidate(ad.getPosId());
                    }
                }
            }
        }
    }


    private long calculateValue(RewardAd ad) {
        return ad.getECPM();
    }
}
