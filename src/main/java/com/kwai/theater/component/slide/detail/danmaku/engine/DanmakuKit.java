/*
 * Declares what a danmaku engine exposes to callers: lifecycle control (launch, hasLaunch,
 * isRunning, release, destroy), rebinding to another DanmakuContext, and registration of
 * IDanmakuCallback listeners. Services come either from dedicated getters for data, mask,
 * operation, play, portrait editor, setting panel and setting, or generically by class through
 * getService.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import com.kwai.theater.component.slide.detail.danmaku.helper.IDanmakuCallback;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuDataService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuMaskService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuPlayService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuSettingPanelService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuSettingService;
import com.kwai.theater.component.slide.detail.danmaku.service.IPortraitDanmakuEditorService;

import org.jetbrains.annotations.NotNull;

public interface DanmakuKit {

    void addCallback(@NotNull IDanmakuCallback iDanmakuCallback);

    void destroy();

    @NotNull
    IDanmakuDataService getDataService();

    @NotNull
    IDanmakuMaskService getMaskService();

    @NotNull
    IDanmakuOperationService getOperationService();

    @NotNull
    IDanmakuPlayService getPlayService();

    @NotNull
    IPortraitDanmakuEditorService getPortraitEditorService();

    /**
     * The return is declared non-null, and the type parameter ties the result to the requested
     * class, so getService(IDanmakuPlayService.class) yields an IDanmakuPlayService without a
     * cast.
     */
    @NotNull
    <T extends IDanmakuService> T getService(@NotNull Class<T> cls);

    @NotNull
    IDanmakuSettingPanelService getSettingPanelService();

    @NotNull
    IDanmakuSettingService getSettingService();

    boolean hasLaunch();

    boolean isRunning();

    void launch();

    void rebind(@NotNull DanmakuContext danmakuContext);

    void release();

    void removeCallback(@NotNull IDanmakuCallback iDanmakuCallback);
}
