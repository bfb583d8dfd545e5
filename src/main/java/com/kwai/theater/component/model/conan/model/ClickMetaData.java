package com.kwai.theater.component.model.conan.model;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

/**
 * A click of a Conan element: the page and element it happened on, and what the click event adds
 * (its type and direction, the area, a message, the page it was referred from).
 */
public class ClickMetaData extends BaseMetaData<ClickMetaData> {
    private int type;
    private int direction;
    @Nullable
    private ClientEvent.AreaPackage areaPackage;
    @Nullable
    private String message;
    @Nullable
    private String contentWrapperString;
    @Nullable
    private ClientEvent.UrlPackage referUrlPackage;
    @Nullable
    private ClientEvent.ElementPackage referElementPackage;

    public static ClickMetaData obtain() {
        return new ClickMetaData();
    }

    /** A click within a tube's feed: it carries the tube's stid context. */
    public static ClickMetaData obtain(TubeInfo tubeInfo) {
        return new ClickMetaData().setFeedLogCtx(tubeInfo == null ? null : ConanLogReporter.getStidContainerInfo(tubeInfo));
    }

    /** A click on a novel card: it carries the book's stid context. */
    public static ClickMetaData obtain(Book book) {
        return new ClickMetaData().setFeedLogCtx(ConanLogReporter.getStidContainerInfo(book));
    }

    /** An event on a detail page: it carries the photo's stid context, else the tube's. */
    public static ClickMetaData obtain(DetailInfo detailInfo) {
        return new ClickMetaData().setFeedLogCtx(ConanLogReporter.getStidContainerInfo(detailInfo));
    }

    public ClickMetaData setType(int type) {
        this.type = type;
        return this;
    }

    public ClickMetaData setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public ClickMetaData setAreaPackage(ClientEvent.AreaPackage areaPackage) {
        this.areaPackage = areaPackage;
        return this;
    }

    public ClickMetaData setMessage(String message) {
        this.message = message;
        return this;
    }

    public ClickMetaData setContentWrapperString(String contentWrapperString) {
        this.contentWrapperString = contentWrapperString;
        return this;
    }

    /** The page of a KRN screen, with the page and element it was entered from. */
    public ClickMetaData setKrnUrlPackage(ClientEvent.UrlPackage urlPackage, ClientEvent.UrlPackage referUrlPackage,
            ClientEvent.ElementPackage referElementPackage) {
        this.urlPackage = urlPackage;
        this.referUrlPackage = referUrlPackage;
        this.referElementPackage = referElementPackage;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getDirection() {
        return direction;
    }

    @Nullable
    public ClientEvent.AreaPackage getAreaPackage() {
        return areaPackage;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getContentWrapperString() {
        return contentWrapperString;
    }

    @Nullable
    public ClientEvent.UrlPackage getReferUrlPackage() {
        return referUrlPackage;
    }

    @Nullable
    public ClientEvent.ElementPackage getReferElementPackage() {
        return referElementPackage;
    }
}
