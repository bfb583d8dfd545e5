/*
 * Base for profile presenters. onBind casts the caller context to ProfileModel and stores it, so
 * model and getModel stay null until onBind has run. A caller context of any other type makes the
 * cast throw ClassCastException.
 */
package com.kwai.theater.component.mine.profile.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

import org.jetbrains.annotations.Nullable;

public class ProfilePresenter extends Presenter {
    @Nullable
    public ProfileModel model;

    @Override
    public void onBind() {
        super.onBind();
        model = (ProfileModel) getCallerContext();
    }

    @Nullable
    public final ProfileModel getModel() {
        return model;
    }

}
