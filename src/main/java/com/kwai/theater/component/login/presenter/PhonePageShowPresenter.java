/*
 * Reports a page-show event for the fragment in the caller context once per presenter instance, on
 * its first bind. Later binds of the same instance log nothing.
 */
package com.kwai.theater.component.login.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.login.mvp.LoginCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class PhonePageShowPresenter extends Presenter {
    /**
     * False from the constructor until the first bind sets it, which keeps any later onBind from
     * logging again.
     */
    private boolean mIsFirstCreated;

    public PhonePageShowPresenter() {
        if (PatchProxy.applyVoid(this, PhonePageShowPresenter.class, "1")) {
            return;
        }
        mIsFirstCreated = false;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhonePageShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The caller context must be a LoginCallerContext; another type makes this cast throw
        // ClassCastException.
        final LoginCallerContext callerContext = (LoginCallerContext) getCallerContext();
        if (!mIsFirstCreated) {
            ConanLogReporter.logPageShowEvent(callerContext.mFragment);
        }
        mIsFirstCreated = true;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhonePageShowPresenter.class, "3")) {
            return;
        }

        super.onUnbind();
    }
}
