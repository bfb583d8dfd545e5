/*
 * Process-wide single instance that answers IReadConfig by forwarding each call to an injected
 * IReadConfig held in configImpl. init creates the instance on its first call, under a lock on the
 * Companion, and stores the given config. Later init calls return the existing instance and ignore
 * their argument, while resetConfig swaps the config of the shared instance. The getters assume
 * init ran first, since a null configImpl sends getConfigImpl into its unset path.
 */
package com.kuaishou.athena.reader_core.config;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.f0_2;
import cv.u_2;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReaderConfigWrapper implements IReadConfig {

    /**
     * Page-turn animation ids run from 0x21 (33) for none through 37 for scroll, each one above
     * the last.
     */
    @JvmField
    public static final int PAGER_ANIM_NONE = 0x21;
    @JvmField
    public static final int PAGER_ANIM_BOOK = PAGER_ANIM_NONE + 1;
    @JvmField
    public static final int PAGER_ANIM_COVER = PAGER_ANIM_NONE + 2;
    @JvmField
    public static final int PAGER_ANIM_SLIDE = PAGER_ANIM_NONE + 3;
    @JvmField
    public static final int PAGER_ANIM_SCROLL = PAGER_ANIM_NONE + 4;
    @JvmField
    public static final int TEXT_SIZE_DEFAULT = 23;
    /**
     * volatile so a thread taking the unlocked read in init sees an instance published by another
     * thread.
     */
    @Nullable
    private volatile static ReaderConfigWrapper instance = null;
    @NotNull
    public static final Companion Companion = new Companion(null);
    public IReadConfig configImpl;

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }

        @Nullable
        public final ReaderConfigWrapper getInstance() {
            Object proxyResult = PatchProxy.apply(this, Companion.class, "1");
            if (proxyResult != PatchProxyResult.class) {
                return (ReaderConfigWrapper) proxyResult;
            }
            return ReaderConfigWrapper.instance;
        }

        @JvmStatic
        @NotNull
        public final ReaderConfigWrapper init(@NotNull IReadConfig config) {
            Object proxyOneRefs = PatchProxy.applyOneRefs(config, this, Companion.class, "2");
            if (proxyOneRefs != PatchProxyResult.class) {
                return (ReaderConfigWrapper) proxyOneRefs;
            }
            f0_2.p(config, "config");
            // Double-checked creation: the unlocked read skips the lock once an instance exists,
            // and the second read inside the lock stops two threads that both saw null from each
            // creating one.
            ReaderConfigWrapper instance = getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = Companion.getInstance();
                    if (instance == null) {
                        ReaderConfigWrapper readerConfigWrapper = new ReaderConfigWrapper(null);
                        instance = readerConfigWrapper;
                        ReaderConfigWrapper.instance = readerConfigWrapper;
                        readerConfigWrapper.setConfigImpl(config);
                    }
                }
                return instance;
            }
            // An existing instance is returned unchanged, so the passed config is dropped; use
            // resetConfig to replace it.
            return instance;
        }
    }

    private ReaderConfigWrapper() {
    }

    public ReaderConfigWrapper(u_2 marker) {
        this();
    }

    @Override // com.kuaishou.athena.reader_core.config.IReadConfig
    public int getBatteyBorderColor() {
        Object proxyResult = PatchProxy.apply(this, ReaderConfigWrapper.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).intValue();
        }
        return getConfigImpl().getBatteyBorderColor();
    }

    @Override // com.kuaishou.athena.reader_core.config.IReadConfig
    public int getBatteyContentColor() {
        Object proxyResult = PatchProxy.apply(this, ReaderConfigWrapper.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).intValue();
        }
        return getConfigImpl().getBatteyContentColor();
    }

    @NotNull
    public final IReadConfig getConfigImpl() {
        Object proxyResult = PatchProxy.apply(this, ReaderConfigWrapper.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (IReadConfig) proxyResult;
        }
        IReadConfig configImpl = this.configImpl;
        if (configImpl != null) {
            return configImpl;
        }
        // Reached only when configImpl is null; f0_2.S receives the field name and null is
        // returned after it.
        f0_2.S("configImpl");
        return null;
    }

    @Override // com.kuaishou.athena.reader_core.config.IReadConfig
    public float getScreenDensity() {
        Object proxyResult = PatchProxy.apply(this, ReaderConfigWrapper.class, "5");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).floatValue();
        }
        return getConfigImpl().getScreenDensity();
    }

    /**
     * Acts on the static instance rather than this: with no instance it creates one through init,
     * otherwise it replaces that instance's config.
     */
    public final void resetConfig(@NotNull IReadConfig config) {
        if (PatchProxy.applyVoidOneRefs(config, this, ReaderConfigWrapper.class, "6")) {
            return;
        }
        f0_2.p(config, "iReadConfig");
        if (instance == null) {
            Companion.init(config);
            return;
        }
        ReaderConfigWrapper readerConfigWrapper = instance;
        f0_2.m(readerConfigWrapper);
        readerConfigWrapper.setConfigImpl(config);
    }

    public final void setConfigImpl(@NotNull IReadConfig configImpl) {
        if (PatchProxy.applyVoidOneRefs(configImpl, this, ReaderConfigWrapper.class, "2")) {
            return;
        }
        f0_2.p(configImpl, "<set-?>");
        this.configImpl = configImpl;
    }

    /**
     * Static entry point that delegates to Companion.init.
     */
    @JvmStatic
    @NotNull
    public static final ReaderConfigWrapper init(@NotNull IReadConfig config) {
        Object proxyOneRefs = PatchProxy.applyOneRefs(config, null, ReaderConfigWrapper.class, "7");
        if (proxyOneRefs != PatchProxyResult.class) {
            return (ReaderConfigWrapper) proxyOneRefs;
        }
        return Companion.init(config);
    }
}
