/*
 * Collects the parts of a client log event: URL and element packages that setters fill field by
 * field, a replaceable result package, a scene code, a force-log flag and an optional FeedLogCtx.
 * The static factories fromBook and fromDetailInfo seed the FeedLogCtx from a source's
 * stidContainer and stExParams and leave it null when no non-empty stidContainer exists. Setters
 * change this one instance and return it for chaining. The getters hand out the same package
 * objects, so edits made through them change the builder.
 */
package com.kwai.theater.component.model.conan.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.NovelLogContext;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.velbeno.gifshow.log.model.FeedLogCtx;

public class LogEventBuilder2 {

    public boolean forceLog;
    public FeedLogCtx feedLogCtx;
    /**
     * Final, so setPage2 and setUrlParams always write into this same object; elementPackage below
     * works the same way with setAction2 and setElementParams.
     */
    public final ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
    public final ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
    /**
     * Not final: setResultPackage swaps the whole object, so a package fetched earlier through
     * getResultPackage is then no longer the one held.
     */
    public ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
    /**
     * Starts at 7 for every new builder; only setSceneCode changes it.
     */
    public int sceneCode = 7;

    public static LogEventBuilder2 create() {
        return new LogEventBuilder2();
    }

    /**
     * Returns a builder with no FeedLogCtx when book is null, when book.feedLogCtx is null, or
     * when its stidContainer is empty; stExParams is passed on without any check.
     */
    public static LogEventBuilder2 fromBook(@Nullable Book book) {
        LogEventBuilder2 builder = new LogEventBuilder2();
        if (book == null) {
            return builder;
        }

        NovelLogContext logContext = book.feedLogCtx;
        if (logContext == null || TextUtils.isEmpty(logContext.stidContainer)) {
            return builder;
        }

        return builder.setFeedLogCtx(
                new FeedLogCtx(book.feedLogCtx.stidContainer, book.feedLogCtx.stExParams));
    }

    /**
     * detailInfo.photoInfo is always read, and detailInfo.tubeInfo is read when the photo gives no
     * stidContainer, so each must be non-null whenever it is read.
     */
    public static LogEventBuilder2 fromDetailInfo(@NonNull DetailInfo detailInfo) {
        LogEventBuilder2 builder = new LogEventBuilder2();

        // 优先选择photo数据，无photo时选择tube的数据

        String logCtx = "";
        String extParam = "";

        FeedLogContext photoLogCtx = detailInfo.photoInfo.feedLogCtx;
        if (photoLogCtx != null
                && !TextUtils.isEmpty(photoLogCtx.stidContainer)) {
            logCtx = detailInfo.photoInfo.feedLogCtx.stidContainer;
            extParam = detailInfo.photoInfo.feedLogCtx.stExParams;
        }

        // Runs only when the photo supplied nothing, so a tube context never replaces a usable
        // photo one; stidContainer and stExParams are always taken together from the same source.
        if (TextUtils.isEmpty(logCtx)) {
            if (detailInfo.tubeInfo.feedLogCtx != null
                    && !TextUtils.isEmpty(detailInfo.tubeInfo.feedLogCtx.stidContainer)) {
                logCtx = detailInfo.tubeInfo.feedLogCtx.stidContainer;
                extParam = detailInfo.tubeInfo.feedLogCtx.stExParams;
            }
        }

        // If neither source had a stidContainer, feedLogCtx stays null and the builder keeps only
        // its defaults.
        if (!TextUtils.isEmpty(logCtx)) {
            builder.setFeedLogCtx(new FeedLogCtx(logCtx, extParam));
        }

        return builder;
    }

    public ClientEvent.ElementPackage getElementPackage() {
        return elementPackage;
    }

    public FeedLogCtx getFeedLogCtx() {
        return feedLogCtx;
    }

    public ClientEvent.ResultPackage getResultPackage() {
        return resultPackage;
    }

    public int getSceneCode() {
        return sceneCode;
    }

    public ClientEvent.UrlPackage getUrlPackage() {
        return urlPackage;
    }

    public boolean isForceLog() {
        return forceLog;
    }

    public LogEventBuilder2 setAction2(String action2) {
        elementPackage.action2 = action2;
        return this;
    }

    public LogEventBuilder2 setElementParams(String elementParams) {
        elementPackage.params = elementParams;
        return this;
    }

    /**
     * Declared final, so subclasses cannot override the call the factories use to attach the
     * context.
     */
    public final LogEventBuilder2 setFeedLogCtx(FeedLogCtx feedLogCtx) {
        this.feedLogCtx = feedLogCtx;
        return this;
    }

    public LogEventBuilder2 setPage2(String page2) {
        urlPackage.page2 = page2;
        return this;
    }

    public LogEventBuilder2 setUrlParams(String urlParams) {
        urlPackage.params = urlParams;
        return this;
    }

    public LogEventBuilder2 setForceLog(boolean forceLog) {
        this.forceLog = forceLog;
        return this;
    }

    public LogEventBuilder2 setResultPackage(ClientEvent.ResultPackage resultPackage) {
        this.resultPackage = resultPackage;
        return this;
    }

    public LogEventBuilder2 setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
        return this;
    }
}
