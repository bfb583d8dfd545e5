/*
 * Routes each LogEntry to an optional console LogWriter and to the "app" LogSink from LogFactory.
 * Until init() has run and LogManager2.config is set, entries only pile up in pendingLogs. init()
 * needs LogManager2.config to be non-null already, because it reads the console level from it.
 * writeLock serializes direct sink writes with batch flushes, and the pendingLogs monitor guards
 * the list itself, so queued entries are written ahead of newer ones.
 */
package com.kwad.sdk.core.log.obiwan.io;

import android.os.Process;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.OfflineHostProvider;
import com.kwad.sdk.core.log.obiwan.LogEntry;
import com.kwad.sdk.core.log.obiwan.LogFactory;
import com.kwad.sdk.core.log.obiwan.LogManager2;
import com.kwad.sdk.core.log.obiwan.LogSink;
import com.kwai.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 日志分发：初始化前先缓存日志，之后输出到控制台并交给 app 日志处理
 */
public class LogDispatcher {

    private static final String APP_TAG = "app";

    private static final List<LogEntry> pendingLogs = new ArrayList<>();
    private static final Object writeLock = new Object();
    private static volatile boolean initialized = false;
    private static LogSink fallbackLogger;
    private static LogWriter writer;

    public static void flush() {
        flushPending();
    }

    public static void log(LogEntry entry) {
        if (PatchProxy.applyVoidOneRefs(entry, null, LogDispatcher.class, "2")) {
            return;
        }
        if (LogManager2.config == null || !initialized) {
            enqueue(entry);
            return;
        }
        // Console output is not deferred: it happens before the pending check. Entries queued
        // before init never reach the console, because flushPending writes only to the sink.
        if (LogManager2.config.isConsoleEnabled()) {
            LogWriter currentWriter = writer;
            if (currentWriter != null) {
                Thread thread = Thread.currentThread();
                currentWriter.log(entry.level, thread.getName(), Process.myTid(), System.currentTimeMillis(), entry.tag, entry.message, entry.stackTrace);
            }
        }
        synchronized (writeLock) {
        boolean hasPending;
        synchronized (pendingLogs) {
            hasPending = !pendingLogs.isEmpty();
        }
        // While older entries are still queued, writing this one directly would put it ahead of
        // them, so it joins the queue and a flush is scheduled. Example: two entries queued before
        // init, then one logged after it, gives three entries flushed in order.
        if (hasPending) {
            enqueue(entry);
            OfflineHostProvider.get().async().execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    LogDispatcher.flush();
                }
            });
        } else {
            fallbackLogger.write(entry);
        }
        }
    }

    public static void enqueue(LogEntry entry) {
        if (PatchProxy.applyVoidOneRefs(entry, null, LogDispatcher.class, "4")) {
            return;
        }
        synchronized (pendingLogs) {
            pendingLogs.add(entry);
        }
    }

    public static void flushPending() {
        if (PatchProxy.applyVoid(null, LogDispatcher.class, "3") || pendingLogs.isEmpty()) {
            return;
        }
        synchronized (writeLock) {
        ArrayList<LogEntry> array;
        synchronized (pendingLogs) {
            array = new ArrayList<>(pendingLogs);
            // Copying and clearing in one step means an entry enqueued meanwhile lands in the next
            // flush and is not written twice.
            pendingLogs.clear();
        }
        // Writing happens outside the queue lock, so enqueue() callers are not blocked by slow output.
        writeAll(array);
        }
    }

    public static void init() {
        if (PatchProxy.applyVoid(null, LogDispatcher.class, "1")) {
            return;
        }
        writer = new LogWriter(LogManager2.config.getConsoleLevel(), LogManager2.config.isConsoleEnabled());
        fallbackLogger = LogFactory.getLogger("app");
        initialized = true;
    }

    public static void writeAll(@NonNull ArrayList<LogEntry> list) {
        if (PatchProxy.applyVoidOneRefs(list, null, LogDispatcher.class, "5") || list == null) {
            return;
        }
        Iterator<LogEntry> it = list.iterator();
        while (it.hasNext()) {
            fallbackLogger.write(it.next());
        }
    }
}
