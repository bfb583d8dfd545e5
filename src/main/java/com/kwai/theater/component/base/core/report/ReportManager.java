package com.kwai.theater.component.base.core.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.report.ReportSender;
import com.kwai.theater.framework.config.config.ConfigHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.InstalledAppInfoManager;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.AsyncExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经过统一处理的广告数据上报
 */
public class ReportManager {
    /**
     * Process-wide flag set before the async task is queued, so repeat calls to reportOnceOnLaunch
     * in this process return at once. It is not synchronized, so two threads racing past the check
     * can both report.
     */
    public static boolean reportedOnce;

    /**
     * Holder idiom: INSTANCE is created when the holder class is first touched, which the JVM's
     * class initialization makes thread-safe.
     */
    public static final class ReportManagerHolder {
        public static final ReportManager INSTANCE = new ReportManager();

        public static ReportManager get() {
            return INSTANCE;
        }
    }

    public static ReportManager getInstance() {
        return ReportManagerHolder.get();
    }

    public ReportAction newAction(long type) {
        return new ReportAction(type);
    }

    public ReportAction newTemplateAction(long type, AdTemplate adTemplate) {
        return new ReportAction(type, adTemplate);
    }

    public ReportAction newTemplateActionWithTag(long type, AdTemplate adTemplate, String tag) {
        return new ReportAction(type, adTemplate, tag);
    }

    public void reportAdTemplateEvent(@NonNull AdTemplate adTemplate, int duration, int actionType) {
        ReportAction actionNew = newTemplateAction(12006, adTemplate);
        actionNew.duration = duration;
        actionNew.actionType = actionType;
        ReportSender.report(actionNew);
    }

    public void reportTemplateAction(int type, @NonNull AdTemplate adTemplate, String tag) {
        ReportAction action = newTemplateActionWithTag(type, adTemplate, tag);
        ReportSender.report(action);
    }

    public void reportInstalledApps(Context context) {
        ReportAction actionNew = newAction(11);
        // The returned array is indexed as [0] for the main app list and [1] for its extra data,
        // so it must hold at least two entries.
        final JSONArray[] appList = InstalledAppInfoManager.getInstalledAppArrays(context, ConfigHelper.getInstalledAppConfig());
        actionNew.appList = appList[0];
        actionNew.appListExtra = appList[1];
        ReportSender.report(actionNew);
    }

    public void reportAppChange(@NonNull JSONObject objApps, int changeType) {
        ReportAction actionNew = newAction(10201);
        // Writes into the caller's object, so objApps keeps the appChangeType key after this call.
        JsonUtils.putValue(objApps, "appChangeType", changeType);
        actionNew.appChangeInfo = objApps;
        ReportSender.report(actionNew);
    }

    public void reportOnceOnLaunch() {
        if (reportedOnce) {
            return;
        }
        reportedOnce = true;
        AsyncExecutor.execute(new TaskRunnable() {
            @Override
            public void doTask() {
                ReportAction actionActivation = newAction(8);
                // The report is sent on a background thread, so this method returns before sending
                // finishes.
                ReportSender.reportWithOption(actionActivation, true);
            }
        });
    }
}
