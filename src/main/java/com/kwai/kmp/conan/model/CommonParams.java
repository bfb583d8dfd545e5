/*
 * Groups shared string settings and a needEncrypt flag. ClickMetaData, CustomEvent,
 * CustomStatEvent and LogPage each reference these through their commonParams field. Every string
 * is nullable and starts null, needEncrypt starts false, and each setter assigns its argument
 * directly with no checks. The other models keep the reference they are given rather than a copy,
 * so one CommonParams object attached to several events shows any later change through all of
 * them.
 */
package com.kwai.kmp.conan.model;

import com.kwai.kmp.napi.generator.KNapiBindClass;
import com.kwai.kmp.napi.generator.KNapiBindConstruct;
import com.kwai.kmp.napi.generator.KNapiBindProperty;

import org.jetbrains.annotations.Nullable;

@KNapiBindClass
public final class CommonParams {
    /**
     * The body is empty, so every field keeps the JVM default: null for the strings and false for
     * needEncrypt.
     */
    @KNapiBindConstruct
    public CommonParams() {
    }

    @Nullable
    private String bizLogParams;

    @Nullable
    private String container;

    @Nullable
    private String csLogCorrelateInfo;

    @Nullable
    private String h5ExtraAttr;

    /**
     * needEncrypt is only stored here; nothing in this class reads or acts on it.
     */
    private boolean needEncrypt;

    @Nullable
    private String processName;

    @Nullable
    private String serviceName;

    @Nullable
    private String subBiz;

    @Nullable
    public final String getBizLogParams() {
        return this.bizLogParams;
    }

    @Nullable
    public final String getContainer() {
        return this.container;
    }

    @Nullable
    public final String getCsLogCorrelateInfo() {
        return this.csLogCorrelateInfo;
    }

    @Nullable
    public final String getH5ExtraAttr() {
        return this.h5ExtraAttr;
    }

    /**
     * The boolean accessor uses the get prefix, so the property is exposed as needEncrypt, unlike
     * LogPage's isLogMpPage.
     */
    public final boolean getNeedEncrypt() {
        return this.needEncrypt;
    }

    @Nullable
    public final String getProcessName() {
        return this.processName;
    }

    @Nullable
    public final String getServiceName() {
        return this.serviceName;
    }

    @Nullable
    public final String getSubBiz() {
        return this.subBiz;
    }

    /**
     * These are empty marker methods, one per property, each carrying KNapiBindProperty and named
     * after that property's getter.
     */
    @KNapiBindProperty
    public static void getBizLogParams$annotations() {
    }

    @KNapiBindProperty
    public static void getContainer$annotations() {
    }

    @KNapiBindProperty
    public static void getCsLogCorrelateInfo$annotations() {
    }

    @KNapiBindProperty
    public static void getH5ExtraAttr$annotations() {
    }

    @KNapiBindProperty
    public static void getNeedEncrypt$annotations() {
    }

    @KNapiBindProperty
    public static void getProcessName$annotations() {
    }

    @KNapiBindProperty
    public static void getServiceName$annotations() {
    }

    @KNapiBindProperty
    public static void getSubBiz$annotations() {
    }

    public final void setBizLogParams(@Nullable String bizLogParams) {
        this.bizLogParams = bizLogParams;
    }

    public final void setContainer(@Nullable String container) {
        this.container = container;
    }

    public final void setCsLogCorrelateInfo(@Nullable String csLogCorrelateInfo) {
        this.csLogCorrelateInfo = csLogCorrelateInfo;
    }

    public final void setH5ExtraAttr(@Nullable String h5ExtraAttr) {
        this.h5ExtraAttr = h5ExtraAttr;
    }

    public final void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public final void setProcessName(@Nullable String processName) {
        this.processName = processName;
    }

    public final void setServiceName(@Nullable String serviceName) {
        this.serviceName = serviceName;
    }

    public final void setSubBiz(@Nullable String subBiz) {
        this.subBiz = subBiz;
    }
}
