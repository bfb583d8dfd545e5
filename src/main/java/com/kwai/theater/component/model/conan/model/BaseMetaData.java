package com.kwai.theater.component.model.conan.model;

import androidx.annotation.Nullable;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.StidContainerProto;
import com.velbeno.gifshow.log.ILogPage;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.FeedLogCtx;
import com.velbeno.gifshow.log.utils.StidContainerUtils;

/**
 * What a Conan event carries, built by chained setters and read by
 * {@link com.kwai.theater.component.model.conan.ConanLogReporter}: the page (name and params go to
 * the url package), the element (name and params go to the element package), the page object, the
 * feed's stid context and whether the event is sent at once.
 */
@SuppressWarnings("unchecked")
public abstract class BaseMetaData<T extends BaseMetaData<T>> {
    @Nullable
    protected ClientEvent.UrlPackage urlPackage;
    @Nullable
    protected ClientEvent.ElementPackage elementPackage;
    @Nullable
    protected ClientContent.ContentPackage contentPackage;
    @Nullable
    protected ClientContentWrapper.ContentWrapper contentWrapper;
    @Nullable
    protected ILogPage logPage;
    @Nullable
    protected CommonParams commonParams;
    @Nullable
    protected FeedLogCtx feedLogCtx;
    protected boolean realTime;

    public T setPageName(String pageName) {
        urlPackage().page2 = pageName == null ? "" : pageName;
        return (T) this;
    }

    public T setPageParams(String pageParams) {
        urlPackage().params = pageParams == null ? "" : pageParams;
        return (T) this;
    }

    public T setElementName(String elementName) {
        elementPackage().action2 = elementName == null ? "" : elementName;
        return (T) this;
    }

    public T setElementParams(String elementParams) {
        elementPackage().params = elementParams == null ? "" : elementParams;
        return (T) this;
    }

    public T setElementPackage(ClientEvent.ElementPackage elementPackage) {
        this.elementPackage = elementPackage;
        return (T) this;
    }

    public T setContentPackage(ClientContent.ContentPackage contentPackage) {
        this.contentPackage = contentPackage;
        return (T) this;
    }

    public T setLogPage(ILogPage logPage) {
        this.logPage = logPage;
        return (T) this;
    }

    public T setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
        return (T) this;
    }

    public T setFeedLogCtx(FeedLogCtx feedLogCtx) {
        this.feedLogCtx = feedLogCtx;
        return (T) this;
    }

    public T setIsRealTime(boolean realTime) {
        this.realTime = realTime;
        return (T) this;
    }

    public T setRealTime(boolean realTime) {
        return setIsRealTime(realTime);
    }

    private ClientEvent.UrlPackage urlPackage() {
        if (urlPackage == null) {
            urlPackage = new ClientEvent.UrlPackage();
        }
        return urlPackage;
    }

    private ClientEvent.ElementPackage elementPackage() {
        if (elementPackage == null) {
            elementPackage = new ClientEvent.ElementPackage();
        }
        return elementPackage;
    }

    @Nullable
    public ClientEvent.UrlPackage getUrlPackage() {
        return urlPackage;
    }

    @Nullable
    public ClientEvent.ElementPackage getElementPackage() {
        return elementPackage;
    }

    @Nullable
    public ClientContent.ContentPackage getContentPackage() {
        return contentPackage;
    }

    @Nullable
    public ClientContentWrapper.ContentWrapper getContentWrapper() {
        return contentWrapper;
    }

    @Nullable
    public ILogPage getLogPage() {
        return logPage;
    }

    @Nullable
    public CommonParams getCommonParams() {
        return commonParams;
    }

    @Nullable
    public FeedLogCtx getFeedLogCtx() {
        return feedLogCtx;
    }

    public boolean isRealTime() {
        return realTime;
    }

    /** The feed's stid container, read from its context; null when there is none. */
    @Nullable
    public StidContainerProto.StidContainer getStidContainer() {
        if (feedLogCtx == null || feedLogCtx.stidContainer == null || feedLogCtx.stidContainer.isEmpty()) {
            return null;
        }
        return StidContainerUtils.buildStidContainerFromString(feedLogCtx.stidContainer);
    }

    @Nullable
    public String getStExParams() {
        return feedLogCtx == null ? null : feedLogCtx.stExParams;
    }
}
