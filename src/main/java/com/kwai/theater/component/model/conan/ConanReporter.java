package com.kwai.theater.component.model.conan;

import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;

/**
 * The short names under which the pages report their Conan log events: a click, an element shown
 * and a task each go to the log through ConanLogReporter.
 */
public class ConanReporter {
    private ConanReporter() {
    }

    public static void reportClick(ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void reportClickEvent(ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void logClick(ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void report(ClickMetaData metaData) {
        ConanLogReporter.logClickEvent(metaData);
    }

    public static void reportShow(ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void reportShowEvent(ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void logShow(ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void report(ShowMetaData metaData) {
        ConanLogReporter.logElementShowEvent(metaData);
    }

    public static void reportTask(TaskMetaData metaData) {
        ConanLogReporter.logTaskEvent(metaData);
    }
}
