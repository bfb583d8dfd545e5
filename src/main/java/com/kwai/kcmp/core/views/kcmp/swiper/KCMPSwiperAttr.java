/*
 * Collects swiper attributes as chainable setters. Each setter writes one key/value pair with the
 * inherited with call and returns this. Each setter first consults PatchProxy and returns that
 * result instead whenever it is not the PatchProxyResult.class sentinel. Keys are written as
 * string literals; there are no shared constants as in the scroll attribute class.
 */
package com.kwai.kcmp.core.views.kcmp.swiper;

import com.kwai.kcmp.core.base.ContainerAttr;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

/**
 * KCMPSwiper 组件的属性类，用于设置 KCMPSwiper 组件的属性
 */
public final class KCMPSwiperAttr extends ContainerAttr {
    /**
     * 是否自动播放
     * @param z 是否自动播放
     * @return KCMPSwiperAttr
     */
    @NotNull
    public final KCMPSwiperAttr autoPlay(boolean z) {
        // A patched result replaces the setter entirely, so autoPlay is then not written by this
        // code.
        Object applyPatch = PatchProxy.applyBoolean(KCMPSwiperAttr.class, "6", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("autoPlay", z);
        return this;
    }

    /**
     * 是否可达回弹区
     * @param z 是否可达回弹区
     * @return KCMPSwiperAttr
     */
    @NotNull
    public final KCMPSwiperAttr bounces(boolean z) {
        // Uses the same key text as the scroll view's bounces attribute, but writes it into swiper
        // attributes.
        Object applyPatch = PatchProxy.applyBoolean(KCMPSwiperAttr.class, "8", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("bounces", z);
        return this;
    }

    /**
     * 是否裁剪子视图
     * @param z 是否裁剪子视图
     * @return KCMPSwiperAttr
     */
    @NotNull
    public final KCMPSwiperAttr clipChildren(boolean z) {
        // Written under clipChildren, a key with no counterpart in the scroll attribute class.
        Object applyPatch = PatchProxy.applyBoolean(KCMPSwiperAttr.class, "11", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("clipChildren", z);
        return this;
    }

    /**
     * @param i 动画时长
     * @return KCMPSwiperAttr
     */
    @NotNull
    public final KCMPSwiperAttr duration(int i) {
        // The int is passed as is, with no unit or range check, so zero or negative values reach
        // with unchanged.
        Object applyPatch = PatchProxy.applyInt(KCMPSwiperAttr.class, "7", this, i);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("duration", i);
        return this;
    }

    /**
     * 是否个水平方向
     * @param z 是否个水平方向
     * @return KCMPSwiperAttr
     */
    @NotNull
    public final KCMPSwiperAttr horizontal(boolean z) {
        // The key here is horizontal, not isVertical as in the scroll attribute class.
        Object applyPatch = PatchProxy.applyBoolean(KCMPSwiperAttr.class, "4", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("horizontal", z);
        return this;
    }

    /**
     * 初始 page 的 pos
     */
    @NotNull
    public final KCMPSwiperAttr initialPage(int i) {
        // The position is not checked against any page count; any int, even a negative one, is
        // stored.
        Object applyPatch = PatchProxy.applyInt(KCMPSwiperAttr.class, "1", this, i);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("initialPage", i);
        return this;
    }

    /**
     * 是否可以循环滚动
     * @param z 是否可以循环滚动
     * @return KCMPSwiperAttr
     */
    @NotNull
    public final KCMPSwiperAttr loop(boolean z) {
        Object applyPatch = PatchProxy.applyBoolean(KCMPSwiperAttr.class, "3", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        // Stored only as a flag; this class does not adjust initialPage or any other value when
        // loop is set.
        with("loop", z);
        return this;
    }

    /**
     * 可离屏渲染多少个 page 页面
     * @param i 可离屏渲染多少个 page 页面
     */
    @NotNull
    public final KCMPSwiperAttr offscreenPageLimit(int i) {
        // No lower bound is enforced; the int is stored unchanged.
        Object applyPatch = PatchProxy.applyInt(KCMPSwiperAttr.class, "10", this, i);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("offscreenPageLimit", i);
        return this;
    }

    /**
     * 页面之间的间隙
     * @param i 页面之间的间隙
     */
    @NotNull
    public final KCMPSwiperAttr pageMargin(int i) {
        // The margin is a plain int with no unit conversion here.
        Object applyPatch = PatchProxy.applyInt(KCMPSwiperAttr.class, "5", this, i);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("pageMargin", i);
        return this;
    }

    /**
     * 是否可以滚动
     * @param z 是否可以滚动
     * @return KCMPSwiperAttr
     */
    @NotNull
    public final KCMPSwiperAttr scrollEnabled(boolean z) {
        Object applyPatch = PatchProxy.applyBoolean(KCMPSwiperAttr.class, "2", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        // Independent of autoPlay; this setter writes only the scrollEnabled key.
        with("scrollEnabled", z);
        return this;
    }

    /**
     * 滚动视图滚动事件的节流值
     * @param i 滚动视图滚动事件的节流值
     */
    @NotNull
    public final KCMPSwiperAttr scrollEventThrottle(int i) {
        // Takes an int, unlike the scroll attribute version, which accepts any Number.
        Object applyPatch = PatchProxy.applyInt(KCMPSwiperAttr.class, "9", this, i);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPSwiperAttr) applyPatch;
        }
        with("scrollEventThrottle", i);
        return this;
    }
}
