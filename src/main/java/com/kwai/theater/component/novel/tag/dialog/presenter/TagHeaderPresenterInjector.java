/*
 * Gives a TagHeaderPresenter its NovelTagContext, looked up in the source object by class rather
 * than by name. allNames returns an empty set and allTypes returns a set holding only
 * NovelTagContext, each created on first call. inject assigns the context when present, and reset
 * clears it.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter;

import com.kwai.theater.component.novel.tag.NovelTagContext;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import java.util.HashSet;
import java.util.Set;

import inject.InjectUtils;
import inject.Injector;

@KwaiAptGenerated("com.smile.gifshow.annotation.inject.processing.InjectorProcessor")
public final class TagHeaderPresenterInjector implements Injector<TagHeaderPresenter> {
    /**
     * Stays empty, because nothing is injected by string key.
     */
    private Set<String> mInjectNames;

    private Set<Class> mInjectTypes;

    private void namesInit() {
        mInjectNames = new HashSet<>();
    }

    private void typesInit() {
        mInjectTypes = new HashSet<>();
        // The single dependency, requested by its type.
        mInjectTypes.add(NovelTagContext.class);
    }

    @Override
    public final Set<String> allNames() {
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
    public final void inject(TagHeaderPresenter sp, Object source) {
        // If the source lacks a NovelTagContext, mTagContext is left unchanged. If it holds null
        // for that class, IllegalArgumentException is thrown.
        if (InjectUtils.contains(source, NovelTagContext.class)) {
            final NovelTagContext novelTagContext = InjectUtils.get(source, NovelTagContext.class);
            if (novelTagContext == null) {
                throw new IllegalArgumentException("mTagContext 不能为空");
            }
            sp.mTagContext = novelTagContext;
        }
    }

    @Override
    public final void reset(TagHeaderPresenter sp) {
        // Drops the context reference set by inject.
        sp.mTagContext = null;
    }
}
