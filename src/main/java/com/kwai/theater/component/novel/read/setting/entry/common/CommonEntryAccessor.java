package com.kwai.theater.component.novel.read.setting.entry.common;

import com.smile.gifshow.annotation.provider.v2.Accessor;
import com.smile.gifshow.annotation.provider.v2.a_2;
import com.smile.gifshow.annotation.provider.v2.b_2;
import com.smile.gifshow.annotation.provider.v2.e_2;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

/**
 * @see com.smile.gifshow.annotation.provider.v2.a_2
 */
@KwaiAptGenerated("com.smile.gifshow.annotation.provider.processing.AccessorProcessor")
@SuppressWarnings("unchecked")
public final class CommonEntryAccessor implements b_2 {
    /**
     * Generated accessor that registers CommonEntry fields, keyed by type, with the injection
     * wrapper.
     */
    @Override
    public void addToWrapper(e_2 wrapper, Object accessible) {
        addToWrapper(wrapper, (CommonEntry) accessible);
    }

    public final void addToWrapper(e_2 wrapper, final CommonEntry accessible) {
        // Exposes updater for both read and write, so presenters can obtain or replace the entry's
        // CommonEntryUpdater.
        wrapper.s(CommonEntryUpdater.class, new Accessor() {
            @Override
            public Object get() {
                return accessible.updater;
            }

            @Override
            public void set(Object data) {
                accessible.updater = (CommonEntryUpdater) data;
            }
        });

        // The self mapping is optional; if registering it throws, the updater mapping already
        // added still holds.
        try {
            wrapper.s(CommonEntry.class, new Accessor() {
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
    public e_2 getWrapper(Object object) {
        return a_2.a(this, object);
    }

    @Override
    public b_2 init() {
        return a_2.b(this);
    }
}
