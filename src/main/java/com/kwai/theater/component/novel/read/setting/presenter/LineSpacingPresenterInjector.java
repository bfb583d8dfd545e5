/*
 * Fills LineSpacingPresenter's background field from an injection argument and clears it again on
 * reset. It declares BackgroundResource as its only injected type and no named objects. The two
 * sets are built lazily on first request and kept for the life of the instance.
 */
package com.kwai.theater.component.novel.read.setting.presenter;

import com.kwai.theater.component.novel.read.setting.BackgroundResource;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import java.util.HashSet;
import java.util.Set;

import injection.Injector;
import injection.InjectUtils;

@KwaiAptGenerated("com.smile.gifshow.annotation.inject.processing.InjectorProcessor")
public final class LineSpacingPresenterInjector implements Injector<LineSpacingPresenter> {

    private Set<Class> mInjectTypes;

    private Set<String> mInjectNames;

    private void namesInit() {
        mInjectNames = new HashSet<>();
    }

    private void typesInit() {
        mInjectTypes = new HashSet<>();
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

    /**
     * The field is assigned only when arg holds a BackgroundResource; otherwise the presenter's
     * current value is left unchanged. If arg holds that type but the object it yields is null, an
     * IllegalArgumentException is thrown.
     */
    @Override
    public final void inject(final LineSpacingPresenter object, final Object arg) {
        if (InjectUtils.hasObject(arg, BackgroundResource.class)) {
            BackgroundResource o = InjectUtils.getObject(arg, BackgroundResource.class);
            if (o == null) {
                throw new IllegalArgumentException("background 不能为空");
            }
            object.background = o;
        }
    }

    @Override
    public final void reset(final LineSpacingPresenter object) {
        object.background = null;
    }
}
