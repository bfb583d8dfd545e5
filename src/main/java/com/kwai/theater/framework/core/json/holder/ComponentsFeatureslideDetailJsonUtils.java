package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.slide.detail.detail.photo.actor.request.ActorPlayInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportParam;

/**
 * Registers holders for slide-detail types: report info and params, dislike info and actor play
 * info (the danmaku data and items wait in ComponentsFeatureslideDetailJsonUtilsRest).
 */
public class ComponentsFeatureslideDetailJsonUtils {
    /**
     * Invoked through JsonUtils' registerHolder hook. The keys are distinct, so order does not
     * matter.
     */
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(ReportInfo.class, new ReportInfoHolder());
        JsonUtils.getMap().put(DislikeInfo.class, new DislikeInfoHolder());
        JsonUtils.getMap().put(ReportParam.class, new ReportParamHolder());
        JsonUtils.getMap().put(ActorPlayInfo.class, new ActorPlayInfoHolder());
    }
}
