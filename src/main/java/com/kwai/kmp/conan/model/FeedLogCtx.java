/*
 * Carries three strings of feed logging context, which ClickMetaData holds through its feedLogCtx
 * field. bizLogParams and stExParams start empty and their setters reject null. stidContainer is
 * nullable, starts null and is set without checks.
 */
package com.kwai.kmp.conan.model;

import com.kwai.kmp.napi.generator.KNapiBindClass;
import com.kwai.kmp.napi.generator.KNapiBindConstruct;
import com.kwai.kmp.napi.generator.KNapiBindProperty;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@KNapiBindClass
public final class FeedLogCtx {
    @KNapiBindConstruct
    public FeedLogCtx() {
        // When PatchProxy.applyVoid returns true, both empty-string defaults are skipped.
        if (PatchProxy.applyVoid(this, FeedLogCtx.class, "1")) {
            return;
        }
        stExParams = "";
        bizLogParams = "";
    }

    @NotNull
    private String bizLogParams;

    @NotNull
    private String stExParams;

    /**
     * This is kept as a String, unlike the StidContainer object that ClickMetaData stores in
     * interStidContainer.
     */
    @Nullable
    private String stidContainer;

    @NotNull
    public final String getBizLogParams() {
        return this.bizLogParams;
    }

    @NotNull
    public final String getStExParams() {
        return this.stExParams;
    }

    @Nullable
    public final String getStidContainer() {
        return this.stidContainer;
    }

    @KNapiBindProperty
    public static void getBizLogParams$annotations() {
    }

    @KNapiBindProperty
    public static void getStExParams$annotations() {
    }

    @KNapiBindProperty
    public static void getStidContainer$annotations() {
    }

    /**
     * The PatchProxy check runs first, then the null check, which throws before bizLogParams is
     * replaced.
     */
    public final void setBizLogParams(@NotNull String bizLogParams) {
        if (PatchProxy.applyVoidOneRefs(bizLogParams, this, FeedLogCtx.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(bizLogParams, "<set-?>");
        this.bizLogParams = bizLogParams;
    }

    /**
     * Follows the same order as setBizLogParams: a null stExParams throws and the old value
     * remains.
     */
    public final void setStExParams(@NotNull String stExParams) {
        if (PatchProxy.applyVoidOneRefs(stExParams, this, FeedLogCtx.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(stExParams, "<set-?>");
        this.stExParams = stExParams;
    }

    public final void setStidContainer(@Nullable String stidContainer) {
        this.stidContainer = stidContainer;
    }
}
