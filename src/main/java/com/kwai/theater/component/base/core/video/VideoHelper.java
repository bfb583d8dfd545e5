/*
 * Static helpers that turn a DetailInfo or AdTemplate into player inputs and pass prefetch tasks
 * to the media module reached through VideoProxy. A model built by buildPrefetchModel can be given
 * to addPrefetchTask and later to removePrefetchTask, while removeAllPrefetchTask clears
 * everything queued. The log-param builders only copy a photo id into a HostVideoLogParams. Each
 * method first offers the call to PatchProxy and returns early, or uses the patched result, when
 * PatchProxy handles it.
 */
package com.kwai.theater.component.base.core.video;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.video.info.HostVideoLogParams;
import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.video.VideoProxy;
import com.kwai.theater.utility.StringUtil;

public class VideoHelper {
    public static void addPrefetchTask(HostVideoPrefetchModel hostVideoPrefetchModel) {
        if (PatchProxy.applyVoidOneRefs(hostVideoPrefetchModel, null, VideoHelper.class, "3")) {
            return;
        }
        // The prefetch service is looked up through VideoProxy on each call, not cached.
        VideoProxy.getIKSMediaModule()
                .getMediaPrefetch()
                .addPrefetchTask(hostVideoPrefetchModel);
    }

    public static HostVideoLogParams buildKsPlayerLogParams(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, VideoHelper.class, "1");
        // The photo id is converted with String.valueOf, giving the same text form the prefetch
        // model uses as its video id.
        return result != PatchProxyResult.class ? (HostVideoLogParams) result : HostVideoLogParams.obtain().setPhotoId(String.valueOf(DetailInfoHelper.getPhotoId(detailInfo)));
    }

    @Nullable
    public static HostVideoPrefetchModel buildPrefetchModel(DetailInfo detailInfo, int priority) {
        Object result = PatchProxy.applyObjectInt(VideoHelper.class, "6", null, detailInfo, priority);
        if (result != PatchProxyResult.class) {
            return (HostVideoPrefetchModel) result;
        }
        // A null detail yields null instead of a model, so callers must check before queuing the
        // result.
        if (detailInfo == null) {
            return null;
        }
        // A non-empty manifest takes priority over the plain URL, which is used only when no
        // manifest exists. For example, a photo that has both gets a manifest-based model.
        String manifest = CtPhotoInfoHelper.getManifest(DetailInfoHelper.getPhotoInfo(detailInfo));
        if (!TextUtils.isEmpty(manifest)) {
            return HostVideoPrefetchModel.obtain().setManifest(manifest).setVideoId(String.valueOf(DetailInfoHelper.getPhotoId(detailInfo))).setPriority(priority);
        }
        String videoUrl = DetailInfoHelper.getVideoUrl(detailInfo);
        // With neither a manifest nor a usable URL there is nothing to prefetch, so null is
        // returned.
        if (StringUtil.isNullString(videoUrl)) {
            return null;
        }
        return HostVideoPrefetchModel.obtain().setVideoUrl(videoUrl).setVideoId(String.valueOf(DetailInfoHelper.getPhotoId(detailInfo))).setPriority(priority);
    }

    public static void removeAllPrefetchTask() {
        if (PatchProxy.applyVoid(null, VideoHelper.class, "4")) {
            return;
        }
        VideoProxy.getIKSMediaModule()
                .getMediaPrefetch()
                .removeAllPrefetchTask();
    }

    public static void removePrefetchTask(HostVideoPrefetchModel hostVideoPrefetchModel) {
        if (PatchProxy.applyVoidOneRefs(hostVideoPrefetchModel, null, VideoHelper.class, "5")) {
            return;
        }
        VideoProxy.getIKSMediaModule()
                .getMediaPrefetch()
                .removePrefetchTask(hostVideoPrefetchModel);
    }

    /**
     * Ad overload: the photo id comes from the template's content photo id, not from a DetailInfo.
     */
    public static HostVideoLogParams buildKsPlayerLogParams(@NonNull AdTemplate adTemplate) {
        Object result = PatchProxy.applyOneRefs(adTemplate, null, VideoHelper.class, "2");
        return result != PatchProxyResult.class ? (HostVideoLogParams) result : HostVideoLogParams.obtain().setPhotoId(String.valueOf(AdTemplateHelper.getContentPhotoId(adTemplate)));
    }
}
