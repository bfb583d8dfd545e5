/*
 * Registers JSON holders for seven report models in the shared JsonUtils map, each keyed by its
 * model class. The nested ReportRequest.ClientParams, ReportRequest.ClientExtData and
 * AdReportHelper.ErrorMsg types are keyed by their own classes. registerHolder carries an InvokeBy
 * mark that names JsonUtils's registerHolder as its caller.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.core.report.AdTrackLog;
import com.kwad.sdk.core.report.ClientPkFailAdInfo;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.report.ReportRequest;
import com.kwad.sdk.core.report.UnionClientAdLogExtData;
import com.kwai.robust.PatchProxy;

public class FrameworkAdReportJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        // If PatchProxy handles the call, none of the seven entries is added.
        if (PatchProxy.applyVoid(null, FrameworkAdReportJsonUtils.class, "1")) {
            return;
        }
        JsonUtils.getMap().put(ReportAction.class, new ReportActionHolder());
        JsonUtils.getMap().put(ClientPkFailAdInfo.class, new ClientPkFailAdInfoHolder());
        JsonUtils.getMap().put(ReportRequest.ClientParams.class, new ClientParamsHolder());
        JsonUtils.getMap().put(AdTrackLog.class, new AdTrackLogHolder());
        JsonUtils.getMap().put(ReportRequest.ClientExtData.class, new ClientExtDataHolder());
        JsonUtils.getMap().put(UnionClientAdLogExtData.class, new UnionClientAdLogExtDataHolder());
        JsonUtils.getMap().put(AdReportHelper.ErrorMsg.class, new ErrorMsgHolder());
    }
}
