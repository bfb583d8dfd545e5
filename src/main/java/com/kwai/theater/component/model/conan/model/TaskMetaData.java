package com.kwai.theater.component.model.conan.model;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

/**
 * A Conan task event (a login, a bind, an ad reward...): the page and element, the task's status
 * and its result.
 */
public class TaskMetaData extends BaseMetaData<TaskMetaData> {
    private int status;
    @Nullable
    private ClientEvent.ResultPackage resultPackage;

    public static TaskMetaData obtain() {
        return new TaskMetaData();
    }

    /** A task within a tube's feed: it carries the tube's stid context. */
    public static TaskMetaData obtain(TubeInfo tubeInfo) {
        return new TaskMetaData().setFeedLogCtx(tubeInfo == null ? null : ConanLogReporter.getStidContainerInfo(tubeInfo));
    }

    /** A task on a detail page: it carries the photo's stid context, else the tube's. */
    public static TaskMetaData obtain(DetailInfo detailInfo) {
        return new TaskMetaData().setFeedLogCtx(ConanLogReporter.getStidContainerInfo(detailInfo));
    }

    /** A task about a book: it carries the book's stid context. */
    public static TaskMetaData obtain(Book book) {
        return new TaskMetaData().setFeedLogCtx(book == null ? null : ConanLogReporter.getStidContainerInfo(book));
    }

    public TaskMetaData setStatus(int status) {
        this.status = status;
        return this;
    }

    public TaskMetaData setResultPackage(ClientEvent.ResultPackage resultPackage) {
        this.resultPackage = resultPackage;
        return this;
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public ClientEvent.ResultPackage getResultPackage() {
        return resultPackage;
    }
}
