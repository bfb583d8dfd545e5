/*
 * Describes one custom log event with a key string, a value string, an int biz, a float ratio and
 * an optional CommonParams. key and value start as empty strings and their setters reject null.
 * biz and ratio start at 0 and accept any value.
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
public final class CustomEvent {
    @KNapiBindConstruct
    public CustomEvent() {
        // When PatchProxy.applyVoid returns true, the constructor returns before the empty-string
        // defaults for key and value are set.
        if (PatchProxy.applyVoid(this, CustomEvent.class, "1")) {
            return;
        }
        key = "";
        value = "";
    }

    private int biz;

    @Nullable
    private CommonParams commonParams;

    @NotNull
    private String key;
    /**
     * ratio is stored exactly as given, with no range enforced.
     */
    private float ratio;

    @NotNull
    private String value;

    public final int getBiz() {
        return this.biz;
    }

    @Nullable
    public final CommonParams getCommonParams() {
        return this.commonParams;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    public final float getRatio() {
        return this.ratio;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @KNapiBindProperty
    public static void getBiz$annotations() {
    }

    @KNapiBindProperty
    public static void getCommonParams$annotations() {
    }

    @KNapiBindProperty
    public static void getKey$annotations() {
    }

    @KNapiBindProperty
    public static void getRatio$annotations() {
    }

    @KNapiBindProperty
    public static void getValue$annotations() {
    }

    public final void setBiz(int biz) {
        this.biz = biz;
    }

    public final void setCommonParams(@Nullable CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    /**
     * The null check comes after the PatchProxy check and throws on null, leaving the previous key
     * in place.
     */
    public final void setKey(@NotNull String key) {
        if (PatchProxy.applyVoidOneRefs(key, this, CustomEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(key, "<set-?>");
        this.key = key;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Same order as setKey: the PatchProxy check runs first, then a null check that throws before
     * value is replaced.
     */
    public final void setValue(@NotNull String value) {
        if (PatchProxy.applyVoidOneRefs(value, this, CustomEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.value = value;
    }
}
