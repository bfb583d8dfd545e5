/*
 * Base presenter for the profile-editing screen. On each bind it takes the framework's caller
 * context and stores it as a ProfileEditingCallerContext, so subclasses can read it through
 * getMCallerContext.
 */
package com.kwai.theater.component.mine.edit.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

import org.jetbrains.annotations.Nullable;

public class ProfileEditingBasePresenter extends Presenter {
    @Nullable
    private ProfileEditingCallerContext mCallerContext;

    @Nullable
    public final ProfileEditingCallerContext getMCallerContext() {
        return this.mCallerContext;
    }

    @Override
    public void onBind() {
        super.onBind();
        Object callerContext = getCallerContext();
        // A null context is stored as null. Any other CallerContext subclass makes this cast throw
        // ClassCastException.
        this.mCallerContext = (ProfileEditingCallerContext) callerContext;
    }

    public final void setMCallerContext(@Nullable ProfileEditingCallerContext profileEditingCallerContext) {
        this.mCallerContext = profileEditingCallerContext;
    }
}
