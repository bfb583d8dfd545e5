/*
 * Injects a HeaderTagFilterPresenter from a source object keyed by strings. "FRAGMENT" supplies
 * the NovelTagFragment. "refresh_by_tag_select_dialog", "show_tag_select_dialog" and
 * "tag_change_signal" supply PublishSubjects. allNames reports these four keys and allTypes
 * reports an empty class set, each built lazily. inject assigns the entries found, throwing on
 * null values, and reset clears all four fields.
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
public final class HeaderTagFilterPresenterInjector implements Injector<HeaderTagFilterPresenter> {
    /**
     * The four keys inject reads, allocated on first allNames call.
     */
    private Set<String> mInjectNames;

    /**
     * Empty, because nothing is looked up by class for this presenter.
     */
    private Set<Class> mInjectTypes;

    private void namesInit() {
        mInjectNames = new HashSet<>();
        mInjectNames.add("FRAGMENT");
        mInjectNames.add("refresh_by_tag_select_dialog");
        mInjectNames.add("show_tag_select_dialog");
        mInjectNames.add("tag_change_signal");
    }

    private void typesInit() {
        mInjectTypes = new HashSet<>();
    }

    @Override
    public final Set<String> allNames() {
        // One-time lazy creation, with the cached set returned afterwards.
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
    public final void inject(HeaderTagFilterPresenter sp, Object source) {
        // Only keys present in source are assigned. An absent key leaves the field as it was, and
        // a null value throws IllegalArgumentException naming the field.
        if (InjectUtils.contains(source, "FRAGMENT")) {
            final NovelTagFragment fragment = (NovelTagFragment) InjectUtils.get(source, "FRAGMENT");
            if (fragment == null) {
                throw new IllegalArgumentException("fragment 不能为空");
            }
            sp.fragment = fragment;
        }
        // The same key is read into refreshSubject by TagSelectDialogTagsViewPresenterInjector and
        // into refreshByDialogSubject by HeaderRowTagPresenterInjector.
        if (InjectUtils.contains(source, "refresh_by_tag_select_dialog")) {
            final PublishSubject refresh_by_tag_select_dialog = (PublishSubject) InjectUtils.get(source, "refresh_by_tag_select_dialog");
            if (refresh_by_tag_select_dialog == null) {
                throw new IllegalArgumentException("refreshSubject 不能为空");
            }
            sp.refreshSubject = refresh_by_tag_select_dialog;
        }
        // "show_tag_select_dialog" is read only by this injector among those shown.
        if (InjectUtils.contains(source, "show_tag_select_dialog")) {
            final PublishSubject show_tag_select_dialog = (PublishSubject) InjectUtils.get(source, "show_tag_select_dialog");
            if (show_tag_select_dialog == null) {
                throw new IllegalArgumentException("showTagSelectDialogSubject 不能为空");
            }
            sp.showTagSelectDialogSubject = show_tag_select_dialog;
        }
        // An exception here comes after fragment, refreshSubject and showTagSelectDialogSubject
        // may already have been set.
        if (InjectUtils.contains(source, "tag_change_signal")) {
            final PublishSubject tag_change_signal = (PublishSubject) InjectUtils.get(source, "tag_change_signal");
            if (tag_change_signal == null) {
                throw new IllegalArgumentException("tagChangeSubject 不能为空");
            }
            sp.tagChangeSubject = tag_change_signal;
        }
    }

    @Override
    public final void reset(HeaderTagFilterPresenter sp) {
        // Nulls every field inject can assign, in the same order.
        sp.fragment = null;
        sp.refreshSubject = null;
        sp.showTagSelectDialogSubject = null;
        sp.tagChangeSubject = null;
    }
}
