package com.kwai.theater.component.model.conan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.velbeno.gifshow.log.ILogPage;
import com.velbeno.gifshow.log.model.LogEventBuilder;

/**
 * The short names the app's screens report their Conan log events by: each hands the event to
 * ConanLogReporter, which builds the client-log event and logs it.
 */
public final class ConanReporter {
    private ConanReporter() {
    }

    public static void reportClick(@NonNull ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void reportClickEvent(@NonNull ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void logClick(@NonNull ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void report(@NonNull ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void reportShow(@Nullable ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void reportShowEvent(@Nullable ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void logShow(@Nullable ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void report(@Nullable ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void reportTask(@NonNull TaskMetaData metaData) {
        ConanLogReporter.logTaskEvent(metaData);
    }

    public static void reportTask(Book book, LogEventBuilder.TaskEventBuilder builder) {
        ConanLogReporter.logTaskEvent(book, builder);
    }

    public static void reportTaskEvent(DetailInfo detailInfo, LogEventBuilder.TaskEventBuilder builder) {
        ConanLogReporter.logTaskEvent(detailInfo, builder);
    }

    public static void reportTaskEvent(TubeInfo tubeInfo, LogEventBuilder.TaskEventBuilder builder) {
        ConanLogReporter.logTaskEvent(tubeInfo, builder);
    }

    public static void reportException(ClientEvent.ExceptionEvent exceptionEvent) {
        ConanLogReporter.logCrashEvent(exceptionEvent);
    }

    public static void reportPageShow(ILogPage logPage) {
        ConanLogReporter.logPageShowEvent(logPage);
    }

    /** The page the user is on, by its page2 name ("UNKNOWN" when none is known). */
    public static String getCurrentPageName() {
        return ConanLogReporter.getCurrentPageName();
    }

    public static String getPageName() {
        return ConanLogReporter.getCurrentPageName();
    }

    public static String getCurrentPage() {
        return ConanLogReporter.getCurrentPageName();
    }
}
