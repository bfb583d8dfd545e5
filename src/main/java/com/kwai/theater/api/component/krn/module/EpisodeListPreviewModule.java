/*
 * Turns an episode list sent from script code into PugcEpisodeInfo objects and opens the plugin's
 * preview page with them, registered as "PreviewUploadedContent". previewUploadedContent walks the
 * pugcEpisodes array and calls getPugcEpisodeInfo for each map. That helper fills one episode and
 * sets the shared previewDisabled field when the requested episode has neither a local video file
 * nor a manifest. The caller checks the field after every element and rejects with "-2" once it is
 * set. It also rejects when no episode remains.
 */
package com.kwai.theater.api.component.krn.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EpisodeListPreviewModule extends KrnBridge {

    /**
     * Shared by previewUploadedContent and getPugcEpisodeInfo within one call. It is reset to
     * false before each array walk so an earlier rejection does not carry over.
     */
    private boolean previewDisabled;

    public EpisodeListPreviewModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.applyVoidOneRefs(reactContext, this, EpisodeListPreviewModule.class, "1")) {
            return;
        }

        previewDisabled = false;
    }

    @NonNull
    @Override
    public String getName() {
        return "PreviewUploadedContent";
    }

    /**
     * Returns null only when an entry has a videoId with no local file and no manifest. An entry
     * without a videoId is kept with whatever manifest it has. Numbers from ReadableMap.toHashMap
     * arrive as Double, hence the cast: episodeNo 2.0 becomes 2.
     */
    private PugcEpisodeInfo getPugcEpisodeInfo(Map<String, Object> episodeMapInfo, int previewEpisodeNo) {
        Object applyResult = PatchProxy.applyObjectInt(EpisodeListPreviewModule.class, "3", this, episodeMapInfo, previewEpisodeNo);
        if (applyResult != PatchProxyResult.class) {
            return (PugcEpisodeInfo) applyResult;
        }
        PugcEpisodeInfo episode = new PugcEpisodeInfo();
        Object manifest = episodeMapInfo.get("manifest");
        if (manifest != null) {
            episode.manifest = (String) manifest;
        }
        // The episode number must be filled before the videoId check below, which compares it with
        // previewEpisodeNo.
        Object episodeNoO = episodeMapInfo.get("episodeNo");
        if (episodeNoO != null) {
            episode.episodeNumber = ((Double) episodeNoO).intValue();
        }

        Object videoIdO = episodeMapInfo.get("videoId");
        if (videoIdO != null) {
            String videoId = (String) videoIdO;
            String videoFilePath = HostServerProvider.getPluginDataService().getVideoFilePathWithVideoId(videoId);
            // A local file path takes precedence. An entry with a file is kept whether or not it
            // also has a manifest.
            if (!TextUtils.isEmpty(videoFilePath)) {
                episode.videoFilePath = videoFilePath;
            } else if (TextUtils.isEmpty(episode.manifest)) {
                // neither a local file nor a manifest: skip it, and disable preview if it is the requested episode
                if (episode.episodeNumber == previewEpisodeNo) {
                    previewDisabled = true;
                }
                return null;
            }
        }

        Object nameO = episodeMapInfo.get("name");
        if (nameO != null) {
            episode.name = (String) nameO;
        }

        Object descriptionO = episodeMapInfo.get("description");
        if (descriptionO != null) {
            episode.description = (String) descriptionO;
        }
        return episode;
    }

    @ReactMethod
    public void previewUploadedContent(ReadableMap readableMap, Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(readableMap, promise, this, EpisodeListPreviewModule.class, "2")) {
            return;
        }
        if (readableMap == null) {
            promise.reject("-1", "load error readableMap is null");
            return;
        }

        // previewEpisodeNo is both passed to the preview page and used to decide which unplayable
        // episode rejects the whole call.
        int previewEpisodeNo = readableMap.getInt("episodeNo");
        String name = readableMap.getString("name");
        String description = readableMap.getString("description");

        List<PugcEpisodeInfo> episodeInfos = new ArrayList<>();
        ReadableArray array = readableMap.getArray("pugcEpisodes");
        if (array != null) {
            previewDisabled = false;
            for (int i = 0; i < array.size(); i++) {
                ReadableMap episodeReadableMap = array.getMap(i);

                if (episodeReadableMap == null) {
                    continue;
                }
                Map<String, Object> mapInfo = episodeReadableMap.toHashMap();
                PugcEpisodeInfo episodeInfo = getPugcEpisodeInfo(mapInfo, previewEpisodeNo);
                // Checked after each element, so a requested episode without content rejects at
                // once, even after valid entries. Other unplayable episodes are only skipped. With
                // previewEpisodeNo 3, an empty episode 2 is dropped, while an empty episode 3
                // rejects with "-2".
                if (previewDisabled) {
                    promise.reject("-2", "no content");
                    return;
                }
                if (episodeInfo == null) {
                    continue;
                }
                episodeInfos.add(episodeInfo);
            }
        }

        // Also covers a missing pugcEpisodes array and an array whose entries were all null or
        // skipped.
        if (episodeInfos.isEmpty()) {
            promise.reject("-2", "no content");
            return;
        }
        HostServerProvider.getPluginDataService().gotoPreviewPage(previewEpisodeNo, name, description, episodeInfos);
        // Resolves with an empty string once the list has been handed to gotoPreviewPage.
        promise.resolve("");
    }
}
