package com.kwai.theater.component.novel.tag;

import com.smile.gifshow.annotation.provider.v2.Accessor;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import io.reactivex.subjects.PublishSubject;

import sm.InjectAccessor;
import sm.SpStore;

/**
 * The generated accessor of {@link NovelTagContext}: its fragment and signals under their
 * {@code @Provider} keys, the context itself by its class.
 */
@KwaiAptGenerated("com.smile.gifshow.annotation.provider.processing.AccessorProcessor")
public final class NovelTagContextAccessor implements SpStore {
    @Override
    public void addToWrapper(InjectAccessor wrapper, Object accessible) {
        addToWrapper(wrapper, (NovelTagContext) accessible);
    }

    public void addToWrapper(InjectAccessor wrapper, final NovelTagContext accessible) {
        wrapper.putByKey("FRAGMENT", new Accessor() {
            @Override
            public Object get() {
                return accessible.getFragment();
            }

            @Override
            public void set(Object data) {
                accessible.setFragment((NovelTagFragment) data);
            }
        });
        put(wrapper, "tag_page_refresh_signal", accessible.getPageRefreshSubject());
        put(wrapper, "show_tag_select_dialog", accessible.getShowTagSelectDialogSubject());
        put(wrapper, "close_tag_select_dialog", accessible.getCloseTagSelectDialogSubject());
        put(wrapper, "refresh_by_tag_select_dialog", accessible.getRefreshByTagSelectDialogSubject());
        put(wrapper, "tag_change_signal", accessible.getTagChangeSubject());
        put(wrapper, "tag_header_height_signal", accessible.getHeaderHeightSubject());
        put(wrapper, "tag_show_option_signal", accessible.getShowOptionSubject());
        put(wrapper, "page_scroll_top", accessible.getScrollTopSubject());
        put(wrapper, "tag_close_option_layout", accessible.getCloseOptionLayoutSubject());
        put(wrapper, "tag_dialog_alive_signal", accessible.getDialogAliveSubject());
        put(wrapper, "tag_dialog_close_signal", accessible.getDialogCloseSubject());
        put(wrapper, "tag_filter_page_success", accessible.getFilterPageSuccessSubject());
        put(wrapper, "tag_filter_button_dialog", accessible.getFilterButtonSubject());
        try {
            wrapper.putByClass(NovelTagContext.class, new Accessor() {
                @Override
                public Object get() {
                    return accessible;
                }
            });
        } catch (IllegalArgumentException ignored) {
            // Ignore this fake mapping, self target access won't be supported on this model.
        }
    }

    private static void put(InjectAccessor wrapper, String key, final PublishSubject<?> subject) {
        wrapper.putByKey(key, new Accessor() {
            @Override
            public Object get() {
                return subject;
            }
        });
    }
}
