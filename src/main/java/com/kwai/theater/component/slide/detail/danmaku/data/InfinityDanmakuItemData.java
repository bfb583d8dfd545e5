/*
 * Adapts a business DanmakuData to the infinity library's DanmakuItemData so the library can
 * render it. Content, id, position, force-show and over-limit flags are read from the wrapped
 * object on every call, and nothing is cached. Display mode is always rolling. Comparison, offset
 * flags, merge type and burn-after-reading fall back to the interface's DefaultImpls. The wrapped
 * object stays reachable through getBusinessData.
 */
package com.kwai.theater.component.slide.detail.danmaku.data;

import com.kwai.library.infinity.DanmakuItemData;
import com.kwai.library.infinity.DisplayMode;
import com.kwai.library.infinity.MergeType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import org.jetbrains.annotations.NotNull;

public final class InfinityDanmakuItemData implements DanmakuItemData {

    @NotNull
    private final DanmakuData businessData;

    public InfinityDanmakuItemData(@NotNull DanmakuData danmakuData) {
        this.businessData = danmakuData;
    }

    @NotNull
    public final DanmakuData getBusinessData() {
        return this.businessData;
    }

    @Override
    public int compareTo(@NotNull DanmakuItemData danmakuItemData) {
        Object result = PatchProxy.applyOneRefs(danmakuItemData, this, InfinityDanmakuItemData.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Ordering is left entirely to the library's default comparison.
        return DanmakuItemData.DefaultImpls.compareTo(this, danmakuItemData);
    }

    @Override
    @NotNull
    public String getContent() {
        Object result = PatchProxy.apply(this, InfinityDanmakuItemData.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return this.businessData.content;
    }

    @Override
    public long getDanmakuId() {
        // The business bulletId becomes the library's danmaku id.
        return this.businessData.bulletId;
    }

    @Override
    @NotNull
    public DisplayMode getDisplayMode() {
        // Every item rolls whatever the business data says; this adapter produces no other display
        // mode.
        return DisplayMode.ROLLING;
    }

    @Override
    public boolean getForceShow() {
        Object result = PatchProxy.apply(this, InfinityDanmakuItemData.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // High-priority business items are the ones the library is told to force-show.
        return this.businessData.isHighPriority();
    }

    @Override
    public boolean getForceShowByOffset() {
        Object result = PatchProxy.apply(this, InfinityDanmakuItemData.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return DanmakuItemData.DefaultImpls.getForceShowByOffset(this);
    }

    @Override
    @NotNull
    public MergeType getMergedType() {
        Object result = PatchProxy.apply(this, InfinityDanmakuItemData.class, "5");
        if (result != PatchProxyResult.class) {
            return (MergeType) result;
        }
        return DanmakuItemData.DefaultImpls.getMergedType(this);
    }

    @Override
    public long getPosition() {
        return this.businessData.position;
    }

    @Override
    public boolean getTryShowByOffset() {
        Object result = PatchProxy.apply(this, InfinityDanmakuItemData.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return DanmakuItemData.DefaultImpls.getTryShowByOffset(this);
    }

    @Override
    public boolean isBurnAfterReading() {
        Object result = PatchProxy.apply(this, InfinityDanmakuItemData.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return DanmakuItemData.DefaultImpls.isBurnAfterReading(this);
    }

    @Override
    public boolean isOverLimitShow() {
        // Read straight from the business flag, with no patch hook.
        return this.businessData.mIsOverLimitShow;
    }
}
