/*
 * Builds type-keyed lookups for a BackgroundEntry in an InjectAccessor so injected code can reach
 * its background resource and the entry itself by class. The untyped overload casts and delegates
 * to the typed one, which registers a read-write BackgroundResource accessor backed by
 * settings.background and then a read-only self accessor. wrap uses the SpStore default and init
 * returns this same instance.
 */
package com.kwai.theater.component.novel.read.setting.entry;

import com.kwai.theater.component.novel.read.setting.BackgroundResource;
import com.smile.gifshow.annotation.provider.v2.Accessor;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import sm.InjectAccessor;
import sm.SpStore;

/**
 * @see sm.SpStore
 */
@KwaiAptGenerated("com.smile.gifshow.annotation.provider.processing.AccessorProcessor")
@SuppressWarnings("unchecked")
public final class BackgroundProvider implements SpStore {
    /**
     * Generated accessor that registers BackgroundEntry fields, keyed by type, with the
     * injection wrapper.
     */
    @Override
    public void addToWrapper(InjectAccessor wrapper, Object accessible) {
        // A non-BackgroundEntry argument fails here with ClassCastException before anything is
        // registered.
        addToWrapper(wrapper, (BackgroundEntry) accessible);
    }

    public final void addToWrapper(InjectAccessor wrapper, final BackgroundEntry accessible) {
        wrapper.putByClass(BackgroundResource.class, new Accessor() {
            @Override
            public Object get() {
                // Dereferences settings on every get, so the entry's current settings and
                // background are returned rather than a value captured at registration.
                return accessible.settings.background;
            }

            @Override
            public void set(Object data) {
                // Writes into the entry's live settings object; data that is not a
                // BackgroundResource throws ClassCastException.
                accessible.settings.background = (BackgroundResource) data;
            }
        });

        try {
            wrapper.putByClass(BackgroundEntry.class, new Accessor() {
                @Override
                public Object get() {
                    return accessible;
                }
            });
        } catch (IllegalArgumentException ignored) {
            // Ignore this fake mapping, self target access won't be supported on this model.
        }
    }

    @Override
    public InjectAccessor wrap(Object object) {
        return SpStore.super.wrap(object);
    }

    @Override
    public SpStore init() {
        return this;
    }
}
