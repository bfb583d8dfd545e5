/*
 * A library provider with fixed answers. It returns the executor type it was built with and says
 * it is enabled, but never reports the library as ready or downloaded. prepareLibrary emits false
 * unless PatchProxy supplies a result. KDSInitModule uses it as the full V8 provider.
 */
package com.kwai.theater.api.component.krn;

import com.kuaishou.krn.jsexecutor.JsExecutorType;
import com.kuaishou.krn.library.KdsLibraryProvider;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public final class KRNDvaLibraryProvider implements KdsLibraryProvider {

    @NotNull
    private final JsExecutorType jsExecutorType;

    @NotNull
    private final String pluginName;

    public KRNDvaLibraryProvider(@NotNull JsExecutorType jsExecutorType, @NotNull String pluginName) {
        this.jsExecutorType = jsExecutorType;
        this.pluginName = pluginName;
    }

    @Override
    @NotNull
    public JsExecutorType jsExecutorType() {
        return this.jsExecutorType;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    @NotNull
    public Single<Boolean> prepareLibrary(boolean flag) {
        // PatchProxy may supply the result; otherwise the method returns a Single that emits false
        // at once, so no preparation takes place.
        Object result = PatchProxy.applyBoolean(KRNDvaLibraryProvider.class, "1", this, flag);
        if (result != PatchProxyResult.class) {
            return (Single) result;
        }
        return Single.just(Boolean.FALSE);
    }

    @Override
    public boolean isLibraryReady() {
        return false;
    }

    @Override
    public boolean isLibraryDownloaded() {
        return false;
    }
}
