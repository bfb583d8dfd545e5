/*
 * Holds the data for one click log event as a mutable bean. It keeps references to the area,
 * element, URL, content and content wrapper logging package types, a referring element and URL, a
 * StidContainer, the CommonParams, FeedLogCtx and LogPage models from this package, two ints and a
 * message string. Getters return the stored reference and setters replace it without copying. Only
 * message is guarded against null; every other reference may be null and starts null, and the ints
 * start at 0. The KNapiBind annotations mark the class, its constructor and each property for the
 * napi generator.
 */
package com.kwai.kmp.conan.model;

import com.kuaishou.client.log.content.packages.ContentPackage;
import com.kuaishou.client.log.content.packages.ContentWrapper;
import com.kuaishou.client.log.event.packages.AreaPackage;
import com.kuaishou.client.log.event.packages.ElementPackage;
import com.kuaishou.client.log.event.packages.UrlPackage;
import com.kuaishou.protobuf.log.StidContainer;
import com.kwai.kmp.napi.generator.KNapiBindClass;
import com.kwai.kmp.napi.generator.KNapiBindConstruct;
import com.kwai.kmp.napi.generator.KNapiBindProperty;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@KNapiBindClass
public final class ClickMetaData {
    @KNapiBindConstruct
    public ClickMetaData() {
        // PatchProxy.applyVoid is consulted first. When it returns true, the constructor returns
        // at once and the empty-string default below is not assigned.
        if (PatchProxy.applyVoid(this, ClickMetaData.class, "1")) {
            return;
        }
        // Starting from an empty string keeps getMessage non-null for a freshly built object,
        // matching its NotNull annotation.
        message = "";
    }

    @Nullable
    private AreaPackage areaPackage;

    @Nullable
    private CommonParams commonParams;

    @Nullable
    private ContentPackage contentPackage;

    /**
     * contentWrapper and contentWrapperString are stored independently. Setting one neither fills
     * nor clears the other, so callers that need both must set both.
     */
    @Nullable
    private ContentWrapper contentWrapper;

    @Nullable
    private String contentWrapperString;

    /**
     * direction and type are plain ints with no range check, and both read 0 until their setters
     * run.
     */
    private int direction;

    @Nullable
    private ElementPackage elementPackage;

    @Nullable
    private FeedLogCtx feedLogCtx;

    /**
     * FeedLogCtx.stidContainer is a String, but this field holds a StidContainer object.
     */
    @Nullable
    private StidContainer interStidContainer;

    @Nullable
    private LogPage logPage;

    @NotNull
    private String message;

    /**
     * The refer element and URL packages are separate from elementPackage and urlPackage, and no
     * setter copies values between the pairs.
     */
    @Nullable
    private ElementPackage referElementPackage;

    @Nullable
    private UrlPackage referUrlPackage;

    private int type;

    @Nullable
    private UrlPackage urlPackage;

    @Nullable
    public final AreaPackage getAreaPackage() {
        return this.areaPackage;
    }

    @Nullable
    public final CommonParams getCommonParams() {
        return this.commonParams;
    }

    @Nullable
    public final ContentPackage getContentPackage() {
        return this.contentPackage;
    }

    @Nullable
    public final ContentWrapper getContentWrapper() {
        return this.contentWrapper;
    }

    @Nullable
    public final String getContentWrapperString() {
        return this.contentWrapperString;
    }

    public final int getDirection() {
        return this.direction;
    }

    @Nullable
    public final ElementPackage getElementPackage() {
        return this.elementPackage;
    }

    @Nullable
    public final FeedLogCtx getFeedLogCtx() {
        return this.feedLogCtx;
    }

    @Nullable
    public final StidContainer getInterStidContainer() {
        return this.interStidContainer;
    }

    @Nullable
    public final LogPage getLogPage() {
        return this.logPage;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    @Nullable
    public final ElementPackage getReferElementPackage() {
        return this.referElementPackage;
    }

    @Nullable
    public final UrlPackage getReferUrlPackage() {
        return this.referUrlPackage;
    }

    public final int getType() {
        return this.type;
    }

    @Nullable
    public final UrlPackage getUrlPackage() {
        return this.urlPackage;
    }

    /**
     * Each static $annotations method has an empty body and only carries KNapiBindProperty. Its
     * name matches the getter of the property it marks, so adding or renaming a property means
     * adding or renaming its marker method as well.
     */
    @KNapiBindProperty
    public static void getAreaPackage$annotations() {
    }

    @KNapiBindProperty
    public static void getCommonParams$annotations() {
    }

    @KNapiBindProperty
    public static void getContentPackage$annotations() {
    }

    @KNapiBindProperty
    public static void getContentWrapper$annotations() {
    }

    @KNapiBindProperty
    public static void getContentWrapperString$annotations() {
    }

    @KNapiBindProperty
    public static void getDirection$annotations() {
    }

    @KNapiBindProperty
    public static void getElementPackage$annotations() {
    }

    @KNapiBindProperty
    public static void getFeedLogCtx$annotations() {
    }

    @KNapiBindProperty
    public static void getInterStidContainer$annotations() {
    }

    @KNapiBindProperty
    public static void getLogPage$annotations() {
    }

    @KNapiBindProperty
    public static void getMessage$annotations() {
    }

    @KNapiBindProperty
    public static void getReferElementPackage$annotations() {
    }

    @KNapiBindProperty
    public static void getReferUrlPackage$annotations() {
    }

    @KNapiBindProperty
    public static void getType$annotations() {
    }

    @KNapiBindProperty
    public static void getUrlPackage$annotations() {
    }

    public final void setAreaPackage(@Nullable AreaPackage areaPackage) {
        this.areaPackage = areaPackage;
    }

    public final void setCommonParams(@Nullable CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public final void setContentPackage(@Nullable ContentPackage contentPackage) {
        this.contentPackage = contentPackage;
    }

    public final void setContentWrapper(@Nullable ContentWrapper contentWrapper) {
        this.contentWrapper = contentWrapper;
    }

    public final void setContentWrapperString(@Nullable String contentWrapperString) {
        this.contentWrapperString = contentWrapperString;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }

    public final void setElementPackage(@Nullable ElementPackage elementPackage) {
        this.elementPackage = elementPackage;
    }

    public final void setFeedLogCtx(@Nullable FeedLogCtx feedLogCtx) {
        this.feedLogCtx = feedLogCtx;
    }

    public final void setInterStidContainer(@Nullable StidContainer interStidContainer) {
        this.interStidContainer = interStidContainer;
    }

    public final void setLogPage(@Nullable LogPage logPage) {
        this.logPage = logPage;
    }

    /**
     * The PatchProxy check runs before the null check, so a call that PatchProxy handles returns
     * without validating or assigning message.
     */
    public final void setMessage(@NotNull String message) {
        if (PatchProxy.applyVoidOneRefs(message, this, ClickMetaData.class, "2")) {
            return;
        }
        // Throws when message is null and reports the parameter as <set-?> in the error, so null
        // does not reach the field along this path.
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setReferElementPackage(@Nullable ElementPackage referElementPackage) {
        this.referElementPackage = referElementPackage;
    }

    public final void setReferUrlPackage(@Nullable UrlPackage referUrlPackage) {
        this.referUrlPackage = referUrlPackage;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUrlPackage(@Nullable UrlPackage urlPackage) {
        this.urlPackage = urlPackage;
    }
}
