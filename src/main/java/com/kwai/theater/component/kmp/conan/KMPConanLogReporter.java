/*
 * Adapts cross-platform Conan log bridge calls to the host's ConanLogReporter. Events arrive as
 * serialized protobuf-nano byte arrays and are parsed with parseFrom. Three private converters
 * copy the bridge page, common params and feed context into host model types; each accepts null
 * and then returns an object with empty fields. Page-view begin wraps the parsed ShowEvent in an
 * anonymous ILogPage, and page-view end logs nothing. Show and click catch everything and rethrow
 * it through sneakyThrow, while begin, task and stat declare the parse exception.
 */
package com.kwai.theater.component.kmp.conan;

import android.app.Activity;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.kmp.conan.model.ClickBridgeData;
import com.kwai.kmp.conan.model.CustomEvent;
import com.kwai.kmp.conan.model.CustomStatEvent;
import com.kwai.kmp.conan.model.LogPage;
import com.kwai.kmp.conan.model.LogPageBridgeData;
import com.kwai.kmp.conan.model.ShowBridgeData;
import com.kwai.kmp.conan.model.StatBridgeData;
import com.kwai.kmp.conan.model.TaskBridgeData;
import com.kwai.kmp.sdk.service.conanlog.IConanLogReporter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.azeroth.model.Auto_PageTag;
import com.kwai.theater.component.base.conan.AzerothLogAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.StatMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.velbeno.gifshow.log.ILogPage;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.FeedLogCtx;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import logpage.PageAttributeResolver;

/**
 * Every public method first offers the call to PatchProxy under its own string key and returns
 * early if the call is handled. It then checks the Kotlin non-null parameter before doing any
 * work.
 */
public final class KMPConanLogReporter implements IConanLogReporter {

    @Override
    public void addCustomStatEvent(@NotNull CustomStatEvent customStatEvent) {
        if (PatchProxy.applyVoidOneRefs(customStatEvent, this, KMPConanLogReporter.class, "1")) {
            return;
        }
        // Fails fast on a null argument, as the non-null contract of the bridge interface
        // requires.
        Intrinsics.checkNotNullParameter(customStatEvent, "customStatEvent");
        // Key, value and biz are forwarded as they are; nothing is parsed for custom stat events.
        ConanLogReporter.logCustomStatEvent(
                customStatEvent.getKey(),
                customStatEvent.getValue(),
                customStatEvent.getBiz()
        );
    }

    @Override
    public void addCustomEvent(@NotNull CustomEvent customEvent) {
        if (PatchProxy.applyVoidOneRefs(customEvent, this, KMPConanLogReporter.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(customEvent, "customEvent");
        // This is the same path as custom stat events, but without a biz argument.
        ConanLogReporter.logCustomEvent(customEvent.getKey(), customEvent.getValue());
    }

    @Override
    public void addPageViewBegin(@NotNull final LogPageBridgeData logPage) throws InvalidProtocolBufferNanoException {
        if (PatchProxy.applyVoidOneRefs(logPage, this, KMPConanLogReporter.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(logPage, "logPage");
        // Malformed bytes make parseFrom throw InvalidProtocolBufferNanoException, which reaches
        // the caller through this method's throws clause.
        final ClientEvent.ShowEvent showEvent = ClientEvent.ShowEvent.parseFrom(logPage.getShowEventByteArray());
        // The page object captures the parsed event, so each getter reads it at call time. Page,
        // category, page2, params and sub-pages all come from the event's urlPackage.
        ConanLogReporter.logPageShowEvent(new ILogPage() {

            @Override
            public int getCategory() {
                return showEvent.urlPackage.category;
            }

            @Override
            @NotNull
            public ClientContent.ContentPackage getContentPackage() {
                // PatchProxy.apply returns PatchProxyResult.class when it does not handle the
                // call; any other value is used as the result.
                Object result = PatchProxy.apply(this, getClass(), "4");
                if (result != PatchProxyResult.class) {
                    return (ClientContent.ContentPackage) result;
                }
                ClientContent.ContentPackage contentPackage = showEvent.contentPackage;
                Intrinsics.checkNotNullExpressionValue(contentPackage, "showEvent.contentPackage");
                return contentPackage;
            }

            @Override
            @NotNull
            public ClientContent.ContentPackage getContentPackageOnLeave() {
                // Leaving the page reports the same content package as entering it, because the
                // event holds only one.
                Object result = PatchProxy.apply(this, getClass(), "5");
                if (result != PatchProxyResult.class) {
                    return (ClientContent.ContentPackage) result;
                }
                ClientContent.ContentPackage contentPackage = showEvent.contentPackage;
                Intrinsics.checkNotNullExpressionValue(contentPackage, "showEvent.contentPackage");
                return contentPackage;
            }

            @Override
            @kotlin.Deprecated(message = "Deprecated in Java")
            public int getPage() {
                return showEvent.urlPackage.page;
            }

            @Override
            @NotNull
            public String getPage2() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                String page2 = showEvent.urlPackage.page2;
                // Guards the @NotNull return, so a missing page2 in the parsed event fails here
                // instead of passing null downstream.
                Intrinsics.checkNotNullExpressionValue(page2, "showEvent.urlPackage.page2");
                return page2;
            }

            @Override
            @NotNull
            public String getPageParams() {
                Object result = PatchProxy.apply(this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                String params = showEvent.urlPackage.params;
                Intrinsics.checkNotNullExpressionValue(params, "showEvent.urlPackage.params");
                return params;
            }

            @Override
            @NotNull
            public String getSubPages() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                String subPages = showEvent.urlPackage.subPages;
                Intrinsics.checkNotNullExpressionValue(subPages, "showEvent.urlPackage.subPages");
                return subPages;
            }

            @Override
            public boolean getCoPage() {
                // The event cannot supply this or the attributes below, so each one is resolved by
                // PageAttributeResolver from this page object.
                return PageAttributeResolver.coPage(this);
            }

            @Override
            public ClientContentWrapper.ContentWrapper getContentWrapper() {
                return PageAttributeResolver.getContentWrapper(this);
            }

            @Override
            public ClientEvent.ElementPackage getElementPackage() {
                return PageAttributeResolver.getElementPackage(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getEntryExpTagTrans() {
                return PageAttributeResolver.getEntryExpTagTrans(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getExpTagTrans() {
                return PageAttributeResolver.getExpTagTrans(this);
            }

            @Override
            public Activity getHostActivity() {
                return PageAttributeResolver.getHostActivity(this);
            }

            @Override
            public String getLogExtraName() {
                return PageAttributeResolver.getLogExtraName(this);
            }

            @Override
            public int getPageContainerType() {
                return PageAttributeResolver.pageContainerType(this);
            }

            @Override
            public String getScene() {
                return PageAttributeResolver.getScene(this);
            }

            @Override
            public int getSubPage() {
                return PageAttributeResolver.getSubPage(this);
            }

            @Override
            public String getTopPageSuffix() {
                return PageAttributeResolver.getTopPageSuffix(this);
            }
        });
    }

    @Override
    public void addPageViewEnd(@NotNull LogPageBridgeData logPage) {
        if (PatchProxy.applyVoidOneRefs(logPage, this, KMPConanLogReporter.class, "4")) {
            return;
        }
        // Only the start of a page view is reported; the end produces no log call.
        Intrinsics.checkNotNullParameter(logPage, "logPage");
        // do nothing
    }

    @Override
    public void addElementShowEvent(@NotNull ShowBridgeData showBridgeData) {
        // The try also covers the PatchProxy check. A checked parse failure, which this method
        // does not declare, is passed on unchanged through sneakyThrow.
        try {
            if (PatchProxy.applyVoidOneRefs(showBridgeData, this, KMPConanLogReporter.class, "5")) {
                return;
            }
            Intrinsics.checkNotNullParameter(showBridgeData, "showBridgeData");
            ClientEvent.ShowEvent showEvent = ClientEvent.ShowEvent.parseFrom(
                    showBridgeData.getShowByteArray());

            // When the bridge log page is null, logPageFromKMP still builds a tag, with null and
            // default fields. Page name, page params and content wrapper string then become null.
            ShowMetaData showMetaData =
                    new ShowMetaData()
                            .setLogPage(AzerothLogAdapter.createILogPage(logPageFromKMP(showBridgeData.getLogPage())))
                            .setType(showEvent.type)
                            .setPageName(showBridgeData.getLogPage() != null
                                    ? showBridgeData.getLogPage().getPage2() : null)
                            .setPageParams(showBridgeData.getLogPage() != null
                                    ? showBridgeData.getLogPage().getParams() : null)
                            .setElementPackage(showEvent.elementPackage)
                            .setContentPackage(showEvent.contentPackage)
                            .setCommonParams(commonParamFromKMP(showBridgeData.getCommonParams()))
                            .setContentWrapperString(showBridgeData.getLogPage() != null
                                    ? showBridgeData.getLogPage().getContentWrapperString() : null)
                            .setFeedLogCtx(feedLogCtxFromKMP(showBridgeData.getFeedLogCtx()));

            ConanLogReporter.logElementShowEvent(showMetaData);
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so the return is never reached. Writing throw here tells
            // Java the method ends on this line.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void addClickEvent(@NotNull ClickBridgeData clickBridgeData) {
        try {
            if (PatchProxy.applyVoidOneRefs(clickBridgeData, this, KMPConanLogReporter.class, "6")) {
                return;
            }
            Intrinsics.checkNotNullParameter(clickBridgeData, "clickBridgeData");
            // The parse happens inside the try, so a malformed click payload is rethrown
            // unchecked.
            ClientEvent.ClickEvent clickEvent = ClientEvent.ClickEvent.parseFrom(
                    clickBridgeData.getClickByteArray());

            ClickMetaData clickMetaData =
                    new ClickMetaData()
                            .setLogPage(AzerothLogAdapter.createILogPage(logPageFromKMP(clickBridgeData.getLogPage())))
                            .setPageName(clickBridgeData.getLogPage() != null
                                    ? clickBridgeData.getLogPage().getPage2() : null)
                            .setPageParams(clickBridgeData.getLogPage() != null
                                    ? clickBridgeData.getLogPage().getParams() : null)
                            .setFeedLogCtx(feedLogCtxFromKMP(clickBridgeData.getFeedLogCtx()))
                            .setType(clickEvent.type)
                            .setCommonParams(commonParamFromKMP(clickBridgeData.getCommonParams()))
                            .setElementPackage(clickEvent.elementPackage)
                            .setContentWrapperString(clickEvent.contentWrapper)
                            .setContentPackage(clickEvent.contentPackage);

            ConanLogReporter.logClickEvent(clickMetaData);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void addTaskEvent(@NotNull TaskBridgeData taskBridgeData) throws InvalidProtocolBufferNanoException {
        if (PatchProxy.applyVoidOneRefs(taskBridgeData, this, KMPConanLogReporter.class, "7")) {
            return;
        }
        Intrinsics.checkNotNullParameter(taskBridgeData, "taskBridgeData");
        // Task payloads carry no separate log page, common params or feed context; all of their
        // metadata comes from the parsed TaskEvent.
        ClientEvent.TaskEvent taskEvent = ClientEvent.TaskEvent.parseFrom(
                taskBridgeData.getTaskByteArray());

        // The element name and params come from the event's elementPackage, and the page name and
        // params come from its urlPackage. Both packages are read without a null check.
        TaskMetaData taskMetaData =
                TaskMetaData.obtain()
                        .setStatus(taskEvent.status)
                        .setElementName(taskEvent.elementPackage.name)
                        .setElementParams(taskEvent.elementPackage.params)
                        .setPageName(taskEvent.urlPackage.page2)
                        .setPageParams(taskEvent.urlPackage.params)
                        .setResultPackage(taskEvent.resultPackage);

        ConanLogReporter.logTaskEvent(taskMetaData);
    }

    @Override
    public void addStatEvent(@NotNull StatBridgeData statBridgeData) throws InvalidProtocolBufferNanoException {
        if (PatchProxy.applyVoidOneRefs(statBridgeData, this, KMPConanLogReporter.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(statBridgeData, "statBridgeData");
        // The stat package is passed through whole, and only the surrounding context is converted.
        ClientStat.StatPackage statPackage = ClientStat.StatPackage.parseFrom(statBridgeData.getStatByteArray());

        // This uses the same log page, common params and feed context conversions as the show and
        // click paths.
        StatMetaData statMetaData =
                new StatMetaData()
                        .setLogPage(AzerothLogAdapter.createILogPage(logPageFromKMP(statBridgeData.getLogPage())))
                        .setStatPackage(statPackage)
                        .setCommonParams(commonParamFromKMP(statBridgeData.getCommonParams()))
                        .setFeedLogCtx(feedLogCtxFromKMP(statBridgeData.getFeedLogCtx()));

        ConanLogReporter.logStatEvent(statMetaData);
    }

    /**
     * Copies the six fields one by one. With null input every field is null and mNeedEncrypt is
     * false, so callers always get a non-null object.
     */
    private CommonParams commonParamFromKMP(com.kwai.kmp.conan.model.CommonParams commonParams) {
        Object result = PatchProxy.applyOneRefs(commonParams, this, KMPConanLogReporter.class, "9");
        if (result != PatchProxyResult.class) {
            return (CommonParams) result;
        }
        CommonParams inObject = new CommonParams();
        inObject.mSubBiz = commonParams != null ? commonParams.getSubBiz() : null;
        inObject.mServiceName = commonParams != null ? commonParams.getServiceName() : null;
        inObject.mNeedEncrypt = commonParams != null ? commonParams.getNeedEncrypt() : false;
        inObject.mH5ExtraAttr = commonParams != null ? commonParams.getH5ExtraAttr() : null;
        inObject.mContainer = commonParams != null ? commonParams.getContainer() : null;
        inObject.mProcessName = commonParams != null ? commonParams.getProcessName() : null;

        return inObject;
    }

    /**
     * With null input both fields are null, and the returned FeedLogCtx is still non-null.
     */
    private FeedLogCtx feedLogCtxFromKMP(com.kwai.kmp.conan.model.FeedLogCtx feedLogCtx) {
        Object result = PatchProxy.applyOneRefs(feedLogCtx, this, KMPConanLogReporter.class, "10");
        if (result != PatchProxyResult.class) {
            return (FeedLogCtx) result;
        }
        FeedLogCtx inObject = new FeedLogCtx();
        inObject.stidContainer = feedLogCtx != null ? feedLogCtx.getStidContainer() : null;
        inObject.stExParams = feedLogCtx != null ? feedLogCtx.getStExParams() : null;

        return inObject;
    }

    /**
     * Builds the tag from eight positional arguments, in this order: page2, extra name, null,
     * coPage, an empty string, category, params and page type. Category and page type are turned
     * into text with String.valueOf, so category 3 becomes "3". A null logPage gives nulls, false
     * for coPage, and the fixed empty string.
     */
    private Auto_PageTag logPageFromKMP(LogPage logPage) {
        Object result = PatchProxy.applyOneRefs(logPage, this, KMPConanLogReporter.class, "11");
        if (result != PatchProxyResult.class) {
            return (Auto_PageTag) result;
        }
        Auto_PageTag inObject =
                new Auto_PageTag(
                        logPage != null ? logPage.getPage2() : null,
                        logPage != null ? logPage.getExtraName() : null,
                        null,
                        logPage != null ? logPage.getCoPage() : false,
                        "",
                        logPage != null ? String.valueOf(logPage.getCategory()) : null,
                        logPage != null ? logPage.getParams() : null,
                        logPage != null ? String.valueOf(logPage.getPageType()) : null
                );
        return inObject;
    }

    // Rethrows a checked exception (such as a protobuf parse failure) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T has no effect at run time, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }
}
