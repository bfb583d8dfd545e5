/*
 * Registers a CommonEntry in an InjectAccessor by class: its entryData is readable under
 * EntryBuilder and the entry itself under CommonEntry. Both accessors define only get, so injected
 * consumers can read but not replace either value. The untyped overload casts and delegates; wrap
 * uses the SpStore default and init returns this instance.
 */
package com.kwai.theater.component.novel.read.setting.entry.common;

import com.smile.gifshow.annotation.provider.v2.Accessor;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import sm.InjectAccessor;
import sm.SpStore;

/**
 * @see sm.SpStore
 */
@KwaiAptGenerated("com.smile.gifshow.annotation.provider.processing.AccessorProcessor")
@SuppressWarnings("unchecked")
public final class EntryProvider implements SpStore {
    @Override
    public void addToWrapper(InjectAccessor wrapper, Object accessible) {
        // Throws ClassCastException for anything that is not a CommonEntry.
        addToWrapper(wrapper, (CommonEntry) accessible);
    }

    public final void addToWrapper(InjectAccessor wrapper, final CommonEntry accessible) {
        // Exposes the entry's data, so presenters can obtain the entry's EntryBuilder.
        wrapper.putByClass(EntryBuilder.class, new Accessor() {
            @Override
            public Object get() {
                // Read on every get, so a later reassignment of entryData is seen by consumers.
                return accessible.entryData;
            }
        });

        // If the wrapper rejects this key, the EntryBuilder mapping registered above still remains
        // in place.
        try {
            wrapper.putByClass(CommonEntry.class, new Accessor() {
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
