/*
 * Turns host prefetch requests into KSPrefetcher tasks and remembers each created model by a cache
 * key so it can be removed later. Adding builds an adaptive model from a manifest or a normal
 * model from a URL, stores it in the static map and hands it to KSPrefetcher. Removing looks up
 * the same key and passes the stored model back to KSPrefetcher. Every entry point does nothing
 * until MediaPlayerInit reports a successful init.
 */
package com.kwai.theater.api.component.video;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.video.core.MediaPlayerInit;
import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel;
import com.kwai.theater.utility.Md5Util;
import com.kwai.video.wayne.extend.prefetcher.AdaptivePrefetchModel;
import com.kwai.video.wayne.extend.prefetcher.BasePrefetchModel;
import com.kwai.video.wayne.extend.prefetcher.KSPrefetcher;
import com.kwai.video.wayne.extend.prefetcher.NomalPrefetchModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPrefetch {
    /**
     * Maps cache keys to the models given to KSPrefetcher. It is static and concurrent, so all
     * callers share it. A second add with the same key replaces the stored model, so only the
     * latest one can later be removed by key.
     */
    private static final Map<String, BasePrefetchModel> mPrefetchModelMap = new ConcurrentHashMap<>();

    public static void addPrefetchTask(@Nullable HostVideoPrefetchModel hostVideoPrefetchModel) {
        BasePrefetchModel prefetchModel;
        if (PatchProxy.applyVoidOneRefs(hostVideoPrefetchModel, null, VideoPrefetch.class, "2")) {
            return;
        }
        if (!MediaPlayerInit.haseInitSuccess()) {
            return;
        }
        if (hostVideoPrefetchModel == null) {
            return;
        }
        // A non-empty manifest wins over videoUrl. When both are empty, no model is built and
        // nothing is stored or prefetched.
        if (!TextUtils.isEmpty(hostVideoPrefetchModel.manifest)) {
            prefetchModel = new AdaptivePrefetchModel(hostVideoPrefetchModel.manifest, hostVideoPrefetchModel.videoId, hostVideoPrefetchModel.priority);
        } else if (!TextUtils.isEmpty(hostVideoPrefetchModel.videoUrl)) {
            prefetchModel = new NomalPrefetchModel(hostVideoPrefetchModel.videoUrl, hostVideoPrefetchModel.videoId, hostVideoPrefetchModel.priority);
        } else {
            prefetchModel = null;
        }
        if (prefetchModel != null) {
            // getCacheKey is only reached here when manifest or videoUrl is set, so its hashCode
            // fallback never applies to stored entries.
            mPrefetchModelMap.put(getCacheKey(hostVideoPrefetchModel), prefetchModel);
            KSPrefetcher.getInstance().addTask(prefetchModel);
        }
    }

    // Prefers the video id, then a hash of the manifest or URL.
    private static String getCacheKey(HostVideoPrefetchModel hostVideoPrefetchModel) {
        Object result = PatchProxy.applyOneRefs(hostVideoPrefetchModel, null, VideoPrefetch.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Example: videoId "v1" gives the key "v1" even when a manifest is present. With videoId
        // empty and a manifest set, the key is the MD5 of the manifest, whatever the URL holds.
        if (!TextUtils.isEmpty(hostVideoPrefetchModel.videoId)) {
            return hostVideoPrefetchModel.videoId;
        }
        if (!TextUtils.isEmpty(hostVideoPrefetchModel.manifest)) {
            return Md5Util.md5(hostVideoPrefetchModel.manifest);
        }
        if (!TextUtils.isEmpty(hostVideoPrefetchModel.videoUrl)) {
            return Md5Util.md5(hostVideoPrefetchModel.videoUrl);
        }
        return String.valueOf(hostVideoPrefetchModel.hashCode());
    }

    public static void removeAllPrefetchTask() {
        if (PatchProxy.applyVoid(null, VideoPrefetch.class, "4")) {
            return;
        }
        if (!MediaPlayerInit.haseInitSuccess()) {
            return;
        }
        // Clears the prefetcher and the stored models in mPrefetchModelMap.
        KSPrefetcher.getInstance().removeAll();
        mPrefetchModelMap.clear();
    }

    public static void removePrefetchTask(HostVideoPrefetchModel hostVideoPrefetchModel) {
        if (PatchProxy.applyVoidOneRefs(hostVideoPrefetchModel, null, VideoPrefetch.class, "3")) {
            return;
        }
        if (!MediaPlayerInit.haseInitSuccess()) {
            return;
        }
        if (hostVideoPrefetchModel == null) {
            return;
        }
        // Only a model found under the computed key is removed from KSPrefetcher. An unknown key
        // leaves the prefetcher untouched.
        BasePrefetchModel removedModel = mPrefetchModelMap.remove(getCacheKey(hostVideoPrefetchModel));
        if (removedModel == null) {
            return;
        }
        KSPrefetcher.getInstance().removePrefetchModel(removedModel);
    }
}
