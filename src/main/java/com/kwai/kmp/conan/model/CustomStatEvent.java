/*
 * Holds a custom stat event with the same fields, defaults and setter checks as CustomEvent. key
 * and value strings start empty and reject null, alongside an int biz, a float ratio and an
 * optional CommonParams. The two classes share no base type, so a field added to one is not
 * present in the other.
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
public final class CustomStatEvent {
    @KNapiBindConstruct
    public CustomStatEvent() {
        // A true result from PatchProxy.applyVoid returns before key and value receive their
        // empty-string defaults.
        if (PatchProxy.applyVoid(this, CustomStatEvent.class, "1")) {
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
     * ratio is a float stored as given, 0 until set, with no range check.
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
     * The PatchProxy check runs before the null check, and a null key throws before the field
     * changes.
     */
    public final void setKey(@NotNull String key) {
        if (PatchProxy.applyVoidOneRefs(key, this, CustomStatEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(key, "<set-?>");
        this.key = key;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Mirrors setKey: a null value throws, and the previous value stays.
     */
    public final void setValue(@NotNull String value) {
        if (PatchProxy.applyVoidOneRefs(value, this, CustomStatEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.value = value;
    }
}
