/*
 * Fills KeepScreenOnTimePresenter.background from an injection source keyed by type, and clears it
 * on reset. allTypes reports BackgroundResource as the single type it handles, and allNames
 * reports an empty set; both are built on the first call and reused afterwards.
 */
package com.kwai.theater.component.novel.read.setting.presenter;

import com.kwai.theater.component.novel.read.setting.BackgroundResource;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import java.util.HashSet;
import java.util.Set;

import inject.InjectUtils;
import inject.Injector;

@KwaiAptGenerated("com.smile.gifshow.annotation.inject.processing.InjectorProcessor")
public final class KeepScreenOnTimePresenterInjector implements Injector<KeepScreenOnTimePresenter> {
    private Set<String> mInjectNames;

    private Set<Class> mInjectTypes;

    private void namesInit() {
        mInjectNames = new HashSet<String>();
    }

    private void typesInit() {
        mInjectTypes = new HashSet<Class>();
        mInjectTypes.add(BackgroundResource.class);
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
    public final void inject(KeepScreenOnTimePresenter t, Object function) {
        // When the source holds no BackgroundResource, background keeps its current value and the
        // presenter's onBind leaves the root background unchanged.
        if (InjectUtils.contains(function, BackgroundResource.class)) {
            BackgroundResource background = InjectUtils.get(function, BackgroundResource.class);
            // A BackgroundResource that is registered but null throws IllegalArgumentException
            // instead of being assigned.
            if (background == null) {
                throw new IllegalArgumentException("background 不能为空");
            }
            t.background = background;
        }
    }

    @Override
    public final void reset(KeepScreenOnTimePresenter t) {
        // After reset, onBind skips the background step until inject supplies a value again.
        t.background = null;
    }
}
