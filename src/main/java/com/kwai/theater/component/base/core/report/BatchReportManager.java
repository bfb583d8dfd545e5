/*
 * Builds report actions and hands them to CloseUtils2 for sending, through one shared instance
 * reached by get(). Every method first offers its call to PatchProxy and returns the patched
 * result when PatchProxy gives back anything other than the PatchProxyResult.class marker;
 * otherwise it runs its own body. The three create overloads only choose which ReportAction
 * constructor to use. Each report method calls one of them, fills fields on the action and passes
 * it to CloseUtils2.report, except the load report, which goes through reportWithFlag on a
 * background task.
 */
package com.kwai.theater.component.base.core.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.report.CloseUtils2;
import com.kwad.sdk.core.report.ReportAction;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.InstalledAppInfoManager;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchReportManager {

    /**
     * Static, so it is shared by every instance, and nothing in this class clears it, so later
     * calls skip the load report once it is set.
     */
    private static boolean SDKLOADED = false;

    public ReportAction create(long actionType) {
        Object result = PatchProxy.applyLong(BatchReportManager.class, "2", this, actionType);
        if (result != PatchProxyResult.class) {
            return (ReportAction) result;
        }
        return new ReportAction(actionType);
    }

    public ReportAction create(long actionType, AdTemplate adTemplate) {
        Object result = PatchProxy.applyLongObject(BatchReportManager.class, "3", this, actionType, adTemplate);
        if (result != PatchProxyResult.class) {
            return (ReportAction) result;
        }
        return new ReportAction(actionType, adTemplate);
    }

    public ReportAction create(long actionType, AdTemplate adTemplate, String payload) {
        if (PatchProxy.isSupport(BatchReportManager.class)) {
            Object result = PatchProxy.applyThreeRefs(actionType, adTemplate, payload, this, BatchReportManager.class, "4");
            if (result != PatchProxyResult.class) {
                return (ReportAction) result;
            }
        }
        return new ReportAction(actionType, adTemplate, payload);
    }

    /**
     * Returns the instance held by Holder unless a patch supplies one; that instance is only built
     * when Holder is first touched.
     */
    public static BatchReportManager get() {
        Object result = PatchProxy.apply(null, BatchReportManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (BatchReportManager) result;
        }
        return Holder.sInstance;
    }

    public void reportSdkLoad() {
        if (PatchProxy.applyVoid(this, BatchReportManager.class, "5")) {
            return;
        }
        if (SDKLOADED) {
            return;
        }
        // The flag is set before the task is queued, so a second call returns above even if the
        // first report has not run yet.
        SDKLOADED = true;
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Action type 8 is sent through reportWithFlag with true, not the plain report
                // used by the other methods.
                CloseUtils2.reportWithFlag(BatchReportManager.this.create(8L), true);
            }
        });
    }

    public void reportAppList(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BatchReportManager.class, "6")) {
            return;
        }
        ReportAction action = create(11L);
        // The query returns an array whose first element fills pkgInstallInfo and whose second
        // fills pkgInstallExtraInfo, so it must hold at least two entries.
        JSONArray[] pkgInfoArrays = com.kwai.theater.framework.core.utils.InstalledAppInfoManager.queryPkgInstallInfoJsonArray(context, SdkConfigManager.getPkgNameList());
        action.pkgInstallInfo = pkgInfoArrays[0];
        action.pkgInstallExtraInfo = pkgInfoArrays[1];
        CloseUtils2.report(action);
    }

    public void reportAdAggPageRefresh(@NonNull AdTemplate adTemplate, int refreshType, int refreshCount) {
        if (PatchProxy.applyVoidObjectIntInt(BatchReportManager.class, "7", this, adTemplate, refreshType, refreshCount)) {
            return;
        }
        ReportAction action = create(12006L, adTemplate);
        action.refreshType = refreshType;
        action.refreshCount = refreshCount;
        CloseUtils2.report(action);
    }

    public void reportAppChangeInfo(@NonNull JSONObject jsonObject, int changeType) {
        if (PatchProxy.applyVoidObjectInt(BatchReportManager.class, "8", this, jsonObject, changeType)) {
            return;
        }
        ReportAction action = create(10201L);
        // Writes appChangeType into the caller's own object before attaching it, so the caller's
        // object carries that key afterwards.
        JsonHelper.putValue(jsonObject, "appChangeType", changeType);
        action.appChangeInfo = jsonObject;
        CloseUtils2.report(action);
    }

    public void reportTkCommonLog(int actionType, @NonNull AdTemplate adTemplate, String payload) {
        if (PatchProxy.applyVoidIntObjectObject(BatchReportManager.class, "9", this, actionType, adTemplate, payload)) {
            return;
        }
        // The int action type widens to long and selects the three-argument create overload.
        CloseUtils2.report(create(actionType, adTemplate, payload));
    }

    /**
     * Holder class idiom: the JVM initializes sInstance once, thread-safely, on the first access
     * from get().
     */
    public static final class Holder {
        private static final BatchReportManager sInstance = new BatchReportManager();

        private Holder() {
        }
    }
}
