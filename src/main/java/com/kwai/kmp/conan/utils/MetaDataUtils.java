/*
 * Converts logging metadata records into protobuf bytes, and protobuf bytes back into log
 * packages, using the default kotlinx ProtoBuf codec for every conversion. Each public method
 * first hands the call to PatchProxy.applyOneRefs under its own string key, and returns that
 * result directly unless it is PatchProxyResult.class. The encoders read fields off a
 * ClickMetaData, ShowMetaData, TaskMetaData, StatMetaData or LogPage, turn some null strings into
 * empty ones, and serialize the event or package they build or hold. The decoders map a null array
 * to null and otherwise decode it as one package type. fromLogPageToBridgeData does both: it
 * encodes several parts itself and calls contentWrapperToByteArray for one more.
 */
package com.kwai.kmp.conan.utils;

import com.kuaishou.client.log.content.packages.ContentPackage;
import com.kuaishou.client.log.content.packages.ContentWrapper;
import com.kuaishou.client.log.event.packages.AreaPackage;
import com.kuaishou.client.log.event.packages.ClickEvent;
import com.kuaishou.client.log.event.packages.ElementPackage;
import com.kuaishou.client.log.event.packages.ExpTagTrans;
import com.kuaishou.client.log.event.packages.ResultPackage;
import com.kuaishou.client.log.event.packages.ShowEvent;
import com.kuaishou.client.log.event.packages.TaskEvent;
import com.kuaishou.client.log.event.packages.UrlPackage;
import com.kuaishou.client.log.stat.packages.StatPackage;
import com.kuaishou.client.log.task.detail.packages.TaskDetailPackage;
import com.kuaishou.protobuf.log.StidContainer;
import com.kwai.kmp.conan.model.ClickMetaData;
import com.kwai.kmp.conan.model.FeedLogCtx;
import com.kwai.kmp.conan.model.LogPage;
import com.kwai.kmp.conan.model.LogPageBridgeData;
import com.kwai.kmp.conan.model.ShowMetaData;
import com.kwai.kmp.conan.model.StatMetaData;
import com.kwai.kmp.conan.model.TaskMetaData;
import com.kwai.kmp.napi.generator.KNapiBindClass;
import com.kwai.kmp.napi.generator.KNapiBindMethod;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.serialization.protobuf.ProtoBuf;

/**
 * Callers use the INSTANCE singleton; the class holds no other field, so its methods keep no state
 * between calls and can be called in any order.
 */
@KNapiBindClass
public final class MetaDataUtils {
    @NotNull
    public static final MetaDataUtils INSTANCE = new MetaDataUtils();

    /**
     * Private, so code outside the class cannot create a second instance and must go through
     * INSTANCE.
     */
    private MetaDataUtils() {
    }

    /**
     * Builds a ClickEvent from the record and returns its protobuf encoding. A null
     * contentWrapperString is sent as "". stExParams becomes "" both when feedLogCtx is null and
     * when its getStExParams returns null: a record whose FeedLogCtx holds "a=1" encodes "a=1",
     * while a record with no FeedLogCtx encodes "". Package fields are passed as read, nulls
     * included.
     */
    @KNapiBindMethod
    @NotNull
    public final byte[] clickMetaDataToByteArray(@NotNull final ClickMetaData clickMetaData) {
        // A hot patch may take over the call; it returns PatchProxyResult.class when it does not.
        Object patched = PatchProxy.applyOneRefs(clickMetaData, this, MetaDataUtils.class, "8");
        if (patched != PatchProxyResult.class) {
            return (byte[]) patched;
        }
        // Runs after the patch check, so a patch receives the argument even when it is null,
        // before this check can throw for it.
        Intrinsics.checkNotNullParameter(clickMetaData, "clickMetaData");
        int direction = clickMetaData.getDirection();
        int type = clickMetaData.getType();
        ElementPackage elementPackage = clickMetaData.getElementPackage();
        AreaPackage areaPackage = clickMetaData.getAreaPackage();
        ContentPackage contentPackage = clickMetaData.getContentPackage();
        String contentWrapperString = clickMetaData.getContentWrapperString();
        String contentWrapper = contentWrapperString == null ? "" : contentWrapperString;
        FeedLogCtx feedLogCtx = clickMetaData.getFeedLogCtx();
        String stExParams;
        // The assignment in the condition runs only when feedLogCtx is non-null, so the
        // short-circuit keeps getStExParams from being called on null.
        if (feedLogCtx == null || (stExParams = feedLogCtx.getStExParams()) == null) {
            stExParams = "";
        }
        StidContainer interStidContainer = clickMetaData.getInterStidContainer();
        UrlPackage urlPackage = clickMetaData.getUrlPackage();
        UrlPackage referUrlPackage = clickMetaData.getReferUrlPackage();
        ElementPackage referElementPackage = clickMetaData.getReferElementPackage();
        // Every field of the event is passed; the ones this record lacks stay at their defaults.
        ClickEvent event = new ClickEvent(type, direction, urlPackage, referUrlPackage, elementPackage,
                referElementPackage, contentPackage, contentWrapper, areaPackage, interStidContainer,
                stExParams);
        return ProtoBuf.Default.encodeToByteArray(ClickEvent.Companion.serializer(), event);
    }

    /**
     * Decodes bytes as a single ContentPackage. Null input gives null, but bytes that are not a
     * valid encoding make the decoder throw instead of returning null.
     */
    @Nullable
    @KNapiBindMethod
    public final <T> ContentPackage contentByteArrayToProtoBuf(@Nullable final byte[] bytes) {
        Object patched = PatchProxy.applyOneRefs(bytes, this, MetaDataUtils.class, "2");
        if (patched != PatchProxyResult.class) {
            return (ContentPackage) patched;
        }
        if (bytes == null) {
            return null;
        }
        return ProtoBuf.Default.decodeFromByteArray(ContentPackage.Companion.serializer(), bytes);
    }

    /**
     * Returns null for a null wrapper rather than an encoding. A non-null wrapper whose fields all
     * hold default values can still encode to an empty array, so null and empty mean different
     * things to callers.
     */
    @Nullable
    @KNapiBindMethod
    public final byte[] contentWrapperToByteArray(@Nullable final ContentWrapper contentWrapper) {
        Object patched = PatchProxy.applyOneRefs(contentWrapper, this, MetaDataUtils.class, "11");
        if (patched != PatchProxyResult.class) {
            return (byte[]) patched;
        }
        if (contentWrapper != null) {
            return ProtoBuf.Default.encodeToByteArray(ContentWrapper.Companion.serializer(), contentWrapper);
        }
        return null;
    }

    /**
     * Same contract as the other decoders: null gives null, and malformed bytes make the decoder
     * throw.
     */
    @Nullable
    @KNapiBindMethod
    public final <T> ElementPackage elementByteArrayToProtoBuf(@Nullable final byte[] bytes) {
        Object patched = PatchProxy.applyOneRefs(bytes, this, MetaDataUtils.class, "1");
        if (patched != PatchProxyResult.class) {
            return (ElementPackage) patched;
        }
        if (bytes == null) {
            return null;
        }
        return ProtoBuf.Default.decodeFromByteArray(ElementPackage.Companion.serializer(), bytes);
    }

    /**
     * Packs a LogPage into LogPageBridgeData. Its byte fields are, in order: an encoded ShowEvent
     * for the page, the encoded ContentWrapper, the entry ExpTagTrans, the current ExpTagTrans,
     * and the ContentPackage on leave. Each of the last four is null when its source is null.
     * Scene, extra name, top-page suffix, common params and the mini-program flag are copied
     * unchanged.
     */
    @KNapiBindMethod
    @NotNull
    public final LogPageBridgeData fromLogPageToBridgeData(@NotNull final LogPage logPage) {
        Object patched = PatchProxy.applyOneRefs(logPage, this, MetaDataUtils.class, "6");
        if (patched != PatchProxyResult.class) {
            return (LogPageBridgeData) patched;
        }
        Intrinsics.checkNotNullParameter(logPage, "logPage");
        int category = logPage.getCategory();
        int page = logPage.getPage();
        String page2 = logPage.getPage2();
        String subPagesValue = logPage.getSubPages();
        String subPages = subPagesValue == null ? "" : subPagesValue;
        String paramsValue = logPage.getParams();
        String params = paramsValue == null ? "" : paramsValue;
        int pageType = logPage.getPageType();
        boolean coPage = logPage.getCoPage();
        // A fresh UrlPackage is built from the page fields, the other fields at their defaults, as
        // in clickMetaDataToByteArray.
        UrlPackage urlPackage = new UrlPackage(category, page, subPages, params, "", 0, "", "", null, pageType,
                page2, "", coPage);
        int status = logPage.getStatus();
        int showType = logPage.getShowType();
        ElementPackage elementPackage = logPage.getElementPackage();
        String contentWrapperString = logPage.getContentWrapperString();
        String contentWrapper = contentWrapperString == null ? "" : contentWrapperString;
        ContentPackage contentPackage = logPage.getContentPackage();
        long createDuration = logPage.getCreateDuration();
        // The ShowEvent takes status, createDuration and showType from the page and carries no
        // referrer, area or stid data. A page with status 1 and createDuration 250 encodes those
        // two values next to its UrlPackage.
        ShowEvent event = new ShowEvent(urlPackage, null, 0, status, createDuration, contentPackage,
                elementPackage, null, showType, contentWrapper, null, null, "");
        ProtoBuf codec = ProtoBuf.Default;
        byte[] c = codec.encodeToByteArray(ShowEvent.Companion.serializer(), event);
        // Going through contentWrapperToByteArray means that method's patch hook applies here too,
        // and a null wrapper yields null.
        byte[] c2 = contentWrapperToByteArray(logPage.getContentWrapper());
        ExpTagTrans entryExpTagTrans = logPage.getEntryExpTagTrans();
        byte[] c3;
        // Each optional part is encoded only when present, so a missing part stays null in the
        // bridge data rather than becoming an encoded empty message.
        if (entryExpTagTrans != null) {
            c3 = codec.encodeToByteArray(ExpTagTrans.Companion.serializer(), entryExpTagTrans);
        } else {
            c3 = null;
        }
        ExpTagTrans expTagTrans = logPage.getExpTagTrans();
        byte[] c4;
        if (expTagTrans != null) {
            c4 = codec.encodeToByteArray(ExpTagTrans.Companion.serializer(), expTagTrans);
        } else {
            c4 = null;
        }
        ContentPackage contentPackageOnLeave = logPage.getContentPackageOnLeave();
        byte[] c5;
        if (contentPackageOnLeave != null) {
            c5 = codec.encodeToByteArray(ContentPackage.Companion.serializer(), contentPackageOnLeave);
        } else {
            c5 = null;
        }
        // All five payloads are byte[], so the compiler cannot catch a swap; passing them out of
        // the order they were built would put one payload in another's slot.
        return new LogPageBridgeData(logPage.getScene(), logPage.getExtraName(), logPage.getTopPageSuffix(), c, c2,
                c3, c4, c5, logPage.getCommonParams(), logPage.isLogMpPage());
    }

    /**
     * Unlike fromLogPageToBridgeData, this path fixes status, createDuration and showType at 0 and
     * fills the referrer, area and stid fields from the record. Null contentWrapperString and
     * stExParams become "" exactly as in clickMetaDataToByteArray.
     */
    @KNapiBindMethod
    @NotNull
    public final byte[] showMetaDataToByteArray(@NotNull final ShowMetaData showMetaData) {
        Object patched = PatchProxy.applyOneRefs(showMetaData, this, MetaDataUtils.class, "7");
        if (patched != PatchProxyResult.class) {
            return (byte[]) patched;
        }
        Intrinsics.checkNotNullParameter(showMetaData, "showMetaData");
        int type = showMetaData.getType();
        ElementPackage elementPackage = showMetaData.getElementPackage();
        AreaPackage areaPackage = showMetaData.getAreaPackage();
        ContentPackage contentPackage = showMetaData.getContentPackage();
        String contentWrapperString = showMetaData.getContentWrapperString();
        String contentWrapper = contentWrapperString == null ? "" : contentWrapperString;
        FeedLogCtx feedLogCtx = showMetaData.getFeedLogCtx();
        String stExParams;
        if (feedLogCtx == null || (stExParams = feedLogCtx.getStExParams()) == null) {
            stExParams = "";
        }
        StidContainer interStidContainer = showMetaData.getInterStidContainer();
        UrlPackage urlPackage = showMetaData.getUrlPackage();
        UrlPackage referUrlPackage = showMetaData.getReferUrlPackage();
        ElementPackage referElementPackage = showMetaData.getReferElementPackage();
        // Same field sourcing as the click event, the other fields at their defaults.
        ShowEvent event = new ShowEvent(urlPackage, referUrlPackage, type, 0, 0L, contentPackage,
                elementPackage, referElementPackage, 0, contentWrapper, areaPackage,
                interStidContainer, stExParams);
        return ProtoBuf.Default.encodeToByteArray(ShowEvent.Companion.serializer(), event);
    }

    /**
     * Returns null, not an empty array, when the record holds no StatPackage once handling is
     * done. The patch check and the null check come first, as in the other encoders.
     */
    @Nullable
    @KNapiBindMethod
    public final byte[] statMetaDataToByteArray(@NotNull final StatMetaData statMetaData) {
        Object patched = PatchProxy.applyOneRefs(statMetaData, this, MetaDataUtils.class, "10");
        if (patched != PatchProxyResult.class) {
            return (byte[]) patched;
        }
        Intrinsics.checkNotNullParameter(statMetaData, "statMetaData");
        StatPackage statPackage = statMetaData.getStatPackage();
        StidContainer interStidContainer = statMetaData.getInterStidContainer();
        FeedLogCtx feedLogCtx = statMetaData.getFeedLogCtx();
        // Without a FeedLogCtx, null is passed here rather than "". This differs from the click
        // and show encoders, which substitute an empty string.
        statMetaData.handleStatPackageStidContainer(statPackage, interStidContainer, feedLogCtx != null ? feedLogCtx.getStExParams() : null);
        // The package is read again instead of reusing statPackage, so what gets encoded is
        // whatever the record holds after the handling call returns.
        StatPackage handledStatPackage = statMetaData.getStatPackage();
        if (handledStatPackage != null) {
            return ProtoBuf.Default.encodeToByteArray(StatPackage.Companion.serializer(), handledStatPackage);
        }
        return null;
    }

    /**
     * Decodes bytes as a StatPackage. Null input gives null; malformed input makes the decoder
     * throw.
     */
    @Nullable
    @KNapiBindMethod
    public final <T> StatPackage statPackageByteArrayToProtoBuf(@Nullable final byte[] bytes) {
        Object patched = PatchProxy.applyOneRefs(bytes, this, MetaDataUtils.class, "5");
        if (patched != PatchProxyResult.class) {
            return (StatPackage) patched;
        }
        if (bytes == null) {
            return null;
        }
        return ProtoBuf.Default.decodeFromByteArray(StatPackage.Companion.serializer(), bytes);
    }

    /**
     * Decodes bytes as a StidContainer, following the same null and error rules as the other
     * decoders.
     */
    @Nullable
    @KNapiBindMethod
    public final <T> StidContainer stidByteArrayToProtoBuf(@Nullable final byte[] bytes) {
        Object patched = PatchProxy.applyOneRefs(bytes, this, MetaDataUtils.class, "4");
        if (patched != PatchProxyResult.class) {
            return (StidContainer) patched;
        }
        if (bytes == null) {
            return null;
        }
        return ProtoBuf.Default.decodeFromByteArray(StidContainer.Companion.serializer(), bytes);
    }

    /**
     * Encodes a TaskEvent built from the record. A null action2, contentWrapperStr or sessionId is
     * sent as "", so a task with no session id encodes sessionId as "". Every package field,
     * including taskDetailPackage and the referer packages, is passed as read, nulls included.
     */
    @KNapiBindMethod
    @NotNull
    public final byte[] taskMetaDataToByteArray(@NotNull final TaskMetaData taskMetaData) {
        Object patched = PatchProxy.applyOneRefs(taskMetaData, this, MetaDataUtils.class, "9");
        if (patched != PatchProxyResult.class) {
            return (byte[]) patched;
        }
        Intrinsics.checkNotNullParameter(taskMetaData, "taskMetaData");
        int action = taskMetaData.getAction();
        String action2Value = taskMetaData.getAction2();
        String action2 = action2Value == null ? "" : action2Value;
        int status = taskMetaData.getStatus();
        ResultPackage resultPackage = taskMetaData.getResultPackage();
        ContentPackage contentPackage = taskMetaData.getContentPackage();
        String contentWrapperStr = taskMetaData.getContentWrapperStr();
        String contentWrapper = contentWrapperStr == null ? "" : contentWrapperStr;
        UrlPackage urlPackage = taskMetaData.getUrlPackage();
        ElementPackage elementPackage = taskMetaData.getElementPackage();
        TaskDetailPackage taskDetailPackage = taskMetaData.getTaskDetailPackage();
        UrlPackage refererUrl = taskMetaData.getRefererUrl();
        ElementPackage refererElement = taskMetaData.getRefererElement();
        String sessionIdValue = taskMetaData.getSessionId();
        String sessionId = sessionIdValue == null ? "" : sessionIdValue;
        int trigger = taskMetaData.getTrigger();
        AreaPackage areaPackage = taskMetaData.getAreaPackage();
        // The interStidContainer is left empty.
        TaskEvent event = new TaskEvent(sessionId, action, action2, status, urlPackage, elementPackage, trigger,
                resultPackage, contentPackage, taskDetailPackage, refererUrl, refererElement, contentWrapper,
                areaPackage, null);
        return ProtoBuf.Default.encodeToByteArray(TaskEvent.Companion.serializer(), event);
    }

    /**
     * Decodes bytes as a UrlPackage, for example one encoded inside another payload. Null input
     * gives null; malformed input makes the decoder throw.
     */
    @Nullable
    @KNapiBindMethod
    public final <T> UrlPackage urlPackageByteArrayToProtoBuf(@Nullable final byte[] bytes) {
        Object patched = PatchProxy.applyOneRefs(bytes, this, MetaDataUtils.class, "3");
        if (patched != PatchProxyResult.class) {
            return (UrlPackage) patched;
        }
        if (bytes == null) {
            return null;
        }
        return ProtoBuf.Default.decodeFromByteArray(UrlPackage.Companion.serializer(), bytes);
    }
}
