/*
 * Declares the logging facade that app code calls through one reference. It covers setup and
 * config updates, page tracking, querying stid and snapshot strings, and a large family of
 * logEvent overloads. Each overload takes a protobuf event, plus, in the newer forms, a page name
 * and an ILogPage. The older forms without a page name are kept but marked deprecated. Listeners
 * can be registered for page changes and for added report events.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.log.model.Click2MetaData;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.FeedLogCtx;
import com.velbeno.gifshow.log.model.LogEventBuilder;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.gifshow.log.model.RealShowMetaData;
import com.velbeno.gifshow.log.urt.RestDyeConfig;
import com.velbeno.gifshow.log.whitelist.IMappingManager;

import java.util.List;

import javax.annotation.CheckForNull;

import logevent.LogEventData;

import krn.proto2.Payload;

/**
 * Extends five other interfaces (PageStateCallback, ActivityStackProvider, RecordStackManager,
 * IMappingManager, INumberFourManager), so a single implementation must answer all of their calls
 * as well as the ones declared here.
 */
@API(level = APIAccessLevel.PUBLIC)
public interface ILogManager extends PageStateCallback, ActivityStackProvider, RecordStackManager,
    IMappingManager, INumberFourManager {
  /**
   * Callback type accepted by addOnEventAddedListener; it is handed a ClientLog.ReportEvent.
   */
  interface EventAddedListener {
    void onEventAddedListener(ClientLog.ReportEvent reportEvent);
  }
  /**
   * Shared key strings, so callers and implementations use the same literal for each context entry
   * instead of repeating it.
   */
  String INNER_LOG_CTX = "inner_log_ctx";
  String COMMON_LOG_CTX = "common_log_ctx";
  String CLIPPED_STID_CTX = "clipped_stid_ctx";

  void initLogBinderHook(Context context);

  void initWhileList();

  void onLaunchFinish(Context application);

  void updateLogControlConfig(String config);

  void markForegroundStatChanged(boolean isForeground);

  void updateUrtConfig(RestDyeConfig config);

  void logFixAppEvent(String name, ClientEvent.FixAppEvent fixAppEvent);

  void logFixAppEvent(ClientEvent.FixAppEvent fixAppEvent);

  void logRealShow(RealShowMetaData realShowMetaData);

  void logClick2(Click2MetaData data);

  @WorkerThread
  @Nullable String getCurrentStidDataInfo(String v);

  /**
   * Same contract as the lookup above: call it off the main thread and expect null. Both arguments
   * may also be null.
   */
  @WorkerThread
  @Nullable String getCurrentStidSnapInfo(@Nullable String v, @Nullable String v1);

  /**
   * Unlike the two stid lookups above, this one carries no thread or nullability annotation.
   */
  String getCurrentUrtSnapInfo(String v, String v1);

  String getCurrentPageSnapInfo();

  String getSourceTopPage();

  void registerLogTransparentActivity(String simpleName);

  void agreePrivacyPolicy(boolean confirmed);

  void startListenNetworkOnUIThread();

  String getSessionId();

  void addLogPageListener(LogPageListener listener);

  void removeLogPageListener(LogPageListener listener);

  /**
   * The heartbeat overloads all take containerType as an int, while the logEvent overloads below
   * take a boolean of the same name.
   */
  void reportHeartBeat(int containerType);

  void reportHeartBeat(int containerType, String url);

  void reportHeartBeat(int containerType, ClientLog.ReportEvent reporteEvent);

  void setCurrentPage(LogPage page);

  @CheckForNull
  PageRecord getStackTopPage();

  /**
   * Click overloads form a ladder. Each one adds one trailing argument in a fixed order: the
   * containerType flag, the content wrapper, the common params, then the View. Pick the shortest
   * form that carries the data you have.
   */
  void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page);

  void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType);

  void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType,
      ClientContentWrapper.ContentWrapper contentWrapper);

  void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType,
      ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams);

  void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType,
      ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams, View v);

  /**
   * Show overloads follow the same ladder and argument order as the click overloads above.
   */
  void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page);

  void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType);

  void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType,
      ClientContentWrapper.ContentWrapper contentWrapper);

  void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType,
      ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams);

  void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType,
      ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams, View v);

  /**
   * The only logEvent form here that takes a prebuilt LogEventData and a Payload, with no page
   * name or ILogPage.
   */
  void logEvent(LogEventData logEventData, Payload dynamicPackage);

  /**
   * The second argument is a CommonParams, even though it is named launchEvent.
   */
  void logEvent(String pageName, ClientEvent.FirstLaunchEvent firstLaunchEvent,
      CommonParams launchEvent);

  void logEvent(String pageName, ClientEvent.LaunchEvent launchEvent);

  void logEvent(String pageName, ClientEvent.ShareEvent e);

  void logEvent(String pageName, ClientEvent.ShareEvent e, ClientContentWrapper.ContentWrapper contentWrapper);

  /**
   * Stat overloads form their own ladder: page only, then the containerType flag, then common
   * params.
   */
  void logEvent(String pageName, ClientStat.StatPackage stat, ILogPage page);

  void logEvent(String pageName, LogEventBuilder.TaskEventBuilder e, ILogPage page);

  void logEvent(String pageName, LogEventBuilder.SearchEventBuilder e, ILogPage page);

  void logEvent(String pageName, ClientEvent.ODOTEvent odotEvent);

  /**
   * Exception events can be logged with or without a page name and flags. The shortest form takes
   * only the event.
   */
  void logEvent(String pageName, ClientEvent.ExceptionEvent ee, boolean containerType,
      CommonParams commonParams);

  void logEvent(String pageName, ClientStat.StatPackage stat, ILogPage page, boolean containerType);

  void logEvent(String pageName, ClientStat.StatPackage stat, ILogPage page, boolean containerType,
      CommonParams commonParams);

  void logEvent(String pageName, ClientEvent.ExceptionEvent ee);

  void logEvent(ClientEvent.ExceptionEvent ee);

  /**
   * Takes both a page name and a page id, while the deprecated form further down takes an activity
   * name instead.
   */
  void logEventOnDestroy(String pageName, String pageId, ClientEvent.EventPackage e, ILogPage page);

  /**
   * Registers an EventAddedListener. No matching remove method is declared in this interface.
   */
  void addOnEventAddedListener(EventAddedListener eventAddedListener);

  void cacheABMappingIds(String entryId, String destId, String ids);

  void recreateChannelIfDegraded(Channel channel);

  void uploadLatestLogs();

  @Deprecated
  @CheckForNull
  @API(level = APIAccessLevel.DEPRECATED)
  PageRecord getCurrentPage();

  ClientEvent.UrlPackage getCurrentUrl();

  /**
   * Tags are passed as an immutable list of string-to-JSON maps, together with the host activity
   * and page. getEntryTagList returns the same shape.
   */
  void setCustomEntryTag(Activity hostActivity, ILogPage page, ImmutableList<ImmutableMap<String, JsonElement>> tagArray);

  ImmutableList<ImmutableMap<String, JsonElement>> getEntryTagList();

  /**
   * The setter takes an ImmutableList, but getKsOrderList returns a plain List.
   */
  void setCustomKsOrderList(Activity hostActivity, ILogPage page, ImmutableList<String> ksOrders);

  List<String> getKsOrderList();

  void setLogDebugTestListener(ILogDebugTestListener listener);

  void setEntryIdWithSource(String entryId, boolean isOut);

  /**
   * Adds an isDirectOut flag to the two-argument form above.
   */
  void setEntryIdWithSource(String entryId, boolean isOut, boolean isDirectOut);

  /**
   * Crash logging is declared separately from the logEvent(ExceptionEvent) overloads, although it
   * takes the same event type.
   */
  void logCrashEvent(ClientEvent.ExceptionEvent exceptionEvent);

  void logCrashEvent(String pageName, ClientEvent.ExceptionEvent exceptionEvent);

  void logDBCacheCount();

  PageRecord getRecentPageRecord(Activity activity, ILogPage iLogPage);

  /**
   * Both clipped-stid lookups take a FeedLogCtx and a second string, and return a string.
   */
  String getClippedStidInfo(FeedLogCtx fromExperiment, String kind);

  String getClippedStidString(FeedLogCtx logCtx, String action);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ClickEvent e);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ClickEvent e, boolean containerType);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ClickEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ClickEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper,
      CommonParams commonParams);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ClickEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper,
      CommonParams commonParams, View v);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ShowEvent e);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ShowEvent e, boolean containerType);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ShowEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ShowEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper,
      CommonParams commonParams);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(LogEventBuilder.SearchEventBuilder e);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(LogEventBuilder.TaskEventBuilder e);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ShareEvent e);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ShareEvent e, ClientContentWrapper.ContentWrapper contentWrapper);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.FirstLaunchEvent firstLaunchEvent, CommonParams launchEvent);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.LaunchEvent launchEvent);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ODOTEvent odotEvent);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientStat.StatPackage stat);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientStat.StatPackage stat, boolean containerType);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEvent(ClientEvent.ExceptionEvent ee, boolean containerType, CommonParams commonParams);

  /**
   * Older destroy logging, keyed by activity name and an event package, with no page id or
   * ILogPage.
   */
  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logEventOnDestroy(String activityName, ClientEvent.EventPackage e);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logCustomEvent(String action, String value, CommonParams commonParams);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logCustomEvent(String action, String value);

  /**
   * The count-taking logCustomEvent forms are the only custom-event methods here that are not
   * deprecated.
   */
  void logCustomEvent(String action, String value, int count);

  void logCustomEvent(String action, String value, int count, CommonParams commonParams);

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  void logCustomEvent(String action, String value, String params);

  @API(level = APIAccessLevel.DEPRECATED)
  String getABMappingIds();

  /**
   * Takes a page string and an id string, and is not deprecated.
   */
  void closeCoPage(String page, String id);
}
