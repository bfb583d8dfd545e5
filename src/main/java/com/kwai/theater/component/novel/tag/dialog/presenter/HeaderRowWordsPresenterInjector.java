/*
 * Fills a HeaderRowWordsPresenter from a keyed source object using three names.
 * "tag_close_option_layout" and "tag_page_refresh_signal" supply PublishSubjects, and "FRAGMENT"
 * supplies the NovelTagFragment. The name and type sets are created on first request. inject
 * copies only present entries and rejects present-but-null values, and reset nulls the fields
 * again.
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
public final class HeaderRowWordsPresenterInjector implements Injector<HeaderRowWordsPresenter> {
    /**
     * Lazily built set of the three keys inject consults.
     */
    private Set<String> mInjectNames;

    /**
     * Left empty because no dependency is requested by class.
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
        // First call creates the set, and every later call returns that same object.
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
    public final void inject(HeaderRowWordsPresenter sp, Object source) {
        // A missing key is skipped silently. A key mapped to null throws IllegalArgumentException
        // naming mCloseOptionLayout.
        if (InjectUtils.contains(source, "tag_close_option_layout")) {
            final PublishSubject close_option_layout = (PublishSubject) InjectUtils.get(source, "tag_close_option_layout");
            if (close_option_layout == null) {
                throw new IllegalArgumentException("mCloseOptionLayout 不能为空");
            }
            sp.mCloseOptionLayout = close_option_layout;
        }
        if (InjectUtils.contains(source, "FRAGMENT")) {
            // Casts without a type check, so a non-fragment value under "FRAGMENT" fails with
            // ClassCastException.
            final NovelTagFragment fragment = (NovelTagFragment) InjectUtils.get(source, "FRAGMENT");
            if (fragment == null) {
                throw new IllegalArgumentException("mFragment 不能为空");
            }
            sp.mFragment = fragment;
        }
        // If this check throws, mCloseOptionLayout and mFragment have already been assigned.
        if (InjectUtils.contains(source, "tag_page_refresh_signal")) {
            final PublishSubject page_refresh_signal = (PublishSubject) InjectUtils.get(source, "tag_page_refresh_signal");
            if (page_refresh_signal == null) {
                throw new IllegalArgumentException("mPageRefreshSubject 不能为空");
            }
            sp.mPageRefreshSubject = page_refresh_signal;
        }
    }

    @Override
    public final void reset(HeaderRowWordsPresenter sp) {
        // Undoes inject field by field. A new dependency needs a matching line here.
        sp.mCloseOptionLayout = null;
        sp.mFragment = null;
        sp.mPageRefreshSubject = null;
    }
}
