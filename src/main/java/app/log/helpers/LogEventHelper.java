/*
 * Forwards each kind of client log event to an ILogManager, with one static method per event type
 * and argument set, and fills in fixed values for the arguments a caller leaves out. The older
 * overloads take no page name and either use a shorter logManager.logEvent form or pass an empty
 * string in the page slot; most of them are deprecated. The overloads near the end take a page
 * name and an ILogPage. When a caller omits the boolean flag, false is passed in its place, and
 * the class keeps no state, so calls may come in any order.
 */
package app.log.helpers;

import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.gifshow.log.ILogPage;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.LogEventBuilder;

/** Log事件工具类 */
public final class LogEventHelper {
    /**
     * Passes false in the second slot, the slot the next overload fills from realUrl.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logClickEvent(ILogManager logManager, ClientEvent.ClickEvent clickEvent) {
        logManager.logEvent(clickEvent, false);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logClickEvent(
        ILogManager logManager, ClientEvent.ClickEvent clickEvent, boolean realUrl) {
        logManager.logEvent(clickEvent, realUrl, null);
    }

    /**
     * Each click overload from here adds one real argument and passes null for the next slot it
     * lacks: content then null, content and params then null, and finally a view.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logClickEvent(
        ILogManager logManager, ClientEvent.ClickEvent clickEvent, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content) {
        logManager.logEvent(clickEvent, forcePage2Realtime, content, null);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logClickEvent(
        ILogManager logManager, ClientEvent.ClickEvent clickEvent, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content, CommonParams commonParams) {
        logManager.logEvent(clickEvent, forcePage2Realtime, content, commonParams, null);
    }

    /**
     * Uses the seven-argument logEvent form: an empty string for the page, null in the ILogPage
     * slot that the page-taking overloads fill, then the flag, content, params and view.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logClickEvent(
        ILogManager logManager, ClientEvent.ClickEvent clickEvent, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content, CommonParams commonParams, View view) {
        logManager.logEvent("", clickEvent, null, forcePage2Realtime, content, commonParams, view);
    }


    /**
     * Not deprecated; it passes false and a trailing null, the same three-argument shape as the
     * realUrl click overload.
     */
    public static void logExceptionEvent(ILogManager logManager, ClientEvent.ExceptionEvent exceptionEvent) {
        logManager.logEvent(exceptionEvent, false, null);
    }

    /**
     * Goes through the page-first form with an empty string as the page, unlike the overload
     * below, which takes the page from the caller.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logExceptionEvent(
        ILogManager logManager, ClientEvent.ExceptionEvent exceptionEvent, boolean forcePage2Realtime, CommonParams commonParams) {
        logManager.logEvent("", exceptionEvent, forcePage2Realtime, commonParams);
    }

    /**
     * For example, logExceptionEvent(m, "feed", e) calls m.logEvent("feed", e, false, null), with
     * the flag forced to false and no params.
     */
    public static void logExceptionEvent(
        ILogManager logManager, String page, ClientEvent.ExceptionEvent exceptionEvent) {
        logManager.logEvent(page, exceptionEvent, false, null);
    }

    /**
     * Two-argument form with null content; the next overload supplies content with an empty page,
     * and the one after supplies a page with null content.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logShareEvent(ILogManager logManager, ClientEvent.ShareEvent shareEvent) {
        logManager.logEvent(shareEvent, null);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logShareEvent(
        ILogManager logManager, ClientEvent.ShareEvent shareEvent, ClientContentWrapper.ContentWrapper content) {
        logManager.logEvent("", shareEvent, content);
    }

    public static void logShareEvent(ILogManager logManager, String page, ClientEvent.ShareEvent shareEvent) {
        logManager.logEvent(page, shareEvent, null);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logShowEvent(ILogManager logManager, ClientEvent.ShowEvent showEvent) {
        logManager.logEvent(showEvent, false);
    }

    /**
     * The same call as the one-flag show overload, except the flag comes from the caller and a
     * trailing null is passed.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logShowEvent(ILogManager logManager, ClientEvent.ShowEvent showEvent, boolean forcePage2Realtime) {
        logManager.logEvent(showEvent, forcePage2Realtime, null);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logShowEvent(
        ILogManager logManager, ClientEvent.ShowEvent showEvent, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content) {
        logManager.logEvent(showEvent, forcePage2Realtime, content, null);
    }

    /**
     * Seven-argument form: empty page, null ILogPage, and null in the last slot, which the click
     * variant fills with a View.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logShowEvent(
        ILogManager logManager, ClientEvent.ShowEvent showEvent, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content, CommonParams commonParams) {
        logManager.logEvent("", showEvent, null, forcePage2Realtime, content, commonParams, null);
    }

    /**
     * Launch, first-launch and ODOT events each pass an empty string first; only first launch also
     * forwards commonParams.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logLaunchEvent(ILogManager logManager, ClientEvent.LaunchEvent launchEvent) {
        logManager.logEvent("", launchEvent);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logFirstLaunchEvent(
        ILogManager logManager, ClientEvent.FirstLaunchEvent firstLaunchEvent, CommonParams commonParams) {
        logManager.logEvent("", firstLaunchEvent, commonParams);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logOdotEvent(ILogManager logManager, ClientEvent.ODOTEvent odotEvent) {
        logManager.logEvent("", odotEvent);
    }

    /**
     * Goes through logEventOnDestroy rather than logEvent: the name comes first, then an empty
     * string, the package and null.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logEventPackage(ILogManager logManager, String name, ClientEvent.EventPackage eventPackage) {
        logManager.logEventOnDestroy(name, "", eventPackage, null);
    }

    /**
     * Hands the builder itself to the manager, not a built event, with an empty page and a
     * trailing null; the search overload below does the same.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logTaskEvent(ILogManager logManager, LogEventBuilder.TaskEventBuilder taskEventBuilder) {
        logManager.logEvent("", taskEventBuilder, null);
    }

    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logSearchEvent(ILogManager logManager, LogEventBuilder.SearchEventBuilder searchEventBuilder) {
        logManager.logEvent("", searchEventBuilder, null);
    }

    /**
     * Passes an empty string before the event, as the crash and deprecated custom-event methods
     * do.
     */
    public static void logFixAppEvent(ILogManager logManager, ClientEvent.FixAppEvent fixAppEvent) {
        logManager.logFixAppEvent("", fixAppEvent);
    }

    /**
     * The order is reversed compared with the other methods: adsorbResult comes first and the
     * empty string second.
     */
    public static void reportHeartBeat(ILogManager logManager, int adsorbResult) {
        logManager.reportHeartBeat(adsorbResult, "");
    }

    /**
     * Forwards both caller values and fixes the third boolean to false.
     */
    public static void setEntryIdWithSource(ILogManager logManager, String entryId, boolean modifyMainTabValue) {
        logManager.setEntryIdWithSource(entryId, modifyMainTabValue, false);
    }

    /**
     * Sends the ExceptionEvent to logCrashEvent rather than logEvent, so one event type reaches
     * the manager through two different routes.
     */
    public static void logCrashEvent(ILogManager logManager, ClientEvent.ExceptionEvent exceptionEvent) {
        logManager.logCrashEvent("", exceptionEvent);
    }

    /**
     * Passes the params as a raw string, after an empty first argument, through a three-argument
     * form that has no count.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logCustomEvent(
        ILogManager logManager, String eventId, String eventParams) {
        logManager.logCustomEvent("", eventId, eventParams);
    }

    /**
     * Forwards the count and passes null for the common params.
     */
    public static void logCustomEvent(
        ILogManager logManager, String entryId, String eventId, int eventCount) {
        logManager.logCustomEvent(entryId, eventId, eventCount, null);
    }

    /**
     * Fixes the count at 0, so logCustomEvent(m, "a", "b", p) calls m.logCustomEvent("a", "b", 0,
     * p).
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logCustomEvent(
        ILogManager logManager, String entryId, String eventId, CommonParams commonParams) {
        logManager.logCustomEvent(entryId, eventId, 0, commonParams);
    }

    /**
     * The four-argument page form passes false for the flag; the next overload takes the flag from
     * the caller and adds a trailing null.
     */
    public static void logStatPackage(
        ILogManager logManager, String page, ClientStat.StatPackage statPackage, ILogPage iLogPage) {
        logManager.logEvent(page, statPackage, iLogPage, false);
    }

    public static void logStatPackage(
        ILogManager logManager, String page, ClientStat.StatPackage statPackage, ILogPage iLogPage, boolean forcePage2Realtime) {
        logManager.logEvent(page, statPackage, iLogPage, forcePage2Realtime, null);
    }

    /**
     * Uses the shortest form, the stat package and false, with no page at all.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logStatPackage(ILogManager logManager, ClientStat.StatPackage statPackage) {
        logManager.logEvent(statPackage, false);
    }

    /**
     * Fills the page-first form with an empty page and a null ILogPage, around the caller's flag.
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void logStatPackage(
        ILogManager logManager, ClientStat.StatPackage statPackage, boolean forcePage2Realtime) {
        logManager.logEvent("", statPackage, null, forcePage2Realtime, null);
    }

    /**
     * These page-taking click overloads mirror the deprecated chain above, but with the caller's
     * page and ILogPage in place of the empty string and null.
     */
    public static void logClickEvent(ILogManager logManager, String page, ClientEvent.ClickEvent clickEvent, ILogPage iLogPage) {
        logManager.logEvent(page, clickEvent, iLogPage, false);
    }

    public static void logClickEvent(ILogManager logManager, String page, ClientEvent.ClickEvent clickEvent, ILogPage iLogPage, boolean forcePage2Realtime) {
        logManager.logEvent(page, clickEvent, iLogPage, forcePage2Realtime, null);
    }

    /**
     * Passes content and then null in the params slot; the next overload fills that slot and
     * passes null for the view.
     */
    public static void logClickEvent(ILogManager logManager, String page, ClientEvent.ClickEvent clickEvent, ILogPage iLogPage, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content) {
        logManager.logEvent(page, clickEvent, iLogPage, forcePage2Realtime, content, null);
    }

    public static void logClickEvent(ILogManager logManager, String page, ClientEvent.ClickEvent clickEvent, ILogPage iLogPage, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content, CommonParams params) {
        logManager.logEvent(page, clickEvent, iLogPage, forcePage2Realtime, content, params, null);
    }

    /**
     * The show overloads follow the same shape as the page-taking click ones: flag false, then
     * flag plus null, then content plus null, then params plus null.
     */
    public static void logShowEvent(
        ILogManager logManager, String page, ClientEvent.ShowEvent showEvent, ILogPage iLogPage) {
        logManager.logEvent(page, showEvent, iLogPage, false);
    }

    public static void logShowEvent(
        ILogManager logManager, String page, ClientEvent.ShowEvent showEvent, ILogPage iLogPage, boolean forcePage2Realtime) {
        logManager.logEvent(page, showEvent, iLogPage, forcePage2Realtime, null);
    }

    public static void logShowEvent(
        ILogManager logManager, String page, ClientEvent.ShowEvent showEvent, ILogPage iLogPage, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content) {
        logManager.logEvent(page, showEvent, iLogPage, forcePage2Realtime, content, null);
    }

    public static void logShowEvent(
        ILogManager logManager, String page, ClientEvent.ShowEvent showEvent, ILogPage iLogPage, boolean forcePage2Realtime, ClientContentWrapper.ContentWrapper content, CommonParams params) {
        logManager.logEvent(page, showEvent, iLogPage, forcePage2Realtime, content, params, null);
    }
}
