/*
 * Describes one logged page as a mutable bean. It holds an int page and a page2 string, scene,
 * status, pageType, showType, category, a long createDuration and two ContentPackage slots,
 * contentPackage and contentPackageOnLeave. It also holds a content wrapper with a separate string
 * field, an element package, entry and current ExpTagTrans values, several optional strings, two
 * flags and a shared CommonParams. The constructor sets page2 and scene to empty strings and
 * status and pageType to 1, and all other fields keep JVM defaults. Only the page2 and scene
 * setters check for null; every other setter assigns directly.
 */
package com.kwai.kmp.conan.model;

import com.kuaishou.client.log.content.packages.ContentPackage;
import com.kuaishou.client.log.content.packages.ContentWrapper;
import com.kuaishou.client.log.event.packages.ElementPackage;
import com.kuaishou.client.log.event.packages.ExpTagTrans;
import com.kwai.kmp.napi.generator.KNapiBindClass;
import com.kwai.kmp.napi.generator.KNapiBindConstruct;
import com.kwai.kmp.napi.generator.KNapiBindProperty;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@KNapiBindClass
public final class LogPage {
    @KNapiBindConstruct
    public LogPage() {
        // PatchProxy.applyVoid runs first, and a true result returns before any of the four
        // defaults below are assigned.
        if (PatchProxy.applyVoid(this, LogPage.class, "1")) {
            return;
        }
        page2 = "";
        scene = "";
        // status and pageType default to 1, not 0, so a LogPage whose setters are never called
        // reports 1 for both. A caller that wants 0 must set it explicitly.
        status = 1;
        pageType = 1;
    }

    private int category;

    @Nullable
    private CommonParams commonParams;

    @Nullable
    private ContentPackage contentPackage;

    /**
     * This is independent of contentPackage, and setting one leaves the other as it was.
     */
    @Nullable
    private ContentPackage contentPackageOnLeave;

    @Nullable
    private ContentWrapper contentWrapper;

    /**
     * As in ClickMetaData, this is stored separately from contentWrapper, and the two are not kept
     * in step.
     */
    @Nullable
    private String contentWrapperString;

    /**
     * A long with default 0, stored as given with no conversion.
     */
    private long createDuration;

    @Nullable
    private ElementPackage elementPackage;

    /**
     * entryExpTagTrans and expTagTrans are separate slots that both start null, and neither setter
     * touches the other.
     */
    @Nullable
    private ExpTagTrans entryExpTagTrans;

    @Nullable
    private ExpTagTrans expTagTrans;

    @Nullable
    private String extraName;

    /**
     * The boolean field keeps its is prefix, as do the getter isLogMpPage and the marker
     * isLogMpPage$annotations. The setter drops it as setLogMpPage, so a rename must touch all
     * four names.
     */
    private boolean isLogMpPage;
    /**
     * page is an int and page2 a non-null String. They are stored apart, and neither setter
     * updates the other.
     */
    private int page;

    @NotNull
    private String page2;
    private int pageType;

    @Nullable
    private String params;

    @NotNull
    private String scene;
    private int showType;
    private int status;

    @Nullable
    private String subPages;

    @Nullable
    private String topPageSuffix;
    /**
     * coPage is declared last but is a plain flag, false until setCoPage is called.
     */
    private boolean coPage;

    public final int getCategory() {
        return this.category;
    }

    public final boolean getCoPage() {
        return this.coPage;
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
    public final ContentPackage getContentPackageOnLeave() {
        return this.contentPackageOnLeave;
    }

    @Nullable
    public final ContentWrapper getContentWrapper() {
        return this.contentWrapper;
    }

    @Nullable
    public final String getContentWrapperString() {
        return this.contentWrapperString;
    }

    public final long getCreateDuration() {
        return this.createDuration;
    }

    @Nullable
    public final ElementPackage getElementPackage() {
        return this.elementPackage;
    }

    @Nullable
    public final ExpTagTrans getEntryExpTagTrans() {
        return this.entryExpTagTrans;
    }

    @Nullable
    public final ExpTagTrans getExpTagTrans() {
        return this.expTagTrans;
    }

    @Nullable
    public final String getExtraName() {
        return this.extraName;
    }

    public final int getPage() {
        return this.page;
    }

    @NotNull
    public final String getPage2() {
        return this.page2;
    }

    public final int getPageType() {
        return this.pageType;
    }

    @Nullable
    public final String getParams() {
        return this.params;
    }

    @NotNull
    public final String getScene() {
        return this.scene;
    }

    public final int getShowType() {
        return this.showType;
    }

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final String getSubPages() {
        return this.subPages;
    }

    @Nullable
    public final String getTopPageSuffix() {
        return this.topPageSuffix;
    }

    public final boolean isLogMpPage() {
        return this.isLogMpPage;
    }

    /**
     * Empty marker methods, one per property, each carry KNapiBindProperty and are named after the
     * getter of the property they mark, including isLogMpPage$annotations below.
     */
    @KNapiBindProperty
    public static void getCategory$annotations() {
    }

    @KNapiBindProperty
    public static void getCoPage$annotations() {
    }

    @KNapiBindProperty
    public static void getCommonParams$annotations() {
    }

    @KNapiBindProperty
    public static void getContentPackage$annotations() {
    }

    @KNapiBindProperty
    public static void getContentPackageOnLeave$annotations() {
    }

    @KNapiBindProperty
    public static void getContentWrapper$annotations() {
    }

    @KNapiBindProperty
    public static void getContentWrapperString$annotations() {
    }

    @KNapiBindProperty
    public static void getCreateDuration$annotations() {
    }

    @KNapiBindProperty
    public static void getElementPackage$annotations() {
    }

    @KNapiBindProperty
    public static void getEntryExpTagTrans$annotations() {
    }

    @KNapiBindProperty
    public static void getExpTagTrans$annotations() {
    }

    @KNapiBindProperty
    public static void getExtraName$annotations() {
    }

    @KNapiBindProperty
    public static void getPage$annotations() {
    }

    @KNapiBindProperty
    public static void getPage2$annotations() {
    }

    @KNapiBindProperty
    public static void getPageType$annotations() {
    }

    @KNapiBindProperty
    public static void getParams$annotations() {
    }

    @KNapiBindProperty
    public static void getScene$annotations() {
    }

    @KNapiBindProperty
    public static void getShowType$annotations() {
    }

    @KNapiBindProperty
    public static void getStatus$annotations() {
    }

    @KNapiBindProperty
    public static void getSubPages$annotations() {
    }

    @KNapiBindProperty
    public static void getTopPageSuffix$annotations() {
    }

    @KNapiBindProperty
    public static void isLogMpPage$annotations() {
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setCoPage(boolean coPage) {
        this.coPage = coPage;
    }

    public final void setCommonParams(@Nullable CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public final void setContentPackage(@Nullable ContentPackage contentPackage) {
        this.contentPackage = contentPackage;
    }

    public final void setContentPackageOnLeave(@Nullable ContentPackage contentPackageOnLeave) {
        this.contentPackageOnLeave = contentPackageOnLeave;
    }

    public final void setContentWrapper(@Nullable ContentWrapper contentWrapper) {
        this.contentWrapper = contentWrapper;
    }

    public final void setContentWrapperString(@Nullable String contentWrapperString) {
        this.contentWrapperString = contentWrapperString;
    }

    public final void setCreateDuration(long createDuration) {
        this.createDuration = createDuration;
    }

    public final void setElementPackage(@Nullable ElementPackage elementPackage) {
        this.elementPackage = elementPackage;
    }

    public final void setEntryExpTagTrans(@Nullable ExpTagTrans entryExpTagTrans) {
        this.entryExpTagTrans = entryExpTagTrans;
    }

    public final void setExpTagTrans(@Nullable ExpTagTrans expTagTrans) {
        this.expTagTrans = expTagTrans;
    }

    public final void setExtraName(@Nullable String extraName) {
        this.extraName = extraName;
    }

    public final void setLogMpPage(boolean isLogMpPage) {
        this.isLogMpPage = isLogMpPage;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    /**
     * The PatchProxy check runs before the null check, and a null page2 throws while the previous
     * value stays.
     */
    public final void setPage2(@NotNull String page2) {
        if (PatchProxy.applyVoidOneRefs(page2, this, LogPage.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(page2, "<set-?>");
        this.page2 = page2;
    }

    /**
     * No range check is applied; any int replaces the default 1.
     */
    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public final void setParams(@Nullable String params) {
        this.params = params;
    }

    /**
     * Same order as setPage2: the PatchProxy check runs first, then a null check that throws
     * before scene is replaced.
     */
    public final void setScene(@NotNull String scene) {
        if (PatchProxy.applyVoidOneRefs(scene, this, LogPage.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(scene, "<set-?>");
        this.scene = scene;
    }

    public final void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Accepts any int and overwrites the default 1 set by the constructor.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setSubPages(@Nullable String subPages) {
        this.subPages = subPages;
    }

    public final void setTopPageSuffix(@Nullable String topPageSuffix) {
        this.topPageSuffix = topPageSuffix;
    }
}
