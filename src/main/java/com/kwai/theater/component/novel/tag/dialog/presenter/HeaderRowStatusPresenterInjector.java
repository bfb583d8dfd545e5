/*
 * Injects a HeaderRowStatusPresenter from a source object that maps string keys to values, with
 * the same three keys as the sort row. "tag_close_option_layout" and "tag_page_refresh_signal"
 * each supply a PublishSubject, and "FRAGMENT" supplies the NovelTagFragment. The key sets are
 * created lazily on first query. inject assigns only the entries that are present and rejects null
 * ones, and reset drops every reference it could have set.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter;

import com.kwai.theater.component.novel.tag.NovelTagFragment;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;

import inject.InjectUtils;
import inject.Injector;

@KwaiAptGenerated("com.smile.gifshow.annotation.inject.processing.InjectorProcessor")
public final class HeaderRowStatusPresenterInjector implements Injector<HeaderRowStatusPresenter> {
    /**
     * Names read by inject. They are filled in by namesInit on first access.
     */
    private Set<String> mInjectNames;

    /**
     * No class-keyed dependencies, so this set is returned empty.
     */
    private Set<Class> mInjectTypes;

    private void namesInit() {
        mInjectNames = new HashSet<>();
        mInjectNames.add("tag_close_option_layout");
        mInjectNames.add("FRAGMENT");
        mInjectNames.add("tag_page_refresh_signal");
    }

    private void typesInit() {
        mInjectTypes = new HashSet<>();
    }

    @Override
    public final Set<String> allNames() {
        // Lazy creation. The first call allocates the set and later calls reuse it.
        if (mInjectNames == null) {
            namesInit();
        }
        return mInjectNames;
    }

    @Override
    public final Set<Class> allTypes() {
        if (mInjectTypes == null) {
            typesInit();
        }
        return mInjectTypes;
    }

    @Override
    public final void inject(HeaderRowStatusPresenter sp, Object source) {
        // Same pattern for each dependency: contains, then get, then a null check, then
        // assignment. A present key whose value is null raises IllegalArgumentException, and the
        // message names the target field.
        if (InjectUtils.contains(source, "tag_close_option_layout")) {
            final PublishSubject close_option_layout = (PublishSubject) InjectUtils.get(source, "tag_close_option_layout");
            if (close_option_layout == null) {
                throw new IllegalArgumentException("mCloseOptionLayout 不能为空");
            }
            sp.mCloseOptionLayout = close_option_layout;
        }
        if (InjectUtils.contains(source, "FRAGMENT")) {
            // The value is cast to NovelTagFragment. Any other object stored under "FRAGMENT"
            // throws ClassCastException.
            final NovelTagFragment fragment = (NovelTagFragment) InjectUtils.get(source, "FRAGMENT");
            if (fragment == null) {
                throw new IllegalArgumentException("mFragment 不能为空");
            }
            sp.mFragment = fragment;
        }
        // A source without this key leaves mPageRefreshSubject unchanged rather than clearing it.
        if (InjectUtils.contains(source, "tag_page_refresh_signal")) {
            final PublishSubject page_refresh_signal = (PublishSubject) InjectUtils.get(source, "tag_page_refresh_signal");
            if (page_refresh_signal == null) {
                throw new IllegalArgumentException("mPageRefreshSubject 不能为空");
            }
            sp.mPageRefreshSubject = page_refresh_signal;
        }
    }

    @Override
    public final void reset(HeaderRowStatusPresenter sp) {
        // Resets all three injected fields to null, mirroring the assignments in inject.
        sp.mCloseOptionLayout = null;
        sp.mFragment = null;
        sp.mPageRefreshSubject = null;
    }
}
