package com.kwai.theater.component.model.conan.model;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

/**
 * A Conan element shown on screen: the page and element, and what the show event adds
 * (its type, the area, the page it was referred from).
 */
public class ShowMetaData extends BaseMetaData<ShowMetaData> {
    private int type;
    @Nullable
    private ClientEvent.AreaPackage areaPackage;
    @Nullable
    private String contentWrapperString;
    @Nullable
    private ClientEvent.UrlPackage referUrlPackage;
    @Nullable
    private ClientEvent.ElementPackage referElementPackage;

    public static ShowMetaData obtain() {
        return new ShowMetaData();
    }

    /** Shown within a tube's feed: it carries the tube's stid context. */
    public static ShowMetaData obtain(TubeInfo tubeInfo) {
        return new ShowMetaData().setFeedLogCtx(tubeInfo == null ? null : ConanLogReporter.getStidContainerInfo(tubeInfo));
    }

    /** A novel card shown: it carries the book's stid context. */
    public static ShowMetaData obtain(Book book) {
        return new ShowMetaData().setFeedLogCtx(ConanLogReporter.getStidContainerInfo(book));
    }

    /** An event on a detail page: it carries the photo's stid context, else the tube's. */
    public static ShowMetaData obtain(DetailInfo detailInfo) {
        return new ShowMetaData().setFeedLogCtx(ConanLogReporter.getStidContainerInfo(detailInfo));
    }

    public ShowMetaData setType(int type) {
        this.type = type;
        return this;
    }

    public ShowMetaData setAreaPackage(ClientEvent.AreaPackage areaPackage) {
        this.areaPackage = areaPackage;
        return this;
    }

    public ShowMetaData setContentWrapperString(String contentWrapperString) {
        this.contentWrapperString = contentWrapperString;
        return this;
    }

    /** The page of a KRN screen, with the page and element it was entered from. */
    public ShowMetaData setKrnUrlPackage(ClientEvent.UrlPackage urlPackage, ClientEvent.UrlPackage referUrlPackage,
            ClientEvent.ElementPackage referElementPackage) {
        this.urlPackage = urlPackage;
        this.referUrlPackage = referUrlPackage;
        this.referElementPackage = referElementPackage;
        return this;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public ClientEvent.AreaPackage getAreaPackage() {
        return areaPackage;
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
