package com.kwai.theater.component.novel.read.setting.entry;

import androidx.annotation.LayoutRes;

import com.kwai.theater.component.novel.read.setting.BackgroundResource;
import com.kwai.theater.component.novel.read.setting.EntryBackground;
import com.smile.gifmaker.mvps.presenter.PresenterV2;
import com.smile.gifshow.annotation.inject.TagRegistry;
import com.smile.gifshow.annotation.provider.annotation.Provider;

import java.util.HashMap;
import java.util.Map;

/**
 * A row whose layout and presenter the page gives; it offers the presenter its background (the
 * style's, {@link EntryBackground}) through its generated {@link SimpleCustomEntryAccessor}.
 */
public class SimpleCustomEntry extends Entry implements TagRegistry {
    @Provider
    public BackgroundResource background;
    @LayoutRes
    private int mLayout;
    private PresenterV2 mCustomPresenter;

    public SimpleCustomEntry(int style) {
        background = EntryBackground.fromStyle(style);
    }

    public SimpleCustomEntry setLayout(@LayoutRes int layout) {
        mLayout = layout;
        return this;
    }

    public SimpleCustomEntry setPresenter(PresenterV2 presenter) {
        mCustomPresenter = presenter;
        return this;
    }

    @Override
    public int getLayoutId() {
        return mLayout;
    }

    @Override
    public PresenterV2 createPresenter() {
        return mCustomPresenter;
    }

    @Override
    public Map<Class, Object> getObjectsByTag(String tag) {
        Map<Class, Object> map = new HashMap<>();
        map.put(SimpleCustomEntry.class, "provider".equals(tag) ? new SimpleCustomEntryAccessor() : null);
        return map;
    }
}
