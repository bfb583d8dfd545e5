/*
 * Supplies the KOP framework with app-level facts for the KRN runtime: the app creation time from
 * ApiEnv, feature versions, low-disk state, release mode and a toast hook. Each method that opens
 * with a PatchProxy call returns that call's result whenever it is anything other than the
 * PatchProxyResult.class sentinel, and runs its own body only otherwise.
 */
package com.kwai.theater.api.component.krn.init;

import com.kwai.kop.services.IKopAppService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.BuildConfig;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.service.HostServerProvider;

import gu.MapFactory;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class KRNKopAppService implements IKopAppService {
    @Override
    public long getAppCreateTime() {
        // The sentinel comparison keeps a patched value only when one was supplied; that value
        // arrives boxed and is unboxed through Number.longValue.
        Object o = PatchProxy.apply(this, KRNKopAppService.class, "1");
        if (o != PatchProxyResult.class) {
            return ((Number) o).longValue();
        }
        return ApiEnv.getAppCreateTime();
    }

    @Override
    public long getAppLaunchFinishTime() {
        return 0;
    }

    @NotNull
    @Override
    public Map<String, String> getFeatsVersion() {
        Object o = PatchProxy.apply(this, KRNKopAppService.class, "2");
        if (o != PatchProxyResult.class) {
            return (Map) o;
        }
        return MapFactory.emptyMap();
    }

    @Override
    public boolean isInAppLowDiskMode() {
        return false;
    }

    @Override
    public boolean isReleaseMode() {
        Object o = PatchProxy.apply(this, KRNKopAppService.class, "3");
        if (o != PatchProxyResult.class) {
            return (Boolean) o;
        }
        // Release mode is the inverse of the develop flag, so a build with isDevelopEnable set
        // reports false here.
        return !BuildConfig.isDevelopEnable;
    }

    @Override
    public void toast(@NotNull String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, KRNKopAppService.class, "4")) {
            return;
        }
        // Toasts are shown only when the develop flag is on; in any other build the text is
        // dropped without effect.
        if (BuildConfig.isDevelopEnable) {
            HostServerProvider.getPluginDataService().showToast(text);
        }
    }
}
