/*
 * Fills a CommonEntryPresenter's updater field from an injection source keyed by type, and clears
 * it again on reset. allTypes reports EntryBuilder as the single type it handles, while allNames
 * reports an empty set, since nothing here is matched by name. Both sets are created on the first
 * call and the same instance is returned afterwards. Call inject before the presenter reads
 * updater, and reset to drop the reference.
 */
package com.kwai.theater.component.novel.read.setting.presenter;

import com.kwai.theater.component.novel.read.setting.entry.common.EntryBuilder;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import java.util.HashSet;
import java.util.Set;

import inject.InjectUtils;
import inject.Injector;

@KwaiAptGenerated("com.smile.gifshow.annotation.inject.processing.InjectorProcessor")
public final class CommonEntryPresenterInjector implements Injector<CommonEntryPresenter> {
    /**
     * Never gets an entry, so allNames always hands back an empty set once it has been built.
     */
    private Set<String> mInjectNames;

    private Set<Class> mInjectTypes;

    private void namesInit() {
        mInjectNames = new HashSet<String>();
    }

    /**
     * EntryBuilder is the only type this injector fills in.
     */
    private void typesInit() {
        mInjectTypes = new HashSet<Class>();
        mInjectTypes.add(EntryBuilder.class);
    }

    @Override
    public final Set<String> allNames() {
        // Built lazily on the first call; later calls return the same set instance rather than a
        // new one.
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

    /**
     * If function holds no EntryBuilder, updater is left as it was. If one is registered but
     * null, this throws IllegalArgumentException.
     */
    @Override
    public final void inject(CommonEntryPresenter t, Object function) {
        if (InjectUtils.contains(function, EntryBuilder.class)) {
            EntryBuilder updater = InjectUtils.get(function, EntryBuilder.class);
            if (updater == null) {
                throw new IllegalArgumentException("updater 不能为空");
            }
            // Assigned only after the null check, so a successful inject always leaves updater
            // non-null.
            t.updater = updater;
        }
    }

    @Override
    public final void reset(CommonEntryPresenter t) {
        // Unconditional, so after reset the presenter holds no EntryBuilder until inject runs
        // again.
        t.updater = null;
    }
}
