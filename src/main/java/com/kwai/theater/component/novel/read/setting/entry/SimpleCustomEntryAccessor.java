package com.kwai.theater.component.novel.read.setting.entry;

import com.kwai.theater.component.novel.read.setting.BackgroundResource;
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
public final class SimpleCustomEntryAccessor implements b_2 {
    /**
     * Generated accessor that registers SimpleCustomEntry fields, keyed by type, with the
     * injection wrapper.
     */
    @Override
    public void addToWrapper(e_2 wrapper, Object accessible) {
        addToWrapper(wrapper, (SimpleCustomEntry) accessible);
    }

    public final void addToWrapper(e_2 wrapper, final SimpleCustomEntry accessible) {
        // Exposes background for both read and write, so an injector can replace the entry's
        // BackgroundResource.
        wrapper.s(BackgroundResource.class, new Accessor() {
            @Override
            public Object get() {
                return accessible.background;
            }

            @Override
            public void set(Object data) {
                accessible.background = (BackgroundResource) data;
            }
        });

        // Registering the entry itself may throw IllegalArgumentException; it is swallowed, so the
        // background mapping still holds and only self access is lost.
        try {
            wrapper.s(SimpleCustomEntry.class, new Accessor() {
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
