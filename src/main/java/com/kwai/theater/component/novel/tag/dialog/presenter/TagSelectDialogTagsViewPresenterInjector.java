/*
 * Supplies a TagSelectDialogTagsViewPresenter with three values from a keyed source object. A
 * close subject comes under "close_tag_select_dialog", the NovelTagFragment under "FRAGMENT", and
 * a refresh subject under "refresh_by_tag_select_dialog". The name set is built lazily with those
 * keys, and the type set is empty. inject copies each present entry, throwing if one maps to null,
 * and reset clears the three fields.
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
public final class TagSelectDialogTagsViewPresenterInjector implements Injector<TagSelectDialogTagsViewPresenter> {
    /**
     * Created on first allNames call with the three keys inject looks up.
     */
    private Set<String> mInjectNames;

    /**
     * No class-keyed dependencies, so this set never gains members.
     */
    private Set<Class> mInjectTypes;

    private void namesInit() {
        mInjectNames = new HashSet<>();
        mInjectNames.add("close_tag_select_dialog");
        mInjectNames.add("FRAGMENT");
        mInjectNames.add("refresh_by_tag_select_dialog");
    }

    private void typesInit() {
        mInjectTypes = new HashSet<>();
    }

    @Override
    public final Set<String> allNames() {
        // Later calls return the set built by the first.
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
    public final void inject(TagSelectDialogTagsViewPresenter sp, Object source) {
        // Each key is tested with contains before get. Absent keys are skipped, and null values
        // raise IllegalArgumentException naming the target field.
        if (InjectUtils.contains(source, "close_tag_select_dialog")) {
            final PublishSubject close_tag_select_dialog = (PublishSubject) InjectUtils.get(source, "close_tag_select_dialog");
            if (close_tag_select_dialog == null) {
                throw new IllegalArgumentException("closeSubject 不能为空");
            }
            sp.closeSubject = close_tag_select_dialog;
        }
        if (InjectUtils.contains(source, "FRAGMENT")) {
            // Unchecked cast, so a value of another type under "FRAGMENT" throws
            // ClassCastException.
            final NovelTagFragment fragment = (NovelTagFragment) InjectUtils.get(source, "FRAGMENT");
            if (fragment == null) {
                throw new IllegalArgumentException("fragment 不能为空");
            }
            sp.fragment = fragment;
        }
        // The same "refresh_by_tag_select_dialog" key is read by HeaderTagFilterPresenterInjector.
        if (InjectUtils.contains(source, "refresh_by_tag_select_dialog")) {
            final PublishSubject refresh_by_tag_select_dialog = (PublishSubject) InjectUtils.get(source, "refresh_by_tag_select_dialog");
            if (refresh_by_tag_select_dialog == null) {
                throw new IllegalArgumentException("refreshSubject 不能为空");
            }
            sp.refreshSubject = refresh_by_tag_select_dialog;
        }
    }

    @Override
    public final void reset(TagSelectDialogTagsViewPresenter sp) {
        // Mirrors inject, clearing all three fields it may have assigned.
        sp.closeSubject = null;
        sp.fragment = null;
        sp.refreshSubject = null;
    }
}
