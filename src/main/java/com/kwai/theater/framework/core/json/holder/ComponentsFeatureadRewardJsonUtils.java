/*
 * Registers the reward component's JSON holders: each put pairs one model class with a new holder
 * instance in the shared map from JsonUtils.getMap, keyed by the Class object. The annotation on
 * registerHolder names JsonUtils and the id registerHolder as its invoker, and the method holds no
 * logic beyond these puts.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.reward.bridge.JsHandlerCloseVideo;
import com.kwai.theater.component.reward.bridge.RegisterNeoStatusListener;
import com.kwai.theater.component.reward.bridge.ShowLandingPageHandler;
import com.kwai.theater.component.reward.reward.RewardCloseDialogFragment;
import com.kwai.theater.component.reward.reward.check.RewardCheckMonitorInfo;
import com.kwai.theater.component.reward.reward.extrareward.KsExtraReward;
import com.kwai.theater.component.reward.reward.extrareward.RegisterExtraDialogListener;
import com.kwai.theater.component.reward.reward.interact.RewardInteractCountInfo;
import com.kwai.theater.component.reward.reward.local.RewardFullJumpDirectCountInfo;
import com.kwai.theater.component.reward.reward.model.AutoCallAppCardShowCountInfo;
import com.kwai.theater.component.reward.reward.monitor.RewardAdMonitorInfo;
import com.kwai.theater.component.reward.reward.monitor.RewardMonitorInfo;
import com.kwai.theater.component.reward.reward.monitor.RewardWebViewInfo;

public class ComponentsFeatureadRewardJsonUtils {
    /**
     * Map.put replaces an existing value, so calling this method again swaps each entry for a new
     * holder instance instead of adding a second one.
     */
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        // Nested types such as NeoStatus are keyed by their own Class object, so this entry stays
        // separate from any entry for the enclosing listener class.
        JsonUtils.getMap().put(RegisterNeoStatusListener.NeoStatus.class, new NeoStatusHolder());
        JsonUtils.getMap().put(RewardCheckMonitorInfo.class, new RewardCheckMonitorInfoHolder());
        JsonUtils.getMap().put(RewardFullJumpDirectCountInfo.class, new RewardFullJumpDirectCountInfoHolder());
        JsonUtils.getMap().put(RewardAdMonitorInfo.class, new RewardAdMonitorInfoHolder());
        JsonUtils.getMap().put(AutoCallAppCardShowCountInfo.class, new AutoCallAppCardShowCountInfoHolder());
        JsonUtils.getMap().put(RewardMonitorInfo.class, new RewardMonitorInfoHolder());
        JsonUtils.getMap().put(RewardInteractCountInfo.class, new RewardInteractCountInfoHolder());
        // The thirteen keys in this method all differ, so the order of these puts does not change
        // the final map contents.
        JsonUtils.getMap().put(RegisterExtraDialogListener.ExtraDialogParams.class, new ExtraDialogParamsHolder());
        JsonUtils.getMap().put(ShowLandingPageHandler.ShowLandingPageParams.class, new ShowLandingPageParamsHolder());
        JsonUtils.getMap().put(RewardCloseDialogFragment.CloseDialogParams.class, new CloseDialogParamsHolder());
        JsonUtils.getMap().put(RewardWebViewInfo.class, new RewardWebViewInfoHolder());
        JsonUtils.getMap().put(KsExtraReward.class, new KsExtraRewardHolder());
        JsonUtils.getMap().put(JsHandlerCloseVideo.CloseVideoParam.class, new CloseVideoParamHolder());
    }
}
