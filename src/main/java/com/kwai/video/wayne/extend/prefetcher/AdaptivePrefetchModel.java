/*
 * Builds an adaptive preload task from a manifest JSON. initialize stores the request fields,
 * checks the manifest, and keeps the parsed manifest with its string form. initRateConfig then
 * fills either hlsAdaptiveConfig or vodAdaptiveInit, depending on media type, using network type,
 * screen size and the representation id for qualityType. createPreloadTask and retryWithNextUrl
 * pass whichever of those configs exists at call time. initRateConfig should therefore run before
 * a task is created.
 */
package com.kwai.video.wayne.extend.prefetcher;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.video.hodor.AbstractHodorPreloadTask;
import com.kwai.video.hodor.HlsPreloadPriorityTask;
import com.kwai.video.hodor.VodAdaptivePreloadPriorityTask;
import com.kwai.video.player.mid.manifest.v2.Adaptation;
import com.kwai.video.player.mid.manifest.v2.KwaiManifest;
import com.kwai.video.player.mid.manifest.v2.Representation;
import com.kwai.video.wayne.extend.config.PlayerConfigManager;
import com.kwai.video.wayne.player.util.DeviceUtils;
import com.kwai.video.wayne.player.util.LogUtil;
import com.kwai.video.wayne.player.util.NetworkUtils;

public class AdaptivePrefetchModel extends BasePrefetchModel {

    /**
     * Stays null when initialize rejects the input, and manifestString stays null with it.
     */
    public KwaiManifest manifest; //used for vod & hls
    public HlsPreloadPriorityTask.HlsAdaptiveConfig hlsAdaptiveConfig;
    public String manifestContent;
    public String manifestString;
    public VodAdaptivePreloadPriorityTask.VodAdaptiveInit vodAdaptiveInit;

    /**
     * Construction sets this to "", so findRepresentationId returns -1 unless initialize is called
     * again with a real quality type.
     */
    public String qualityType = null;

    /**
     * Uses preload type 0 and an empty quality type.
     */
    public AdaptivePrefetchModel(String manifestJson, final String cacheKey, final int priority) {
        initWithDefaults(manifestJson, cacheKey, priority, 0);
    }

    @Override
    public AbstractHodorPreloadTask createPreloadTask() {
        // The first successful call caches the task, and later calls return it. If the manifest
        // was rejected, manifestString is null and the result is null.
        if (preloadTask == null && manifestString != null) {
            // media type 1 is HLS
            if (manifest.mMediaType == 1) {
                preloadTask = new HlsPreloadPriorityTask(manifest.getManifestString(), hlsAdaptiveConfig, null);
            } else {
                preloadTask = new VodAdaptivePreloadPriorityTask(manifest.getManifestString(), vodAdaptiveInit);
            }
        }
        return preloadTask;
    }

    @Override
    public AbstractHodorPreloadTask retryWithNextUrl() {
        // Passes -1 to both manifest calls. When canRetry returns false, it returns null and
        // leaves preloadTask as it was. Otherwise the new task replaces preloadTask, so a later
        // createPreloadTask returns this retried task.
        if (manifest.canRetry(-1)) {
            manifest.moveToNextUrl(-1);
            if (manifest.mMediaType == 1) {
                AbstractHodorPreloadTask task = new HlsPreloadPriorityTask(
                        manifest.getManifestString(), hlsAdaptiveConfig, null);
                preloadTask = task;
                return task;
            } else {
                AbstractHodorPreloadTask task = new VodAdaptivePreloadPriorityTask(
                        manifest.getManifestString(), vodAdaptiveInit);
                preloadTask = task;
                return task;
            }
        }
        return null;
    }

    public final void initWithDefaults(String manifestJson, String cacheKey, int priority, @VodPreloadType int preloadType) {
        initialize(manifestJson, cacheKey, priority, preloadType, "");
    }

    /**
     * Sets running to false and stores every field before validation, so priority and keys persist
     * even for a rejected manifest. The cacheKey argument goes into sourceUrl; the inherited
     * cacheKey field is not set here.
     */
    public final void initialize(String manifestJson, String cacheKey, int priority, @VodPreloadType int preloadType, String qualityType) {
        running = false;
        this.preloadType = preloadType;
        this.manifestContent = manifestJson;
        this.priority = priority;
        this.sourceUrl = cacheKey;
        this.qualityType = qualityType;

        // A rejected manifest leaves manifest and manifestString as they were, which is null on a
        // new object.
        if (isManifestInvalid(manifestContent)) {
            LogUtil.d("AdaptivePrefetchModel", "Input KwaiManifest is invalid!!!");
            return;
        }

        // Parses the JSON a second time, because isManifestInvalid discards its own parsed copy.
        manifest = KwaiManifest.from(manifestContent);
        manifestString = manifest.getManifestString();
    }

    /**
     * Returns false only when at least one non-null adaptation has a non-empty representation
     * list. A null manifest, an empty set or a parse exception gives true. For example,
     * adaptations [null, {representations: []}] give true.
     */
    public boolean isManifestInvalid(String manifestJson) {
        try {
            KwaiManifest manifest = KwaiManifest.from(manifestJson);
            if (manifest == null) {
                return true;
            }
            if (!manifest.mAdaptationSet.isEmpty()) {
                for (Adaptation adaptation : manifest.mAdaptationSet) {
                    if (adaptation != null && !adaptation.mRepresentation.isEmpty()) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("AdaptivePrefetchModel", "Input kwaiManifest invalid!");
            return true;
        }
        return true;
    }

    /**
     * 从 Manifest 中获取 qualityType 匹配的 representationId
     */
    public int findRepresentationId(String qualityType) {
        // An empty quality type or a missing manifest gives -1.
        if (TextUtils.isEmpty(qualityType) || manifest == null) {
            return -1;
        }
        if (manifest.mAdaptationSet != null
                && !manifest.mAdaptationSet.isEmpty()) {
            // Only the first adaptation is searched. For example, representations [{id 3, "sd"},
            // {id 5, "hd"}] with qualityType "hd" return 5.
            Adaptation adaptation = manifest.mAdaptationSet.get(0);
            if (adaptation.mRepresentation != null && !adaptation.mRepresentation.isEmpty()) {
                for (Representation representation : adaptation.mRepresentation) {
                    if (representation.mQualityType.equals(qualityType)) {
                        return representation.mId;
                    }
                }
            }
        }
        return -1;
    }

    // init rate config
    public void initRateConfig(Context context) {
         // Reads manifest, so initialize must have accepted a manifest first.
         if (manifest.mMediaType == 1) {
             hlsAdaptiveConfig = new HlsPreloadPriorityTask.HlsAdaptiveConfig();
             hlsAdaptiveConfig.rateConfig = PlayerConfigManager.getInstance().getHlsRateConfig();

             hlsAdaptiveConfig.netType = NetworkUtils.getNetworkType(context);
             hlsAdaptiveConfig.deviceHeight = DeviceUtils.getScreenHeight(context);
             hlsAdaptiveConfig.deviceWidth = DeviceUtils.getScreenWidth(context);

             int representationId = findRepresentationId(qualityType);
             // Only a non-negative id overwrites switchCode, so -1 leaves the config's default
             // switch code in place.
             if (representationId >= 0) {
                 hlsAdaptiveConfig.switchCode = representationId;
             }
         } else {
             vodAdaptiveInit = new VodAdaptivePreloadPriorityTask.VodAdaptiveInit();
             vodAdaptiveInit.rateConfig = PlayerConfigManager.getInstance().getVodRateConfig();
             vodAdaptiveInit.lowDevice = PlayerConfigManager.getInstance().getLowDevice();

             vodAdaptiveInit.netType = NetworkUtils.getNetworkType(context);
             vodAdaptiveInit.devResHeigh = DeviceUtils.getScreenHeight(context);
             vodAdaptiveInit.devResWidth = DeviceUtils.getScreenWidth(context);
             // Set to 1 whenever manifest JSON text is held, and 0 only when manifestContent is
             // null.
             vodAdaptiveInit.manifestType =
                     (manifestContent == null) ? 0 : 1;

             int representationId = findRepresentationId(qualityType);
             if (representationId >= 0) {
                 vodAdaptiveInit.switchCode = representationId;
             }
         }
    }
}
