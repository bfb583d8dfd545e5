/*
 * Adds, tracks and removes sign-in reminder events in the Android system calendar for JS bridge
 * callers, and reports each outcome through a JsCallback. Public entry points move to the UI
 * thread, get the current activity, and check or request WRITE_CALENDAR before the WithPermission
 * helpers use the CalendarContract provider. State shared across calls lives in the "th_sp_common"
 * key-value store: a JSON array of inserted events, an on/off status flag and the latest reminder
 * start time. isSignCalendarOn reads the flag and the time together, so a successful add sets both
 * and remove-all resets both.
 */
package com.kwai.theater.component.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.utils.SystemSettingsUtils;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerAddCalendarEvents;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerRemoveAllCalendarEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.CollectionUtils;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import permission.RuntimePermissions;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarUtils {
    private static final String CALENDAR_NAME = "XIFAN_CALENDAR";
    private static final String CALENDAR_DISPLAY_NAME = "XIFAN_CALENDAR";
    private static final String CALENDAR_ACCOUNT_NAME = "XIFAN_CALENDAR_ACCOUNT";

    private static Long sCalendarId = 0L;
    /**
     * Key for the stored JSON array of CalendarEventInfo objects. Its startTime values are the
     * duplicate check when adding, and its eventId values are what the remove paths delete by.
     */
    public static final String SIGN_REMINDER_EVENTS_KEY = "signReminderEventsKey";
    /**
     * Boolean set to true after an add batch finishes and set to false after remove-all.
     */
    public static final String SIGN_REMINDER_STATUS_KEY = "signCalendarEventStatusKey";
    /**
     * Latest reminder start time in epoch millis; remove-all writes -1 here, so isSignCalendarOn
     * turns false.
     */
    public static final String SIGN_REMINDER_MAX_DATE_KEY = "signReminderMaxDateKey";

    /**
     * Convenience overload that skips the tag-based duplicate cleanup and never shows the settings
     * dialog on denial.
     */
    public static void addEventsToCalendar(@Nullable List<CalendarEventInfo> eventInfoList, @Nullable JsCallback callback) {
        addEventsToCalendar(eventInfoList, callback, false, false);
    }

    /**
     * Returns without any callback when the list is empty or the callback is null. Otherwise each
     * branch of the posted task ends in callback.onSuccess. added is false when there is no live
     * activity, when permission is denied, or when the request errors, and only the denied branch
     * can open the settings guide. The subscription returned by request is not kept, hence the
     * CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public static void addEventsToCalendar(final List<CalendarEventInfo> eventInfoList, final JsCallback callback, final boolean ifNeedRemoveDuplicatedEvents, final boolean needSettingsGuide) {
        try {
            if (CollectionUtils.isEmpty(eventInfoList) || callback == null) {
                return;
            }
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    // Shared by the failure branches only; the success path builds its own result
                    // inside addEventToCalendarWithPermission.
                    final JsHandlerAddCalendarEvents.CalendarAdditionResultInfo resultInfo = new JsHandlerAddCalendarEvents.CalendarAdditionResultInfo();
                    // The permission check and request are bound to this activity, so a missing or
                    // finishing one is reported as not added.
                    Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                    if (activity == null || activity.isFinishing()) {
                        resultInfo.added = false;
                        callback.onSuccess(resultInfo);
                        return;
                    }
                    final RuntimePermissions runtimePermissions = new RuntimePermissions(activity);
                    if (runtimePermissions.isGranted("android.permission.WRITE_CALENDAR")) {
                        addEventToCalendarWithPermission(eventInfoList, callback, ifNeedRemoveDuplicatedEvents);
                    } else {
                        runtimePermissions.request("android.permission.WRITE_CALENDAR").subscribe(granted -> {
                            if (granted) {
                                addEventToCalendarWithPermission(eventInfoList, callback, ifNeedRemoveDuplicatedEvents);
                            } else {
                                resultInfo.added = false;
                                callback.onSuccess(resultInfo);
                                Logger.i(CALENDAR_NAME, "Calendar Permission permission denied");
                                if (needSettingsGuide) {
                                    showGuideToSettingsDialog(activity);
                                }
                            }
                        }, e -> {
                            resultInfo.added = false;
                            callback.onSuccess(resultInfo);
                            Logger.printStackTrace(e);
                        });
                    }
                }
            });

        } catch (Exception e) {
            Logger.printStackTrace(e);
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * With permission held, this inserts each event whose start time is not already stored and
     * gives it a one-minute alert reminder. It then reports added=true, sets the status flag,
     * raises the max date and appends the new events. Example: stored start times {T1}, incoming
     * [T1, T2] gives one insert (T2), and the max date becomes T2 if T2 is later than the stored
     * value.
     */
    private static void addEventToCalendarWithPermission(List<CalendarEventInfo> eventInfoList, JsCallback callback, boolean needRemoveDuplicatedEvents) {
        try {
            if (needRemoveDuplicatedEvents) {
                //清理日历重复的事件
                try {
                    ContentResolver resolver = ServiceProvider.getApplication().getContentResolver();
                    // Deletes every calendar event tagged SYNC_DATA1 "xifan", not only the ones in
                    // the stored list. The stored JSON list is cleared too, so the loop below adds
                    // those events again.
                    resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.SYNC_DATA1 + "=?", new String[]{"xifan"});
                    removeAllEventsRecord();
                } catch (Throwable throwable) {
                    Logger.printStackTraceOnly(throwable);
                }
            }
            //将通知都带入系统日历
            JsHandlerAddCalendarEvents.CalendarAdditionResultInfo resultInfo = new JsHandlerAddCalendarEvents.CalendarAdditionResultInfo();
            List<Long> startTimes = new ArrayList<>();
            List<CalendarEventInfo> addedEvents = new ArrayList<>();
            // Stored start times are the only duplicate key, so an incoming event with the same
            // start but a different title or duration is still skipped.
            String eventIds = KvUtils.getString("th_sp_common", SIGN_REMINDER_EVENTS_KEY, "");
            List<Long> existStartTimeList = new ArrayList<>();
            //读取已保存事件的开始时间
            if (!TextUtils.isEmpty(eventIds)) {
                JSONArray jsonArray = new JSONArray(eventIds);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("startTime")) {
                        // Stored entries with no startTime field take no part in the duplicate
                        // check.
                        existStartTimeList.add(object.getLong("startTime"));
                    }
                }
            }
            for (CalendarEventInfo eventInfo : eventInfoList) {
                //如果已经添加过不在添加
                if (existStartTimeList.contains(eventInfo.startTime)) {
                    continue;
                }
                // Each insert runs as a sync adapter on a local account and is tagged SYNC_DATA1
                // "xifan", which is the tag the duplicate cleanup deletes by. A null URI aborts
                // the whole batch and reports added=false, but events already inserted in this
                // loop stay in the calendar and are saved to the stored list.
                Uri eventUri = createCalendarEvent(eventInfo);
                if (eventUri == null) {
                    saveEvents(addedEvents);
                    resultInfo.added = false;
                    callback.onSuccess(resultInfo);
                    Logger.i(CALENDAR_NAME, "eventUri null");
                    return;
                }
                // The last path segment of the returned URI is the new row id. A missing or
                // non-numeric segment throws and falls to the outer catch, which logs it and skips
                // the callback.
                long eventId = Long.parseLong(eventUri.getLastPathSegment());
                // 设置提前提醒，单位分钟
                final ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                values.put(CalendarContract.Reminders.MINUTES, 1); // 提前1分钟提醒
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                ContentResolver resolver = ServiceProvider.getApplication().getContentResolver();
                // A failed reminder insert is only logged, and the event still counts as added and
                // is stored.
                try {
                    resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
                // Filled in so that saveEvents stores the id, which the remove paths later delete
                // by.
                eventInfo.eventId = eventId;
                startTimes.add(eventInfo.startTime);
                addedEvents.add(eventInfo);
            }
            // Reached even when every event was skipped. In that case startTimes is empty, the max
            // date is left as is and nothing new is stored, but added is still true.
            resultInfo.added = true;
            callback.onSuccess(resultInfo);
            KvUtils.putBoolean("th_sp_common", SIGN_REMINDER_STATUS_KEY, true);
            updateMaxDateTime(startTimes);
            // Only events inserted in this call are appended; skipped ones are already stored.
            saveEvents(addedEvents);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * An empty list leaves the stored max date unchanged.
     */
    private static void updateMaxDateTime(List<Long> startTimeList) {
        if (CollectionUtils.isEmpty(startTimeList)) {
            return;
        }
        long maxDateTime = Collections.max(startTimeList);
        updateMaxDateTime(maxDateTime);
    }

    /**
     * -1 is a reset marker that is always written. Any other value only raises the stored max,
     * which defaults to 0 when absent. Example: stored 1000 and new 800 keeps 1000, while new 1200
     * writes 1200.
     */
    private static void updateMaxDateTime(long maxDateTimeMills) {
        try {
            if (maxDateTimeMills == -1) {
                KvUtils.putLong("th_sp_common", SIGN_REMINDER_MAX_DATE_KEY, maxDateTimeMills);
            } else {
                long maxDateInSp = KvUtils.getLong("th_sp_common", SIGN_REMINDER_MAX_DATE_KEY, 0);
                if (maxDateInSp < maxDateTimeMills) {
                    KvUtils.putLong("th_sp_common", SIGN_REMINDER_MAX_DATE_KEY, maxDateTimeMills);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * True only while the flag is set and the current time is before the latest reminder start.
     * Once the last reminder's start passes it reads as off, even though the flag stays true.
     * After remove-all the max is -1, so this returns false.
     */
    public static boolean isSignCalendarOn() {
        boolean isCalendarOn = KvUtils.getBoolean("th_sp_common", SIGN_REMINDER_STATUS_KEY, false);
        if (!isCalendarOn) {
            return false;
        }
        //再次判断是否还在有效期内
        long maxDateTime = getMaxDateTime();
        return System.currentTimeMillis() < maxDateTime;
    }

    /**
     * Returns 0 when the key is absent or the read throws, and isSignCalendarOn then reports off.
     */
    public static long getMaxDateTime() {
        try {
            return KvUtils.getLong("th_sp_common", SIGN_REMINDER_MAX_DATE_KEY, 0);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Shown only after a denied permission request when needSettingsGuide is set. The positive
     * button calls SystemSettingsUtils.gotoSettings(2), the negative button only dismisses, and a
     * touch outside does not cancel. The backdrop is translucent black.
     */
    private static void showGuideToSettingsDialog(Activity activity) {
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_for_calendar,
                        new KwaiDialogBuilder(activity, "calendarPermission"))
                .setTitleText("未允许日历权限")
                .setContentText("开启签到日历提醒，需先前往系统设置允许日历权限")
                .setPositiveText("去设置")
                .setNegativeText("取消")
                .onPositive((dialog, which) -> SystemSettingsUtils.gotoSettings(2))
                .onNegative((dialog, which) -> {
                })
                .setCanceledOnTouchOutside(false)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }

    /**
     * Builds 14 events of 30 minutes each: seven at 09:30 local time on each of the next seven
     * days, starting tomorrow, then seven at 20:30 on the same days. Duplicate cleanup is on, so
     * earlier events tagged "xifan" are wiped first and the whole week is inserted again.
     */
    public static void addSignEventsForNext7DaysToCalendar(@NonNull JsCallback callback, boolean needSettingsGuide) {
        List<Long> startTimeList = new ArrayList<>();
        List<Long> finishTimeList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Begins tomorrow, so no slot is ever created for today.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        for (int i = 0; i < 7; i++) {
            // Replaces the current time of day with 09:30:00.000. Adding a day below keeps that
            // time for the next pass.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long signStartTime = calendar.getTimeInMillis();
            startTimeList.add(signStartTime);
            //签到结束时间
            finishTimeList.add(signStartTime + 11 * 3600 * 1000);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        List<CalendarEventInfo> calendarEventInfos = new ArrayList<>();
        for (int i = 0; i < startTimeList.size(); i++) {
            CalendarEventInfo eventInfo = new CalendarEventInfo();
            eventInfo.startTime = startTimeList.get(i);
            // 30 * 60 * 1000 = 1,800,000 ms, the DTEND offset that createCalendarEvent adds to the
            // start.
            eventInfo.duration = 30 * 60 * 1000;
            eventInfo.eventTitle = "【" + AppFlavor.getAppName() + "】" + "签到领金币啦，连续签到赚更多！";
            eventInfo.eventDescription = "立即签到";
            calendarEventInfos.add(eventInfo);
        }
        //签到提醒
        for (int i = 0; i < finishTimeList.size(); i++) {
            CalendarEventInfo eventInfo = new CalendarEventInfo();
            eventInfo.startTime = finishTimeList.get(i);
            eventInfo.duration = 30 * 60 * 1000;
            eventInfo.eventTitle = "【" + AppFlavor.getAppName() + "】" + "断签提醒，不连续签到损失海量金币，抓紧来签到啊！";
            eventInfo.eventDescription = "立即签到";
            calendarEventInfos.add(eventInfo);
        }
        // Morning events come first in the list, then evening events, and they are inserted in
        // that order.
        addEventsToCalendar(calendarEventInfos, callback, true, needSettingsGuide);
    }

    /**
     * Builds the event row with DTEND = startTime + duration in epoch millis, the device's default
     * time zone and SYNC_DATA1 "xifan". It inserts through a sync-adapter URI for a local account
     * named "xifan". Returns the new event's URI, or null if the insert threw or the provider
     * returned null.
     */
    @Nullable
    private static Uri createCalendarEvent(CalendarEventInfo eventInfo) {
        final ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.DTSTART, eventInfo.startTime);
        event.put(CalendarContract.Events.DTEND, eventInfo.startTime + eventInfo.duration);
        event.put(CalendarContract.Events.TITLE, eventInfo.eventTitle);
        event.put(CalendarContract.Events.DESCRIPTION, eventInfo.eventDescription);
        event.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟提醒
        event.put(CalendarContract.Events.CALENDAR_ID, obtainCalendarAccountID()); // 日历ID固定为1
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); //设置时区
        event.put(CalendarContract.Events.SYNC_DATA1, "xifan");
        ContentResolver resolver = ServiceProvider.getApplication().getContentResolver();
        Uri eventUri = null;
        try {
            eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(
                            CalendarContract.Events.ACCOUNT_NAME,
                            "xifan")
                    .appendQueryParameter(
                            CalendarContract.Events.ACCOUNT_TYPE,
                            CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build(), event);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return eventUri;
    }

    private static long obtainCalendarAccountID() {
        return 1;
    }

    /**
     * Bridge payload and stored record in one. startTime and duration are epoch millis, and
     * eventId is set only after a successful insert. toJson output is read back by the keys
     * startTime and eventId.
     */
    @KsJson
    public static class CalendarEventInfo extends BaseJsonParse {
        public long startTime;
        public long duration;
        public String eventTitle;
        public String eventDescription;
        public long eventId;
    }

    /**
     * Appends the given events to the stored array and rewrites the whole string after each
     * append, so an empty list writes nothing. If the stored string fails to parse, the error is
     * logged and reported and the store is left unchanged.
     */
    private static void saveEvents(List<CalendarEventInfo> eventInfoList) {
        try {
            String eventIdStr = KvUtils.getString("th_sp_common", SIGN_REMINDER_EVENTS_KEY, "");
            JSONArray jsonArray;
            if (TextUtils.isEmpty(eventIdStr)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(eventIdStr);
            }
            for (CalendarEventInfo info : eventInfoList) {
                jsonArray.put(info.toJson());
                KvUtils.putString("th_sp_common", SIGN_REMINDER_EVENTS_KEY, jsonArray.toString());
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Collects the eventId of each stored entry that has one. Returns an empty list when nothing
     * is stored, or the ids read so far if parsing fails partway.
     */
    private static List<Long> getEventIds() {
        List<Long> eventIds = new ArrayList<>();
        try {
            String eventIdStr = KvUtils.getString("th_sp_common", SIGN_REMINDER_EVENTS_KEY, "");
            if (TextUtils.isEmpty(eventIdStr)) {
                return eventIds;
            }
            JSONArray jsonArray = new JSONArray(eventIdStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.has("eventId")) {
                    eventIds.add(object.getLong("eventId"));
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return eventIds;
    }

    /**
     * Follows the same pattern as the add path: each branch ends in callback.onSuccess, and
     * removed is false on no activity, denial or request error. No settings guide is offered on
     * denial here.
     */
    public static void removeAllCalendarEvents(JsCallback callback) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                // With no live activity, this reports removed=false, like the add path.
                if (activity == null || activity.isFinishing()) {
                    JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo noActivityResult = new JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo();
                    noActivityResult.removed = false;
                    callback.onSuccess(noActivityResult);
                    return;
                }
                RuntimePermissions runtimePermissions = new RuntimePermissions(activity);
                if (runtimePermissions.isGranted("android.permission.WRITE_CALENDAR")) {
                    removeAllEventsFromCalendarWithPermission(callback);
                } else {
                    final JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo resultInfo = new JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo();
                    runtimePermissions.request("android.permission.WRITE_CALENDAR").subscribe(granted -> {
                        if (granted) {
                            removeAllEventsFromCalendarWithPermission(callback);
                        } else {
                            resultInfo.removed = false;
                            callback.onSuccess(resultInfo);
                            Logger.i(CALENDAR_NAME, "Calendar Permission permission denied");
                        }
                    }, e -> {
                        resultInfo.removed = false;
                        callback.onSuccess(resultInfo);
                        Logger.printStackTrace(e);
                    });
                }
            }
        });
    }

    /**
     * Deletes only the event ids stored in the list, one at a time, and logs and skips any delete
     * that fails. It then reports removed=true whatever the deletes did, clears the status flag
     * and the stored list, and writes the -1 max-date marker.
     */
    private static void removeAllEventsFromCalendarWithPermission(JsCallback callback) {
        try {
            //获取所有添加和订阅的日历事件的id
            List<Long> eventIds = getEventIds();
            for (long eventId : eventIds) {
                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                try {
                    ContentResolver resolver = ServiceProvider.getApplication().getContentResolver();
                    resolver.delete(eventUri, null, null);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
            JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo resultInfo = new JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo();
            //删除成功返回
            resultInfo.removed = true;
            callback.onSuccess(resultInfo);
            //清理日历标记之后删除本地保持的id
            KvUtils.putBoolean("th_sp_common", SIGN_REMINDER_STATUS_KEY, false);
            removeAllEventsRecord();
            updateMaxDateTime(-1);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Has no callback. It returns early when nothing is stored or the list is empty. The stored
     * string is read here, before the UI task runs, and that snapshot is what gets filtered.
     * Without permission nothing is deleted and no request is made.
     */
    public static void removeEventsByStartTime(@Nullable List<Long> startTimeList) {
        try {
            String eventIdStr = KvUtils.getString("th_sp_common", SIGN_REMINDER_EVENTS_KEY, "");
            if (TextUtils.isEmpty(eventIdStr) || CollectionUtils.isEmpty(startTimeList)) {
                return;
            }
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    RuntimePermissions runtimePermissions = new RuntimePermissions(activity);
                    if (runtimePermissions.isGranted("android.permission.WRITE_CALENDAR")) {
                        removeEventsByStartTimeWithPermission(startTimeList, eventIdStr);
                    } else {
                        //没有权限暂不处理
                    }
                }
            });
        } catch (Exception e) {
            Logger.printStackTrace(e);
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Walks the stored array backwards so that JSONArray.remove(i) never shifts an index still to
     * be visited. Example: [A@T1, B@T2, C@T1] with list [T1] removes C at i=2, keeps B at i=1 and
     * removes A at i=0, leaving [B]. Entries lacking eventId or startTime are kept. The status
     * flag and max date are not touched.
     */
    private static void removeEventsByStartTimeWithPermission(@NonNull List<Long> startTimeList, String eventIdStr) {
        try {
            JSONArray jsonArray = new JSONArray(eventIdStr);
            List<Long> eventIds = new ArrayList<>();
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("eventId") && jsonObject.has("startTime")) {
                    long currentEventStartTime = jsonObject.getLong("startTime");
                    if (startTimeList.contains(currentEventStartTime)) {
                        jsonArray.remove(i);
                        eventIds.add(jsonObject.getLong("eventId"));
                    }
                }
            }
            for (long eventId : eventIds) {
                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                try {
                    ContentResolver resolver = ServiceProvider.getApplication().getContentResolver();
                    resolver.delete(eventUri, null, null);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
            //更新日历数据
            KvUtils.putString("th_sp_common", SIGN_REMINDER_EVENTS_KEY, jsonArray.toString());
        } catch (Exception e) {
            Logger.printStackTrace(e);
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Readers treat the empty string as no stored events, because each one checks it with
     * TextUtils.isEmpty first.
     */
    private static void removeAllEventsRecord() {
        try {
            KvUtils.putString("th_sp_common", SIGN_REMINDER_EVENTS_KEY, "");
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
