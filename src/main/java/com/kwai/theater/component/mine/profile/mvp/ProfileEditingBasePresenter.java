/*
 * Gives the profile-editing presenters a typed handle on their shared caller context. onBind fills
 * it, so subclasses read it through getMCallerContext only after calling super.onBind().
 */
package com.kwai.theater.component.mine.profile.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

import org.jetbrains.annotations.Nullable;

public class ProfileEditingBasePresenter extends Presenter {

    @Nullable
    public final ProfileEditingCallerContext getMCallerContext() {
        return this.mCallerContext;
    }

    public final void setMCallerContext(@Nullable ProfileEditingCallerContext profileEditingCallerContext) {
        this.mCallerContext = profileEditingCallerContext;
    }

    @Nullable
    private ProfileEditingCallerContext mCallerContext;

    @Override
    public void onBind() {
        // When PatchProxy reports the call as handled, the whole body is skipped, including
        // super.onBind().
        if (PatchProxy.applyVoid(this, ProfileEditingBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The cast throws ClassCastException if the framework's context is not a
        // ProfileEditingCallerContext. Before the first bind, the field is null unless
        // setMCallerContext was called.
        this.mCallerContext = (ProfileEditingCallerContext) getCallerContext();
    }
}
