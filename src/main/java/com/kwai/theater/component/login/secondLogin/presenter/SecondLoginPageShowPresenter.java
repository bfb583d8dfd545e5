/*
 * Reports a page-show event for the login fragment the first time this presenter is bound. A flag
 * records that first bind, so later binds of the same instance log nothing; a new instance, as
 * built with each fragment view, logs again.
 */
package com.kwai.theater.component.login.secondLogin.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.login.secondLogin.mvp.SecondLoginCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SecondLoginPageShowPresenter extends Presenter {

    private boolean mIsFirstCreated;

    public SecondLoginPageShowPresenter() {
        if (!PatchProxy.applyVoid(this, SecondLoginPageShowPresenter.class, "1")) {
            mIsFirstCreated = false;
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SecondLoginPageShowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        final SecondLoginCallerContext mContext = (SecondLoginCallerContext) getCallerContext();
        // The flag is set after the check on every bind, so only the first bind reaches the
        // reporter.
        if (!this.mIsFirstCreated) {
            ConanLogReporter.logPageShowEvent(mContext.mFragment);
        }
        mIsFirstCreated = true;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SecondLoginPageShowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
