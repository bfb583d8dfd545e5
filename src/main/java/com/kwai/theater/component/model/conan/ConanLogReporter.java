/*
 * Funnels the app's log reports into LoggerSingleton. The reports cover real-show feeds, click and
 * element-show events, page shows, task events, stat packages, custom stat events and custom proto
 * events. Each public method builds or fills a protobuf-nano event and adds shared context before
 * handing it on. That context includes the browse-grant type, session id, top page, background
 * flag, stid container info taken from DetailInfo, TubeInfo or Book, and playlet_ext_params moved
 * into the URL package params. Most methods first give PatchProxy the call and return at once if
 * it reports the call handled. A static block registers the top-page list with the log
 * configuration when the class loads.
 */
package com.kwai.theater.component.model.conan;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.kuaishou.log.realshow.nano.ClickLogs;
import com.kuaishou.log.realshow.nano.RealShowLogs;
import com.kuaishou.protobuf.log.nano.StidContainerProto;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.model.BaseMetaData;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.StatMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.logging.NumberUtils;
import com.kwai.theater.framework.core.logging.config.KuaishouLogConfiguration;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.velbeno.gifshow.log.ILogPage;
import com.velbeno.gifshow.log.model.Click2MetaData;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.FeedLogCtx;
import com.velbeno.gifshow.log.model.LogEventBuilder;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.gifshow.log.model.RealShowMetaData;
import com.velbeno.gifshow.log.utils.ForegroundChecker;
import com.velbeno.gifshow.log.utils.StidContainerUtils;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Static-only holder; the private constructor below keeps it from being instantiated, and it keeps
 * no state of its own beyond the constants and the page list pushed out at class load.
 */
public class ConanLogReporter {
    /**
     * Tag used for every Logger and Log line written by this class.
     */
    public static String TAG = "ConanLogReporter";
    /**
     * These three values are written to RealShowFeed.grantBrowseType by both real-show paths.
     * Visitor mode is checked first, then privacy agreement, and INITIALIZATION is the fallback
     * when neither holds.
     */
    public static String INITIALIZATION = "INITIALIZATION";
    public static String AUTHORIZED = "AUTHORIZED";
    public static String VISITOR = "VISITOR";

    private ConanLogReporter() {
    }

    static {
        //configure top page
        List<String> topPageList = new ArrayList<>();
        // The page names are handed to the log configuration once, when the class is first loaded.
        // The list is therefore in place before any report method here runs.
        topPageList.add("TUBE_HOME_RECO");
        topPageList.add("TUBE_HOT");
        topPageList.add("TUBE_MY_PROFILE");
        topPageList.add("TUBE_PHOTO_DETAIL");
        topPageList.add("TUBE_COLLECT_TUBE");
        topPageList.add("TUBE_HISTORY");
        topPageList.add("TUBE_PURCHASED");
        topPageList.add("TUBE_MY_LIKE");
        topPageList.add("TUBE_ABOUT_US");
        topPageList.add("TUBE_SETTING");
        topPageList.add("TUBE_PERSONAL_RECO");
        KuaishouLogConfiguration.setTopPageList(topPageList);
    }

    public static void logCustomEvent(@NonNull String url, @NonNull String params) {
        // When PatchProxy returns true the call counts as handled and the body is skipped. The
        // same guard, each with its own string id, opens most methods below.
        if (PatchProxy.applyVoidTwoRefs(url, params, null, ConanLogReporter.class, "32")) {
            return;
        }
        // Forwards url and params unchanged; no context is added.
        LoggerSingleton.get().logCustomEvent(url, params);
    }

    /**
     * 短剧播放上报数据
     */
    public static void addRealShowEvent(RealShowLogs.RealShowFeed feed, String llsid, boolean isExposal) {
        if (PatchProxy.applyVoidObjectObjectBoolean(ConanLogReporter.class, "31", null, feed, llsid, isExposal)) {
            return;
        }

        // Read before the try so the same non-null top page string is used for the feed.
        // emptyIfNull turns a missing source page into "".
        String topPage = TextUtils.emptyIfNull(LoggerSingleton.get().getSourceTopPage());
        try {
            // Visitor mode wins over privacy agreement. A user in visitor mode is tagged VISITOR
            // even if the privacy flag is also set.
            if (KvUtils.isTubeVisitorMode(AppEnv.getAppContext())) {
                feed.grantBrowseType = VISITOR;
            } else if (KvUtils.isTubePrivacyAgree(AppEnv.getAppContext())) {
                feed.grantBrowseType = AUTHORIZED;
            } else {
                feed.grantBrowseType = INITIALIZATION;
            }
            feed.topPage = topPage;
            feed.sessionId = TextUtils.emptyIfNull(LoggerSingleton.get().getSessionId());
            // The background flag here comes from ForegroundChecker, while logRealShow takes it
            // from ActivityContext.
            feed.isBackground = !ForegroundChecker.isForeground(true);
            // The expParams value is normalised through createExtraJsonObject. A null or empty
            // value becomes "{}", and valid JSON is re-serialised. Text that fails to parse gives
            // null here, so the original string is kept, e.g. "abc" stays "abc". Unlike
            // logRealShow, no UUID or realshow_time is added.
            JSONObject extraJsonObject = createExtraJsonObject(feed.expParams);
            String expParams = extraJsonObject != null ? extraJsonObject.toString() : feed.expParams;
            feed.expParams = TextUtils.emptyIfNull(expParams);
            // The heartbeat is sent before the real-show is queued, and is skipped along with
            // everything after it if anything above throws.
            LoggerSingleton.get().reportHeartBeat(13);
            // The string llsid is converted to a long by NumberUtils before the feed is wrapped
            // into a single-feed page.
            reportRealShowByLogging(NumberUtils.safelyParseLong(llsid), feed);
        } catch (Exception e) {
            //log uncaught exception for realshow
            LoggerSingleton.get().logCustomEvent("realShowLogSaveError", Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    public static void logRealShow(DetailInfo detailInfo, RealShowLogs.RealShowFeed feed) {
        if (PatchProxy.applyVoidTwoRefs(detailInfo, feed, null, ConanLogReporter.class, "6")) {
            return;
        }
        try {
            // A non-positive llsid is only logged; the feed is still reported with that llsid.
            if (detailInfo.llsid <= 0L) {
                Logger.e(TAG, "logRealShow llsid empty");
            }
            // Stid info comes from photoInfo first, then from tubeInfo; see
            // getStidContainerInfo(DetailInfo). Any throw there, such as a null detailInfo, ends
            // in the catch below and nothing is reported.
            FeedLogCtx feedLogCtx = getStidContainerInfo(detailInfo);
            if (feedLogCtx != null) {
                // The stored stid container string is turned into a proto by StidContainerUtils
                // before being attached.
                feed.interStidContainer = StidContainerUtils.buildStidContainerFromString(feedLogCtx.stidContainer);
                feed.interStExParams = feedLogCtx.stExParams;
            }
            if (KvUtils.isTubeVisitorMode(AppEnv.getAppContext())) {
                feed.grantBrowseType = VISITOR;
            } else if (KvUtils.isTubePrivacyAgree(AppEnv.getAppContext())) {
                feed.grantBrowseType = AUTHORIZED;
            } else {
                feed.grantBrowseType = INITIALIZATION;
            }
            // Only an empty expParams gets the UUID and realshow_time stamp. A feed that already
            // carries expParams is sent with them unchanged.
            if (TextUtils.isEmpty(feed.expParams)) {
                setExtraParams(feed);
            }
            feed.topPage = TextUtils.emptyIfNull(LoggerSingleton.get().getSourceTopPage());
            feed.sessionId = LoggerSingleton.get().getSessionId();
            feed.isBackground = !ActivityContext.getInstance().isAppOnForeground();
            // The feed is wrapped as the sole element of a one-item RealShowPage array together
            // with llsid, the same shape reportRealShowByLogging builds.
            RealShowMetaData logMetaData = new RealShowMetaData();
            RealShowLogs.RealShowPage realShowPage = new RealShowLogs.RealShowPage();
            logMetaData.realShowPage = realShowPage;
            realShowPage.feed = new RealShowLogs.RealShowFeed[1];
            realShowPage.feed[0] = feed;
            realShowPage.llsid = detailInfo.llsid;
            LoggerSingleton.get().logRealShow(logMetaData);
        } catch (Throwable th) {
            LoggerSingleton.get().logCustomEvent("realShowLogSaveError", Log.getStackTraceString(th));
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Wraps one feed into a RealShowPage of length one under the given llsid and queues it. The
     * caller has already filled every feed field.
     */
    private static void reportRealShowByLogging(long llsid, RealShowLogs.RealShowFeed feed) {
        if (PatchProxy.applyVoidLongObject(ConanLogReporter.class, "33", null, llsid, feed)) {
            return;
        }
        RealShowMetaData logMetaData = new RealShowMetaData();
        RealShowLogs.RealShowPage realShowPage = new RealShowLogs.RealShowPage();
        logMetaData.realShowPage = realShowPage;
        realShowPage.feed = new RealShowLogs.RealShowFeed[1];
        realShowPage.feed[0] = feed;
        realShowPage.llsid = llsid;
        LoggerSingleton.get().logRealShow(logMetaData);
    }


    /**
     * Shorthand for the five-argument sendLog with retCode 0 and an empty message.
     */
    @Deprecated
    public static void sendLog(int type, int status, int action) {
        sendLog(type, status, action, 0, "");
    }

    /**
     * Called only from logRealShow when expParams is empty. createExtraJsonObject therefore
     * returns a new empty object here, and the result looks like
     * {"UUID":"<random>","realshow_time":<epoch millis>}.
     */
    private static void setExtraParams(RealShowLogs.RealShowFeed feed) {
        if (PatchProxy.applyVoidOneRefs(feed, null, ConanLogReporter.class, "7")) {
            return;
        }
        JSONObject extraJsonObject = createExtraJsonObject(feed.expParams);
        JsonHelper.putValue(extraJsonObject, "UUID", UUID.randomUUID().toString());
        JsonHelper.putValue(extraJsonObject, "realshow_time", System.currentTimeMillis());
        feed.expParams = extraJsonObject.toString();
    }

    /**
     * Returns a new empty object when expParams is null or empty, the parsed object when it is
     * valid JSON, and null when it is non-empty but fails to parse.
     */
    private static JSONObject createExtraJsonObject(String expParams) {
        JSONObject extraJsonObject = null;
        // A hook result other than the PatchProxyResult.class marker is returned as the parsed
        // object.
        Object result = PatchProxy.applyOneRefs(expParams, null, ConanLogReporter.class, "10");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (!android.text.TextUtils.isEmpty(expParams)) {
            try {
                extraJsonObject = new JSONObject(expParams);
            } catch (Throwable ignored) {
            }
        } else {
            extraJsonObject = new JSONObject();
        }
        return extraJsonObject;
    }

    @Deprecated
    public static void sendLog(int type, int status, int action, int retCode, String retMsg) {
        ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
        ClientTaskDetail.TaskDetailPackage interDetailPackage = new ClientTaskDetail.TaskDetailPackage();
        interDetailPackage.deviceDetailPackage = new ClientTaskDetail.DeviceDetailPackage();
        resultPackage.code = retCode;
        resultPackage.message = retMsg;
        LoggerSingleton.get().logEvent(LogEventBuilder.TaskEventBuilder.newBuilder(status, type)
                .setTaskDetailPackage(interDetailPackage).setResultPackage(resultPackage).setTrigger(action));
    }


    /**
     * Passes the exception event straight to the singleton's crash channel.
     */
    public static void logCrashEvent(ClientEvent.ExceptionEvent exp) {
        if (PatchProxy.applyVoidOneRefs(exp, null, ConanLogReporter.class, "12")) {
            return;
        }
        LoggerSingleton.get().logCrashEvent(exp);
    }

    public static void logEvent(ClientEvent.ExceptionEvent exp, boolean realTime, String serviceName, String subBiz) {
        // The hook is consulted only when isSupport is true. serviceName and subBiz are then
        // wrapped into a new CommonParams by getCommonParams.
        if (PatchProxy.isSupport(ConanLogReporter.class)
                && PatchProxy.applyVoidFourRefs(exp, realTime, serviceName, subBiz, null, ConanLogReporter.class, "20")) {
            return;
        }
        logEvent(exp, realTime, getCommonParams(serviceName, subBiz));
    }

    public static void logEvent(ClientEvent.ExceptionEvent exp, boolean realTime, CommonParams commonParams) {
        if (PatchProxy.applyVoidObjectBooleanObject(ConanLogReporter.class, "21", null, exp, realTime, commonParams)) {
            return;
        }
        // Forwards exp with realTime and commonParams unchanged.
        LoggerSingleton.get().logEvent(exp, realTime, commonParams);
    }

    public static void logClickEvent(@NonNull ClickMetaData metaData) {
        if (PatchProxy.applyVoidOneRefs(metaData, null, ConanLogReporter.class, "5")) {
            return;
        }
        try {
            // Only packages that metaData actually holds are copied, so an absent package leaves
            // the event's field as newly constructed.
            ClientEvent.ClickEvent clickEvent = new ClientEvent.ClickEvent();
            clickEvent.direction = metaData.getDirection();
            clickEvent.type = metaData.getType();
            if (metaData.getElementPackage() != null) {
                clickEvent.elementPackage = metaData.getElementPackage();
            }
            if (metaData.getStidContainer() != null) {
                clickEvent.interStidContainer = metaData.getStidContainer();
            }
            // A null stExParams is sent as "".
            clickEvent.interStExParams = TextUtils.emptyIfNull(metaData.getStExParams());
            if (metaData.getContentPackage() != null) {
                clickEvent.contentPackage = metaData.getContentPackage();
            }
            if (metaData.getAreaPackage() != null) {
                clickEvent.areaPackage = metaData.getAreaPackage();
            }
            if (!TextUtils.isEmpty(metaData.getMessage())) {
                clickEvent.extraMessage = TextUtils.sanityCheckNull(metaData.getMessage());
            }
            if (!TextUtils.isEmpty(metaData.getContentWrapperString())) {
                clickEvent.contentWrapper = TextUtils.sanityCheckNull(metaData.getContentWrapperString());
            }
            if (metaData.getUrlPackage() != null) {
                clickEvent.urlPackage = metaData.getUrlPackage();
            }
            // Runs after the URL and element packages are set and before the refer packages are
            // set. playlet_ext_params is moved from elementPackage.params to urlPackage.params,
            // and refer packages are left alone.
            movePlayletExtParamsToUrl(clickEvent.urlPackage, clickEvent.elementPackage);
            if (metaData.getReferUrlPackage() != null) {
                clickEvent.referUrlPackage = metaData.getReferUrlPackage();
            }
            if (metaData.getReferElementPackage() != null) {
                clickEvent.referElementPackage = metaData.getReferElementPackage();
            }
            // Click events are always sent in real time, whatever the caller set, and the
            // isRealTime() read below sees true.
            metaData.setIsRealTime(true);

            // The event is dropped with an error log when either page2 or action2 is empty.
            if (TextUtils.isEmpty(clickEvent.urlPackage.page2) || TextUtils.isEmpty(clickEvent.elementPackage.action2)) {
                Logger.e(TAG, "reportElementShow page2 or action2 is empty");
                return;
            }
            Logger.d(TAG, "logClickEvent page2: " + clickEvent.urlPackage.page2 + ", action2: " + clickEvent.elementPackage.action2 + ", params: " + clickEvent.elementPackage.params);

            // The event type is "" and the final argument is null. The log page, content wrapper
            // and common params come from metaData.
            LoggerSingleton.get().logEvent("", clickEvent, metaData.getLogPage(), metaData.isRealTime(), metaData.getContentWrapper(), metaData.getCommonParams(), null);
        } catch (Throwable th) {
            // Any throw while building or sending is reported rather than rethrown.
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Deprecated
    public static void logCustomStatEvent(String key, String value) {
        // Chain of overloads: this one sends with realTime false and no common params. Every path
        // ends in the six-argument version with eventType "" and no log page.
        logCustomStatEvent(key, value, false, null);
    }

    @Deprecated
    public static void logCustomStatEvent(String key, String value, boolean realTime, String serviceName, String subBiz) {
        // serviceName and subBiz become a fresh CommonParams even when both are null.
        logCustomStatEvent(key, value, realTime, getCommonParams(serviceName, subBiz));
    }

    @Deprecated
    public static void logCustomStatEvent(String key, String value, boolean realTime, CommonParams commonParams) {
        logCustomStatEvent("", null, key, value, realTime, commonParams);
    }

    @Deprecated
    public static void logCustomStatEvent(String eventType, ILogPage logPage, String key, String value, boolean realTime, CommonParams commonParams) {
        // An empty key only produces a debug log. The event is still sent in every build, unlike
        // the biz overload below, which returns in debug builds.
        if (TextUtils.isEmpty(key)) {
            if (AppEnv.DEBUG) {
                Logger.d(TAG, "should not make key empty or null in customStatEvent");
            }
        }

        // The stat package carries only a customStatEvent with the key and value passed through
        // sanityCheckNull.
        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.customStatEvent = new ClientStat.CustomStatEvent();
        statPackage.customStatEvent.key = TextUtils.sanityCheckNull(key);
        statPackage.customStatEvent.value = TextUtils.sanityCheckNull(value);
        LoggerSingleton.get().logEvent(eventType, statPackage, logPage, realTime, commonParams);
    }

    /**
     * The click feed becomes the single entry of a ClickLog wrapped in Click2MetaData and goes
     * through the separate click2 channel.
     */
    public static void addClick2Event(ClickLogs.ClickFeed clickEvent, boolean isClickPhoto) {
        if (PatchProxy.applyVoidObjectBoolean(ConanLogReporter.class, "34", null, clickEvent, isClickPhoto)) {
            return;
        }
        ClickLogs.ClickLog clickLog = new ClickLogs.ClickLog();
        clickLog.feed = new ClickLogs.ClickFeed[1];
        clickLog.feed[0] = clickEvent;
        Click2MetaData click2MetaData = new Click2MetaData();
        click2MetaData.clickLog = clickLog;
        LoggerSingleton.get().logClick2(click2MetaData);
    }

    @Deprecated
    public static void logEvent(@NonNull LogEventBuilder.TaskEventBuilder taskEvent) {
        // Passes the prebuilt task event builder to the singleton with no page or extra context.
        LoggerSingleton.get().logEvent(taskEvent);
    }


    public static void logPageShowEvent(ILogPage logPage) {
        if (PatchProxy.applyVoidOneRefs(logPage, null, ConanLogReporter.class, "8")) {
            return;
        }
        try {
            // Only page2 is required. Without it the page is not registered and nothing else
            // happens.
            if (TextUtils.isEmpty(logPage.getPage2())) {
                Logger.e(TAG, "logPageShowEvent page2 or action2 is empty");
                return;
            }
            Logger.d(TAG, "logClickEvent page2: " + logPage.getPage2() + ", params: " + logPage.getPageParams());
            String params;
            // Page params must be a JSON object string or null. Malformed text throws here, lands
            // in the catch, and the current page stays unchanged.
            JSONObject extraParamsJSONObject = logPage.getPageParams() != null ? new JSONObject(logPage.getPageParams()) : new JSONObject();
            // The user id is added under "kuaishou_uid" only when a non-empty id is present, so
            // logged-out users get the caller's params alone.
            if (!TextUtils.isEmpty(LoginManager.getInstance().getKwaiUserId())) {
                JsonHelper.putValue(extraParamsJSONObject, "kuaishou_uid", LoginManager.getInstance().getKwaiUserId());
            }
            params = extraParamsJSONObject.toString();
            // Every field of the ILogPage is copied into a LogPage, with the uid-augmented params
            // replacing the raw ones. setCurrentPage then makes it the current page, which
            // getCurrentPageName reads as its third choice.
            LogPage lp = LogPage.builder()
                    .setParams(params)
                    .setSubPages(logPage.getSubPages())
                    .setCoPage(logPage.getCoPage())
                    .setPage(logPage.getPage())
                    .setPage2(logPage.getPage2())
                    .setScene(logPage.getScene())
                    .setCategory(logPage.getCategory())
                    .setExtraName(logPage.getLogExtraName())
                    .setTopPageSuffix(logPage.getTopPageSuffix())
                    .setContentWrapper(logPage.getContentWrapper())
                    .setContentPackage(logPage.getContentPackage())
                    .setElementPackage(logPage.getElementPackage())
                    .setEntryExpTagTrans(logPage.getEntryExpTagTrans())
                    .setExpTagTrans(logPage.getExpTagTrans())
                    .setContentPackageOnLeave(logPage.getContentPackageOnLeave())
                    .build();
            LoggerSingleton.get().setCurrentPage(lp);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    public static void logPageShowEvent(LogPage logPage) {
        // Same as the ILogPage version, but the LogPage is registered as given, with no user id
        // added to its params.
        if (PatchProxy.applyVoidOneRefs(logPage, null, ConanLogReporter.class, "9")) {
            return;
        }
        try {
            if (TextUtils.isEmpty(logPage.page2())) {
                Logger.e(TAG, "logPageShowEvent page2 or action2 is empty");
                return;
            }
            Logger.d(TAG, "logClickEvent page2: " + logPage.page2() + ", params: " + logPage.params());
            LoggerSingleton.get().setCurrentPage(logPage);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    public static void logElementShowEvent(@Nullable ShowMetaData metaData) {
        if (PatchProxy.applyVoidOneRefs(metaData, null, ConanLogReporter.class, "1")) {
            return;
        }
        // A null metaData is ignored silently.
        if (metaData == null) {
            return;
        }

        try {
            // The type is forced to 3 on the caller's metaData itself before being copied into the
            // event.
            metaData.setType(3);

            ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
            showEvent.type = metaData.getType();

            if (metaData.getElementPackage() != null) {
                showEvent.elementPackage = metaData.getElementPackage();
            }
            if (metaData.getContentPackage() != null) {
                showEvent.contentPackage = metaData.getContentPackage();
            }
            if (metaData.getStidContainer() != null) {
                showEvent.interStidContainer = metaData.getStidContainer();
            }
            // A null stExParams is sent as "".
            showEvent.interStExParams = TextUtils.emptyIfNull(metaData.getStExParams());

            if (metaData.getAreaPackage() != null) {
                showEvent.areaPackage = metaData.getAreaPackage();
            }
            if (!TextUtils.isEmpty(metaData.getContentWrapperString())) {
                showEvent.contentWrapper = TextUtils.sanityCheckNull(metaData.getContentWrapperString());
            }
            if (metaData.getUrlPackage() != null) {
                showEvent.urlPackage = metaData.getUrlPackage();
            }
            // playlet_ext_params is moved after the URL and element packages are in place and
            // before the page2/action2 check.
            movePlayletExtParamsToUrl(showEvent.urlPackage, showEvent.elementPackage);
            if (metaData.getReferUrlPackage() != null) {
                showEvent.referUrlPackage = metaData.getReferUrlPackage();
            }
            if (metaData.getReferElementPackage() != null) {
                showEvent.referElementPackage = metaData.getReferElementPackage();
            }

            // The event is dropped with an error log when either page2 or action2 is empty.
            if (TextUtils.isEmpty(showEvent.urlPackage.page2) || TextUtils.isEmpty(showEvent.elementPackage.action2)) {
                Logger.e(TAG, "reportElementShow page2 or action2 is empty ");
                return;
            }
            Logger.d(TAG, "reportElementShow page2: " + showEvent.urlPackage.page2 + ", action2: " + showEvent.elementPackage.action2 + ", params: " + showEvent.elementPackage.params);

            // Unlike clicks, the real-time flag is taken from metaData as set by the caller.
            LoggerSingleton.get().logEvent("", showEvent, metaData.getLogPage(), metaData.isRealTime(), metaData.getContentWrapper(), metaData.getCommonParams(), null);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    public static void logTaskEvent(@NonNull TaskMetaData metaData) {
        if (PatchProxy.applyVoidOneRefs(metaData, null, ConanLogReporter.class, "13")) {
            return;
        }
        try {
            // Checks page2 and action2 before moving playlet_ext_params. The move only rewrites
            // params, so the outcome of the check would be the same either way.
            if (TextUtils.isEmpty(metaData.getUrlPackage().page2) || TextUtils.isEmpty(metaData.getElementPackage().action2)) {
                Logger.e(TAG, "logTaskEvent page2 or action2 is empty");
                return;
            }
            movePlayletExtParamsToUrl(metaData.getUrlPackage(), metaData.getElementPackage());
            Logger.d(TAG, "logTaskEvent page2: " + metaData.getUrlPackage().page2 + ", action2: " + metaData.getElementPackage().action2 + ", params: " + metaData.getUrlPackage().params);
            // action2 is passed as the builder's second argument alongside status. The URL,
            // element and result packages, FeedLogCtx and real-time flag are all copied from
            // metaData.
            LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder.newBuilder(metaData.getStatus(), metaData.getElementPackage().action2)
                    .setUrlPackage(metaData.getUrlPackage())
                    .setElementPackage(metaData.getElementPackage())
                    .setResultPackage(metaData.getResultPackage())
                    .setFeedLogCtx(metaData.getFeedLogCtx())
                    .setRealTime(metaData.isRealTime());
            // The built task event goes out with eventType "" and no page.
            LoggerSingleton.get().logEvent("", builder, null);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * 上报 VSE，附带 stid 信息和 playlet_ext_params
     */
    public static void logVSE(ILogPage page, DetailInfo detailInfo, ClientStat.StatPackage sp) {
        // The page and detailInfo may be null, but sp is dereferenced below, so it must be
        // non-null.
        if (PatchProxy.applyVoidThreeRefs(page, detailInfo, sp, null, ConanLogReporter.class, "11")) {
            return;
        }
        // The stid info is looked up before the check below and written to sp.videoStatEvent when
        // both are present, even when detailInfo has no playletExtParams.
        FeedLogCtx feedLogCtx = detailInfo != null ? getStidContainerInfo(detailInfo) : null;
        // Stid info is attached only to videoStatEvent. A stat package holding some other event
        // type keeps its fields untouched here.
        if (feedLogCtx != null && sp.videoStatEvent != null) {
            sp.videoStatEvent.interStidContainer = StidContainerUtils.buildStidContainerFromString(feedLogCtx.stidContainer);
            sp.videoStatEvent.interStExParams = feedLogCtx.stExParams;
        }

        // 拓展字段
        if (sp.videoStatEvent != null && detailInfo != null
                && !TextUtils.isEmpty(detailInfo.playletExtParams)) {
            // The existing URL package is reused, or a new one is created and attached to the
            // event afterwards.
            ClientEvent.UrlPackage urlPackage = sp.videoStatEvent.urlPackage;
            if (urlPackage == null) {
                urlPackage = new ClientEvent.UrlPackage();
            }
            // page2 is filled from the page only when the URL package lacks one, so a caller-set
            // page2 is kept.
            if (TextUtils.isEmpty(urlPackage.page2) && page != null) {
                urlPackage.page2 = page.getPage2();
            }
            // Example: params {"a":1} with playletExtParams "x" becomes
            // {"a":1,"playlet_ext_params":"x"}. The value is stored as a JSON string, not parsed.
            urlPackage.params = injectPlayletExtParamsToUrl(urlPackage.params, detailInfo.playletExtParams);
            sp.videoStatEvent.urlPackage = urlPackage;
        }

        // VSE packages are always sent in real time with eventType "" and the given page.
        LoggerSingleton.get().logEvent("", sp, page, true);
    }


    /**
     * 上报自定义StatPackage
     */
    public static void logEvent(ClientStat.StatPackage sp, boolean realTime, CommonParams commonParams) {
        if (PatchProxy.applyVoidObjectBooleanObject(ConanLogReporter.class, "26", null, sp, realTime, commonParams)) {
            return;
        }
        // Sends the stat package as is, with eventType "" and no page.
        LoggerSingleton.get().logEvent("", sp, null, realTime, commonParams);
    }

    /**
     * 上报自定义Proto
     */
    public static void logCustomProtoEvent(String type, byte[] data, boolean realTime, CommonParams commonParams) {
        if (PatchProxy.isSupport(ConanLogReporter.class)
                && PatchProxy.applyVoidFourRefs(type, data, realTime, commonParams, null, ConanLogReporter.class, "25")) {
            return;
        }
        // An empty type only produces a debug log; the event is still built and sent.
        if (TextUtils.isEmpty(type)) {
            if (AppEnv.DEBUG) {
                Logger.d(TAG, "should not make type empty or null in customProtoEvent");
            }
        }
        ClientStat.StatPackage sp = new ClientStat.StatPackage();
        ClientStat.CustomProtoEvent protoEvent = new ClientStat.CustomProtoEvent();
        protoEvent.type = TextUtils.sanityCheckNull(type);
        // The payload bytes are stored by reference, so the caller should not change the array
        // afterwards.
        protoEvent.payload = data;
        sp.customProtoEvent = protoEvent;
        // Routed through logEvent(StatPackage, ...), so that method's hook guard applies too.
        logEvent(sp, realTime, commonParams);
    }

    /**
     * 上报自定义Proto
     */
    public static void logCustomProtoEvent(String type, byte[] data, boolean realTime) {
        if (PatchProxy.applyVoidObjectObjectBoolean(ConanLogReporter.class, "24", null, type, data, realTime)) {
            return;
        }
        // Defaults the common params to null.
        logCustomProtoEvent(type, data, realTime, null);
    }

    /**
     * 上报自定义Proto
     */
    public static void logCustomProtoEvent(String type, byte[] data) {
        if (PatchProxy.applyVoidTwoRefs(type, data, null, ConanLogReporter.class, "23")) {
            return;
        }
        // Defaults realTime to false.
        logCustomProtoEvent(type, data, false);
    }

    /**
     * 上报自定义Proto
     */
    public static void logCustomProtoEvent(String type, MessageNano message, boolean realTime) {
        if (PatchProxy.applyVoidObjectObjectBoolean(ConanLogReporter.class, "22", null, type, message, realTime)) {
            return;
        }
        // The message is serialised with MessageNano.toByteArray before joining the byte-array
        // chain.
        logCustomProtoEvent(type, MessageNano.toByteArray(message), realTime);
    }

    /**
     * 上报流量跟踪信息
     */
    public static void logStatEvent(@NonNull StatMetaData metaData) {
        if (PatchProxy.applyVoidOneRefs(metaData, null, ConanLogReporter.class, "35")) {
            return;
        }
        // Returns early on a null metaData even though the parameter is marked non-null.
        if (metaData == null) {
            return;
        }
        // A missing page is only logged as an error; the event is still sent.
        checkMetaDataLogPage(metaData);

        // Copies metaData's stid container and ext params onto whichever event inside the stat
        // package is present.
        handleStatPackageStidContainer(metaData.getStatPackage(), metaData.getStidContainer(), metaData.getStExParams());

        // Sent with eventType "" and the page, real-time flag and common params taken from
        // metaData.
        LoggerSingleton.get().logEvent("", metaData.getStatPackage(), metaData.getLogPage(), metaData.isRealTime(), metaData.getCommonParams());
    }

    private static void handleStatPackageStidContainer(@NonNull ClientStat.StatPackage statPackage,
                                                       StidContainerProto.StidContainer interStidContainer,
                                                       String interStExParams) {
        if (PatchProxy.applyVoidThreeRefs(statPackage, interStidContainer, interStExParams, null, ConanLogReporter.class, "37")) {
            return;
        }
        // A null container leaves the stat package untouched, even if ext params were given.
        if (interStidContainer == null) {
            return;
        }
        // The branches are tried in order: video, audience, live-play biz, custom proto, audience
        // QoS slice, then CDN load. Only the first non-null event is tagged, and a package with
        // none of them is left unchanged. A null interStExParams is stored as "".
        if (statPackage.videoStatEvent != null) {
            statPackage.videoStatEvent.interStidContainer = interStidContainer;
            statPackage.videoStatEvent.interStExParams = TextUtils.emptyIfNull(interStExParams);
            Log.i(TAG, "statPackage.videoStatEvent.interStidContainer=" + statPackage.videoStatEvent.interStidContainer +
                    " interStExParams=" + statPackage.videoStatEvent.interStExParams);
        } else if (statPackage.audienceStatEvent != null) {
            statPackage.audienceStatEvent.interStidContainer = interStidContainer;
            statPackage.audienceStatEvent.interStExParams = TextUtils.emptyIfNull(interStExParams);
            Log.i(TAG, "statPackage.audienceStatEvent.interStidContainer=" + statPackage.audienceStatEvent.interStidContainer +
                    " interStExParams=" + statPackage.audienceStatEvent.interStExParams);
        } else if (statPackage.livePlayBizStatEvent != null) {
            statPackage.livePlayBizStatEvent.interStidContainer = interStidContainer;
            statPackage.livePlayBizStatEvent.interStExParams = TextUtils.emptyIfNull(interStExParams);
            Log.i(TAG, "statPackage.livePlayBizStatEvent.interStidContainer=" + statPackage.livePlayBizStatEvent.interStidContainer +
                    " interStExParams=" + statPackage.livePlayBizStatEvent.interStExParams);
        } else if (statPackage.customProtoEvent != null) {
            statPackage.customProtoEvent.interStidContainer = interStidContainer;
            statPackage.customProtoEvent.interStExParams = TextUtils.emptyIfNull(interStExParams);
            Log.i(TAG, "statPackage.customProtoEvent.interStidContainer=" + statPackage.customProtoEvent.interStidContainer +
                    " interStExParams=" + statPackage.customProtoEvent.interStExParams);
        } else if (statPackage.audienceQosSliceStatEvent != null) {
            statPackage.audienceQosSliceStatEvent.interStidContainer = interStidContainer;
            statPackage.audienceQosSliceStatEvent.interStExParams = TextUtils.emptyIfNull(interStExParams);
            Log.i(TAG, "statPackage.audienceQosSliceStatEvent.interStidContainer=" + statPackage.audienceQosSliceStatEvent.interStidContainer +
                    " interStExParams=" + statPackage.audienceQosSliceStatEvent.interStExParams);
        } else if (statPackage.cdnResourceLoadStatEvent != null) {
            statPackage.cdnResourceLoadStatEvent.interStidContainer = interStidContainer;
            statPackage.cdnResourceLoadStatEvent.interStExParams = TextUtils.emptyIfNull(interStExParams);
            Log.i(TAG, "statPackage.cdnResourceLoadStatEvent.interStidContainer=" + statPackage.cdnResourceLoadStatEvent.interStidContainer +
                    " interStExParams=" + statPackage.cdnResourceLoadStatEvent.interStExParams);
        }
    }

    /**
     * log task event with logPage
     */
    public static void logEvent(String eventType, ILogPage logPage, @NonNull LogEventBuilder.TaskEventBuilder taskEvent) {
        if (PatchProxy.applyVoidThreeRefs(eventType, logPage, taskEvent, null, ConanLogReporter.class, "38")) {
            return;
        }
        // Note the argument order here is event type, task builder, page, unlike this method's
        // parameters.
        LoggerSingleton.get().logEvent(eventType, taskEvent, logPage);
    }

    /**
     * 将 elementPackage.params 中的 playlet_ext_params 移到 urlPackage.params
     */
    private static void movePlayletExtParamsToUrl(ClientEvent.UrlPackage urlPackage, ClientEvent.ElementPackage elementPackage) {
        if (PatchProxy.applyVoidTwoRefs(urlPackage, elementPackage, null, ConanLogReporter.class, "2")) {
            return;
        }
        // Nothing moves when either package is null or the element params are empty.
        if (urlPackage == null || elementPackage == null || TextUtils.isEmpty(elementPackage.params)) {
            return;
        }

        try {
            JSONObject elementPackageParamsJson = new JSONObject(elementPackage.params);
            // A missing key leaves both packages exactly as they were.
            Object playletExtParams = elementPackageParamsJson.opt("playlet_ext_params");
            if (playletExtParams == null) {
                return;
            }
            // Example: element params {"a":1,"playlet_ext_params":{"b":2}} with empty url params
            // gives element {"a":1} and url {"playlet_ext_params":{"b":2}}. The value keeps its
            // JSON type.
            elementPackageParamsJson.remove("playlet_ext_params");
            elementPackage.params = elementPackageParamsJson.toString();

            JSONObject urlPackageParamsJson = TextUtils.isEmpty(urlPackage.params) ? new JSONObject() : new JSONObject(urlPackage.params);
            urlPackageParamsJson.put("playlet_ext_params", playletExtParams);
            urlPackage.params = urlPackageParamsJson.toString();
        } catch (Throwable th) {
            // Any JSON error is printed and swallowed, so a report is never blocked by a bad
            // params string.
            Logger.printStackTrace(th);
        }
    }

    private static String injectPlayletExtParamsToUrl(String params, String playletExtParams) {
        Object result = PatchProxy.applyTwoRefs(params, playletExtParams, null, ConanLogReporter.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // An empty ext string returns params unchanged, including null.
        if (TextUtils.isEmpty(playletExtParams)) {
            return params;
        }

        try {
            // An existing key of the same name is overwritten by JSONObject.put.
            JSONObject paramsJson = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            paramsJson.put("playlet_ext_params", playletExtParams);
            return paramsJson.toString();
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
        // Reached only after a parse failure, so malformed params are returned unchanged.
        return params;
    }

    private static void checkMetaDataLogPage(@NonNull BaseMetaData metaData) {
        if (PatchProxy.applyVoidOneRefs(metaData, null, ConanLogReporter.class, "36")) {
            return;
        }
        // Only logs an error; callers continue and send the event anyway.
        if (metaData.getLogPage() == null) {
            Log.e(TAG, "meta data 没有包含page!");
        }
    }

    /**
     * tubeInfo must be non-null. A FeedLogCtx comes back only when the stored stid container
     * string is non-empty, and stExParams is copied as is and may be null. Otherwise the result is
     * null.
     */
    public static FeedLogCtx getStidContainerInfo(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, null, ConanLogReporter.class, "17");
        if (result != PatchProxyResult.class) {
            return (FeedLogCtx) result;
        }
        String stidContainer = "";
        String stExParams = "";
        if (tubeInfo.feedLogCtx != null) {
            if (!android.text.TextUtils.isEmpty(tubeInfo.feedLogCtx.stidContainer)) {
                stidContainer = tubeInfo.feedLogCtx.stidContainer;
                stExParams = tubeInfo.feedLogCtx.stExParams;
            }
        }
        if (!android.text.TextUtils.isEmpty(stidContainer)) {
            return new FeedLogCtx(stidContainer, stExParams);
        }
        return null;
    }

    public static FeedLogCtx getStidContainerInfo(Book book) {
        Object result = PatchProxy.applyOneRefs(book, null, ConanLogReporter.class, "18");
        if (result != PatchProxyResult.class) {
            return (FeedLogCtx) result;
        }
        // Unlike the other overloads, a null book is accepted and simply yields null.
        if (book != null && book.feedLogCtx != null) {
            if (!android.text.TextUtils.isEmpty(book.feedLogCtx.stidContainer)) {
                return new FeedLogCtx(book.feedLogCtx.stidContainer, book.feedLogCtx.stExParams);
            }
        }
        return null;
    }

    /**
     * Prefers the stid container from photoInfo and falls back to tubeInfo when that one is empty.
     * detailInfo and photoInfo must be non-null, and the fallback needs a non-null tubeInfo.
     */
    public static FeedLogCtx getStidContainerInfo(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, ConanLogReporter.class, "19");
        if (result != PatchProxyResult.class) {
            return (FeedLogCtx) result;
        }
        String stidContainer = "";
        String stExParams = "";
        if (detailInfo.photoInfo.feedLogCtx != null) {
            if (!android.text.TextUtils.isEmpty(detailInfo.photoInfo.feedLogCtx.stidContainer)) {
                stidContainer = detailInfo.photoInfo.feedLogCtx.stidContainer;
                stExParams = detailInfo.photoInfo.feedLogCtx.stExParams;
            }
        }
        if (android.text.TextUtils.isEmpty(stidContainer)) {
            //兜底从TubeInfo拿
            return getStidContainerInfo(detailInfo.tubeInfo);
        }
        return new FeedLogCtx(stidContainer, stExParams);
    }

    public static void logCustomStatEvent(String key, String value, int biz) {
        if (PatchProxy.applyVoidObjectObjectInt(ConanLogReporter.class, "27", null, key, value, biz)) {
            return;
        }
        // Defaults to realTime false with null serviceName and subBiz. getCommonParams still
        // builds a CommonParams object holding those nulls.
        logCustomStatEvent(key, value, false, null, biz);
    }

    /**
     * 上报自定义事件
     */
    public static void logCustomStatEvent(String key, String value, boolean realTime, String serviceName, String subBiz, int biz) {
        // The hook gets all six arguments boxed into an array and is consulted only when isSupport
        // is true.
        if (PatchProxy.isSupport(ConanLogReporter.class) && PatchProxy.applyVoid(new Object[]{key, value, realTime, serviceName, subBiz, biz}, null, ConanLogReporter.class, "28")) {
            return;
        }
        logCustomStatEvent(key, value, realTime, getCommonParams(serviceName, subBiz), biz);
    }

    /**
     * Returns a new CommonParams holding exactly the two given values, nulls included, unless the
     * hook supplies one.
     */
    private static CommonParams getCommonParams(String serviceName, String subBiz) {
        Object result = PatchProxy.applyTwoRefs(serviceName, subBiz, null, ConanLogReporter.class, "29");
        if (result != PatchProxyResult.class) {
            return (CommonParams) result;
        }
        CommonParams commonParams = new CommonParams();
        commonParams.mServiceName = serviceName;
        commonParams.mSubBiz = subBiz;
        return commonParams;
    }

    /**
     * 上报自定义事件
     */
    public static void logCustomStatEvent(String key, String value, boolean realTime, CommonParams commonParams, int biz) {
        if (PatchProxy.isSupport(ConanLogReporter.class) && PatchProxy.applyVoid(new Object[]{key, value, realTime, commonParams, biz}, null, ConanLogReporter.class, "30")) {
            return;
        }
        // In debug builds an empty key drops the event after a log line; in release builds it is
        // still sent.
        if (TextUtils.isEmpty(key) && AppEnv.DEBUG) {
            Logger.d(TAG, "should not make key empty or null in customStatEvent");
            return;
        }
        ClientStat.StatPackage sp = new ClientStat.StatPackage();
        sp.customStatEvent = new ClientStat.CustomStatEvent();
        sp.customStatEvent.key = TextUtils.sanityCheckNull(key);
        sp.customStatEvent.value = TextUtils.sanityCheckNull(value);
        // biz is the only field this path adds over the older custom stat overloads.
        sp.customStatEvent.biz = biz;
        LoggerSingleton.get().logEvent("", sp, null, realTime, commonParams);
    }

    public static void logTaskEvent(Book book, LogEventBuilder.TaskEventBuilder builder) {
        if (PatchProxy.applyVoidTwoRefs(book, builder, null, ConanLogReporter.class, "14")) {
            return;
        }
        // A Book without a stid container leaves any FeedLogCtx already on the builder in place.
        FeedLogCtx feedLogCtx = getStidContainerInfo(book);
        if (feedLogCtx != null) {
            builder.setFeedLogCtx(feedLogCtx);
        }

        // playlet_ext_params is moved between the builder's own URL and element packages before
        // sending, with eventType "" and no page.
        movePlayletExtParamsToUrl(builder.getUrlPackage(), builder.getElementPackage());

        LoggerSingleton.get().logEvent(
                "",
                builder,
                null);
    }

    public static void logTaskEvent(DetailInfo detailInfo, LogEventBuilder.TaskEventBuilder builder) {
        if (PatchProxy.applyVoidTwoRefs(detailInfo, builder, null, ConanLogReporter.class, "15")) {
            return;
        }
        // detailInfo must be non-null, because getStidContainerInfo dereferences photoInfo.
        FeedLogCtx feedLogCtx = getStidContainerInfo(detailInfo);
        if (feedLogCtx != null) {
            builder.setFeedLogCtx(feedLogCtx);
        }

        movePlayletExtParamsToUrl(builder.getUrlPackage(), builder.getElementPackage());

        LoggerSingleton.get().logEvent(
                "",
                builder,
                null);
    }

    public static void logTaskEvent(TubeInfo tubeInfo, LogEventBuilder.TaskEventBuilder builder) {
        if (PatchProxy.applyVoidTwoRefs(tubeInfo, builder, null, ConanLogReporter.class, "16")) {
            return;
        }
        // tubeInfo must be non-null, because getStidContainerInfo dereferences it directly.
        FeedLogCtx feedLogCtx = getStidContainerInfo(tubeInfo);
        if (feedLogCtx != null) {
            builder.setFeedLogCtx(feedLogCtx);
        }

        // The builder's packages are rewritten in place, so the builder carries the moved params
        // afterwards.
        movePlayletExtParamsToUrl(builder.getUrlPackage(), builder.getElementPackage());

        LoggerSingleton.get().logEvent(
                "",
                builder,
                null);
    }

    public static String getCurrentPageName() {
        Object result = PatchProxy.apply(null, ConanLogReporter.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // Choices in order: page2 of the stack-top page, then the source top page, then page2 of
        // the current page set by logPageShowEvent. When none is non-empty the result is
        // "UNKNOWN".
        if (LoggerSingleton.get().getStackTopPage() != null && !TextUtils.isEmpty(LoggerSingleton.get().getStackTopPage().mPage2)) {
            return LoggerSingleton.get().getStackTopPage().mPage2;
        } else if (!TextUtils.isEmpty(LoggerSingleton.get().getSourceTopPage())) {
            return LoggerSingleton.get().getSourceTopPage();
        } else if (LoggerSingleton.get().getCurrentPage() != null && !TextUtils.isEmpty(LoggerSingleton.get().getCurrentPage().mPage2)) {
            return LoggerSingleton.get().getCurrentPage().mPage2;
        } else {
            return "UNKNOWN";
        }
    }
}
