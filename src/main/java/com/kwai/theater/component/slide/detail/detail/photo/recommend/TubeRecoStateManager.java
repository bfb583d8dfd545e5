/*
 * Keeps a process-wide record of which tube ids had their popup recommendation closed and which
 * had their side recommendation shown. Each pair of methods tests or adds an id in one of two
 * static HashSets. Nothing here removes an id, so a mark lasts as long as the class stays loaded,
 * and no lock is taken around the sets.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

/**
 * 剧集推荐状态管理器
 * 管理浮层推荐的关闭状态、侧边推荐的显示状态
 */
public final class TubeRecoStateManager {

    @NotNull
    public static final TubeRecoStateManager INSTANCE = new TubeRecoStateManager();

    /**
     * Keys are exact tube id strings, and an empty id is stored like any other.
     */
    @NotNull
    private static final HashSet<String> mClosedTubeIds = new HashSet<>();

    @NotNull
    private static final HashSet<String> mShowedSideTubeIds = new HashSet<>();

    private TubeRecoStateManager() {
    }

    //region 浮层推荐状态
    public final boolean hasClosedReco(@NotNull String tubeId) {
        Object result = PatchProxy.applyOneRefs(tubeId, this, TubeRecoStateManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Intrinsics.checkNotNullParameter(tubeId, "tubeId");
        return mClosedTubeIds.contains(tubeId);
    }

    public final void setClosedReco(@NotNull String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, TubeRecoStateManager.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tubeId, "tubeId");
        // Adding an id that is already stored has no further effect.
        mClosedTubeIds.add(tubeId);
    }
    //endregion

    //region 侧边推荐状态
    public final boolean hasShowedSideReco(@NotNull String tubeId) {
        Object result = PatchProxy.applyOneRefs(tubeId, this, TubeRecoStateManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Intrinsics.checkNotNullParameter(tubeId, "tubeId");
        return mShowedSideTubeIds.contains(tubeId);
    }

    public final void setShowedSideReco(@NotNull String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, TubeRecoStateManager.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tubeId, "tubeId");
        // As with closed ids, repeated calls for one id leave a single entry.
        mShowedSideTubeIds.add(tubeId);
    }
    //endregion
}
