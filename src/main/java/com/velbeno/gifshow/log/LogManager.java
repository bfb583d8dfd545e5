package com.velbeno.gifshow.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.callbacks.CurrentFullPageCallback;
import com.velbeno.gifshow.log.callbacks.PageViewCallback;
import com.velbeno.gifshow.log.model.Click2MetaData;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.FeedLogCtx;
import com.velbeno.gifshow.log.model.LogEventBuilder;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.gifshow.log.model.RealShowMetaData;
import com.velbeno.gifshow.log.service.LogOperatorImpl;
import com.velbeno.gifshow.log.stid.StidData;
import com.velbeno.gifshow.log.urt.RestDyeConfig;
import com.velbeno.gifshow.log.utils.ActivityUtils;
import com.velbeno.gifshow.log.utils.RecordStack;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import krn.proto2.Payload;
import logevent.LogEventData;

/**
 * The app's client log (ILogManager): it follows the activities and the log pages shown in them
 * (one ActivityStack per task, one ActivityRecord per activity, the pages an activity switches to
 * by setCurrentPage), and turns every page show, click, show, task, stat and custom event into a
 * ClientLog.ReportEvent of this session, stamped with the page it happened on and the page that
 * led there. Each report event is handed to the log's listeners (addOnEventAddedListener), in the
 * order logged.
 * <p>
 * LoggerSingleton makes the one instance at start and registers it for the application's
 * activity callbacks. Events of kinds that the client-log messages hold no slot for (exceptions,
 * launches, shares, real-show and click logs) travel as a custom stat event named after their
 * kind, with the message in its text form as the value.
 */
public class LogManager implements ILogManager, PageViewCallback, CurrentFullPageCallback,
        Application.ActivityLifecycleCallbacks {
    private static final LoggerSwitch DEFAULT_SWITCH = () -> false;
    private static volatile LoggerSwitch sLoggerSwitch = DEFAULT_SWITCH;

    private final ReportEvents mReportEvents = new ReportEvents(UUID.randomUUID().toString());
    private final Map<Integer, ActivityStack> mStacks = new LinkedHashMap<>();
    @Nullable
    private ActivityStack mActiveStack;
    /** The page shown while no activity record holds one (pages set before any activity). */
    @Nullable
    private PageRecord mDetachedPage;
    @Nullable
    private volatile PageRecord mCurrentFullPage;
    private final LruCache<String, ImmutableList<String>> mRecentKsOrderLists = new LruCache<>(50);
    private final LruCache<String, ImmutableList<ImmutableMap<String, JsonElement>>> mRecentEntryTags = new LruCache<>(50);
    private final LruCache<String, StidData> mRecentStidData = new LruCache<>(50);
    private final List<EventAddedListener> mEventAddedListeners = new CopyOnWriteArrayList<>();
    private final List<LogPageListener> mLogPageListeners = new CopyOnWriteArrayList<>();
    private final Set<String> mTransparentActivities = new HashSet<>();
    private final Map<String, String> mABMappingIds = new LinkedHashMap<>();
    @Nullable
    private IExpTagListProvider mExpTagListProvider;
    @Nullable
    private LogConfiguration mConfiguration;
    /** Whether this log started the upload ({@link #initLogBinderHook}). */
    private volatile boolean mUploading;

    /** The log's switches: the configuration's; with no log configuration given, every switch is off. */
    public static LoggerSwitch getLoggerSwitch() {
        return sLoggerSwitch;
    }

    /** The app's log settings, which the upload ({@link #initLogBinderHook}) is made from. */
    public void setLogConfiguration(@NonNull LogConfiguration configuration) {
        mConfiguration = configuration;
        sLoggerSwitch = configuration.getLoggerSwitch();
    }

    @Nullable
    public IExpTagListProvider getExpTagListBuilder() {
        return mExpTagListProvider;
    }

    public ReportEvents getReportEvents() {
        return mReportEvents;
    }

    // ---- the pipe ----

    /** To the listeners, then to the upload on the normal channel (once this log started it). */
    private void addReportEvent(ClientLog.ReportEvent event) {
        for (EventAddedListener listener : mEventAddedListeners) {
            listener.onEventAddedListener(event);
        }
        if (mUploading) {
            LogOperatorImpl.getInstance().addLog(event, Channel.NORMAL, null);
        }
    }

    private void addEvent(ClientEvent.EventPackage eventPackage) {
        addReportEvent(mReportEvents.build(eventPackage));
    }

    private void addStat(ClientStat.StatPackage statPackage) {
        addReportEvent(mReportEvents.build(statPackage));
    }

    private void addCustom(String key, String value) {
        ClientStat.CustomStatEvent custom = new ClientStat.CustomStatEvent();
        custom.key = TextUtils.emptyIfNull(key);
        custom.value = TextUtils.emptyIfNull(value);
        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.customStatEvent = custom;
        addStat(statPackage);
    }

    private void addOther(MessageNano event) {
        addCustom(event.getClass().getSimpleName(), event.toString());
    }

    // ---- pages ----

    @Nullable
    private PageRecord pageRecordOf(@Nullable ILogPage page) {
        if (page == null) {
            return mCurrentFullPage;
        }
        PageRecord record = null;
        Activity activity = page.getHostActivity();
        if (activity != null) {
            record = getRecentPageRecord(activity, page);
        } else if (mActiveStack != null) {
            record = mActiveStack.getRecentPageRecord(page);
        }
        return record != null ? record : mCurrentFullPage;
    }

    @Nullable
    private ActivityRecord activityRecordOf(@Nullable Activity activity) {
        if (activity == null) {
            return mActiveStack != null ? mActiveStack.getActiveActivityRecord() : null;
        }
        for (ActivityStack stack : mStacks.values()) {
            ActivityRecord record = stack.getActivityPageRecord(activity);
            if (record != null) {
                return record;
            }
        }
        return null;
    }

    /** The page record of {@code page} in {@code activity} (or the active one), or the page on screen. */
    @Nullable
    private PageRecord recordFor(@Nullable Activity activity, @Nullable ILogPage page) {
        ActivityRecord activityRecord = activityRecordOf(activity);
        if (activityRecord != null && page != null) {
            PageRecord record = activityRecord.getRecentPageRecord(page);
            if (record != null) {
                return record;
            }
        }
        return activityRecord != null ? activityRecord.getActivePageRecord() : mCurrentFullPage;
    }

    @Nullable
    private static ClientEvent.UrlPackage urlOf(@Nullable PageRecord record) {
        return record == null ? null : record.fromPageRecordToUrlPackage(false);
    }

    @Override
    public void setCurrentPage(LogPage page) {
        if (page == null) {
            return;
        }
        ActivityRecord activityRecord = activityRecordOf(null);
        if (activityRecord != null) {
            activityRecord.switchToPage(page, false);
        } else if (mDetachedPage != null && PagesHolder.getKey(mDetachedPage).equals(PagesHolder.getKey(page))) {
            mDetachedPage.update(page);
        } else {
            if (mDetachedPage != null) {
                mDetachedPage.onLeave(System.currentTimeMillis());
                addPageShowEvent(mDetachedPage, 2);
            }
            PageRecord record = new PageRecord(null, page, mDetachedPage, null);
            mDetachedPage = record;
            setCurrentFullPage(record);
            record.onEnter(System.currentTimeMillis());
            addPageShowEvent(record, 1);
        }
    }

    @Override
    public void addPageShowEvent(PageRecord page, int action) {
        ClientEvent.ShowEvent show = new ClientEvent.ShowEvent();
        show.type = action;
        show.urlPackage = page.fromPageRecordToUrlPackage(true);
        if (page.mReferPage != null) {
            show.referUrlPackage = page.mReferPage.fromPageRecordToUrlPackage(false);
            show.referElementPackage = page.mReferPage.getElementPackage();
        }
        show.elementPackage = page.mElementPackage;
        show.contentPackage = action == 2 && page.mContentPackageOnLeave != null
                ? page.mContentPackageOnLeave : page.mContentPackage;
        show.contentWrapper = TextUtils.emptyIfNull(page.mContentWrapperString);
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.showEvent = show;
        addEvent(eventPackage);
        if (action != 2) {
            for (LogPageListener listener : mLogPageListeners) {
                listener.onPageChanged(page.mPage2, 0, page.getParams());
            }
        }
    }

    @Override
    public void setCurrentFullPage(PageRecord page) {
        mCurrentFullPage = page;
        mReportEvents.setCurrentFullPage(page);
    }

    @Override
    public void beforePageCreate() {
    }

    @Override
    public boolean isLastPage() {
        int count = 0;
        for (ActivityStack stack : mStacks.values()) {
            count += stack.getActivityRecords().size();
        }
        return count <= 1;
    }

    @Override
    public void onPageCreate(Activity activity) {
        if (activityRecordOf(activity) != null) {
            return;
        }
        int taskId = activity.getTaskId();
        ActivityStack stack = mStacks.get(taskId);
        if (stack == null) {
            stack = new ActivityStack(taskId);
            mStacks.put(taskId, stack);
        }
        ActivityRecord record = new ActivityRecord(activity, mCurrentFullPage, this, this, mReportEvents,
                mRecentKsOrderLists, mRecentEntryTags, mRecentStidData);
        record.isTransparentToUser = activity instanceof ILogTransparentPage
                || mTransparentActivities.contains(activity.getClass().getSimpleName());
        stack.addActivity(record);
        mActiveStack = stack;
    }

    @Override
    public void onPageDestroy(Activity activity) {
        ActivityRecord record = activityRecordOf(activity);
        if (record == null) {
            return;
        }
        for (ActivityRecord.EventWrapper wrapper : record.getEventsToLogOnDestroy()) {
            addEvent(wrapper.eventPackage);
        }
        record.clearEventsToLogOnDestroy();
        for (ActivityStack stack : new ArrayList<>(mStacks.values())) {
            stack.removeActivity(ActivityUtils.getActivityId(activity));
            if (stack.getActivityRecords().isEmpty()) {
                mStacks.remove(stack.getTaskId());
                if (mActiveStack == stack) {
                    mActiveStack = null;
                }
            }
        }
        if (mActiveStack == null && !mStacks.isEmpty()) {
            mActiveStack = mStacks.values().iterator().next();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        onPageCreate(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        onPageCreate(activity);
        ActivityRecord record = activityRecordOf(activity);
        if (record != null) {
            mActiveStack = mStacks.get(activity.getTaskId());
            record.isExecuteOnResume = true;
            record.onActivityResumed();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ActivityRecord record = activityRecordOf(activity);
        if (record != null) {
            record.onActivityPaused();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        onPageDestroy(activity);
    }

    @Nullable
    @Override
    public ActivityStack getActiveStack() {
        return mActiveStack;
    }

    @Override
    public List<ActivityStack> getAllStacks() {
        return new ArrayList<>(mStacks.values());
    }

    @Nullable
    @Override
    public PageRecord getStackTopPage() {
        return mCurrentFullPage;
    }

    @Nullable
    @Override
    public PageRecord getCurrentPage() {
        return mCurrentFullPage;
    }

    @Override
    public ClientEvent.UrlPackage getCurrentUrl() {
        PageRecord page = mCurrentFullPage;
        return page != null ? page.fromPageRecordToUrlPackage(true) : new ClientEvent.UrlPackage();
    }

    @Override
    public PageRecord getRecentPageRecord(Activity activity, ILogPage iLogPage) {
        for (ActivityStack stack : mStacks.values()) {
            ActivityRecord record = stack.getRecentActivityPageRecord(activity);
            if (record != null) {
                return record.getRecentPageRecord(iLogPage);
            }
        }
        return null;
    }

    /** The first page of the chain that led to the page on screen. */
    @Override
    public String getSourceTopPage() {
        PageRecord page = mCurrentFullPage;
        String top = "";
        while (page != null) {
            if (!TextUtils.isEmpty(page.mFinalTopPage)) {
                return page.mFinalTopPage;
            }
            if (!TextUtils.isEmpty(page.mPage2) && !"UNKNOWN2".equals(page.mPage2)) {
                top = page.mPage2;
            }
            page = page.mReferPage;
        }
        return top;
    }

    @Override
    public String getCurrentPageSnapInfo() {
        PageRecord page = mCurrentFullPage;
        return page == null ? "" : page.mPage2 + "/" + page.mIdentity;
    }

    @Override
    public void closeCoPage(String page, String id) {
        ActivityRecord activityRecord = activityRecordOf(null);
        if (activityRecord == null) {
            return;
        }
        for (PageRecord record : activityRecord.getPageRecords()) {
            if (record.mCoPage && TextUtils.equals(record.mPage2, page)
                    && (TextUtils.isEmpty(id) || TextUtils.equals(record.mIdentity, id))
                    && record.hasEnteredOrResumed()) {
                record.onLeave(System.currentTimeMillis());
                addPageShowEvent(record, 2);
            }
        }
    }

    @Override
    public void addLogPageListener(LogPageListener listener) {
        mLogPageListeners.add(listener);
    }

    @Override
    public void removeLogPageListener(LogPageListener listener) {
        mLogPageListeners.remove(listener);
    }

    @Override
    public void registerLogTransparentActivity(String simpleName) {
        mTransparentActivities.add(simpleName);
    }

    // ---- entry tags and ks orders ----

    @Override
    public void setCustomEntryTag(Activity hostActivity, ILogPage page,
            ImmutableList<ImmutableMap<String, JsonElement>> tagArray) {
        PageRecord record = recordFor(hostActivity, page);
        if (record != null) {
            record.setCustomEntryTag(tagArray);
        }
    }

    @Override
    public ImmutableList<ImmutableMap<String, JsonElement>> getEntryTagList() {
        return mReportEvents.getTransferredResult().mEntryTag;
    }

    @Override
    public void setCustomKsOrderList(Activity hostActivity, ILogPage page, ImmutableList<String> ksOrders) {
        PageRecord record = recordFor(hostActivity, page);
        if (record != null) {
            record.setCustomKsOrderList(ksOrders);
        }
    }

    @Override
    public List<String> getKsOrderList() {
        return mReportEvents.getTransferredResult().mKsOrderList;
    }

    @Override
    public void setPendingEntryTags(Activity activity, ILogPage page, List<ImmutableMap<String, JsonElement>> entryTags) {
        PageRecord record = recordFor(activity, page);
        if (record != null) {
            record.getRecordStack().setPendingEntryTags(entryTags);
        }
    }

    @Override
    public void pushRecordAndUpdate(Activity activity, ILogPage page, String extraName) {
        PageRecord record = recordFor(activity, page);
        if (record != null) {
            record.getRecordStack().push(extraName);
        }
    }

    @Override
    public void popRecordsSinceAndUpdate(Activity activity, ILogPage page, String extraName) {
        PageRecord record = recordFor(activity, page);
        if (record != null) {
            record.getRecordStack().pop(extraName, true);
        }
    }

    @Override
    public void popRecordsAfterAndUpdate(Activity activity, ILogPage page, String extraName) {
        PageRecord record = recordFor(activity, page);
        if (record != null) {
            record.getRecordStack().pop(extraName, false);
        }
    }

    @Override
    public boolean isRecordInStack(Activity activity, ILogPage page, String extraName) {
        PageRecord record = recordFor(activity, page);
        return record != null && record.getRecordStack().contains(extraName);
    }

    @Override
    public List<ImmutableMap<String, JsonElement>> getEntryTags(Activity activity, ILogPage page, String extraName) {
        PageRecord record = recordFor(activity, page);
        if (record == null) {
            return Collections.emptyList();
        }
        RecordStack stack = record.getRecordStack();
        return TextUtils.isEmpty(extraName) ? stack.getRecords() : stack.getRecords(extraName);
    }

    @Override
    public void setEntryIdWithSource(String entryId, boolean isOut) {
        setEntryIdWithSource(entryId, isOut, false);
    }

    @Override
    public void setEntryIdWithSource(String entryId, boolean isOut, boolean isDirectOut) {
        PageRecord page = mCurrentFullPage;
        if (page != null) {
            page.mEntryId = entryId;
            page.mEntrySource = isDirectOut ? "direct_out" : isOut ? "out" : "in";
        }
    }

    @Override
    public String getClippedStidInfo(FeedLogCtx fromExperiment, String kind) {
        return getClippedStidString(fromExperiment, kind);
    }

    @Override
    public String getClippedStidString(FeedLogCtx logCtx, String action) {
        return logCtx == null ? "" : TextUtils.emptyIfNull(logCtx.stidContainer);
    }

    @Override
    public String getCurrentStidDataInfo(String v) {
        PageRecord page = mCurrentFullPage;
        StidData data = page != null && page.getTransferable() != null ? page.getTransferable().getStidData() : null;
        return data != null && data.getStidContainer() != null ? data.getStidContainer().toString() : null;
    }

    @Override
    public String getCurrentStidSnapInfo(String v, String v1) {
        return getCurrentStidDataInfo(v);
    }

    @Override
    public String getCurrentUrtSnapInfo(String v, String v1) {
        return getCurrentPageSnapInfo();
    }

    // ---- events ----

    @Override
    public void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page) {
        logEvent(pageName, e, page, false, null, null, null);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType) {
        logEvent(pageName, e, page, containerType, null, null, null);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType,
            ClientContentWrapper.ContentWrapper contentWrapper) {
        logEvent(pageName, e, page, containerType, contentWrapper, null, null);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType,
            ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams) {
        logEvent(pageName, e, page, containerType, contentWrapper, commonParams, null);
    }

    /** The click is stamped with its page (and the page before) where it names none. */
    @Override
    public void logEvent(String pageName, ClientEvent.ClickEvent e, ILogPage page, boolean containerType,
            ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams, View v) {
        if (e == null) {
            return;
        }
        PageRecord record = pageRecordOf(page);
        if (e.urlPackage == null) {
            e.urlPackage = urlOf(record);
        }
        if (e.referUrlPackage == null && record != null) {
            e.referUrlPackage = urlOf(record.mReferPage);
        }
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.clickEvent = e;
        addEvent(eventPackage);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page) {
        logEvent(pageName, e, page, false, null, null, null);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType) {
        logEvent(pageName, e, page, containerType, null, null, null);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType,
            ClientContentWrapper.ContentWrapper contentWrapper) {
        logEvent(pageName, e, page, containerType, contentWrapper, null, null);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType,
            ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams) {
        logEvent(pageName, e, page, containerType, contentWrapper, commonParams, null);
    }

    /** The show is stamped with its page (and the page before) where it names none. */
    @Override
    public void logEvent(String pageName, ClientEvent.ShowEvent e, ILogPage page, boolean containerType,
            ClientContentWrapper.ContentWrapper contentWrapper, CommonParams commonParams, View v) {
        if (e == null) {
            return;
        }
        PageRecord record = pageRecordOf(page);
        if (e.urlPackage == null) {
            e.urlPackage = urlOf(record);
        }
        if (e.referUrlPackage == null && record != null) {
            e.referUrlPackage = urlOf(record.mReferPage);
        }
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.showEvent = e;
        addEvent(eventPackage);
    }

    /** The task is stamped with its page where the builder names none. */
    @Override
    public void logEvent(String pageName, LogEventBuilder.TaskEventBuilder e, ILogPage page) {
        if (e == null) {
            return;
        }
        ClientEvent.TaskEvent task = new ClientEvent.TaskEvent();
        task.action = e.getAction();
        task.action2 = TextUtils.emptyIfNull(e.getAction2());
        task.status = e.getStatus();
        task.urlPackage = e.getUrlPackage() != null ? e.getUrlPackage() : urlOf(pageRecordOf(page));
        task.elementPackage = e.getElementPackage();
        task.resultPackage = e.getResultPackage();
        task.areaPackage = e.getAreaPackage();
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.taskEvent = task;
        addEvent(eventPackage);
    }

    @Override
    public void logEvent(String pageName, LogEventBuilder.SearchEventBuilder e, ILogPage page) {
    }

    @Override
    public void logEvent(LogEventData logEventData, Payload dynamicPackage) {
    }

    @Override
    public void logEvent(String pageName, ClientStat.StatPackage stat, ILogPage page) {
        logEvent(pageName, stat, page, false, null);
    }

    @Override
    public void logEvent(String pageName, ClientStat.StatPackage stat, ILogPage page, boolean containerType) {
        logEvent(pageName, stat, page, containerType, null);
    }

    @Override
    public void logEvent(String pageName, ClientStat.StatPackage stat, ILogPage page, boolean containerType,
            CommonParams commonParams) {
        if (stat != null) {
            addStat(stat);
        }
    }

    @Override
    public void logEvent(String pageName, ClientEvent.FirstLaunchEvent firstLaunchEvent, CommonParams launchEvent) {
        if (firstLaunchEvent != null) {
            addOther(firstLaunchEvent);
        }
    }

    @Override
    public void logEvent(String pageName, ClientEvent.LaunchEvent launchEvent) {
        if (launchEvent != null) {
            addOther(launchEvent);
        }
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ShareEvent e) {
        logEvent(pageName, e, null);
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ShareEvent e, ClientContentWrapper.ContentWrapper contentWrapper) {
        if (e != null) {
            addOther(e);
        }
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ODOTEvent odotEvent) {
        if (odotEvent != null) {
            addOther(odotEvent);
        }
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ExceptionEvent ee, boolean containerType, CommonParams commonParams) {
        if (ee != null) {
            addOther(ee);
        }
    }

    @Override
    public void logEvent(String pageName, ClientEvent.ExceptionEvent ee) {
        logEvent(pageName, ee, false, null);
    }

    @Override
    public void logEvent(ClientEvent.ExceptionEvent ee) {
        logEvent("", ee, false, null);
    }

    @Override
    public void logCrashEvent(ClientEvent.ExceptionEvent exceptionEvent) {
        logEvent("", exceptionEvent, true, null);
    }

    @Override
    public void logCrashEvent(String pageName, ClientEvent.ExceptionEvent exceptionEvent) {
        logEvent(pageName, exceptionEvent, true, null);
    }

    @Override
    public void logFixAppEvent(String name, ClientEvent.FixAppEvent fixAppEvent) {
        if (fixAppEvent != null) {
            addOther(fixAppEvent);
        }
    }

    @Override
    public void logFixAppEvent(ClientEvent.FixAppEvent fixAppEvent) {
        logFixAppEvent("", fixAppEvent);
    }

    @Override
    public void logRealShow(RealShowMetaData realShowMetaData) {
        if (realShowMetaData != null && realShowMetaData.realShowPage != null) {
            addOther(realShowMetaData.realShowPage);
        }
    }

    @Override
    public void logClick2(Click2MetaData data) {
        if (data != null && data.clickLog != null) {
            addOther(data.clickLog);
        }
    }

    /** Kept on the activity of the page until it is destroyed, then logged. */
    @Override
    public void logEventOnDestroy(String pageName, String pageId, ClientEvent.EventPackage e, ILogPage page) {
        if (e == null) {
            return;
        }
        PageRecord record = pageRecordOf(page);
        ActivityRecord activityRecord = record != null ? record.mActivityRecord : activityRecordOf(null);
        if (activityRecord != null) {
            activityRecord.addEventToLogOnDestroy(pageId, pageName + "/" + pageId, e);
        } else {
            addEvent(e);
        }
    }

    @Override
    public void logEventOnDestroy(String activityName, ClientEvent.EventPackage e) {
        logEventOnDestroy(activityName, "", e, null);
    }

    @Override
    public void logCustomEvent(String action, String value, int count) {
        logCustomEvent(action, value, count, null);
    }

    @Override
    public void logCustomEvent(String action, String value, int count, CommonParams commonParams) {
        addCustom(action, value);
    }

    @Override
    public void logCustomEvent(String action, String value, CommonParams commonParams) {
        logCustomEvent(action, value, 1, commonParams);
    }

    @Override
    public void logCustomEvent(String action, String value) {
        logCustomEvent(action, value, 1, null);
    }

    @Override
    public void logCustomEvent(String action, String value, String params) {
        logCustomEvent(action, value, 1, null);
    }

    /** A heart beat of the given container type, as a stat event. */
    @Override
    public void reportHeartBeat(int containerType) {
        ClientStat.HeartBeatEvent heartBeat = new ClientStat.HeartBeatEvent();
        heartBeat.type = containerType;
        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.heartBeatEvent = heartBeat;
        addStat(statPackage);
    }

    @Override
    public void reportHeartBeat(int containerType, String url) {
        reportHeartBeat(containerType);
    }

    @Override
    public void reportHeartBeat(int containerType, ClientLog.ReportEvent reporteEvent) {
        if (reporteEvent != null) {
            addReportEvent(reporteEvent);
        } else {
            reportHeartBeat(containerType);
        }
    }

    @Override
    public void addOnEventAddedListener(EventAddedListener eventAddedListener) {
        mEventAddedListeners.add(eventAddedListener);
    }

    @Override
    public String getSessionId() {
        return mReportEvents.getSessionId();
    }

    // ---- the page-less forms ----

    @Override
    public void logEvent(ClientEvent.ClickEvent e) {
        logEvent("", e, null);
    }

    @Override
    public void logEvent(ClientEvent.ClickEvent e, boolean containerType) {
        logEvent("", e, null, containerType);
    }

    @Override
    public void logEvent(ClientEvent.ClickEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper) {
        logEvent("", e, null, containerType, contentWrapper);
    }

    @Override
    public void logEvent(ClientEvent.ClickEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper,
            CommonParams commonParams) {
        logEvent("", e, null, containerType, contentWrapper, commonParams);
    }

    @Override
    public void logEvent(ClientEvent.ClickEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper,
            CommonParams commonParams, View v) {
        logEvent("", e, null, containerType, contentWrapper, commonParams, v);
    }

    @Override
    public void logEvent(ClientEvent.ShowEvent e) {
        logEvent("", e, null);
    }

    @Override
    public void logEvent(ClientEvent.ShowEvent e, boolean containerType) {
        logEvent("", e, null, containerType);
    }

    @Override
    public void logEvent(ClientEvent.ShowEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper) {
        logEvent("", e, null, containerType, contentWrapper);
    }

    @Override
    public void logEvent(ClientEvent.ShowEvent e, boolean containerType, ClientContentWrapper.ContentWrapper contentWrapper,
            CommonParams commonParams) {
        logEvent("", e, null, containerType, contentWrapper, commonParams);
    }

    @Override
    public void logEvent(LogEventBuilder.SearchEventBuilder e) {
        logEvent("", e, null);
    }

    @Override
    public void logEvent(LogEventBuilder.TaskEventBuilder e) {
        logEvent("", e, null);
    }

    @Override
    public void logEvent(ClientEvent.ShareEvent e) {
        logEvent("", e);
    }

    @Override
    public void logEvent(ClientEvent.ShareEvent e, ClientContentWrapper.ContentWrapper contentWrapper) {
        logEvent("", e, contentWrapper);
    }

    @Override
    public void logEvent(ClientEvent.FirstLaunchEvent firstLaunchEvent, CommonParams launchEvent) {
        logEvent("", firstLaunchEvent, launchEvent);
    }

    @Override
    public void logEvent(ClientEvent.LaunchEvent launchEvent) {
        logEvent("", launchEvent);
    }

    @Override
    public void logEvent(ClientEvent.ODOTEvent odotEvent) {
        logEvent("", odotEvent);
    }

    @Override
    public void logEvent(ClientStat.StatPackage stat) {
        logEvent("", stat, null);
    }

    @Override
    public void logEvent(ClientStat.StatPackage stat, boolean containerType) {
        logEvent("", stat, null, containerType);
    }

    @Override
    public void logEvent(ClientEvent.ExceptionEvent ee, boolean containerType, CommonParams commonParams) {
        logEvent("", ee, containerType, commonParams);
    }

    // ---- settings that only the upload side and the debug tools read (not in this build) ----

    @Override
    public void markForegroundStatChanged(boolean isForeground) {
    }

    @Override
    public void agreePrivacyPolicy(boolean confirmed) {
    }

    @Override
    public void updateUrtConfig(RestDyeConfig config) {
    }

    @Override
    public void setLogDebugTestListener(ILogDebugTestListener listener) {
    }

    @Override
    public synchronized void cacheABMappingIds(String entryId, String destId, String ids) {
        mABMappingIds.put(TextUtils.emptyIfNull(entryId) + "/" + TextUtils.emptyIfNull(destId), ids);
    }

    @Override
    public synchronized String getABMappingIds() {
        return String.join(",", mABMappingIds.values());
    }

    // ---- the upload side: started from the log configuration; the rest is not in this build (see README) ----

    /** Starts the upload of the log, once a log configuration is given. */
    @Override
    public void initLogBinderHook(Context context) {
        if (mConfiguration != null) {
            LogOperatorImpl.getInstance().init(context, mConfiguration, getSessionId());
            mUploading = true;
        }
    }

    @Override
    public void initWhileList() {
    }

    @Override
    public void onLaunchFinish(Context application) {
    }

    @Override
    public void updateLogControlConfig(String config) {
    }

    @Override
    public void startListenNetworkOnUIThread() {
    }

    @Override
    public void recreateChannelIfDegraded(Channel channel) {
    }

    @Override
    public void uploadLatestLogs() {
    }

    @Override
    public void logDBCacheCount() {
    }

    @Override
    public void initNumberFour() {
    }

    @Override
    public List<Map<String, JsonElement>> getTopBeforeTs(long lastTs, int max) {
        return Collections.emptyList();
    }
}
