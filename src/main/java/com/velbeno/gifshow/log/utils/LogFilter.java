/*
 * Rate-limits log events by counting each event type and action in a window of a configured size,
 * and blocks the busiest ones when that window fills too fast. filterLogs gets an event type and
 * action and passes them to handleMessage, which skips whitelisted pairs and records the rest
 * through addRecord. When the count reaches the limit, performOverflowControl compares the elapsed
 * time against two thresholds and adds either the top action or the whole top event to a
 * blacklist. It then resets the counters and reports the block as a custom event. The blacklist is
 * never cleared, so a block lasts for the life of the singleton.
 */
package com.velbeno.gifshow.log.utils;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.LoggerSwitch;
import com.velbeno.gifshow.log.ReportEvents;
import com.velbeno.utility.singleton.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LogFilter {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LogFilter mlogFilter;
    /**
     * Sentinel stored in a blacklist entry to block every action of that event type.
     */
    private final String INTERCEPT = "INTERCEPT_ALL_ACTIONS";

    private volatile boolean mIsInit = false;
    /**
     * Start of the current counting window in milliseconds; 0 means no record has arrived since
     * the last reset.
     */
    private volatile long mFirstEntryTime;
    private final ConcurrentHashMap<String, List<String>> filterBlackList = new ConcurrentHashMap<>();
    private static Map<String, List<String>> filterWhiteList;

    private final AtomicInteger mCount = new AtomicInteger(0);
    /**
     * Maps event type to action to the number of records counted since the last reset.
     */
    private volatile ConcurrentHashMap<String, ConcurrentHashMap<String, Integer>> eventActionMap = new ConcurrentHashMap<>();

    private static boolean mLogFilterDoor;
    private static int mLogParamsCount = 500;
    private static int mLogParamsMaxDuration = 12000;
    private static int mLogParamsMinDuration = 60000;

    public static LogFilter getInstance() {
        if (mlogFilter == null) {
            synchronized (LogFilter.class) {
                if (mlogFilter == null) {
                    mlogFilter = new LogFilter();
                }
            }
        }
        return mlogFilter;
    }

    private LogFilter() {
        initConfig();
    }

    private LoggerSwitch getLoggerSwitch() {
        return LogManager.getLoggerSwitch();
    }

    /**
     * Returns true only when addRecord refuses a blacklisted pair, which marks the log as
     * filtered. Whitelisted logs and logs seen before the config loaded are not counted.
     */
    private boolean handleMessage(String eventKey, String action) {
        if (!mLogFilterDoor) {
            return false;
        }
        if (!mIsInit) {
            return false;
        }
        if (isInWhiteList(eventKey, action)) {
            return false;
        }

        // False from addRecord means the pair is blocked, so the log is filtered and not counted.
        if (!addRecord(eventKey, action)) {
            return true;
        }
        long now = System.currentTimeMillis();
        if (mFirstEntryTime == 0) {
            mFirstEntryTime = now;
        }
        mCount.incrementAndGet();
        // With a limit of 500, the 500th counted record ends the window and triggers the check
        // against the elapsed time.
        if (mCount.get() >= mLogParamsCount) {
            long time = now - mFirstEntryTime;
            performOverflowControl(time);
        }
        return false;
    }

    /**
     * Runs once, from the singleton constructor, but writes static fields. Any missing setting
     * leaves mIsInit false, so handleMessage never filters anything.
     */
    private void initConfig() {
        mLogFilterDoor = getLoggerSwitch().enableLogFilterDoor();
        filterWhiteList = getLoggerSwitch().getLogFilterWhiteList();
        Map<String, Integer> logFilterConfig = getLoggerSwitch().getLogFilterConfig();
        // A missing whitelist also stops setup, so an enabled filter always has a whitelist to
        // check.
        if (logFilterConfig == null || logFilterConfig.size() == 0 || filterWhiteList == null) {
            return;
        }

        Integer logParamsCount = logFilterConfig.get("logParamsCount");
        Integer logParamsMaxDuration = logFilterConfig.get("logParamsMaxDuration");
        Integer logParamsMinDuration = logFilterConfig.get("logParamsMinDuration");
        if (logParamsCount == null || logParamsMaxDuration == null || logParamsMinDuration == null) {
            return;
        }
        mLogParamsCount = logParamsCount;
        // The config gives durations in seconds; they are kept here in milliseconds. For example,
        // 120 becomes 120000.
        mLogParamsMaxDuration = logParamsMaxDuration * 1000;
        mLogParamsMinDuration = logParamsMinDuration * 1000;
        mIsInit = true;
    }

    private boolean isInBlackList(String eventKey, String action) {
        if (filterBlackList == null) {
            return false;
        }
        if (filterBlackList.containsKey(eventKey)) {
            List<String> items = filterBlackList.get(eventKey);
            if (items != null) {
                // An entry holding INTERCEPT blocks every action, not just the listed ones.
                if (items.contains(INTERCEPT) || items.contains(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isInWhiteList(String eventKey, String action) {
        if (filterWhiteList == null) {
            return false;
        }
        if (filterWhiteList.containsKey(eventKey)) {
            List<String> items = filterWhiteList.get(eventKey);
            // An event type listed with a null or empty action list is whitelisted for all its
            // actions.
            if (items != null && items.size() != 0) {
                return items.contains(action);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the JSON body of the INTERCEPT_MONITOR report.
     */
    private String logInterceptInfo(String eventKey, String action, Integer count, Long duration) {
        Map<String, String> map = new HashMap<>();
        // Short windows lead to whole-event blocks, so the key is blanked to show that no single
        // action was targeted.
        if (duration < mLogParamsMinDuration) {
            action = "";
        }
        map.put("event", eventKey);
        map.put("key", action);
        map.put("Count", String.valueOf(count));
        map.put("duration", String.valueOf(duration));
        Gson gson = LogGsonUtils.getGson();
        return gson.toJson(map);
    }

    /**
     * For example, take limit 500, max 120 s and min 60 s. If 500 records arrive in 90 s, the top
     * action is blocked. If they arrive in 30 s, the whole top event is blocked. If they take over
     * 120 s, nothing is blocked and the window simply restarts.
     */
    private void performOverflowControl(long duration) {
        String interceptReport = "";
        if (duration <= mLogParamsMaxDuration && duration > mLogParamsMinDuration) {
            interceptReport = findMostFrequentActionAndIntercept(duration);
        } else if (duration <= mLogParamsMinDuration) {
            interceptReport = findMostFrequentEventAndIntercept(duration);
        }

        // The count is checked again, so a thread that finds the counters already reset by another
        // thread sends no report.
        if (reset()) {
            if (!interceptReport.equals("")) {
                Singleton.get(ILogManager.class).logCustomEvent("INTERCEPT_MONITOR", interceptReport, 1);
            }
        }
    }

    private boolean reset() {
        if (mCount.get() >= mLogParamsCount) {
            eventActionMap.clear();
            mCount.set(0);
            mFirstEntryTime = 0;
            return true;
        }
        return false;
    }

    /**
     * Returns false for a blacklisted pair; otherwise increments its count. An exception is
     * reported but still counts as recorded and returns true.
     */
    @SuppressLint("NewApi")
    public boolean addRecord(String eventKey, String action) {
        if (eventActionMap == null) {
            return false;
        }

        try {
            if (isInBlackList(eventKey, action)) {
                return false;
            }

            // putIfAbsent keeps an inner map another thread may have added between the check and
            // the insert.
            if (!eventActionMap.containsKey(eventKey)) {
                eventActionMap.putIfAbsent(eventKey, new ConcurrentHashMap<>());
            }

            Map<String, Integer> actionMap = null;
            if (eventActionMap != null) {
                actionMap = eventActionMap.get(eventKey);
            }
            if (actionMap == null) {
                return false;
            }

            synchronized (actionMap) {
                Integer count = actionMap.get(action);
                if (count == null) {
                    count = 1;
                } else {
                    // The get and put run under the map's lock, so concurrent increments of the
                    // same action are not lost.
                    count++;
                }
                actionMap.put(action, count);
            }
        } catch (Exception e) {
            Singleton.get(ILogManager.class).logCustomEvent("INTERCEPT_MONITOR_EXCEPTION", e.getMessage(), 1);
        }
        return true;
    }
    /**
     * For custom stat and custom event packages, the action is the package's own custom key. For
     * other packages, the action is the event type itself.
     */
    public boolean filterLogs(MessageNano message) {
        if (!mLogFilterDoor) {
            return false;
        }

        String eventKey = ReportEvents.getLogCustomType(message);
        String action = eventKey;
        if (eventKey.equals("customStatEvent")) {
            action = ((ClientStat.StatPackage)message).customStatEvent.key;
        } else if (eventKey.equals("customEvent")) {
            action = ((ClientEvent.EventPackage)message).customEvent.key;
        }
        return filterLogs(eventKey, action);
    }

    public boolean filterLogs(String eventKey, String action) {
        if (!mLogFilterDoor) {
            return false;
        }
        // Delegates to the singleton, so all callers share one set of counters and blacklists.
        return getInstance().handleMessage(eventKey, action);
    }

    /**
     * Scans every event and action pair for the highest count. On a tie, the first one met in map
     * iteration order wins.
     */
    public String findMostFrequentActionAndIntercept(Long duration) {
        if (eventActionMap == null) {
            return "";
        }
        String mostFrequentAction = "";
        String mostEvent = "";
        int mostFrequentCount = 0;
        int countSum = 0;
        try {
            for (Map.Entry<String, ConcurrentHashMap<String, Integer>> outerEntry :
                    eventActionMap.entrySet()) {
                for (Map.Entry<String, Integer> innerEntry :
                        outerEntry.getValue().entrySet()) {
                    countSum += innerEntry.getValue();
                    if (innerEntry.getValue() > mostFrequentCount) {
                        mostFrequentCount = innerEntry.getValue();
                        mostFrequentAction = innerEntry.getKey();
                        mostEvent = outerEntry.getKey();
                    }
                }
            }

            // A total below the limit means the map was cleared or changed during the scan, so
            // nothing is blocked.
            if (countSum < mLogParamsCount) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Singleton.get(ILogManager.class).logCustomEvent("INTERCEPT_EXCEPTION", "线程冲突，map被清空导致异常", 1);
        }


        // With no entries, mostEvent is empty and the method returns an empty report.
        if (mostFrequentAction.equals("") || mostEvent.equals("")) {
            return mostEvent;
        } else {
            // putIfAbsent keeps a list that another thread may have just inserted.
            filterBlackList.putIfAbsent(mostEvent, new CopyOnWriteArrayList<>());
            if (filterBlackList.containsKey(mostEvent)) {
                List<String> items = filterBlackList.get(mostEvent);
                // An action is not added again if it is already listed or the whole event is
                // already blocked.
                if (items != null && !items.contains(INTERCEPT) && !items.contains(mostFrequentAction)) {
                    items.add(mostFrequentAction);
                }
            }
            return logInterceptInfo(mostEvent, mostFrequentAction, mostFrequentCount, duration);
        }
    }

    /**
     * Sums each event's counts across all its actions and picks the event with the largest total
     * for a full block.
     */
    public String findMostFrequentEventAndIntercept(Long duration) {
        if (eventActionMap == null) {
            return "";
        }
        String mostEvent = "";
        int mostFrequentCount = 0;
        int countSum = 0;
        try {
            for (Map.Entry<String, ConcurrentHashMap<String, Integer>> outerEntry :
                    eventActionMap.entrySet()) {
                int count = 0;
                for (Map.Entry<String, Integer> innerEntry :
                        outerEntry.getValue().entrySet()) {
                    count += innerEntry.getValue();
                    countSum += innerEntry.getValue();
                }
                if (count > mostFrequentCount) {
                    mostFrequentCount = count;
                    mostEvent = outerEntry.getKey();
                }
            }

            if (countSum < mLogParamsCount) {
                return "";
            }
        } catch (Exception e) {
            Singleton.get(ILogManager.class).logCustomEvent("INTERCEPT_EXCEPTION", "线程冲突，map被清空导致异常", 1);
            e.printStackTrace();
        }


        if (mostEvent.equals("")) {
            return "";
        } else {
            // putIfAbsent keeps a list that another thread may have just inserted.
            filterBlackList.putIfAbsent(mostEvent, new CopyOnWriteArrayList<>());
            if (filterBlackList.containsKey(mostEvent)) {
                List<String> items = filterBlackList.get(mostEvent);
                if (items != null && !items.contains(INTERCEPT)) {
                    items.add(INTERCEPT);
                }
            }
            // The event type is passed as the action, but logInterceptInfo blanks it whenever the
            // duration is under the minimum.
            return logInterceptInfo(mostEvent, mostEvent, mostFrequentCount, duration);
        }
    }
}
