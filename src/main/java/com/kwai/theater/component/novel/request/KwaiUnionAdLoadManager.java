/*
 * A singleton entry point for loading union ads for the novel feature. loadKwaiUnionAd records the
 * start time, builds a SceneImpl from the novel position id with adStyle 1, and starts a union
 * request. The results reach the listener on the UI thread through
 * KwaiUnionAdLoadManager$loadKwaiUnionAd$1.
 */
package com.kwai.theater.component.novel.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.model.AdResultData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KwaiUnionAdLoadManager {
    @NotNull
    public static final KwaiUnionAdLoadManager INSTANCE = new KwaiUnionAdLoadManager();

    @NotNull
    private static final String TAG = "KwaiUnionAdLoadManager";
    /**
     * Holds the start time of the latest request. It is static, so every call overwrites it.
     */
    private static long sRequestStartTime;

    private KwaiUnionAdLoadManager() {
    }

    /**
     * Reads the position id from PositionId unless the patch hook supplies a value.
     */
    private final long getKwaiUnionPosId() {
        Number number;
        Object result = PatchProxy.apply(this, KwaiUnionAdLoadManager.class, "1");
        if (result != PatchProxyResult.class) {
            number = (Number) result;
        } else {
            number = PositionId.KWAI_UNION_NOVEL_POS_ID;
            Intrinsics.checkNotNullExpressionValue(number, "KWAI_UNION_NOVEL_POS_ID");
        }
        return number.longValue();
    }

    @NotNull
    public final String getTAG() {
        return TAG;
    }

    public final void loadKwaiUnionAd(@NotNull AdRequestListener<AdResultData> adRequestListener) {
        if (PatchProxy.applyVoidOneRefs(adRequestListener, this, KwaiUnionAdLoadManager.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(adRequestListener, "listener");
        // The start time is recorded before the request is built.
        sRequestStartTime = System.currentTimeMillis();
        SceneImpl sceneImpl = new SceneImpl(getKwaiUnionPosId());
        sceneImpl.adStyle = 1;
        // Each call creates its own request object and listener, so calls share no callback state;
        // only sRequestStartTime is shared.
        new KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1(sceneImpl).request(new KwaiUnionAdLoadManager$loadKwaiUnionAd$1(adRequestListener));
    }
}
