/*
 * Reports attempts to open an app store as monitoring events. Each public method builds an
 * AppStoreMonitorMsg with a status, the URL, package, store type and launch type. It sends the
 * message through sendLog or sendMonitorLog under the event name "ad_sdk_appstore_performance",
 * and every record uses the APM category. The report methods catch every Throwable and pass it to
 * ServiceProvider.reportException.
 */
package com.kwai.theater.framework.core.commercial.appstore;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.CommercialTemplateHelper;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class AppStoreReporter {

    public static void sendLog(AdTemplate adTemplate, CommercialBaseInfo baseInfo) {
        sendMonitorLog(adTemplate, false, baseInfo);
    }

    /**
     * The boolean only picks the sample rate, 0.1 when true and 0.01 when false. The category
     * stays ad_client_apm_log, so even open errors are APM records.
     */
    public static void sendMonitorLog(AdTemplate adTemplate,
                                      boolean isClient,
                                      CommercialBaseInfo baseInfo) {
        // The ad template is attached to the message here rather than at each call site, so the
        // report methods never call setAdTemplate themselves. A null baseInfo throws at this line.
        baseInfo.setAdTemplate(adTemplate);
        CommercialLogBuilder builder = CommercialLogBuilder.create();
        CommercialReporter.report(
                builder
                        .setCategory(CommercialAction.Category.ad_client_apm_log)
                        .setSampleRate(isClient ? 0.1 : 0.01)
                        .setTemplateInfo(CommercialTemplateHelper.getTemplateInfo(adTemplate))
                        .setEventName("ad_sdk_appstore_performance")
                        .setMessage(baseInfo));
    }

    public static void reportOpenStart(final AdTemplate adTemplate,
                                       final String url,
                                       final String pkg,
                                       final @AppStoreMonitorMsg.StoreType int storeType,
                                       final @AppStoreMonitorMsg.LaunchType int launchType) {
        // setUrl runs before the other setters, so a URL that fails to parse still yields a
        // message, only without host and path.
        try {
            sendLog(
                    adTemplate,
                    AppStoreMonitorMsg
                            .create()
                            .setStatus(AppStoreMonitorMsg.Status.OPEN_START)
                            .setUrl(url)
                            .setPackageName(pkg)
                            .setStoreType(storeType)
                            .setLaunchType(launchType)

            );
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    public static void reportOpenSuccess(final AdTemplate adTemplate,
                                         final String url,
                                         final String pkg,
                                         final @AppStoreMonitorMsg.StoreType int storeType,
                                         final @AppStoreMonitorMsg.LaunchType int launchType) {
        try {
            sendLog(
                    adTemplate,
                    AppStoreMonitorMsg
                            .create()
                            .setStatus(AppStoreMonitorMsg.Status.OPEN_SUCCESS)
                            .setUrl(url)
                            .setPackageName(pkg)
                            .setStoreType(storeType)
                            .setLaunchType(launchType)

            );
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    /**
     * The only method that passes true, so open errors are sampled at 0.1 against 0.01 for start
     * and success. The error code is fixed at 100006, and only the message comes from the caller.
     */
    public static void reportOpenError(final AdTemplate adTemplate,
                                       final String url,
                                       final String pkg,
                                       final @AppStoreMonitorMsg.StoreType int storeType,
                                       final @AppStoreMonitorMsg.LaunchType int launchType,
                                       String errorMsg) {
        try {
            sendMonitorLog(
                    adTemplate,
                    true,
                    AppStoreMonitorMsg
                            .create()
                            .setStatus(AppStoreMonitorMsg.Status.OPEN_ERROR)
                            .setUrl(url)
                            .setPackageName(pkg)
                            .setStoreType(storeType)
                            .setLaunchType(launchType)
                            .setErrorCode(100006)
                            .setErrorMsg(errorMsg)
            );
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }
}
