/*
 * Registers five holders for webview JS-handler models in the shared JsonUtils map, each keyed by
 * its model class. The nested SpStore.H5DeviceInfo and BitcodeUpdater.RequestData are keyed by
 * their own classes, and AdClickInfo is paired with ActionDataHolder.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwad.sdk.core.webview.jshandler.BitcodeUpdater;
import com.kwad.sdk.core.webview.jshandler.SpStore;
import com.kwad.sdk.core.webview.jshandler.model.AdClickInfo;
import com.kwad.sdk.core.webview.jshandler.model.ClickInfo;
import com.kwad.sdk.core.webview.jshandler.model.LogParam;
import com.kwai.robust.PatchProxy;

public class FrameworkAdWebviewJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        // A PatchProxy takeover returns before any put, so the map gains no entries here.
        if (PatchProxy.applyVoid(null, FrameworkAdWebviewJsonUtils.class, "1")) {
            return;
        }
        JsonUtils.getMap().put(SpStore.H5DeviceInfo.class, new H5DeviceInfoHolder());
        JsonUtils.getMap().put(BitcodeUpdater.RequestData.class, new RequestDataHolder());
        JsonUtils.getMap().put(LogParam.class, new LogParamHolder());
        JsonUtils.getMap().put(AdClickInfo.class, new ActionDataHolder());
        JsonUtils.getMap().put(ClickInfo.class, new ClickInfoHolder());
    }
}
