/*
 * Wires a HeaderRowTagPresenter with seven dependencies from a source object. Six come by string
 * key: a header-height subject, the close-option-layout subject, the fragment, a page-refresh
 * subject, a refresh-by-dialog subject and a tag-change subject. The seventh, NovelTagContext, is
 * found by its class. allNames and allTypes describe those requirements and build their sets
 * lazily. inject assigns each present entry in a fixed order and throws on a null value, and reset
 * nulls all seven fields.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter;

import com.kwai.theater.component.novel.tag.NovelTagContext;
import com.kwai.theater.component.novel.tag.NovelTagFragment;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;

import inject.InjectUtils;
import inject.Injector;

@KwaiAptGenerated("com.smile.gifshow.annotation.inject.processing.InjectorProcessor")
public final class HeaderRowTagPresenterInjector implements Injector<HeaderRowTagPresenter> {
    /**
     * The six string keys listed in namesInit, created on first allNames call.
     */
    private Set<String> mInjectNames;

    /**
     * Holds NovelTagContext.class, the only dependency looked up by type rather than by name.
     */
    private Set<Class> mInjectTypes;

    private void namesInit() {
        mInjectNames = new HashSet<>();
        mInjectNames.add("tag_header_height_signal");
        mInjectNames.add("tag_close_option_layout");
        mInjectNames.add("FRAGMENT");
        mInjectNames.add("tag_page_refresh_signal");
        mInjectNames.add("refresh_by_tag_select_dialog");
        mInjectNames.add("tag_change_signal");
    }

    private void typesInit() {
        mInjectTypes = new HashSet<>();
        // Listing the class here lets the caller know this presenter wants a NovelTagContext keyed
        // by type.
        mInjectTypes.add(NovelTagContext.class);
    }

    @Override
    public final Set<String> allNames() {
        // Built once on demand and then returned as the same set.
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
    public final void inject(HeaderRowTagPresenter sp, Object source) {
        // Lookups run top to bottom. If any present key holds null, the exception stops inject, so
        // fields above it are set and fields below it are not.
        if (InjectUtils.contains(source, "tag_header_height_signal")) {
            final PublishSubject header_height_signal = (PublishSubject) InjectUtils.get(source, "tag_header_height_signal");
            if (header_height_signal == null) {
                throw new IllegalArgumentException("headerHeightSubject 不能为空");
            }
            sp.headerHeightSubject = header_height_signal;
        }
        if (InjectUtils.contains(source, "tag_close_option_layout")) {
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
        // This lookup is by Class, and InjectUtils.get returns the typed value, so no cast is
        // written.
        if (InjectUtils.contains(source, NovelTagContext.class)) {
            final NovelTagContext novelTagContext = InjectUtils.get(source, NovelTagContext.class);
            if (novelTagContext == null) {
                throw new IllegalArgumentException("mTagContext 不能为空");
            }
            sp.mTagContext = novelTagContext;
        }
        // "tag_page_refresh_signal" fills pageRefreshSubject here, while the other header-row
        // injectors store the same key in mPageRefreshSubject.
        if (InjectUtils.contains(source, "tag_page_refresh_signal")) {
            final PublishSubject page_refresh_signal = (PublishSubject) InjectUtils.get(source, "tag_page_refresh_signal");
            if (page_refresh_signal == null) {
                throw new IllegalArgumentException("pageRefreshSubject 不能为空");
            }
            sp.pageRefreshSubject = page_refresh_signal;
        }
        // "refresh_by_tag_select_dialog" is a different key from "tag_page_refresh_signal", so the
        // two refresh subjects are separate entries in the source. The same key is also read by
        // the filter and dialog-tags injectors.
        if (InjectUtils.contains(source, "refresh_by_tag_select_dialog")) {
            final PublishSubject refresh_by_tag_select_dialog = (PublishSubject) InjectUtils.get(source, "refresh_by_tag_select_dialog");
            if (refresh_by_tag_select_dialog == null) {
                throw new IllegalArgumentException("refreshByDialogSubject 不能为空");
            }
            sp.refreshByDialogSubject = refresh_by_tag_select_dialog;
        }
        // "tag_change_signal" is the same key that HeaderTagFilterPresenterInjector reads into its
        // own tagChangeSubject.
        if (InjectUtils.contains(source, "tag_change_signal")) {
            final PublishSubject tag_change_signal = (PublishSubject) InjectUtils.get(source, "tag_change_signal");
            if (tag_change_signal == null) {
                throw new IllegalArgumentException("tagChangeSubject 不能为空");
            }
            sp.tagChangeSubject = tag_change_signal;
        }
    }

    @Override
    public final void reset(HeaderRowTagPresenter sp) {
        // Each of the seven fields inject can assign is cleared here, including the class-keyed
        // mTagContext.
        sp.headerHeightSubject = null;
        sp.mCloseOptionLayout = null;
        sp.mFragment = null;
        sp.mTagContext = null;
        sp.pageRefreshSubject = null;
        sp.refreshByDialogSubject = null;
        sp.tagChangeSubject = null;
    }
}
