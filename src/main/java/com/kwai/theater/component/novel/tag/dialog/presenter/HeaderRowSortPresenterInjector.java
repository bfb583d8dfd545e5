/*
 * Moves three shared objects out of a keyed source object into a HeaderRowSortPresenter: a
 * PublishSubject under "tag_close_option_layout", the NovelTagFragment under "FRAGMENT", and a
 * PublishSubject under "tag_page_refresh_signal". allNames and allTypes report which string keys
 * and which classes the injector reads, and each set is built the first time it is asked for.
 * inject copies each entry that the source contains, and reset nulls the same three fields
 * afterwards.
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
public final class HeaderRowSortPresenterInjector implements Injector<HeaderRowSortPresenter> {
    /**
     * Created on the first allNames call. Holds exactly the three keys that inject looks up.
     */
    private Set<String> mInjectNames;

    /**
     * Always empty here, because this presenter takes nothing by class, only by string key.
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
        // The set is built once and the same instance is returned on every later call.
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
    public final void inject(HeaderRowSortPresenter sp, Object source) {
        // The key is checked first. If it is absent, mCloseOptionLayout keeps whatever it held
        // before. If it is present but mapped to null, the method throws, so an absent key and a
        // null value are handled differently.
        if (InjectUtils.contains(source, "tag_close_option_layout")) {
            // The cast is unchecked at compile time, so a value of another type under this key
            // fails here with ClassCastException.
            final PublishSubject close_option_layout = (PublishSubject) InjectUtils.get(source, "tag_close_option_layout");
            if (close_option_layout == null) {
                throw new IllegalArgumentException("mCloseOptionLayout 不能为空");
            }
            sp.mCloseOptionLayout = close_option_layout;
        }
        if (InjectUtils.contains(source, "FRAGMENT")) {
            final NovelTagFragment fragment = (NovelTagFragment) InjectUtils.get(source, "FRAGMENT");
            if (fragment == null) {
                throw new IllegalArgumentException("mFragment 不能为空");
            }
            sp.mFragment = fragment;
        }
        // The fields are filled in this order. If a later check throws, the earlier fields have
        // already been assigned.
        if (InjectUtils.contains(source, "tag_page_refresh_signal")) {
            final PublishSubject page_refresh_signal = (PublishSubject) InjectUtils.get(source, "tag_page_refresh_signal");
            if (page_refresh_signal == null) {
                throw new IllegalArgumentException("mPageRefreshSubject 不能为空");
            }
            sp.mPageRefreshSubject = page_refresh_signal;
        }
    }

    @Override
    public final void reset(HeaderRowSortPresenter sp) {
        // Clears exactly the fields that inject can set, so the two methods must stay in step when
        // a key is added.
        sp.mCloseOptionLayout = null;
        sp.mFragment = null;
        sp.mPageRefreshSubject = null;
    }
}
