/*
 * Turns log requests into Conan reporter events. conanLogReport parses a JSON string into a
 * JsHandlerConanLogReport.ConanLogReportInfo and, according to its logType, routes page name,
 * element name and the two parameter strings to one of four static loggers. The click,
 * element-show and task loggers each fill a metadata object from obtain() through chained setters
 * and pass it to ConanLogReporter. The page-show logger instead hands over an anonymous ILogPage
 * whose getters expose the page name and parameters. The loggers can also be called directly
 * without JSON.
 */
package com.kwai.theater.component.base.utils;

import android.app.Activity;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerConanLogReport;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.utility.TextUtils;
import com.velbeno.gifshow.log.ILogPage;

import org.json.JSONException;
import org.json.JSONObject;

import logpage.LogPageDefaults;

public class ConanLogUtil {
    /**
     * logType maps as 1 page show, 2 element show, 3 click, 4 task; any other value is ignored
     * without logging. Only JSONException is caught and printed, so malformed JSON produces no
     * event, while other runtime exceptions from parsing or logging reach the caller.
     */
    public static void conanLogReport(String json) {
        if (PatchProxy.applyVoidOneRefs(json, null, ConanLogUtil.class, "1")) {
            return;
        }
        try {
            JsHandlerConanLogReport.ConanLogReportInfo conanLogReportInfo = new JsHandlerConanLogReport.ConanLogReportInfo();
            conanLogReportInfo.parseJson(new JSONObject(json));
            int logType = conanLogReportInfo.logType;
            // The nested checks act as a switch on logType; for example logType 3 passes the first
            // two tests and reaches logClick.
            if (logType != 1) {
                if (logType != 2) {
                    if (logType != 3) {
                        if (logType == 4) {
                            logTask(conanLogReportInfo.pageName, conanLogReportInfo.elementName, conanLogReportInfo.params, conanLogReportInfo.pageParams);
                            return;
                        }
                        return;
                    }
                    logClick(conanLogReportInfo.pageName, conanLogReportInfo.elementName, conanLogReportInfo.params, conanLogReportInfo.pageParams);
                    return;
                }
                logElementShow(conanLogReportInfo.pageName, conanLogReportInfo.elementName, conanLogReportInfo.params, conanLogReportInfo.pageParams);
                return;
            }
            // Page show uses only pageName and pageParams; elementName and params from the JSON
            // are not used on this path.
            logPageShow(conanLogReportInfo.pageName, conanLogReportInfo.pageParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logClick(String pageName, String elementName, String elementParams, String pageParams) {
        if (PatchProxy.applyVoidFourRefs(pageName, elementName, elementParams, pageParams, null, ConanLogUtil.class, "2")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(pageName).setElementName(elementName).setElementParams(elementParams).setPageParams(pageParams));
    }

    public static void logElementShow(String pageName, String elementName, String elementParams, String pageParams) {
        if (PatchProxy.applyVoidFourRefs(pageName, elementName, elementParams, pageParams, null, ConanLogUtil.class, "3")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(pageName).setElementName(elementName).setElementParams(elementParams).setPageParams(pageParams));
    }

    /**
     * pageName and pageParams are captured by the anonymous ILogPage and read back through its
     * getters whenever the reporter queries them.
     */
    public static void logPageShow(final String pageName, final String pageParams) {
        if (PatchProxy.applyVoidTwoRefs(pageName, pageParams, null, ConanLogUtil.class, "5")) {
            return;
        }
        ConanLogReporter.logPageShowEvent(new ILogPage() {
            // Category is a fixed 1 and getPage a fixed 0; the page is identified by getPage2,
            // which returns pageName.
            @Override
            public int getCategory() {
                return 1;
            }

            @Override
            public boolean getCoPage() {
                return LogPageDefaults.getCoPage(this);
            }

            // No content packages are supplied for show or leave, and getSubPages is null; the
            // remaining getters defer to LogPageDefaults with this page as the argument.
            @Override
            public ClientContent.ContentPackage getContentPackage() {
                return null;
            }

            @Override
            public ClientContent.ContentPackage getContentPackageOnLeave() {
                return null;
            }

            @Override
            public ClientContentWrapper.ContentWrapper getContentWrapper() {
                return LogPageDefaults.getContentWrapper(this);
            }

            @Override
            public ClientEvent.ElementPackage getElementPackage() {
                return LogPageDefaults.getElementPackage(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getEntryExpTagTrans() {
                return LogPageDefaults.getEntryExpTagTrans(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getExpTagTrans() {
                return LogPageDefaults.getExpTagTrans(this);
            }

            @Override
            public Activity getHostActivity() {
                return LogPageDefaults.getHostActivity(this);
            }

            @Override
            public String getLogExtraName() {
                return LogPageDefaults.getLogExtraName(this);
            }

            @Override
            public int getPage() {
                return 0;
            }

            @Override
            public String getPage2() {
                return pageName;
            }

            @Override
            public String getPageParams() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                // A null or empty pageParams is reported as null rather than as an empty string.
                return TextUtils.isEmpty(pageParams) ? null : pageParams;
            }

            @Override
            public String getSubPages() {
                return null;
            }

            @Override
            public int getPageContainerType() {
                return LogPageDefaults.getPageContainerType(this);
            }

            @Override
            public String getScene() {
                return LogPageDefaults.getScene(this);
            }

            @Override
            public int getSubPage() {
                return LogPageDefaults.getSubPage(this);
            }

            @Override
            public String getTopPageSuffix() {
                return LogPageDefaults.getTopPageSuffix(this);
            }
        });
    }

    public static void logTask(String pageName, String elementName, String elementParams, String pageParams) {
        if (PatchProxy.applyVoidFourRefs(pageName, elementName, elementParams, pageParams, null, ConanLogUtil.class, "4")) {
            return;
        }
        // Unlike the click and element-show builders, task metadata is flagged with
        // setRealTime(true); the four strings are passed through unchanged.
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain().setPageName(pageName).setElementName(elementName).setPageParams(pageParams).setElementParams(elementParams).setRealTime(true));
    }
}
