/*
 * Reports the installed-app list as a task log event once per process, gated on privacy consent
 * and a remote config switch. reportAppList goes straight to the report path when consent is
 * stored; otherwise it registers a one-shot privacy listener. relReportAppList checks the enable
 * flag and posts a delayed task. That task queries installed apps against the configured package
 * names and sends the result through ConanLogReporter.
 */
package com.kwai.theater.component.base.utils;

import android.app.Application;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeListener;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.InstalledAppInfoManager;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;

import org.json.JSONArray;

public class AppListReportUtil {
    /**
     * Read and written only inside the posted task. It is set before the query, so a null result
     * still counts as reported and is never retried.
     */
    private static boolean hasReport = false;

    public static void reportAppList() {
        if (PatchProxy.applyVoid(null, AppListReportUtil.class, "1")) {
            return;
        }
        Application application = ServiceProvider.getApplication();
        if (application == null) {
            return;
        }
        // Without an application nothing happens, and no consent listener is registered.
        if (KvUtils.isTubePrivacyAgree(application)) {
            relReportAppList();
        } else {
            PrivacyAgreeManager.getInstance().register(new PrivacyAgreeListener() {
                @Override
                public void onPrivacyAgree() {
                    if (PatchProxy.applyVoid(this, getClass(),
                            "1")) {
                        return;
                    }
                    relReportAppList();
                    // Unregisters after reporting so later consent events do not trigger again;
                    // each call made before consent registers its own listener.
                    PrivacyAgreeManager.getInstance().unRegister(this);
                }
            });
        }
    }

    private static void relReportAppList() {
        if (PatchProxy.applyVoid(null, AppListReportUtil.class, "2")) {
            return;
        }

        // The switch is checked when scheduling, not when the delayed task runs.
        boolean canReport = SdkConfigManager.getBooleanConfig(ConfigList.enableReportAppList);
        if (!canReport) {
            return;
        }

        // Delay comes from reportAppListDelayTime in milliseconds. Repeated calls may post several
        // tasks, but only the first to run passes the hasReport check.
        Async.getsAsyncHandler().postDelayed(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                Application application = ServiceProvider.getApplication();
                if (application == null) {
                    return;
                }
                if (hasReport) {
                    return;
                }
                hasReport = true;

                JSONArray array = InstalledAppInfoManager.queryXifanInstalledAppList(
                        application, SdkConfigManager.getReportPkgNameList());
                if (array != null) {
                    report(array);
                }
            }
        }, SdkConfigManager.getIntConfig(ConfigList.reportAppListDelayTime));
    }

    private static void report(JSONArray array) {
        if (PatchProxy.applyVoidOneRefs(array, null, AppListReportUtil.class, "3")) {
            return;
        }
        // Sent with status 7, page name "UNKNOWN" and the package names converted to a list.
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain()
                        .setStatus(7)
                        .setPageName("UNKNOWN")
                        .setElementName("APP_LIST_REPORT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setAppPackageList(JsonHelper.jsonArrayToList(array))
                                        .build()));
    }
}
