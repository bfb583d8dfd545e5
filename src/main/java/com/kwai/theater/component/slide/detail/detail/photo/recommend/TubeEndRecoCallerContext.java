/*
 * Carries the source tube id and an optional page list from the caller to TubeEndRecoPageList,
 * which seeds its history and request with tubeId and removes mPageList's items from each new
 * page.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 剧集播放完成后的追剧推荐 从外部传入的上下文数据
 */
public final class TubeEndRecoCallerContext {
    @NotNull
    private String tubeId;

    @Nullable
    private TubeEndRecoPageList mPageList;

    public TubeEndRecoCallerContext() {
        if (PatchProxy.applyVoid(this, TubeEndRecoCallerContext.class, "1")) {
            return;
        }
        // tubeId starts as an empty string rather than null, so getTubeId has a non-null value
        // even before setTubeId is called.
        tubeId = "";
    }

    @Nullable
    public final TubeEndRecoPageList getMPageList() {
        return this.mPageList;
    }

    @NotNull
    public final String getTubeId() {
        return this.tubeId;
    }

    public final void setMPageList(@Nullable TubeEndRecoPageList tubeEndRecoPageList) {
        this.mPageList = tubeEndRecoPageList;
    }

    public final void setTubeId(@NotNull String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, TubeEndRecoCallerContext.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tubeId, "<set-?>");
        this.tubeId = tubeId;
    }
}
