package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.monitor.model.feedad.UnionFeedAdInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetInspireHomeRequestParam;
import com.kwai.theater.component.base.oaid.OAIDResultData;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;

/**
 * Registers one JSON holder per data class into the shared map returned by JsonUtils.getMap(), so
 * serialization of these types can go through a dedicated holder keyed by the exact Class object.
 * A type that is not put here gets no entry in that map from this class.
 */
public class ComponentsComponentbaseJsonUtils {
  /**
   * The annotation names JsonUtils and its "registerHolder" method as the caller, so this method
   * is expected to be reached from there, not by direct calls elsewhere. Renaming or changing its
   * signature would break that link.
   */
  @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
  public static void registerHolder() {
    // PatchProxy.applyVoid runs before any registration; when it returns true the method returns
    // at once and none of the holders below are put into the map. The string "1" is the identifier
    // passed for this method and should stay unchanged.
    if (PatchProxy.applyVoid(null, ComponentsComponentbaseJsonUtils.class, "1")) return;

    // Each put replaces any earlier value stored for the same key, so if two registrations share a
    // class, the later line wins. The order of the lines only matters in that case; every key
    // below is a distinct class.
    JsonUtils.getMap().put(OAIDResultData.OAIDConfig.class, new OAIDConfigHolder());
    JsonUtils.getMap().put(UnionSplashBiddingInfo.class, new UnionSplashBiddingInfoHolder());
    JsonUtils.getMap().put(UnionRewardInfo.class, new UnionRewardInfoHolder());
    JsonUtils.getMap().put(UnionFeedAdInfo.class, new UnionFeedAdInfoHolder());
    JsonUtils.getMap().put(UnionRewardBiddingInfo.class, new UnionRewardBiddingInfoHolder());
    JsonUtils.getMap().put(SeeAgainPopupInfo.class, new SeeAgainPopupInfoHolder());
    JsonUtils.getMap().put(JsHandlerGetInspireHomeRequestParam.InspireHomeParam.class, new InspireHomeParamHolder());
  }
}
