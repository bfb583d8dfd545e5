/*
 * Registers lookups for a NovelReaderBusinessContext in an InjectAccessor: the ad view model under
 * the key "AD_VIEW_MODEL", and the context itself under its class. wrap and init pass straight
 * through to ConnectionWaiter.
 */
package com.kwai.theater.component.novel.read;

import com.smile.gifshow.annotation.provider.v2.Accessor;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import accessor.ConnectionWaiter;
import sm.InjectAccessor;
import sm.SpStore;

@KwaiAptGenerated("com.smile.gifshow.annotation.provider.processing.AccessorProcessor")
public final class NovelReaderBusinessContextAccessor implements SpStore {
    @Override
    public void addToWrapper(InjectAccessor injectAccessor, Object object) {
        // The cast is unchecked, so an object of any other type throws ClassCastException.
        addToWrapper(injectAccessor, (NovelReaderBusinessContext) object);
    }

    public final void addToWrapper(InjectAccessor injectAccessor, final NovelReaderBusinessContext novelReaderBusinessContext) {
        injectAccessor.putByKey("AD_VIEW_MODEL", new Accessor<AdViewModelV2>() {
            @Override
            public AdViewModelV2 get() {
                // Reads the context's field on each get, so a view model set after registration is
                // still returned.
                return novelReaderBusinessContext.getAdViewModel();
            }
        });
        // If registering by class throws IllegalArgumentException, the exception is ignored and
        // the key entry added above is kept.
        try {
            injectAccessor.putByClass(NovelReaderBusinessContext.class, new Accessor<NovelReaderBusinessContext>() {
                @Override
                public NovelReaderBusinessContext get() {
                    return novelReaderBusinessContext;
                }
            });
        } catch (IllegalArgumentException unused) {
        }
    }

    @Override
    public InjectAccessor wrap(Object obj) {
        return ConnectionWaiter.wrap(this, obj);
    }

    @Override
    public SpStore init() {
        return ConnectionWaiter.init(this);
    }
}
