/*
 * Builds the danmaku kit for a portrait detail page through one shared instance. The fragment,
 * player module, container and detail info are packed into a DanmakuContext, with an empty string
 * as the player's second argument. The kit builder takes them back from that context, adds the
 * landscape flag and default speed scale, and gets a PortraitDanmakuManagerFactory before build
 * runs.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.view.ViewGroup;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContext;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuKitImpl;
import com.kwai.theater.component.slide.detail.danmaku.factory.PortraitDanmakuManagerFactory;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.framework.base.compact.BaseKSFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoadHelper {
    @NotNull
    public static final LoadHelper INSTANCE = new LoadHelper();

    private LoadHelper() {
    }

    @NotNull
    public final DanmakuKitImpl createPortraitDanmakuKit(@NotNull ViewGroup mContainer, @NotNull BaseKSFragment mFragment, @NotNull IDetailPlayModule playerModule, @NotNull DetailInfo ctTemplate, float defaultSpeedScale, boolean isLandscape) {
        // When PatchProxy returns anything but the PatchProxyResult sentinel, that object is
        // returned as the kit and nothing below runs, the null checks included.
        if (PatchProxy.isSupport(LoadHelper.class)) {
            Object result = PatchProxy.apply(new Object[]{mContainer, mFragment, playerModule, ctTemplate, defaultSpeedScale, isLandscape}, this, LoadHelper.class, "1");
            if (result != PatchProxyResult.class) {
                return (DanmakuKitImpl)result;
            }
        }
        Intrinsics.checkNotNullParameter(mContainer, "mContainer");
        Intrinsics.checkNotNullParameter(mFragment, "mFragment");
        Intrinsics.checkNotNullParameter(playerModule, "playerModule");
        Intrinsics.checkNotNullParameter(ctTemplate, "ctTemplate");
        DanmakuContext danmakuContext = (new DanmakuContext.Builder()).setFragment(mFragment).setDanmakuPlayer(playerModule, "").setCtTemplate(ctTemplate).setContainerView(mContainer).build();
        // The kit gets a DanmakuConfig with every parameter at its declared default. The fragment, player, container and
        // template come back from the built context, not straight from the arguments.
        DanmakuKitImpl.Builder kitBuilder = (new DanmakuKitImpl.Builder()).setFragment(danmakuContext.getFragment()).setDanmakuPlayer(danmakuContext.getDanmakuPlayer()).setIsLandscape(isLandscape).setContainerView(danmakuContext.getContainer()).setCtTemplate(danmakuContext.getDetailInfo()).setConfig(new DanmakuConfig()).setDefaultSpeedScale(defaultSpeedScale);
        // The factory is set after the builder chain but before build, so build sees it; every
        // call makes a new factory and a new kit.
        PortraitDanmakuManagerFactory managerFactory = new PortraitDanmakuManagerFactory();
        kitBuilder.setManagerFactory(managerFactory);
        return kitBuilder.build();
    }
}
